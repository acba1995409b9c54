/*
 * Maps ALRATRO.T_TBINST_PROV, an institution with a numeric code and a description, and offers a
 * lookup by code that tolerates null. Fields and FK give the two property names and their query
 * paths. getDataSetInstance returns the factory's data set, which getInstance uses.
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
 * An institution of origin (where a degree was taken).
 */
@Entity
@Table(name = "T_TBINST_PROV", schema = "ALRATRO")
public class TableInstProv extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEINSTITUICAO = "codeInstituicao";
		public static final String DESCINSTITUICAO = "descInstituicao";

		public static String[] values() {
			return new String[] { CODEINSTITUICAO, DESCINSTITUICAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEINSTITUICAO() {
			return buildPath(Fields.CODEINSTITUICAO);
		}

		public String DESCINSTITUICAO() {
			return buildPath(Fields.DESCINSTITUICAO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableInstProv> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableInstProv.class);
	}

	/**
	 * A null code gives null without a query. Otherwise the key is the code's text, so 1021L
	 * becomes "1021". The checked DataSetException is declared rather than wrapped, unlike
	 * TableInstituic.getInstance.
	 */
	public static TableInstProv getInstance(Long id) throws pt.bratevex.dif.model.dataset.DataSetException {
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private Long codeInstituicao;

	private String descInstituicao;

	@Id
	@Column(name = "CD_INSTITUICAO", nullable = false)
	public Long getCodeInstituicao() {
		return codeInstituicao;
	}

	public void setCodeInstituicao(Long codeInstituicao) {
		this.codeInstituicao = codeInstituicao;
	}

	@Column(name = "DS_INSTITUICAO")
	public String getDescInstituicao() {
		return descInstituicao;
	}

	public void setDescInstituicao(String descInstituicao) {
		this.descInstituicao = descInstituicao;
	}

}
