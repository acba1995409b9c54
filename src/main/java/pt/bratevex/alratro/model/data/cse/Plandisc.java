/*
 * Maps one row of CSE.T_PLANDISC, a unit within a study plan's branch, to a JPA entity keyed by
 * the embedded PlandiscId. Plain columns carry credits, hours, absence limits and flags, most of
 * them as text or single characters as stored. Lazy many-to-one links reach the unit, group,
 * structure, branch, unit type and language rows, and two lazy sets reach the attribution rows and
 * the unit's scientific areas. FK builds query paths from FK() down through the linked types' own
 * FK classes, and getDataSetInstance returns the factory's dataset for this class.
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
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A curricular unit of a study plan's branch; an option group's unit names its group.
 */
@Entity
@Table(name = "T_PLANDISC", schema = "CSE")
public class Plandisc extends AbstractBeanAttributes {

	/**
	 * Each string method returns buildPath of one property name. Each relation method passes its
	 * own path into the linked type's FK, so the next names build on it; for example FK().ramos()
	 * continues with Ramos paths under "ramos". Only some properties have a method here, and the
	 * rest, such as ciclo or hourTeorica, have to be named by string.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public PlandiscId.FK id() {
			return new PlandiscId.FK(buildPath("id"));
		}

		public String TABLEESTRUTURADISCIPID() {
			return buildPath("tableEstruturaDiscipId");
		}

		public String HOURTOTALTRABALHO() {
			return buildPath("hourTotalTrabalho");
		}

		public String NUMBERCREEUR() {
			return buildPath("numberCreEur");
		}

		public String CODEOBRIGAT() {
			return buildPath("codeObrigat");
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}

		public TableGrupos.FK tableGrupos() {
			return new TableGrupos.FK(buildPath("tableGrupos"));
		}

		public TableEstruturaDiscip.FK tableEstruturaDiscip() {
			return new TableEstruturaDiscip.FK(buildPath("tableEstruturaDiscip"));
		}

		public String CODEDURINSCRICAO() {
			return buildPath("codeDurInscricao");
		}

		public String CODEACTIVA() {
			return buildPath("codeActiva");
		}

		public String PUBLICO() {
			return buildPath("publico");
		}

		public String CODEESTAGIO() {
			return buildPath("codeEstagio");
		}

		public String CODEPROJECTO() {
			return buildPath("codeProjecto");
		}

		public String TESEDISSERTACAO() {
			return buildPath("teseDissertacao");
		}

		public Ramos.FK ramos() {
			return new Ramos.FK(buildPath("ramos"));
		}

		public PlandiscAtrib.FK plandiscAtribs() {
			return new PlandiscAtrib.FK(buildPath("plandiscAtribs"));
		}

		public TableTipdis.FK tableTipdis() {
			return new TableTipdis.FK(buildPath("tableTipdis"));
		}

		public Disarea.FK disareas() {
			return new Disarea.FK(buildPath("disareas"));
		}

		public pt.bratevex.alratro.model.data.alratro.IdiomasDic.FK idiomasDic() {
			return new pt.bratevex.alratro.model.data.alratro.IdiomasDic.FK(buildPath("idiomasDic"));
		}
	}

	/**
	 * Each call returns a new root builder made with a null prefix.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Plandisc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Plandisc.class);
	}

	/**
	 * The composite key. getTableDiscipId reads the unit code from it, so the unit is chosen here
	 * and not through tableDiscip.
	 */
	private PlandiscId id;

	/**
	 * Writable mapping of ESTRUTURA_DISCIP. tableEstruturaDiscip maps the same column read-only,
	 * so the structure is changed by setting this string, not the relation.
	 */
	private String tableEstruturaDiscipId;

	/**
	 * Hours are kept as text, as are the other hour and absence-limit columns below, so any sum or
	 * comparison has to parse them first.
	 */
	private String hourTotalTrabalho;

	private java.math.BigDecimal numberCreEur;

	private String codeObrigat;

	private TableDiscip tableDiscip;

	private TableGrupos tableGrupos;

	private TableEstruturaDiscip tableEstruturaDiscip;

	@EmbeddedId
	public PlandiscId getId() {
		return id;
	}

	public void setId(PlandiscId id) {
		this.id = id;
	}

	@Column(name = "ESTRUTURA_DISCIP")
	public String getTableEstruturaDiscipId() {
		return tableEstruturaDiscipId;
	}

