/*
 * A grid calculated field that reads an ano lectivo attribute and a periodo attribute from each
 * record by path. Each value is mapped to its description through ALRATROStoredProcedures, and the
 * two are joined with " - ". No order-by attribute is offered for this column.
 */
package pt.bratevex.alratro.entities.model;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.BeanInspector;

/**
 * Calculated field to extract the "Ano Lectivo + Periodo" label.<br>
 */
public class AnoLectivoPeriodoCalcField extends AbstractCalcField {

	private final String	anoLectivoAttributeName;
	private final String	periodoAttributeName;

	/**
	 * Constructor
	 * 
	 * @param anoLectivoAttributeName - the ano lectivo data attribute path
	 * @param periodoAttributeName - the periodo data attribute path
	 */
	public AnoLectivoPeriodoCalcField(String anoLectivoAttributeName, String periodoAttributeName) {
	
		// Both arguments are paths that BeanInspector resolves on each record, not the values
		// themselves.
		this.anoLectivoAttributeName = anoLectivoAttributeName;
		this.periodoAttributeName = periodoAttributeName;
	}
	
	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField#getOrderByField()
	 */
	@Override
	public String getOrderByField() {
		// Unlike AnoCurricularPeriodoCalcField, this field names no attribute to order by.
		return null;
	}

	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField#getValue(java.lang.Object, java.lang.String)
	 */
	@Override
	public String getValue(Object record, String calcFieldID) {

		if (record == null) {
			return null;
		}

		String anoLectivo = BeanInspector.getValueAsString(record, anoLectivoAttributeName);
		String periodo = BeanInspector.getValueAsString(record, periodoAttributeName);

		// A missing ano lectivo or periodo yields null rather than a half-built label.
		if (anoLectivo == null || periodo == null) {
			return null;
		}

		// For descriptions "L" and "P" the result is "L - P".
		return ALRATROStoredProcedures.getAnoLectivoDescription(anoLectivo) + " - " + ALRATROStoredProcedures.getDescricaoPeriodo(periodo);
	}
}
