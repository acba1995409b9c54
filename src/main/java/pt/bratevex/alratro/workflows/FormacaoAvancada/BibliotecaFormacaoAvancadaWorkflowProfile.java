/*
 * Decides whether the current user acts in the library service role of an advanced-training
 * workflow, and which person they are. getBusinessID yields the user's individual code only for
 * staff members. validateProfile also requires a non-blank library group ID in the post-graduation
 * configuration, and the user must belong to that exact group. Both methods read user preferences
 * from the workflow context, and both print any caught preference or configuration exception and
 * fall back to null or false.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class BibliotecaFormacaoAvancadaWorkflowProfile extends AbstractIndividuoFormacaoAvancadaWorkflowProfile {

	public BibliotecaFormacaoAvancadaWorkflowProfile() {
        super("Serviço de Biblioteca", null, BibliotecaFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
    }


	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
			ProfileDefinition profile) {
		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
	
			// Missing preferences and non-staff users both get a null business ID, the same result
			// as a caught exception.
			if (netpaUserPreferences == null || !netpaUserPreferences.isFuncionario()) {
				return null;
			}
			return netpaUserPreferences.getCodeIndividuo();
		} catch (NetpaUserPreferencesException e) {
			e.printStackTrace();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return null;			
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		// No instances are listed: callers get null here, not an empty list.
		return null;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException, WorkflowException {

		boolean result = false;

		try {
			// A blank configured group disables the profile for everyone, so preferences are not
			// loaded in that case.
			if (StringUtils.isNotBlank(CSEPostGradConfiguration.getInstance().getGrupoIdentificaBiblioteca())) {
				NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
				
				if(netpaUserPreferences != null && netpaUserPreferences.isFuncionario()) {
					
					// Only staff members reach this check, and the configured ID must appear
					// verbatim among the user's group IDs.
					result = workflowExecutionContext.getUser().getGroupIDs().contains(CSEPostGradConfiguration.getInstance().getGrupoIdentificaBiblioteca());
				}
			}
		} catch (NetpaUserPreferencesException e) {
			e.printStackTrace();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