	public void setTableEstruturaDiscipId(String tableEstruturaDiscipId) {
		this.tableEstruturaDiscipId = tableEstruturaDiscipId;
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

	@Column(name = "CD_OBRIGAT")
	public String getCodeObrigat() {
		return codeObrigat;
	}

	public void setCodeObrigat(String codeObrigat) {
		this.codeObrigat = codeObrigat;
	}

	/**
	 * Read-only on CD_DISCIP, whose value comes from the key, so this link only loads the unit's
	 * row lazily; setting it stores nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP", insertable = false, updatable = false)
	public TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

	/**
	 * Unlike the unit and structure links, this one writes CD_GRUPO, and a null group clears the
	 * column on save. tableGruposId is read from the same column only on load, so after calling
	 * this setter it holds the old code until the row is reloaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_GRUPO")
	public TableGrupos getTableGrupos() {
		return tableGrupos;
	}

	public void setTableGrupos(TableGrupos tableGrupos) {
		this.tableGrupos = tableGrupos;
	}

	/**
	 * Read-only over ESTRUTURA_DISCIP. After tableEstruturaDiscipId is changed, this link still
	 * holds the old row until reload.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ESTRUTURA_DISCIP", insertable = false, updatable = false)
	public TableEstruturaDiscip getTableEstruturaDiscip() {
		return tableEstruturaDiscip;
	}

	public void setTableEstruturaDiscip(TableEstruturaDiscip tableEstruturaDiscip) {
		this.tableEstruturaDiscip = tableEstruturaDiscip;
	}

	/**
	 * Takes the unit code from the key instead of the lazy link, so nothing is loaded; null when
	 * no key is set.
	 */
	@Transient
	public Long getTableDiscipId() {
		return id == null ? null : id.getCodeDiscip();
	}

	private Long tableGruposId;

	/** The code of the UC's option group (its column, read-only beside the relation). */
	@Column(name = "CD_GRUPO", insertable = false, updatable = false)
	public Long getTableGruposId() {
		return tableGruposId;
	}

	public void setTableGruposId(Long tableGruposId) {
		this.tableGruposId = tableGruposId;
	}

	private String codeActiva;

	@Column(name = "CD_ACTIVA")
	public String getCodeActiva() {
		return codeActiva;
	}

	public void setCodeActiva(String codeActiva) {
		this.codeActiva = codeActiva;
	}

	private String publico;

	@Column(name = "PUBLICO")
	public String getPublico() {
		return publico;
	}

	public void setPublico(String publico) {
		this.publico = publico;
	}

	private Character codeEstagio;

	@Column(name = "CD_ESTAGIO")
	public Character getCodeEstagio() {
		return codeEstagio;
	}

	public void setCodeEstagio(Character codeEstagio) {
		this.codeEstagio = codeEstagio;
	}

	private String codeEstagioTipo;

	@Column(name = "CD_ESTAGIO_TIPO")
	public String getCodeEstagioTipo() {
		return codeEstagioTipo;
	}

	public void setCodeEstagioTipo(String codeEstagioTipo) {
		this.codeEstagioTipo = codeEstagioTipo;
	}

	private String codeProjecto;

	@Column(name = "CD_PROJECTO")
	public String getCodeProjecto() {
		return codeProjecto;
	}

	public void setCodeProjecto(String codeProjecto) {
		this.codeProjecto = codeProjecto;
	}

	private String teseDissertacao;

	@Column(name = "TESE_DISSERTACAO")
	public String getTeseDissertacao() {
		return teseDissertacao;
	}

	public void setTeseDissertacao(String teseDissertacao) {
		this.teseDissertacao = teseDissertacao;
	}

	/**
	 * Reached through the course, plan and branch columns that the annotations on getRamos mark
	 * read-only.
	 */
	private Ramos ramos;

	/**
	 * Because every join column is read-only, the branch always follows the row's own course, plan
	 * and branch codes, and setting another Ramos stores nothing. The foreign key named "none",
	 * also used on the type and language links, tells Hibernate's schema export not to create that
	 * constraint.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_RAMO", referencedColumnName = "CD_RAMO", insertable = false, updatable = false) })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public Ramos getRamos() {
		return ramos;
	}

	public void setRamos(Ramos ramos) {
		this.ramos = ramos;
	}

	/**
	 * Inverse side: PlandiscAtrib.plandisc owns the link through mappedBy, so adding to or
	 * removing from this set writes nothing. The set starts empty so it can be iterated before any
	 * load.
	 */
	private java.util.Set<PlandiscAtrib> plandiscAtribs = new java.util.HashSet<PlandiscAtrib>();

	@javax.persistence.OneToMany(fetch = FetchType.LAZY, mappedBy = "plandisc")
	public java.util.Set<PlandiscAtrib> getPlandiscAtribs() {
		return plandiscAtribs;
	}

	public void setPlandiscAtribs(java.util.Set<PlandiscAtrib> plandiscAtribs) {
		this.plandiscAtribs = plandiscAtribs;
	}

	private TableTipdis tableTipdis;

	/**
	 * CD_TIPDIS has no separate field here, so its stored value is written only through this link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_TIPDIS")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableTipdis getTableTipdis() {
		return tableTipdis;
	}

	public void setTableTipdis(TableTipdis tableTipdis) {
		this.tableTipdis = tableTipdis;
	}

	private pt.bratevex.alratro.model.data.alratro.IdiomasDic idiomasDic;

	/**
	 * CD_IDIOMA is likewise written only through this link. The language type comes from the
	 * alratro data package rather than cse.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_IDIOMA")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.alratro.IdiomasDic getIdiomasDic() {
		return idiomasDic;
	}

	public void setIdiomasDic(pt.bratevex.alratro.model.data.alratro.IdiomasDic idiomasDic) {
		this.idiomasDic = idiomasDic;
	}

	/**
	 * Starts empty. The mapping has no mappedBy, so this side owns the link. Each join row pairs
	 * this unit's course, plan, branch and unit columns with the four key columns of one Disarea,
	 * and the area's course, plan and unit columns are renamed AREA_ so they don't clash with this
	 * unit's own.
	 */
	private java.util.Set<Disarea> disareas = new java.util.HashSet<Disarea>();

	/**
	 * The unit's areas in its plan: T_DISAREA holds them by course, plan and unit, for every branch, so
	 * they are reached through the view PLANDISC_DISAREA (alratro-synonyms.sql) that pairs them.
	 */
	@javax.persistence.ManyToMany(fetch = FetchType.LAZY)
	@javax.persistence.JoinTable(name = "PLANDISC_DISAREA", schema = "CSE", joinColumns = { @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO"),
			@JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO"), @JoinColumn(name = "CD_RAMO", referencedColumnName = "CD_RAMO"),
			@JoinColumn(name = "CD_DISCIP", referencedColumnName = "CD_DISCIP") }, inverseJoinColumns = { @JoinColumn(name = "AREA_CURSO", referencedColumnName = "CD_CURSO"),
			@JoinColumn(name = "AREA_PLANO", referencedColumnName = "CD_PLANO"), @JoinColumn(name = "AREA_DISCIP", referencedColumnName = "CD_DISCIP"),
			@JoinColumn(name = "CD_AREA", referencedColumnName = "CD_AREA") })
	@org.hibernate.annotations.ForeignKey(name = "none", inverseName = "none")
	public java.util.Set<Disarea> getDisareas() {
		return disareas;
	}

	public void setDisareas(java.util.Set<Disarea> disareas) {
		this.disareas = disareas;
	}

	private Long ciclo;

	@Column(name = "CICLO")
	public Long getCiclo() {
		return ciclo;
	}

	public void setCiclo(Long ciclo) {
		this.ciclo = ciclo;
	}

	private Long numberMaxIns;

	@Column(name = "NR_MAX_INS")
	public Long getNumberMaxIns() {
		return numberMaxIns;
	}

	public void setNumberMaxIns(Long numberMaxIns) {
		this.numberMaxIns = numberMaxIns;
	}

	private String codeAdianta;

	@Column(name = "CD_ADIANTA")
	public String getCodeAdianta() {
		return codeAdianta;
	}

	public void setCodeAdianta(String codeAdianta) {
		this.codeAdianta = codeAdianta;
	}

	private String codeNuclear;

	@Column(name = "CD_NUCLEAR")
	public String getCodeNuclear() {
		return codeNuclear;
	}

	public void setCodeNuclear(String codeNuclear) {
		this.codeNuclear = codeNuclear;
	}

	private String codeDurInscricao;

	@Column(name = "CD_DUR_INSCRICAO")
	public String getCodeDurInscricao() {
		return codeDurInscricao;
	}

	public void setCodeDurInscricao(String codeDurInscricao) {
		this.codeDurInscricao = codeDurInscricao;
	}

	/**
	 * BigDecimal keeps the stored decimal exactly, as numberCreEur and numberCredito do, while
	 * hour values stay text.
	 */
	private java.math.BigDecimal numberCoefici;

	@Column(name = "NR_COEFICI")
	public java.math.BigDecimal getNumberCoefici() {
		return numberCoefici;
	}

	public void setNumberCoefici(java.math.BigDecimal numberCoefici) {
		this.numberCoefici = numberCoefici;
	}

	private java.math.BigDecimal numberCredito;

	@Column(name = "NR_CREDITO")
	public java.math.BigDecimal getNumberCredito() {
		return numberCredito;
	}

	public void setNumberCredito(java.math.BigDecimal numberCredito) {
		this.numberCredito = numberCredito;
	}

	private String homePage;

	@Column(name = "HOME_PAGE")
	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	/**
	 * First of a run of hour columns, one for each kind of session from hourTeorica to
	 * hourLaborat, followed by hourTotalContacto, hourTotalDedicadas and hourMaxFal. All are plain
	 * strings, and the entity derives no total from the parts.
	 */
	private String hourTeorica;

	@Column(name = "HR_TEORICA")
	public String getHourTeorica() {
		return hourTeorica;
	}

	public void setHourTeorica(String hourTeorica) {
		this.hourTeorica = hourTeorica;
	}

	private String hourTeoPra;

	@Column(name = "HR_TEO_PRA")
	public String getHourTeoPra() {
		return hourTeoPra;
	}

	public void setHourTeoPra(String hourTeoPra) {
		this.hourTeoPra = hourTeoPra;
	}

	private String hourPratica;

	@Column(name = "HR_PRATICA")
	public String getHourPratica() {
		return hourPratica;
	}

	public void setHourPratica(String hourPratica) {
		this.hourPratica = hourPratica;
	}

	private String hourCampo;

	@Column(name = "HR_CAMPO")
	public String getHourCampo() {
		return hourCampo;
	}

	public void setHourCampo(String hourCampo) {
		this.hourCampo = hourCampo;
	}

	private String hourSeminar;

	@Column(name = "HR_SEMINAR")
	public String getHourSeminar() {
		return hourSeminar;
	}

	public void setHourSeminar(String hourSeminar) {
		this.hourSeminar = hourSeminar;
	}

	private String hourEstagio;

	@Column(name = "HR_ESTAGIO")
	public String getHourEstagio() {
		return hourEstagio;
	}

	public void setHourEstagio(String hourEstagio) {
		this.hourEstagio = hourEstagio;
	}

	private String hourOrientacao;

	@Column(name = "HR_ORIENTACAO")
	public String getHourOrientacao() {
		return hourOrientacao;
	}

	public void setHourOrientacao(String hourOrientacao) {
		this.hourOrientacao = hourOrientacao;
	}

	private String hourOutra;

	@Column(name = "HR_OUTRA")
	public String getHourOutra() {
		return hourOutra;
	}

	public void setHourOutra(String hourOutra) {
		this.hourOutra = hourOutra;
	}

	private String hourLaborat;

	@Column(name = "HR_LABORAT")
	public String getHourLaborat() {
		return hourLaborat;
	}

	public void setHourLaborat(String hourLaborat) {
		this.hourLaborat = hourLaborat;
	}

	private String hourTotalContacto;

	@Column(name = "HR_TOT_CONTACTO")
	public String getHourTotalContacto() {
		return hourTotalContacto;
	}

	public void setHourTotalContacto(String hourTotalContacto) {
		this.hourTotalContacto = hourTotalContacto;
	}

	private String hourTotalDedicadas;

	@Column(name = "HR_TOT_DEDICADAS")
	public String getHourTotalDedicadas() {
		return hourTotalDedicadas;
	}

	public void setHourTotalDedicadas(String hourTotalDedicadas) {
		this.hourTotalDedicadas = hourTotalDedicadas;
	}

	private String hourMaxFal;

	@Column(name = "HR_MAX_FAL")
	public String getHourMaxFal() {
		return hourMaxFal;
	}

	public void setHourMaxFal(String hourMaxFal) {
		this.hourMaxFal = hourMaxFal;
	}

	/**
	 * One single-character flag for each kind of session, matched by name to the hour columns
	 * above (codeTeorica with hourTeorica, and so on). A null Character stands for an empty
	 * column.
	 */
	private Character codeTeorica;

	@Column(name = "CD_TEORICA")
	public Character getCodeTeorica() {
		return codeTeorica;
	}

	public void setCodeTeorica(Character codeTeorica) {
		this.codeTeorica = codeTeorica;
	}

	private Character codeTeoPra;

	@Column(name = "CD_TEO_PRA")
	public Character getCodeTeoPra() {
		return codeTeoPra;
	}

	public void setCodeTeoPra(Character codeTeoPra) {
		this.codeTeoPra = codeTeoPra;
	}

	private Character codePratica;

	@Column(name = "CD_PRATICA")
	public Character getCodePratica() {
		return codePratica;
	}

	public void setCodePratica(Character codePratica) {
		this.codePratica = codePratica;
	}

	private Character codeCampo;

	@Column(name = "CD_CAMPO")
	public Character getCodeCampo() {
		return codeCampo;
	}

	public void setCodeCampo(Character codeCampo) {
		this.codeCampo = codeCampo;
	}

	private Character codeSeminar;

	@Column(name = "CD_SEMINAR")
	public Character getCodeSeminar() {
		return codeSeminar;
	}

	public void setCodeSeminar(Character codeSeminar) {
		this.codeSeminar = codeSeminar;
	}

	private Character codeOrientacao;

	@Column(name = "CD_ORIENTACAO")
	public Character getCodeOrientacao() {
		return codeOrientacao;
	}

	public void setCodeOrientacao(Character codeOrientacao) {
		this.codeOrientacao = codeOrientacao;
	}

	private Character codeOutra;

	@Column(name = "CD_OUTRA")
	public Character getCodeOutra() {
		return codeOutra;
	}

	public void setCodeOutra(Character codeOutra) {
		this.codeOutra = codeOutra;
	}

	private Character codeLaborat;

	@Column(name = "CD_LABORAT")
	public Character getCodeLaborat() {
		return codeLaborat;
	}

	public void setCodeLaborat(Character codeLaborat) {
		this.codeLaborat = codeLaborat;
	}

	/**
	 * Limits for each kind of session, again text and matched by name to the hour columns. They
	 * are stored apart from hourMaxFal, and nothing here compares the two.
	 */
	private String maxFaltaTeorica;

	@Column(name = "MAX_FALTA_TEORICA")
	public String getMaxFaltaTeorica() {
		return maxFaltaTeorica;
	}

	public void setMaxFaltaTeorica(String maxFaltaTeorica) {
		this.maxFaltaTeorica = maxFaltaTeorica;
	}

	private String maxFaltaTeoPra;

	@Column(name = "MAX_FALTA_TEO_PRA")
	public String getMaxFaltaTeoPra() {
		return maxFaltaTeoPra;
	}

	public void setMaxFaltaTeoPra(String maxFaltaTeoPra) {
		this.maxFaltaTeoPra = maxFaltaTeoPra;
	}

	private String maxFaltaPratica;

	@Column(name = "MAX_FALTA_PRATICA")
	public String getMaxFaltaPratica() {
		return maxFaltaPratica;
	}

	public void setMaxFaltaPratica(String maxFaltaPratica) {
		this.maxFaltaPratica = maxFaltaPratica;
	}

	private String maxFaltaCampo;

	@Column(name = "MAX_FALTA_CAMPO")
	public String getMaxFaltaCampo() {
		return maxFaltaCampo;
	}

	public void setMaxFaltaCampo(String maxFaltaCampo) {
		this.maxFaltaCampo = maxFaltaCampo;
	}

	private String maxFaltaSeminario;

	@Column(name = "MAX_FALTA_SEMINARIO")
	public String getMaxFaltaSeminario() {
		return maxFaltaSeminario;
	}

	public void setMaxFaltaSeminario(String maxFaltaSeminario) {
		this.maxFaltaSeminario = maxFaltaSeminario;
	}

	private String maxFaltaEstagio;

	@Column(name = "MAX_FALTA_ESTAGIO")
	public String getMaxFaltaEstagio() {
		return maxFaltaEstagio;
	}

	public void setMaxFaltaEstagio(String maxFaltaEstagio) {
		this.maxFaltaEstagio = maxFaltaEstagio;
	}

	private String maxFaltaOrientacao;

	@Column(name = "MAX_FALTA_ORIENTACAO")
	public String getMaxFaltaOrientacao() {
		return maxFaltaOrientacao;
	}

	public void setMaxFaltaOrientacao(String maxFaltaOrientacao) {
		this.maxFaltaOrientacao = maxFaltaOrientacao;
	}

	private String maxFaltaLaborat;

	@Column(name = "MAX_FALTA_LABORAT")
	public String getMaxFaltaLaborat() {
		return maxFaltaLaborat;
	}

	public void setMaxFaltaLaborat(String maxFaltaLaborat) {
		this.maxFaltaLaborat = maxFaltaLaborat;
	}
}
