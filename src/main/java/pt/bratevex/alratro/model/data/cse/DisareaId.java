/*
 * Composite primary key for Disarea, embedded in it as four non-null Long columns. Equality, hash
 * code and text form all come from one colon-joined string, so two keys are equal exactly when
 * their four codes print the same.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a scientific area of a unit in a study plan: course, plan, unit and area.
 */
@Embeddable
public class DisareaId extends AbstractBeanAttributes implements Serializable {

	/**
	 * JPA requires a composite key to be Serializable.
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

		public String CODEDISCIP() {
			return buildPath("codeDiscip");
		}

		public String CODEAREA() {
			return buildPath("codeArea");
		}
	}

	private Long codeCurso;

	private Long codePlano;

	private Long codeDiscip;

	private Long codeArea;

	/**
	 * JPA uses this no-argument constructor when it builds the key from a row.
	 */
	public DisareaId() {
	}

	/**
	 * The arguments come in the same order as the parts of the string form.
	 */
	public DisareaId(Long codeCurso, Long codePlano, Long codeDiscip, Long codeArea) {
		this.codeCurso = codeCurso;
		this.codePlano = codePlano;
		this.codeDiscip = codeDiscip;
		this.codeArea = codeArea;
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

	@Column(name = "CD_DISCIP", nullable = false)
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	@Column(name = "CD_AREA", nullable = false)
	public Long getCodeArea() {
		return codeArea;
	}

	public void setCodeArea(Long codeArea) {
		this.codeArea = codeArea;
	}

	/**
	 * The key as "codeCurso:codePlano:codeDiscip:codeArea", the form the dataset's get takes.
	 */
	@javax.persistence.Transient
	public String getIdAsString() {
		// An unset part prints as "null": new DisareaId(1L, 2L, 3L, null) gives "1:2:3:null", and
		// two such keys still count as equal.
		return codeCurso + ":" + codePlano + ":" + codeDiscip + ":" + codeArea;
	}

	@Override
	public String toString() {
		return getIdAsString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null. hashCode uses the same string, so equal keys hash alike,
		// as hashed sets and JPA need.
		return other instanceof DisareaId && getIdAsString().equals(((DisareaId) other).getIdAsString());
	}

	@Override
	public int hashCode() {
		return getIdAsString().hashCode();
	}
}
