/*
 * Maps one CXA row that links an individual to an entity, with an active flag, an e-mail and a
 * start timestamp. Fields and FK supply property names and query paths, and getInstance loads a
 * row through the ALRATROFactory data set. ID_INDIVIDUO and CD_ENTIDAD are each mapped twice: once
 * as writable plain columns and once as read-only join columns. As a result, the raw ids are what
 * get stored, and the relation setters copy the related key into them.
 */
package pt.bratevex.alratro.model.data.cxa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The link of an individual to an entity it acts for; ativo "S" when active.
 */
@Entity
@Table(name = "T_ENTIDADE_INDIVIDUO", schema = "CXA")
public class EntidadeIndividuo extends AbstractBeanAttributes {

	/**
	 * values() lists four properties and leaves out email and dateInicio.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String IDINDIVIDUO = "idIndividuo";
		public static final String CODEENTIDAD = "codeEntidad";
		public static final String ATIVO = "ativo";

		public static String[] values() {
			return new String[] { ID, IDINDIVIDUO, CODEENTIDAD, ATIVO };
		}
	}

	/**
	 * Each method hands one property name to buildPath on the path given to the constructor.
	 * individuo() and tableEntidades() return the related type's FK over the extended path, so a
	 * query can reach that type's properties.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String IDINDIVIDUO() {
			return buildPath(Fields.IDINDIVIDUO);
		}

		public String CODEENTIDAD() {
			return buildPath(Fields.CODEENTIDAD);
		}

		public String ATIVO() {
			return buildPath(Fields.ATIVO);
		}

		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}

		public TableEntidades.FK tableEntidades() {
			return new TableEntidades.FK(buildPath("tableEntidades"));
		}
	}

	/**
	 * Starts a path chain with a null prefix.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<EntidadeIndividuo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(EntidadeIndividuo.class);
	}

	private Long id;

	private Long idIndividuo;

	private Long codeEntidad;

	private String ativo;

	private Individuo individuo;

	private TableEntidades tableEntidades;

	/**
	 * The provider fills id from the generator registered under this name, so new rows are saved
	 * without setting it.
	 */
	@Id
	@javax.persistence.GeneratedValue(generator = "nextIdEntidadeIndividuo")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdEntidadeIndividuo", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_INDIVIDUO")
	public Long getIdIndividuo() {
		return idIndividuo;
	}

	public void setIdIndividuo(Long idIndividuo) {
		this.idIndividuo = idIndividuo;
	}

	/**
	 * The same value as getIdIndividuo, under the name some callers use.
	 */
	@javax.persistence.Transient
	public Long getIndividuoId() {
		return idIndividuo;
	}

	@Column(name = "CD_ENTIDAD")
	public Long getCodeEntidad() {
		return codeEntidad;
	}

	public void setCodeEntidad(Long codeEntidad) {
		this.codeEntidad = codeEntidad;
	}

	/**
	 * The code of the entidade (the CD_ENTIDAD column, as getCodeEntidad).
	 */
	@Transient
	public Long getTableEntidadesId() {
		return codeEntidad;
	}

	@Column(name = "ATIVO", length = 1)
	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	/**
	 * The join column is neither inserted nor updated, so the stored ID_INDIVIDUO always comes
	 * from idIndividuo. The Individuo itself loads on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDIVIDUO", insertable = false, updatable = false)
	public Individuo getIndividuo() {
		return individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
		// A non-null individual's key replaces idIndividuo. Null clears only the relation and
		// keeps the previous idIndividuo.
		if (individuo != null)
			this.idIndividuo = individuo.getIdIndividuo();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_ENTIDAD", insertable = false, updatable = false)
	public TableEntidades getTableEntidades() {
		return tableEntidades;
	}

	public void setTableEntidades(TableEntidades tableEntidades) {
		this.tableEntidades = tableEntidades;
		// Works like setIndividuo for CD_ENTIDAD. Null leaves codeEntidad unchanged.
		if (tableEntidades != null)
			this.codeEntidad = tableEntidades.getCodeEntidad();
	}

	private String email;

	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param id the id of the link
	 * @return the link with the given id, or null
	 * @throws pt.bratevex.dif.model.dataset.DataSetException
	 */
	public static EntidadeIndividuo getInstance(Long id) throws pt.bratevex.dif.model.dataset.DataSetException {
		// A null id returns null without touching the data set. Otherwise the id is passed as its
		// decimal string, e.g. 42 becomes "42".
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private java.util.Date dateInicio;

	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Column(name = "DT_INICIO")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(java.util.Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	public void setTableEntidadesProxyFromId(Long codeEntidad) {
		// Sets only the value CD_ENTIDAD is written from. The tableEntidades field is left as it
		// was.
		this.codeEntidad = codeEntidad;
	}

}
