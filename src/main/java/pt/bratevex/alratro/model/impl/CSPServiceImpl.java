package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the CSP module.
 */
public class CSPServiceImpl {

	public IDataSet<Funcionarios> getFuncionariosDataSet() {
		return Funcionarios.getDataSetInstance();
	}

}
