/*
 * Maps one row of CSE.T_HISTALUN, keyed by an embedded HistalunId, together with its counters,
 * dates and lazily loaded links to reference tables, the student, the plan branch and the
 * per-period rows. Most associations reuse columns that the key or nothing else maps and are
 * declared read-only, so changing those links means changing the key or the row directly, not
 * calling the setters. Queries reach this entity through getDataSetInstance, and FK() starts a
 * chain of path builders: FK().id().CODEALUNO() passes "id" into a HistalunId.FK, whose
 * CODEALUNO() then adds "codeAluno" through buildPath.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student's history record for one lective year.
 */
@Entity
@Table(name = "T_HISTALUN", schema = "CSE")
public class Histalun extends AbstractBeanAttributes {

	/**
	 * values() builds a new empty array on each call, so no plain property names are listed for
	 * this entity.
	 */
	public static class Fields {

		public static String[] values() {
			return new String[] {  };
		}
	}

	/**
	 * Each method extends this builder's path by one property name; methods returning another FK
	 * let a caller keep walking into that entity's properties, while the String methods end the
	 * chain.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public HistalunId.FK id() {
			return new HistalunId.FK(buildPath("id"));
		}

		public HistPeriodos.FK histPeriodoses() {
			return new HistPeriodos.FK(buildPath("histPeriodoses"));
		}

		public Ramos.FK ramos() {
			return new Ramos.FK(buildPath("ramos"));
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}

		public TableTurnos.FK tableTurnos() {
			return new TableTurnos.FK(buildPath("tableTurnos"));
		}

		public TableSitbolsa.FK tableSitbolsa() {
			return new TableSitbolsa.FK(buildPath("tableSitbolsa"));
		}

		public PlanoEspecial.FK planoEspecial() {
			return new PlanoEspecial.FK(buildPath("planoEspecial"));
		}

		public TableRegimeFreq.FK tableRegimeFreq() {
			return new TableRegimeFreq.FK(buildPath("tableRegimeFreq"));
		}

		public TableRegimesEstudo.FK tableRegimesEstudo() {
			return new TableRegimesEstudo.FK(buildPath("tableRegimesEstudo"));
		}

		public RegimesAluno.FK regimesAluno() {
			return new RegimesAluno.FK(buildPath("regimesAluno"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public String CODEACTCSE() {
			return buildPath("codeActCse");
		}

		public String CODEACTCXA() {
			return buildPath("codeActCxa");
		}
	}

	/**
	 * A null path marks the root of a chain, from which every other path of this entity is built.
	 */
	public static FK FK() {
		return new FK(null);
	}

