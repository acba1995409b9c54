/*
 * Maps a configuration row of CXA.T_CONFIG_CXA that holds a currency code in CD_MOEDA, both as a
 * plain Long and as a lazy link to TableMoedas. The plain field owns the column and the link is
 * read-only, so the stored currency changes only through setTableMoedasByCdMoedaId. Fields and FK
 * give property names and query paths, and getDataSetInstance returns ALRATROFactory's data set.
 */
package pt.bratevex.alratro.model.data.cxa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The configuration row of the CXA (current accounts) module: the reference currency.
 */
@Entity
@Table(name = "T_CONFIG_CXA", schema = "CXA")
public class ConfigCxa extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String TABLEMOEDASBYCDMOEDAID = "tableMoedasByCdMoedaId";

		public static String[] values() {
			return new String[] { ID, TABLEMOEDASBYCDMOEDAID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String TABLEMOEDASBYCDMOEDAID() {
			return buildPath(Fields.TABLEMOEDASBYCDMOEDAID);
		}

		public TableMoedas.FK tableMoedasByCdMoeda() {
			return new TableMoedas.FK(buildPath("tableMoedasByCdMoeda"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ConfigCxa> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ConfigCxa.class);
	}

	private Long id;

	private Long tableMoedasByCdMoedaId;

	private TableMoedas tableMoedasByCdMoeda;

	/**
	 * The id is set by the caller; no generator is declared.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_MOEDA")
	public Long getTableMoedasByCdMoedaId() {
		return tableMoedasByCdMoedaId;
	}

	public void setTableMoedasByCdMoedaId(Long tableMoedasByCdMoedaId) {
		this.tableMoedasByCdMoedaId = tableMoedasByCdMoedaId;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_MOEDA", insertable = false, updatable = false)
	public TableMoedas getTableMoedasByCdMoeda() {
		return tableMoedasByCdMoeda;
	}

	/**
	 * Unlike the link setters in TableRegCand, this one does not copy the code into
	 * tableMoedasByCdMoedaId, so set both to keep them in step.
	 */
	public void setTableMoedasByCdMoeda(TableMoedas tableMoedasByCdMoeda) {
		this.tableMoedasByCdMoeda = tableMoedasByCdMoeda;
	}

}
