/*
 * Formats an evaluation period as a grid cell. Subclasses supply the period for each record, and
 * getValue renders "[group-code] description" from its composite id and description.
 */
package pt.bratevex.alratro.entities.calcfields;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.TableEpoava;

public abstract class AbstractEpocaCalcField extends AbstractCalcField {

	abstract public TableEpoava getEpocaData(Object record);

	public String getValue(Object record, String calcFieldID) {

		TableEpoava epoca = getEpocaData(record);

		return "[" + epoca.getId().getCodeGruAva() + "-" + epoca.getId().getCodeAvalia() + "] "
				+ epoca.getDescAvalia();
	}
}
