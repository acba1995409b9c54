/*
 * Embeddable three-part key of a branch, mapped to the non-null CD_CURSO, CD_PLANO and CD_RAMO
 * columns. equals and hashCode compare and hash the three Long codes, and FK gives their query
 * paths.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a branch of a course's study plan: course, plan and branch code.
 */
@Embeddable
public class RamosId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends pt.bratevex.alratro.model.data.Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECURSO() {
			return buildPath("codeCurso");
		}

		public String CODEPLANO() {
			return buildPath("codePlano");
		}

		public String CODERAMO() {
			return buildPath("codeRamo");
		}
	}

	private Long codeCurso;

	private Long codePlano;

	private Long codeRamo;

	/**
	 * Only the implicit no-argument constructor exists, so keys start empty and are filled through
	 * the three setters.
	 */
	@Column(name = "CD_CURSO", nullable = false)
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_PLANO", nullable = false)
	public Long getCodePlano() {
		return codePlano;
	}

	public void setCodePlano(Long codePlano) {
		this.codePlano = codePlano;
	}

	@Column(name = "CD_RAMO", nullable = false)
	public Long getCodeRamo() {
		return codeRamo;
	}

	public void setCodeRamo(Long codeRamo) {
		this.codeRamo = codeRamo;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and other types, while a subclass with equal codes still
		// matches.
		if (!(other instanceof RamosId))
			return false;
		RamosId that = (RamosId) other;
		// Objects.equals is null-safe, so keys with the same nulls match. All three codes must
		// agree, so (1, 2, 3) differs from (1, 2, 4).
		return java.util.Objects.equals(codeCurso, that.codeCurso) && java.util.Objects.equals(codePlano, that.codePlano)
				&& java.util.Objects.equals(codeRamo, that.codeRamo);
	}

	@Override
	public int hashCode() {
		// It hashes the same three fields that equals compares, so equal keys always share a hash
		// code.
		return java.util.Objects.hash(codeCurso, codePlano, codeRamo);
	}
}
