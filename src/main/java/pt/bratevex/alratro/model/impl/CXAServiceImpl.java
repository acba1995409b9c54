package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.cxa.TableEmolume;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the CXA module.
 */
public class CXAServiceImpl {

	public IDataSet<TableEmolume> getTableEmolumeDataSet() {
		return TableEmolume.getDataSetInstance();
	}

}
