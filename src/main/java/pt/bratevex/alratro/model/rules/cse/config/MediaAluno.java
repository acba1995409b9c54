package pt.bratevex.alratro.model.rules.cse.config;

/**
 * A student's average as calculated by the rules: the formula used and the value it gives.
 */
public class MediaAluno {

	private final String formula;

	private final String media;

	public MediaAluno(String formula, String media) {
		this.formula = formula;
		this.media = media;
	}

	public String getFormula() {
		return formula;
	}

	public String getMedia() {
		return media;
	}
}
