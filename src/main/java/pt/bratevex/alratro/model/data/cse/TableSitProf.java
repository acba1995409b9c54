/*
 * Maps professional situations in CSE.T_TBSIT_PROF: a Long code key, a description and a public
 * code held as a String. Fields lists the three property names, FK turns each into a path through
 * buildPath starting from the null path given by FK(), and getDataSetInstance fetches this
 * entity's data set from ALRATROFactory.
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
 * A professional situation.
 */
@Entity
@Table(name = "T_TBSIT_PROF", schema = "CSE")
public class TableSitProf extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODESITPROF = "codeSitProf";
		public static final String DESCSITPROF = "descSitProf";
		public static final String CODEPUBLICO = "codePublico";

		/**
		 * Builds a new array on every call, ordered code, description, public code, so a caller
		 * may alter it without affecting any other caller.
		 */
		public static String[] values() {
			return new String[] { CODESITPROF, DESCSITPROF, CODEPUBLICO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODESITPROF() {
			return buildPath(Fields.CODESITPROF);
		}

		public String DESCSITPROF() {
			return buildPath(Fields.DESCSITPROF);
		}

		public String CODEPUBLICO() {
			return buildPath(Fields.CODEPUBLICO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableSitProf> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableSitProf.class);
	}

	/**
	 * No generator is declared, so the caller assigns the code; the unique and nullable settings
	 * on its getter describe the key column for schema generation.
	 */
	private Long codeSitProf;
	private String descSitProf;
	private String codePublico;

	@Id
	@Column(name = "CD_SIT_PROF", unique = true, nullable = false)
	public Long getCodeSitProf() {
		return codeSitProf;
	}

	public void setCodeSitProf(Long codeSitProf) {
		this.codeSitProf = codeSitProf;
	}

	@Column(name = "DS_SIT_PROF")
	public String getDescSitProf() {
		return descSitProf;
	}

	public void setDescSitProf(String descSitProf) {
		this.descSitProf = descSitProf;
	}

	/**
	 * Stored as free text with no declared length, unlike the one-character CD_PUBLICO mapping in
	 * TableSitalu.
	 */
	@Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}
}
