/*
 * Lookup entity mapping a numeric classification code, its primary key, to a description, with
 * getDataSetInstance returning its dataset from the factory. getInstance wraps that dataset's get
 * for callers holding a Long by turning the code into the string form get takes. The FK builder
 * gives the two property paths.
 */
package pt.bratevex.alratro.model.data.csp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A final classification of a qualification.
 */
@Entity
@Table(name = "T_TBCLASS_QUAL", schema = "CSP")
public class TableClassQual extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECLASSQUAL() {
			return buildPath("codeClassQual");
		}

		public String DESCCLASSQUAL() {
			return buildPath("descClassQual");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableClassQual> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableClassQual.class);
	}

	/**
	 * A null code returns null without touching the dataset; otherwise the Long is passed as its
	 * decimal text, so 7 looks up "7". A failure in the dataset comes out as DataSetException.
	 */
	public static TableClassQual getInstance(Long id) throws DataSetException {
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private Long codeClassQual;

	private String descClassQual;

	@Id
	@Column(name = "CD_CLASS_QUAL", nullable = false)
	public Long getCodeClassQual() {
		return codeClassQual;
	}

	public void setCodeClassQual(Long codeClassQual) {
		this.codeClassQual = codeClassQual;
	}

	@Column(name = "DS_CLASS_QUAL")
	public String getDescClassQual() {
		return descClassQual;
	}

	public void setDescClassQual(String descClassQual) {
		this.descClassQual = descClassQual;
	}
}
