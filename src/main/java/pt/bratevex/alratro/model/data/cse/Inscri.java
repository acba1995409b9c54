/*
 * Maps a student's enrolment row in CSE.T_INSCRI, keyed by the five-column InscriId. Links to the
 * course unit, period, per-period history and lective period reuse key columns and are read-only,
 * while status, option group and plan branch have writable columns. Callers obtain query access
 * through getDataSetInstance and path strings through FK(), chaining into InscriId.FK or the
 * linked entities' FK classes.
 */
package pt.bratevex.alratro.model.data.cse;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student's inscription in a course unit in a lective year and period.
 */
@Entity
@Table(name = "T_INSCRI", schema = "CSE")
public class Inscri extends AbstractBeanAttributes {

	/**
	 * TABLESTATUSID is the one plain property listed; FK.TABLESTATUSID() builds its path from this
	 * constant.
	 */
	public static class Fields {
		public static final String TABLESTATUSID = "tableStatusId";

		public static String[] values() {
			return new String[] { TABLESTATUSID };
		}
	}

	/**
	 * Each method extends the current path by one property name; REGISTERID() passes its name
	 * inline, not through Fields.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public InscriId.FK id() {
			return new InscriId.FK(buildPath("id"));
		}

		public String TABLESTATUSID() {
			return buildPath(Fields.TABLESTATUSID);
		}

		public String REGISTERID() {
			return buildPath("registerId");
		}

		public TablePeriodolectivo.FK tablePeriodolectivo() {
			return new TablePeriodolectivo.FK(buildPath("tablePeriodolectivo"));
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}

		public TableStatus.FK tableStatus() {
			return new TableStatus.FK(buildPath("tableStatus"));
		}

		public PedidoAnulaInscUc.FK pedidoAnulaInscUcs() {
			return new PedidoAnulaInscUc.FK(buildPath("pedidoAnulaInscUcs"));
		}

		public TableGrupos.FK tableGrupos() {
			return new TableGrupos.FK(buildPath("tableGrupos"));
		}

		public Ramos.FK ramos() {
			return new Ramos.FK(buildPath("ramos"));
		}

		public HistPeriodos.FK histPeriodos() {
			return new HistPeriodos.FK(buildPath("histPeriodos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Inscri> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Inscri.class);
	}

	/**
	 * The key holds CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO and CD_DISCIP, so associations over
	 * those columns are read-only below.
	 */
	private InscriId id;

	/**
	 * CD_DISCIP is written by the key; changing the course unit means building a new key, not
	 * calling setTableDiscip.
	 */
	private TableDiscip tableDiscip;

	/**
	 * CD_STATUS has two mappings: the association is read-only and the Long below is writable, so
	 * only setTableStatusId changes the stored status, and the two may disagree in memory until
	 * the entity is reloaded.
	 */
	private TableStatus tableStatus;

	private Long tableStatusId;

	/**
	 * Starts empty, and as the mappedBy side its contents are not written; links are stored
	 * through PedidoAnulaInscUc.inscri.
	 */
	private Set<PedidoAnulaInscUc> pedidoAnulaInscUcs = new HashSet<PedidoAnulaInscUc>(0);

	@EmbeddedId
	public InscriId getId() {
		return id;
	}

