/*
 * Maps CSE.T_ESTAGIOS_LOCAL, which places an internship at a partner entity and one of its
 * services, with start and end timestamps. As in the jury rows, each link pairs a writable scalar
 * id column with a lazy relation on the same column that JPA never writes. The relation setters
 * copy the related key into the scalar. setTableEntidadesProxyFromId sets the entity key without
 * any loaded object. Fields and FK give query paths, and EstagiosOrientador rows point at rows of
 * this table through their estagiosLocal relation.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cxa.TableEntServicos;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A place (entity and its service) where an internship runs.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_ESTAGIOS_LOCAL", schema = "CSE")
public class EstagiosLocal extends AbstractBeanAttributes {

	/**
	 * Names of the properties used in query paths. values builds a fresh array on each call.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String ESTAGIOSID = "estagiosId";
		public static final String TABLEENTIDADESID = "tableEntidadesId";
		public static final String TABLEENTSERVICOSID = "tableEntServicosId";

		public static String[] values() {
			return new String[] { ID, ESTAGIOSID, TABLEENTIDADESID, TABLEENTSERVICOSID };
		}
	}

	/**
	 * Path builder whose scalar methods take their names from Fields and whose relation methods
	 * return the target's FK. For example, EstagiosOrientador.FK().estagiosLocal().ID() ends at
	 * this class's key.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String ESTAGIOSID() {
			return buildPath(Fields.ESTAGIOSID);
		}

		public String TABLEENTIDADESID() {
			return buildPath(Fields.TABLEENTIDADESID);
		}

		public String TABLEENTSERVICOSID() {
			return buildPath(Fields.TABLEENTSERVICOSID);
		}

		public Estagios.FK estagios() {
			return new Estagios.FK(buildPath("estagios"));
		}

		public TableEntidades.FK tableEntidades() {
			return new TableEntidades.FK(buildPath("tableEntidades"));
		}

		public TableEntServicos.FK tableEntServicos() {
			return new TableEntServicos.FK(buildPath("tableEntServicos"));
		}

	}

	/**
	 * Root of the path chain, with a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<EstagiosLocal> getDataSetInstance() {
		return ALRATROFactory.getDataSet(EstagiosLocal.class);
	}

	private Long id;

	/**
	 * The key is drawn from the generator named nextIdEstagiosLocal, which uses the
	 * NextIdGenerator.NAME strategy.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdEstagiosLocal")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdEstagiosLocal", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Long estagiosId;

	/**
	 * JPA reads this getter when it writes ID_ESTAGIO. A row with estagios set to an internship of
	 * id 3 and estagiosId still null is therefore stored with 3.
	 */
	@javax.persistence.Column(name = "ID_ESTAGIO")
	public Long getEstagiosId() {
		// A grid's new row names its internship by the relation (estagios.id).
		if (estagiosId == null && estagios != null)
			return estagios.getId();
		return estagiosId;
	}

	public void setEstagiosId(Long estagiosId) {
		this.estagiosId = estagiosId;
	}

	private Long tableEntidadesId;

	@javax.persistence.Column(name = "CD_ENTIDAD")
	public Long getTableEntidadesId() {
		return tableEntidadesId;
	}

	public void setTableEntidadesId(Long tableEntidadesId) {
		this.tableEntidadesId = tableEntidadesId;
	}

	private Long tableEntServicosId;

	@javax.persistence.Column(name = "ID_ENT_SERVICO")
	public Long getTableEntServicosId() {
		return tableEntServicosId;
	}

	public void setTableEntServicosId(Long tableEntServicosId) {
		this.tableEntServicosId = tableEntServicosId;
	}

	private Estagios estagios;

	/**
	 * Read-only mapping of ID_ESTAGIO; the column's value comes from estagiosId.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_ESTAGIO", insertable = false, updatable = false)
	public Estagios getEstagios() {
		return estagios;
	}

	public void setEstagios(Estagios estagios) {
		this.estagios = estagios;
		// A null argument only clears the object; estagiosId keeps its last value.
		if (estagios != null)
			this.estagiosId = estagios.getId();
	}

	private TableEntidades tableEntidades;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_ENTIDAD", insertable = false, updatable = false)
	public TableEntidades getTableEntidades() {
		return tableEntidades;
	}

	public void setTableEntidades(TableEntidades tableEntidades) {
		this.tableEntidades = tableEntidades;
		// Copies getCodeEntidad into tableEntidadesId, the writable side of CD_ENTIDAD. The getter
		// has no fallback, so an entity whose code is null when it is set leaves the column null.
		if (tableEntidades != null)
			this.tableEntidadesId = tableEntidades.getCodeEntidad();
	}

	private TableEntServicos tableEntServicos;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_ENT_SERVICO", insertable = false, updatable = false)
	public TableEntServicos getTableEntServicos() {
		return tableEntServicos;
	}

	public void setTableEntServicos(TableEntServicos tableEntServicos) {
		this.tableEntServicos = tableEntServicos;
		// The service's key comes from its getId and fills the writable ID_ENT_SERVICO column. A
		// null argument keeps the earlier id.
		if (tableEntServicos != null)
			this.tableEntServicosId = tableEntServicos.getId();
	}

	/**
	 * Sets only the entity key and leaves tableEntidades untouched. After this call, the stored id
	 * and a previously set object can name different entities.
	 */
	public void setTableEntidadesProxyFromId(Long codeEntidad) {
		this.tableEntidadesId = codeEntidad;
	}

	private java.util.Date dateInicio;

	/**
	 * Start and end are stored as full timestamps, and nothing here ties dateFim to dateInicio.
	 */
	@javax.persistence.Column(name = "DT_INICIO")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(java.util.Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	private java.util.Date dateFim;

	@javax.persistence.Column(name = "DT_FIM")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateFim() {
		return dateFim;
	}

	public void setDateFim(java.util.Date dateFim) {
		this.dateFim = dateFim;
	}

}
