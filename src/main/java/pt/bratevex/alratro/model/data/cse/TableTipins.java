/*
 * Maps kinds of course-unit enrolment from CSE.T_TBTIPINS, each a Long code and a description.
 * Fields holds both property names, FK wraps them with buildPath from its base path, FK()
 * supplying a null base, and getDataSetInstance asks ALRATROFactory for the data set of this
 * entity. Property access applies since @Id is on a getter.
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
 * A kind of enrolment in a course unit.
 */
@Entity
@Table(name = "T_TBTIPINS", schema = "CSE")
public class TableTipins extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODETIPINS = "codeTipIns";
		public static final String DESCTIPINS = "descTipIns";

		public static String[] values() {
			// New array per call, listed code then description.
			return new String[] { CODETIPINS, DESCTIPINS };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODETIPINS() {
			return buildPath(Fields.CODETIPINS);
		}

		public String DESCTIPINS() {
			return buildPath(Fields.DESCTIPINS);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTipins> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTipins.class);
	}

	/**
	 * No generator: the caller assigns the code, which CD_TIP_INS stores as unique and non-null in
	 * a generated schema.
	 */
	private Long codeTipIns;
	private String descTipIns;

	@Id
	@Column(name = "CD_TIP_INS", unique = true, nullable = false)
	public Long getCodeTipIns() {
		return codeTipIns;
	}

	public void setCodeTipIns(Long codeTipIns) {
		this.codeTipIns = codeTipIns;
	}

	@Column(name = "DS_TIP_INS")
	public String getDescTipIns() {
		return descTipIns;
	}

	public void setDescTipIns(String descTipIns) {
		this.descTipIns = descTipIns;
	}
}
