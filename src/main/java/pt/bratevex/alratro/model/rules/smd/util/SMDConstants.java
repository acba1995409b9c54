package pt.bratevex.alratro.model.rules.smd.util;

/**
 * Codes of the summaries module (SMD).
 */
public class SMDConstants {

	/** The state of a summary that was recorded (table of summary states). */
	public static final Long STATUS_SUMARIO_LANCADO = 1L;
}
