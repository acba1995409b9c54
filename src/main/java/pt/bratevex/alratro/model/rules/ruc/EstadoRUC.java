package pt.bratevex.alratro.model.rules.ruc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The states of a RUC, in the order it goes through them: in edition, submitted, approved, published.
 */
public class EstadoRUC {

	public static final Character EM_EDICAO = 'E';

	public static final Character SUBMETIDO = 'S';

	public static final Character APROVADO = 'A';

	public static final Character PUBLICADO = 'P';

	private static final Character[] ESTADOS = { EM_EDICAO, SUBMETIDO, APROVADO, PUBLICADO };

	/**
	 * @return the state codes, in order
	 */
	public static List<String> getAll() {
		List<String> result = new ArrayList<String>();
		for (Character estado : ESTADOS) {
			result.add(estado.toString());
		}
		return result;
	}

	/**
	 * @param messages the messages holding each state's description under "estadoRUC" plus its code
	 * @return each state code with its description (the code itself when the messages lack it), in order
	 */
	public static Map<Character, String> getAllWithDescriptions(Map<String, String> messages) {
		Map<Character, String> result = new LinkedHashMap<Character, String>();
		for (Character estado : ESTADOS) {
			String descricao = messages == null ? null : messages.get("estadoRUC" + estado);
			result.put(estado, descricao == null ? estado.toString() : descricao);
		}
		return result;
	}

}
