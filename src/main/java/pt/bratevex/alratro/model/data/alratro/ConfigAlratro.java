/*
 * Maps ALRATRO.T_CONFIG, whose rows hold an id and a country code column. Fields and FK give its
 * property names and query paths, and getDataSetInstance returns a dataset over it from the shared
 * factory.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The ALRATRO module's configuration (one row): the institution's own country.
 */
@Entity
@Table(name = "T_CONFIG", schema = "ALRATRO")
public class ConfigAlratro extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String TABLENACIONAID = "tableNacionaId";

		public static String[] values() {
			return new String[] { ID, TABLENACIONAID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * With FK(), this gives "tableNacionaId", the only path FK offers.
		 */
		public String TABLENACIONAID() {
			return buildPath(Fields.TABLENACIONAID);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ConfigAlratro> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ConfigAlratro.class);
	}

	private Long id;
	private Long tableNacionaId;

	/**
	 * There is no generator, so the id is assigned by whoever inserts the row.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The country is kept as a plain number rather than a join, so the mapping does not check it
	 * against a country table.
	 */
	@Column(name = "CD_NACIONA")
	public Long getTableNacionaId() {
		return tableNacionaId;
	}

	public void setTableNacionaId(Long tableNacionaId) {
		this.tableNacionaId = tableNacionaId;
	}
}
