/*
 * Maps a lookup row of CSS.T_TBCONTIGENTE: a numeric code and a description. Fields and FK give
 * their property names and query paths, and getDataSetInstance returns ALRATROFactory's data set.
 * PeriodosCandidatura links here through CD_CONTIGENTE.
 */
package pt.bratevex.alratro.model.data.css;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A quota (contingent) of places a candidature runs under.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_TBCONTIGENTE", schema = "CSS")
public class TableContigente extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODECONTIGENTE = "codeContigente";
		public static final String DESCCONTIGENTE = "descContigente";

		public static String[] values() {
			return new String[] { CODECONTIGENTE, DESCCONTIGENTE };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECONTIGENTE() {
			return buildPath(Fields.CODECONTIGENTE);
		}

		public String DESCCONTIGENTE() {
			return buildPath(Fields.DESCCONTIGENTE);
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableContigente> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableContigente.class);
	}

	private Long codeContigente;

	/**
	 * The key comes from the generator registered here under a name local to this class, using the
	 * strategy in NextIdGenerator.NAME. The value is assigned when the entity is persisted, so a
	 * new instance has a null code until then.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdTableContigente")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdTableContigente", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "CD_CONTIGENTE", nullable = false)
	public Long getCodeContigente() {
		return codeContigente;
	}

	public void setCodeContigente(Long codeContigente) {
		this.codeContigente = codeContigente;
	}

	private String descContigente;

	@javax.persistence.Column(name = "DS_CONTIGENTE")
	public String getDescContigente() {
		return descContigente;
	}

	public void setDescContigente(String descContigente) {
		this.descContigente = descContigente;
	}

}
