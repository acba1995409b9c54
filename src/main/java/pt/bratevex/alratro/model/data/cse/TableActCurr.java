/*
 * Maps a row of the CSE.T_TBACT_CURR table to a bean with a numeric code, a description and a file
 * bundle id, and gives static entry points for queries. Fields holds the property names and FK
 * turns them into paths through Relations.buildPath. getInstance fetches one row by code through
 * the data set that ALRATROFactory supplies for this class. The JPA annotations sit on the
 * getters, so the provider reads and writes state through these accessors rather than the fields.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The catalogue of curricular activities a student may pick.
 */
@Entity
@Table(name = "T_TBACT_CURR", schema = "CSE")
public class TableActCurr extends AbstractBeanAttributes {

	/**
	 * The constants must equal the bean property names, since they are fed to buildPath and so
	 * name properties in paths. values() builds a new array on each call.
	 */
	public static class Fields {
		public static final String CODEACTCURR = "codeActCurr";
		public static final String DESCACTCURR = "descActCurr";

		public static String[] values() {
			return new String[] { CODEACTCURR, DESCACTCURR };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEACTCURR() {
			return buildPath(Fields.CODEACTCURR);
		}

		public String DESCACTCURR() {
			return buildPath(Fields.DESCACTCURR);
		}
	}

	/**
	 * Builds an FK with a null base path, for when this entity is the start of a path rather than
	 * reached through another entity.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableActCurr> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableActCurr.class);
	}

	public static TableActCurr getInstance(Long codeActCurr) throws DataSetException {
		// A null code returns null without touching the data set. Any other code is passed as its
		// decimal string, so 12L looks up the key "12".
		return codeActCurr == null ? null : getDataSetInstance().get(codeActCurr.toString());
	}

	private Long codeActCurr;

	private String descActCurr;

	private Long idFileBundle;

	@Id
	@Column(name = "CD_ACT_CURR", nullable = false)
	public Long getCodeActCurr() {
		return codeActCurr;
	}

	public void setCodeActCurr(Long codeActCurr) {
		this.codeActCurr = codeActCurr;
	}

	@Column(name = "DS_ACT_CURR")
	public String getDescActCurr() {
		return descActCurr;
	}

	public void setDescActCurr(String descActCurr) {
		this.descActCurr = descActCurr;
	}

	/**
	 * The bundle of files that each student record made from this entry gets a copy of.
	 */
	@Column(name = "ID_FILE_BUNDLE")
	public Long getIdFileBundle() {
		return idFileBundle;
	}

	public void setIdFileBundle(Long idFileBundle) {
		this.idFileBundle = idFileBundle;
	}

}
