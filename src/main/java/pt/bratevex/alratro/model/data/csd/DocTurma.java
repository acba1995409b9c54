/*
 * Maps a row of CSD.T_DOC_TURMA, keyed by the five-part DocTurmaId, to lazy links to its Turma,
 * its teacher, its teaching function and its course. The key columns are written only through the
 * embedded id. The Turma and Funcionarios relations reuse those same columns read-only, while the
 * function and course relations write their own columns. FK gives paths into the id and into each
 * related entity, and getDataSetInstance returns the factory's data set for this type.
 */
package pt.bratevex.alratro.model.data.csd;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A class a teacher teaches in a school year, duration and discipline.
 */
@Entity
@Table(name = "T_DOC_TURMA", schema = "CSD")
public class DocTurma extends AbstractBeanAttributes {

	/**
	 * This entity has no Fields class. Each method here hands its built path to the related type's
	 * FK, so a path can continue into that entity.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public DocTurmaId.FK id() {
			return new DocTurmaId.FK(buildPath("id"));
		}

		public Turma.FK turma() {
			return new Turma.FK(buildPath("turma"));
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public TableFuncaoDoc.FK tableFuncaoDoc() {
			return new TableFuncaoDoc.FK(buildPath("tableFuncaoDoc"));
		}

		public Cursos.FK cursos() {
			return new Cursos.FK(buildPath("cursos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<DocTurma> getDataSetInstance() {
		return ALRATROFactory.getDataSet(DocTurma.class);
	}

	private DocTurmaId id;

	/**
	 * The embedded key must be filled in before persisting, because nothing in this class
	 * generates it.
	 */
	@EmbeddedId
	public DocTurmaId getId() {
		return id;
	}

	public void setId(DocTurmaId id) {
		this.id = id;
	}

	private Turma turma;

	private Funcionarios funcionarios;

	private TableFuncaoDoc tableFuncaoDoc;

	private Cursos cursos;

	/**
	 * All four columns are also columns of the key, so this mapping is read-only. Setting turma
	 * alone does not change the stored row; to change it, set the matching codes in the id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DISCIP", referencedColumnName = "CD_DISCIP", insertable = false, updatable = false),
			@JoinColumn(name = "CD_TURMA", referencedColumnName = "CD_TURMA", insertable = false, updatable = false) })
	public Turma getTurma() {
		return turma;
	}

	public void setTurma(Turma turma) {
		this.turma = turma;
	}

	/**
	 * CD_DOCENTE is the key's teacher column, so this link is read-only too and follows
	 * codeDocente in the id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DOCENTE", insertable = false, updatable = false)
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	/**
	 * Unlike the two links above, this one writes CD_FUNCAO_DOC, so setting it changes the stored
	 * value.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCAO_DOC")
	public TableFuncaoDoc getTableFuncaoDoc() {
		return tableFuncaoDoc;
	}

	public void setTableFuncaoDoc(TableFuncaoDoc tableFuncaoDoc) {
		this.tableFuncaoDoc = tableFuncaoDoc;
	}

	/**
	 * Writes CD_CURSO, so setting a null course stores null in that column.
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
