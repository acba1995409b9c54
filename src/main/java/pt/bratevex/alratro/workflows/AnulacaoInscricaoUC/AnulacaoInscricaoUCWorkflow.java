/*
 * Defines the workflow for requesting cancellation of enrolment in a course unit (UC), with a
 * student profile and a staff profile. There is one initial state, one submitted state and three
 * final states, and each transition is bound to one profile and may send an email. The templates
 * for those emails are named by ${...} placeholders whose values getContextParameters reads from
 * CSEConfiguration. getBusinessObject loads the request with its enrolment, and
 * getInstanceSummaryDetails builds the course, student and UC lines shown for an instance.
 */
package pt.bratevex.alratro.workflows.AnulacaoInscricaoUC;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.IWorkflowPresentation;
import pt.bratevex.dif.rules.objects.flow.FlowDescriptor;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;
import pt.bratevex.dif.workflow.AbstractWorkflow;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.actions.ActionContextParameters;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.PedidoAnulaInscUc;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

@IoCBindingID("anulacaoInscricaoUCWorkflow")
public class AnulacaoInscricaoUCWorkflow extends AbstractWorkflow implements IWorkflowPresentation {

	/**
	 * Action labels passed to addAction in defineWorkflow.
	 */
	public static final String ACTION_APROVAR_PEDIDO = "Aprovar pedido";
	public static final String ACTION_CANCELAR_PEDIDO = "Cancelar pedido";
	public static final String ACTION_RECUSAR_PEDIDO = "Recusar pedido";
	public static final String ACTION_SUBMETER_PEDIDO = "Submeter pedido";
	public static final String ID = "anulacaoInscricaoUCWorkflow";
	/**
	 * Returned by getCurrentBusinessVersion; it is a public static field and not final.
	 */
	public static Long businessVersion = 10L;

	@Override
	public WorkflowDefinition defineWorkflow(WorkflowDefinition workflow) throws WorkflowException {

		// Profiles are registered first because every action below binds to them.
		ProfileDefinition alunoAnulacaoInscricaoUCProfile = addUserProfile(AlunoAnulacaoInscricaoUCWorkflowProfile.class,
				workflow);

		ProfileDefinition funcionarioAnulacaoInscricaoUCProfile = addUserProfile(
				FuncionarioAnulacaoInscricaoUCWorkflowProfile.class, workflow);

		// The third argument of addStateFinal is true only for the approved state, and false for
		// the cancelled and refused states.
		StateDefinition s1 = workflow.addStateInitial("Pedido | Por submeter", "PEDIDO_EM_PREENCHIMENTO");
		StateDefinition s2 = workflow.addState("Pedido | Submetido", "PEDIDO_SUBMETIDO");
		StateDefinition s3_1 = workflow.addStateFinal("Pedido | Cancelado", "PEDIDO_CANCELADO", false);
		StateDefinition s3_2 = workflow.addStateFinal("Pedido | Aprovado", "PEDIDO_APROVADO", true);
		StateDefinition s3_3 = workflow.addStateFinal("Pedido | Recusado", "PEDIDO_RECUSADO", false);

		// S1
		StateActionDefinition actionSubmeterPedido = s1.addAction(ACTION_SUBMETER_PEDIDO, true)
				.bindToProfiles(alunoAnulacaoInscricaoUCProfile, funcionarioAnulacaoInscricaoUCProfile);
		// Student or staff can submit; submitting moves the request to "Submetido" and emails the
		// staff profile, using the template named by the Submeter context parameter.
		actionSubmeterPedido.addItemNewState(s2);
		actionSubmeterPedido
				.addItemSendEmail("${state_name}", "${anulacaoInscricaoUCNotificacaoTemplateSubmeter}")
				.addTargetProfiles(funcionarioAnulacaoInscricaoUCProfile);

		// S2
		StateActionDefinition actionCancelarPedido = s2.addAction(ACTION_CANCELAR_PEDIDO, true).bindToProfiles(
				alunoAnulacaoInscricaoUCProfile);
		// Only the student can cancel a submitted request; this moves it to "Cancelado" and sends
		// no email.
		actionCancelarPedido.addItemNewState(s3_1);

		// Approving is staff-only and is the only action created with false as its second
		// argument; it runs the approval flow with the request as parameter "pedido", then moves
		// to "Aprovado" and emails the student.
		StateActionDefinition actionAprovarPedido = s2.addAction(ACTION_APROVAR_PEDIDO, false).bindToProfiles(
				funcionarioAnulacaoInscricaoUCProfile);
		actionAprovarPedido
				.addItemExecuteFlow("NETPA.AnulacaoInscricaoUC.aprovarPedidoAnulacaoInscricaoUC")
				.addParameterFromVariable("pedido", ActionContextParameters.WORKFLOW_INSTANCE_BUSINESS_OBJECT);
		actionAprovarPedido.addItemNewState(s3_2);
		actionAprovarPedido
				.addItemSendEmail("${state_name}", "${anulacaoInscricaoUCNotificacaoTemplateAprovar}")
				.addTargetProfiles(alunoAnulacaoInscricaoUCProfile);

		// Refusing is staff-only; it moves the request to "Recusado" and emails the student.
		StateActionDefinition actionRecusarPedido = s2.addAction(ACTION_RECUSAR_PEDIDO, true).bindToProfiles(
				funcionarioAnulacaoInscricaoUCProfile);
		actionRecusarPedido.addItemNewState(s3_3);
		actionRecusarPedido.addItemSendEmail("${state_name}",
				"${anulacaoInscricaoUCNotificacaoTemplateRecusar}").addTargetProfiles(
						alunoAnulacaoInscricaoUCProfile);

		return workflow;
	}

