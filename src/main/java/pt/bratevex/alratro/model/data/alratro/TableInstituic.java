package pt.bratevex.alratro.model.data.alratro;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An institution: code, name and abbreviated name.
 */
@Entity
@Table(name = "T_TBINSTITUIC", schema = "ALRATRO")
public class TableInstituic extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEINSTITUIC = "codeInstituic";
		public static final String DESCINSTITUIC = "descInstituic";
		public static final String DESCINSTABR = "descInstAbr";

		public static String[] values() {
			return new String[] { CODEINSTITUIC, DESCINSTITUIC, DESCINSTABR };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEINSTITUIC() {
			return buildPath(Fields.CODEINSTITUIC);
		}

		public String DESCINSTITUIC() {
			return buildPath(Fields.DESCINSTITUIC);
		}

		public String DESCINSTABR() {
			return buildPath(Fields.DESCINSTABR);
		}

		public TableInstfunc.FK tableInstfuncs() {
			return new TableInstfunc.FK(buildPath("tableInstfuncs"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableInstituic> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableInstituic.class);
	}

	private Long codeInstituic;

	private String descInstituic;

	private String descInstAbr;

	@Id
	@Column(name = "CD_INSTITUIC", nullable = false)
	public Long getCodeInstituic() {
		return codeInstituic;
	}

	public void setCodeInstituic(Long codeInstituic) {
		this.codeInstituic = codeInstituic;
	}

	@Column(name = "DS_INSTITUIC")
	public String getDescInstituic() {
		return descInstituic;
	}

	public void setDescInstituic(String descInstituic) {
		this.descInstituic = descInstituic;
	}

	@Column(name = "DS_INST_ABR")
	public String getDescInstAbr() {
		return descInstAbr;
	}

	public void setDescInstAbr(String descInstAbr) {
		this.descInstAbr = descInstAbr;
	}

	private Long codeInstMae;

	/** The code of the parent instituição (the SQL of the user preferences reads CD_INST_MAE). */
	@Column(name = "CD_INST_MAE")
	public Long getCodeInstMae() {
		return codeInstMae;
	}

	public void setCodeInstMae(Long codeInstMae) {
		this.codeInstMae = codeInstMae;
	}

	private String codePublico;

	/** Whether the institution is public ("S"). */
	@Column(name = "CD_PUBLICO", length = 1)
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	private Set<TableInstfunc> tableInstfuncs = new HashSet<TableInstfunc>(0);

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "tableInstituic")
	public Set<TableInstfunc> getTableInstfuncs() {
		return tableInstfuncs;
	}

	public void setTableInstfuncs(Set<TableInstfunc> tableInstfuncs) {
		this.tableInstfuncs = tableInstfuncs;
	}

}
