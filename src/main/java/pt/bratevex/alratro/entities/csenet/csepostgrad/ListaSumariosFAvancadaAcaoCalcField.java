/*
 * Action column of the summaries grid. A row with no linked lesson summary is a schedule entry,
 * and it gets a new-summary link unless readonly is set. A row with a linked summary always gets a
 * consult link. Both links call page script functions with the record id, the entry id and, when
 * consulting, the summary code.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.alratro.model.data.cse_mestrados.SumarioFavancada;
import pt.bratevex.utils.config.ConfigurationException;

public class ListaSumariosFAvancadaAcaoCalcField extends AbstractActionCalcField {

	private Boolean readonly;
	private Map<String, String> stageMessages;
	
	public ListaSumariosFAvancadaAcaoCalcField(Map<String, String> stageMessages, Boolean readonly) {
		this.stageMessages = stageMessages;
		this.readonly = readonly;
	}

	@Override
	protected List<String> getActions(Object record) throws ConfigurationException {
		SumarioFavancada registo = (SumarioFavancada) record;
		List<String> list = new ArrayList<String>();
		if (registo.getSumariosAulas() == null) {
			if (!readonly) {
				list.add("<a href=\"javascript:lancarSumario(" + registo.getMestradosId() + "," + registo.getId() + ");\">" + stageMessages.get("novoSumario") + "</a>");
			}
		}
		else {
			list.add("<a href=\"javascript:consultarSumario(" + registo.getMestradosId() + "," + registo.getSumariosAulas().getCodeSumario() + "," + registo.getId() + ");\">" + stageMessages.get("consultarSumario") + "</a>");
		}
		return(list);
	}

}
