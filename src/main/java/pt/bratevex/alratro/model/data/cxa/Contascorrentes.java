/*
 * Maps a current account of CXA.T_CONTASCORRENTES, keyed by its account number. The owner is
 * recorded as plain codes (course and student, lective year and candidate, entity, individual,
 * funcionário) plus the ccType letter. Each code or code pair also has a lazy read-only link over
 * the same columns, so only the plain setters change what is stored. Transient getters rebuild the
 * student and candidate keys from those codes, and the lazy pedidoRefmbs set is the inverse side
 * of PedidoRefmb's contascorrentes link. Fields and FK give property names and query paths, and
 * getDataSetInstance returns ALRATROFactory's data set.
 */
package pt.bratevex.alratro.model.data.cxa;

import pt.bratevex.alratro.model.data.csp.Funcionarios;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A current account, owned by a student, a candidate, an entity or an individual.
 */
@Entity
@Table(name = "T_CONTASCORRENTES", schema = "CXA")
public class Contascorrentes extends AbstractBeanAttributes {

	/**
	 * Each constant must match a bean property name. values() returns the nine names in a new
	 * array; codeEstado is not among them.
	 */
	public static class Fields {
		public static final String NUMBERCONTA = "numberConta";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODECANDIDATO = "codeCandidato";
		public static final String CODEENTIDAD = "codeEntidad";
		public static final String IDINDIVIDUO = "idIndividuo";
		public static final String CCTYPE = "ccType";
		public static final String FUNCIONARIOSID = "funcionariosId";