	/**
	 * Each call asks ALRATROFactory for the data set bound to this entity class; queries and
	 * updates for T_HISTALUN go through that object.
	 */
	public static IDataSet<Histalun> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Histalun.class);
	}

	/**
	 * The key supplies CD_LECTIVO, CD_CURSO and CD_ALUNO; any association below that reuses one of
	 * these columns has to be read-only, because JPA allows only one writable mapping per column.
	 */
	private HistalunId id;

	@EmbeddedId
	public HistalunId getId() {
		return id;
	}

	public void setId(HistalunId id) {
		this.id = id;
	}

	private Long codeASCur;

	/**
	 * The student's curricular year in that school year.
	 */
	@javax.persistence.Column(name = "CD_A_S_CUR")
	public Long getCodeASCur() {
		return codeASCur;
	}

	public void setCodeASCur(Long codeASCur) {
		this.codeASCur = codeASCur;
	}

	/**
	 * Joins on CD_CURSO and CD_ALUNO, both already written by the embedded id, hence read-only
	 * here; the student is fetched lazily, on first access to this property.
	 */
	private Alunos alunos;

	/**
	 * The student of this history record.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}

	/**
	 * Unlike most links here, this join column is writable, so setting a different TableTurnos (or
	 * null) changes CD_TURNO when the entity is flushed.
	 */
	private TableTurnos tableTurnos;

	/**
	 * The shift the student attends that year.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_TURNO")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableTurnos getTableTurnos() {
		return tableTurnos;
	}

	public void setTableTurnos(TableTurnos tableTurnos) {
		this.tableTurnos = tableTurnos;
	}

	/**
	 * Read-only join with no other mapping of CD_SITBOLSA in this class, so this entity never
	 * writes that column and setTableSitbolsa only changes the in-memory object.
	 */
	private TableSitbolsa tableSitbolsa;

	/**
	 * The situation of the student's study grant request that year.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_SITBOLSA", insertable = false, updatable = false)
	public TableSitbolsa getTableSitbolsa() {
		return tableSitbolsa;
	}

	public void setTableSitbolsa(TableSitbolsa tableSitbolsa) {
		this.tableSitbolsa = tableSitbolsa;
	}

	/**
	 * Starts as an empty set, so the getter gives null only after setHistPeriodoses(null). The
	 * mappedBy side does not own the relation: adding or removing elements here writes nothing,
	 * and the link is stored through HistPeriodos.histalun.
	 */
	private java.util.Set<HistPeriodos> histPeriodoses = new java.util.HashSet<HistPeriodos>(0);

	/**
	 * The periods of this year.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "histalun")
	public java.util.Set<HistPeriodos> getHistPeriodoses() {
		return histPeriodoses;
	}

	public void setHistPeriodoses(java.util.Set<HistPeriodos> histPeriodoses) {
		this.histPeriodoses = histPeriodoses;
	}

	/**
	 * Built from CD_CURSO, taken from the key, plus CD_PLANO and CD_RAMO; all three are read-only
	 * here, so the branch cannot be changed through setRamos.
	 */
	private Ramos ramos;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({
			@javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_RAMO", referencedColumnName = "CD_RAMO", insertable = false, updatable = false) })
	public Ramos getRamos() {
		return ramos;
	}

	public void setRamos(Ramos ramos) {
		this.ramos = ramos;
	}


	/**
	 * Single-character columns; a null Character stands for a null column value.
	 */
	private Character codeActCse;

	@javax.persistence.Column(name = "CD_ACT_CSE")
	public Character getCodeActCse() {
		return codeActCse;
	}

	public void setCodeActCse(Character codeActCse) {
		this.codeActCse = codeActCse;
	}

	private Character codeActCxa;

	@javax.persistence.Column(name = "CD_ACT_CXA")
	public Character getCodeActCxa() {
		return codeActCxa;
	}

	public void setCodeActCxa(Character codeActCxa) {
		this.codeActCxa = codeActCxa;
	}

	private java.util.Date dateMatric;

	@javax.persistence.Column(name = "DT_MATRIC")
	public java.util.Date getDateMatric() {
		return dateMatric;
	}

	public void setDateMatric(java.util.Date dateMatric) {
		this.dateMatric = dateMatric;
	}

	private java.util.Date dateFimIns;

	@javax.persistence.Column(name = "DT_FIM_INS")
	public java.util.Date getDateFimIns() {
		return dateFimIns;
	}

	public void setDateFimIns(java.util.Date dateFimIns) {
		this.dateFimIns = dateFimIns;
	}

	private Long ciclo;

	@javax.persistence.Column(name = "CICLO")
	public Long getCiclo() {
		return ciclo;
	}

	public void setCiclo(Long ciclo) {
		this.ciclo = ciclo;
	}

	private String mobilidade;

	@javax.persistence.Column(name = "MOBILIDADE")
	public String getMobilidade() {
		return mobilidade;
	}

	public void setMobilidade(String mobilidade) {
		this.mobilidade = mobilidade;
	}

	private String materialEstudo;

	@javax.persistence.Column(name = "MATERIAL_ESTUDO")
	public String getMaterialEstudo() {
		return materialEstudo;
	}

	public void setMaterialEstudo(String materialEstudo) {
		this.materialEstudo = materialEstudo;
	}

	/**
	 * These four counts and the four credit figures below are independent columns; nothing in this
	 * class keeps them consistent with each other or with histPeriodoses.
	 */
	private Long numberDiscip;

	@javax.persistence.Column(name = "NR_DISCIP")
	public Long getNumberDiscip() {
		return numberDiscip;
	}

	public void setNumberDiscip(Long numberDiscip) {
		this.numberDiscip = numberDiscip;
	}

	private Long numberDisIns;

	@javax.persistence.Column(name = "NR_DIS_INS")
	public Long getNumberDisIns() {
		return numberDisIns;
	}

	public void setNumberDisIns(Long numberDisIns) {
		this.numberDisIns = numberDisIns;
	}

	private Long numberDisApr;

	@javax.persistence.Column(name = "NR_DIS_APR")
	public Long getNumberDisApr() {
		return numberDisApr;
	}

	public void setNumberDisApr(Long numberDisApr) {
		this.numberDisApr = numberDisApr;
	}

	private Long numberDisRep;

	@javax.persistence.Column(name = "NR_DIS_REP")
	public Long getNumberDisRep() {
		return numberDisRep;
	}

	public void setNumberDisRep(Long numberDisRep) {
		this.numberDisRep = numberDisRep;
	}

	/**
	 * Credits are held as Double, unlike Inscri's BigDecimal grade, so sums of these values can
	 * carry binary rounding error.
	 */
	private Double numberCreEur;

	@javax.persistence.Column(name = "NR_CRE_EUR")
	public Double getNumberCreEur() {
		return numberCreEur;
	}

	public void setNumberCreEur(Double numberCreEur) {
		this.numberCreEur = numberCreEur;
	}

	private Double numberCreEurIns;

	@javax.persistence.Column(name = "NR_CRE_EUR_INS")
	public Double getNumberCreEurIns() {
		return numberCreEurIns;
	}

	public void setNumberCreEurIns(Double numberCreEurIns) {
		this.numberCreEurIns = numberCreEurIns;
	}

	private Double numberCreEurApr;

	@javax.persistence.Column(name = "NR_CRE_EUR_APR")
	public Double getNumberCreEurApr() {
		return numberCreEurApr;
	}

	public void setNumberCreEurApr(Double numberCreEurApr) {
		this.numberCreEurApr = numberCreEurApr;
	}

	private Double numberCreEurRep;

	@javax.persistence.Column(name = "NR_CRE_EUR_REP")
	public Double getNumberCreEurRep() {
		return numberCreEurRep;
	}

	public void setNumberCreEurRep(Double numberCreEurRep) {
		this.numberCreEurRep = numberCreEurRep;
	}

	/**
	 * Read-only join on CD_PESPECIAL, which this class maps nowhere else, so the special plan is
	 * only ever read from the row.
	 */
	private PlanoEspecial planoEspecial;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_PESPECIAL", insertable = false, updatable = false)
	public PlanoEspecial getPlanoEspecial() {
		return planoEspecial;
	}

	public void setPlanoEspecial(PlanoEspecial planoEspecial) {
		this.planoEspecial = planoEspecial;
	}

	/**
	 * Same read-only pattern for CD_REGIME: the value comes from the database and
	 * setTableRegimeFreq does not persist.
	 */
	private TableRegimeFreq tableRegimeFreq;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_REGIME", insertable = false, updatable = false)
	public TableRegimeFreq getTableRegimeFreq() {
		return tableRegimeFreq;
	}

	public void setTableRegimeFreq(TableRegimeFreq tableRegimeFreq) {
		this.tableRegimeFreq = tableRegimeFreq;
	}

	/**
	 * CD_REGIME_ESTUDO is only read through this association; this class has no writable mapping
	 * of it.
	 */
	private TableRegimesEstudo tableRegimesEstudo;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_REGIME_ESTUDO", insertable = false, updatable = false)
	public TableRegimesEstudo getTableRegimesEstudo() {
		return tableRegimesEstudo;
	}

	public void setTableRegimesEstudo(TableRegimesEstudo tableRegimesEstudo) {
		this.tableRegimesEstudo = tableRegimesEstudo;
	}

	/**
	 * CD_REGIME_ALUNO is only read through this association; this class has no writable mapping of
	 * it.
	 */
	private RegimesAluno regimesAluno;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_REGIME_ALUNO", insertable = false, updatable = false)
	public RegimesAluno getRegimesAluno() {
		return regimesAluno;
	}

	public void setRegimesAluno(RegimesAluno regimesAluno) {
		this.regimesAluno = regimesAluno;
	}

	/**
	 * CD_LECTIVO is also the first key column, so this link is read-only and always follows the
	 * key's lective year.
	 */
	private TableLectivo tableLectivo;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}


	/**
	 * The key of the plan branch of this record.
	 */
	@javax.persistence.Transient
	public RamosId getRamosId() {
		// Returns null when no branch is loaded or set; otherwise it delegates to the Ramos
		// object, whose lazy state decides whether a load happens. @Transient keeps this out of
		// the mapping.
		return getRamos() == null ? null : getRamos().getId();
	}

}
