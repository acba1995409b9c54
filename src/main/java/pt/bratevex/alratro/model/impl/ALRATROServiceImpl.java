package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the ALRATRO module.
 */
public class ALRATROServiceImpl {

	public IDataSet<TablePostais> getTablePostaisDataSet() {
		return TablePostais.getDataSetInstance();
	}

}
