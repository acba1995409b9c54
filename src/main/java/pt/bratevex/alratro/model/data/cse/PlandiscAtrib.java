/*
 * Maps CSE.T_PLANDISC_ATRIB, where each row, keyed by PlandiscAtribId, carries a unit's CD_DURACAO
 * and CD_A_S_CUR values within a plan. This class owns the link to Plandisc, and
 * Plandisc.plandiscAtribs is its inverse, so rows are attached to a unit from this side. FK builds
 * query paths, with plandisc() leading on into Plandisc's own paths.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The curricular year and period of a unit of a study plan.
 */
@Entity
@Table(name = "T_PLANDISC_ATRIB", schema = "CSE")
public class PlandiscAtrib extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public PlandiscAtribId.FK id() {
			return new PlandiscAtribId.FK(buildPath("id"));
		}

		public String TABLEPERIODOSID() {
			return buildPath("tablePeriodosId");
		}

		public String CODEASCUR() {
			return buildPath("codeASCur");
		}

		public Plandisc.FK plandisc() {
			return new Plandisc.FK(buildPath("plandisc"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PlandiscAtrib> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PlandiscAtrib.class);
	}

	/**
	 * Five-part key. Four of its parts also serve as the join to Plandisc, which is why the link
	 * below is read-only.
	 */
	private PlandiscAtribId id;

	private String tablePeriodosId;

	private Long codeASCur;

	private Plandisc plandisc;

	@EmbeddedId
	public PlandiscAtribId getId() {
		return id;
	}

	public void setId(PlandiscAtribId id) {
		this.id = id;
	}

	/**
	 * CD_DURACAO kept as text, with no relation mapped over the column.
	 */
	@Column(name = "CD_DURACAO")
	public String getTablePeriodosId() {
		return tablePeriodosId;
	}

	public void setTablePeriodosId(String tablePeriodosId) {
		this.tablePeriodosId = tablePeriodosId;
	}

	@Column(name = "CD_A_S_CUR")
	public Long getCodeASCur() {
		return codeASCur;
	}

	public void setCodeASCur(Long codeASCur) {
		this.codeASCur = codeASCur;
	}

	/**
	 * Joins on four of the key's columns and leaves out CD_PESPECIAL, so rows for different
	 * special plans of one unit share a Plandisc. For example, keys 1:2:0:1:30 and 1:2:0:2:30 both
	 * reach the unit for course 1, plan 2, branch 0 and unit 30. The key already writes these
	 * columns, so all four are read-only and setting plandisc stores nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_RAMO", referencedColumnName = "CD_RAMO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DISCIP", referencedColumnName = "CD_DISCIP", insertable = false, updatable = false) })
	public Plandisc getPlandisc() {
		return plandisc;
	}

	public void setPlandisc(Plandisc plandisc) {
		this.plandisc = plandisc;
	}
}
