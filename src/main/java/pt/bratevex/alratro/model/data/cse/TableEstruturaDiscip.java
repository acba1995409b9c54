/*
 * Maps a row of the CSE.T_TBESTRUTURA_DISCIP table, which has a text id and a description. FK
 * gives query paths for both. getDataSetInstance returns the data set that ALRATROFactory holds
 * for this class.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A structure of a curricular unit.
 */
@Entity
@Table(name = "T_TBESTRUTURA_DISCIP", schema = "CSE")
public class TableEstruturaDiscip extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * The literals "id" and "descricao" must match the getter-derived property names.
		 */
		public String ID() {
			return buildPath("id");
		}

		public String DESCRICAO() {
			return buildPath("descricao");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableEstruturaDiscip> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableEstruturaDiscip.class);
	}

	private String id;

	private String descricao;

	/**
	 * Unlike most catalogues here, the key is a String, so any lookup by key passes it as it is,
	 * with no number-to-string conversion.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public String getId() {
		return id;
	}

	public void setId(String id) {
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
