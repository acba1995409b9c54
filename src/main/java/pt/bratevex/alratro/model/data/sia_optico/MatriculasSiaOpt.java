/*
 * Maps an enrolment row of T_MATRICULAS_SIA_OPT, keyed by MatriculasSiaOptId, with course,
 * student, period and state codes as writable columns. The two lazy relations reuse those columns
 * read-only: preHistalun joins on lective, course and student, and tablePeriodolectivo on lective
 * and period. The transient getters build the same keys from the fields without touching the lazy
 * relations. Callers can therefore look up the related rows directly, for example through
 * PreHistalun.getInstance.
 */
package pt.bratevex.alratro.model.data.sia_optico;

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
import pt.bratevex.alratro.model.data.cse.HistalunId;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student's enrolment of a lective year: its period, its state and the student's pre-registration.
 */
@Entity
@Table(name = "T_MATRICULAS_SIA_OPT", schema = "SIA_OPTICO")
public class MatriculasSiaOpt extends AbstractBeanAttributes {

	/**
	 * Scalar property names for query paths; the key parts are reached under FK().id() instead.
	 */
	public static class Fields {
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String CODEDURACAO = "codeDuracao";
		public static final String CODEESTADO = "codeEstado";

		public static String[] values() {
			return new String[] { CODECURSO, CODEALUNO, CODEDURACAO, CODEESTADO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public MatriculasSiaOptId.FK id() {
			return new MatriculasSiaOptId.FK(buildPath("id"));
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String CODEDURACAO() {
			return buildPath(Fields.CODEDURACAO);
		}

		public String CODEESTADO() {
			return buildPath(Fields.CODEESTADO);
		}

		public PreHistalun.FK preHistalun() {
			return new PreHistalun.FK(buildPath("preHistalun"));
		}

		public TablePeriodolectivo.FK tablePeriodolectivo() {
			return new TablePeriodolectivo.FK(buildPath("tablePeriodolectivo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<MatriculasSiaOpt> getDataSetInstance() {
		return ALRATROFactory.getDataSet(MatriculasSiaOpt.class);
	}

	/**
	 * Embedded key; the two transient key getters read its lective code and throw
	 * NullPointerException while it is null.
	 */
	private MatriculasSiaOptId id;

	private Long codeCurso;

	private Long codeAluno;

	/**
	 * Period code stored as text, unlike the numeric codes; it pairs with the key's lective code
	 * to reach the period row.
	 */
	private String codeDuracao;

	private Long codeEstado;

	private PreHistalun preHistalun;

	private TablePeriodolectivo tablePeriodolectivo;

	@EmbeddedId
	public MatriculasSiaOptId getId() {
		return id;
	}

	public void setId(MatriculasSiaOptId id) {
		this.id = id;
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

	@Column(name = "CD_DURACAO")
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	/**
	 * The list-of-values annotation gives display labels for codes 1 to 4; the column itself
	 * stores only the number.
	 */
	@Column(name = "CD_ESTADO")
	@pt.bratevex.utils.config.annotations.ConfigLOVValues("1=Em preenchimento,2=Submetida,3=Validada,4=Anulada")
	public Long getCodeEstado() {
		return codeEstado;
	}

	public void setCodeEstado(Long codeEstado) {
		this.codeEstado = codeEstado;
	}

	/**
	 * CD_LECTIVO comes from the embedded key, and CD_CURSO and CD_ALUNO from codeCurso and
	 * codeAluno, which already write them, so this join is read-only. Change those codes, not the
	 * relation, to point at another row.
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
	 * Shares CD_LECTIVO with the key and CD_DURACAO with codeDuracao, hence read-only; set
	 * codeDuracao to change the period.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false) })
	public TablePeriodolectivo getTablePeriodolectivo() {
		return tablePeriodolectivo;
	}

	public void setTablePeriodolectivo(TablePeriodolectivo tablePeriodolectivo) {
		this.tablePeriodolectivo = tablePeriodolectivo;
	}

	/** The key of the student's pre-registration of the enrolment's year. */
	@javax.persistence.Transient
	public HistalunId getPreHistalunId() {
		// Example: key lective "L1" with codeCurso 10 and codeAluno 42 gives HistalunId("L1", 10,
		// 42), the same values preHistalun joins on. Null codes pass through as nulls.
		return new HistalunId(id.getCodeLectivo(), codeCurso, codeAluno);
	}

	/** The key of the enrolment's period of the year. */
	@javax.persistence.Transient
	public pt.bratevex.alratro.model.data.cse.TablePeriodolectivoId getTablePeriodolectivoId() {
		// Built from the key's lective code and codeDuracao, the same pair tablePeriodolectivo
		// joins on. @Transient keeps the provider from mapping this getter as a column.
		return new pt.bratevex.alratro.model.data.cse.TablePeriodolectivoId(id.getCodeLectivo(), codeDuracao);
	}

}
