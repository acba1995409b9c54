/*
 * Maps a row of T_DOCUMENTOS_MAT keyed by the embedded DocumentosMatId. The row holds a repository
 * id (idDoc), content as a Blob, and a link to a DocInscricao row. Fields and FK give string
 * property paths for building data-set queries: FK() starts the chain and each method extends the
 * path through buildPath. For example, FK().matriculasSiaOpt().id().NUMBERMATRICULA() walks into
 * the enrolment key. Both relations are read-only views over columns that the key and
 * idDocInscricao write.
 */
package pt.bratevex.alratro.model.data.sia_optico;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.css.DocInscricao;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A document of an enrolment: in the document repository (its id) or in the row itself, maybe a candidature document.
 */
@Entity
@Table(name = "T_DOCUMENTOS_MAT", schema = "SIA_OPTICO")
public class DocumentosMat extends AbstractBeanAttributes {

	/**
	 * Names of the scalar properties that query paths may use; the Blob documento and the
	 * relations are not listed, and values() builds a new array on each call.
	 */
	public static class Fields {
		public static final String IDDOC = "idDoc";
		public static final String IDDOCINSCRICAO = "idDocInscricao";

		public static String[] values() {
			return new String[] { IDDOC, IDDOCINSCRICAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public DocumentosMatId.FK id() {
			return new DocumentosMatId.FK(buildPath("id"));
		}

		public String IDDOC() {
			return buildPath(Fields.IDDOC);
		}

		public String IDDOCINSCRICAO() {
			return buildPath(Fields.IDDOCINSCRICAO);
		}

		public MatriculasSiaOpt.FK matriculasSiaOpt() {
			return new MatriculasSiaOpt.FK(buildPath("matriculasSiaOpt"));
		}

		public DocInscricao.FK docInscricao() {
			return new DocInscricao.FK(buildPath("docInscricao"));
		}
	}

	/**
	 * Starts a path chain from this entity with no prefix.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<DocumentosMat> getDataSetInstance() {
		return ALRATROFactory.getDataSet(DocumentosMat.class);
	}

	private DocumentosMatId id;

	private Long idDoc;

	/**
	 * Content kept in the row as a JDBC Blob rather than as a byte array, so it is read through
	 * the Blob's stream or byte methods.
	 */
	private java.sql.Blob documento;

	private Long idDocInscricao;

	private MatriculasSiaOpt matriculasSiaOpt;

	private DocInscricao docInscricao;

	@EmbeddedId
	public DocumentosMatId getId() {
		return id;
	}

	public void setId(DocumentosMatId id) {
		this.id = id;
	}

	@Column(name = "ID_DOC")
	public Long getIdDoc() {
		return idDoc;
	}

	public void setIdDoc(Long idDoc) {
		this.idDoc = idDoc;
	}

	@Column(name = "DOCUMENTO")
	public java.sql.Blob getDocumento() {
		return documento;
	}

	public void setDocumento(java.sql.Blob documento) {
		this.documento = documento;
	}

	/**
	 * Writable column for the link. The docInscricao relation reads the same column, so change the
	 * link here, not through setDocInscricao.
	 */
	@Column(name = "ID_DOC_INSCRICAO")
	public Long getIdDocInscricao() {
		return idDocInscricao;
	}

	public void setIdDocInscricao(Long idDocInscricao) {
		this.idDocInscricao = idDocInscricao;
	}

	/**
	 * Joins on CD_LECTIVO and NR_MATRICULA, the first two columns of DocumentosMatId. They are not
	 * insertable or updatable because the embedded key already writes those columns, and two
	 * writable mappings of one column would clash.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "NR_MATRICULA", referencedColumnName = "NR_MATRICULA", insertable = false, updatable = false) })
	public MatriculasSiaOpt getMatriculasSiaOpt() {
		return matriculasSiaOpt;
	}

	public void setMatriculasSiaOpt(MatriculasSiaOpt matriculasSiaOpt) {
		this.matriculasSiaOpt = matriculasSiaOpt;
	}

	/**
	 * Read-only view of ID_DOC_INSCRICAO, which idDocInscricao writes; setting this relation alone
	 * leaves the stored link unchanged.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_DOC_INSCRICAO", insertable = false, updatable = false)
	public DocInscricao getDocInscricao() {
		return docInscricao;
	}

	public void setDocInscricao(DocInscricao docInscricao) {
		this.docInscricao = docInscricao;
	}
}
