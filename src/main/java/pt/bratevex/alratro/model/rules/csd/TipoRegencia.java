package pt.bratevex.alratro.model.rules.csd;

import java.util.List;

/**
 * A type of regency (an id of the regency types table), as the rules filter by it.
 */
public class TipoRegencia {

	/**
	 * The ids of the types joined by the separator, e.g. types 3 and 7 with "-" give "3-7". A null
	 * or empty list gives "".
	 */
	public static String listToString(List<TipoRegencia> tiposRegencia, String separator) {
		StringBuilder result = new StringBuilder();
		if (tiposRegencia != null) {
			for (TipoRegencia tipoRegencia : tiposRegencia) {
				if (result.length() > 0)
					result.append(separator);
				result.append(tipoRegencia.getId());
			}
		}
		return result.toString();
	}

	private final Long id;

	public TipoRegencia(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

}
