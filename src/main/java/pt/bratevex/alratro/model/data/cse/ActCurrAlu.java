/*
 * Maps a row of CSE.T_ACT_CURR_ALU, keyed by the embedded ActCurrAluId (course, student, level),
 * with the activity text, its order, validation state and a file bundle id. The key's CD_CURSO and
 * CD_ALUNO columns also form the join to Alunos, which is mapped read-only so that only the key
 * writes them. FK chains paths into the key, the student and the TableActCurr entry. The dataset
 * comes from ALRATROFactory, either statically or through getDataSet.
 */
package pt.bratevex.alratro.model.data.cse;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A curricular activity of a student, in the order the student lists them.
 */
@Entity
@Table(name = "T_ACT_CURR_ALU", schema = "CSE")
public class ActCurrAlu extends AbstractBeanAttributes {

	public static class Fields {
		public static final String DESCACTCURR = "descActCurr";
		public static final String CODEORDEM = "codeOrdem";
		public static final String VALIDO = "valido";
		public static final String DATAVALIDACAO = "dataValidacao";
		public static final String IDFILEBUNDLE = "idFileBundle";

		public static String[] values() {
			// The key is listed under its literal name "id" because Fields has no constant for it;
			// a new array is built on each call.
			return new String[] { "id", DESCACTCURR, CODEORDEM, VALIDO, DATAVALIDACAO, IDFILEBUNDLE };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public ActCurrAluId.FK id() {
			return new ActCurrAluId.FK(buildPath("id"));
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}

		public TableActCurr.FK tableActCurr() {
			return new TableActCurr.FK(buildPath("tableActCurr"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ActCurrAlu> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ActCurrAlu.class);
	}

	/**
	 * The dataset the record belongs to.
	 */
	@javax.persistence.Transient
	public IDataSet<ActCurrAlu> getDataSet() {
		// @Transient keeps this getter out of the mapping. It delegates to the static lookup, so
		// every instance returns exactly what getDataSetInstance returns.
		return getDataSetInstance();
	}

	private ActCurrAluId id;

	private Alunos alunos;

	private TableActCurr tableActCurr;

	private String descActCurr;

	private Long codeOrdem;

	private String valido;

	private Date dataValidacao;

	private String validacaoUserId;

	private Long idFileBundle;

	@EmbeddedId
	public ActCurrAluId getId() {
		return id;
	}

	public void setId(ActCurrAluId id) {
		this.id = id;
	}

	/**
	 * Both join columns repeat key columns of ActCurrAluId, so this relation neither inserts nor
	 * updates them. The student is fixed by the id, and setAlunos alone does not change which
	 * student the row belongs to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}

	/**
	 * Unlike alunos, CD_ACT_CURR is writable through this relation, so setTableActCurr decides the
	 * stored code.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_ACT_CURR")
	public TableActCurr getTableActCurr() {
		return tableActCurr;
	}

	public void setTableActCurr(TableActCurr tableActCurr) {
		this.tableActCurr = tableActCurr;
	}

	@Column(name = "DS_ACT_CURR")
	public String getDescActCurr() {
		return descActCurr;
	}

	public void setDescActCurr(String descActCurr) {
		this.descActCurr = descActCurr;
	}

	@Column(name = "CD_ORDEM")
	public Long getCodeOrdem() {
		return codeOrdem;
	}

	public void setCodeOrdem(Long codeOrdem) {
		this.codeOrdem = codeOrdem;
	}

	/**
	 * "S" once staff validated the activity, "N" before.
	 */
	@Column(name = "VALIDO", length = 1)
	public String getValido() {
		return valido;
	}

	public void setValido(String valido) {
		this.valido = valido;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date in DT_VALIDACAO.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_VALIDACAO")
	public Date getDataValidacao() {
		return dataValidacao;
	}

	public void setDataValidacao(Date dataValidacao) {
		this.dataValidacao = dataValidacao;
	}

	@Column(name = "ID_USER_VALIDACAO")
	public String getValidacaoUserId() {
		return validacaoUserId;
	}

	public void setValidacaoUserId(String validacaoUserId) {
		this.validacaoUserId = validacaoUserId;
	}

	@Column(name = "ID_FILE_BUNDLE")
	public Long getIdFileBundle() {
		return idFileBundle;
	}

	public void setIdFileBundle(Long idFileBundle) {
		this.idFileBundle = idFileBundle;
	}

}
