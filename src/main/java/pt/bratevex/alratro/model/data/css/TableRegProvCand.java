/*
 * Maps a provenance row of CSS.T_TBREG_PROV_CAND: a generated numeric id, a code string and a
 * description. TableRegCand points here through ID_REG_PROV_CAND and copies getId() when it is
 * linked. Fields and FK give the property names and query paths, and getDataSetInstance returns
 * ALRATROFactory's data set.
 */
package pt.bratevex.alratro.model.data.css;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The provenance code a candidature regime reports under.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_TBREG_PROV_CAND", schema = "CSS")
public class TableRegProvCand extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CODIGO = "codigo";
		public static final String DESCRICAO = "descricao";

		public static String[] values() {
			return new String[] { ID, CODIGO, DESCRICAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CODIGO() {
			return buildPath(Fields.CODIGO);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableRegProvCand> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableRegProvCand.class);
	}

	private Long id;

	/**
	 * The id comes from the generator declared here with the strategy named by
	 * NextIdGenerator.NAME, and it is assigned on persist. Until then getId() is null, and a
	 * TableRegCand linked before that point stores a null id.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdTableRegProvCand")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdTableRegProvCand", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String codigo;

	/**
	 * The code is a string column, separate from the numeric key.
	 */
	@javax.persistence.Column(name = "CODIGO")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	private String descricao;

	@javax.persistence.Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