	@Override
	public String getApplicationID() {
		return "csenet";
	}

	@Override
	public String getBusinessIDParam() {
		// Name of the request parameter whose value is used as the business id passed to
		// getBusinessObject.
		return "pedidoAnulacaoInscricaoUCID";
	}

	@Override
	public IBeanAttributes getBusinessObject(String businessID) throws DataSetException {
		// Joins the enrolment so the request is returned with its inscri relation, which the
		// profiles and summary read.
		return PedidoAnulaInscUc.getDataSetInstance().query().equals("id", businessID)
				.addJoin(PedidoAnulaInscUc.FK().inscri(), JoinType.NORMAL).singleValue();
	}

	@Override
	public CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance) {

		// Keys must match the ${...} names used in defineWorkflow's send-email items; the map
		// ignores case.
		CaseInsensitiveHashMap<Object> params = new CaseInsensitiveHashMap<>();

		// If configuration fails, the error is rethrown unchecked, so no map with missing keys is
		// returned.
		try {
			params.put("anulacaoInscricaoUCNotificacaoTemplateSubmeter", CSEConfiguration.getInstance()
					.getAnulacaoInscricaoUCNotificacaoTemplateSubmeter());

			params.put("anulacaoInscricaoUCNotificacaoTemplateAprovar", CSEConfiguration.getInstance()
					.getAnulacaoInscricaoUCNotificacaoTemplateAprovar());

			params.put("anulacaoInscricaoUCNotificacaoTemplateRecusar", CSEConfiguration.getInstance()
					.getAnulacaoInscricaoUCNotificacaoTemplateRecusar());

		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		}

		return params;

	}

	@Override
	public Long getCurrentBusinessVersion() {
		return businessVersion;
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public String getDirectAccessURL() {
		// No direct URL, no flows and no rule groups are supplied; these getters return null.
		return null;
	}

	@Override
	public List<FlowDescriptor> getFlows() {
		return null;
	}

	@Override
	public List<SummaryItemDefinition> getInstanceSummaryDetails(WorkflowAPIInstance workflowAPIInstance,
			AbstractInnerDIFTag tag) throws DataSetException, WorkflowException {

		// LinkedHashMap keeps insertion order, so the summary shows Curso, then Aluno, then UC.
		LinkedHashMap<String, String> details = new LinkedHashMap<String, String>();

		PedidoAnulaInscUc pedidoAnulaInscUc = (PedidoAnulaInscUc) workflowAPIInstance.getBusinessObject();

		// With no business object, an empty map is passed to mapToSummaryDetails.
		if (pedidoAnulaInscUc != null) {

			// Reloads the enrolment by the request's inscri id, joining the discipline and status
			// tables, so the UC description is available.
			Inscri inscri = (Inscri) Inscri
					.getDataSetInstance()
					.query()
					.equals("id", pedidoAnulaInscUc.getAttributeAsString(PedidoAnulaInscUc.FK().inscri().id().path()))
					.addJoin(Inscri.FK().tableDiscip(), JoinType.NORMAL)
					.addJoin(Inscri.FK().tableStatus(), JoinType.NORMAL).singleValue();

			// Finds the student record from the course and student codes in the request's
			// InscriId, joined with the course and the individual for the names.
			Alunos aluno = (Alunos) Alunos
					.getDataSetInstance()
					.query()
					.equals(Alunos.FK().id().CODECURSO(),
							Long.toString(pedidoAnulaInscUc.getInscriId().getCodeCurso()))
					.equals(Alunos.FK().id().CODEALUNO(),
							Long.toString(pedidoAnulaInscUc.getInscriId().getCodeAluno()))
					.addJoin(Alunos.FK().cursos(), JoinType.NORMAL).addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
					.singleValue();

			details.put("Curso", "[" + aluno.getCursosId() + "] " + aluno.getCursos().getNameCurso());
			details.put("Aluno", "[" + aluno.getId().getCodeAluno() + "] " + aluno.getIndividuo().getNome());
			// UC line format: year description, "-", duration code, then "[discipline id]
			// description"; a year description "Y", duration 2 and discipline 501 give "Y-2 [501]
			// " followed by the discipline description.
			details.put("UC", ALRATROStoredProcedures.getAnoLectivoDescription(inscri.getId().getCodeLectivo()) + "-"
					+ inscri.getId().getCodeDuracao() + " [" + inscri.getTableDiscipId() + "] "
					+ inscri.getTableDiscip().getDescDiscip());

		}

		return mapToSummaryDetails(details);

	}

	@Override
	public String getName() {
		return "Pedido de anulação de inscrição a UC";
	}

	@Override
	public Map<String, AbstractProfileDefinition> getProfileDefinitions() {
		Map<String, AbstractProfileDefinition> result = new HashMap<>();
		// Keys are the simple class names, the same ids that each profile passes to its super
		// constructor.
		result.put(AlunoAnulacaoInscricaoUCWorkflowProfile.class.getSimpleName(),
				new AlunoAnulacaoInscricaoUCWorkflowProfile());
		result.put(FuncionarioAnulacaoInscricaoUCWorkflowProfile.class.getSimpleName(),
				new FuncionarioAnulacaoInscricaoUCWorkflowProfile());
		return result;
	}

	@Override
	public List<RuleGroupDescriptor> getRulesGroups() {
		return null;
	}

}
