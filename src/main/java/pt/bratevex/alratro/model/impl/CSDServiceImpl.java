/*
 * Datasets of the CSD module's entities. Each method passes the call to the entity's static
 * getDataSetInstance, and the class holds no state.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.csd.TableStasumarios;
import pt.bratevex.alratro.model.data.csd.DocTurma;
import pt.bratevex.alratro.model.data.csd.TableTipoRegencia;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the CSD module.
 */
public class CSDServiceImpl {

	/**
	 * The fully qualified names here and below stand in for imports.
	 */
	public IDataSet<pt.bratevex.alratro.model.data.csd.SumariosAulas> getSumariosAulasDataSet() {
		return pt.bratevex.alratro.model.data.csd.SumariosAulas.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.csd.TableTipoAulaSum> getTableTipoAulaSumDataSet() {
		return pt.bratevex.alratro.model.data.csd.TableTipoAulaSum.getDataSetInstance();
	}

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