	public void setId(InscriId id) {
		this.id = id;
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
	@JoinColumn(name = "CD_STATUS", insertable = false, updatable = false)
	public TableStatus getTableStatus() {
		return tableStatus;
	}

	public void setTableStatus(TableStatus tableStatus) {
		this.tableStatus = tableStatus;
	}

	@Column(name = "CD_STATUS")
	public Long getTableStatusId() {
		return tableStatusId;
	}

	public void setTableStatusId(Long tableStatusId) {
		this.tableStatusId = tableStatusId;
	}

	/**
	 * BigDecimal keeps the grade's decimal digits exactly as stored.
	 */
	private java.math.BigDecimal numberNotFin;

	/**
	 * The final grade of the enrolled UC.
	 */
	@Column(name = "NR_NOT_FIN")
	public java.math.BigDecimal getNumberNotFin() {
		return numberNotFin;
	}

	public void setNumberNotFin(java.math.BigDecimal numberNotFin) {
		this.numberNotFin = numberNotFin;
	}

	private Long codeASCur;

	/**
	 * The curricular year and semester of the enrolled UC.
	 */
	@Column(name = "CD_A_S_CUR")
	public Long getCodeASCur() {
		return codeASCur;
	}

	public void setCodeASCur(Long codeASCur) {
		this.codeASCur = codeASCur;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "inscri")
	public Set<PedidoAnulaInscUc> getPedidoAnulaInscUcs() {
		return pedidoAnulaInscUcs;
	}

	public void setPedidoAnulaInscUcs(Set<PedidoAnulaInscUc> pedidoAnulaInscUcs) {
		this.pedidoAnulaInscUcs = pedidoAnulaInscUcs;
	}

	/**
	 * @return the code of the course unit, part of the key
	 */
	@Transient
	public Long getTableDiscipId() {
		// Reads the code from the embedded key, not from tableDiscip, so it never touches that
		// lazy association; it returns null when no key is set.
		return id == null ? null : id.getCodeDiscip();
	}

	/**
	 * Joins on the first four key columns, all read-only; it finds the HistPeriodos row for the
	 * same year, period, course and student.
	 */
	private HistPeriodos histPeriodos;

	/**
	 * The student's period of the enrolment's year and duration.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public HistPeriodos getHistPeriodos() {
		return histPeriodos;
	}

	public void setHistPeriodos(HistPeriodos histPeriodos) {
		this.histPeriodos = histPeriodos;
	}

	private Long registerId;

	/**
	 * The unique number of the enrolment.
	 */
	@Column(name = "REGISTER_ID")
	public Long getRegisterId() {
		return registerId;
	}

	public void setRegisterId(Long registerId) {
		this.registerId = registerId;
	}


	private Long groupCount;

	/**
	 * The number of enrolments of the group, when the query counts groups.
	 */
	@javax.persistence.Transient
	public Long getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(Long groupCount) {
		this.groupCount = groupCount;
	}

	/**
	 * Read-only join on the key's year and period columns, so it always matches the enrolment's
	 * own key.
	 */
	private TablePeriodolectivo tablePeriodolectivo;

	/**
	 * The lective year and period of the enrolment.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false) })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TablePeriodolectivo getTablePeriodolectivo() {
		return tablePeriodolectivo;
	}

	public void setTablePeriodolectivo(TablePeriodolectivo tablePeriodolectivo) {
		this.tablePeriodolectivo = tablePeriodolectivo;
	}

	private Long codeDisMae;

	/** The UC (of the plan) that an optional UC is enrolled as. */
	@Column(name = "CD_DIS_MAE")
	public Long getCodeDisMae() {
		return codeDisMae;
	}

	public void setCodeDisMae(Long codeDisMae) {
		this.codeDisMae = codeDisMae;
	}

	/**
	 * This join column is writable, so setTableGrupos changes CD_GRUPO on flush.
	 */
	private TableGrupos tableGrupos;

	/** The option group the UC is enrolled in. */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_GRUPO")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableGrupos getTableGrupos() {
		return tableGrupos;
	}

	public void setTableGrupos(TableGrupos tableGrupos) {
		this.tableGrupos = tableGrupos;
	}

	/**
	 * All three join columns are writable and none appears in the key, so setRamos writes
	 * CD_CUR_DIS, CD_PLA_DIS and CD_RAM_DIS from the Ramos key; setting null clears all three.
	 */
	private Ramos ramos;

	/** The plan branch the UC is enrolled from (course, plan and branch of the UC). */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_CUR_DIS", referencedColumnName = "CD_CURSO"),
			@javax.persistence.JoinColumn(name = "CD_PLA_DIS", referencedColumnName = "CD_PLANO"),
			@javax.persistence.JoinColumn(name = "CD_RAM_DIS", referencedColumnName = "CD_RAMO") })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public Ramos getRamos() {
		return ramos;
	}

	public void setRamos(Ramos ramos) {
		this.ramos = ramos;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	private java.util.Date dateFimIns;

	@javax.persistence.Column(name = "DT_FIM_INS")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateFimIns() {
		return dateFimIns;
	}

	public void setDateFimIns(java.util.Date dateFimIns) {
		this.dateFimIns = dateFimIns;
	}

}
