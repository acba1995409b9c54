/*
 * Maps a row of T_PRE_TIPALUNO in which every column is part of the embedded PreTipalunoId, so the
 * entity has no scalar fields. Three lazy relations read subsets of the key columns: preHistalun
 * on lective, course and student, tablePeriodolectivo on lective and period, and tableTipalu on
 * the type code. All three are read-only, so the rows they reach change only when a different key
 * is set.
 */
package pt.bratevex.alratro.model.data.sia_optico;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.alratro.model.data.cse.TableTipalu;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student type pre-assigned to a student for a period of the year.
 */
@Entity
@Table(name = "T_PRE_TIPALUNO", schema = "SIA_OPTICO")
public class PreTipaluno extends AbstractBeanAttributes {

	/**
	 * values() returns an empty array because every column lives in the key; query paths for them
	 * go through FK().id().
	 */
	public static class Fields {

		public static String[] values() {
			return new String[] {  };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public PreTipalunoId.FK id() {
			return new PreTipalunoId.FK(buildPath("id"));
		}

		public PreHistalun.FK preHistalun() {
			return new PreHistalun.FK(buildPath("preHistalun"));
		}

		public TablePeriodolectivo.FK tablePeriodolectivo() {
			return new TablePeriodolectivo.FK(buildPath("tablePeriodolectivo"));
		}

		public TableTipalu.FK tableTipalu() {
			return new TableTipalu.FK(buildPath("tableTipalu"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PreTipaluno> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PreTipaluno.class);
	}

	private PreTipalunoId id;

	private PreHistalun preHistalun;

	private TablePeriodolectivo tablePeriodolectivo;

	private TableTipalu tableTipalu;

	@EmbeddedId
	public PreTipalunoId getId() {
		return id;
	}

	public void setId(PreTipalunoId id) {
		this.id = id;
	}

	/**
	 * Read-only join on the key's lective, course and student columns, linking this row to the
	 * PreHistalun with the same three values.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false), @JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public PreHistalun getPreHistalun() {
		return preHistalun;
	}

	public void setPreHistalun(PreHistalun preHistalun) {
		this.preHistalun = preHistalun;
	}

	/**
	 * Read-only join on the key's lective and period columns.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false) })
	public TablePeriodolectivo getTablePeriodolectivo() {
		return tablePeriodolectivo;
	}

	public void setTablePeriodolectivo(TablePeriodolectivo tablePeriodolectivo) {
		this.tablePeriodolectivo = tablePeriodolectivo;
	}

	/**
	 * Read-only over CD_TIP_ALU, the key's type column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_TIP_ALU", insertable = false, updatable = false)
	public TableTipalu getTableTipalu() {
		return tableTipalu;
	}

	public void setTableTipalu(TableTipalu tableTipalu) {
		this.tableTipalu = tableTipalu;
	}
}
