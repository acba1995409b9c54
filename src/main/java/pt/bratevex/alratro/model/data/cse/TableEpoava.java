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
 * An evaluation epoch (normal, appeal, special...).
 */
@Entity
@Table(name = "T_TBEPOAVA", schema = "CSE")
public class TableEpoava extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEAVALIA = "codeAvalia";
		public static final String DESCAVALIA = "descAvalia";

		public static String[] values() {
			return new String[] { CODEAVALIA, DESCAVALIA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEAVALIA() {
			return buildPath(Fields.CODEAVALIA);
		}

		public String DESCAVALIA() {
			return buildPath(Fields.DESCAVALIA);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableEpoava> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEpoava.class);
	}

	private Long codeAvalia;
	private String descAvalia;

	@Id
	@Column(name = "CD_AVALIA", unique = true, nullable = false)
	public Long getCodeAvalia() {
		return codeAvalia;
	}

	public void setCodeAvalia(Long codeAvalia) {
		this.codeAvalia = codeAvalia;
	}

	@Column(name = "DS_AVALIA")
	public String getDescAvalia() {
		return descAvalia;
	}

	public void setDescAvalia(String descAvalia) {
		this.descAvalia = descAvalia;
	}
	private String codeFinal;

	/**
	 * "S" for a final season (one whose grade closes the UC).
	 */
	@Column(name = "CD_FINAL", length = 1)
	public String getCodeFinal() {
		return codeFinal;
	}

	public void setCodeFinal(String codeFinal) {
		this.codeFinal = codeFinal;
	}

}
