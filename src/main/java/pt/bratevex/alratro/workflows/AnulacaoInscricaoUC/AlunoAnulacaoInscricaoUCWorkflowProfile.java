/*
 * Defines the student side of the request to cancel enrolment in a course unit (UC). getBusinessID
 * turns the current user into an individual code, but only for students. getInstancesInfo finds
 * the individual who owns the request so that notifications can reach them. validateProfile allows
 * a user only if the request's enrolment has the same course and student codes as that user. If
 * any of these fails, the stack trace is printed and the method returns null, an empty list or
 * false.
 */
package pt.bratevex.alratro.workflows.AnulacaoInscricaoUC;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.alratro.model.data.cse.InscriId;
import pt.bratevex.alratro.model.data.cse.PedidoAnulaInscUc;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AbstractIndividuoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.utils.config.ConfigurationException;

public class AlunoAnulacaoInscricaoUCWorkflowProfile extends AbstractIndividuoFormacaoAvancadaWorkflowProfile {

	public AlunoAnulacaoInscricaoUCWorkflowProfile() {

		// Arguments: the display name, the user group "alunosLeccionamento", and a profile id
		// equal to the simple class name, which is also the key used in
		// AnulacaoInscricaoUCWorkflow.getProfileDefinitions.
		super("Aluno (anulação inscrição UC)", "alunosLeccionamento", AlunoAnulacaoInscricaoUCWorkflowProfile.class
				.getSimpleName(), null);
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
			ProfileDefinition profile) {

		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(
					workflowContext.getContext());

			// Users without preferences, and users who are not students, get no business id.
			if (netpaUserPreferences == null || !netpaUserPreferences.isAluno()) {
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
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {

		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<>();

		try {

			// Follows the foreign keys from individual through student, history, period history
			// and enrolment to the cancellation request, and matches the request id against the
			// workflow instance's business id to find the single owner.
			Individuo individuo = (Individuo) Individuo
					.getDataSetInstance()
					.query()
					.equals(Individuo.FK().alunoses().histaluns().histPeriodoses().inscris().pedidoAnulaInscUcs().ID(),
							workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()).singleValue();

			// The email comes from ConsentsALRATRO, which gives the address that the individual's
			// consents allow.
			String email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);

			WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo(profile);
			info.setEmail(email);
			info.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
			info.setBusinessProfileInstanceName(individuo.getNameCompleto());
			info.setHasUser(true);

			result.add(info);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowExecutionContext) {

		boolean result = false;

		try {

			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(
					workflowExecutionContext.getContext());

			if (netpaUserPreferences != null && netpaUserPreferences.isAluno()) {

				// The business object is the request loaded by
				// AnulacaoInscricaoUCWorkflow.getBusinessObject.
				PedidoAnulaInscUc pedido = (PedidoAnulaInscUc) workflowAPIInstance.getBusinessObject();

				InscriId idInscri = pedido.getInscri().getId();

				// The numeric enrolment codes are turned into strings before being compared with
				// the preference strings, so they must match exactly; code 42 becomes "42", which
				// does not equal "042".
				result = Long.toString(idInscri.getCodeCurso()).equals(netpaUserPreferences.getCodeCurso())
							&& Long.toString(idInscri.getCodeAluno()).equals(netpaUserPreferences.getCodeAluno());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

}
