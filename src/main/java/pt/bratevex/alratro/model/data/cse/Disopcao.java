package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A unit offered as an option of an option group.
 */
@Entity
@Table(name = "T_DISOPCAO", schema = "CSE")
public class Disopcao extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public DisopcaoId.FK id() {
			return new DisopcaoId.FK(buildPath("id"));
		}

		public String TABLEPERIODOSID() {
			return buildPath("tablePeriodosId");
		}

		public String HOURTOTALTRABALHO() {
			return buildPath("hourTotalTrabalho");
		}

		public String NUMBERCREEUR() {
			return buildPath("numberCreEur");
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}

		public TableGrupos.FK tableGrupos() {
			return new TableGrupos.FK(buildPath("tableGrupos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Disopcao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Disopcao.class);
	}

	private DisopcaoId id;

	private String tablePeriodosId;

	private String hourTotalTrabalho;

	private java.math.BigDecimal numberCreEur;

	private TableDiscip tableDiscip;

	private TableGrupos tableGrupos;

	@EmbeddedId
	public DisopcaoId getId() {
		return id;
	}

	public void setId(DisopcaoId id) {
		this.id = id;
	}

	@Column(name = "CD_DURACAO")
	public String getTablePeriodosId() {
		return tablePeriodosId;
	}

	public void setTablePeriodosId(String tablePeriodosId) {
		this.tablePeriodosId = tablePeriodosId;
	}

	@Column(name = "HR_TOT_TRABALHO")
	public String getHourTotalTrabalho() {
		return hourTotalTrabalho;
	}

	public void setHourTotalTrabalho(String hourTotalTrabalho) {
		this.hourTotalTrabalho = hourTotalTrabalho;
	}

	@Column(name = "NR_CRE_EUR")
	public java.math.BigDecimal getNumberCreEur() {
		return numberCreEur;
	}

	public void setNumberCreEur(java.math.BigDecimal numberCreEur) {
		this.numberCreEur = numberCreEur;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP", insertable = false, updatable = false)
	public TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_GRUPO", insertable = false, updatable = false)
	public TableGrupos getTableGrupos() {
		return tableGrupos;
	}

	public void setTableGrupos(TableGrupos tableGrupos) {
		this.tableGrupos = tableGrupos;
	}

	@Transient
	public Long getTableDiscipId() {
		return id == null ? null : id.getCodeDiscip();
	}
}
