/*
 * Composite key of TurmasTurdis, with six non-null columns. CD_LECTIVO, CD_CURSO and TURMA_UNICA
 * select the course class, and CD_LECTIVO, CD_DURACAO, CD_DISCIP and CD_TURMA select the Turma, so
 * CD_LECTIVO serves both. Because the entity's associations are read-only, these setters are how
 * the link's columns get written. equals and hashCode cover all six parts, so keys behave as
 * values.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of the link between a course class and a course unit class.
 */
@Embeddable
public class TurmasTurdisId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Path helper reached through TurmasTurdis.FK.id(); each accessor builds the path of one key
	 * field by its property name.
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

		public String TURMAUNICA() {
			return buildPath("turmaUnica");
		}

		public String CODEDURACAO() {
			return buildPath("codeDuracao");
		}

		public String CODEDISCIP() {
			return buildPath("codeDiscip");
		}

		public String CODETURMA() {
			return buildPath("codeTurma");
		}
	}

	/**
	 * These three parts use the same column names and types as TurmasCursoId, which is what lets
	 * the TurmasCurso join match them.
	 */
	private String codeLectivo;
	private Long codeCurso;
	private String turmaUnica;
	/**
	 * Together with codeLectivo, these three parts are the columns the Turma join reads.
	 */
	private String codeDuracao;
	private Long codeDiscip;
	private String codeTurma;

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_CURSO", nullable = false)
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "TURMA_UNICA", nullable = false)
	public String getTurmaUnica() {
		return turmaUnica;
	}

	public void setTurmaUnica(String turmaUnica) {
		this.turmaUnica = turmaUnica;
	}

	@Column(name = "CD_DURACAO", nullable = false)
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	@Column(name = "CD_DISCIP", nullable = false)
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	@Column(name = "CD_TURMA", nullable = false)
	public String getCodeTurma() {
		return codeTurma;
	}

	public void setCodeTurma(String codeTurma) {
		this.codeTurma = codeTurma;
	}

	/**
	 * Compares all six parts null-safely and returns false for null or any non-TurmasTurdisId. Two
	 * keys that differ only in codeTurma, say "T1" against "T2", are different links.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TurmasTurdisId))
			return false;
		TurmasTurdisId that = (TurmasTurdisId) other;
		return java.util.Objects.equals(codeLectivo, that.codeLectivo) && java.util.Objects.equals(codeCurso, that.codeCurso) && java.util.Objects.equals(turmaUnica, that.turmaUnica) && java.util.Objects.equals(codeDuracao, that.codeDuracao) && java.util.Objects.equals(codeDiscip, that.codeDiscip) && java.util.Objects.equals(codeTurma, that.codeTurma);
	}

	/**
	 * Hashes exactly the six parts that equals compares, which keeps equal keys on equal hash
	 * codes.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, codeCurso, turmaUnica, codeDuracao, codeDiscip, codeTurma);
	}
}
