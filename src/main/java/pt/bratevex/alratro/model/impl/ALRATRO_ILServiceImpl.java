package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.alratro_il.WebServiceCallLog;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the integration layer (ALRATRO_IL) module.
 */
public class ALRATRO_ILServiceImpl {

	public IDataSet<WebServiceCallLog> getWebServiceCallLogDataSet() {
		return WebServiceCallLog.getDataSetInstance();
	}

}
