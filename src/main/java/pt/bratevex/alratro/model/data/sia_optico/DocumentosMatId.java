package pt.bratevex.alratro.model.data.sia_optico;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a document of an online enrolment: lective year, enrolment and kind of document.
 */
@Embeddable
public class DocumentosMatId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath("codeLectivo");
		}

		public String IDMATRICULA() {
			return buildPath("idMatricula");
		}

		public String IDDOCUMENTO() {
			return buildPath("idDocumento");
		}
	}

	private String codeLectivo;
	private Long idMatricula;
	private String idDocumento;

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "ID_MATRICULA", nullable = false)
	public Long getIdMatricula() {
		return idMatricula;
	}

	public void setIdMatricula(Long idMatricula) {
		this.idMatricula = idMatricula;
	}

	@Column(name = "ID_DOCUMENTO", nullable = false)
	public String getIdDocumento() {
		return idDocumento;
	}

	public void setIdDocumento(String idDocumento) {
		this.idDocumento = idDocumento;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DocumentosMatId))
			return false;
		DocumentosMatId that = (DocumentosMatId) other;
		return java.util.Objects.equals(codeLectivo, that.codeLectivo) && java.util.Objects.equals(idMatricula, that.idMatricula)
				&& java.util.Objects.equals(idDocumento, that.idDocumento);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(codeLectivo, idMatricula, idDocumento);
	}
}
