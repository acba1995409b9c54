/*
 * Datasets of the SIAOptico entities. Each call forwards to the entity's static
 * getDataSetInstance, and the class has no state.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.sia_optico.DocumentosMat;
import pt.bratevex.alratro.model.data.sia_optico.PreHistalun;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the SIAOptico module.
 */
public class SIAOpticoServiceImpl {

	public IDataSet<DocumentosMat> getDocumentosMatDataSet() {
		return DocumentosMat.getDataSetInstance();
	}

	public IDataSet<PreHistalun> getPreHistalunDataSet() {
		return PreHistalun.getDataSetInstance();
	}

}
