/*
 * Labels each row of the summaries grid as a schedule or a summary, using the stage messages.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.SumarioEstagio;
import pt.bratevex.utils.config.ConfigurationException;

public class TipoRegistoSumarioEstagioCalcField extends AbstractCalcField {

	private Map<String, String>	stageMessages;
	
	public TipoRegistoSumarioEstagioCalcField(Map<String, String> stageMessages) {
		this.stageMessages = stageMessages;
	}

	public String getOrderByField() {
		return null;
	}

	public String getValue(Object record, String calcFieldID) throws ConfigurationException {
	    
		SumarioEstagio sumario = 
			(SumarioEstagio) record;
		
	    // Rows without a linked class summary are schedules and read the message key agendamento.
	    // Other rows use the key sumario.
	    if (sumario.getSumariosAulas() == null) {
	    	return stageMessages.get("agendamento");
	    } else {
	        return stageMessages.get("sumario");
	    }
	}

}
