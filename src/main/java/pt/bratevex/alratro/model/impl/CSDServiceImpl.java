package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.csd.TableStasumarios;
import pt.bratevex.alratro.model.data.csd.DocTurma;
import pt.bratevex.alratro.model.data.csd.TableTipoRegencia;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the CSD module.
 */
public class CSDServiceImpl {

	public IDataSet<DocTurma> getDocTurmaDataSet() {
		return DocTurma.getDataSetInstance();
	}

	public IDataSet<TableTipoRegencia> getTableTipoRegenciaDataSet() {
		return TableTipoRegencia.getDataSetInstance();
	}

	public IDataSet<TableStasumarios> getTableStasumariosDataSet() {
		return TableStasumarios.getDataSetInstance();
	}

}
