/*
 * Maps one row of CSE.T_ESTAGIOS_DOCUMENTO to a JPA entity that ties an uploaded document to an
 * internship and to a document kind. The key, the upload timestamp and the repository id are plain
 * columns. The internship and the kind are lazy many-to-one relations that own their join columns,
 * so the objects set on them are what fill ID_ESTAGIO and CD_DOCUMENTO. The nested FK class builds
 * query-path strings, and getDataSetInstance asks the factory for the data set of this class.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A document of an internship: its kind, upload date and the document in the repository.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_ESTAGIOS_DOCUMENTO", schema = "CSE")
public class EstagiosDocumento extends AbstractBeanAttributes {

	/**
	 * Builds query paths from the path passed at construction. ID names the key, and each relation
	 * method wraps the inherited buildPath result in the target's FK, so a path can go on from one
	 * entity to the next.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath("id");
		}

		public Estagios.FK estagios() {
			return new Estagios.FK(buildPath("estagios"));
		}

		public TableDocumentoEstagio.FK tableDocumentoEstagio() {
			return new TableDocumentoEstagio.FK(buildPath("tableDocumentoEstagio"));
		}

	}

	/**
	 * Starts a path chain at this entity, with a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<EstagiosDocumento> getDataSetInstance() {
		return ALRATROFactory.getDataSet(EstagiosDocumento.class);
	}

	private Long id;

	/**
	 * New rows get their key from the generator named nextIdEstagiosDocumento, whose strategy is
	 * NextIdGenerator.NAME.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdEstagiosDocumento")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdEstagiosDocumento", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private java.util.Date dateUpload;

	@javax.persistence.Column(name = "DT_UPLOAD")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateUpload() {
		return dateUpload;
	}

	public void setDateUpload(java.util.Date dateUpload) {
		this.dateUpload = dateUpload;
	}

	private Long idDocumento;

	@javax.persistence.Column(name = "ID_DOCUMENTO")
	public Long getIdDocumento() {
		return idDocumento;
	}

	public void setIdDocumento(Long idDocumento) {
		this.idDocumento = idDocumento;
	}

	private Estagios estagios;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_ESTAGIO")
	public Estagios getEstagios() {
		return estagios;
	}

	public void setEstagios(Estagios estagios) {
		this.estagios = estagios;
	}

	private TableDocumentoEstagio tableDocumentoEstagio;

	/**
	 * Writable join: the key of the kind given to setTableDocumentoEstagio is stored in
	 * CD_DOCUMENTO, and a null object leaves the column empty.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_DOCUMENTO")
	public TableDocumentoEstagio getTableDocumentoEstagio() {
		return tableDocumentoEstagio;
	}

	public void setTableDocumentoEstagio(TableDocumentoEstagio tableDocumentoEstagio) {
		this.tableDocumentoEstagio = tableDocumentoEstagio;
	}

}
