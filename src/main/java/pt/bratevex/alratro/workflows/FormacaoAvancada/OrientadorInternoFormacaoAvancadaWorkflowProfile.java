/*
 * Lists and recognises the internal advisors of a thesis workflow: the staff members linked to the
 * thesis whose id is the workflow instance's business id. getInstancesInfo turns each such person
 * into an entry with a consent-checked e-mail. validateProfile tells whether the current teacher
 * is one of them by staff code. The combined advisor profile calls both methods alongside the
 * external-advisor profile.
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
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.Orientador;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Perfil workflow que identifica os orientadores internos
 *
 */
public class OrientadorInternoFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile {

	public OrientadorInternoFormacaoAvancadaWorkflowProfile() {
		// The literal identifier equals this class's simple name, the value the sibling profiles
		// obtain with getSimpleName, so renaming the class would make them differ.
		super("Orientador Interno", null, "OrientadorInternoFormacaoAvancadaWorkflowProfile", null);
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		// Returned even after a caught configuration, data or consent error, holding whatever
		// entries were built before it.
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		String email;
		try {

			//Orientadores internos
			Query<Individuo> query = Individuo.getDataSetInstance().query();
			query.equals(Individuo.FK().funcionarioses().orientadors().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
			for (Individuo individuo : query.asList()) {
				// The e-mail comes through the consent helper rather than straight from the person
				// record.
				email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);
				WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo<Individuo>(profile);
				info.setEmail(email);
				info.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
				info.setBusinessProfileInstanceName(individuo.getNameCompleto());
				// Every internal advisor is flagged as having a platform user.
				info.setHasUser(true);
				result.add(info);
			}

		} catch (ConfigurationException | DataSetException | RGPDException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
		boolean result=false;
		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
			
			// Only teacher users are checked; a virtual or any other user leaves the result false,
			// so external advisors are never recognised here.
			if (netpaUserPreferences!=null && netpaUserPreferences.isDocente()) {
			
				// True when an advisor row links this thesis to the user's staff code; several
				// such rows still give true.
				result= Orientador.getDataSetInstance()
						.query()
						.equals(Orientador.FK().mestrados().ID(),workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
						.equals(Orientador.FK().funcionarios().CODEFUNCIONARIO(),netpaUserPreferences.getCodeFuncionario())
						.count()>0;
			}	
			
		} catch (NetpaUserPreferencesException | ConfigurationException | DataSetException e) {
			e.printStackTrace();
		}
		return result;
	}
}
