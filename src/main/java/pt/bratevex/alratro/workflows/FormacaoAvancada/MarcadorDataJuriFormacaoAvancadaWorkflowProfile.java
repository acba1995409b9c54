/*
 * Decides which thesis jury members may set the public defence date in a workflow, using the
 * workflow instance's business id as the thesis id. getInstancesInfo lists internal staff from the
 * person table and external members from their own table. validateProfile answers the same
 * question for the current user: by staff code for a teacher, or by the external member code
 * carried by a virtual user. Both methods catch their data errors, so callers get a shorter list
 * or false instead of an exception.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.cse_mestrados.Juri;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Perfil workflow usado para definir os membros do juri que podem marcar a data da defesa publica
 *
 */
public class MarcadorDataJuriFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile {

	public MarcadorDataJuriFormacaoAvancadaWorkflowProfile() {
		super("Marcador Data Prova Pública Juri", null, MarcadorDataJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
	}

	/**
	 * Lists the jury members of the thesis identified by the workflow's business id. Internal
	 * members are listed only when their jury role is flagged for marking the date. If a
	 * configuration, data or consent error occurs, the entries gathered so far are returned.
	 */
	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		// Filled in two passes, internal members first; on a caught error it is still returned, so
		// a failure in the external query keeps every internal entry already added.
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		String email;
		try {

			//Juri interno
			Query<Individuo> query = Individuo.getDataSetInstance().query();
			query.equals(Individuo.FK().funcionarioses().juris().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
			// Only the role flag value S qualifies; a person whose jury role lacks it is left out
			// even when sitting on this thesis's jury.
			query.equals(Individuo.FK().funcionarioses().juris().tableFuncJuri().composicaoJuriGraus().MARCADATAHORA(), "S");
			for (Individuo individuo : query.asList()) {
				email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);
				WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo<Individuo>(profile);
				info.setEmail(email);
				info.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
				info.setBusinessProfileInstanceName(individuo.getNameCompleto());
				// Internal members are marked as having a platform user, unlike the external
				// entries built below.
				info.setHasUser(true);
				result.add(info);
			}
			//Juri externo
			Query<DocjuriExt> queryJuriExterno = DocjuriExt.getDataSetInstance().query();
			// External members are filtered by thesis only, with no role flag.
			queryJuriExterno.equals(DocjuriExt.FK().juris().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
			for (DocjuriExt docjuriExt : queryJuriExterno.asList()) {
				email = docjuriExt.getDescEmail();
				// An external member whose e-mail is blank yields no entry at all.
				if (StringUtils.isNotBlank(email)) {
					WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo<DocjuriExt>(profile);
					info.setEmail(email);
					// This code is the value validateProfile compares with a virtual user's
					// business profile instance ID.
					info.setBusinessProfileInstanceID(docjuriExt.getCodeDocjuriExt().toString());
					info.setBusinessProfileInstanceName(docjuriExt.getNameDocjuriExt());
					info.setHasUser(false);
					result.add(info);
				}
			}

		} catch (ConfigurationException | DataSetException | RGPDException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {

		// Stays false for users that are neither teachers nor virtual users, and whenever one of
		// the caught exceptions occurs.
		boolean result = false;
		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());

			// A teacher is always checked by staff code, even if the user is also virtual; the
			// virtual branch runs only otherwise.
			if (netpaUserPreferences != null && netpaUserPreferences.isDocente()) {

				// True when at least one jury row ties this thesis, this staff code and a role
				// flagged S.
				result = Juri.getDataSetInstance().query()
						.equals(Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
						.equals(Juri.FK().funcionarios().CODEFUNCIONARIO(), netpaUserPreferences.getCodeFuncionario())
						.equals(Juri.FK().tableFuncJuri().composicaoJuriGraus().MARCADATAHORA(), "S")
						.count() > 0;

			}else if(workflowExecutionContext.getUser() instanceof WorkflowVirtualUser){
				WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser)workflowExecutionContext.getUser();
				
				// For a virtual user, any jury row linking this thesis to its external member code
				// counts, with no role flag, matching how external members are listed.
				result = Juri.getDataSetInstance().query()
						.equals(Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
						.equals(Juri.FK().docjuriExt().CODEDOCJURIEXT(), workflowVirtualUser.getBusinessProfileInstanceID())
						.count() > 0;
				
			}
		} catch (NetpaUserPreferencesException | ConfigurationException | DataSetException e) {
			e.printStackTrace();
		}

		return result;
	}

}