		public static String[] values() {
			return new String[] { NUMBERCONTA, CODECURSO, CODEALUNO, CODELECTIVO, CODECANDIDATO, CODEENTIDAD, IDINDIVIDUO, CCTYPE, FUNCIONARIOSID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String NUMBERCONTA() {
			return buildPath(Fields.NUMBERCONTA);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODECANDIDATO() {
			return buildPath(Fields.CODECANDIDATO);
		}

		public String CODEENTIDAD() {
			return buildPath(Fields.CODEENTIDAD);
		}

		public String FUNCIONARIOSID() {
			return buildPath(Fields.FUNCIONARIOSID);
		}

		public String CCTYPE() {
			return buildPath(Fields.CCTYPE);
		}

		public String IDINDIVIDUO() {
			return buildPath(Fields.IDINDIVIDUO);
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}

		public Candidatos.FK candidatos() {
			return new Candidatos.FK(buildPath("candidatos"));
		}

		public TableEntidades.FK tableEntidades() {
			return new TableEntidades.FK(buildPath("tableEntidades"));
		}

		public pt.bratevex.alratro.model.data.csp.Funcionarios.FK funcionarios() {
			return new pt.bratevex.alratro.model.data.csp.Funcionarios.FK(buildPath("funcionarios"));
		}

		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}

		/**
		 * Returns a plain path string rather than an FK, so no further chaining into PedidoRefmb
		 * is offered here.
		 */
		public String pedidoRefmbs() {
			return buildPath("pedidoRefmbs");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Contascorrentes> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Contascorrentes.class);
	}

	private Long numberConta;

	private Long codeCurso;

	private Long codeAluno;

	private String codeLectivo;

	private Long codeCandidato;

	private Long codeEntidad;

	private Long idIndividuo;

	private String ccType;

	private Long funcionariosId;

	private Alunos alunos;

	private Candidatos candidatos;

	private TableEntidades tableEntidades;

	private Individuo individuo;

	/**
	 * Starts as an empty HashSet, so a new account returns an empty set rather than null. Once the
	 * account is loaded, Hibernate supplies its own collection.
	 */
	private java.util.Set<PedidoRefmb> pedidoRefmbs = new java.util.HashSet<PedidoRefmb>();

	/**
	 * The account number is set by the caller; no generator is declared.
	 */
	@Id
	@Column(name = "NR_CONTA", nullable = false)
	public Long getNumberConta() {
		return numberConta;
	}

	public void setNumberConta(Long numberConta) {
		this.numberConta = numberConta;
	}

	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_ALUNO")
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	@Column(name = "CD_LECTIVO")
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_CANDIDATO")
	public Long getCodeCandidato() {
		return codeCandidato;
	}

	public void setCodeCandidato(Long codeCandidato) {
		this.codeCandidato = codeCandidato;
	}

	@Column(name = "CD_ENTIDAD")
	public Long getCodeEntidad() {
		return codeEntidad;
	}

	public void setCodeEntidad(Long codeEntidad) {
		this.codeEntidad = codeEntidad;
	}

	@Column(name = "ID_INDIVIDUO")
	public Long getIdIndividuo() {
		return idIndividuo;
	}

	public void setIdIndividuo(Long idIndividuo) {
		this.idIndividuo = idIndividuo;
	}

	/**
	 * Joins on CD_CURSO and CD_ALUNO together. Both columns are written by codeCurso and
	 * codeAluno, so setAlunos alone changes nothing that is stored.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
		@JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}

	/**
	 * Joins on CD_LECTIVO and CD_CANDIDATO, which codeLectivo and codeCandidato write; like the
	 * other links, this one is read-only.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
		@JoinColumn(name = "CD_CANDIDATO", referencedColumnName = "CD_CANDIDATO", insertable = false, updatable = false) })
	public Candidatos getCandidatos() {
		return candidatos;
	}

	public void setCandidatos(Candidatos candidatos) {
		this.candidatos = candidatos;
	}

	/**
	 * Read-only over CD_ENTIDAD, which codeEntidad writes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_ENTIDAD", insertable = false, updatable = false)
	public TableEntidades getTableEntidades() {
		return tableEntidades;
	}

	public void setTableEntidades(TableEntidades tableEntidades) {
		this.tableEntidades = tableEntidades;
	}

	/**
	 * Read-only over ID_INDIVIDUO, which idIndividuo writes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDIVIDUO", insertable = false, updatable = false)
	public Individuo getIndividuo() {
		return individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	/** The code of the owning funcionário (accounts of kind "F" and "D"). */
	@Column(name = "CD_FUNCIONARIO")
	public Long getFuncionariosId() {
		return funcionariosId;
	}

	public void setFuncionariosId(Long funcionariosId) {
		this.funcionariosId = funcionariosId;
	}

	/** The kind of account (student, candidate, entity, individual). */
	@Column(name = "CC_TYPE")
	@pt.bratevex.utils.config.annotations.ConfigLOVValues("A=Aluno,C=Candidato,D=Docente,E=Entidade,F=Funcionário,I=Indivíduo")
	public String getCcType() {
		// The LOV annotation lists the letters A, C, D, E, F and I. The setter stores any string
		// without checking it against them.
		return ccType;
	}

	public void setCcType(String ccType) {
		this.ccType = ccType;
	}

	private String codeEstado;

	/** The account's state ("F": closed). */
	@Column(name = "CD_ESTADO", length = 1)
	@pt.bratevex.utils.config.annotations.ConfigLOVValues("A=Aberta,F=Fechada")
	public String getCodeEstado() {
		// Declared one character long; the LOV lists A and F.
		return codeEstado;
	}

	public void setCodeEstado(String codeEstado) {
		this.codeEstado = codeEstado;
	}

	/** The key of the account's student (course and student codes). */
	@Transient
	public pt.bratevex.alratro.model.data.cse.AlunosId getAlunosId() {
		// Builds a new key on every call from the current codes, even when both are null. So an
		// account with no student still yields a non-null AlunosId.
		return new pt.bratevex.alratro.model.data.cse.AlunosId(getCodeCurso(), getCodeAluno());
	}

	/** The key of the account's candidate (academic year and candidate codes). */
	@Transient
	public pt.bratevex.alratro.model.data.css.CandidatosId getCandidatosId() {
		// Works like getAlunosId, from the lective year and candidate codes; the result is never
		// null.
		return new pt.bratevex.alratro.model.data.css.CandidatosId(getCodeLectivo(), getCodeCandidato());
	}

	/** The owning individual's id (the value of {@link #getIdIndividuo()}). */
	@Transient
	public Long getIndividuoId() {
		// Transient, so this second getter does not map ID_INDIVIDUO again.
		return idIndividuo;
	}

	private Funcionarios funcionarios;

	/**
	 * Read-only over CD_FUNCIONARIO, which funcionariosId writes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO", insertable = false, updatable = false)
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	/** The account's requests for MB references. */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "contascorrentes")
	public java.util.Set<PedidoRefmb> getPedidoRefmbs() {
		// This is the inverse side: PedidoRefmb's contascorrentes property owns the join. Adding
		// to or removing from this set writes nothing unless each PedidoRefmb's own link is also
		// set.
		return pedidoRefmbs;
	}

	public void setPedidoRefmbs(java.util.Set<PedidoRefmb> pedidoRefmbs) {
		this.pedidoRefmbs = pedidoRefmbs;
	}

}
