/*
 * Maps a row of ALRATRO.T_TBTIPO_COD_IDENTIFICACAO as a JPA entity with a numeric key and a
 * description. Fields names both properties, and FK builds a path for each through the buildPath
 * method inherited from Relations. getDataSetInstance returns the data set that ALRATROFactory
 * gives for this class. The annotations on the getters make JPA use property access.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A kind of identification code (researcher ids...).
 */
@Entity
@Table(name = "T_TBTIPO_COD_IDENTIFICACAO", schema = "ALRATRO")
public class TableTipoCodIdentificacao extends AbstractBeanAttributes {

	/**
	 * values() returns the two names with the key first.
	 */
	public static class Fields {
		public static final String CODETIPOCODID = "codeTipoCodId";
		public static final String DESCTIPOCODID = "descTipoCodId";

		public static String[] values() {
			return new String[] { CODETIPOCODID, DESCTIPOCODID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODETIPOCODID() {
			return buildPath(Fields.CODETIPOCODID);
		}

		public String DESCTIPOCODID() {
			return buildPath(Fields.DESCTIPOCODID);
		}
	}

	/**
	 * Builds root paths by giving FK a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTipoCodIdentificacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTipoCodIdentificacao.class);
	}

	private Long codeTipoCodId;
	private String descTipoCodId;

	/**
	 * The key is declared unique and not null, so it must be set before a row is stored.
	 */
	@Id
	@Column(name = "CD_TIPO_COD_ID", unique = true, nullable = false)
	public Long getCodeTipoCodId() {
		return codeTipoCodId;
	}

	public void setCodeTipoCodId(Long codeTipoCodId) {
		this.codeTipoCodId = codeTipoCodId;
	}

	@Column(name = "DS_TIPO_COD_ID")
	public String getDescTipoCodId() {
		return descTipoCodId;
	}

	public void setDescTipoCodId(String descTipoCodId) {
		this.descTipoCodId = descTipoCodId;
	}
}
