/*
 * Provides Inscri's five-column embedded key, bound to non-nullable columns, built through the
 * no-argument constructor and setters, and compared by value across all five codes. Fields names
 * the properties in key order, and FK turns each name into a query path.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of an inscription: lective year, period, course, student and course unit.
 */
@Embeddable
public class InscriId extends AbstractBeanAttributes implements Serializable {

	/**
	 * A fixed version id keeps the serialized form stable; JPA requires composite keys to be
	 * Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * values() returns the names in key order: year, period, course, student, course unit.
	 */
	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODEDURACAO = "codeDuracao";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String CODEDISCIP = "codeDiscip";

		public static String[] values() {
			return new String[] { CODELECTIVO, CODEDURACAO, CODECURSO, CODEALUNO, CODEDISCIP };
		}
	}

	/**
	 * Each code method passes the matching Fields constant to buildPath, so the strings used in
	 * paths and in values() cannot drift apart.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODEDURACAO() {
			return buildPath(Fields.CODEDURACAO);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String CODEDISCIP() {
			return buildPath(Fields.CODEDISCIP);
		}

		/**
		 * @return the attribute path of this key
		 */
		public String path() {
			// Returns the inherited path field directly, without going through buildPath, unlike
			// the other methods.
			return path;
		}
	}

	private String codeLectivo;

	private String codeDuracao;

	private Long codeCurso;

	private Long codeAluno;

	private Long codeDiscip;

	/**
	 * The only constructor, so every key field starts null until its setter is called.
	 */
	public InscriId() {}

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_DURACAO", nullable = false)
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	@Column(name = "CD_CURSO", nullable = false)
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_ALUNO", nullable = false)
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	@Column(name = "CD_DISCIP", nullable = false)
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	/**
	 * Null-safe comparison of all five fields: keys equal in year, period, course and student but
	 * with course units 10L and 11L are different.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InscriId)) {
			return false;
		}
		InscriId o = (InscriId) other;
		return java.util.Objects.equals(codeLectivo, o.codeLectivo)
				&& java.util.Objects.equals(codeDuracao, o.codeDuracao)
				&& java.util.Objects.equals(codeCurso, o.codeCurso)
				&& java.util.Objects.equals(codeAluno, o.codeAluno)
				&& java.util.Objects.equals(codeDiscip, o.codeDiscip);
	}

	/**
	 * Uses the same five fields as equals, so equal keys share a hash code.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, codeDuracao, codeCurso, codeAluno, codeDiscip);
	}

}
