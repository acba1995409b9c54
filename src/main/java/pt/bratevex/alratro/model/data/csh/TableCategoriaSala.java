/*
 * Maps a row of T_TBCATEGORIA_SALA to a numeric code and a description. FK builds query paths for
 * both, and getDataSetInstance returns the factory's dataset for this class. TableSala refers to
 * these rows through its CD_CATEGORIA column.
 */
package pt.bratevex.alratro.model.data.csh;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A category of room (classroom, laboratory...).
 */
@Entity
@Table(name = "T_TBCATEGORIA_SALA", schema = "CSH")
public class TableCategoriaSala extends AbstractBeanAttributes {

	/**
	 * Only the two columns are listed. There is no collection back to the rooms in this category.
	 */
	public static class Fields {
		public static final String CODECATEGORIA = "codeCategoria";
		public static final String DESCCATEGORIA = "descCategoria";

		public static String[] values() {
			return new String[] { CODECATEGORIA, DESCCATEGORIA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECATEGORIA() {
			return buildPath(Fields.CODECATEGORIA);
		}

		public String DESCCATEGORIA() {
			return buildPath(Fields.DESCCATEGORIA);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableCategoriaSala> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableCategoriaSala.class);
	}

	private Long codeCategoria;
	private String descCategoria;

	/**
	 * No generator is declared, so the code is assigned by hand before saving. unique and nullable
	 * false restate the primary key rule.
	 */
	@Id
	@Column(name = "CD_CATEGORIA", unique = true, nullable = false)
	public Long getCodeCategoria() {
		return codeCategoria;
	}

	public void setCodeCategoria(Long codeCategoria) {
		this.codeCategoria = codeCategoria;
	}

	@Column(name = "DS_CATEGORIA")
	public String getDescCategoria() {
		return descCategoria;
	}

	public void setDescCategoria(String descCategoria) {
		this.descCategoria = descCategoria;
	}
}
