package pt.bratevex.alratro.model.rules.cse.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How an average grade is computed.
 */
public class TipoMedia {

	/** Arithmetic average of the grades. */
	public static final String ARITMETICA = "A";

	/** Average weighted by the ECTS credits. */
	public static final String PONDERADA = "P";

	private static final String[] VALUES = { ARITMETICA, PONDERADA };

	/**
	 * @param messages the messages holding each description under "tipoMedia" plus its code
	 * @return each code with its description (the code itself when the messages lack it), in order
	 */
	public static Map<String, String> getAllWithDescriptions(Map<String, String> messages) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String value : VALUES) {
			String descricao = messages == null ? null : messages.get("tipoMedia" + value);
			result.put(value, descricao == null ? value.toString() : descricao);
		}
		return result;
	}

}
