package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.ruc.Ruc;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the RUC module.
 */
public class RUCServiceImpl {

	public IDataSet<Ruc> getRucDataSet() {
		return Ruc.getDataSetInstance();
	}

}
