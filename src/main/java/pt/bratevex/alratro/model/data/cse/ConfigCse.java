/*
 * Maps the CSE.T_CONFIG row that holds the display flag read by getMostraNotaNaoValdList. The id
 * is not generated, so whoever inserts a row assigns it. Fields and FK name the flag for queries,
 * with FK leaving the id out, and getDataSetInstance returns the factory's data set for the type.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The CSE module's configuration (one row): whether grades not yet validated are listed to the students.
 */
@Entity
@Table(name = "T_CONFIG", schema = "CSE")
public class ConfigCse extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String MOSTRANOTANAOVALDLIST = "mostraNotaNaoValdList";

		public static String[] values() {
			// Builds a new array on each call, in the order id, flag.
			return new String[] { ID, MOSTRANOTANAOVALDLIST };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String MOSTRANOTANAOVALDLIST() {
			return buildPath(Fields.MOSTRANOTANAOVALDLIST);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ConfigCse> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ConfigCse.class);
	}

	private Long id;
	private String mostraNotaNaoValdList;

	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return "S": only validated grades are shown; "N": every grade is shown
	 */
	@Column(name = "MOSTRA_NOTA_NAO_VALD_LIST", length = 1)
	public String getMostraNotaNaoValdList() {
		return mostraNotaNaoValdList;
	}

	/**
	 * Stored in a one-character column; nothing in this class checks the value against "S" or "N".
	 */
	public void setMostraNotaNaoValdList(String mostraNotaNaoValdList) {
		this.mostraNotaNaoValdList = mostraNotaNaoValdList;
	}
}
