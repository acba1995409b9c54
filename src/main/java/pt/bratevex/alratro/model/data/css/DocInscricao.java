/*
 * Maps one row of CSS.T_DOC_INSCRICAO to a JPA bean. The bean holds the row id, the document-type
 * code, the candidatura id and the repository file id, plus a lazy link to the TableDocCand row
 * for that code. The nested Fields and FK classes give property names and chained property paths
 * for queries. getDataSetInstance returns the data set that ALRATROFactory gives for this class.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A document a candidate delivered, of a document type.
 */
@Entity
@Table(name = "T_DOC_INSCRICAO", schema = "CSS")
public class DocInscricao extends AbstractBeanAttributes {

	/**
	 * Each constant must equal a bean property name, because the FK methods build paths from these
	 * names. values() returns the three names in a new array on every call.
	 */
	public static class Fields {
		public static final String CODEDOCUMENTO = "codeDocumento";
		public static final String CANDIDATURAID = "candidaturaId";
		public static final String DOCID = "docId";

		public static String[] values() {
			return new String[] { CODEDOCUMENTO, CANDIDATURAID, DOCID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * The id path is built from a literal, since Fields has no id constant.
		 */
		public String ID() {
			return buildPath("id");
		}

		public String CODEDOCUMENTO() {
			return buildPath(Fields.CODEDOCUMENTO);
		}

		public TableDocCand.FK tableDocCand() {
			return new TableDocCand.FK(buildPath("tableDocCand"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<DocInscricao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(DocInscricao.class);
	}

	private Long id;

	private Long codeDocumento;

	private TableDocCand tableDocCand;

	/**
	 * The key is assigned by the caller; no generator is declared for it.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_DOCUMENTO")
	public Long getCodeDocumento() {
		return codeDocumento;
	}

	public void setCodeDocumento(Long codeDocumento) {
		this.codeDocumento = codeDocumento;
	}

	/**
	 * CD_DOCUMENTO is mapped twice: codeDocumento writes the column and this link is read-only. So
	 * setTableDocCand alone never changes the stored type; set the code as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DOCUMENTO", insertable = false, updatable = false)
	public TableDocCand getTableDocCand() {
		return tableDocCand;
	}

	public void setTableDocCand(TableDocCand tableDocCand) {
		this.tableDocCand = tableDocCand;
	}

	private Long candidaturaId;

	private Long docId;

	/** The candidatura the document was delivered for. */
	@Column(name = "ID_CANDIDATURA")
	public Long getCandidaturaId() {
		return candidaturaId;
	}

	public void setCandidaturaId(Long candidaturaId) {
		this.candidaturaId = candidaturaId;
	}

	/** The uploaded file in the document repository; null while it is not loaded. */
	@Column(name = "ID_DOC")
	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}
}
