package pt.bratevex.alratro.entities.model;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.BeanInspector;

/**
 *	Calculated field that displays a description of a school year given its
 *	code, while allowing sorting by that attribute.
 */
public class AnoLectivoCalcField extends AbstractCalcField {

	private final String attributeName;

	public AnoLectivoCalcField(String attributeName) {
		this.attributeName = attributeName;
	}

	/**
	 * Sorting uses the raw code attribute, so rows order by code, not by the description shown.
	 */
	@Override
	public String getOrderByField() {
		return this.attributeName;
	}

	@Override
	public String getValue(Object theObject, String seq) {
		// A null record or null code returns null without calling the stored procedure.
		if (theObject == null) {
			return null;
		}
		String anoCurc = BeanInspector.getValueAsString(theObject, this.attributeName);

		if (anoCurc == null) {
			return null;
		}

		return ALRATROStoredProcedures.getAnoLectivoDescription(anoCurc);
	}

}
