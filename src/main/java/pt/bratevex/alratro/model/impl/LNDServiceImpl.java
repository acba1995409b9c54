package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.lnd.TableSitPauta;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the grade sheets (LND) module.
 */
public class LNDServiceImpl {

	public IDataSet<TableSitPauta> getTableSitPautaDataSet() {
		return TableSitPauta.getDataSetInstance();
	}

}
