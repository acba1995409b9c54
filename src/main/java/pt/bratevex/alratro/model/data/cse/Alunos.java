/*
 * Maps a row of CSE.T_ALUNOS: a student within a course, keyed by the embedded AlunosId, with a
 * separate idAluno, the link to an Individuo, grades, dates, and situation and qualification
 * codes. Several relations share columns with the key or with scalar properties and are mapped
 * read-only, so the key or the scalar value is what gets stored. The three collections are inverse
 * sides, owned by Mestrados, Histalun and Contascorrentes through their alunos property. FK chains
 * paths into the key and every related entity, and getDataSetInstance fetches the dataset from
 * ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;

/**
 * A student of a course, with its unique id and the individual it belongs to.
 */
@Entity
@Table(name = "T_ALUNOS", schema = "CSE")
public class Alunos extends AbstractBeanAttributes {

	public static class Fields {
		public static final String IDALUNO = "idAluno";
		public static final String IDINDIVIDUO = "idIndividuo";

		public static String[] values() {
			return new String[] { IDALUNO, IDINDIVIDUO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Leads into the embedded key, so the key's own properties are named under "id".
		 */
		public AlunosId.FK id() {
			return new AlunosId.FK(buildPath("id"));
		}

		public String IDALUNO() {
			return buildPath(Fields.IDALUNO);
		}

		public String IDINDIVIDUO() {
			return buildPath(Fields.IDINDIVIDUO);
		}

		public TableSitalu.FK tableSitaluByCdSituaFin() {
			return new TableSitalu.FK(buildPath("tableSitaluByCdSituaFin"));
		}

		public Cursos.FK cursos() {
			return new Cursos.FK(buildPath("cursos"));
		}

		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}

		/**
		 * Collection properties chain the same way as single relations, passing the path for the
		 * set to the element type's FK.
		 */
		public Mestrados.FK mestradoses() {
			return new Mestrados.FK(buildPath("mestradoses"));
		}

		public Histalun.FK histaluns() {
			return new Histalun.FK(buildPath("histaluns"));
		}

		public Contascorrentes.FK contascorrenteses() {
			return new Contascorrentes.FK(buildPath("contascorrenteses"));
		}

		public TableQualita.FK tableQualitaByCdQualitaFin() {
			return new TableQualita.FK(buildPath("tableQualitaByCdQualitaFin"));
		}

		public TableQualita.FK tableQualitaByCdQualitaPar() {
			return new TableQualita.FK(buildPath("tableQualitaByCdQualitaPar"));
		}

		public TableSitalu.FK tableSitaluByCdSituaPar() {
			return new TableSitalu.FK(buildPath("tableSitaluByCdSituaPar"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Alunos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Alunos.class);
	}

	private AlunosId id;

	private Long idAluno;

	private Long idIndividuo;

	private Cursos cursos;

	private Individuo individuo;

	private TableSitalu tableSitaluByCdSituaFin;

	/**
	 * getCursosId reads the course code from this key. The cursos relation over CD_CURSO is
	 * read-only, so the key is what sets the course when a row is written.
	 */
	@EmbeddedId
	public AlunosId getId() {
		return id;
	}

	public void setId(AlunosId id) {
		this.id = id;
	}

	/**
	 * ID_ALUNO is a plain column separate from the embedded key. Nothing here generates it, so it
	 * holds whatever the caller sets.
	 */
	@Column(name = "ID_ALUNO")
	public Long getIdAluno() {
		return idAluno;
	}

	public void setIdAluno(Long idAluno) {
		this.idAluno = idAluno;
	}

	private String numberCartao;

	/**
	 * The number of the student's card.
	 */
	@Column(name = "NR_CARTAO")
	public String getNumberCartao() {
		return numberCartao;
	}

	public void setNumberCartao(String numberCartao) {
		this.numberCartao = numberCartao;
	}

	/** The same value as getIdIndividuo, under the name some callers use. */
	@javax.persistence.Transient
	public Long getIndividuoId() {
		// Transient, so it adds no column; it returns null whenever idIndividuo is null.
		return getIdIndividuo();
	}

	/**
	 * This column is written only through idIndividuo. The individuo relation over ID_INDIVIDUO is
	 * read-only, so setIndividuo alone leaves the stored link unchanged.
	 */
	@Column(name = "ID_INDIVIDUO")
	public Long getIdIndividuo() {
		return idIndividuo;
	}

	public void setIdIndividuo(Long idIndividuo) {
		this.idIndividuo = idIndividuo;
	}

	/**
	 * Read-only over CD_CURSO: the stored course comes from the key, and this relation only loads
	 * the Cursos row lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	public Cursos getCursos() {
		return cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDIVIDUO", insertable = false, updatable = false)
	public Individuo getIndividuo() {
		return individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	/**
	 * The only writable relation among the situation and qualification codes:
	 * setTableSitaluByCdSituaFin decides CD_SITUA_FIN, while CD_SITUA_PAR and both qualification
	 * columns below are read-only.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_SITUA_FIN")
	public TableSitalu getTableSitaluByCdSituaFin() {
		return tableSitaluByCdSituaFin;
	}

	public void setTableSitaluByCdSituaFin(TableSitalu tableSitaluByCdSituaFin) {
		this.tableSitaluByCdSituaFin = tableSitaluByCdSituaFin;
	}

	/**
	 * Starts as an empty HashSet, so the getter of a new instance returns an empty set rather than
	 * null until a setter passes null.
	 */
	private java.util.Set<Mestrados> mestradoses = new java.util.HashSet<Mestrados>(0);

	/**
	 * mappedBy makes Mestrados.alunos the owning side, so adding to this set stores nothing. The
	 * link is saved by setting alunos on the Mestrados record.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "alunos")
	public java.util.Set<Mestrados> getMestradoses() {
		return mestradoses;
	}

	public void setMestradoses(java.util.Set<Mestrados> mestradoses) {
		this.mestradoses = mestradoses;
	}

	/**
	 * The course code of the student's key.
	 */
	@javax.persistence.Transient
	public Long getCursosId() {
		// Returns null when no key is set instead of throwing, for example on a newly built Alunos
		// before setId is called.
		return id == null ? null : id.getCodeCurso();
	}

	private java.util.Set<Histalun> histaluns = new java.util.HashSet<Histalun>(0);

	private java.util.Set<Contascorrentes> contascorrenteses = new java.util.HashSet<Contascorrentes>(0);

	/**
	 * The student's yearly history records.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "alunos")
	public java.util.Set<Histalun> getHistaluns() {
		return histaluns;
	}

	public void setHistaluns(java.util.Set<Histalun> histaluns) {
		this.histaluns = histaluns;
	}

	/**
	 * An inverse side like mestradoses: the alunos property of the Contascorrentes record holds
	 * the stored link.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "alunos")
	public java.util.Set<Contascorrentes> getContascorrenteses() {
		return contascorrenteses;
	}

	public void setContascorrenteses(java.util.Set<Contascorrentes> contascorrenteses) {
		this.contascorrenteses = contascorrenteses;
	}


	private Double numberNotFin;

	/**
	 * Double, unlike the BigDecimal numberNotEst, so arithmetic on it is binary floating point;
	 * for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	@javax.persistence.Column(name = "NR_NOT_FIN")
	public Double getNumberNotFin() {
		return numberNotFin;
	}

	public void setNumberNotFin(Double numberNotFin) {
		this.numberNotFin = numberNotFin;
	}

	private Double numberNotPar;

	@javax.persistence.Column(name = "NR_NOT_PAR")
	public Double getNumberNotPar() {
		return numberNotPar;
	}

	public void setNumberNotPar(Double numberNotPar) {
		this.numberNotPar = numberNotPar;
	}

	private java.util.Date dateNotFin;

	@javax.persistence.Column(name = "DT_NOT_FIN")
	public java.util.Date getDateNotFin() {
		return dateNotFin;
	}

	public void setDateNotFin(java.util.Date dateNotFin) {
		this.dateNotFin = dateNotFin;
	}

	private java.util.Date dateNotPar;

	@javax.persistence.Column(name = "DT_NOT_PAR")
	public java.util.Date getDateNotPar() {
		return dateNotPar;
	}

	public void setDateNotPar(java.util.Date dateNotPar) {
		this.dateNotPar = dateNotPar;
	}

	private TableQualita tableQualitaByCdQualitaFin;

	/**
	 * Read-only over CD_QUALITA_FIN: the setter updates only the loaded object, and the stored
	 * code stays whatever the row already holds.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_QUALITA_FIN", insertable = false, updatable = false)
	public TableQualita getTableQualitaByCdQualitaFin() {
		return tableQualitaByCdQualitaFin;
	}

	public void setTableQualitaByCdQualitaFin(TableQualita tableQualitaByCdQualitaFin) {
		this.tableQualitaByCdQualitaFin = tableQualitaByCdQualitaFin;
	}

	private TableQualita tableQualitaByCdQualitaPar;

	/**
	 * Read-only like the relation above; this class never writes CD_QUALITA_PAR.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_QUALITA_PAR", insertable = false, updatable = false)
	public TableQualita getTableQualitaByCdQualitaPar() {
		return tableQualitaByCdQualitaPar;
	}

	public void setTableQualitaByCdQualitaPar(TableQualita tableQualitaByCdQualitaPar) {
		this.tableQualitaByCdQualitaPar = tableQualitaByCdQualitaPar;
	}

	private TableSitalu tableSitaluByCdSituaPar;

	/**
	 * Read-only over CD_SITUA_PAR, unlike CD_SITUA_FIN, so this code is loaded here but never
	 * written from this class.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_SITUA_PAR", insertable = false, updatable = false)
	public TableSitalu getTableSitaluByCdSituaPar() {
		return tableSitaluByCdSituaPar;
	}

	public void setTableSitaluByCdSituaPar(TableSitalu tableSitaluByCdSituaPar) {
		this.tableSitaluByCdSituaPar = tableSitaluByCdSituaPar;
	}

	private java.math.BigDecimal numberNotEst;

	@javax.persistence.Column(name = "NR_NOT_EST")
	public java.math.BigDecimal getNumberNotEst() {
		return numberNotEst;
	}

	public void setNumberNotEst(java.math.BigDecimal numberNotEst) {
		this.numberNotEst = numberNotEst;
	}

	private java.util.Date dateNotEst;

	/**
	 * TIMESTAMP keeps the time of day alongside the date.
	 */
	@javax.persistence.Column(name = "DT_NOT_EST")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getDateNotEst() {
		return dateNotEst;
	}

	public void setDateNotEst(java.util.Date dateNotEst) {
		this.dateNotEst = dateNotEst;
	}

}
