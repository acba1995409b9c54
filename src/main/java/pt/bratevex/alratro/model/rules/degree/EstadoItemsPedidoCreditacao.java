package pt.bratevex.alratro.model.rules.degree;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The states of an item of a credit transfer request.
 */
public class EstadoItemsPedidoCreditacao {

	/** Waiting for a decision. */
	public static final Character PENDENTE = 'P';

	/** Approved. */
	public static final Character APROVADO = 'A';

	/** Rejected. */
	public static final Character REJEITADO = 'R';

	private static final Character[] VALUES = { PENDENTE, APROVADO, REJEITADO };

	/**
	 * @param messages the messages holding each description under "estadoItemPedidoCreditacao" plus its code
	 * @return each code with its description (the code itself when the messages lack it), in order
	 */
	public static Map<Character, String> getAllWithDescriptions(Map<String, String> messages) {
		Map<Character, String> result = new LinkedHashMap<Character, String>();
		for (Character value : VALUES) {
			String descricao = messages == null ? null : messages.get("estadoItemPedidoCreditacao" + value);
			result.put(value, descricao == null ? value.toString() : descricao);
		}
		return result;
	}

}
