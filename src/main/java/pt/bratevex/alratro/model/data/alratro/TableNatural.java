/*
 * Maps a row of ALRATRO.T_TBNATURAL as a JPA entity keyed by a numeric code, with a name and a
 * one-character public flag. Fields holds the three property names, and FK turns each name into a
 * path through the buildPath method inherited from Relations. getDataSetInstance asks
 * ALRATROFactory for the data set of this class. The annotations sit on the getters, so JPA uses
 * property access.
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
 * A naturality (distrito, concelho or freguesia; foreign places from 500000 up): code, name and whether it is public ("S"). The table keeps the unqualified name the project's SQL uses.
 */
@Entity
@Table(name = "T_TBNATURAL", schema = "ALRATRO")
public class TableNatural extends AbstractBeanAttributes {

	/**
	 * values() returns the three names in the same order as the fields declared below.
	 */
	public static class Fields {
		public static final String CODENATURAL = "codeNatural";
		public static final String DESCNATURAL = "descNatural";
		public static final String CODEPUBLICO = "codePublico";

		public static String[] values() {
			return new String[] { CODENATURAL, DESCNATURAL, CODEPUBLICO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODENATURAL() {
			return buildPath(Fields.CODENATURAL);
		}

		public String DESCNATURAL() {
			return buildPath(Fields.DESCNATURAL);
		}

		public String CODEPUBLICO() {
			return buildPath(Fields.CODEPUBLICO);
		}
	}

	/**
	 * Builds root paths by giving FK a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableNatural> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableNatural.class);
	}

	private Long codeNatural;
	private String descNatural;
	private String codePublico;

	/**
	 * The key is declared not null, so it must be set before a row is stored.
	 */
	@Id
	@Column(name = "CD_NATURAL", nullable = false)
	public Long getCodeNatural() {
		return codeNatural;
	}

	public void setCodeNatural(Long codeNatural) {
		this.codeNatural = codeNatural;
	}

	@Column(name = "DS_NATURAL")
	public String getDescNatural() {
		return descNatural;
	}

	public void setDescNatural(String descNatural) {
		this.descNatural = descNatural;
	}

	/**
	 * Column length is 1, so only a single-character flag fits.
	 */
	@Column(name = "CD_PUBLICO", length = 1)
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}
}
