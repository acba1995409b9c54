/*
 * Maps grant-request situations stored in CSE.T_TBSITBOLSA to a bean with a Long key and a
 * description. Fields holds the two property names, FK wraps each in buildPath starting from the
 * null path that FK() passes, and getDataSetInstance asks ALRATROFactory for the typed data set.
 * State is accessed through the annotated getters.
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
 * A situation of a student's study grant (bolsa) request.
 */
@Entity
@Table(name = "T_TBSITBOLSA", schema = "CSE")
public class TableSitbolsa extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODESITBOLSA = "codeSitbolsa";
		public static final String DESCSITBOLSA = "descSitbolsa";

		/**
		 * Gives a fresh array each call, code before description, in the order of the constants.
		 */
		public static String[] values() {
			return new String[] { CODESITBOLSA, DESCSITBOLSA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODESITBOLSA() {
			return buildPath(Fields.CODESITBOLSA);
		}

		public String DESCSITBOLSA() {
			return buildPath(Fields.DESCSITBOLSA);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableSitbolsa> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableSitbolsa.class);
	}

	/**
	 * Key of the row, kept in CD_SITBOLSA; the caller has to assign it because no generator is
	 * declared.
	 */
	private Long codeSitbolsa;

	private String descSitbolsa;

	@Id
	@Column(name = "CD_SITBOLSA", unique = true, nullable = false)
	public Long getCodeSitbolsa() {
		return codeSitbolsa;
	}

	public void setCodeSitbolsa(Long codeSitbolsa) {
		this.codeSitbolsa = codeSitbolsa;
	}

	@Column(name = "DS_SITBOLSA")
	public String getDescSitbolsa() {
		return descSitbolsa;
	}

	public void setDescSitbolsa(String descSitbolsa) {
		this.descSitbolsa = descSitbolsa;
	}

}
