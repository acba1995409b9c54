package pt.bratevex.alratro.model.data.sia_optico;

import java.sql.Blob;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A document of an online enrolment (a proof, a declaration...): its file, or its id in the document
 * repository.
 */
@Entity
@Table(name = "T_DOCUMENTOS_MAT", schema = "SIA_OPTICO")
public class DocumentosMat extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public DocumentosMatId.FK id() {
			return new DocumentosMatId.FK(buildPath("id"));
		}

		public MatriculasSiaOpt.FK matriculasSiaOpt() {
			return new MatriculasSiaOpt.FK(buildPath("matriculasSiaOpt"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<DocumentosMat> getDataSetInstance() {
		return ALRATROFactory.getDataSet(DocumentosMat.class);
	}

	private DocumentosMatId id;
	private Blob documento;
	private Long idDoc;
	private MatriculasSiaOpt matriculasSiaOpt;

	@EmbeddedId
	public DocumentosMatId getId() {
		return id;
	}

	public void setId(DocumentosMatId id) {
		this.id = id;
	}

	@Lob
	@Column(name = "DOCUMENTO")
	public Blob getDocumento() {
		return documento;
	}

	public void setDocumento(Blob documento) {
		this.documento = documento;
	}

	@Column(name = "ID_DOC")
	public Long getIdDoc() {
		return idDoc;
	}

	public void setIdDoc(Long idDoc) {
		this.idDoc = idDoc;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MATRICULA", insertable = false, updatable = false)
	public MatriculasSiaOpt getMatriculasSiaOpt() {
		return matriculasSiaOpt;
	}

	public void setMatriculasSiaOpt(MatriculasSiaOpt matriculasSiaOpt) {
		this.matriculasSiaOpt = matriculasSiaOpt;
	}
}
