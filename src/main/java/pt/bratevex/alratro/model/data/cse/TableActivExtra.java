/*
 * Maps a row of the CSE.T_TBACTIV_EXTRA table to a bean with a numeric code, a description and a
 * file bundle id. It is built the same way as its curricular twin. Fields names the properties, FK
 * turns those names into query paths, and getInstance looks a row up by its code in the data set
 * that ALRATROFactory returns for this class. Because the mapping annotations are on the getters,
 * each persisted value needs its getter and setter pair.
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
 * The catalogue of extracurricular activities a student may pick.
 */
@Entity
@Table(name = "T_TBACTIV_EXTRA", schema = "CSE")
public class TableActivExtra extends AbstractBeanAttributes {

	/**
	 * codeActExtra and descActExtra must match the getter-derived property names, or paths built
	 * from them would name nothing. values() gives these two names, in that order, in a new array
	 * each call.
	 */
	public static class Fields {
		public static final String CODEACTEXTRA = "codeActExtra";
		public static final String DESCACTEXTRA = "descActExtra";

		public static String[] values() {
			return new String[] { CODEACTEXTRA, DESCACTEXTRA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEACTEXTRA() {
			return buildPath(Fields.CODEACTEXTRA);
		}

		public String DESCACTEXTRA() {
			return buildPath(Fields.DESCACTEXTRA);
		}
	}

	/**
	 * Builds an FK whose base path is null, so the paths it builds start at this entity.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableActivExtra> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableActivExtra.class);
	}

	public static TableActivExtra getInstance(Long codeActExtra) throws DataSetException {
		// A null code short-circuits to null. Otherwise the key is the Long's toString, for
		// example 305L becomes "305".
		return codeActExtra == null ? null : getDataSetInstance().get(codeActExtra.toString());
	}

	private Long codeActExtra;

	private String descActExtra;

	private Long idFileBundle;

	@Id
	@Column(name = "CD_ACT_EXTRA", nullable = false)
	public Long getCodeActExtra() {
		return codeActExtra;
	}

	public void setCodeActExtra(Long codeActExtra) {
		this.codeActExtra = codeActExtra;
	}

	@Column(name = "DS_ACT_EXTRA")
	public String getDescActExtra() {
		return descActExtra;
	}

	public void setDescActExtra(String descActExtra) {
		this.descActExtra = descActExtra;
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
