/*
 * String keys naming the candidate-list and application-type-choice workflow entities.
 */
package pt.bratevex.alratro.workflows.Candidatura;

public class CandidaturaEntities {
	public static final String CANDIDATOS_CANDIDATURA = "CandidatosDaCandidatura",
			ESCOLHA_TIPO_CANDIDATURA = "EscolhaTipoCandidatura";
}
