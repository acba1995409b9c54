/*
 * Maps a row of T_PRE_HISTALUN keyed by HistalunId, holding plan and branch codes, with read-only
 * lazy links to Alunos and Ramos. getInstance looks up a row by key through the data set, and
 * MatriculasSiaOpt.getPreHistalunId builds the key it expects. FK paths under id() reach the key's
 * lective, course and student parts.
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
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student's pre-registration of a lective year: the plan and branch chosen.
 */
@Entity
@Table(name = "T_PRE_HISTALUN", schema = "SIA_OPTICO")
public class PreHistalun extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEPLANO = "codePlano";
		public static final String CODERAMO = "codeRamo";

		public static String[] values() {
			return new String[] { CODEPLANO, CODERAMO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public HistalunId.FK id() {
			return new HistalunId.FK(buildPath("id"));
		}

		public String CODEPLANO() {
			return buildPath(Fields.CODEPLANO);
		}

		public String CODERAMO() {
			return buildPath(Fields.CODERAMO);
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}

		public Ramos.FK ramos() {
			return new Ramos.FK(buildPath("ramos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PreHistalun> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PreHistalun.class);
	}

	/**
	 * Starts as a new HistalunId, so getId returns a key object, not null, on a fresh instance.
	 */
	private HistalunId id = new HistalunId();

	private Long codePlano;

	private Long codeRamo;

	private Alunos alunos;

	private Ramos ramos;

	@EmbeddedId
	public HistalunId getId() {
		return id;
	}

	public void setId(HistalunId id) {
		this.id = id;
	}

	@Column(name = "CD_PLANO")
	public Long getCodePlano() {
		return codePlano;
	}

	public void setCodePlano(Long codePlano) {
		this.codePlano = codePlano;
	}

	@Column(name = "CD_RAMO")
	public Long getCodeRamo() {
		return codeRamo;
	}

	public void setCodeRamo(Long codeRamo) {
		this.codeRamo = codeRamo;
	}

	/**
	 * Joins on CD_CURSO and CD_ALUNO, columns the embedded key writes, so the relation is
	 * read-only and does not use the lective code.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false), @JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}

	/**
	 * CD_CURSO comes from the key, and CD_PLANO and CD_RAMO from codePlano and codeRamo, hence
	 * read-only. Change those codes to point at another Ramos row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false), @JoinColumn(name = "CD_PLANO", referencedColumnName = "CD_PLANO", insertable = false, updatable = false), @JoinColumn(name = "CD_RAMO", referencedColumnName = "CD_RAMO", insertable = false, updatable = false) })
	public Ramos getRamos() {
		return ramos;
	}

	public void setRamos(Ramos ramos) {
		this.ramos = ramos;
	}

	/** The pre-registration with this key, or null. */
	public static PreHistalun getInstance(HistalunId id) throws pt.bratevex.dif.model.dataset.DataSetException {
		// Filters the three key paths by equality on text values, passing the numeric course and
		// student codes through String.valueOf. A null code becomes the text "null", and a null id
		// throws NullPointerException. Example: HistalunId("L1", 10, 42) filters on "L1", "10" and
		// "42".
		return getDataSetInstance().query().equals(FK().id().CODELECTIVO(), id.getCodeLectivo()).equals(FK().id().CODECURSO(), String.valueOf(id.getCodeCurso()))
				.equals(FK().id().CODEALUNO(), String.valueOf(id.getCodeAluno())).singleValue();
	}

}
