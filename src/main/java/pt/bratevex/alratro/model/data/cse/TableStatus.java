/*
 * Maps inscription statuses held in CSE.T_TBSTATUS to beans with a Long code key and a text
 * description. Fields and FK give the property names and paths for both, FK() starting from a null
 * path, and getDataSetInstance hands back the data set ALRATROFactory has for TableStatus.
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
 * An inscription status.
 */
@Entity
@Table(name = "T_TBSTATUS", schema = "CSE")
public class TableStatus extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODESTATUS = "codeStatus";
		public static final String DESCSTATUS = "descStatus";

		/**
		 * Returns a newly built array, so changes made by a caller stay local.
		 */
		public static String[] values() {
			return new String[] { CODESTATUS, DESCSTATUS };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODESTATUS() {
			return buildPath(Fields.CODESTATUS);
		}

		public String DESCSTATUS() {
			return buildPath(Fields.DESCSTATUS);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableStatus> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableStatus.class);
	}

	/**
	 * The key has no generator, so a new status needs its code set before it is saved; unique and
	 * nullable on the getter describe CD_STATUS for schema generation.
	 */
	private Long codeStatus;

	private String descStatus;

	@Id
	@Column(name = "CD_STATUS", unique = true, nullable = false)
	public Long getCodeStatus() {
		return codeStatus;
	}

	public void setCodeStatus(Long codeStatus) {
		this.codeStatus = codeStatus;
	}

	@Column(name = "DS_STATUS")
	public String getDescStatus() {
		return descStatus;
	}

	public void setDescStatus(String descStatus) {
		this.descStatus = descStatus;
	}
}
