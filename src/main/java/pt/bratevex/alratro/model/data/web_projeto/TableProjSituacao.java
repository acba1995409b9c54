/*
 * Maps T_TBPROJ_SITUACAO, the state lookup that Projeto reads through its ID_SITUACAO column; each
 * row is an id with a description. FK gives only the description path, and getDataSetInstance
 * returns the factory dataset.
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
 * The state of a research project (e.g. running, closed).
 */
@Entity
@Table(name = "T_TBPROJ_SITUACAO", schema = "WEB_PROJETO")
public class TableProjSituacao extends AbstractBeanAttributes {

	/**
	 * Lists only descricao, with no values() and no id entry, so FK offers no path to the id.
	 */
	public static class Fields {
		public static final String DESCRICAO = "descricao";
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableProjSituacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableProjSituacao.class);
	}

	private Long id;

	/**
	 * Assigned id without a generator, set by the caller.
	 */
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String descricao;

	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
