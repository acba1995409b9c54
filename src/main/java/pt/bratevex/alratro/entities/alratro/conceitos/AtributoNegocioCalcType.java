/*
 * Maps each attribute calculation kind to a one-letter code stored in the database and a label
 * shown in the UI. fromDBRepresentation turns a stored code back into its constant, and the
 * getters feed option lists and grid columns.
 */
package pt.bratevex.alratro.entities.alratro.conceitos;

public enum AtributoNegocioCalcType {

	EXPRESSION("E", "Expressão"), PLSQL_CODE("P", "Código PL-SQL");

	private final String dbrRepresentation;
	private final String uiRepresentation;

	private AtributoNegocioCalcType(String dbrRepresentation,
			String uiRepresentation) {
		this.dbrRepresentation = dbrRepresentation;
		this.uiRepresentation = uiRepresentation;
	}

	/**
	 * Scans the constants in declaration order and returns null for an unknown or null code
	 * instead of throwing, so callers must check for null.
	 */
	static AtributoNegocioCalcType fromDBRepresentation(String value) {
		for (AtributoNegocioCalcType att : AtributoNegocioCalcType.values()) {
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
