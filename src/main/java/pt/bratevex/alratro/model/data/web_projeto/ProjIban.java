/*
 * Maps T_PROJ_IBAN, link rows with their own ID that join one project, through ID_PROJETO, to one
 * IBAN entry of TableProjIban, through ID_IBAN. Both links load lazily. FK gives query paths to
 * the id and on through either linked entity, and getDataSetInstance returns the factory dataset
 * for this class.
 */
package pt.bratevex.alratro.model.data.web_projeto;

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
 * An IBAN linked to a project.
 */
@Entity
@Table(name = "T_PROJ_IBAN", schema = "WEB_PROJETO")
public class ProjIban extends AbstractBeanAttributes {

	/**
	 * Lists only the id; the two links are reached through FK methods instead.
	 */
	public static class Fields {
		public static final String ID = "id";

		public static String[] values() {
			return new String[] { ID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public TableProjIban.FK tableProjIban() {
			return new TableProjIban.FK(buildPath("tableProjIban"));
		}

		public Projeto.FK projeto() {
			return new Projeto.FK(buildPath("projeto"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ProjIban> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ProjIban.class);
	}

	private Long id;
	private TableProjIban tableProjIban;
	private Projeto projeto;

	/**
	 * No generator is declared, so the caller must set the id before saving.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The lazy link loads the IBAN entity on first use, which needs the session that loaded this
	 * row to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_IBAN")
	public TableProjIban getTableProjIban() {
		return tableProjIban;
	}

	public void setTableProjIban(TableProjIban tableProjIban) {
		this.tableProjIban = tableProjIban;
	}

	/**
	 * The owning side of the project link: ID_PROJETO is written from this field.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROJETO")
	public Projeto getProjeto() {
		return projeto;
	}

	public void setProjeto(Projeto projeto) {
		this.projeto = projeto;
	}
}
