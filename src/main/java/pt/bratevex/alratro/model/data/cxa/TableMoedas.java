/*
 * Maps a row of CXA.T_TBMOEDAS, a currency lookup keyed by an assigned numeric code, with its
 * symbol as text. Fields holds the attribute names, FK turns them into property paths starting
 * from the null root made by FK(), and getDataSetInstance returns the data set for this class.
 */
package pt.bratevex.alratro.model.data.cxa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A currency: code and symbol (e.g. "€").
 */
@Entity
@Table(name = "T_TBMOEDAS", schema = "CXA")
public class TableMoedas extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEMOEDA = "codeMoeda";
		public static final String DESCSIGLA = "descSigla";

		/**
		 * A fresh array on each call, code before symbol.
		 */
		public static String[] values() {
			return new String[] { CODEMOEDA, DESCSIGLA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEMOEDA() {
			return buildPath(Fields.CODEMOEDA);
		}

		public String DESCSIGLA() {
			return buildPath(Fields.DESCSIGLA);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableMoedas> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableMoedas.class);
	}

	private Long codeMoeda;

	private String descSigla;

	/**
	 * Assigned, not generated: set codeMoeda before saving a new currency.
	 */
	@Id
	@Column(name = "CD_MOEDA", nullable = false)
	public Long getCodeMoeda() {
		return codeMoeda;
	}

	public void setCodeMoeda(Long codeMoeda) {
		this.codeMoeda = codeMoeda;
	}

	@Column(name = "DS_SIGLA")
	public String getDescSigla() {
		return descSigla;
	}

	public void setDescSigla(String descSigla) {
		this.descSigla = descSigla;
	}

}
