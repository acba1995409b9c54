/*
 * Builds the action links shown for each internship row in a grid: schedule, launch a summary and
 * list summaries. The constructor fixes the target stages, the messages and the flags. getActions
 * then decides per record. It hides scheduling and launching when the list is read-only or when
 * the summarised hours have reached the internship's limit, and it adds the summaries link in
 * every case.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.utils.common.StringUtils;

public class ListaEstagiosAcaoCalcField extends AbstractActionCalcField {

	private String 	lancarSumarioEstagioStage;
	private Boolean	limitarLancamento;
	private String  listaSumariosEstagioStage;
	private Boolean	permiteAgendar;
	private Boolean readOnly;
	
	private Map<String, String>	stageMessages;
	
	public ListaEstagiosAcaoCalcField(Map<String, String> stageMessages, String listaSumariosEstagioStage, String lancarSumarioEstagioStage, Boolean readOnly, Boolean limitarLancamento, Boolean permiteAgendar) {
		this.stageMessages = stageMessages;
		this.listaSumariosEstagioStage = listaSumariosEstagioStage;
		this.lancarSumarioEstagioStage = lancarSumarioEstagioStage;
		this.readOnly = readOnly;
		this.limitarLancamento = limitarLancamento;
		this.permiteAgendar = permiteAgendar;
	}
		
	/**
	 * Returns one to three links. A read-only list gets only the summaries link.
	 */
	protected List<String> getActions(Object record) {
		
		List<String> 		actions = new ArrayList<String>();
		Estagios			estagio	= (Estagios) record;
		
		if (!this.readOnly) {
			
			//verificar se já atingiu o limite de horas a sumariar para poder lançar sumários
			Boolean limita = false;
			// The summarised hours come from a record attribute named horasSumariadas. When
			// limiting is off, data is missing or the attribute is blank, launching stays open.
			// For example, 10 hours summarised out of 10 to summarise sets limita.
			if (this.limitarLancamento && estagio.getHorasSumariar() != null && estagio.getIdInscri() != null && StringUtils.isNotBlank(estagio.getAttributeAsString("horasSumariadas"))) {
				BigDecimal horasSumariadas = new BigDecimal(estagio.getAttributeAsString("horasSumariadas"));
				if (horasSumariadas.compareTo(estagio.getHorasSumariar()) >= 0) {
					limita = true;
				}
			}
			
			if (!limita) {
				
				if (this.permiteAgendar) {
					// The schedule link calls the page function novoAgendamento with the
					// internship id.
					actions.add(TagLibUtils.getLink("javascript:novoAgendamento("  + estagio.getId() + ");", "agendar", stageMessages.get("agendarSumario"), stageMessages.get("agendarSumario"), null, null));
				}
				
				// The launch link opens the launch stage with idestagio and
				// origemListaEstagios=true.
				actions.add(TagLibUtils.getLink(HttpUtils.getStageLinkWithParameters(this.lancarSumarioEstagioStage, "idestagio=" + estagio.getId() + "&origemListaEstagios=true"), "lancar", stageMessages.get("lancarSumario"),  stageMessages.get("lancarSumario"), null, null));
				
			}
			
		}
		
		actions.add(TagLibUtils.getLink(HttpUtils.getStageLinkWithParameters(this.listaSumariosEstagioStage, "idestagio=" + estagio.getId()), null, stageMessages.get("sumarios"),  stageMessages.get("sumarios"), null, null));

		return actions;
	}

		
	public String getOrderByField() {
		return null;
	}

	@Override
	public int getTotalVisibleActions(Object record) {
		// Reports 3 for every record, which is the most links getActions can add.
		return 3;
	}

	

}
