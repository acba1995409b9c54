/*
 * Maps one row of CSE.T_TURMAS_CURSO to a bean. The row is keyed by the composite TurmasCursoId
 * and carries two numeric codes, a description and two lazily loaded many-to-one links. The nested
 * Fields and FK classes supply property names and query paths. FK() is the root path, and each
 * relation accessor passes its built path on to the target's FK, so paths can be chained across
 * associations. getDataSetInstance is the way to reach these rows through ALRATROFactory.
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
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A class of a course (a group of students that has its lessons together).
 */
@Entity
@Table(name = "T_TURMAS_CURSO", schema = "CSE")
public class TurmasCurso extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEASCUR = "codeASCur";
		public static final String CODERAMO = "codeRamo";

		/**
		 * Returns the two constants above, in the order they are declared.
		 */
		public static String[] values() {
			return new String[] { CODEASCUR, CODERAMO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Wraps the path of the id property in TurmasCursoId.FK, so the key's parts are reached by
		 * chaining, as in FK().id().CODECURSO().
		 */
		public TurmasCursoId.FK id() {
			return new TurmasCursoId.FK(buildPath("id"));
		}

		public String CODEASCUR() {
			return buildPath(Fields.CODEASCUR);
		}

		public String CODERAMO() {
			return buildPath(Fields.CODERAMO);
		}

		public TablePeriodos.FK tablePeriodos() {
			return new TablePeriodos.FK(buildPath("tablePeriodos"));
		}

		public TableRegimeFreq.FK tableRegimeFreq() {
			return new TableRegimeFreq.FK(buildPath("tableRegimeFreq"));
		}
	}

	/**
	 * Starts every path with a null base, and the nested accessors build on that root.
	 */
	public static FK FK() {
		return new FK(null);
	}

	/**
	 * Each call asks the factory for the data set bound to this class.
	 */
	public static IDataSet<TurmasCurso> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TurmasCurso.class);
	}

	private TurmasCursoId id;
	private Long codeASCur;
	private Long codeRamo;
	private TablePeriodos tablePeriodos;

	@EmbeddedId
	public TurmasCursoId getId() {
		return id;
	}

	public void setId(TurmasCursoId id) {
		this.id = id;
	}

	@Column(name = "CD_A_S_CUR")
	public Long getCodeASCur() {
		return codeASCur;
	}

	public void setCodeASCur(Long codeASCur) {
		this.codeASCur = codeASCur;
	}

	@Column(name = "CD_RAMO")
	public Long getCodeRamo() {
		return codeRamo;
	}

	public void setCodeRamo(Long codeRamo) {
		this.codeRamo = codeRamo;
	}

	/**
	 * CD_DURACAO is written through this association, because no scalar property maps that column;
	 * assigning tablePeriodos is the way to change the stored value.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO") })
	public TablePeriodos getTablePeriodos() {
		return tablePeriodos;
	}

	public void setTablePeriodos(TablePeriodos tablePeriodos) {
		this.tablePeriodos = tablePeriodos;
	}

	private String descTurmaUnica;

	@javax.persistence.Column(name = "DS_TURMA_UNICA")
	public String getDescTurmaUnica() {
		return descTurmaUnica;
	}

	public void setDescTurmaUnica(String descTurmaUnica) {
		this.descTurmaUnica = descTurmaUnica;
	}

	private TableRegimeFreq tableRegimeFreq;

	/**
	 * Also a writable join, since CD_REGIME has no scalar counterpart. The Hibernate ForeignKey
	 * annotation names the constraint "none" for schema generation and does not change how the
	 * column is read or written.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_REGIME")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableRegimeFreq getTableRegimeFreq() {
		return tableRegimeFreq;
	}

	public void setTableRegimeFreq(TableRegimeFreq tableRegimeFreq) {
		this.tableRegimeFreq = tableRegimeFreq;
	}
}
