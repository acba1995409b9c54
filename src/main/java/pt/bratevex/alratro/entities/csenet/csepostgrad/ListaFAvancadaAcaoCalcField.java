/*
 * Builds the action links for each advanced-training row in a grid. First it decides whether to
 * show any actions at all, using a CSEConfiguration value and the user's role. It then hides the
 * schedule and launch links once the row's summarised hours reach its target. The link to the
 * summaries list stays whenever actions are shown. The row must carry the computed attributes
 * orientadoresInternos and horasSumariadas, which are read by name.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.utils.config.ConfigurationException;

public class ListaFAvancadaAcaoCalcField extends AbstractActionCalcField {
	
	private String lancarSumarioFAvancadaStage;

	/**
	 * Set by the caller; when true, the hour limit below is checked for each row.
	 */
	private Boolean limitarLancamento;
	
	private String listaSumariosFAvancadaStage;

	private NetpaPreferences netPAUser;
	
	private Map<String, String> stageMessages;

	public ListaFAvancadaAcaoCalcField(Map<String, String> stageMessages, String listaSumariosFAvancadaStage, String lancarSumarioFAvancadaStage, NetpaPreferences netPAUser, Boolean limitarLancamento) {
		this.stageMessages = stageMessages;
		this.listaSumariosFAvancadaStage = listaSumariosFAvancadaStage;
		this.lancarSumarioFAvancadaStage = lancarSumarioFAvancadaStage;
		this.netPAUser = netPAUser;
		this.limitarLancamento = limitarLancamento;
	}

	@Override
	protected List<String> getActions(Object record) {
		List<String> actions = new ArrayList<String>();
		Mestrados favancada = (Mestrados) record;
		boolean showActions = false;
		try {
			// S shows actions to everyone; otherwise employees need F or O, and teachers need O
			// plus their own code in parentheses inside orientadoresInternos, e.g. code 42 matches
			// text containing "(42)".
			String valor = CSEConfiguration.getInstance().getDisponibilizaAcoesFormacaoAvancada();
		    if ("S".equals(valor))
		    	showActions = true;
		    else {
		    	if (netPAUser.isFuncionario())
		    		showActions = "F".equals(valor) || "O".equals(valor);
		    	else if (netPAUser.isDocente() && "O".equals(valor)){
		    		String orientadoresInternos = favancada.getAttributeAsString("orientadoresInternos");
		    		if (StringUtils.isNotBlank(orientadoresInternos))
		    			showActions = orientadoresInternos.contains("("+netPAUser.getCodeFuncionario()+")");
		    	}	
		    }
		}
		catch (ConfigurationException e) {
			e.printStackTrace();
		}
	    if (showActions) {
	    	Boolean limita = false;
	    	// Same test as the stage's getPodeLancarSumario, but it reads the precomputed
	    	// horasSumariadas attribute instead of querying.
	    	if (limitarLancamento && 
					favancada.getHorasSumariar() != null &&
					favancada.getIdInscri() != null
					) {
	    		// Under these conditions the attribute must be present and numeric for the
	    		// BigDecimal parse to succeed.
	    		BigDecimal horasSumariadas = new BigDecimal(favancada.getAttributeAsString("horasSumariadas"));
	    		if (horasSumariadas.compareTo(favancada.getHorasSumariar()) >= 0)
					limita = true;
	    	}
	    	if (!limita){
		    	// Each link passes the record id, either to a page script function or as the
		    	// idfavancada parameter of the target stage.
		    	actions.add(TagLibUtils.getLink("javascript:novoAgendamento(" + favancada.getId() + ");", "agendar", stageMessages.get("agendarSumario"), stageMessages.get("agendarSumario"),null, null));
		    	actions.add(TagLibUtils.getLink(HttpUtils.getStageLinkWithParameters(lancarSumarioFAvancadaStage, "idfavancada=" + favancada.getId()), "lancar", stageMessages.get("lancarSumario"), stageMessages.get("lancarSumario"),null, null));
	    	}
	    	actions.add(TagLibUtils.getLink(HttpUtils.getStageLinkWithParameters(listaSumariosFAvancadaStage, "idfavancada=" + favancada.getId()), null, stageMessages.get("sumarios"), stageMessages.get("sumarios"),null, null));
	    }
		
		return actions;
	}

	@Override
	public String getOrderByField() {
		return null;
	}

	@Override
	public int getTotalVisibleActions(Object record) {
		return 0;
	}

}
