package pt.bratevex.alratro.model.rules.smd.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How classes (turmas) are shown in lists.
 */
public class OpcoesApresentacaoTurmas {

	/** By code. */
	public static final String CODIGO = "C";

	/** By description. */
	public static final String DESCRICAO = "D";

	/** By code and description. */
	public static final String CODIGO_DESCRICAO = "CD";

	private static final String[] VALUES = { CODIGO, DESCRICAO, CODIGO_DESCRICAO };

	/**
	 * @param messages the messages holding each description under "apresentacaoTurmas" plus its code
	 * @return each code with its description (the code itself when the messages lack it), in order
	 */
	public static Map<String, String> getAllWithDescriptions(Map<String, String> messages) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String value : VALUES) {
			String descricao = messages == null ? null : messages.get("apresentacaoTurmas" + value);
			result.put(value, descricao == null ? value.toString() : descricao);
		}
		return result;
	}

}
