/*
 * Defines the workflow for a request to associate an individual with a protocol/statute, and the
 * data and presentation hooks the workflow framework calls. defineWorkflow builds the states and
 * transitions. A submitted request is routed by rule either to validation of a new protocol or to
 * evaluation of the request. From there, staff approve, refuse or ask for changes, and candidates
 * or students correct and resubmit. getBusinessObject loads the ProtocolosIndividuo record behind
 * each instance, getInstanceSummaryDetails turns it into summary lines, and getContextParameters
 * supplies the email bodies that the "${...}" placeholders in the transitions refer to.
 */
package pt.bratevex.alratro.workflows.PedidoProtocolo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.IWorkflowPresentation;
import pt.bratevex.dif.rules.objects.flow.FlowDescriptor;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;
import pt.bratevex.dif.workflow.AbstractWorkflow;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowManager;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.ProtocolosIndividuo;
import pt.bratevex.alratro.model.data.web_projeto.Protocolo;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

/**
 * Registo do workflow
 *
 */
@IoCBindingID("pedidoProtocoloWorkflow")
public class PedidoProtocoloWorkflow extends AbstractWorkflow implements
		IWorkflowPresentation {

	/**
	 * Each ACTION_* value is the second argument of addAction or addAutoAction in defineWorkflow.
	 * Each GRAVAR_E_* value has the same text as a literal first argument there, but the literals
	 * are written out, so editing a constant does not change the workflow.
	 */
	public final static String	ACTION_APROVAR_PEDIDO					= "Aprovar pedido";
	public final static String	ACTION_APROVAR_PROTOCOLO				= "Aprovar protocolo/estatuto";
	public final static String	ACTION_ASSOCIAR_PROTOCOLO_INEXISTENTE	= "Associar protocolo inexistente";
	public final static String	ACTION_ASSOCIAR_PROTOCOLO_INEXISTENTE_NAME	= "Associar protocolo/estatuto inexistente";
	public final static String	ACTION_CANCELAR_PEDIDO					= "Cancelar pedido";
	public final static String	ACTION_PEDIDO_REVISAO_PEDIDO			= "Solicitar revisão do pedido";
	public final static String	ACTION_PEDIDO_REVISAO_PROTOCOLO			= "Solicitar revisão do protocolo/estatuto";
	public final static String	ACTION_PROTOCOLO_EXISTENTE				= "Associar protocolo existente";
	public final static String	ACTION_PROTOCOLO_EXISTENTE_NAME			= "Associar protocolo/estatuto existente";
	public final static String	ACTION_RECUSAR_PEDIDO					= "Recusar pedido";
	public final static String	ACTION_RECUSAR_PROTOCOLO				= "Recusar protocolo/estatuto";
	public final static String	ACTION_RETIFICAR_PEDIDO					= "Retificar pedido";
	public final static String	ACTION_RETIFICAR_PROTOCOLO				= "Retificar protocolo/estatuto";
	public final static String	GRAVAR_E_ACEITAR_PEDIDO					= "Aceitar Pedido";
	public final static String	GRAVAR_E_ACEITAR_PROTOCOLO				= "Aceitar Protocolo";
	public final static String	GRAVAR_E_ATUALIZAR_PEDIDO				= "Atualizar Pedido";
	public final static String	GRAVAR_E_ATUALIZAR_PROTOCOLO			= "Atualizar Protocolo";
	public final static String	GRAVAR_E_PEDIR_CORRECOES_PEDIDO			= "Solicitar Alterações do Pedido";
	public final static String	GRAVAR_E_PEDIR_CORRECOES_PROTOCOLO		= "Solicitar Alterações do Protocolo";
	public final static String	GRAVAR_E_RECUSAR_PEDIDO					= "Recusar Pedido";
	public final static String	GRAVAR_E_RECUSAR_PROTOCOLO				= "Recusar Protocolo";
	/**
	 * Same text as the IoCBindingID value, and returned by getBusinessIDParam.
	 */
	public static final String	ID										= "pedidoProtocoloWorkflow";
	/**
	 * Used as the subject of every send-email item added in defineWorkflow.
	 */
	public final static String	tituloEmail								= "${state_name}";
	
	/**
	 * Each of these three names is used twice: inside a "${...}" email body in defineWorkflow and
	 * as a key in getContextParameters. Renaming one keeps both uses in step because both read the
	 * same constant.
	 */
	private static final String notificacaoProtocoloRecusaTemplate = "notificacaoProtocoloRecusaTemplate";
	private static final String notificacaoProtocoloRevisaoTemplate = "notificacaoProtocoloRevisaoTemplate";
	private static final String notificacaoProtocoloTemplate = "notificacaoProtocoloTemplate";
	
	/**
	 * Indica se o estado atual da instância do workflow é um dos estados em que o indivíduo pode editar o pedido.
	 */
	public static boolean canIndividuoEditar(Long workflowInstanceID) throws DataSetException, WorkflowException, ConfigurationException {
		// The instance is looked up by its ID and its current state record is read, so the answer
		// reflects the state at call time.
		WorkflowAPIInstance workflowAPIInstance = WorkflowManager.getInstance().getWorkflowInstance(workflowInstanceID);
		WorkflowState state = workflowAPIInstance.getState().getStateRecord();
		// True for the two states where staff are working and the two states that need correction.
		// False for PEDIDO_SUBMETIDO and the three final states. For example, an instance in
		// PEDIDO_ACEITE yields false.
		return "PEDIDO_EM_AVALIACAO".equals( state.getKeyword()) ||
				"PEDIDO_NECESSITA_RETIFICACAO".equals(state.getKeyword()) ||
				"PROTOCOLO_EM_VALIDACAO".equals(state.getKeyword()) ||
				"PROTOCOLO_NECESSITA_RETIFICACAO".equals(state.getKeyword());
	}
	
	/**
	 * Returned as is by getCurrentBusinessVersion.
	 */
	public static Long businessVersion      = 49L;

	@Override
	public WorkflowDefinition defineWorkflow(WorkflowDefinition workflow)
			throws WorkflowException {
		// The docente profile is registered, but its definition is not kept, and no action below
		// is bound to it or emails it.
		ProfileDefinition candidatoPedidoProtocoloWorkflowProfile = addUserProfile(CandidatoPedidoProtocoloWorkflowProfile.class, workflow);
		ProfileDefinition funcionarioPedidoProtocoloWorkflowProfile = addUserProfile(FuncionarioPedidoProtocoloWorkflowProfile.class, workflow);
		addUserProfile(DocentePedidoProtocoloWorkflowProfile.class, workflow);
		ProfileDefinition alunoPedidoProtocoloWorkflowProfile = addUserProfile(AlunoPedidoProtocoloWorkflowProfile.class, workflow);
		
		// The second argument is the state keyword that canIndividuoEditar compares against. Among
		// the final states, only PEDIDO_ACEITE passes true as the third argument.
		StateDefinition s1 = workflow.addStateInitial    ("Pedido | Submetido", 						"PEDIDO_SUBMETIDO");
		StateDefinition s2_1 = workflow.addState         ("Protocolo/Estatuto | Em validação", 		"PROTOCOLO_EM_VALIDACAO");
		StateDefinition s2_2 = workflow.addState         ("Pedido | Em avaliação",                 	"PEDIDO_EM_AVALIACAO");
		StateDefinition s3 = workflow.addState           ("Protocolo/Estatuto | Necessita retificação",			"PROTOCOLO_NECESSITA_RETIFICACAO");
		StateDefinition s4_1 = workflow.addState         ("Pedido | Necessita retificação",			"PEDIDO_NECESSITA_RETIFICACAO");
		StateDefinition s4_2 = workflow.addStateFinal    ("Pedido | Aceite",                  		"PEDIDO_ACEITE",                            true);
		StateDefinition s4_3 = workflow.addStateFinal    ("Pedido | Recusado",     					"PEDIDO_RECUSADO",                          false);
		workflow.addStateFinal                           ("Pedido | Cancelado",    					"PEDIDO_CANCELADO",                         false);

		// The two automatic actions on the initial state each name a rule. The rule that applies
		// decides whether the request first goes through protocol validation (s2_1) or straight to
		// request evaluation (s2_2).
		StateActionDefinition actionAssociarProtocoloInexistente = s1.addAutoAction("Associar protocolo inexistente", ACTION_ASSOCIAR_PROTOCOLO_INEXISTENTE_NAME, "NETPA.PedidoProtocolo.isProtocoloInexistente");
		actionAssociarProtocoloInexistente.addItemNewState(s2_1);
		
		StateActionDefinition actionAssociarProtocoloExistente = s1.addAutoAction("Associar protocolo existente", ACTION_PROTOCOLO_EXISTENTE_NAME , "NETPA.PedidoProtocolo.isProtocoloExistente");
		actionAssociarProtocoloExistente.addItemNewState(s2_2);
		
		// Staff can send a protocol back for correction (s3). The candidate and student profiles
		// are emailed using the revision template.
		StateActionDefinition actionPedidoRevisaoProtocolo = s2_1.addAction("Solicitar Alterações do Protocolo", ACTION_PEDIDO_REVISAO_PROTOCOLO, true).bindToProfiles(funcionarioPedidoProtocoloWorkflowProfile);
		actionPedidoRevisaoProtocolo.addItemNewState(s3);
		actionPedidoRevisaoProtocolo.addItemSendEmail(tituloEmail, "${" + notificacaoProtocoloRevisaoTemplate + "}").addTargetProfiles(candidatoPedidoProtocoloWorkflowProfile, alunoPedidoProtocoloWorkflowProfile);
		
		// Approving the protocol moves on to request evaluation, so a new protocol is validated
		// before the request itself is judged.
		StateActionDefinition actionAprovarProtocolo = s2_1.addAction("Aceitar Protocolo", ACTION_APROVAR_PROTOCOLO, false).bindToProfiles(funcionarioPedidoProtocoloWorkflowProfile);
		actionAprovarProtocolo.addItemNewState(s2_2);
		actionAprovarProtocolo.addItemSendEmail(tituloEmail, "${" + notificacaoProtocoloTemplate + "}").addTargetProfiles(candidatoPedidoProtocoloWorkflowProfile, alunoPedidoProtocoloWorkflowProfile);
		
		// Accepting the request adds three items in this order: execute the aceitacaoProtocolo
		// flow, move to the accepted final state, and notify the candidate and student profiles.
		StateActionDefinition actionAceitarPedido = s2_2.addAction("Aceitar Pedido", ACTION_APROVAR_PEDIDO, false).bindToProfiles(funcionarioPedidoProtocoloWorkflowProfile);
		actionAceitarPedido.addItemExecuteFlow("NETPA.PedidoProtocolo.aceitacaoProtocolo");
		actionAceitarPedido.addItemNewState(s4_2);
		actionAceitarPedido.addItemSendEmail(tituloEmail, "${" + notificacaoProtocoloTemplate + "}").addTargetProfiles(candidatoPedidoProtocoloWorkflowProfile, alunoPedidoProtocoloWorkflowProfile);

		// Refusing the protocol ends in the same refused final state as refusing the request
		// (s4_3), and uses the same refusal template.
		StateActionDefinition actionRecusarProtocolo = s2_1.addAction("Recusar Protocolo", ACTION_RECUSAR_PROTOCOLO, true).bindToProfiles(funcionarioPedidoProtocoloWorkflowProfile);
		actionRecusarProtocolo.addItemNewState(s4_3);
		actionRecusarProtocolo.addItemSendEmail(tituloEmail, "${" + notificacaoProtocoloRecusaTemplate + "}").addTargetProfiles(candidatoPedidoProtocoloWorkflowProfile, alunoPedidoProtocoloWorkflowProfile);
		
		// Asking for changes to the request moves it to s4_1, where only the candidate or student
		// can act.
		StateActionDefinition actionPedidoRevisaoPedido = s2_2.addAction("Solicitar Alterações do Pedido", ACTION_PEDIDO_REVISAO_PEDIDO, true).bindToProfiles(funcionarioPedidoProtocoloWorkflowProfile);
		actionPedidoRevisaoPedido.addItemNewState(s4_1);
		actionPedidoRevisaoPedido.addItemSendEmail(tituloEmail, "${" + notificacaoProtocoloRevisaoTemplate + "}").addTargetProfiles(candidatoPedidoProtocoloWorkflowProfile, alunoPedidoProtocoloWorkflowProfile);
		
		StateActionDefinition actionRecusarPedido = s2_2.addAction("Recusar Pedido", ACTION_RECUSAR_PEDIDO, true).bindToProfiles(funcionarioPedidoProtocoloWorkflowProfile);
		actionRecusarPedido.addItemNewState(s4_3);
		actionRecusarPedido.addItemSendEmail(tituloEmail, "${" + notificacaoProtocoloRecusaTemplate + "}").addTargetProfiles(candidatoPedidoProtocoloWorkflowProfile, alunoPedidoProtocoloWorkflowProfile);
		
		// Correction by the candidate or student loops back to protocol validation. No email item
		// is added to this transition or to the request correction below.
		StateActionDefinition actionRetificarProtocolo = s3.addAction("Atualizar Protocolo", ACTION_RETIFICAR_PROTOCOLO, false).bindToProfiles(candidatoPedidoProtocoloWorkflowProfile, alunoPedidoProtocoloWorkflowProfile);
		actionRetificarProtocolo.addItemNewState(s2_1);

		StateActionDefinition actionRetificarPedido = s4_1.addAction("Atualizar Pedido", ACTION_RETIFICAR_PEDIDO, false).bindToProfiles(candidatoPedidoProtocoloWorkflowProfile, alunoPedidoProtocoloWorkflowProfile);
		actionRetificarPedido.addItemNewState(s2_2);

	  	// Stage identifier that the framework associates with this workflow definition.
	  	workflow.setStageID("PedidoProtocolo");
	    
		return workflow;
	}

	@Override
	public String getApplicationID() {
		// Identifier of the application this workflow belongs to.
		return "cssnet";
	}

	@Override
	public String getBusinessIDParam() {
		return ID;
	}

	@Override
	public IBeanAttributes getBusinessObject(String businessID)
			throws DataSetException {
		// The record is looked up by its "id" field using the business ID string. singleValue
		// takes the one matching row.
		return ProtocolosIndividuo.getDataSetInstance().query()
				.equals("id", businessID)
				.singleValue();
	}

	@Override
	public CaseInsensitiveHashMap<Object> getContextParameters(
			WorkflowAPIInstance instance) {
		CaseInsensitiveHashMap<Object> params = new CaseInsensitiveHashMap<Object>();
		try {
			// The keys are the names used in the "${...}" email bodies of defineWorkflow, so each
			// key must match its placeholder exactly. If reading the configuration throws, the
			// error is rethrown unchecked, so no map with missing entries is returned.
			params.put(notificacaoProtocoloTemplate, CSSConfiguration.getInstance().getProtocoloFuncionarioNotificarCandidato());
			// Revision template, referenced by the requests for changes to the protocol and to the
			// request.
			params.put(notificacaoProtocoloRevisaoTemplate, CSSConfiguration.getInstance().getProtocoloFuncionarioNotificarCandidatoRevisao());
			// Refusal template, referenced by both refusal transitions.
			params.put(notificacaoProtocoloRecusaTemplate,CSSConfiguration.getInstance().getProtocoloFuncionarioNotificarCandidatoRecusa());
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		}
		return params;
	}

	@Override
	public Long getCurrentBusinessVersion() {
		// Exposes the static businessVersion declared above.
		return businessVersion;
	}

	@Override
	public String getDescription() {
		// The description is the same text as getName.
		return getName();
	}

	@Override
	public String getDirectAccessURL() {
		
		return null;
	}

	@Override
	public List<FlowDescriptor> getFlows() {
		return null;
	}

	@Override
	public List<SummaryItemDefinition> getInstanceSummaryDetails(
			WorkflowAPIInstance workflowAPIInstance, AbstractInnerDIFTag tag)
			throws DataSetException, WorkflowException {
		LinkedHashMap<String, String> details = new LinkedHashMap<String, String>();
		// When the instance has no business object, the map stays empty and an empty summary is
		// returned.
		ProtocolosIndividuo protocolosIndividuo = (ProtocolosIndividuo)workflowAPIInstance.getBusinessObject();
		if (protocolosIndividuo != null){
			// The individual is found by converting the request's individual ID to a string and
			// joining its protocol requests. The result is used to build the "[id] name" line.
			Individuo individuo = (Individuo) Individuo.getDataSetInstance().query()
					.equals(Individuo.FK().IDINDIVIDUO(), Long.toString(protocolosIndividuo.getIndividuoId()))
					.addJoin(Individuo.FK().protocolosIndividuos(), JoinType.NORMAL)
					.singleValue();
			details.put("Individuo", "[" + individuo.getIdIndividuo() + "] " + individuo.getNome());
			// Three cases decide the protocol line. A new, not yet existing protocol shows its
			// free-text description. An existing protocol shows "[protocolId] descricao", read
			// from the Protocolo dataset. Otherwise the line is "[requestId] ", with only the
			// request's own ID.
			if (StringUtils.isNotBlank(protocolosIndividuo.getDescNovoProtocolo()) && protocolosIndividuo.getProtocolo()==null) {
				details.put("Protocolo/Estatuto", protocolosIndividuo.getDescNovoProtocolo());
			} else if (protocolosIndividuo.getProtocolo()!=null) {
				// The description is fetched by the protocol's ID as a string, so the Protocolo
				// record is loaded separately from the request.
				details.put("Protocolo/Estatuto", "[" + protocolosIndividuo.getProtocoloId() + "] " + ((Protocolo)Protocolo.getDataSetInstance().get(protocolosIndividuo.getProtocolo().getId().toString())).getDescricao());
			} else {
				details.put("Protocolo/Estatuto", "[" + protocolosIndividuo.getId() + "] ");
			}
		}
		// LinkedHashMap keeps insertion order, so the individual line always comes before the
		// protocol line in the summary.
		return mapToSummaryDetails(details);
	}

	@Override
	public String getName() {
		// Portuguese display name. It is also used as the description, and getNameTranslated gives
		// the English form.
		return "Pedido de associacão a um protocolo/estatuto";
	}
	
	@Override
	public String getNameTranslated() {
		return "Request to be associated with a protocol/statute";
	}

	@Override
	public Map<String, AbstractProfileDefinition> getProfileDefinitions() {
		// The map is keyed by each profile's simple class name and holds a new instance of all
		// four profiles, including docente, which defineWorkflow registers but never binds to an
		// action.
		Map<String, AbstractProfileDefinition> result = new HashMap<String, AbstractProfileDefinition>();
		result.put(CandidatoPedidoProtocoloWorkflowProfile.class.getSimpleName(), new CandidatoPedidoProtocoloWorkflowProfile());
		result.put(FuncionarioPedidoProtocoloWorkflowProfile.class.getSimpleName(), new FuncionarioPedidoProtocoloWorkflowProfile());
		result.put(AlunoPedidoProtocoloWorkflowProfile.class.getSimpleName(), new AlunoPedidoProtocoloWorkflowProfile());
		result.put(DocentePedidoProtocoloWorkflowProfile.class.getSimpleName(), new DocentePedidoProtocoloWorkflowProfile());
		return result;
	}

	@Override
	public List<RuleGroupDescriptor> getRulesGroups() {
		return null;
	}

}
