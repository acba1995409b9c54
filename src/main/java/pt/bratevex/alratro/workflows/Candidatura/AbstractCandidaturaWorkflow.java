/*
 * Abstract base for application ("candidatura") workflows built on the DIF workflow framework,
 * supplying shared profiles, reusable flow fragments and presentation hooks. defineWorkflow fills
 * the seven protected profile fields before calling the subclass's defineWorkflowProcess, so the
 * flow-building helpers can bind actions to those profiles. Those helpers are
 * criacaoFluxoDadosPessoais, criacaoSubProcessoDadosPessoais and criacaoSubProcessoDocumentos.
 * Conditions and side effects in the flow are given as rule names in the
 * "CandidaturaWorkflowRules" group, which getRulesGroups exposes. At render time,
 * customizeStageDirectoryItem hides or retags tree items from the Candidatura business object.
 * getInstanceSummaryDetails builds the summary rows once per instance, caches them on the instance
 * and sets encrypted auxiliary-stage parameters on the enclosing WorkflowContext tag.
 */
package pt.bratevex.alratro.workflows.Candidatura;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.ListDataSet;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.presentation.definitions.ITreeItemDefinition;
import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.entities.system.admin.workflows.WorkflowInstanceStage;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.panels.PanelDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.TreeItemDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.IWorkflowPresentation;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.WorkflowContext;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.objects.flow.FlowDescriptor;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.utils.http.JSONUtils;
import pt.bratevex.dif.utils.identity.IdentityManagerCache;
import pt.bratevex.dif.utils.identity.UserBean;
import pt.bratevex.dif.workflow.AbstractWorkflow;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.IWorkflowActionContainer;
import pt.bratevex.dif.workflow.definition.IWorkflowStateContainer;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.SubProcessDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowFormToRender;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.cssnet.CandidaturasUtil;
import pt.bratevex.alratro.model.data.cse.PlanoEdicao;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.alratro.model.data.css.CursoCand;
import pt.bratevex.alratro.model.data.css.CursoCandEdicao;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.workflows.Candidatura.profiles.AnonimoProfile;
import pt.bratevex.alratro.workflows.Candidatura.profiles.BackOfficeProfile;
import pt.bratevex.alratro.workflows.Candidatura.profiles.CandidatoProfile;
import pt.bratevex.alratro.workflows.Candidatura.profiles.CandidaturaPessoaIndividuoProfile;
import pt.bratevex.alratro.workflows.Candidatura.profiles.CandidaturaPessoaSemIndividuoProfile;
import pt.bratevex.alratro.workflows.Candidatura.profiles.DonoCandidaturaProfile;
import pt.bratevex.alratro.workflows.Candidatura.profiles.EntidadeProfile;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Concrete workflows implement defineWorkflowProcess and defineWorkflowForms, while this class
 * registers the profiles and answers the provider and presentation callbacks.
 */
