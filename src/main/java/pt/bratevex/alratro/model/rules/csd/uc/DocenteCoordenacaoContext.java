package pt.bratevex.alratro.model.rules.csd.uc;

/**
 * The course a teacher coordinates (course coordination mode): lective year and course. It is
 * kept in the session under "DocenteCoordenacaoContext_SessionID"; the stages that run inside the
 * mode read their filters from it and mark it active.
 */
public class DocenteCoordenacaoContext {

	private String codeLectivo;

	private Long codeCurso;

	private boolean active;

	public DocenteCoordenacaoContext(String codeLectivo, Long codeCurso) {
		this.codeLectivo = codeLectivo;
		this.codeCurso = codeCurso;
	}

	public String getCodeLectivo() {
		return codeLectivo;
	}

	public Long getCodeCurso() {
		return codeCurso;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
