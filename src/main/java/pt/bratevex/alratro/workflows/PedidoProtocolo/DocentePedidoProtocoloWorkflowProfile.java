/*
 * Grants the teacher role on a protocol request workflow from the logged-in user's preferences and
 * group membership alone, without looking at the request. getBusinessID returns the user's
 * individual code for a teacher. validateProfile accepts a teacher who also belongs to the
 * "docentes" group, the same name passed to the superclass constructor. Errors are printed and
 * turned into null or false.
 */
package pt.bratevex.alratro.workflows.PedidoProtocolo;

import java.util.List;

import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AbstractIndividuoFormacaoAvancadaWorkflowProfile;

public class DocentePedidoProtocoloWorkflowProfile extends AbstractIndividuoFormacaoAvancadaWorkflowProfile{

	public DocentePedidoProtocoloWorkflowProfile() {
		super("Docente", "docentes", DocentePedidoProtocoloWorkflowProfile.class.getSimpleName(), null);
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
			ProfileDefinition profile) {
		// Unlike the student and candidate profiles, every exception type is caught here, and each
		// failure path returns null.
		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());

			if (netpaUserPreferences != null && netpaUserPreferences.isDocente())
				return netpaUserPreferences.getCodeIndividuo();

			return null;
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		return null;
	}

	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowExecutionContext) {
		// Stays false unless both checks below pass; exceptions are printed and also give false.
		boolean result = false;
		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences
					.getUserPreferences(workflowExecutionContext.getContext());
			if (netpaUserPreferences != null) {
				if (netpaUserPreferences.isDocente()) {
					// Requires the teacher flag in the preferences and the "docentes" group ID on
					// the workflow user; the request's owner is not compared, so such a user
					// validates for every request.
					result = workflowExecutionContext.getUser().getGroupIDs().contains("docentes");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
