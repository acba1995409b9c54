/*
 * Datasets of the CSE_MESTRADOS entities. The class is stateless, and each method forwards to the
 * entity's static dataset factory.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.cse_mestrados.SumarioFavancada;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the advanced-training module (CSE_MESTRADOS).
 */
public class CSE_MESTRADOSServiceImpl {

	public IDataSet<Mestrados> getMestradosDataSet() {
		return Mestrados.getDataSetInstance();
	}

	public IDataSet<SumarioFavancada> getSumarioFavancadaDataSet() {
		return SumarioFavancada.getDataSetInstance();
	}
}
