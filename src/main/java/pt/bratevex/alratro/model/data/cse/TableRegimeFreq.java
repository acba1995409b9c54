/*
 * Maps attendance regimes from CSE.T_TBREGIME_FREQ, each row a Long code in CD_REGIME and a
 * description in DS_REGIME. FK() begins a property path from a null base, and DESCREGIME passes
 * the descRegime name to the inherited buildPath. getDataSetInstance returns the data set
 * ALRATROFactory gives for this class.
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
 * An attendance regime of a student's year.
 */
@Entity
@Table(name = "T_TBREGIME_FREQ", schema = "CSE")
public class TableRegimeFreq extends AbstractBeanAttributes {

	public static class Fields {
		/**
		 * Must equal the property name behind getDescRegime; keep the two in step when renaming
		 * either.
		 */
		public static final String DESCREGIME = "descRegime";
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String DESCREGIME() {
			return buildPath(Fields.DESCREGIME);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableRegimeFreq> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableRegimeFreq.class);
	}

	/**
	 * No generated value is declared, so the code has to be set before persist.
	 */
	private Long codeRegime;

	@Id
	@Column(name = "CD_REGIME")
	public Long getCodeRegime() {
		return codeRegime;
	}

	public void setCodeRegime(Long codeRegime) {
		this.codeRegime = codeRegime;
	}

	private String descRegime;

	@Column(name = "DS_REGIME")
	public String getDescRegime() {
		return descRegime;
	}

	public void setDescRegime(String descRegime) {
		this.descRegime = descRegime;
	}

}
