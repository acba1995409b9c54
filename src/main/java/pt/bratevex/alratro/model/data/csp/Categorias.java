/*
 * Maps a row of T_CATEGORIAS that ties an employee to a category and carries a CD_ACTUAL value.
 * The category is found by two columns, CD_CARREIRA and CD_CATEGORIA, which together match the
 * TableCategoriaId key of TableCategoria. getTableCategoriaId hands that key back. Unlike most
 * entities here there is no Fields class, so FK spells the property names as literals.
 */
package pt.bratevex.alratro.model.data.csp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A category an employee holds; the current one is flagged "S".
 */
@Entity
@Table(name = "T_CATEGORIAS", schema = "CSP")
public class Categorias extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath("id");
		}

		/**
		 * These literals must match the getter property names. A rename of a getter is not caught
		 * by the compiler here.
		 */
		public String CODEACTUAL() {
			return buildPath("codeActual");
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public TableCategoria.FK tableCategoria() {
			return new TableCategoria.FK(buildPath("tableCategoria"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Categorias> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Categorias.class);
	}

	private Long id;

	private String codeActual;

	private Funcionarios funcionarios;

	private TableCategoria tableCategoria;

	/**
	 * The id is not generated and must be set before the row is saved.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_ACTUAL")
	public String getCodeActual() {
		return codeActual;
	}

	public void setCodeActual(String codeActual) {
		this.codeActual = codeActual;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO")
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	/**
	 * The two columns together identify one TableCategoria row, so both are written from this
	 * association and neither can be set on its own here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CARREIRA", referencedColumnName = "CD_CARREIRA"),
			@JoinColumn(name = "CD_CATEGORIA", referencedColumnName = "CD_CATEGORIA") })
	public TableCategoria getTableCategoria() {
		return tableCategoria;
	}

	public void setTableCategoria(TableCategoria tableCategoria) {
		this.tableCategoria = tableCategoria;
	}

	/**
	 * Not mapped to a column. Returns null when no category is linked, otherwise the linked
	 * category's composite key.
	 */
	@Transient
	public TableCategoriaId getTableCategoriaId() {
		return tableCategoria == null ? null : tableCategoria.getId();
	}
}
