/*
 * Maps ALRATRO.T_TBINSTFUNC, a link row between a Funcionarios and a TableInstituic, keyed by the
 * embedded TableInstfuncId that holds both codes. The two lazy associations reuse the key's
 * columns, CD_FUNCIONARIO and CD_INSTITUICAO, as read-only joins, so the key alone decides what is
 * stored. FK can walk from the link into the key, the Funcionarios or the institution.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A funcionário's link to an instituição where he works.
 */
@Entity
@Table(name = "T_TBINSTFUNC", schema = "ALRATRO")
public class TableInstfunc extends AbstractBeanAttributes {

	/**
	 * The entity has no plain columns beyond the key and the joins, so values() returns an empty
	 * array.
	 */
	public static class Fields {

		public static String[] values() {
			return new String[] {};
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TableInstfuncId.FK id() {
			return new TableInstfuncId.FK(buildPath("id"));
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public TableInstituic.FK tableInstituic() {
			return new TableInstituic.FK(buildPath("tableInstituic"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableInstfunc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableInstfunc.class);
	}

	/**
	 * Both key parts must be set before saving, because within this class they are the only
	 * writable copies of the two codes.
	 */
	private TableInstfuncId id;

	private Funcionarios funcionarios;

	private TableInstituic tableInstituic;

	@EmbeddedId
	public TableInstfuncId getId() {
		return id;
	}

	public void setId(TableInstfuncId id) {
		this.id = id;
	}

	/**
	 * This is a read-only view of the key's CD_FUNCIONARIO. Setting a different Funcionarios does
	 * not change the stored column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO", insertable = false, updatable = false)
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	/**
	 * Likewise read-only: the stored institution comes from id.codeInstituicao, not from this
	 * reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUICAO", insertable = false, updatable = false)
	public TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

}
