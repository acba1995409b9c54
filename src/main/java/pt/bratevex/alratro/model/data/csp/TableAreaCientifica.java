/*
 * Lookup entity mapping a numeric ID to a description, with getDataSetInstance returning its
 * dataset from the factory. Its FK builder yields the two property paths and is what
 * HabilitLiter.FK.tableAreaCientifica() hands on, so paths can run from a qualification into this
 * table's columns.
 */
package pt.bratevex.alratro.model.data.csp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A scientific area of a qualification.
 */
@Entity
@Table(name = "T_TBAREA_CIENTIFICA", schema = "CSP")
public class TableAreaCientifica extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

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

	public static IDataSet<TableAreaCientifica> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableAreaCientifica.class);
	}

	private Long id;

	private String descricao;

	/**
	 * Key value that HabilitLiter stores in its ID_AREA_CIENTIFICA column when linked to this row.
	 */
	@Id
	@Column(name = "ID", nullable = false)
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
