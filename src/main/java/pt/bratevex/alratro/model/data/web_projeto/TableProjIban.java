/*
 * Maps T_TBPROJ_IBAN, the list of IBAN entries, each with an id, the IBAN text and a description.
 * ProjIban rows link projects to these entries through ID_IBAN. Fields and FK name the three
 * properties for queries, and getDataSetInstance returns the dataset from the factory.
 */
package pt.bratevex.alratro.model.data.web_projeto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An IBAN that projects can be paid to.
 */
@Entity
@Table(name = "T_TBPROJ_IBAN", schema = "WEB_PROJETO")
public class TableProjIban extends AbstractBeanAttributes {

	/**
	 * values() returns a new array holding the three names, in getter order.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String IBAN = "iban";
		public static final String DESCRICAO = "descricao";

		public static String[] values() {
			return new String[] { ID, IBAN, DESCRICAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String IBAN() {
			return buildPath(Fields.IBAN);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableProjIban> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableProjIban.class);
	}

	private Long id;
	private String iban;
	private String descricao;

	/**
	 * The id is given by the caller; no generator is declared.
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
	 * Held as plain text exactly as read from IBAN; this class does no format check or
	 * normalising.
	 */
	@Column(name = "IBAN")
	public String getIban() {
		return iban;
	}

	public void setIban(String iban) {
		this.iban = iban;
	}

	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
