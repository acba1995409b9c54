/*
 * Grid column for PrescPlano rows that outputs "true" when the row's maximum number of
 * inscriptions equals the maximum allowed by the PrescricaoInfo given at construction, and "false"
 * otherwise.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.PrescPlano;
import pt.bratevex.alratro.model.rules.PrescricaoInfo;

public class PrescricaoInfoCalcField extends AbstractCalcField {

	private PrescricaoInfo prescricaoInfo = null;

	public PrescricaoInfoCalcField(PrescricaoInfo prescricaoInfo) {
		this.prescricaoInfo = prescricaoInfo;
	}

	
	public String getOrderByField() {
		return null;
	}

	
	public String getValue(Object record, String calcFieldID) {
		PrescPlano prescPlano = (PrescPlano) record;
		// The comparison calls equals on the row's value, so that value must not be null.
		return prescPlano.getNumberMaxInsc().equals(prescricaoInfo.getMaximoInscricoesPermitido()) ? "true" : "false";
	}

}
