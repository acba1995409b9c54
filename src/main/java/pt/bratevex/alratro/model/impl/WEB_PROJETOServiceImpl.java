/*
 * Datasets of the WEB_PROJETO entities. Each method passes the call to the entity's static dataset
 * factory, and the class keeps no fields.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.web_projeto.Projeto;
import pt.bratevex.alratro.model.data.web_projeto.TableProtSituacao;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the WEB_PROJETO module.
 */
public class WEB_PROJETOServiceImpl {

	public IDataSet<TableProtSituacao> getTableProtSituacaoDataSet() {
		return TableProtSituacao.getDataSetInstance();
	}

	public IDataSet<Projeto> getProjetoDataSet() {
		return Projeto.getDataSetInstance();
	}

}
