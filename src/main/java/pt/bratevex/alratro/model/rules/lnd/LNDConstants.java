package pt.bratevex.alratro.model.rules.lnd;

/**
 * Codes of the grade sheets (LND) module.
 */
public class LNDConstants {

	/** The state of a grade sheet whose grades are not entered yet (the first state of a sheet). */
	public static final Long SITUACAO_POR_LANCAR = 1L;
}
