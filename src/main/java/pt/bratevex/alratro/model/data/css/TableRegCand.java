package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An application regime: code and description.
 */
@Entity
@Table(name = "T_TBREG_CAND", schema = "CSS")
public class TableRegCand extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEREGCAND = "codeRegCand";
		public static final String DESCREGCAND = "descRegCand";

		public static String[] values() {
			return new String[] { CODEREGCAND, DESCREGCAND };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEREGCAND() {
			return buildPath(Fields.CODEREGCAND);
		}

		public String DESCREGCAND() {
			return buildPath(Fields.DESCREGCAND);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableRegCand> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableRegCand.class);
	}

	private Long codeRegCand;

	private String descRegCand;

	@Id
	@Column(name = "CD_REG_CAND", nullable = false)
	public Long getCodeRegCand() {
		return codeRegCand;
	}

	public void setCodeRegCand(Long codeRegCand) {
		this.codeRegCand = codeRegCand;
	}

	@Column(name = "DS_REG_CAND")
	public String getDescRegCand() {
		return descRegCand;
	}

	public void setDescRegCand(String descRegCand) {
		this.descRegCand = descRegCand;
	}

	private String activo;

	@javax.persistence.Column(name = "ACTIVO", length = 1)
	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

}
