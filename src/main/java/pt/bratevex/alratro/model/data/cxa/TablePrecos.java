/*
 * Maps a row of CXA.T_TBPRECOS, a price table keyed by an assigned numeric code with a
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
 * A price table.
 */
@Entity
@Table(name = "T_TBPRECOS", schema = "CXA")
public class TablePrecos extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEPRECO = "codePreco";
		public static final String DESCPRECO = "descPreco";

		/**
		 * A new array on each call, code before description.
		 */
		public static String[] values() {
			return new String[] { CODEPRECO, DESCPRECO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEPRECO() {
			return buildPath(Fields.CODEPRECO);
		}

		public String DESCPRECO() {
			return buildPath(Fields.DESCPRECO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TablePrecos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TablePrecos.class);
	}

	private Long codePreco;
	private String descPreco;

	/**
	 * No generator: codePreco must be set before saving; the column is declared unique as well as
	 * being the key.
	 */
	@Id
	@Column(name = "CD_PRECO", unique = true, nullable = false)
	public Long getCodePreco() {
		return codePreco;
	}

	public void setCodePreco(Long codePreco) {
		this.codePreco = codePreco;
	}

	@Column(name = "DS_PRECO")
	public String getDescPreco() {
		return descPreco;
	}

	public void setDescPreco(String descPreco) {
		this.descPreco = descPreco;
	}
}
