package pt.bratevex.alratro.model.data.cse;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student type (e.g. working student) a student holds in a lective year.
 */
@Entity
@Table(name = "T_TIPALUNO", schema = "CSE")
public class Tipaluno extends AbstractBeanAttributes {

	public static class Fields {

		public static String[] values() {
			return new String[] {  };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TipalunoId.FK id() {
			return new TipalunoId.FK(buildPath("id"));
		}

		public TableTipalu.FK tableTipalu() {
			return new TableTipalu.FK(buildPath("tableTipalu"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Tipaluno> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Tipaluno.class);
	}

	private TipalunoId id;

	private TableTipalu tableTipalu;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_TIP_ALU", insertable = false, updatable = false)
	public TableTipalu getTableTipalu() {
		return tableTipalu;
	}

	public void setTableTipalu(TableTipalu tableTipalu) {
		this.tableTipalu = tableTipalu;
	}

	@EmbeddedId
	public TipalunoId getId() {
		return id;
	}

	public void setId(TipalunoId id) {
		this.id = id;
	}

}
