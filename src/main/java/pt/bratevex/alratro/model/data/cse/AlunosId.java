/*
 * Holds the two-column key (CD_CURSO, CD_ALUNO) that identifies a student row. Fields and FK
 * supply the property names as constants and as paths built from a parent path, so queries can
 * name them without string literals. The mapping annotations sit on the getters, so the JPA
 * provider reads and writes the values through these accessors.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a student: course and student code.
 */
@Embeddable
public class AlunosId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";

		/**
		 * Builds a new array on each call, so a caller may change it without affecting later
		 * results.
		 */
		public static String[] values() {
			return new String[] { CODECURSO, CODEALUNO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}
	}

	private Long codeCurso;

	private Long codeAluno;

	public AlunosId() {}

	public AlunosId(Long codeCurso, Long codeAluno) {
		this.codeCurso = codeCurso;
		this.codeAluno = codeAluno;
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

	@Override
	public boolean equals(Object other) {
		// Two keys are equal only when both codes match, and a null code matches a null code. A
		// null argument or one that is not an AlunosId gives false. Example: (10, 5) equals (10,
		// 5) but not (10, 6).
		return other instanceof AlunosId
				&& java.util.Objects.equals(codeCurso, ((AlunosId) other).codeCurso)
				&& java.util.Objects.equals(codeAluno, ((AlunosId) other).codeAluno);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeCurso, codeAluno);
	}

}
