package pt.bratevex.alratro.model;

import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableHabilitacoes;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The model's datasets, handed out by instance name (null for the default instance).
 */
public interface ISIGESService {

	public IDataSet<Individuo> getIndividuoDataSet(String instanceName);

	public IDataSet<TableHabilitacoes> getTableHabilitacoesDataSet(String instanceName);

}
