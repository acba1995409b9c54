/*
 * Maps student kinds from CSE.T_TBTIPALU: a Long code key, a description and a public code. Fields
 * names the three properties, FK builds a path for each from the base path it was constructed
 * with, and Tipaluno.FK.tableTipalu creates one such FK under the tableTipalu path so conditions
 * can reach these columns from a student type row. getDataSetInstance returns the data set
 * ALRATROFactory supplies for this class.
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
 * A kind of student (working student, athlete...).
 */
@Entity
@Table(name = "T_TBTIPALU", schema = "CSE")
public class TableTipalu extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODETIPALU = "codeTipAlu";
		public static final String DESCTIPALU = "descTipAlu";
		public static final String CODEPUBLICO = "codePublico";

		public static String[] values() {
			// New array per call, ordered code, description, public code.
			return new String[] { CODETIPALU, DESCTIPALU, CODEPUBLICO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODETIPALU() {
			return buildPath(Fields.CODETIPALU);
		}

		public String DESCTIPALU() {
			return buildPath(Fields.DESCTIPALU);
		}

		public String CODEPUBLICO() {
			return buildPath(Fields.CODEPUBLICO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTipalu> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTipalu.class);
	}

	/**
	 * Tipaluno's join on CD_TIP_ALU targets this primary key, so the value in
	 * TipalunoId.codeTipAlu selects the row with this code.
	 */
	private Long codeTipAlu;
	private String descTipAlu;
	private String codePublico;

	@Id
	@Column(name = "CD_TIP_ALU", unique = true, nullable = false)
	public Long getCodeTipAlu() {
		return codeTipAlu;
	}

	public void setCodeTipAlu(Long codeTipAlu) {
		this.codeTipAlu = codeTipAlu;
	}

	@Column(name = "DS_TIP_ALU")
	public String getDescTipAlu() {
		return descTipAlu;
	}

	public void setDescTipAlu(String descTipAlu) {
		this.descTipAlu = descTipAlu;
	}

	/**
	 * Text column with no declared length; Tipaluno maps a CD_PUBLICO of its own as well.
	 */
	@Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}
}
