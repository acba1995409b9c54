/*
 * Formats a discipline as a grid cell. Subclasses extract the discipline from each record, and
 * getValue renders it as "[code] description".
 */
package pt.bratevex.alratro.entities.calcfields;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.TableDiscip;

public abstract class AbstractDisciplinaCalcField extends AbstractCalcField {

	abstract public TableDiscip getDisciplinaData(Object record);

	public String getValue(Object record, String calcFieldID) {

		TableDiscip discip = getDisciplinaData(record);

		// A null discipline from the subclass throws NullPointerException here.
		return "[" + discip.getCodeDiscip() + "] " + discip.getDescDiscip();
	}
}
