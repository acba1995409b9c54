/*
 * Gives access to the CSP entities' datasets. The class is stateless, and each call goes to the
 * entity's getDataSetInstance, which gets the dataset from ALRATROFactory.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.csp.HabilitLiter;
import pt.bratevex.alratro.model.data.csp.TableClassQual;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the CSP module.
 */
public class CSPServiceImpl {

	public IDataSet<Funcionarios> getFuncionariosDataSet() {
		return Funcionarios.getDataSetInstance();
	}

	public IDataSet<HabilitLiter> getHabilitLiterDataSet() {
		return HabilitLiter.getDataSetInstance();
	}

	public IDataSet<TableClassQual> getTableClassQualDataSet() {
		return TableClassQual.getDataSetInstance();
	}

}
