/*
 * Maps a row of CSD.T_TBTIPO_AULA_SUM, a numeric code key with a description, and exposes the
 * property names through Fields and FK and the dataset through ALRATROFactory. Unlike its sibling
 * classes in this package, its key is produced at insert by a Hibernate generator instead of being
 * set by the caller.
 */
package pt.bratevex.alratro.model.data.csd;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A type of class a summary records (theory, practice...).
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_TBTIPO_AULA_SUM", schema = "CSD")
public class TableTipoAulaSum extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODETIPO = "codeTipo";
		public static final String DESCTIPO = "descTipo";

		public static String[] values() {
			return new String[] { CODETIPO, DESCTIPO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODETIPO() {
			return buildPath(Fields.CODETIPO);
		}

		public String DESCTIPO() {
			return buildPath(Fields.DESCTIPO);
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTipoAulaSum> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTipoAulaSum.class);
	}

	private Long codeTipo;

	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdTableTipoAulaSum")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdTableTipoAulaSum", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "CD_TIPO", nullable = false)
	public Long getCodeTipo() {
		return codeTipo;
	}

	public void setCodeTipo(Long codeTipo) {
		this.codeTipo = codeTipo;
	}

	private String descTipo;

	@javax.persistence.Column(name = "DS_TIPO")
	public String getDescTipo() {
		return descTipo;
	}

	public void setDescTipo(String descTipo) {
		this.descTipo = descTipo;
	}

}
