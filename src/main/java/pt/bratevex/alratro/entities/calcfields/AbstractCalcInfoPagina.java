/*
 * A calculated grid field that supplies neither an ordering field nor a value: both methods return
 * null for every record and identifier.
 */
package pt.bratevex.alratro.entities.calcfields;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.utils.config.ConfigurationException;

public class AbstractCalcInfoPagina extends AbstractCalcField {

	public String getOrderByField() {
		return null;
	}

	public String getValue(Object record, String calcFieldID) throws ConfigurationException {
		return null;
	}
}
