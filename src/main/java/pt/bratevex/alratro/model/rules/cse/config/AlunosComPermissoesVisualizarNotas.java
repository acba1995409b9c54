package pt.bratevex.alratro.model.rules.cse.config;

/**
 * Whether a student may see his grades and, when he may not, the reason shown to him.
 */
public class AlunosComPermissoesVisualizarNotas {

	private Boolean mostraNota;

	private String razaoNaoMostraNota;

	public AlunosComPermissoesVisualizarNotas(Boolean mostraNota, String razaoNaoMostraNota) {
		this.mostraNota = mostraNota;
		this.razaoNaoMostraNota = razaoNaoMostraNota;
	}

	public Boolean getMostraNota() {
		return mostraNota;
	}

	public String getRazaoNaoMostraNota() {
		return razaoNaoMostraNota;
	}
}
