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

	public static class Fields {

		public static String[] values() {
			return new String[] {  };
		}
	}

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

		public TableSitbolsa.FK tableSitbolsa() {
			return new TableSitbolsa.FK(buildPath("tableSitbolsa"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Histalun> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Histalun.class);
	}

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

}
