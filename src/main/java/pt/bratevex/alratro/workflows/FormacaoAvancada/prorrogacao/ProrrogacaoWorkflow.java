/*
 * Defines an extension-request workflow on the DIF workflow framework, keyed by a Prorrogacao
 * record whose id arrives in the "prorrogacaoID" parameter. defineWorkflow first registers the
 * student and staff profiles into the two profile fields, then builds the states and actions that
 * bind to those fields, then adds the edition stage form; the profiles must come first or the
 * bindings would receive null. A request starts, passes through an auto-action branch depending on
 * whether a payment is configured, notifies staff and waits for analysis, where staff accept or
 * reject it. The summary, directory and action-parameter hooks all read the same Prorrogacao
 * business object and the CSEPostGradRules message bundles.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada.prorrogacao;

import static pt.bratevex.alratro.workflows.FormacaoAvancada.prorrogacao.ProrrogacaoWorkflowConstants.*;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowCustomForm;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.definitions.ITreeItemDefinition;
import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.panels.PanelDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.TreeItemDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.IWorkflowPresentation;
import pt.bratevex.dif.rules.objects.flow.FlowDescriptor;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;
import pt.bratevex.dif.startup.DIFGeneralConfigurationParameters;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.workflow.AbstractWorkflow;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ActionListItemDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowStageFormDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableGrausCurso;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.cse_mestrados.Prorrogacao;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.presentation.calcfields.FormacaoAvancadaInscriCalcField;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AlunoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.FuncionarioFormacaoAvancadaWorkflowProfile;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

/**
 * The binding id reuses ID so the framework can locate this workflow under "prorrogacaoWorkflow".
 */
@IoCBindingID(ProrrogacaoWorkflow.ID)
public class ProrrogacaoWorkflow extends AbstractWorkflow implements IWorkflowPresentation {

  public static final String          ID              = "prorrogacaoWorkflow";

  /**
   * Whenever a significant change/update is made to the workflow update this
   * value.
   */
  public static Long                  businessVersion = 7L;

  /**
   * Both profile fields stay null until defineWorkflowProfiles assigns them, and
   * defineWorkflowProcess reads them when binding states, actions and email targets.
   */
  ProfileDefinition                   alunoFormacaoAvancadaProfile       = null;
  ProfileDefinition                   funcionarioFormacaoAvancadaProfile = null;

  

  /**
   * Always allows the prorrogacao edition stage form in the directory, even
   * when it is not linked to the last executed state. <br>
   * <br>
   * {@inheritDoc}
   * 
   * @see pt.bratevex.dif.workflow.AbstractWorkflow#alwaysAllowFormInDirectory
   *      (pt.bratevex.dif.workflow.WorkflowAPIInstance,
   *      pt.bratevex.dif.workflow.definition.WorkflowStageFormDefinition)
   */
  @Override
  public boolean alwaysAllowFormInDirectory(WorkflowAPIInstance workflowAPIInstance,
      WorkflowStageFormDefinition stageForm) throws DataSetException, WorkflowException {
    // The form record is cast to WorkflowCustomForm, so a record of another type throws
    // ClassCastException here; only an exact stage id match short-circuits to true.
    if (EDICAO_PRORROGACAO.equals(((WorkflowCustomForm) stageForm.getFormRecord()).getStageId())) {
      return true;
    }
    return super.alwaysAllowFormInDirectory(workflowAPIInstance, stageForm);
  }

