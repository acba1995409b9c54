/*
 * Maps a CXA row that pairs an entity with a scope. Both columns form the embedded key, and the
 * row links lazily to its TableEntidades row.
 */
package pt.bratevex.alratro.model.data.cxa;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A scope an entity acts in (3: internships).
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_TBENT_AMBITOS", schema = "CXA")
public class TableEntAmbitos extends AbstractBeanAttributes {

	/**
	 * The array is empty because every column belongs to the key. Use FK().id() paths instead.
	 */
	public static class Fields {

		public static String[] values() {
			return new String[] {  };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Yields key paths, e.g. FK().id().AMBITO() for the scope.
		 */
		public TableEntAmbitosId.FK id() {
			return new TableEntAmbitosId.FK(buildPath("id"));
		}

		public TableEntidades.FK tableEntidades() {
			return new TableEntidades.FK(buildPath("tableEntidades"));
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableEntAmbitos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEntAmbitos.class);
	}

	private TableEntAmbitosId id;

	@javax.persistence.EmbeddedId
	public TableEntAmbitosId getId() {
		return id;
	}

	public void setId(TableEntAmbitosId id) {
		this.id = id;
	}

	private TableEntidades tableEntidades;

	/**
	 * Read-only because CD_ENTIDAD is a key column. The entity stored is the one named by
	 * id.codeEntidad, not whatever setTableEntidades received.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_ENTIDAD", insertable = false, updatable = false)
	public TableEntidades getTableEntidades() {
		return tableEntidades;
	}

	public void setTableEntidades(TableEntidades tableEntidades) {
		this.tableEntidades = tableEntidades;
	}

}
