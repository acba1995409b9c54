package pt.bratevex.alratro.model.rules;

/**
 * A student's prescription position: the enrolments he has made in the course and the most he is
 * allowed (the limit of his study plan's prescription rule for his approved ECTS).
 */
public class PrescricaoInfo {

	private Long numeroInscricoes;

	private Long maximoInscricoesPermitido;

	public PrescricaoInfo(Long numeroInscricoes, Long maximoInscricoesPermitido) {
		this.numeroInscricoes = numeroInscricoes;
		this.maximoInscricoesPermitido = maximoInscricoesPermitido;
	}

	public Long getNumeroInscricoes() {
		return numeroInscricoes;
	}

	public Long getMaximoInscricoesPermitido() {
		return maximoInscricoesPermitido;
	}

}
