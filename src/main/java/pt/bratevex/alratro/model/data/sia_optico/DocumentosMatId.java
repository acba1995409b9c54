/*
 * Composite key embedded in DocumentosMat: a lective code, an enrolment number and a document id,
 * each mapped to a non-null column. Value equality over all three fields lets the persistence
 * provider and hash-based collections treat two key objects with the same values as the same row.
 * Fields and FK expose the three names for query paths under DocumentosMat.FK().id().
 */
package pt.bratevex.alratro.model.data.sia_optico;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a document of an enrolment: lective year, enrolment number and document id.
 */
@Embeddable
public class DocumentosMatId extends AbstractBeanAttributes implements Serializable {

	/**
	 * Version of the serialized form, which the key carries as a Serializable type.
	 */
	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String NUMBERMATRICULA = "numberMatricula";
		public static final String IDDOCUMENTO = "idDocumento";

		public static String[] values() {
			return new String[] { CODELECTIVO, NUMBERMATRICULA, IDDOCUMENTO };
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

		public String IDDOCUMENTO() {
			return buildPath(Fields.IDDOCUMENTO);
		}
	}

	private String codeLectivo;

	private Long numberMatricula;

	private String idDocumento;

	/**
	 * No-argument constructor, which JPA needs to create the embeddable before filling it through
	 * the setters.
	 */
	public DocumentosMatId() {}

	public DocumentosMatId(String codeLectivo, Long numberMatricula, String idDocumento) {
		this.codeLectivo = codeLectivo;
		this.numberMatricula = numberMatricula;
		this.idDocumento = idDocumento;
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

	@Column(name = "ID_DOCUMENTO", nullable = false)
	public String getIdDocumento() {
		return idDocumento;
	}

	public void setIdDocumento(String idDocumento) {
		this.idDocumento = idDocumento;
	}

	/**
	 * The instanceof test rejects null and other types. Objects.equals makes two null fields
	 * equal, so a key with all fields null equals another such key.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DocumentosMatId))
			return false;
		DocumentosMatId that = (DocumentosMatId) other;
		return java.util.Objects.equals(codeLectivo, that.codeLectivo)
				&& java.util.Objects.equals(numberMatricula, that.numberMatricula)
				&& java.util.Objects.equals(idDocumento, that.idDocumento);
	}

	/**
	 * Hashes the same three fields that equals compares, so equal keys give equal hashes. Changing
	 * a field after the key is put in a HashSet or HashMap leaves it under its old hash.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, numberMatricula, idDocumento);
	}

}