  @Override
  public ITreeItemDefinition customizeStageDirectoryItem(WorkflowAPIInstance workflowAPIInstance,
      WorkflowExecutionContext workflowContext, ITreeItemDefinition item) throws DataSetException,
      WorkflowException, ConfigurationException, IdentityManagerException {
    // Lets the superclass build or discard the item first; a null result is passed through
    // unchanged.
    item = super.customizeStageDirectoryItem(workflowAPIInstance, workflowContext, item);

    if (item != null) {
      // Expects a "panel" custom attribute holding the PanelDefinition whose id replaces the item
      // id below.
      PanelDefinition itemPanel = (PanelDefinition) ((TreeItemDefinition) item).getCustomAttributes()
          .get("panel");

      // The match uses contains, so any item id that includes "EdicaoProrrogacao" gets the panel
      // id and is shown with the completed style.
      if (item.getId() != null && item.getId().contains(EDICAO_PRORROGACAO)) {
        item.setId(itemPanel.getId());
        item.setCssClass("completedTreeItem");
      }
    }

    return item;
  }

  /** 
   * a) definir workflowProcess
   * b) associar as acoes, rules e estados
   * 
   * @param workflow
   * @return
   * @throws WorkflowException
   **/
  @Override
  public WorkflowDefinition defineWorkflow(WorkflowDefinition workflow) throws WorkflowException {
    try {      
      // Order matters: profiles fill the fields that the process definition binds to, and the
      // stage form must exist for the state binding to EDICAO_PRORROGACAO to resolve.
      this.defineWorkflowProfiles(workflow);
      this.defineWorkflowProcess(workflow);
      this.defineWorkflowForms(workflow);
      
      return workflow;
    } catch (DataSetException | CryptoException e) {
      // Checked data-set and crypto failures are rethrown unchecked, while WorkflowException still
      // propagates as declared.
      throw new RuntimeException(e);
    }
  }

  protected void defineWorkflowForms(WorkflowDefinition workflow) throws DataSetException {
    // Loads labels in both the default and the translation language so the tree path gets a label
    // for each, taken from the "detalhes" key.
    Map<String, String> messages = CSEPostGradRules.getApplicationMessages(
        DIFGeneralConfigurationParameters.getInstance().getDefaultLanguage());
    Map<String, String> messagesTranslated = CSEPostGradRules.getApplicationMessages(
        DIFGeneralConfigurationParameters.getInstance().getTranslationLanguage());

    workflow.addStageForm(EDICAO_PRORROGACAO, "edicaoProrrogacao").treePath(messages.get("detalhes"),
        messagesTranslated.get("detalhes"));
  }