@SuppressWarnings("deprecation")
public abstract class AbstractCandidaturaWorkflow extends AbstractWorkflow
		implements IWorkflowPresentation {

	/**
	 * Cache key under which getInstanceSummaryDetails stores its list on the workflow instance, so
	 * later calls for the same instance return that list instead of rebuilding it.
	 */
	public static final String SUMMARY_DETAILS = "SUMMARY_DETAILS";

	/**
	 * Like the other profile fields, this stays null until defineWorkflowProfiles runs inside
	 * defineWorkflow, so any bindToProfiles call that uses it must happen after that point.
	 */
	protected ProfileDefinition anonimoProfile;

	protected ProfileDefinition backOfficeProfile;

	protected ProfileDefinition candidatoProfile;

	protected ProfileDefinition donoCandidaturaProfile;

	protected ProfileDefinition entidadeProfile;
	
	protected ProfileDefinition pessoaComIndividuoProfile;
	
	protected ProfileDefinition pessoaSemIndividuoProfile;
	
	
	
	/**
	 * Método auxiliar para a criação do fluxo de dados pessoais. Cria um
	 * subprocesso caso o parâmetro isSubProcess seja verdadeiro; caso
	 * contrário, os estados constarão do corpo principal do fluxo.
	 */
	protected IWorkflowStateContainer criacaoFluxoDadosPessoais(IWorkflowActionContainer startingState, boolean isSubProcess, String subProcessKeyword, String subProcessName, IWorkflowStateContainer workflowStateContainer ) throws WorkflowException, CryptoException{	
		// Container that every later state is added to: the new subprocess in subprocess mode,
		// otherwise the caller's container. It is also the return value.
		IWorkflowStateContainer subProcessOrWorkflow=null;
		
		
		// Entry state of the personal-data section; it is the initial state in subprocess mode but
		// an ordinary state in main-flow mode, where INICIO is the initial state.
		StateDefinition inicioDadosPessoais = null;
		
		// In subprocess mode the workflowStateContainer argument is not read
		// (criacaoSubProcessoDadosPessoais passes null); in main-flow mode startingState,
		// subProcessName are not read, and subProcessKeyword is used only for the NetPA login
		// parameters.
		if(isSubProcess){
			subProcessOrWorkflow=startingState.addSubProcess(subProcessKeyword, subProcessName, false);
			inicioDadosPessoais= subProcessOrWorkflow.addStateInitial("Início do preenchimento dos dados pessoais", "DADOS_PESSOAIS_INICIO").translation("Start filling in personal data");
		}else{
			subProcessOrWorkflow = workflowStateContainer;
			
			// The disclaimer stage is shown first; accepting moves to DADOS_PESSOAIS_INICIO and
			// rejecting ends in the cancelled final state.
			StateDefinition inicio = subProcessOrWorkflow.addStateInitial("Início", "INICIO").bindToStage("CandidaturaDisclaimer", "showParams=true").translation("Start");
			// Human-trigger start state that hosts the global cancel action, available alongside
			// the main path; the Y offset only affects diagram layout.
			StateDefinition candidaturaCanceladaEvent = subProcessOrWorkflow.addStartStateForHumanTrigger("Ações globais", "DADOS_PESSOAIS_CANCELADOS_EVENT").translation("Global actions");
			candidaturaCanceladaEvent.position().setYOffset(300);
			StateDefinition candidaturaCancelada = subProcessOrWorkflow.addStateFinal("Preenchimento de dados pessoais cancelado", "DADOS_PESSOAIS_CANCELADOS", false).translation("Filling in personal data cancelled");
			inicioDadosPessoais= subProcessOrWorkflow.addState("Início do preenchimento dos dados pessoais", "DADOS_PESSOAIS_INICIO").translation("Start filling in personal data");

			//State Inicio
			StateActionDefinition aceitarTermosECondicoes = inicio.addAction("ACEITAR_TERMOS", "Aceitar", false).bindToProfiles(this.pessoaComIndividuoProfile, this.pessoaSemIndividuoProfile,this.anonimoProfile, this.entidadeProfile).translation("Accept");
			// The rule item is added before the new-state item, so the terms message rule belongs
			// to the same action that moves to the personal-data entry state.
			aceitarTermosECondicoes.addItemExecuteRule("CandidaturaWorkflowRules.generateMessageTermosECondicoes");
			aceitarTermosECondicoes.addItemNewState(inicioDadosPessoais);
			
			// Bound to the same four profiles as accepting; its only effect is moving straight to
			// the cancelled final state, and the Y offset only shifts the diagram.
			StateActionDefinition rejeitarTermosECondicoes = inicio.addAction("REJEITAR_TERMOS", "Rejeitar", true).bindToProfiles(this.pessoaComIndividuoProfile,this.pessoaSemIndividuoProfile,this.anonimoProfile, this.entidadeProfile).translation("Reject");
			rejeitarTermosECondicoes.addItemNewState(candidaturaCancelada);
			rejeitarTermosECondicoes.uiConfiguration().setYOffset(100);
			
			//Estado candidatura cancelada Event
			StateActionDefinition cancelarCandidatura = candidaturaCanceladaEvent.addAction("CANCELAR_CANDIDATURA_DADOS_PESSOAIS", "Cancelar", null, "CandidaturaWorkflowRules.canCancelarDadosPessoais", false, true)
					.bindToProfiles(this.pessoaComIndividuoProfile,this.pessoaSemIndividuoProfile,this.entidadeProfile,this.backOfficeProfile, this.donoCandidaturaProfile).translation("Cancel");
			// The cancelarDadosPessoais rule is added before the move to the cancelled final
			// state.
			cancelarCandidatura.addItemExecuteRule("CandidaturaWorkflowRules.cancelarDadosPessoais");
			cancelarCandidatura.addItemNewState(candidaturaCancelada);
			
		}

		
		// Both modes share this filling state bound to the DadosPessoaisCandidato stage; three
		// routes below reach it: an individual already associated, the NetPA login or continue
		// choice, and no NetPA connection.
		StateDefinition dadosPessoaisPorPreencher = subProcessOrWorkflow.addState("Em preenchimento", "DADOS_PESSOAIS_EM_PREENCHIMENTO").bindToStage("DadosPessoaisCandidato").translation("In fulfilment");
		// Final state of the personal-data section; it is reached only after the documents
		// subprocess that follows submission.
		StateDefinition dadosPessoaisSubmetidos = subProcessOrWorkflow.addStateFinal("Submetidos", "DADOS_PESSOAIS_SUBMETIDOS", true).translation("Submitted");
		
		// Submission is gated by canSubmeterDadosPessoais, runs verificaSubmissaoDados and then
		// starts the documents subprocess instead of going straight to the submitted state.
		StateActionDefinition submissaoDadosPessoais = dadosPessoaisPorPreencher.addAction("SUBMETER_DADOS_PESSOAIS", "Submeter dados pessoais", null, "CandidaturaWorkflowRules.canSubmeterDadosPessoais", false, false)
				.bindToProfiles(this.pessoaComIndividuoProfile,this.pessoaSemIndividuoProfile, donoCandidaturaProfile, anonimoProfile).translation("Submit personal details");
		submissaoDadosPessoais.addItemExecuteRule("CandidaturaWorkflowRules.verificaSubmissaoDados");	
		
		
		// The documents subprocess hangs off the submit action, and the new-state item added to it
		// makes DADOS_PESSOAIS_SUBMETIDOS the state that follows it.
		SubProcessDefinition submissaoDocumentos = criacaoSubProcessoDocumentos(submissaoDadosPessoais);
		submissaoDocumentos.translation("Documents");
		submissaoDocumentos.addItemNewState(dadosPessoaisSubmetidos);
		
		// Utilizador autenticado tem associado um Indivíduo
		StateActionDefinition utilizadorTemIndividuo = inicioDadosPessoais.addAutoAction("INDIVIDUO_ASSOCIADO", "Candidatura tem indivíduo associado", "CandidaturaWorkflowRules.isIndividuoAssociado")
				.translation("Application has associated individual");
		// The entry state resolves through two auto actions with complementary rules,
		// isIndividuoAssociado and isIndividuoNaoAssociado; the added space only affects layout.
		utilizadorTemIndividuo.addItemNewState(dadosPessoaisPorPreencher).connection().addSpace(600);
		
		//Utilizador não tem associado um indivíduo
		StateActionDefinition utilizadorNaoTemIndividuo = inicioDadosPessoais.addAutoAction("INDIVIDUO_NAO_ASSOCIADO", "Candidatura não tem indivíduo associado", "CandidaturaWorkflowRules.isIndividuoNaoAssociado")
				.translation("Application doesn't have associated individual");
		
		//Existe ligação com o NetPA
		StateActionDefinition temLigacaoNetPA = utilizadorNaoTemIndividuo.addAutoAction("TEM_LIGACAO_NETPA", "Existe ligação com o NetPA", "CandidaturaWorkflowRules.temLigacaoNETPA")
				.translation("There is a connection to NetPA");
		// When a NetPA connection exists, the branch shows a message given as the
		// ${paginaLoginNetPA} expression rather than literal text, then offers the login and
		// continue actions below.
		temLigacaoNetPA.bindToMessage("${paginaLoginNetPA}");
		
		//Login no NetPA
		StateActionDefinition loginNetpa = temLigacaoNetPA.addAction("LOGIN_NETPA", "Login NetPA", false)
				.bindToProfiles(this.pessoaComIndividuoProfile,this.pessoaSemIndividuoProfile, donoCandidaturaProfile, anonimoProfile).translation("NetPA login")
				.bindToOnExecuteStage("LoginNetpaStage");
				// Login parameters come from getLoginOrRegistrationParams in login mode, so the
				// encrypted action id is built from subProcessKeyword plus "LOGIN"; for a keyword
				// "DP" the encrypted text is of "DPLOGIN".
				loginNetpa.getStateActionRecord().setOnExecuteStageParam(getLoginOrRegistrationParams(subProcessKeyword, true));
				// After the login stage, bindIndividuoCandidaturaPessoa runs before the move to
				// the filling state, linking the logged-in individual to the application person.
				loginNetpa.addItemExecuteRule("CandidaturaWorkflowRules.bindIndividuoCandidaturaPessoa");
				loginNetpa.addItemNewState(dadosPessoaisPorPreencher);
		
		//Continuar candidatura sem Login no NetPA
		StateActionDefinition continuarSemLoginNetpa = temLigacaoNetPA.addAction("CONTINUAR_SEM_LOGIN_NETPA", "Continuar candidatura", false).translation("Continue application").bindToProfiles(this.pessoaComIndividuoProfile,this.pessoaSemIndividuoProfile, donoCandidaturaProfile, anonimoProfile);
		// Continuing without login reaches the same filling state with no rule run; setGoDown only
		// changes how the connection is drawn.
		continuarSemLoginNetpa.addItemNewState(dadosPessoaisPorPreencher).connection().setGoDown(true);
		
		// Não existe ligação com o NetPA
		StateActionDefinition naoTemLigacaoNetPA = utilizadorNaoTemIndividuo.addAutoAction("NAO_TEM_LIGACAO_NETPA", "Não existe ligação com o NetPA", "CandidaturaWorkflowRules.naoTemLigacaoNETPA")
				.translation("There is no connection to NetPA");
		// Without a NetPA connection the flow goes directly to filling, with no login choice
		// offered.
		naoTemLigacaoNetPA.addItemNewState(dadosPessoaisPorPreencher).connection().setGoDown(true);	
		
		// In subprocess mode this is the SubProcessDefinition created above; otherwise it is the
		// same container the caller passed in.
		return subProcessOrWorkflow;
	}
	
	
	
	/**
	 * Cria subprocesso de dados pessoais
	 * @param startAction
	 * @param subProcessKeyword
	 * @param subProcessName
	 * @return
	 * @throws WorkflowException
	 * @throws CryptoException 
	 */
	protected SubProcessDefinition criacaoSubProcessoDadosPessoais(IWorkflowActionContainer startAction, String subProcessKeyword, String subProcessName) throws WorkflowException, CryptoException {
		// The cast holds because in subprocess mode the returned container is the value of
		// addSubProcess, which yields a SubProcessDefinition.
		return (SubProcessDefinition) criacaoFluxoDadosPessoais(startAction, true, subProcessKeyword, subProcessName, null);
	}
	
	/**
	 * Cria o subprocesso de submissão do documentos
	 * 
	 * @param startAction
	 * @return
	 * @throws WorkflowException
	 */
	protected SubProcessDefinition criacaoSubProcessoDocumentos(
			IWorkflowActionContainer startAction) throws WorkflowException {
		// The keyword and name are fixed, unlike the personal-data subprocess, so every call
		// creates a subprocess with the same SUBPROCESSO_DOCUMENTOS keyword.
		SubProcessDefinition documentsSubProcess = startAction.addSubProcess("SUBPROCESSO_DOCUMENTOS", "Documentos", false);
		// The initial state is resolved right away by the two auto actions below and is not bound
		// to any stage.
		StateDefinition aguardaVerificacao = documentsSubProcess.addStateInitial("Aguarda verificação", "AGUARDA_VERIFICACAO_DOCS").translation("Awaiting verification");
		StateDefinition documentosSubmetidos  = documentsSubProcess.addStateFinal("Submetidos", "DOCS_SUBMETIDOS", true).translation("Submitted");
		StateDefinition aguardaSubmissao = documentsSubProcess.addState("Aguarda submissão dos documentos", "DOCUMENTOS_SUBMETIDOS").bindToStage("DocumentosCandidatura").translation("Awaiting submission of documents");
		
		// existemDocumentosPorCarregar sends the flow to the upload stage; its complement
		// naoExistemDocumentosPorCarregar below skips straight to the final state.
		StateActionDefinition existemDocsPorSubmeter = aguardaVerificacao.addAutoAction("EXISTEM_DOCS_POR_SUBMETER", "Existem documentos por submeter", "CandidaturaWorkflowRules.existemDocumentosPorCarregar").translation("Documents still to be submitted");
		existemDocsPorSubmeter.addItemNewState(aguardaSubmissao);
		
		StateActionDefinition naoExistemDocsPorSubmeter = aguardaVerificacao.addAutoAction("NAO_EXISTEM_DOCS_POR_SUBMETER", "Não existem documentos por submeter", "CandidaturaWorkflowRules.naoExistemDocumentosPorCarregar").translation("No documents to be submitted");
		naoExistemDocsPorSubmeter.addItemNewState(documentosSubmetidos);
		
		// Only the candidate and anonymous profiles may submit documents.
		// verificaSubmissaoDocumentos runs before the move to the final state.
		StateActionDefinition submissaoDocumentos = aguardaSubmissao.addAction("SUBMETER_DOCS", "Submeter documentos", false).bindToProfiles(candidatoProfile, anonimoProfile).translation("Submit documents");
		submissaoDocumentos.addItemExecuteRule("CandidaturaWorkflowRules.verificaSubmissaoDocumentos");
		submissaoDocumentos.addItemNewState(documentosSubmetidos);
		
		return documentsSubProcess;
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.workflow.AbstractWorkflow#customizeStageDirectoryItem
	 * (pt.bratevex.dif.workflow.WorkflowAPIInstance,
	 * pt.bratevex.dif.workflow.WorkflowExecutionContext,
	 * pt.bratevex.dif.presentation
	 * .definitions.ITreeItemDefinition)
	 */
	@Override
	public ITreeItemDefinition customizeStageDirectoryItem(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ITreeItemDefinition item) throws DataSetException, WorkflowException, ConfigurationException, IdentityManagerException {					
		/*
		 * Se o estado atual for Candidatos da candidatura e a candidatura for
		 * pessoal não devemos mostrar esse item
		 */		
		item = super.customizeStageDirectoryItem(workflowAPIInstance, workflowContext, item);
		// A null from the superclass is returned unchanged; a null return from this method hides
		// the item.
		if (item != null) {
			// Ids are matched with contains, so any id holding the substring matches. For a
			// personal application (pessoal equal to 1) the candidates item is hidden.
			if (item.getId() != null && item.getId().contains("CandidatosDaCandidatura") && workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
	
				Candidatura candidatura = (Candidatura) workflowAPIInstance.getBusinessObject();		
				if (candidatura != null && candidatura.getPessoal() != null && candidatura.getPessoal().longValue() == 1) {
					return null;
				}
			}
	
			/*
			 * Se o estado atual for Estado da candidatura e a candidatura não
			 * possuir o estado Submetida não devemos mostrar o item
			 */
			if (item.getId() != null && item.getId().contains("EstadoCandidatura") && workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
	
				Candidatura candidatura = (Candidatura) workflowAPIInstance.getBusinessObject();		
				// The status item is kept only when the current state keyword is
				// CANDIDATURA_SUBMETIDA and pessoal is non-zero. With state CANDIDATURA_SUBMETIDA,
				// pessoal 0 hides it and pessoal 1 keeps it; if pessoal is null the item is kept
				// whatever the state.
				if (candidatura != null && candidatura.getPessoal() != null && (!"CANDIDATURA_SUBMETIDA".equals(workflowAPIInstance.getState().getStateRecord().getKeyword()) || candidatura.getPessoal().longValue() == 0)) {
					return null;
				}
			}
	
			// Runs for every non-null item, so each item reaching here must be a
			// TreeItemDefinition; the panel is read from its "panel" custom attribute.
			PanelDefinition itemPanel = (PanelDefinition) ((TreeItemDefinition)item).getCustomAttributes().get("panel");
			// For the fees and status items the id is replaced by the panel's id, which requires
			// that panel to be present, and the item is styled as completed.
			if (item.getId() != null && (item.getId().contains("EmolumentosCandidatura") || item.getId().contains("EstadoCandidatura"))) {
				item.setId(itemPanel.getId());
				item.setCssClass("completedTreeItem");				
			}
		}
		
		return item;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.workflow.AbstractWorkflow#customizeWorkflowFormToRender
	 * (pt.bratevex.dif.workflow.WorkflowAPIInstance,
	 * pt.bratevex.dif.workflow.WorkflowExecutionContext,
	 * pt.bratevex.dif.workflow.definition.WorkflowFormToRender)
	 */
	@Override
	public WorkflowFormToRender customizeWorkflowFormToRender(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, WorkflowFormToRender form) throws DataSetException, WorkflowException, ConfigurationException, IdentityManagerException {
		// Desbloqueia o estado Candidatura para o utilizador fazer alterações.
		if ("EstadoCandidatura".equals(form.getStageToInclude())) {
			// Set before delegating, so the superclass receives the form already made editable for
			// the EstadoCandidatura stage.
			form.setWorkflowFormReadonly(false);
		}
		
		// Every other form passes to the superclass unchanged.
		return super.customizeWorkflowFormToRender(workflowAPIInstance, workflowContext, form);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.workflow.definition.IWorkflowDefinitionProvider#defineWorkflow
	 * (pt.bratevex.dif.workflow.definition.WorkflowDefinition)
	 */
	@Override
	public WorkflowDefinition defineWorkflow(WorkflowDefinition workflow) throws WorkflowException, DataSetException {
		// Order matters: the profiles must exist before defineWorkflowProcess binds actions to
		// them, and forms are defined last.
		try {
			defineWorkflowProfiles(workflow);
			defineWorkflowProcess(workflow);
			defineWorkflowForms(workflow);
			return workflow;
		} catch (CryptoException e) {
			// CryptoException, which can arise from the encryption in getLoginOrRegistrationParams
			// during process definition, is wrapped because this override cannot declare it.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Definição dos formulários do workflow.
	 * 
	 * @param workflow
	 *            As definições gerais do workflow.
	 * @throws DataSetException
	 */
	protected abstract void defineWorkflowForms(WorkflowDefinition workflow) throws DataSetException;

	/**
	 * Método responsáve por dar definição do processo do workflow. As funções
	 * que se responsabilizam pela criação do subprocessos recebem 3 parâmetros,
	 * um starting state (variável utilizad para identificar o estado anterior
	 * ao início do subprocesso), a keyword do subprocesso (identificador
	 * utilizado na criação das keywords internas associadas, estados, ações,
	 * etc), bem como o nome associado ao subprocesso.
	 * 
	 * @param workflow
	 *            As definições gerais do workflow.
	 * @throws WorkflowException
	 * @throws CryptoException 
	 */
	protected abstract void defineWorkflowProcess(WorkflowDefinition workflow) throws WorkflowException, CryptoException;

	/**
	 * Definição dos Profiles do workflow.
	 * 
	 * @param workflow
	 *            As definições gerais do workflow.
	 * @throws DataSetException
	 * @throws WorkflowException
	 */
	protected final void defineWorkflowProfiles(WorkflowDefinition workflow) throws DataSetException, WorkflowException {
		// Criação dos profiles
		candidatoProfile = addUserProfile(CandidatoProfile.class, workflow);
		// Each addUserProfile result is kept in its field so the flow builders can pass it to
		// bindToProfiles.
		backOfficeProfile = addUserProfile(BackOfficeProfile.class, workflow);
		entidadeProfile = addUserProfile(EntidadeProfile.class, workflow);
		anonimoProfile = addUserProfile(AnonimoProfile.class, workflow);
		donoCandidaturaProfile = addUserProfile(DonoCandidaturaProfile.class, workflow);
		pessoaSemIndividuoProfile = addUserProfile(CandidaturaPessoaSemIndividuoProfile.class, workflow);
		pessoaComIndividuoProfile = addUserProfile(CandidaturaPessoaIndividuoProfile.class, workflow);

		// Profiles que podem criar novas instâncias
		candidatoProfile.canCreateNewInstance();
		// Only four of the seven profiles may create instances; the owner profile and the two
		// application-person profiles can act only on existing instances.
		backOfficeProfile.canCreateNewInstance();
		entidadeProfile.canCreateNewInstance();
		anonimoProfile.canCreateNewInstance();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.workflow.IWorkflowDefinitionProvider#
	 * getApplicationID()
	 */
	@Override
	public String getApplicationID() {
		// Fixed application identifier for every subclass.
		return "cssnet";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.workflow.IWorkflowDefinitionProvider#
	 * getDescription()
	 */
	@Override
	public String getDescription() {
		// The description is always the workflow's name.
		return this.getName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.workflow.IWorkflowDefinitionProvider#
	 * getDirectAccessURL()
	 */
	@Override
	public String getDirectAccessURL() {
		// Stays empty if building the URL throws; the exception is printed and not rethrown.
		String result = "";
		try {
			// StringUtils.nvl falls back to the request base URL when no cssnet URL is configured,
			// and the WorkflowInstanceStage link is appended to that base.
			result = StringUtils.nvl(CSSConfiguration.getInstance().getCssnetUrl(),
					HttpUtils.getBaseURL())
					+ TagLibUtils.getStageLink(WorkflowInstanceStage.class.getSimpleName());
		} catch (InternalFrameworkException | ConfigurationException e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.workflow.definition.IWorkflowDefinitionProvider#getFlows
	 * ()
	 */
	@Override
	public List<FlowDescriptor> getFlows() {
		// Returns null rather than an empty list.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.workflow.IWorkflowDefinitionProvider#
	 * getInstanceSummaryDetails
	 * (pt.bratevex.dif.workflow.WorkflowAPIInstance,
	 * pt.bratevex.dif.presentation
	 * .views.jsp.taglibs.AbstractInnerDIFTag)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SummaryItemDefinition> getInstanceSummaryDetails(WorkflowAPIInstance workflowAPIInstance, AbstractInnerDIFTag tag) throws DataSetException, WorkflowException {

		// The cache is read first; on a hit the stored list is returned and none of the build or
		// tag setup below runs again.
		List<SummaryItemDefinition> details = (List<SummaryItemDefinition>) workflowAPIInstance.getCacheItems().get(SUMMARY_DETAILS);

		// mensagens de aplicação
		Map<String, String> messages = CandidaturasUtil.getApplicationMessages(tag.getLanguage());

		Candidatura candidatura = null;
		boolean isCandidatura = false;
		boolean isCandidaturaPessoa = false;
		boolean hasContract = false;

		// The business object is either a Candidatura itself or a CandidaturaPessoa whose parent
		// Candidatura is used; isCandidatura later goes into the auxiliary parameters.
		if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
			candidatura = (Candidatura) workflowAPIInstance.getBusinessObject();
			isCandidatura = true;
		} else if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa) {
			CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa) workflowAPIInstance.getBusinessObject();
			candidatura = candidaturaPessoa.getCandidatura();
			isCandidaturaPessoa = true;
		}

		// Build only on a cache miss; if no Candidatura was found, an empty list is returned
		// without being cached, so the next call tries again.
		if (details == null) {
			details = new ArrayList<SummaryItemDefinition>();

			if (candidatura != null) {
				// Curso e Edição candidates
				CursoCandEdicao cursoCandEdicao = HibernateUtil.getOrLazyLoad(candidatura.getCursoCandEdicao());
				if (cursoCandEdicao != null) {
					CursoCand curso = cursoCandEdicao.getCursoInstituic().getCursoCand();
					if (curso != null) {
						details.add(new SummaryItemDefinition(messages.get("curso"), curso.getNameCurso()));
					}

					// The edition is shown as its number in brackets followed by its name; number
					// 3 with name "A" gives "[3] A".
					details.add(new SummaryItemDefinition(messages.get("edicao"), "[" + cursoCandEdicao.getNumero() + "] " + cursoCandEdicao.getNome()));

					PlanoEdicao planoEdicao = HibernateUtil.getOrLazyLoad(cursoCandEdicao.getPlanoEdicao());
					if ((planoEdicao != null) && (planoEdicao.getDateInicio() != null)) {
						details.add(new SummaryItemDefinition(messages.get("dataInicioEdicao"), DateUtils.simpleDateToString(planoEdicao.getDateInicio())));
					}
				}

				// Data candidatura
				if (candidatura.getDateCandidatura() != null) {
					// setNewLine starts a new row in the summary, here and for the
					// application-type item.
					details.add(new SummaryItemDefinition(messages.get("dataCandidatura"), DateUtils.simpleDateToString(candidatura.getDateCandidatura())).setNewLine(true));
				}

				// Ano letivo candidatura
				TableLectivo anoLetivoCandidatura = candidatura.getTableLectivo();
				if (anoLetivoCandidatura != null) {
					// The academic-year label comes from a stored procedure keyed by the year's
					// code.
					details.add(new SummaryItemDefinition(messages.get("anoLetivo"), ALRATROStoredProcedures.getAnoLectivoDescription(anoLetivoCandidatura.getCodeLectivo())));
				}

				// Created by user
				if (StringUtils.isNotBlank(candidatura.getCreatedByUser())) {
					ListDataSet<UserBean> users;
					try {
						// IdentityManagerException is wrapped as unchecked because this method
						// does not declare it.
						users = IdentityManagerCache.getUsersCache(false);
					} catch (IdentityManagerException e) {
						throw new RuntimeException(e);
					}
					// The creator is looked up by the stored user id; if the cache lacks that
					// user, the row is silently skipped.
					if ((users != null) && (users.get(candidatura.getCreatedByUser()) != null)) {
						details.add(new SummaryItemDefinition(messages.get("utilizadorAssociado"), users.get(candidatura.getCreatedByUser()).getUser().getName()));
					}
				}

				// Tipo de candidatura
				TableEntidades entidadeCandidatura = candidatura.getTableEntidades();

				// Type rules: an entity with pessoal null or 0 is business; pessoal 1 with no
				// entity is personal; pessoal 1 with an entity is personal with a paying entity.
				// No entity with pessoal null or 0 matches none, so no type row is added.
				boolean empresarial = (entidadeCandidatura != null && (candidatura.getPessoal() == null || candidatura.getPessoal().longValue() == 0));
				boolean pessoal = (candidatura.getPessoal() != null && candidatura.getPessoal().longValue() == 1) && (entidadeCandidatura == null);
				boolean pessoalEntidadePagadora = (entidadeCandidatura != null) && (candidatura.getPessoal() != null) && (candidatura.getPessoal().longValue() == 1);

				String tipoCandidatura = "";

				if (empresarial) {
					tipoCandidatura = messages.get("empresarial");
					// hasContract can only become true for business applications, so the contract
					// link appears only for them.
					hasContract = candidatura.getDocContratoId() != null;
				} else if (pessoal) {
					tipoCandidatura = messages.get("pessoal");
				} else if (pessoalEntidadePagadora) {
					tipoCandidatura = messages.get("pessoalEntidadePagadora");
				}

				if (StringUtils.isNotBlank(tipoCandidatura)) {
					details.add(new SummaryItemDefinition(messages.get("tipoCandidatura"), tipoCandidatura).setNewLine(true));
				}

				// Entidade candidatura
				if (entidadeCandidatura != null) {
					details.add(new SummaryItemDefinition(messages.get("entidade"), entidadeCandidatura.getNameEntidad()).setHighlight(true));

					// The link also needs the GERACAO_CONTRATO action to have run in the
					// CANDIDATURA_EM_REVISAO_VERIFICACAO_APROVACAO_PEDIDO state, not just a stored
					// contract id.
					boolean contratoGerado = workflowAPIInstance.isActionExecuted("CANDIDATURA_EM_REVISAO_VERIFICACAO_APROVACAO_PEDIDO", "GERACAO_CONTRATO");

					if (hasContract && contratoGerado) {
						String contractMessage = messages.get("contrato");
						// The link calls the page's contratofunc JavaScript function, and its id
						// is "contrato" followed by the application id.
						String contractLink = TagLibUtils.getLink("javascript:contratofunc()", "contrato" + candidatura.getId(), contractMessage, contractMessage, "mimepdf", "", true);
						details.add(new SummaryItemDefinition("", contractLink));
					}
				}

				// The list is cached before the tag setup below, so if that setup throws, the
				// cached list is still returned by later calls.
				workflowAPIInstance.addItemToCache(SUMMARY_DETAILS, details);

				// Store workflow and candidatura persistable ID
				WorkflowContext workflowContextTag;
				try {
					// The rendering tag must be nested inside a WorkflowContext tag, because the
					// result is used without a null check.
					workflowContextTag = (WorkflowContext) tag.findAncestorWithClass(WorkflowContext.class);
					workflowContextTag.setAuxiliaryStageID("AuxiliaryCandidaturaStage");

					// For instance 10, application 5 and a direct Candidatura this gives
					// "workflowInstanceId=10&candidaturaId=5&isCandidatura=true", which is then
					// encoded and prefixed with "parameters=".
					String auxiliaryStageParameters = "workflowInstanceId=" + workflowAPIInstance.getWorkflowInstanceID() + "&candidaturaId=" + candidatura.getId() + "&isCandidatura=" + isCandidatura;

					workflowContextTag.setAuxiliaryStageParameters("parameters=" + DIFEncryptator.encode(auxiliaryStageParameters));
				} catch (CryptoException | UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}

			}
		}

		return details;
	}

	/**
	 * Builds the stage parameters as JSON. Login mode fills the after-login keys and registration
	 * mode the follow-up keys, and both carry the encrypted action id built from subProcessKeyword
	 * plus "LOGIN" or "REGISTO". The ${...} expressions are written into the values as literal
	 * text. In this class it is called only in login mode.
	 */
	protected String getLoginOrRegistrationParams(String subProcessKeyword, boolean isLogin) throws CryptoException {
		Map<String, String> params = new HashMap<String, String>();
		if(isLogin){
			params.put("afterloginstageid", WorkflowInstanceStage.class.getSimpleName());
			params.put("afterloginstageparams", "workflowinstanceid:${workflowInstanceId},_formsubmitworkflowinstanceid:${workflowinstanceidencrypted},_formsubmitworkflowstateactionid:"+DIFEncryptator.getEncryptator().encrypt(subProcessKeyword+"LOGIN"));
			params.put("_formsubmitworkflowinstanceid", "${workflowinstanceidencrypted}");
			params.put("_formsubmitworkflowstateactionid", DIFEncryptator.getEncryptator().encrypt(subProcessKeyword+"LOGIN"));
		}else{
			params.put("followupStage", WorkflowInstanceStage.class.getSimpleName());
			params.put("followupStageParameters", "workflowinstanceid:${workflowInstanceId},_formsubmitworkflowinstanceid:${workflowinstanceidencrypted},_formsubmitworkflowstateactionid:"+DIFEncryptator.getEncryptator().encrypt(subProcessKeyword+"REGISTO"));
			params.put("_formsubmitworkflowinstanceid", "${workflowinstanceidencrypted}");
			params.put("_formsubmitworkflowstateactionid", DIFEncryptator.getEncryptator().encrypt(subProcessKeyword+"REGISTO"));
		}
		return JSONUtils.mapToJson(params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.workflow.IWorkflowDefinitionProvider#
	 * getProfileDefinitions()
	 */
	@Override
	public Map<String, AbstractProfileDefinition> getProfileDefinitions() {
		// Keys are the profile classes' simple names, and fresh profile objects are created on
		// each call, separate from those registered in defineWorkflowProfiles.
		Map<String, AbstractProfileDefinition> result = new HashMap<String, AbstractProfileDefinition>();
		result.put(CandidatoProfile.class.getSimpleName(), new CandidatoProfile());
		result.put(BackOfficeProfile.class.getSimpleName(), new BackOfficeProfile());
		result.put(AnonimoProfile.class.getSimpleName(), new AnonimoProfile());
		result.put(EntidadeProfile.class.getSimpleName(), new EntidadeProfile());
		result.put(DonoCandidaturaProfile.class.getSimpleName(), new DonoCandidaturaProfile());
		result.put(CandidaturaPessoaSemIndividuoProfile.class.getSimpleName(), new CandidaturaPessoaSemIndividuoProfile());
		result.put(CandidaturaPessoaIndividuoProfile.class.getSimpleName(), new CandidaturaPessoaIndividuoProfile());

		return result;
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.workflow.IWorkflowDefinitionProvider#
	 * getRulesGroups()
	 */
	@Override
	public List<RuleGroupDescriptor> getRulesGroups() {
		// Resolves the rules manager from the IoC registry and returns the single
		// CandidaturaWorkflowRules group as a one-element list; this group holds the rules named
		// throughout the flow definitions.
		return CollectionUtils.toList(((IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class)).getRuleGroup("CandidaturaWorkflowRules"));
	}

}
