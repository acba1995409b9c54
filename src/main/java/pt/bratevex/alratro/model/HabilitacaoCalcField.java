/*
 * Grid calculated field that turns a qualification code held in a record attribute into its
 * description. On the first lookup it loads every qualification of the given instance through
 * ISIGESService into a map keyed by the code's string form. It keeps that map for the life of the
 * object, so later rows reuse it.
 */
package pt.bratevex.alratro.model;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.alratro.TableHabilitacoes;
import pt.bratevex.utils.common.BeanInspector;

public class HabilitacaoCalcField extends AbstractCalcField {
	private final String attributeName;
	private final String instanceName;
	/**
	 * Stays null until the first successful load and is never refreshed afterwards.
	 */
	private Map<String, TableHabilitacoes> cacheHabilitacoes = null;

	public HabilitacaoCalcField(String attributeName, String instanceName) {
		this.attributeName = attributeName;
		this.instanceName = instanceName;
	}

	protected Map<String, TableHabilitacoes> getCacheHabilitacoes() throws DataSetException {
		if (cacheHabilitacoes == null) {
			Map<String, TableHabilitacoes> cache = new HashMap<String, TableHabilitacoes>();

			ISIGESService alratroService = (ISIGESService) DIFIoCRegistry.getRegistry().getImplementation(ISIGESService.class);
			for (TableHabilitacoes record : alratroService.getTableHabilitacoesDataSet(instanceName).query().asList()) {
				// Keys use toString of the code so they match the string BeanInspector reads from
				// the record; a repeated code keeps the last record.
				cache.put(record.getCodeHabilitacao().toString(), record);
			}
			cacheHabilitacoes = cache;
		}
		return cacheHabilitacoes;
	}

	@Override
	public String getOrderByField() {
		// Sorting uses the raw code attribute, not the displayed description.
		return this.attributeName;
	}

	@Override
	public String getValue(Object record, String calcFieldID) {
		if (record == null) {
			return null;
		} else {
			String value = BeanInspector.getValueAsString(record, this.attributeName);
			if (value == null) {
				return null;
			} else {
				try {
					TableHabilitacoes result = getCacheHabilitacoes().get(value);
					// A code with no qualification shows as null, not as the code itself.
					if (result == null) {
						return null;
					}
					return result.getDescHabilitacao();
				} catch (DataSetException e) {
					e.printStackTrace();
				}
				return null;
			}
		}
	}
}
