/*
 * Embeddable five-part key for Sitaluno rows: String codes for CD_LECTIVO and CD_DURACAO, and Long
 * codes for CD_CURSO, CD_ALUNO and CD_SIT_ALU. It declares no equals or hashCode of its own, so
 * comparison of two keys relies on what it inherits. Sitaluno's two links reuse these same
 * columns.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a Sitaluno row: year, period, course, student and codeSitAlu.
 */
@Embeddable
public class SitalunoId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * It covers four of the five key fields, and codeDuracao has no path method here.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath("codeLectivo");
		}

		public String CODECURSO() {
			return buildPath("codeCurso");
		}

		public String CODEALUNO() {
			return buildPath("codeAluno");
		}

		public String CODESITALU() {
			return buildPath("codeSitAlu");
		}
	}

	/**
	 * codeLectivo is a String, so values compare and sort as text, not as numbers.
	 */
	private String codeLectivo;

	@javax.persistence.Column(name = "CD_LECTIVO")
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	private String codeDuracao;

	@javax.persistence.Column(name = "CD_DURACAO")
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	private Long codeCurso;

	@javax.persistence.Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	private Long codeAluno;

	@javax.persistence.Column(name = "CD_ALUNO")
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	/**
	 * This is also the column that Sitaluno's tableSitalu link joins on, so it selects the
	 * TableSitalu entry loaded there.
	 */
	private Long codeSitAlu;

	@javax.persistence.Column(name = "CD_SIT_ALU")
	public Long getCodeSitAlu() {
		return codeSitAlu;
	}

	public void setCodeSitAlu(Long codeSitAlu) {
		this.codeSitAlu = codeSitAlu;
	}

}
