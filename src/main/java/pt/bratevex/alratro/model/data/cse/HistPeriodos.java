/*
 * Maps CSE.T_HISTPERIODOS, one row per student, course, lective year and period, keyed by the
 * embedded HistPeriodosId. The year record and the period definition are read-only relations
 * joined on subsets of the key columns. The row's links therefore follow from the key alone, and
 * setting those objects writes nothing. The four collections are the inverse sides of relations
 * that Inscri, Sitaluno, Tipaluno and HistTurUnica own through their histPeriodos property.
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
 * A student's record for one period of a lective year, holding that period's inscriptions.
 */
@Entity
@Table(name = "T_HISTPERIODOS", schema = "CSE")
public class HistPeriodos extends AbstractBeanAttributes {

	/**
	 * Path builder. id() returns HistPeriodosId.FK, so FK().id().CODEALUNO() reaches one key part,
	 * and the collection methods go on into the child entities.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public HistPeriodosId.FK id() {
			return new HistPeriodosId.FK(buildPath("id"));
		}

		public Inscri.FK inscris() {
			return new Inscri.FK(buildPath("inscris"));
		}

		public Histalun.FK histalun() {
			return new Histalun.FK(buildPath("histalun"));
		}

		public TablePeriodolectivo.FK tablePeriodolectivo() {
			return new TablePeriodolectivo.FK(buildPath("tablePeriodolectivo"));
		}

		public Sitaluno.FK sitalunos() {
			return new Sitaluno.FK(buildPath("sitalunos"));
		}

		public Tipaluno.FK tipalunos() {
			return new Tipaluno.FK(buildPath("tipalunos"));
		}

		public HistTurUnica.FK histTurUnicas() {
			return new HistTurUnica.FK(buildPath("histTurUnicas"));
		}
	}

	/**
	 * Root of the path chain, with a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<HistPeriodos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(HistPeriodos.class);
	}

	/**
	 * The whole key. Its four parts supply CD_LECTIVO, CD_DURACAO, CD_CURSO and CD_ALUNO, which
	 * every relation here reads.
	 */
	private HistPeriodosId id;

	@EmbeddedId
	public HistPeriodosId getId() {
		return id;
	}

	public void setId(HistPeriodosId id) {
		this.id = id;
	}

	private Histalun histalun;

	/**
	 * The student's history record of the period's year.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public Histalun getHistalun() {
		return histalun;
	}

	/**
	 * Only sets the object. This join is never written, so moving the record to another student or
	 * year needs a different id.
	 */
	public void setHistalun(Histalun histalun) {
		this.histalun = histalun;
	}

	private TablePeriodolectivo tablePeriodolectivo;

	/**
	 * The period of the year this history belongs to.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false) })
	public TablePeriodolectivo getTablePeriodolectivo() {
		return tablePeriodolectivo;
	}

	/**
	 * Joined on CD_LECTIVO and CD_DURACAO only, so every student's record for the same year and
	 * period points at the same TablePeriodolectivo row.
	 */
	public void setTablePeriodolectivo(TablePeriodolectivo tablePeriodolectivo) {
		this.tablePeriodolectivo = tablePeriodolectivo;
	}

	/**
	 * The collections start as empty sets, so their getters return a set rather than null on a new
	 * object. Adding to them does not set the child's link, because each child's histPeriodos
	 * property owns the join.
	 */
	private java.util.Set<Inscri> inscris = new java.util.HashSet<Inscri>(0);

	/**
	 * The enrolments of this period.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "histPeriodos")
	public java.util.Set<Inscri> getInscris() {
		return inscris;
	}

	/**
	 * Replaces the whole set; a null argument makes getInscris return null.
	 */
	public void setInscris(java.util.Set<Inscri> inscris) {
		this.inscris = inscris;
	}


	private java.util.Set<Sitaluno> sitalunos = new java.util.HashSet<Sitaluno>(0);

	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "histPeriodos")
	public java.util.Set<Sitaluno> getSitalunos() {
		return sitalunos;
	}

	public void setSitalunos(java.util.Set<Sitaluno> sitalunos) {
		this.sitalunos = sitalunos;
	}

	private java.util.Set<Tipaluno> tipalunos = new java.util.HashSet<Tipaluno>(0);

	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "histPeriodos")
	public java.util.Set<Tipaluno> getTipalunos() {
		return tipalunos;
	}

	public void setTipalunos(java.util.Set<Tipaluno> tipalunos) {
		this.tipalunos = tipalunos;
	}

	private java.util.Set<HistTurUnica> histTurUnicas = new java.util.HashSet<HistTurUnica>(0);

	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "histPeriodos")
	public java.util.Set<HistTurUnica> getHistTurUnicas() {
		return histTurUnicas;
	}

	public void setHistTurUnicas(java.util.Set<HistTurUnica> histTurUnicas) {
		this.histTurUnicas = histTurUnicas;
	}


}
