/*
 * Maps a row of ALRATRO.T_TBPERIODOS as a JPA entity with a string key and a description, stored
 * in columns named for duration. It also holds the lazy inverse side of a one-to-many link to
 * TablePeriodolectivo. FK builds property paths and can hand out a nested TablePeriodolectivo.FK
 * for walking into the linked records. getDataSetInstance fetches this class's data set from
 * ALRATROFactory, and getInstance looks up one record by key through that data set.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A teaching period (duration): semester, trimester, year...
 */
@Entity
@Table(name = "T_TBPERIODOS", schema = "ALRATRO")
public class TablePeriodos extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEPERIODO = "codePeriodo";
		public static final String DESCPERIODO = "descPeriodo";

		/**
		 * Lists only the two columns; the tablePeriodolectivos collection is left out.
		 */
		public static String[] values() {
			return new String[] { CODEPERIODO, DESCPERIODO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEPERIODO() {
			return buildPath(Fields.CODEPERIODO);
		}

		/**
		 * Returns a TablePeriodolectivo path builder rooted at this class's "tablePeriodolectivos"
		 * path, so callers can chain into that entity's fields; the name is a literal here, not a
		 * Fields constant.
		 */
		public pt.bratevex.alratro.model.data.cse.TablePeriodolectivo.FK tablePeriodolectivos() {
			return new pt.bratevex.alratro.model.data.cse.TablePeriodolectivo.FK(buildPath("tablePeriodolectivos"));
		}

		public String DESCPERIODO() {
			return buildPath(Fields.DESCPERIODO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TablePeriodos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TablePeriodos.class);
	}

	/**
	 * The record with this key; null when there is none. A database failure is raised as an
	 * IllegalStateException.
	 */
	public static TablePeriodos getInstance(String id) {
		try {
			// For a null id, String.valueOf passes the four-letter text "null" to get as the key.
			return getDataSetInstance().get(String.valueOf(id));
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			// Wraps the checked DataSetException so callers need no throws clause; the original
			// exception stays as the cause.
			throw new IllegalStateException(e);
		}
	}

	private String codePeriodo;
	private String descPeriodo;

	/**
	 * Starts as an empty HashSet, so on a new object the getter returns an empty set rather than
	 * null until the setter replaces it.
	 */
	private java.util.Set<pt.bratevex.alratro.model.data.cse.TablePeriodolectivo> tablePeriodolectivos = new java.util.HashSet<pt.bratevex.alratro.model.data.cse.TablePeriodolectivo>(0);

	/**
	 * Column CD_DURACAO backs codePeriodo and is declared both unique and not null.
	 */
	@Id
	@Column(name = "CD_DURACAO", unique = true, nullable = false)
	public String getCodePeriodo() {
		return codePeriodo;
	}

	public void setCodePeriodo(String codePeriodo) {
		this.codePeriodo = codePeriodo;
	}

	@Column(name = "DS_DURACAO")
	public String getDescPeriodo() {
		return descPeriodo;
	}

	public void setDescPeriodo(String descPeriodo) {
		this.descPeriodo = descPeriodo;
	}

	/**
	 * mappedBy makes the tablePeriodos property of TablePeriodolectivo the owner of the link, so
	 * changing this set alone writes no foreign key; lazy fetch loads the set on first access.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "tablePeriodos")
	public java.util.Set<pt.bratevex.alratro.model.data.cse.TablePeriodolectivo> getTablePeriodolectivos() {
		return tablePeriodolectivos;
	}

	public void setTablePeriodolectivos(java.util.Set<pt.bratevex.alratro.model.data.cse.TablePeriodolectivo> tablePeriodolectivos) {
		this.tablePeriodolectivos = tablePeriodolectivos;
	}
}
