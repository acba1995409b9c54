/*
 * Maps each attribute value type to a one-letter database code and a UI label.
 * fromDBRepresentation turns a stored code back into its constant, and the getters supply the
 * label that grids show.
 */
package pt.bratevex.alratro.entities.alratro.conceitos;

public enum AtributoNegocioValueType {

	BOOLEAN("B", "Booleano"), NUMBER("N", "Numérico"), STRING("S", "Texto"), DATE(
			"D", "Data");

	private final String dbrRepresentation;
	private final String uiRepresentation;

	private AtributoNegocioValueType(String dbrRepresentation,
			String uiRepresentation) {
		this.dbrRepresentation = dbrRepresentation;
		this.uiRepresentation = uiRepresentation;
	}

	/**
	 * Scans the constants in declaration order and returns null when no code matches, including
	 * for null input, because equals(null) is false; callers treat null as unknown.
	 */
	static AtributoNegocioValueType fromDBRepresentation(String value) {
		for (AtributoNegocioValueType att : AtributoNegocioValueType.values()) {
			if (att.dbrRepresentation.equals(value)) {
				return att;
			}
		}
		return null;
	}

	public String getDbrRepresentation() {
		return dbrRepresentation;
	}

	public String getUiRepresentation() {
		return uiRepresentation;
	}

}
