package pt.bratevex.alratro.model.storedprocs.csd;

/**
 * The CSD (teachers) module's database functions (package MANU_CSD), called by the project's SQL.
 */
public class CSDStoredProcedures {

	/**
	 * MANU_CSD.TIPO_REGENCIA: the description of a regency type's kind: "D" (regent of a course
	 * unit) gives "Disciplina", "C" (regent of a course) gives "Curso"; other codes are given back.
	 */
	public static String getTipoRegencia(String tipo) {
		return "D".equals(tipo) ? "Disciplina" : "C".equals(tipo) ? "Curso" : tipo;
	}
}
