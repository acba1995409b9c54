/*
 * Composite key embedded in MatriculasSiaOpt, pairing a lective code with an enrolment number,
 * both in non-null columns. DocumentosMat and TentativasSiaOpt join to the enrolment on the same
 * two columns. Equality and hashing use both fields, so two instances with equal values identify
 * the same row.
 */
package pt.bratevex.alratro.model.data.sia_optico;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of an enrolment: lective year and enrolment number.
 */
@Embeddable
public class MatriculasSiaOptId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String NUMBERMATRICULA = "numberMatricula";

		public static String[] values() {
			return new String[] { CODELECTIVO, NUMBERMATRICULA };
		}
	}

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
	}

	private String codeLectivo;

	private Long numberMatricula;

	/**
	 * No-argument constructor required by JPA for embeddables.
	 */
	public MatriculasSiaOptId() {}

	public MatriculasSiaOptId(String codeLectivo, Long numberMatricula) {
		this.codeLectivo = codeLectivo;
		this.numberMatricula = numberMatricula;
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

	/**
	 * Any argument that is not a MatriculasSiaOptId, including null, gives false; null fields
	 * compare equal through Objects.equals.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MatriculasSiaOptId))
			return false;
		MatriculasSiaOptId that = (MatriculasSiaOptId) other;
		return java.util.Objects.equals(codeLectivo, that.codeLectivo)
				&& java.util.Objects.equals(numberMatricula, that.numberMatricula);
	}

	/**
	 * Consistent with equals; do not change either field while the key sits in a hash-based
	 * collection.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, numberMatricula);
	}

}
