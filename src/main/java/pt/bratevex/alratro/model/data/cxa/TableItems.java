/*
 * Maps a row of CXA.T_TBITEMS, a lookup of items keyed by an assigned numeric code with a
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
 * An item of the tuition fees.
 */
@Entity
@Table(name = "T_TBITEMS", schema = "CXA")
public class TableItems extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEITEM = "codeItem";
		public static final String DESCITEM = "descItem";

		/**
		 * A new array on each call, code before description.
		 */
		public static String[] values() {
			return new String[] { CODEITEM, DESCITEM };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEITEM() {
			return buildPath(Fields.CODEITEM);
		}

		public String DESCITEM() {
			return buildPath(Fields.DESCITEM);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableItems> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableItems.class);
	}

	private Long codeItem;
	private String descItem;

	/**
	 * No generator: codeItem must be set before saving, and the column is declared unique as well
	 * as being the key.
	 */
	@Id
	@Column(name = "CD_ITEM", unique = true, nullable = false)
	public Long getCodeItem() {
		return codeItem;
	}

	public void setCodeItem(Long codeItem) {
		this.codeItem = codeItem;
	}

	@Column(name = "DS_ITEM")
	public String getDescItem() {
		return descItem;
	}

	public void setDescItem(String descItem) {
		this.descItem = descItem;
	}
}
