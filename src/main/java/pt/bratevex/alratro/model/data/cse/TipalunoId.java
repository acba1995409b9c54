/*
 * Composite key of a student-type record: lective year as a String, plus course, student and type
 * codes as Longs, each mapped to a non-null column. It is Serializable and defines equals and
 * hashCode over all four values, as JPA requires of an embedded id. Fields and FK expose the four
 * property names and paths for Tipaluno.FK.id to chain into.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a student type held in a lective year: year, course, student and type code.
 */
@Embeddable
public class TipalunoId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String CODETIPALU = "codeTipAlu";

		public static String[] values() {
			// New array per call, in the order year, course, student, type.
			return new String[] { CODELECTIVO, CODECURSO, CODEALUNO, CODETIPALU };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String CODETIPALU() {
			return buildPath(Fields.CODETIPALU);
		}
	}

	private String codeLectivo;

	private Long codeCurso;

	private Long codeAluno;

	private Long codeTipAlu;

	/**
	 * The no-argument constructor lets JPA instantiate the key before filling it through the
	 * setters.
	 */
	public TipalunoId() {}

	/**
	 * Parameter order is year, course, student, type; three are Long, so swapping course and
	 * student compiles and yields a different key.
	 */
	public TipalunoId(String codeLectivo, Long codeCurso, Long codeAluno, Long codeTipAlu) {
		this.codeLectivo = codeLectivo;
		this.codeCurso = codeCurso;
		this.codeAluno = codeAluno;
		this.codeTipAlu = codeTipAlu;
	}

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

	@Column(name = "CD_ALUNO", nullable = false)
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	@Column(name = "CD_TIP_ALU", nullable = false)
	public Long getCodeTipAlu() {
		return codeTipAlu;
	}

	public void setCodeTipAlu(Long codeTipAlu) {
		this.codeTipAlu = codeTipAlu;
	}

	@Override
	public boolean equals(Object other) {
		// Instanceof rejects null and other classes, and Objects.equals compares with equals
		// rather than ==, so two keys built as ("L1", 9L, 1500L, 3L) match even though 1500L lies
		// outside the cached Long range and the boxes differ; fields null on both sides count as
		// equal.
		return other instanceof TipalunoId
				&& java.util.Objects.equals(codeLectivo, ((TipalunoId) other).codeLectivo)
				&& java.util.Objects.equals(codeCurso, ((TipalunoId) other).codeCurso)
				&& java.util.Objects.equals(codeAluno, ((TipalunoId) other).codeAluno)
				&& java.util.Objects.equals(codeTipAlu, ((TipalunoId) other).codeTipAlu);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields as equals, so equal keys give equal hashes and can be found
		// in hash-based sets and maps.
		return java.util.Objects.hash(codeLectivo, codeCurso, codeAluno, codeTipAlu);
	}

}
