/*
 * Links a course class (TurmasCurso) to a Turma through the six-column composite key
 * TurmasTurdisId. Both links are lazy and read-only, because every join column is marked
 * insertable = false and updatable = false. The row's columns are therefore written only through
 * the embedded id, and the associations just load the rows those key columns point to. Fields
 * declares no constants, while FK exposes the id path and chains into Turma.FK and TurmasCurso.FK.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A course unit class (turma) that a course class attends.
 */
@Entity
@Table(name = "T_TURMAS_TURDIS", schema = "CSE")
public class TurmasTurdis extends AbstractBeanAttributes {

	public static class Fields {

		/**
		 * Returns an empty array, because no field constants are declared in this class.
		 */
		public static String[] values() {
			return new String[] {  };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TurmasTurdisId.FK id() {
			return new TurmasTurdisId.FK(buildPath("id"));
		}

		public Turma.FK turma() {
			return new Turma.FK(buildPath("turma"));
		}

		public TurmasCurso.FK turmasCurso() {
			return new TurmasCurso.FK(buildPath("turmasCurso"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TurmasTurdis> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TurmasTurdis.class);
	}

	private TurmasTurdisId id;
	private Turma turma;
	private TurmasCurso turmasCurso;

	@EmbeddedId
	public TurmasTurdisId getId() {
		return id;
	}

	public void setId(TurmasTurdisId id) {
		this.id = id;
	}

	/**
	 * Joins on four of the key's columns: CD_LECTIVO, CD_DURACAO, CD_DISCIP and CD_TURMA. To point
	 * at another Turma, change those parts of id, since setTurma alone writes nothing to the row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false), @JoinColumn(name = "CD_DISCIP", referencedColumnName = "CD_DISCIP", insertable = false, updatable = false), @JoinColumn(name = "CD_TURMA", referencedColumnName = "CD_TURMA", insertable = false, updatable = false) })
	public Turma getTurma() {
		return turma;
	}

	public void setTurma(Turma turma) {
		this.turma = turma;
	}

	/**
	 * Joins on CD_LECTIVO, CD_CURSO and TURMA_UNICA, the same three columns that make up
	 * TurmasCursoId. CD_LECTIVO is also used by the Turma join, so both linked rows always share
	 * one lective-year value.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false), @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false), @JoinColumn(name = "TURMA_UNICA", referencedColumnName = "TURMA_UNICA", insertable = false, updatable = false) })
	public TurmasCurso getTurmasCurso() {
		return turmasCurso;
	}

	public void setTurmasCurso(TurmasCurso turmasCurso) {
		this.turmasCurso = turmasCurso;
	}
}
