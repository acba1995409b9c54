/*
 * Maps CSE.T_HIST_TUR_UNICA, which places a student's period record in one class of a course,
 * keyed by the embedded HistTurUnicaId. Both relations are read-only joins, so setting their
 * objects writes nothing, and the linked rows follow from the column values alone.
 * HistPeriodos.histTurUnicas is the inverse side of the histPeriodos relation held here.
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
 * A class of the course a student belongs to in a period of a lective year.
 */
@Entity
@Table(name = "T_HIST_TUR_UNICA", schema = "CSE")
public class HistTurUnica extends AbstractBeanAttributes {

	/**
	 * FK reaches the key parts through id() and the class through turmasCurso().
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public HistTurUnicaId.FK id() {
			return new HistTurUnicaId.FK(buildPath("id"));
		}

		public TurmasCurso.FK turmasCurso() {
			return new TurmasCurso.FK(buildPath("turmasCurso"));
		}
	}

	/**
	 * Root of the path chain, with a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<HistTurUnica> getDataSetInstance() {
		return ALRATROFactory.getDataSet(HistTurUnica.class);
	}

	private HistTurUnicaId id;

	@EmbeddedId
	public HistTurUnicaId getId() {
		return id;
	}

	public void setId(HistTurUnicaId id) {
		this.id = id;
	}


	private TurmasCurso turmasCurso;

	/**
	 * Joins on year, course and class code. The local CD_TURMA_UNICA column matches TurmasCurso's
	 * TURMA_UNICA column, not a column of the same name.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_TURMA_UNICA", referencedColumnName = "TURMA_UNICA", insertable = false, updatable = false) })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TurmasCurso getTurmasCurso() {
		return turmasCurso;
	}

	public void setTurmasCurso(TurmasCurso turmasCurso) {
		this.turmasCurso = turmasCurso;
	}

	private HistPeriodos histPeriodos;

	/**
	 * Uses the four HistPeriodosId columns, so this row belongs to the period record with the same
	 * year, period, course and student. The Hibernate ForeignKey name "none" keeps schema
	 * generation from creating a constraint for this join.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public HistPeriodos getHistPeriodos() {
		return histPeriodos;
	}

	/**
	 * Sets only the object; the stored columns do not change.
	 */
	public void setHistPeriodos(HistPeriodos histPeriodos) {
		this.histPeriodos = histPeriodos;
	}

}
