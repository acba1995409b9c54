/*
 * Supplies a grid calculated column that reads a configurable attribute from each record and shows
 * the description that ALRATROStoredProcedures returns for that value.
 */
package pt.bratevex.alratro.entities.model;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.BeanInspector;

public class PeriodoLectivoCalcField extends AbstractCalcField {
	
	
	public PeriodoLectivoCalcField(String attributeName) {
		super();
		this.attributeName = attributeName;
	}

	private final String attributeName;
	
	@Override
	public String getOrderByField() {
		return attributeName;
	}
	@Override
	public String getValue(Object record, String calcFieldID) {
        // A null record or a null attribute value yields null and skips the lookup.
        if (record == null) {
            return null;
        }
		String value = (String) BeanInspector.getValueAsString(record, attributeName);
		if(value == null) return null;
		return ALRATROStoredProcedures.getDescricaoPeriodo(value);
	}
}
