/*
 * Allowed values of the setting that limits summary entry for advanced training.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

public final class FAvancadaConstantes {

	public static final String LIMITE_SUMARIO_FAVANCADA_AVISAR = "AVISAR";
	public static final String LIMITE_SUMARIO_FAVANCADA_NAO = "NAO";
	public static final String LIMITE_SUMARIO_FAVANCADA_SIM = "SIM";
	
}
