/*
 * Entity over the psychologist table with a numeric ID, an ativo flag kept as text and a lazy link
 * to the employee record. Fields names the two scalar properties once, and FK reuses those names
 * to build query paths, adding funcionarios() so paths can continue into the employee's own
 * properties. getDataSetInstance returns the factory's dataset for this class.
 */
package pt.bratevex.alratro.model.data.csp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A funcionário acting as psychologist of students; ativo "1" when active.
 */
@Entity
@Table(name = "T_PSICOLOGO", schema = "CSP")
public class Psicologo extends AbstractBeanAttributes {

	/**
	 * Property names as constants; values() builds a fresh array on each call, so a caller that
	 * changes it cannot alter what later callers get.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String ATIVO = "ativo";

		public static String[] values() {
			return new String[] { ID, ATIVO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String ATIVO() {
			return buildPath(Fields.ATIVO);
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Psicologo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Psicologo.class);
	}

	private Long id;

	private String ativo;

	private Funcionarios funcionarios;

	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ATIVO")
	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	/**
	 * Writable link: the Funcionarios row's key is what gets stored in CD_FUNCIONARIO on save, and
	 * no separate scalar field maps that column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO")
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

}
