/*
 * Maps a row of the CSE.T_TBLECTIVO table: a school year keyed by its text code, with a
 * current-year flag and the set of its periods. FK builds paths to the code and, through
 * tablePeriodolectivos(), into TablePeriodolectivo's paths. The periods are a lazy one-to-many
 * owned by TablePeriodolectivo's tableLectivo property, which joins on the same CD_LECTIVO column.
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
 * A lective (school) year, e.g. "201920".
 */
@Entity
@Table(name = "T_TBLECTIVO", schema = "CSE")
public class TableLectivo extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";

		public static String[] values() {
			// Only codeLectivo is listed. codeActual has no constant here and no FK path.
			return new String[] { CODELECTIVO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		/**
		 * The collection path is the base of a TablePeriodolectivo.FK, so its key and dates can be
		 * reached from a year.
		 */
		public TablePeriodolectivo.FK tablePeriodolectivos() {
			return new TablePeriodolectivo.FK(buildPath("tablePeriodolectivos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableLectivo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableLectivo.class);
	}

	private String codeLectivo;

	@Id
	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	private String codeActual;

	/**
	 * "S" for the current school year.
	 */
	@Column(name = "CD_ACTUAL", length = 1)
	public String getCodeActual() {
		return codeActual;
	}

	public void setCodeActual(String codeActual) {
		this.codeActual = codeActual;
	}


	/**
	 * Starts empty so a new year never returns null. JPA fills it lazily on first access after
	 * loading.
	 */
	private java.util.Set<TablePeriodolectivo> tablePeriodolectivos = new java.util.HashSet<TablePeriodolectivo>(0);

	/**
	 * The periods (semesters...) of the lective year.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "tableLectivo")
	public java.util.Set<TablePeriodolectivo> getTablePeriodolectivos() {
		return tablePeriodolectivos;
	}

	public void setTablePeriodolectivos(java.util.Set<TablePeriodolectivo> tablePeriodolectivos) {
		this.tablePeriodolectivos = tablePeriodolectivos;
	}
}
