package pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.entities.system.admin.workflows.WorkflowInstanceStage;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.IWorkflowPresentation;
import pt.bratevex.dif.rules.objects.flow.FlowDescriptor;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.workflow.AbstractWorkflow;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ActionListItemDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AbstractFormacaoAvancadaWorkflow;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AlunoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AvaliadorFinalCATFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.BibliotecaFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.DiretorCursoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.DocenteFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.ElementoCATExternoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.ElementoCATFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.ElementoJuriFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.FuncionarioFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.MarcadorDataJuriFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.OrientadorExternoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.OrientadorInternoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.RegenteUCFormacaoAvancadaWorkflowProfile;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Base doctoral workflow for registering the thesis title and choosing the advisor. Its business
 * object is a Mestrados record whose id arrives in the "mestradoID" request parameter.
 */
public abstract class AbstractFADoutoramentoWorkflow extends AbstractWorkflow implements IWorkflowPresentation {
	
	/**
	 * Reported as the current business version by getCurrentBusinessVersion.
	 */
	protected static final Long businessVersion = 248L; 
	
	public String getApplicationID() {
		return "postgrad";
	}
	
	public String getBusinessIDParam() {
		return "mestradoID";
	}
	
	
	public IBeanAttributes getBusinessObject( String businessID ) throws DataSetException { 
		// The student's individual and course are inner joins, so a record lacking either yields
		// no result; the linked Mestrados record is an outer join and may be absent.
		Mestrados result = (Mestrados) Mestrados.getDataSetInstance().query()
				.equals( "id", businessID )
				.addJoin( Mestrados.FK().alunos().individuo(), JoinType.NORMAL )
				.addJoin( Mestrados.FK().alunos().cursos(), JoinType.NORMAL )
				.addJoin( Mestrados.FK().mestrados(), JoinType.LEFT_OUTER_JOIN )
				.singleValue();
		return result;
	};
	
	public CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance) {
		
		CaseInsensitiveHashMap<Object> params = new CaseInsensitiveHashMap<Object>();
		
		// All template settings come from CSEPostGradConfiguration. A ConfigurationException or
		// DataSetException is only printed, and the keys already added are still returned. The
		// student-notice variables are published last, so a failure there keeps every template
		// key.
		try {
			params.put("reportTemplatePathPropostaSubmissao", CSEPostGradConfiguration.getInstance().getTemplatePropostaPath());
			
			params.put("notificacaoPosGraduacaoAlteracaoEstadoTemplate", CSEPostGradConfiguration.getInstance()
					.getNotificacaoPosGraduacaoPropostaTemplate());
			
			params.put("notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate",
					CSEPostGradConfiguration.getInstance().getNotificacaoPosGraduacaoPropostaNotificarOrientadorTemplate());

			params.put("notificacaoPosGraduacaoCATSubmetidaTemplate", CSEPostGradConfiguration.getInstance()
					.getNotificacaoPosGraduacaoCATSubmetidaTemplate());
			
			params.put("notificacaoPosGraduacaoDocumentacaoCATTemplate", CSEPostGradConfiguration.getInstance()
					.getNotificacaoPosGraduacaoDocumentacaoCATTemplate());
			
			params.put("notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate", CSEPostGradConfiguration.getInstance()
					.getNotificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate());
			
			AbstractFormacaoAvancadaWorkflow.publishDataAvisoAlunoContextVars(instance, params);
			
		} catch (ConfigurationException | DataSetException e) {
			// The caller receives a partly filled map instead of an exception.
			e.printStackTrace();
		}
		
		return params;
	
	};
	
	public Long getCurrentBusinessVersion() {
		return businessVersion;
	}
	
	
	public String getDescription() {
		return "Registo do título da tese e escolha do orientador doutoramento";
	};
	
	public String getDirectAccessURL() {
		// If the stage link cannot be built, the error is printed and an empty string is returned,
		// never null.
		String result = "";
		try {
			result = HttpUtils.getBaseURL() + TagLibUtils.getStageLink(WorkflowInstanceStage.class.getSimpleName());
		} catch (InternalFrameworkException e) {
			e.printStackTrace();
		}

		return result;
	};
	
	public List<FlowDescriptor> getFlows() {
		// No flows are declared at this level, and callers get null, not an empty list.
		return null;
	};
	
	public List<SummaryItemDefinition> getInstanceSummaryDetails(WorkflowAPIInstance workflowAPIInstance, AbstractInnerDIFTag tag) throws DataSetException, WorkflowException, IdentityManagerException, NetpaUserPreferencesException, ConfigurationException {
		// The summary is built from the context of the tag's stage instance, so the tag must carry
		// one.
		return mapToSummaryDetails(AbstractFormacaoAvancadaWorkflow.getFormacaoAvancadaInstanceDetails(workflowAPIInstance,
				tag.getStageInstance().getContext()));
	};
	
	@Override
	public String getName() {
		return "Registo tese e orientador doutoramento";
	};
	
	public Map<String, AbstractProfileDefinition> getProfileDefinitions() {
		
		// Keys are each profile's simple class name, with one new instance per call. A HashMap
		// gives no iteration order, so nothing may rely on the order of profiles.
		Map<String, AbstractProfileDefinition> result = new HashMap<>();
		
		result.put(AlunoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new AlunoFormacaoAvancadaWorkflowProfile());
		result.put(OrientadorInternoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new OrientadorInternoFormacaoAvancadaWorkflowProfile());
		result.put(OrientadorExternoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new OrientadorExternoFormacaoAvancadaWorkflowProfile());
		result.put(DiretorCursoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new DiretorCursoFormacaoAvancadaWorkflowProfile());
		result.put(FuncionarioFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new FuncionarioFormacaoAvancadaWorkflowProfile());
		result.put(DocenteFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new DocenteFormacaoAvancadaWorkflowProfile());
		result.put(RegenteUCFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new RegenteUCFormacaoAvancadaWorkflowProfile());
		result.put(ElementoCATFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new ElementoCATFormacaoAvancadaWorkflowProfile());
		result.put(AvaliadorFinalCATFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new AvaliadorFinalCATFormacaoAvancadaWorkflowProfile());
		result.put(ElementoJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new ElementoJuriFormacaoAvancadaWorkflowProfile());
		result.put(AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile());
		result.put(AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile());
		result.put(MarcadorDataJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new MarcadorDataJuriFormacaoAvancadaWorkflowProfile());
		result.put(BibliotecaFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new BibliotecaFormacaoAvancadaWorkflowProfile());
		result.put(ElementoCATExternoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new ElementoCATExternoFormacaoAvancadaWorkflowProfile());

	
		return result;
	};
	
	/**
	 * No rule groups are declared at this level, and callers get null, not an empty list.
	 */
	public List<RuleGroupDescriptor> getRulesGroups() {
		return null;
	}
	
	@Override
	public CaseInsensitiveHashMap<Object> parseParametersForActionExecution(WorkflowAPIInstance workflowAPIInstance, StateActionDefinition stateAction, ActionListItemDefinition actionItem, CaseInsensitiveHashMap<Object> parameters) {
		
		// The base parsing runs first, and its result, not the raw parameters, feeds the send-mail
		// parsing. Reversing the order would let the base step act on values the mail step already
		// rewrote.
		CaseInsensitiveHashMap<Object> result = super.parseParametersForActionExecution(workflowAPIInstance, stateAction, actionItem, parameters);
		
		result = AbstractFormacaoAvancadaWorkflow.parseParametersForSendMailActionExecution(workflowAPIInstance, stateAction, actionItem, result);
		
		return result;
	}
}
