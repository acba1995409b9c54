package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.sia_optico.PreHistalun;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the SIA (online enrolments) module.
 */
public class SIAOpticoServiceImpl {

	public IDataSet<PreHistalun> getPreHistalunDataSet() {
		return PreHistalun.getDataSetInstance();
	}

}
