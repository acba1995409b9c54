/*
 * Grid calculated field that turns one or more comma-separated student-type codes into their
 * descriptions. On first use it loads every TableTipalu record into a map keyed by the code's
 * string form and keeps it for the object's life. Each row's value is split, and each code is
 * looked up and joined back into a comma-separated text.
 */
package pt.bratevex.alratro.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.TableTipalu;
import pt.bratevex.utils.common.BeanInspector;
import pt.bratevex.utils.common.CollectionUtils;

public class TipoAlunoCalcField extends AbstractCalcField {
	private final String attributeName;
	/**
	 * Stays null until the first successful load and is reused for every later row.
	 */
	private Map<String, TableTipalu> cacheTiposAluno = null;

	public TipoAlunoCalcField(String attributeName) {
		this.attributeName = attributeName;
	}

	protected Map<String, TableTipalu> getCacheTiposAluno() throws DataSetException {
		if (cacheTiposAluno == null) {
			Map<String, TableTipalu> tiposAluno = new HashMap<String, TableTipalu>();

			for (TableTipalu record : TableTipalu.getDataSetInstance().query().asList()) {
				// A repeated code keeps the last record loaded.
				tiposAluno.put(record.getCodeTipAlu().toString(), record);
			}
			cacheTiposAluno = tiposAluno;
		}
		return cacheTiposAluno;
	}

	@Override
	public String getOrderByField() {
		// Sorting uses the raw code attribute, not the joined descriptions.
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
					List<String> valueDescList = new ArrayList<String>();
					// For example, "1, 3,9" splits into "1", " 3" and "9", which are trimmed
					// before lookup; if 9 has no record, only the descriptions for 1 and 3 appear.
					String[] values = value.split(",");
					for (String valuePart : values) {
						TableTipalu tipAluno = getCacheTiposAluno().get(valuePart.trim());
						// Codes with no matching type are dropped silently rather than shown.
						if (tipAluno != null) {
							valueDescList.add(tipAluno.getDescTipAlu());
						}
					}
					return CollectionUtils.listToCommaSeparatedString(valueDescList);
				} catch (DataSetException e) {
					// On a load failure the trace is printed and null returned; the cache stays
					// null, so the next call retries the load.
					e.printStackTrace();
				}
				return null;
			}
		}
	}
}