  /** Define workflowProcess (Estados e Acoes para um determinado pedido) 
   * 
   * @param workflow
   * @throws WorkflowException 
   * @throws CryptoException 
   */  
  protected void defineWorkflowProcess(WorkflowDefinition workflow)
      throws WorkflowException, CryptoException {

    // Four states: one initial, one waiting state tied to the edition stage for staff, and two
    // final states for accepted and rejected.
    StateDefinition stateInicio = workflow.addStateInitial("Início do pedido de prorrogação", INICIO_PEDIDO)
        .translation("Start of extension request");
    StateDefinition stateAguardaAnalise = workflow.addState("Aguarda análise", AGUARDA_ANALISE)
        .translation("Awaiting analysis")
        .bindToStage(EDICAO_PRORROGACAO, funcionarioFormacaoAvancadaProfile);
    StateDefinition statePedidoAceite = workflow.addStateFinal("Pedido aceite", PEDIDO_ACEITE, true)
        .translation("Request accepted");
    StateDefinition statePedidoRejeitado = workflow.addStateFinal("Pedido rejeitado", PEDIDO_REJEITADO, false)
        .translation("Request rejected");

    // The auto action runs only when the rule expression holds; the no-payment branch below uses
    // the same rule negated with "!".
    StateActionDefinition existePagamentoConfigurado = stateInicio.addAutoAction(EXISTE_PAGAMENTO,
        "Prorrogação tem pagamento", "NETPA.CSEPostGrad.existePagamentoProrrogacao").
        translation("Extension has payment");

    // Payment branch: email the student through the template passed as
    // "notificacaoPagamentoPorEfetuar", then chain to the creation notification.
    StateActionDefinition notificacaoPagamentoPorEfetuar = existePagamentoConfigurado.addAutoAction(
        PAGAMENTO_POR_EFETUAR, "Pagamento por efetuar", null).
        translation("Payment to be made");
    notificacaoPagamentoPorEfetuar.addItemSendEmail("${state_name}", "${notificacaoPagamentoPorEfetuar}").
        addTargetProfiles(alunoFormacaoAvancadaProfile);

    // Both branches reach this action: it emails staff and moves the request to AGUARDA_ANALISE.
    StateActionDefinition notificacaoCriacaoPedido = notificacaoPagamentoPorEfetuar.addAutoAction(
        CRIACAO_PEDIDO, "Criação do pedido", null).translation("Request creation");
    notificacaoCriacaoPedido.addItemSendEmail("${state_name}", "${notificacaoCriacaoPedido}").
        addTargetProfiles(funcionarioFormacaoAvancadaProfile);
    notificacaoCriacaoPedido.addItemNewState(stateAguardaAnalise);

    StateActionDefinition naoExistePagamentoConfigurado = stateInicio.addAutoAction(
        NAO_EXISTE_PAGAMENTO, "Prorrogação não tem pagamento", "!NETPA.CSEPostGrad.existePagamentoProrrogacao").
        translation("Extension has no payment");
    // Links the no-payment branch to the existing creation action instead of defining a second
    // copy, so both paths send the same staff email and reach the same state.
    naoExistePagamentoConfigurado.linkAction(notificacaoCriacaoPedido);

    // Manual action for staff only; the two rules run in the order added, the payment check before
    // the finalization rule.
    StateActionDefinition aceitarPedido = stateAguardaAnalise.addAction(ACEITAR_PEDIDO, "Aceitar", false)
        .translation("Accept").bindToProfiles(funcionarioFormacaoAvancadaProfile);
    aceitarPedido.addItemExecuteRule("NETPA.CSEPostGrad.verificaPagamento");
    aceitarPedido.addItemExecuteRule("NETPA.CSEPostGrad.finalizacaoProrrogacao");

    // After acceptance, the chained auto action moves the request to the accepted final state and
    // emails the student.
    StateActionDefinition notificacaoAceitacao = aceitarPedido.addAutoAction(ACEITACAO_PEDIDO,
        "Aceitação do pedido", null).translation("Request acceptance");
    notificacaoAceitacao.addItemNewState(statePedidoAceite);
    notificacaoAceitacao.addItemSendEmail("${state_name}", "${notificacaoAceitacaoPedido}").
        addTargetProfiles(alunoFormacaoAvancadaProfile);

    // Staff-only rejection runs the rejection rule, then the chained action below moves to the
    // rejected final state and emails the student.
    StateActionDefinition rejeitarPedido = stateAguardaAnalise.addAction(REJEITAR_PEDIDO, "Rejeitar", true)
        .translation("Reject").bindToProfiles(funcionarioFormacaoAvancadaProfile);
    rejeitarPedido.addItemExecuteRule("NETPA.CSEPostGrad.rejeitarProrrogacao");

    StateActionDefinition notificacaoRejeicao = rejeitarPedido.addAutoAction(REJEICAO_PEDIDO,
        "Rejeição do pedido", null).translation("Rejection of the request");
    notificacaoRejeicao.addItemNewState(statePedidoRejeitado);
    notificacaoRejeicao.addItemSendEmail("${state_name}", "${notificacaoRejeicaoPedido}").
        addTargetProfiles(alunoFormacaoAvancadaProfile);
  }

  /** Workflow Profiles */
  protected final void defineWorkflowProfiles(WorkflowDefinition workflow) throws DataSetException, WorkflowException {    
    // addUserProfile returns the ProfileDefinition kept in these fields for later binding.
    this.alunoFormacaoAvancadaProfile = this.addUserProfile(AlunoFormacaoAvancadaWorkflowProfile.class, workflow);
    this.funcionarioFormacaoAvancadaProfile = this.addUserProfile(FuncionarioFormacaoAvancadaWorkflowProfile.class, workflow);
  }
  
