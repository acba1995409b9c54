/*
 * Embeddable composite key of four Long codes, mapped to the non-null columns CD_CURSO, CD_PLANO,
 * CD_RAMO and CD_DISCIP of the owning entity's table. Its identity rests on the colon-joined
 * string from getIdAsString. equals and hashCode both go through that string, so two keys match
 * when all four codes print the same, and toString shows the same text. The nested FK gives
 * property paths for queries over the four fields.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a unit of a study plan: course, plan, branch and unit.
 */
@Embeddable
public class PlandiscId extends AbstractBeanAttributes implements Serializable {

	/**
	 * JPA requires composite keys to be Serializable, and the version number is fixed at 1.
	 */
	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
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

		public String CODEDISCIP() {
			return buildPath("codeDiscip");
		}
	}

	private Long codeCurso;

	private Long codePlano;

	private Long codeRamo;

	private Long codeDiscip;

	public PlandiscId() {
	}

	/**
	 * Any code may be null here, and nothing rejects it before the columns' non-null rule is met
	 * at write time.
	 */
	public PlandiscId(Long codeCurso, Long codePlano, Long codeRamo, Long codeDiscip) {
		this.codeCurso = codeCurso;
		this.codePlano = codePlano;
		this.codeRamo = codeRamo;
		this.codeDiscip = codeDiscip;
	}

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

	@Column(name = "CD_DISCIP", nullable = false)
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	/**
	 * The key as "codeCurso:codePlano:codeRamo:codeDiscip", the form the dataset's get takes.
	 */
	@javax.persistence.Transient
	public String getIdAsString() {
		// A null code prints as "null", so the key (1, 2, null, 4) gives "1:2:null:4" and the call
		// never throws.
		return codeCurso + ":" + codePlano + ":" + codeRamo + ":" + codeDiscip;
	}

	@Override
	public String toString() {
		return getIdAsString();
	}

	@Override
	public boolean equals(Object other) {
		// Two keys with nulls in the same places are therefore equal, and any non-PlandiscId
		// argument, null included, gives false.
		return other instanceof PlandiscId && getIdAsString().equals(((PlandiscId) other).getIdAsString());
	}

	@Override
	public int hashCode() {
		// It hashes the same string that equals compares, so equal keys always share a hash code.
		return getIdAsString().hashCode();
	}
}
