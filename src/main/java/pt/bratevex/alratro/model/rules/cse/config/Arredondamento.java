package pt.bratevex.alratro.model.rules.cse.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How an average grade is rounded to a whole number.
 */
public class Arredondamento {

	/** To the nearest unit. */
	public static final String ARREDONDAR = "A";

	/** Down (the decimals dropped). */
	public static final String TRUNCAR = "T";

	/** Up to the next unit. */
	public static final String SUPERIOR = "S";

	private static final String[] VALUES = { ARREDONDAR, TRUNCAR, SUPERIOR };

	/**
	 * @param messages the messages holding each description under "arredondamento" plus its code
	 * @return each code with its description (the code itself when the messages lack it), in order
	 */
	public static Map<String, String> getAllWithDescriptions(Map<String, String> messages) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String value : VALUES) {
			String descricao = messages == null ? null : messages.get("arredondamento" + value);
			result.put(value, descricao == null ? value.toString() : descricao);
		}
		return result;
	}

}
