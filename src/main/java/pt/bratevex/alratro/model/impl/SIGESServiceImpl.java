package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.ISIGESService;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableHabilitacoes;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The model service bound for {@link ISIGESService}: each dataset of the model's session factory.
 */
public class SIGESServiceImpl implements ISIGESService {

	@Override
	public IDataSet<Individuo> getIndividuoDataSet(String instanceName) {
		return Individuo.getDataSetInstance();
	}

	@Override
	public IDataSet<TableHabilitacoes> getTableHabilitacoesDataSet(String instanceName) {
		return TableHabilitacoes.getDataSetInstance();
	}

}
