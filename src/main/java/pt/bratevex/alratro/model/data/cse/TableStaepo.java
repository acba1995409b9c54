/*
 * Maps evaluation states per epoch from CSE.T_TBSTAEPO, each a Long code and a description. Fields
 * lists the property names codeStaEpo and descStaEpo, FK turns them into paths via buildPath
 * beginning at a null path, and getDataSetInstance obtains the data set for this class from
 * ALRATROFactory.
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
 * The state of a student's evaluation in an epoch.
 */
@Entity
@Table(name = "T_TBSTAEPO", schema = "CSE")
public class TableStaepo extends AbstractBeanAttributes {

	public static class Fields {
		/**
		 * The casing codeStaEpo must match the getter-derived property name exactly, not the
		 * Staepo spelling of the class name.
		 */
		public static final String CODESTAEPO = "codeStaEpo";
		public static final String DESCSTAEPO = "descStaEpo";

		/**
		 * New array per call, code then description.
		 */
		public static String[] values() {
			return new String[] { CODESTAEPO, DESCSTAEPO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODESTAEPO() {
			return buildPath(Fields.CODESTAEPO);
		}

		public String DESCSTAEPO() {
			return buildPath(Fields.DESCSTAEPO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableStaepo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableStaepo.class);
	}

	/**
	 * No generator is declared; the code is assigned by whoever creates the row.
	 */
	private Long codeStaEpo;
	private String descStaEpo;

	@Id
	@Column(name = "CD_STA_EPO", unique = true, nullable = false)
	public Long getCodeStaEpo() {
		return codeStaEpo;
	}

	public void setCodeStaEpo(Long codeStaEpo) {
		this.codeStaEpo = codeStaEpo;
	}

	@Column(name = "DS_STA_EPO")
	public String getDescStaEpo() {
		return descStaEpo;
	}

	public void setDescStaEpo(String descStaEpo) {
		this.descStaEpo = descStaEpo;
	}
}
