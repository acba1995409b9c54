/*
 * Builds the two action entries shown in a grid row for an entity association request. A pending
 * request gets approve and reject JavaScript links that carry the request id, and approval also
 * carries the postal code and subcode. A request in any other state gets the same two labels as
 * plain text. The labels come from the injected messages map.
 */
package pt.bratevex.alratro.gestaoentidade.calcfields;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.alratro.model.data.cxa.PedAssocEntd;
import pt.bratevex.utils.config.ConfigurationException;

public class PedidoAssocEntdActionsCalcField 
	extends AbstractActionCalcField {

	/**
	 * The record's state id is compared against this value, and only requests in this state get
	 * clickable actions.
	 */
	private static final Long PENDENTE = 1L;
	
	private final Map<String, String> messages;
	
	public PedidoAssocEntdActionsCalcField(Map<String, String> messages){
		this.messages = messages;
	}
	
	@Override
	protected List<String> getActions(Object record)
			throws ConfigurationException {
		PedAssocEntd pedAssocEntd = 
				(PedAssocEntd) record;
		
		List<String> actions = new ArrayList<String>();
		
		if(pedAssocEntd.getTableEstPedAssocEntdId().equals(PENDENTE)){
			Long codePostal = pedAssocEntd.getTablePostaisId()!=null? pedAssocEntd.getTablePostaisId().getCodePostal() : null;
			Long codeSubcode =  pedAssocEntd.getTablePostaisId()!=null? pedAssocEntd.getTablePostaisId().getCodeSubcod() : null;
			// String concatenation turns missing postal data into the text null. For example, id
			// 42 with no TablePostaisId yields aprovarPedAssocEntd(42, null, null).
			actions.add( 
					TagLibUtils.getLink("javascript:aprovarPedAssocEntd("+ pedAssocEntd.getId() +", "+ codePostal +", " + codeSubcode + ")" , null, messages.get("aprovar"), messages.get("aprovar"), null, null));
			actions.add( 
					TagLibUtils.getLink("javascript:rejeitarPedidoAssocEntd("+ pedAssocEntd.getId() +")", null, messages.get("rejeitar"), messages.get("rejeitar"), null, null));		
		}else{
			// The plain labels keep two entries in every row, which matches
			// getTotalVisibleActions.
			actions.add(messages.get("aprovar"));
			actions.add(messages.get("rejeitar"));
		}
		return actions;
	}
	
	public int getTotalVisibleActions(Object object) {
		return 2;
	}
}
