/*
 * Text values for the setting that limits summary launching by hours. getPodeLancarSumario treats
 * only SIM as turning the limit on.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

public final class EstagiosConstantes {

	public static final String LIMITE_SUMARIO_ESTAGIO_NAO = "NAO";
	public static final String LIMITE_SUMARIO_ESTAGIO_SIM = "SIM";
	public static final String LIMITE_SUMARIO_ESTAGIO_AVISAR = "AVISAR";
	
}
