/*
 * Reuses the internship list for an external supervisor, taking its messages from ListaEstagios.
 * It narrows the parent in three ways. The action column is built with the student flag and the
 * last flag both false. Only launching summaries is offered in bulk. No edit stage is named.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.dif.dem.annotations.IncludeMessagesFromStages;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * The internships of the external supervisor the mailed link (wfHash) names: list them and launch their sessions.
 */
@StageDefinition(id = "listaestagiosorientadorexterno", name = "Estágios do orientador externo", service = "EstagiosService")
@IncludeMessagesFromStages("ListaEstagios")
public class ListaEstagiosOrientadorExterno extends ListaEstagios {

	@Override
	public ICalcField getAcoesCalcField() throws ConfigurationException {
		// No user preferences are read here; both flags are fixed at false, while the hour limit
		// still follows configuration.
		return new ListaEstagiosAcaoCalcField(messages, getRedirectLink(), getStageLancarSumario(), false,
				EstagiosConstantes.LIMITE_SUMARIO_ESTAGIO_SIM.equals(CSEConfiguration.getInstance().getLimitarLancamentoSumarioEstagioHorasSumariar()), false);
	}

	@Override
	public List<Option<String>> getBulkActions() {
		List<Option<String>> actions = new ArrayList<Option<String>>();
		// Scheduling, which the parent offers, is left out.
		actions.add(new Option<String>("lancarSumario", messages.get("lancarSumario")));
		return actions;
	}

	@Override
	public String getStageEdicaoEstagio() {
		// Null where the parent returns "EdicaoEstagio".
		return null;
	}
}
