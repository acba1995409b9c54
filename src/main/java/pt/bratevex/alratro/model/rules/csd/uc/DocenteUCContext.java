package pt.bratevex.alratro.model.rules.csd.uc;

/**
 * The UC a teacher manages (UC management mode): lective year, period, UC and evaluation season.
 * It is kept in the session under "DocenteUCContext_SessionID"; the stages that run inside the
 * mode read their filters from it and mark it active.
 */
public class DocenteUCContext {

	private String codeLectivo;

	private String codePeriodo;

	private Long codeDiscip;

	private String codeEpocaAvaliacao;

	private boolean active;

	public DocenteUCContext(String codeLectivo, String codePeriodo, Long codeDiscip, String codeEpocaAvaliacao) {
		this.codeLectivo = codeLectivo;
		this.codePeriodo = codePeriodo;
		this.codeDiscip = codeDiscip;
		this.codeEpocaAvaliacao = codeEpocaAvaliacao;
	}

	public String getCodeLectivo() {
		return codeLectivo;
	}

	public String getCodePeriodo() {
		return codePeriodo;
	}

	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public String getCodeEpocaAvaliacao() {
		return codeEpocaAvaliacao;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
