/*
 * Defines the staff side of the UC enrolment cancellation workflow. getBusinessID gives the
 * individual code only for staff users, and getInstancesInfo provides no instance data.
 * validateProfile passes only when the user is flagged as staff in the preferences and also
 * belongs to the group "funcionariosAdministrativos".
 */
package pt.bratevex.alratro.workflows.AnulacaoInscricaoUC;

import java.util.List;

import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AbstractIndividuoFormacaoAvancadaWorkflowProfile;

public class FuncionarioAnulacaoInscricaoUCWorkflowProfile extends AbstractIndividuoFormacaoAvancadaWorkflowProfile {

	public FuncionarioAnulacaoInscricaoUCWorkflowProfile() {

		// The group "funcionariosAdministrativos" is the same one that validateProfile requires
		// the user to belong to.
		super("Funcionario (anulação inscrição UC)", "funcionariosAdministrativos",
				FuncionarioAnulacaoInscricaoUCWorkflowProfile.class.getSimpleName(), null);
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
			ProfileDefinition profile) {

		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(
					workflowContext.getContext());

			// Users without preferences, or who are not staff, get no business id; any exception
			// is printed and also gives null.
			if (netpaUserPreferences == null || !netpaUserPreferences.isFuncionario()) {
				return null;
			}

			return netpaUserPreferences.getCodeIndividuo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		// Staff get no per-instance info, and null is returned rather than an empty list.
		return null;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowExecutionContext) {

		boolean result = false;

		try {

			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(
					workflowExecutionContext.getContext());

			if (netpaUserPreferences != null && netpaUserPreferences.isFuncionario()) {
				// Both conditions must hold: the staff flag in the preferences and membership in
				// the administrative staff group.
				result = workflowExecutionContext.getUser().getGroupIDs().contains("funcionariosAdministrativos");
			}

		} catch (Exception e) {
			// Any exception leaves the result false, so the profile is refused.
			e.printStackTrace();
		}

		return result;

	}
}
