/*
 * Maps final student situations from CSE.T_TBSITALU, keyed by CD_SITUACAO and carrying a
 * description and a one-character public flag. Paths for the code and description come from FK,
 * built on the null path returned by FK(), while getDataSetInstance supplies this entity's data
 * set through ALRATROFactory.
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
 * A student situation (the final situation of a student).
 */
@Entity
@Table(name = "T_TBSITALU", schema = "CSE")
public class TableSitalu extends AbstractBeanAttributes {

	public static class Fields {
		public static final String DESCSITALU = "descSitAlu";

		public static String[] values() {
			// Returns a new one-element array holding only the description name; the code property
			// has no constant here.
			return new String[] { DESCSITALU };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Passes the literal property name "codeSitAlu", which must match getCodeSitAlu since
		 * Fields has no constant for it.
		 */
		public String CODESITALU() {
			return buildPath("codeSitAlu");
		}

		public String DESCSITALU() {
			return buildPath(Fields.DESCSITALU);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableSitalu> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableSitalu.class);
	}

	private Long codeSitAlu;

	private String descSitAlu;

	/**
	 * The column CD_SITUACAO differs from the property name codeSitAlu; paths use the property
	 * name, the table the column.
	 */
	@Id
	@Column(name = "CD_SITUACAO", nullable = false)
	public Long getCodeSitAlu() {
		return codeSitAlu;
	}

	public void setCodeSitAlu(Long codeSitAlu) {
		this.codeSitAlu = codeSitAlu;
	}

	@Column(name = "DS_SITUACAO")
	public String getDescSitAlu() {
		return descSitAlu;
	}

	public void setDescSitAlu(String descSitAlu) {
		this.descSitAlu = descSitAlu;
	}

	/**
	 * The length of 1 on its getter sizes CD_PUBLICO in a generated schema.
	 */
	private String codePublico;

	/**
	 * "S" when the situation is shown to the student.
	 */
	@javax.persistence.Column(name = "CD_PUBLICO", length = 1)
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}
}
