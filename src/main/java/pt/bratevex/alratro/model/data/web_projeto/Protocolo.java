package pt.bratevex.alratro.model.data.web_projeto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A protocol or statute.
 */
@Entity
@Table(name = "T_PROTOCOLO", schema = "WEB_PROJETO")
public class Protocolo extends AbstractBeanAttributes {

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

	public static IDataSet<Protocolo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Protocolo.class);
	}

	private Long id;

	private String descricao;

	@Id
	@javax.persistence.GeneratedValue(generator = "nextIdProtocolo")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdProtocolo", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
