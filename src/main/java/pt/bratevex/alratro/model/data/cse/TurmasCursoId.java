/*
 * Composite key of TurmasCurso, made of three non-null columns. Its equals and hashCode are value
 * based, so persistence lookups and hashed collections treat two keys with the same parts as the
 * same row.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a class of a course: lective year, course and the single class code.
 */
@Embeddable
public class TurmasCursoId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Path helper reached through TurmasCurso.FK.id(); each accessor builds the path of one key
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
	}

	private String codeLectivo;
	private Long codeCurso;
	private String turmaUnica;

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

	/**
	 * Compares all three parts null-safely with Objects.equals and returns false for null or any
	 * non-TurmasCursoId argument. For example, keys ("A", 10, "T1") and ("A", 10, "T1") are equal,
	 * while ("A", 11, "T1") is not.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TurmasCursoId))
			return false;
		TurmasCursoId that = (TurmasCursoId) other;
		return java.util.Objects.equals(codeLectivo, that.codeLectivo) && java.util.Objects.equals(codeCurso, that.codeCurso) && java.util.Objects.equals(turmaUnica, that.turmaUnica);
	}

	/**
	 * Hashes exactly the three parts that equals compares, so equal keys always give equal hash
	 * codes.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, codeCurso, turmaUnica);
	}
}
