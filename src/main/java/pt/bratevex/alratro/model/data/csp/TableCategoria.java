/*
 * Entity for the category table, keyed by a TableCategoriaId that holds the career and category
 * codes, with a description and a lazy link to the owning career. The FK builder chains into the
 * key's builder through id() and into TableCarreira's through tableCarreira(), so a path such as
 * FK().id().CODECATEGORIA() reaches a key column. Only the key records the career.
 */
package pt.bratevex.alratro.model.data.csp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A category of a career.
 */
@Entity
@Table(name = "T_TBCATEGORIA", schema = "CSP")
public class TableCategoria extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TableCategoriaId.FK id() {
			return new TableCategoriaId.FK(buildPath("id"));
		}

		public String DESCCATEGORIA() {
			return buildPath("descCategoria");
		}

		public TableCarreira.FK tableCarreira() {
			return new TableCarreira.FK(buildPath("tableCarreira"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableCategoria> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableCategoria.class);
	}

	private TableCategoriaId id;

	private String descCategoria;

	private TableCarreira tableCarreira;

	@EmbeddedId
	public TableCategoriaId getId() {
		return id;
	}

	public void setId(TableCategoriaId id) {
		this.id = id;
	}

	@Column(name = "DS_CATEGORIA")
	public String getDescCategoria() {
		return descCategoria;
	}

	public void setDescCategoria(String descCategoria) {
		this.descCategoria = descCategoria;
	}

	/**
	 * Read-only over CD_CARREIRA, which the key's codeCarreira already writes: assigning a
	 * different career here is not saved, so change the key to move a category. The related row is
	 * loaded lazily, on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CARREIRA", insertable = false, updatable = false)
	public TableCarreira getTableCarreira() {
		return tableCarreira;
	}

	public void setTableCarreira(TableCarreira tableCarreira) {
		this.tableCarreira = tableCarreira;
	}
}
