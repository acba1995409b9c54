package pt.bratevex.alratro.presentation.calcfields;

import pt.bratevex.alratro.model.data.cse.TableOds;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;

/**
 * The description of a sustainable development goal (ODS) as the pickers show it: "number - description".
 */
public class ODSDescriptionCalcField extends AbstractCalcField {

	@Override
	public String getOrderByField() {
		return TableOds.Fields.ID;
	}

	@Override
	public String getValue(Object record, String calcFieldID) {
		TableOds ods = (TableOds) record;
		return ods.getId() + " - " + ods.getDescricao();
	}
}
