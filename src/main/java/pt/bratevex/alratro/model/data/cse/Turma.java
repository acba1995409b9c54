/*
 * Maps classes from CSE.T_TURMA, keyed by the embedded TurmaId of year, period, curricular unit
 * and class code. The period and unit associations reuse key columns read-only, the course link
 * writes its own CD_CURSO, and two inverse collections list the DocTurma and TurmasTurdis rows
 * pointing back through their turma property. All associations load lazily, and FK chains into the
 * FK class of each related type by passing the property name to buildPath.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.csd.DocTurma;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A class (turma) of a curricular unit in a period of a lective year.
 */
@Entity
@Table(name = "T_TURMA", schema = "CSE")
public class Turma extends AbstractBeanAttributes {

	public static class Fields {
		public static String[] values() {
			// Empty array: this entity has no simple properties of its own, only the key and
			// associations.
			return new String[] {};
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Starts the key path at "id", so FK().id().CODETURMA() reaches the class code inside the
		 * embedded key.
		 */
		public TurmaId.FK id() {
			return new TurmaId.FK(buildPath("id"));
		}

		public TablePeriodolectivo.FK tablePeriodolectivo() {
			return new TablePeriodolectivo.FK(buildPath("tablePeriodolectivo"));
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}
		public DocTurma.FK docTurmas() {
			return new DocTurma.FK(buildPath("docTurmas"));
		}
		public TurmasTurdis.FK turmasTurdises() {
			return new TurmasTurdis.FK(buildPath("turmasTurdises"));
		}

		public Cursos.FK cursos() {
			return new Cursos.FK(buildPath("cursos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Turma> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Turma.class);
	}

	private TurmaId id;

	private TablePeriodolectivo tablePeriodolectivo;

	private TableDiscip tableDiscip;

	@EmbeddedId
	public TurmaId getId() {
		return id;
	}

	public void setId(TurmaId id) {
		this.id = id;
	}

	/**
	 * CD_LECTIVO and CD_DURACAO are written through the key, so this join is read-only; the period
	 * follows from id.codeLectivo and id.codeDuracao, and setTablePeriodolectivo alone does not
	 * change them.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false) })
	public TablePeriodolectivo getTablePeriodolectivo() {
		return tablePeriodolectivo;
	}

	public void setTablePeriodolectivo(TablePeriodolectivo tablePeriodolectivo) {
		this.tablePeriodolectivo = tablePeriodolectivo;
	}

	/**
	 * Read-only for the same reason: CD_DISCIP belongs to the key, so change id.codeDiscip to move
	 * the class to another unit.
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
	 * Starts as an empty set so the getter gives no null on a new Turma; mappedBy makes
	 * DocTurma.turma the owning side, so the link is stored by setting turma on the DocTurma, not
	 * by adding to this set.
	 */
	private java.util.Set<pt.bratevex.alratro.model.data.csd.DocTurma> docTurmas = new java.util.HashSet<pt.bratevex.alratro.model.data.csd.DocTurma>(0);

	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "turma")
	public java.util.Set<pt.bratevex.alratro.model.data.csd.DocTurma> getDocTurmas() {
		return docTurmas;
	}

	public void setDocTurmas(java.util.Set<pt.bratevex.alratro.model.data.csd.DocTurma> docTurmas) {
		this.docTurmas = docTurmas;
	}

	/**
	 * Same pattern: empty by default and owned by TurmasTurdis.turma, so the link is saved from
	 * that side.
	 */
	private java.util.Set<pt.bratevex.alratro.model.data.cse.TurmasTurdis> turmasTurdises = new java.util.HashSet<pt.bratevex.alratro.model.data.cse.TurmasTurdis>(0);

	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "turma")
	public java.util.Set<pt.bratevex.alratro.model.data.cse.TurmasTurdis> getTurmasTurdises() {
		return turmasTurdises;
	}

	public void setTurmasTurdises(java.util.Set<pt.bratevex.alratro.model.data.cse.TurmasTurdis> turmasTurdises) {
		this.turmasTurdises = turmasTurdises;
	}

	/**
	 * CD_CURSO is not part of TurmaId, so unlike the other joins this one is writable and
	 * setCursos decides the stored course; a null course stores null.
	 */
	private Cursos cursos;

	/**
	 * The course the class belongs to, if any.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO")
	public Cursos getCursos() {
		return cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}
}
