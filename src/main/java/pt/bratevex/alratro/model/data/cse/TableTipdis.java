/*
 * Maps study-plan unit types from CSE.T_TBTIPDIS to a bean with a Long key and a description.
 * Unlike the other classes here it has no Fields class, so FK passes the property names as
 * literals to buildPath; FK() starts from a null path and getDataSetInstance obtains the data set
 * from ALRATROFactory.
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
 * A type of unit of a study plan (normal, not counted for the average, qualitative...).
 */
@Entity
@Table(name = "T_TBTIPDIS", schema = "CSE")
public class TableTipdis extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODETIPDIS() {
			// The literals must match getCodeTipdis and getDescTipdis; renaming a getter needs a
			// matching change here.
			return buildPath("codeTipdis");
		}

		public String DESCTIPDIS() {
			return buildPath("descTipdis");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTipdis> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTipdis.class);
	}

	/**
	 * Caller-assigned key stored in CD_TIPDIS; no generator is declared.
	 */
	private Long codeTipdis;

	private String descTipdis;

	@Id
	@Column(name = "CD_TIPDIS")
	public Long getCodeTipdis() {
		return codeTipdis;
	}

	public void setCodeTipdis(Long codeTipdis) {
		this.codeTipdis = codeTipdis;
	}

	@Column(name = "DS_TIPDIS")
	public String getDescTipdis() {
		return descTipdis;
	}

	public void setDescTipdis(String descTipdis) {
		this.descTipdis = descTipdis;
	}
}
