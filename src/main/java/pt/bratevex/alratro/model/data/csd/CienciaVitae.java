/*
 * Maps one row of CSD.T_CIENCIA_VITAE to a JPA entity whose state is read and written through its
 * annotated getters, with a lazy link to the Funcionarios row named by CD_FUNCIONARIO. Fields
 * holds the property names as string constants, and FK turns them into property paths, chaining
 * into Funcionarios.FK for the staff link. getDataSetInstance returns the data set that the
 * ALRATRO factory supplies for this type. The constants must stay equal to the getter property
 * names, because FK builds its paths only from those strings.
 */
package pt.bratevex.alratro.model.data.csd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * One item (degree, distinction, employment, output, service) of a staff member's Ciência Vitae curriculum, as last
 * synchronised: its content, the action seen (inserted, updated, deleted) and whether that action was processed.
 */
@Entity
@Table(name = "T_CIENCIA_VITAE", schema = "CSD")
public class CienciaVitae extends AbstractBeanAttributes {

	/**
	 * Property-name constants. Each value must match a getter's property name exactly, because FK
	 * paths are built from these strings. Renaming a getter without its constant breaks those
	 * paths silently, and only at run time.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String CIENCIAID = "cienciaId";
		public static final String CIENCIARECORDID = "cienciaRecordId";
		public static final String CONTENTTYPE = "contentType";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		public static final String INITDATE = "initDate";
		public static final String ENDDATE = "endDate";
		public static final String YEAR = "year";
		public static final String CONTENTUPDATEDATE = "contentUpdateDate";
		public static final String LASTUPDATEDATE = "lastUpdateDate";
		public static final String DATA = "data";
		public static final String ACTION = "action";
		public static final String PROCESSED = "processed";

		/**
		 * Builds a new array on every call, so a caller may change it without affecting other
		 * callers. It holds the fourteen scalar properties and leaves out the funcionarios
		 * relation, which has no constant here.
		 */
		public static String[] values() {
			return new String[] { ID, CIENCIAID, CIENCIARECORDID, CONTENTTYPE, TITLE, DESCRIPTION, INITDATE, ENDDATE, YEAR, CONTENTUPDATEDATE, LASTUPDATEDATE, DATA, ACTION, PROCESSED };
		}
	}

	/**
	 * Path builder for this entity. Each method passes a property name to buildPath.
	 * funcionarios() instead passes its built path into Funcionarios.FK, so a path can continue
	 * into the staff entity's properties.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public String CIENCIAID() {
			return buildPath(Fields.CIENCIAID);
		}

		public String CIENCIARECORDID() {
			return buildPath(Fields.CIENCIARECORDID);
		}

		public String CONTENTTYPE() {
			return buildPath(Fields.CONTENTTYPE);
		}

		public String TITLE() {
			return buildPath(Fields.TITLE);
		}

		public String DESCRIPTION() {
			return buildPath(Fields.DESCRIPTION);
		}

		public String INITDATE() {
			return buildPath(Fields.INITDATE);
		}

		public String ENDDATE() {
			return buildPath(Fields.ENDDATE);
		}

		public String YEAR() {
			return buildPath(Fields.YEAR);
		}

		public String CONTENTUPDATEDATE() {
			return buildPath(Fields.CONTENTUPDATEDATE);
		}

		public String LASTUPDATEDATE() {
			return buildPath(Fields.LASTUPDATEDATE);
		}

		public String DATA() {
			return buildPath(Fields.DATA);
		}

		public String ACTION() {
			return buildPath(Fields.ACTION);
		}

		public String PROCESSED() {
			return buildPath(Fields.PROCESSED);
		}
	}

	/**
	 * Starts a chain with a null path, so the first call names a property of this entity itself.
	 */
	public static FK FK() {
		return new FK(null);
	}

	/**
	 * Delegates to the factory, keyed by this class; this method holds no state of its own.
	 */
	public static IDataSet<CienciaVitae> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CienciaVitae.class);
	}

	private Long id;

	private Funcionarios funcionarios;

	private String cienciaId;

	private Long cienciaRecordId;

	private String contentType;

	private String title;

	private String description;

	private java.sql.Timestamp initDate;

	private java.sql.Timestamp endDate;

	private Long year;

	private java.sql.Timestamp contentUpdateDate;

	private java.sql.Timestamp lastUpdateDate;

	private String data;

	private String action;

	private Long processed;

	/**
	 * The annotations sit on the getters, so the provider reads and writes state through these
	 * accessors rather than the fields. GeneratedValue with no strategy leaves the choice of key
	 * generation to the provider, so new rows should leave id null.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Loads the staff row lazily on first access, which needs an open persistence context. This
	 * relation is the only mapping here that writes CD_FUNCIONARIO.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO")
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	@Column(name = "CIENCIA_ID")
	public String getCienciaId() {
		return cienciaId;
	}

	public void setCienciaId(String cienciaId) {
		this.cienciaId = cienciaId;
	}

	@Column(name = "CIENCIA_RECORD_ID")
	public Long getCienciaRecordId() {
		return cienciaRecordId;
	}

	public void setCienciaRecordId(Long cienciaRecordId) {
		this.cienciaRecordId = cienciaRecordId;
	}

	@Column(name = "CONTENT_TYPE")
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Column(name = "TITLE")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The large length affects only a schema generated from these mappings. The data column uses
	 * the same length.
	 */
	@Column(name = "DESCRIPTION", length = 1000000)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INIT_DATE")
	public java.sql.Timestamp getInitDate() {
		return initDate;
	}

	public void setInitDate(java.sql.Timestamp initDate) {
		this.initDate = initDate;
	}

	@Column(name = "END_DATE")
	public java.sql.Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(java.sql.Timestamp endDate) {
		this.endDate = endDate;
	}

	@Column(name = "NR_YEAR")
	public Long getYear() {
		return year;
	}

	public void setYear(Long year) {
		this.year = year;
	}

	@Column(name = "CONTENT_UPDATE_DATE")
	public java.sql.Timestamp getContentUpdateDate() {
		return contentUpdateDate;
	}

	public void setContentUpdateDate(java.sql.Timestamp contentUpdateDate) {
		this.contentUpdateDate = contentUpdateDate;
	}

	@Column(name = "LAST_UPDATE_DATE")
	public java.sql.Timestamp getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(java.sql.Timestamp lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	@Column(name = "DATA", length = 1000000)
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Column(name = "ACTION")
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Stored as a number, not a boolean. Nothing in this class sets a value, so a new row stays
	 * null until a caller sets it.
	 */
	@Column(name = "PROCESSED")
	public Long getProcessed() {
		return processed;
	}

	public void setProcessed(Long processed) {
		this.processed = processed;
	}

}
