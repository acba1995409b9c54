/*
 * Maps ALRATRO.T_TBEST_CIVIL, a civil status with a numeric code and a description. Fields holds
 * the two property names, FK turns them into query paths starting from a null path, and
 * getDataSetInstance returns the factory's data set. There is no lookup helper, so reads go
 * through that data set.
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
 * A civil status.
 */
@Entity
@Table(name = "T_TBEST_CIVIL", schema = "ALRATRO")
public class TableEstCivil extends AbstractBeanAttributes {

	/**
	 * Each constant must match a property name taken from the getters, here codeEstCivil and
	 * descEstCivil.
	 */
	public static class Fields {
		public static final String CODEESTCIVIL = "codeEstCivil";
		public static final String DESCESTCIVIL = "descEstCivil";

		public static String[] values() {
			return new String[] { CODEESTCIVIL, DESCESTCIVIL };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEESTCIVIL() {
			return buildPath(Fields.CODEESTCIVIL);
		}

		public String DESCESTCIVIL() {
			return buildPath(Fields.DESCESTCIVIL);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableEstCivil> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEstCivil.class);
	}

	/**
	 * The code is a Long rather than a long, so an unsaved instance can hold no code at all.
	 */
	private Long codeEstCivil;
	private String descEstCivil;

	@Id
	@Column(name = "CD_EST_CIVIL", unique = true, nullable = false)
	public Long getCodeEstCivil() {
		return codeEstCivil;
	}

	public void setCodeEstCivil(Long codeEstCivil) {
		this.codeEstCivil = codeEstCivil;
	}

	@Column(name = "DS_EST_CIVIL")
	public String getDescEstCivil() {
		return descEstCivil;
	}

	public void setDescEstCivil(String descEstCivil) {
		this.descEstCivil = descEstCivil;
	}
}
