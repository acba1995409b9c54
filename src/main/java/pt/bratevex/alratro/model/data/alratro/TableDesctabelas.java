/*
 * Maps ALRATRO.T_TBDESCTABELAS, a description keyed by a table name string, reached only through
 * the factory's data set. Unlike its neighbours it has neither Fields nor FK, so query paths to
 * tableName or descTable must be written by hand.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The description of a database table.
 */
@Entity
@Table(name = "T_TBDESCTABELAS", schema = "ALRATRO")
public class TableDesctabelas extends AbstractBeanAttributes {

	public static IDataSet<TableDesctabelas> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableDesctabelas.class);
	}

	private String tableName;

	private String descTable;

	@Id
	@Column(name = "TABLE_NAME", nullable = false)
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "DS_TABLE")
	public String getDescTable() {
		return descTable;
	}

	public void setDescTable(String descTable) {
		this.descTable = descTable;
	}

}
