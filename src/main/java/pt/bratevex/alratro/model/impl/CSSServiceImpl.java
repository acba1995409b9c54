/*
 * Returns the CSS module's datasets by passing each call to the entity's static
 * getDataSetInstance; the class keeps no state.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.css.TableSituacao;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the CSS module.
 */
public class CSSServiceImpl {

	public IDataSet<Candidatos> getCandidatosDataSet() {
		return Candidatos.getDataSetInstance();
	}

	/**
	 * TableRegCand is named in full instead of imported; the result is the same kind of dataset as
	 * the other getters return.
	 */
	public IDataSet<pt.bratevex.alratro.model.data.css.TableRegCand> getTableRegCandDataSet() {
		return pt.bratevex.alratro.model.data.css.TableRegCand.getDataSetInstance();
	}

	public IDataSet<TableSituacao> getTableSituacaoDataSet() {
		return TableSituacao.getDataSetInstance();
	}

}
