/*
 * Lists internships with row and bulk actions and wires the internship stages together. The action
 * column is built from the messages, the summaries list as redirect target, the summary-launching
 * stage, whether the user is a student and the configured limit on summary hours. Bulk actions
 * offer scheduling and launching summaries. The external supervisor list overrides these same
 * hooks.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * The internships the user may see: list, create, and schedule their sessions.
 */
@StageDefinition(name = "Estágios", service = "EstagiosService")
public class ListaEstagios extends AbstractListaEstagios {

	@Override
	public ICalcField getAcoesCalcField() throws ConfigurationException {
		boolean aluno;
		try {
			// Reading the user's preferences may fail; that is wrapped in IllegalStateException
			// because this method may only throw ConfigurationException.
			aluno = getIsStageAluno();
		} catch (NetpaUserPreferencesException e) {
			throw new IllegalStateException(e);
		}
		// The hour limit applies only when the configured value equals LIMITE_SUMARIO_ESTAGIO_SIM.
		// The last flag is the negation of aluno: false for students, true for other users.
		return new ListaEstagiosAcaoCalcField(messages, getRedirectLink(), getStageLancarSumario(), aluno,
				EstagiosConstantes.LIMITE_SUMARIO_ESTAGIO_SIM.equals(CSEConfiguration.getInstance().getLimitarLancamentoSumarioEstagioHorasSumariar()), !aluno);
	}

	@Override
	public List<Option<String>> getBulkActions() {
		// Each option's key is the action id, and its label comes from the stage messages under
		// that same key.
		List<Option<String>> actions = new ArrayList<Option<String>>();
		actions.add(new Option<String>("agendarSumario", messages.get("agendarSumario")));
		actions.add(new Option<String>("lancarSumario", messages.get("lancarSumario")));
		return actions;
	}

	@Override
	public String getRedirectLink() {
		// Redirects go to the summaries list, named by its class's simple name.
		return ListaSumariosEstagio.class.getSimpleName();
	}

	@Override
	public Boolean getShowContextSelector() {
		return false;
	}

	@Override
	public String getStageEdicaoEstagio() {
		// The edit stage is named by a literal, unlike the other stage links.
		return "EdicaoEstagio";
	}

	@Override
	public String getStageLancarSumario() {
		return LancarSumarioEstagio.class.getSimpleName();
	}
}
