/*
 * Maps a row of T_TBEDIFICIO to a numeric code and a description. FK turns the names in Fields
 * into query paths, and getDataSetInstance returns the factory's dataset for this class. TableSala
 * refers to these rows through its CD_EDIFICIO column.
 */
package pt.bratevex.alratro.model.data.csh;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A building of the institution.
 */
@Entity
@Table(name = "T_TBEDIFICIO", schema = "CSH")
public class TableEdificio extends AbstractBeanAttributes {

	/**
	 * values() builds a new array on each call, so a caller may change it without affecting the
	 * constants.
	 */
	public static class Fields {
		public static final String CODEEDIFICIO = "codeEdificio";
		public static final String DESCEDIFICIO = "descEdificio";

		public static String[] values() {
			return new String[] { CODEEDIFICIO, DESCEDIFICIO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEEDIFICIO() {
			return buildPath(Fields.CODEEDIFICIO);
		}

		public String DESCEDIFICIO() {
			return buildPath(Fields.DESCEDIFICIO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableEdificio> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEdificio.class);
	}

	private Long codeEdificio;
	private String descEdificio;

	/**
	 * The code is assigned by hand because no generator is declared. There is no link back to the
	 * rooms in the building.
	 */
	@Id
	@Column(name = "CD_EDIFICIO", unique = true, nullable = false)
	public Long getCodeEdificio() {
		return codeEdificio;
	}

	public void setCodeEdificio(Long codeEdificio) {
		this.codeEdificio = codeEdificio;
	}

	@Column(name = "DS_EDIFICIO")
	public String getDescEdificio() {
		return descEdificio;
	}

	public void setDescEdificio(String descEdificio) {
		this.descEdificio = descEdificio;
	}
}
