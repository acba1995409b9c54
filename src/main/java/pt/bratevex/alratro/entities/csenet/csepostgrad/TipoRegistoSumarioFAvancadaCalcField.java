/*
 * Type column of the summaries grid. It shows the "agendamento" message when no lesson summary is
 * linked and the "sumario" message otherwise. This is the same test that the action column uses to
 * choose its links.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse_mestrados.SumarioFavancada;
import pt.bratevex.utils.config.ConfigurationException;

public class TipoRegistoSumarioFAvancadaCalcField extends AbstractCalcField {

	private Map<String, String> stageMessages;

	public TipoRegistoSumarioFAvancadaCalcField(Map<String, String> stageMessages) {
		this.stageMessages = stageMessages;
	}

	@Override
	public String getOrderByField() {
		return null;
	}

	@Override
	public String getValue(Object record, String calcFieldID) throws ConfigurationException {
		
		SumarioFavancada sumario = (SumarioFavancada) record;
		if (sumario.getSumariosAulas() == null) {
			return stageMessages.get("agendamento");
		}
		else {
			return stageMessages.get("sumario");
		}
	}

}
