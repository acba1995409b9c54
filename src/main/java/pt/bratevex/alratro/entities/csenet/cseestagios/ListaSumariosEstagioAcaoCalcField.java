/*
 * Builds the action link for each row of the summaries grid. A pending schedule gets a link to
 * launch its summary unless the list is read-only. A row with a class summary gets a link to view
 * it.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.alratro.model.data.cse.SumarioEstagio;
import pt.bratevex.utils.config.ConfigurationException;

public class ListaSumariosEstagioAcaoCalcField extends AbstractActionCalcField {

	private Boolean readOnly;

	private Map<String, String>	stageMessages;

	
	public ListaSumariosEstagioAcaoCalcField(Map<String, String> stageMessages, Boolean readOnly) {
		this.stageMessages = stageMessages;
		this.readOnly = readOnly;		
	}

	
	protected List<String> getActions(Object record) throws ConfigurationException {
		
		SumarioEstagio registo = (SumarioEstagio) record;
		
        List<String> list = new ArrayList<String>();
        // A row with no class summary is still a schedule, and read-only lists show no action for
        // it.
        if (registo.getSumariosAulas() == null) {
            if (!readOnly) {
            	list.add("<a href=\"javascript:lancarSumario(" + registo.getEstagiosId() + "," + registo.getId() + ");\">" + stageMessages.get("novoSumario") + "</a>");
            }
        } else {
            // Passes the internship id, the class summary code and the row id to the page function
            // consultarSumario.
            list.add("<a href=\"javascript:consultarSumario(" + registo.getEstagiosId() + "," + registo.getSumariosAulas().getCodeSumario() + "," + registo.getId() + ");\">" + stageMessages.get("consultarSumario") + "</a>");
        }
        
        return list;
        
	}

}
