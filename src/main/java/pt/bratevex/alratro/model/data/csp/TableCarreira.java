/*
 * Lookup entity pairing a numeric career code, its primary key, with a description, and
 * getDataSetInstance returns its dataset from the factory. TableCategoria rows point here through
 * the CD_CARREIRA column, and TableCategoria.FK.tableCarreira() passes its path into this FK, so
 * category paths can reach the career's fields.
 */
package pt.bratevex.alratro.model.data.csp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A career of the staff.
 */
@Entity
@Table(name = "T_TBCARREIRA", schema = "CSP")
public class TableCarreira extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECARREIRA() {
			return buildPath("codeCarreira");
		}

		public String DESCCARREIRA() {
			return buildPath("descCarreira");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableCarreira> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableCarreira.class);
	}

	private Long codeCarreira;

	private String descCarreira;

	/**
	 * Holds the same value as the codeCarreira part of each TableCategoriaId under this career.
	 */
	@Id
	@Column(name = "CD_CARREIRA", nullable = false)
	public Long getCodeCarreira() {
		return codeCarreira;
	}

	public void setCodeCarreira(Long codeCarreira) {
		this.codeCarreira = codeCarreira;
	}

	@Column(name = "DS_CARREIRA")
	public String getDescCarreira() {
		return descCarreira;
	}

	public void setDescCarreira(String descCarreira) {
		this.descCarreira = descCarreira;
	}
}