  @Override
  public String getApplicationID() {
    // Application id used to group this workflow under the postgrad application.
    return "postgrad";
  }
  
  @Override
  public String getBusinessIDParam() {
    // Request parameter name that carries the business id, which getBusinessObject then receives.
    return "prorrogacaoID";
  }

  /**
   * Dado um ID de negocio o metodo deve devolver um framework bean que
   * representa o negocio associado ao pedido
   * 
   * @param businessID
   * @return
   * @throws DataSetException
   */
  @Override
  public IBeanAttributes getBusinessObject(String businessID) throws DataSetException {
    // Loads the extension by id along with its thesis record, student, person and original thesis
    // record using inner joins, so a missing one yields no result; course and degree use outer
    // joins so a student without them is still found.
    Prorrogacao result =  
        (Prorrogacao) Prorrogacao.getDataSetInstance().query().
        equals("id", businessID).
        addJoin(Prorrogacao.FK().mestradosByMestradoId(), JoinType.NORMAL).
        addJoin(Prorrogacao.FK().mestradosByMestradoId().alunos(), JoinType.NORMAL).
        addJoin(Prorrogacao.FK().mestradosByMestradoId().alunos().cursos(), JoinType.LEFT_OUTER_JOIN).
        addJoin(Prorrogacao.FK().mestradosByMestradoId().alunos().cursos().tableGrausCursoByCdGrau1(), JoinType.LEFT_OUTER_JOIN).
        addJoin(Prorrogacao.FK().mestradosByMestradoId().alunos().individuo(), JoinType.NORMAL).
        addJoin(Prorrogacao.FK().mestradosByOriginalMestradoId(), JoinType.NORMAL).
        singleValue();
    
    return result;
  }
  
  
  @Override
  public CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance){
	  // Supplies the base URL and current year to the framework context.
	  CaseInsensitiveHashMap<Object> params = new CaseInsensitiveHashMap<Object>();
	try {
		// If getBaseURL throws, neither key is added, because the year is put afterward, and an
		// empty map is returned after the stack trace is printed.
		params.put("serverBaseUrl", HttpUtils.getBaseURL());
		params.put("anoAtual", LocalDate.now().getYear());
	} catch (InternalFrameworkException e) {
		e.printStackTrace();
	}
	  
	return params;
  }
    
  /**
   * Retorna a versao associada ao workflow.
   * 
   * @return
   */
  @Override
  public Long getCurrentBusinessVersion() {
    return businessVersion;
  }
  
  /**
   * Retorna a descricao detalhada do workflow < br > Descricao usada na pagina
   * de configuracao dos workflows
   * 
   * @return
   */
  @Override
  public String getDescription() {
    return "Pedido de prorrogação para os mestrados e/ou doutoramentos";
  }

  @Override
  public List<FlowDescriptor> getFlows() {
    // No flows are contributed.
    return null;
  }
  
  @Override
  public List<SummaryItemDefinition> getInstanceSummaryDetails(WorkflowAPIInstance workflowAPIInstance, AbstractInnerDIFTag tag) throws Throwable {
    // A LinkedHashMap keeps insertion order, so rows appear as course, student, curricular unit,
    // curricular year, delivery limit and approval date, each only when present.
    LinkedHashMap<String, String> details = new LinkedHashMap<String, String>();
    Map<String, String> messages = CSEPostGradRules.getApplicationMessages(tag.getLanguage());
    
    Prorrogacao prorrogacao = (Prorrogacao) workflowAPIInstance.getBusinessObject();
    // Without a thesis record, nothing is added and an empty details map is converted.
    Mestrados mestrado = prorrogacao.getMestradosByMestradoId();

    if (mestrado != null) {
      // Re-queries the student by the composite course/student codes from the thesis record,
      // passing the long codes as strings, and joins course and person for the labels below.
      Alunos aluno = (Alunos) Alunos.getDataSetInstance().query().
          equals(Alunos.FK().id().CODECURSO(), Long.toString(mestrado.getAlunosId().getCodeCurso())).
          equals(Alunos.FK().id().CODEALUNO(), Long.toString(mestrado.getAlunosId().getCodeAluno())).
          addJoin(Alunos.FK().cursos(), JoinType.NORMAL).
          addJoin(Alunos.FK().individuo(), JoinType.NORMAL).
          singleValue();

      if (aluno != null) {
        // For example, course id 12 named "Informática" with cycle '2' gives "[12] Informática, 2º
        // ciclo"; the degree is read through mestrado.getAlunos(), not through the re-queried
        // aluno.
        String curso = "[" + aluno.getCursosId() + "] " + aluno.getCursos().getNameCurso();
        
        if (mestrado.getAlunos().getCursos().getTableGrausCursoByCdGrau1() != null) {
          TableGrausCurso tableGrausCurso = mestrado.getAlunos().getCursos().getTableGrausCursoByCdGrau1();
          
          // An uninitialized lazy proxy is replaced by a fresh instance loaded by its degree code
          // before getCiclo is read.
          if (!Hibernate.isInitialized(tableGrausCurso))  {
            tableGrausCurso = TableGrausCurso.getInstance(tableGrausCurso.getCodeGrau());
          }
          
          Character ciclo = tableGrausCurso.getCiclo();
          
          if (ciclo != null) {
            curso += ", " + ciclo + "º ciclo";
          }
        }

        // Builds a link that calls the page function funcconsultarSituacaoAluno; it is appended
        // directly after the student name.
        String situacaoCurricularLink = TagLibUtils.getLink("javascript:funcconsultarSituacaoAluno()", null, messages.get("situacaoAluno"),
            messages.get("situacaoAluno"), null, null, true);

        details.put(messages.get("curso"), curso);
        details.put(messages.get("aluno"), "[" + aluno.getId().getCodeAluno() + "] " + aluno.getIndividuo().getNome()
            + situacaoCurricularLink);
      }
      // A linked enrollment takes precedence for the curricular-unit row; otherwise the thesis
      // record's own discipline is used.
      if (mestrado.getIdInscri() != null) {
        Inscri inscri = (Inscri) Inscri.getDataSetInstance().query().
            equals("registerId", mestrado.getIdInscri().toString()).
            addJoin(Inscri.FK().tableDiscip(), JoinType.NORMAL).
            addJoin(Inscri.FK().histPeriodos().histalun(), JoinType.LEFT_OUTER_JOIN).
            addJoin(Inscri.FK().tableStatus(), JoinType.NORMAL).
            singleValue();

        if (inscri != null) {
          // Row text is the academic-year description, " - ", then the discipline description
          // built from code and name.
          details.put(messages.get("unidadeCurricular"),
              ALRATROStoredProcedures.getAnoLectivoDescription(inscri.getId().getCodeLectivo()) + " - " +
              FormacaoAvancadaInscriCalcField.getDiscipDescription(inscri.getId().getCodeDiscip(), inscri.getTableDiscip().getDescDiscip()));
          // History period and student history come through an outer join, so both are checked
          // before reading the curricular year.
          if (inscri.getHistPeriodos() != null && inscri.getHistPeriodos().getHistalun() != null) {
            details.put(messages.get("anoCurricular"), inscri.getHistPeriodos().getHistalun().getCodeASCur().toString());
          }
        }
      } else if (mestrado.getTableDiscipByCdDiscip() != null) {
        TableDiscip tableDiscip = mestrado.getTableDiscipByCdDiscip();
        
        // Same lazy-proxy handling as the degree above, reloading the discipline by its code.
        if (!Hibernate.isInitialized(tableDiscip)) {
          tableDiscip = TableDiscip.getInstance(tableDiscip.getCodeDiscip());
        }
        
        String ucDesc = FormacaoAvancadaInscriCalcField.getDiscipDescription(
            tableDiscip.getCodeDiscip(),
            tableDiscip.getDescDiscip()); 
        
        // The academic-year prefix is added only when the thesis record has one, otherwise only
        // the discipline description is shown.
        if (mestrado.getTableLectivoId() != null) {
          ucDesc = ALRATROStoredProcedures.getAnoLectivoDescription(mestrado.getTableLectivoId()) + " - " + ucDesc;
        }
        
        details.put(messages.get("unidadeCurricular"), ucDesc);
      }

      // Dates are formatted with DateUtils.simpleDateToString.
      if (mestrado.getDateLimiteEnt() != null) {
        details.put(messages.get("dataLimiteEntregaMestrado"), DateUtils.simpleDateToString(mestrado.getDateLimiteEnt()));
      }
      if (prorrogacao.getDataAprovacao() != null) {
        details.put(messages.get("dataAprovacao"), DateUtils.simpleDateToString(prorrogacao.getDataAprovacao()));
      }
    }
    
    // Converts the ordered label/value map into the summary item list.
    return mapToSummaryDetails(details);
  }
  
  
  @Override
  public String getName() {
    return "Pedido de prorrogação";
  }

  /**
   * Deve retornar todos os perfies de utilizadores que possam participar num
   * pedido deste workflow.
   * 
   * @return
   */
  @Override
  public Map<String, AbstractProfileDefinition> getProfileDefinitions() {
    // Keyed by simple class name, with fresh profile instances created on each call.
    Map<String, AbstractProfileDefinition> result = new HashMap<String, AbstractProfileDefinition>();

    result.put(AlunoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new AlunoFormacaoAvancadaWorkflowProfile());
    result.put(FuncionarioFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new FuncionarioFormacaoAvancadaWorkflowProfile());
    return result;
  }

  @Override
  public List<RuleGroupDescriptor> getRulesGroups() {
    // No rule groups are contributed.
    return null;
  }

  

  @Override
  public CaseInsensitiveHashMap<Object> parseParametersForActionExecution(WorkflowAPIInstance workflowAPIInstance, StateActionDefinition stateAction, ActionListItemDefinition actionItem, CaseInsensitiveHashMap<Object> parameters) {
    try {
      // Parameters are filled only for actions with a sendEmail item; the four template keys match
      // the "${...}" placeholders used in defineWorkflowProcess.
      if (stateAction.hasActionItemForType("sendEmail")) {
        Prorrogacao prorrogacao = (Prorrogacao) workflowAPIInstance.getBusinessObject();
        
        parameters.put("notificacaoPagamentoPorEfetuar", CSEPostGradConfiguration.getInstance().getNotificacaoPagamentoPorEfetuar());
        parameters.put("notificacaoCriacaoPedido", CSEPostGradConfiguration.getInstance().getNotificacaoCriacaoPedido());
        parameters.put("notificacaoAceitacaoPedido", CSEPostGradConfiguration.getInstance().getNotificacaoAceitacaoPedido());
        parameters.put("notificacaoRejeicaoPedido", CSEPostGradConfiguration.getInstance().getNotificacaoRejeicaoPedido());
        parameters.put("serverBaseUrl", HttpUtils.getBaseURL());
        parameters.put("prorrogacaoId", prorrogacao.getId());
        parameters.put("anoAtual", LocalDate.now().getYear());
      }
    } catch (DataSetException | WorkflowException | InternalFrameworkException | ConfigurationException e) {
      // Any configuration, data or URL failure aborts the action as an unchecked exception.
      throw new RuntimeException(e);
    }
    // The superclass receives the map after the email parameters have been merged into it.
    return super.parseParametersForActionExecution(workflowAPIInstance, stateAction, actionItem, parameters);
  }
}
