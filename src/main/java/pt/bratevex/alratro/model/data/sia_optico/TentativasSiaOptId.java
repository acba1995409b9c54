/*
 * Holds the three-part composite key of an attempt row, embedded by an entity through JPA: a
 * lective-year code plus an enrolment number and an attempt number, each mapped to a non-null
 * column. Fields gives the property names as constants. FK passes the same names to the inherited
 * buildPath, so queries can reach the key's parts from a parent path. Equality and hashing use all
 * three values, which JPA needs to tell composite keys apart.
 */
package pt.bratevex.alratro.model.data.sia_optico;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of an attempt of an enrolment: lective year, enrolment number and attempt number.
 */
@Embeddable
public class TentativasSiaOptId extends AbstractBeanAttributes implements Serializable {

	/**
	 * Keeps the serialized form stable; JPA requires key classes to be Serializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Property names as used by the getters. values() builds a new array in key order on each
	 * call, so a caller may change it without affecting other callers.
	 */
	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String NUMBERMATRICULA = "numberMatricula";
		public static final String NUMBERTENTATIVA = "numberTentativa";

		public static String[] values() {
			return new String[] { CODELECTIVO, NUMBERMATRICULA, NUMBERTENTATIVA };
		}
	}

	/**
	 * Path builder for the key parts; each method passes one Fields name to buildPath of
	 * Relations.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String NUMBERMATRICULA() {
			return buildPath(Fields.NUMBERMATRICULA);
		}

		public String NUMBERTENTATIVA() {
			return buildPath(Fields.NUMBERTENTATIVA);
		}
	}

	private String codeLectivo;

	private Long numberMatricula;

	private Long numberTentativa;

	public TentativasSiaOptId() {}

	public TentativasSiaOptId(String codeLectivo, Long numberMatricula, Long numberTentativa) {
		this.codeLectivo = codeLectivo;
		this.numberMatricula = numberMatricula;
		this.numberTentativa = numberTentativa;
	}

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "NR_MATRICULA", nullable = false)
	public Long getNumberMatricula() {
		return numberMatricula;
	}

	public void setNumberMatricula(Long numberMatricula) {
		this.numberMatricula = numberMatricula;
	}

	@Column(name = "NR_TENTATIVA", nullable = false)
	public Long getNumberTentativa() {
		return numberTentativa;
	}

	public void setNumberTentativa(Long numberTentativa) {
		this.numberTentativa = numberTentativa;
	}

	/**
	 * Two keys are equal only when all three parts match by Objects.equals, so a null part matches
	 * only a null part. For example, ("A1", 5, 1) differs from ("A1", 5, 2).
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TentativasSiaOptId))
			return false;
		TentativasSiaOptId that = (TentativasSiaOptId) other;
		return java.util.Objects.equals(codeLectivo, that.codeLectivo)
				&& java.util.Objects.equals(numberMatricula, that.numberMatricula)
				&& java.util.Objects.equals(numberTentativa, that.numberTentativa);
	}

	/**
	 * Hashes the same three values that equals compares, so equal keys always give equal hashes.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, numberMatricula, numberTentativa);
	}

}
