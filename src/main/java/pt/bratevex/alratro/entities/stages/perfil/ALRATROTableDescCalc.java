/*
 * Supplies a grid calculated field that shows, for an Operacoes record, the description of its
 * table, falling back to the table name itself; all descriptions are read once, at class
 * initialisation, into a static map keyed by table name.
 */
package pt.bratevex.alratro.entities.stages.perfil;

import java.util.HashMap;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.alratro.Operacoes;
import pt.bratevex.alratro.model.data.alratro.TableDesctabelas;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class ALRATROTableDescCalc extends AbstractCalcField {
	
	private static HashMap<String, String> tableDescs = new HashMap<String, String>();

	static {
		
		try {
			
			for(TableDesctabelas tab : TableDesctabelas.getDataSetInstance().query().asList()) {
				tableDescs.put(tab.getTableName(), tab.getDescTable());
			}
			
		} catch (DataSetException e) {
			// Rethrowing unchecked makes class initialisation fail, so every later use of the
			// class raises NoClassDefFoundError.
			throw new RuntimeException(e);
		}
		 
	}
	
	@Override
	public String getOrderByField() {
		return "tablename";
	}

	@Override
	public String getValue(Object record, String calcFieldID) throws ConfigurationException {

		Operacoes operacao = (Operacoes) record;
		
		return StringUtils.nvl(tableDescs.get(operacao.getTablename()), operacao.getTablename());
		
	}

}
