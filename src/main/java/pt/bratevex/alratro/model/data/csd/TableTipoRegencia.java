/*
 * Maps a row of CSD.T_TBTIPO_REGENCIA: a caller-assigned numeric id, a one-letter kind code and a
 * description. Fields and FK give query code the names of id and tipo, and getDataSetInstance
 * fetches the dataset from ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.csd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A type of regency: what the regent is responsible for, by its kind ("I" instituição, "D" UC,
 * "C" curso, "P" departamento, "A" área).
 */
@Entity
@Table(name = "T_TBTIPO_REGENCIA", schema = "CSD")
public class TableTipoRegencia extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String TIPO = "tipo";

		public static String[] values() {
			return new String[] { ID, TIPO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String TIPO() {
			return buildPath(Fields.TIPO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTipoRegencia> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTipoRegencia.class);
	}

	private Long id;

	private String tipo;

	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Length 1 holds a single letter code such as "D", so a longer string does not fit the
	 * declared column size.
	 */
	@Column(name = "TIPO", length = 1)
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Mapped to DESCRICAO with no length given, so the provider's default column size applies if
	 * the schema is generated.
	 */
	private String descricao;

	@javax.persistence.Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
