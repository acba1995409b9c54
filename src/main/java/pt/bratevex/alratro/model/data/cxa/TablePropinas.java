/*
 * Maps a row of CXA.T_TBPROPINAS, a tuition fee lookup keyed by an assigned numeric code with a
 * description. Fields names the two attributes, FK builds property paths for them from the root
 * given by FK(), and getDataSetInstance returns the data set for this class.
 */
package pt.bratevex.alratro.model.data.cxa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A tuition fee.
 */
@Entity
@Table(name = "T_TBPROPINAS", schema = "CXA")
public class TablePropinas extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEPROPINA = "codePropina";
		public static final String DESCPROPINA = "descPropina";

		/**
		 * A new array on each call, code before description.
		 */
		public static String[] values() {
			return new String[] { CODEPROPINA, DESCPROPINA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEPROPINA() {
			return buildPath(Fields.CODEPROPINA);
		}

		public String DESCPROPINA() {
			return buildPath(Fields.DESCPROPINA);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TablePropinas> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TablePropinas.class);
	}

	private Long codePropina;
	private String descPropina;

	/**
	 * No generator: codePropina must be set before saving; the column is declared unique as well
	 * as being the key.
	 */
	@Id
	@Column(name = "CD_PROPINA", unique = true, nullable = false)
	public Long getCodePropina() {
		return codePropina;
	}

	public void setCodePropina(Long codePropina) {
		this.codePropina = codePropina;
	}

	@Column(name = "DS_PROPINA")
	public String getDescPropina() {
		return descPropina;
	}

	public void setDescPropina(String descPropina) {
		this.descPropina = descPropina;
	}
}
