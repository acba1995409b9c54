/*
 * Maps a row of CXA.T_TBENT_SERVICOS to a bean holding a generated id, a description and the code
 * of the owning entity, with a lazy link to that TableEntidades row. Fields lists the attribute
 * names, and FK turns them into property paths, chaining into TableEntidades.FK for queries that
 * cross the link. The CD_ENTIDAD column is mapped twice: tableEntidadesId writes it, while the
 * tableEntidades association only reads it, so setting the association alone stores nothing.
 */
package pt.bratevex.alratro.model.data.cxa;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A service (department) of a partner entity.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_TBENT_SERVICOS", schema = "CXA")
public class TableEntServicos extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String DESCRICAO = "descricao";
		public static final String TABLEENTIDADESID = "tableEntidadesId";

		/**
		 * Builds a new array on each call, so a caller may change it without affecting others; the
		 * service name has no entry because it is not stored.
		 */
		public static String[] values() {
			return new String[] { ID, DESCRICAO, TABLEENTIDADESID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}

		/** The service's name: its description. */
		public String SERVICO() {
			// Builds the same path as DESCRICAO(), since the name is not a stored attribute of its
			// own.
			return buildPath(Fields.DESCRICAO);
		}

		public String TABLEENTIDADESID() {
			return buildPath(Fields.TABLEENTIDADESID);
		}

		/**
		 * Lets paths cross into the entity, e.g. FK().tableEntidades().NAMEENTIDAD() names the
		 * entity's name as seen from a service.
		 */
		public TableEntidades.FK tableEntidades() {
			return new TableEntidades.FK(buildPath("tableEntidades"));
		}

	}

	public static FK FK() {
		// The null prefix makes this the root from which every path of this class is built.
		return new FK(null);
	}

	public static IDataSet<TableEntServicos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEntServicos.class);
	}

	private Long id;

	/**
	 * The id comes from the generator named here, whose strategy is NextIdGenerator.NAME, so it is
	 * assigned on persist rather than set by callers.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdTableEntServicos")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdTableEntServicos", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String descricao;

	@javax.persistence.Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	private Long tableEntidadesId;

	@javax.persistence.Column(name = "CD_ENTIDAD")
	public Long getTableEntidadesId() {
		return tableEntidadesId;
	}

	public void setTableEntidadesId(Long tableEntidadesId) {
		this.tableEntidadesId = tableEntidadesId;
	}

	private TableEntidades tableEntidades;

	/**
	 * Lazy and read-only: inserts and updates take CD_ENTIDAD from tableEntidadesId, so change
	 * that field when moving a service to another entity.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_ENTIDAD", insertable = false, updatable = false)
	public TableEntidades getTableEntidades() {
		return tableEntidades;
	}

	public void setTableEntidades(TableEntidades tableEntidades) {
		this.tableEntidades = tableEntidades;
	}

	/**
	 * @return the name of the service (its description)
	 */
	@javax.persistence.Transient
	public String getServico() {
		// Not persisted; it mirrors descricao, so a null description gives a null name.
		return descricao;
	}

}
