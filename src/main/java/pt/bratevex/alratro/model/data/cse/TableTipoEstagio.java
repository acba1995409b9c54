/*
 * Maps internship types from CSE.T_TBTIPO_ESTAGIO, with an id filled in on persist by a custom
 * generator and a free-text description. Fields and FK give the property names id and descricao
 * and their paths, and getDataSetInstance obtains the data set from ALRATROFactory. Annotations
 * are written fully qualified, with no persistence imports.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A type of internship.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_TBTIPO_ESTAGIO", schema = "CSE")
public class TableTipoEstagio extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String DESCRICAO = "descricao";

		public static String[] values() {
			return new String[] { ID, DESCRICAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTipoEstagio> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTipoEstagio.class);
	}

	private Long id;

	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdTableTipoEstagio")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdTableTipoEstagio", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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
