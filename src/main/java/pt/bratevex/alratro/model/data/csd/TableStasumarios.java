/*
 * Maps a row of CSD.T_TBSTASUMARIOS: a numeric code that is the primary key, plus three text
 * columns. Fields lists the property names for callers that build queries by name, and FK turns
 * each one into a path through Relations.buildPath. getDataSetInstance fetches the matching
 * dataset from ALRATROFactory. No generator is declared, so the caller assigns the code.
 */
package pt.bratevex.alratro.model.data.csd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A state of a lesson summary.
 */
@Entity
@Table(name = "T_TBSTASUMARIOS", schema = "CSD")
public class TableStasumarios extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODESTASUM = "codeStaSum";
		public static final String DESCSTASUM = "descStaSum";
		public static final String CODEPUBLICA = "codePublica";
		public static final String DISPACCAO = "dispAccao";

		/**
		 * Builds a fresh array on every call, in the order of the constants above, so a caller may
		 * change it without affecting anyone else.
		 */
		public static String[] values() {
			return new String[] { CODESTASUM, DESCSTASUM, CODEPUBLICA, DISPACCAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODESTASUM() {
			return buildPath(Fields.CODESTASUM);
		}

		public String DESCSTASUM() {
			return buildPath(Fields.DESCSTASUM);
		}

		public String CODEPUBLICA() {
			return buildPath(Fields.CODEPUBLICA);
		}

		public String DISPACCAO() {
			return buildPath(Fields.DISPACCAO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableStasumarios> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableStasumarios.class);
	}

	/**
	 * The JPA annotations are on the getters, so the provider uses property access and reads and
	 * writes these fields through the accessors below.
	 */
	private Long codeStaSum;
	private String descStaSum;
	private String codePublica;
	private String dispAccao;

	@Id
	@Column(name = "CD_STA_SUM", unique = true, nullable = false)
	public Long getCodeStaSum() {
		return codeStaSum;
	}

	public void setCodeStaSum(Long codeStaSum) {
		this.codeStaSum = codeStaSum;
	}

	@Column(name = "DS_STA_SUM")
	public String getDescStaSum() {
		return descStaSum;
	}

	public void setDescStaSum(String descStaSum) {
		this.descStaSum = descStaSum;
	}

	@Column(name = "CD_PUBLICA")
	public String getCodePublica() {
		return codePublica;
	}

	public void setCodePublica(String codePublica) {
		this.codePublica = codePublica;
	}

	@Column(name = "DISP_ACCAO")
	public String getDispAccao() {
		return dispAccao;
	}

	public void setDispAccao(String dispAccao) {
		this.dispAccao = dispAccao;
	}
}
