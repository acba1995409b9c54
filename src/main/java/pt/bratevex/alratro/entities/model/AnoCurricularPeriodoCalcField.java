/*
 * A grid calculated field that reads two attributes from each record by path and turns them into
 * one label. The ano curricular value and the periodo value are each mapped to a description
 * through ALRATROStoredProcedures and joined with " - ". Sorting on this column uses only the ano
 * curricular attribute.
 */
package pt.bratevex.alratro.entities.model;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.BeanInspector;

/**
 * Calculated field to extract the "Ano Curricular + Periodo" label.<br>
 */
public class AnoCurricularPeriodoCalcField extends AbstractCalcField {

	private final String	anoCurricularAttributeName;
	private final String	periodoAttributeName;

	/**
	 * Constructor
	 * 
	 * @param anoCurricularAttributeName - the ano curricular data attribute path
	 * @param periodoAttributeName - the periodo data attribute path
	 */
	public AnoCurricularPeriodoCalcField(String anoCurricularAttributeName, String periodoAttributeName) {
	
		// Both values are attribute paths that BeanInspector resolves against each record. They
		// are not the values themselves.
		this.anoCurricularAttributeName = anoCurricularAttributeName;
		this.periodoAttributeName = periodoAttributeName;
	}
	
	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField#getOrderByField()
	 */
	@Override
	public String getOrderByField() {
		// Ordering uses the ano curricular path alone, so this field does not order the periodo
		// part.
		return anoCurricularAttributeName;
	}

	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField#getValue(java.lang.Object, java.lang.String)
	 */
	@Override
	public String getValue(Object record, String calcFieldID) {

		if (record == null) {
			return null;
		}

		String anoCurricular = BeanInspector.getValueAsString(record, anoCurricularAttributeName);
		String periodo = BeanInspector.getValueAsString(record, periodoAttributeName);

		// If either attribute is missing, no partial label is built and the cell gets null.
		if (anoCurricular == null || periodo == null) {
			return null;
		}

		// For descriptions "A" and "P" the cell reads "A - P".
		return ALRATROStoredProcedures.getAnoCurricularDescription(anoCurricular) + " - " + ALRATROStoredProcedures.getDescricaoPeriodo(periodo);
	}
}
