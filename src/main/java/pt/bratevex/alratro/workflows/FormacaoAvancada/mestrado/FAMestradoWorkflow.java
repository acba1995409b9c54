/*
 * Builds the workflow for a master's thesis process as a state machine. It runs from the student's
 * proposal, through the supervisor, academic services and coordination votes, to delivery of the
 * final work, the optional first and second jury meetings, the public defense, the closing checks
 * and finalization. defineWorkflow registers the user profiles and declares the states in blocks,
 * each before the actions that use it. It then attaches manual actions bound to profiles and
 * automatic actions guarded by NETPA.CSEPostGrad rule expressions, each holding ordered items:
 * rule runs, state changes, emails and execution-log clears. The ${...} placeholders in emails and
 * reports are filled from getContextParameters, and afterExecuteActions adds document generation
 * after the inherited post-action step.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada.mestrado;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.rules.objects.flow.FlowDescriptor;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.WorkflowManager;
import pt.bratevex.dif.workflow.actions.ActionContextParameters;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ActionType;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AbstractFormacaoAvancadaWorkflow;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AlunoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.BibliotecaFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.DiretorCursoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.DocenteFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.ElementoJuriFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.FuncionarioFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.MarcadorDataJuriFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.OrientadorExternoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.OrientadorInternoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.alratro.workflows.FormacaoAvancada.RegenteUCFormacaoAvancadaWorkflowProfile;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

/**
 * The binding literal is the same text as ID. Keep the two equal, because getWorkflowState and
 * getWorkflowStates look the workflow up by ID.
 */
@IoCBindingID(value = "formacaoAvancadaWorkflow")
public class FAMestradoWorkflow extends AbstractFormacaoAvancadaWorkflow {

    /**
     * Used as the workflow key when asking WorkflowManager for state definitions, and as the
     * BUSINESSCLASSID filter when querying stored WorkflowState rows.
     */
    public static final String ID = "formacaoAvancadaWorkflow";
    // ---------------------
    // Action and state keywords
    // ---------------------
    public final static String                      ALTERAR_JURI_DATA_APRESENTACAO                                 = "ALTERAR_JURI_DATA_APRESENTACAO";
    public final static String                      DISPENSAR_2_REUNIAO                                            = "DISPENSAR_2_REUNIAO";
    public final static String                      DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B                      = "DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B";
    public final static String                      FINALIZAR                                                      = "FINALIZAR";
    public final static String                      JURI_COM_AVALIACAO_INTERMEDIA_1_REUNIAO                        = "JURI_COM_AVALIACAO_INTERMEDIA_1_REUNIAO";
    public final static String                      JURI_COM_AVALIACAO_INTERMEDIA_2_REUNIAO                        = "JURI_COM_AVALIACAO_INTERMEDIA_2_REUNIAO";
    public final static String                      JURI_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO                        = "JURI_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO";
    public final static String                      JURI_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO                        = "JURI_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO";
    public final static String                      PROCESSO_FINALIZACAO                                           = "PROCESSO_FINALIZACAO";
    public final static String                      REABRIR                                                        = "REABRIR";
    public final static String                      REABRIR_AVALIACAO_FINAL_AGUARDA_VERIFICACAO                    = "REABRIR_AVALIACAO_FINAL_AGUARDA_VERIFICACAO";
    public final static String                      REABRIR_AVALIACAO_FINAL_AVALIADO                               = "REABRIR_AVALIACAO_FINAL_AVALIADO";
    public final static String                      REABRIR_JURI_AGUARDA_AVALIACAO                                 = "REABRIR_JURI_AGUARDA_AVALIACAO";
    public final static String                      REABRIR_JURI_AGUARDA_AVALIACAO_1_REUNIAO                       = "REABRIR_JURI_AGUARDA_AVALIACAO_1_REUNIAO";
    public final static String                      REABRIR_JURI_AGUARDA_AVALIACAO_2_REUNIAO                       = "REABRIR_JURI_AGUARDA_AVALIACAO_2_REUNIAO";
    public final static String                      REABRIR_JURI_AGUARDA_AVALIACAO_SEM_AVALIACAO_INTERMEDIA        = "REABRIR_JURI_AGUARDA_AVALIACAO_SEM_AVALIACAO_INTERMEDIA";
    public final static String                      REABRIR_JURI_AVALIADO                                          = "REABRIR_JURI_AVALIADO";
    public final static String                      REABRIR_REJEITADO                                              = "REABRIR_REJEITADO";
    public final static String                      REDEFENIR_DATA_1_REUNIAO                                       = "REDEFENIR_DATA_1_REUNIAO";
    public final static String                      REDEFENIR_DATA_1_REUNIAO_APOS_2_DISPENSA                       = "REDEFENIR_DATA_1_REUNIAO_APOS_2_DISPENSA";
    public final static String                      REDEFENIR_DATA_1_REUNIAO_APOS_DISPENSA                         = "REDEFENIR_DATA_1_REUNIAO_APOS_DISPENSA";
    public final static String                      REDEFENIR_DATA_2_REUNIAO                                       = "REDEFENIR_DATA_2_REUNIAO";
    public final static String                      REDEFENIR_DATA_2_REUNIAO_APOS_DISPENSA                         = "REDEFENIR_DATA_2_REUNIAO_APOS_DISPENSA";
    public final static String                      REDEFENIR_DATA_AGUARDA_AVALIACAO                               = "REDEFENIR_DATA_AGUARDA_AVALIACAO";
    public final static String                      REDEFENIR_DATA_AGUARDA_AVALIACAO_1_REUNIAO                     = "REDEFENIR_DATA_AGUARDA_AVALIACAO_1_REUNIAO";
    public final static String                      REDEFENIR_DATA_AGUARDA_AVALIACAO_2_REUNIAO                     = "REDEFENIR_DATA_AGUARDA_AVALIACAO_2_REUNIAO";
    public final static String                      REDEFENIR_DATA_APRESENTACAO_PUBLICADA                          = "REDEFENIR_DATA_APRESENTACAO_PUBLICADA";
    public final static String                      REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO              = "REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO";
    public final static String                      REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO              = "REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO";
    public final static String                      SOLICITAR_RETIFICACAO_VALIDACAO_SA                             = "SOLICITAR_RETIFICACAO_VALIDACAO_SA";
    public final static String                      SOLICITAR_RETIFICACAO_VERIFICACAO_B                            = "SOLICITAR_RETIFICACAO_VERIFICACAO_B";
    public final static String                      SOLICITAR_RETIFICACAO_VERIFICACAO_ORIENTADOR                   = "SOLICITAR_RETIFICACAO_VERIFICACAO_ORIENTADOR";
    public final static String                      SOLICITAR_RETIFICACAO_VERIFICACAO_SA                           = "SOLICITAR_RETIFICACAO_VERIFICACAO_SA";
    /**
     * The four STATE_ constants are the keywords of the SA and coordination evaluation states in
     * defineWorkflow, so they can be passed straight to getWorkflowState.
     */
    public final static String                      STATE_PROPOSTA_AVALIADA_SA                                     = "STATE_PROPOSTA_AVALIADA_SA";
    public final static String                      STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO                      = "STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO";
    public final static String                      STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO_APOS_ORIENTADOR      = "STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO_APOS_ORIENTADOR";
    public final static String                      STATE_PROPOSTA_EM_AVALIACAO_SA                                 = "STATE_PROPOSTA_EM_AVALIACAO_SA";
    /**
     * TF_DOCUMENTACAO_VALIDA_ORIENTADOR and TF_DOCUMENTACAO_VALIDA_SA name the manual validation
     * actions in the final-work check chain. TF_EXISTE_VALIDACAO_SA and TF_NAO_EXISTE_VALIDACAO_SA
     * name the automatic pair that decides whether SA validation is needed.
     */
    public final static String                      TF_DOCUMENTACAO_VALIDA_ORIENTADOR                              = "TF_DOCUMENTACAO_VALIDA_ORIENTADOR";
    public final static String                      TF_DOCUMENTACAO_VALIDA_SA                                      = "TF_DOCUMENTACAO_VALIDA_SA";
    public final static String                      TF_EXISTE_VALIDACAO_SA                                         = "TF_EXISTE_VALIDACAO_SA";
    public final static String                      TF_NAO_EXISTE_VALIDACAO_SA                                     = "TF_NAO_EXISTE_VALIDACAO_SA";
    /**
     * Same text as the keyword of the "Verifica validação serviços académicos" state, which
     * defineWorkflow writes as a literal, so this constant can be used with getWorkflowState to
     * find that state.
     */
    public final static String                      TF_VERIFICA_VALIDACAO_SA                                       = "TF_VERIFICA_VALIDACAO_SA";
    /**
     * The plain, _1_REUNIAO and _2_REUNIAO variants keep the jury evaluation actions of the public
     * defense and of the two preparatory meetings apart, because each lives on its own state.
     */
    public static final String                      ACTION_AVALIACAO_ELEMENTO_JURI                                 = "ACTION_AVALIACAO_ELEMENTO_JURI";
    public static final String                      ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO                       = "ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO";
    public static final String                      ACTION_AVALIACAO_ELEMENTO_JURI_2_REUNIAO                       = "ACTION_AVALIACAO_ELEMENTO_JURI_2_REUNIAO";
    public static final String                      ACTION_AVALIACAO_FINAL                                         = "ACTION_AVALIACAO_FINAL";
    public static final String                      ACTION_AVALIACAO_FINAL_1_REUNIAO                               = "ACTION_AVALIACAO_FINAL_1_REUNIAO";
    public static final String                      ACTION_AVALIACAO_FINAL_2_REUNIAO                               = "ACTION_AVALIACAO_FINAL_2_REUNIAO";
    public static final String                      ACTION_DISPENSAR_1_REUNIAO_ELEMENTO_JURI                       = "ACTION_DISPENSAR_1_REUNIAO_ELEMENTO_JURI";
    public static final String                      ACTION_DISPENSAR_2_REUNIAO_ELEMENTO_JURI                       = "ACTION_DISPENSAR_2_REUNIAO_ELEMENTO_JURI";
    public static final String                      ACTION_INVALIDAR_DISPENSA_1_REUNIAO                            = "ACTION_INVALIDAR_DISPENSA_1_REUNIAO";
    public static final String                      ACTION_INVALIDAR_DISPENSA_2_REUNIAO                            = "ACTION_INVALIDAR_DISPENSA_2_REUNIAO";
    /**
     * The value differs from the constant's name. This is the keyword the "Nomear Júri" action is
     * registered with on the jury-appointment state.
     */
    public static final String                      ACTION_NOMEACAO_JURI                                           = "NOMEACAO_JURI_ACTION_SUBMETER";
    public static final String                      ACTION_PUBLICAR_DADOS_1_REUNIAO                                = "ACTION_PUBLICAR_DADOS_1_REUNIAO";
    public static final String                      ACTION_PUBLICAR_DADOS_2_REUNIAO                                = "ACTION_PUBLICAR_DADOS_2_REUNIAO";
    /**
     * The value differs from the constant's name. It is the keyword of the action that publishes
     * the presentation date and moves on to the jury evaluation check.
     */
    public static final String                      ACTION_PUBLICAR_DADOS_PROVA_PUBLICA                            = "PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER";
    public static final String                      ACTION_VALIDAR_DISPENSA_1_REUNIAO                              = "ACTION_VALIDAR_DISPENSA_1_REUNIAO";
    public static final String                      ACTION_VALIDAR_DISPENSA_2_REUNIAO                              = "ACTION_VALIDAR_DISPENSA_2_REUNIAO";
    /**
     * Keywords of the automatic pair on the second-meeting check state. The first-meeting pair
     * uses string literals in defineWorkflow instead of constants.
     */
    public static final String                      ACTION_VERIFICA_2_REUNIAO_ATIVA                                = "ACTION_VERIFICA_2_REUNIAO_ATIVA";
    public static final String                      ACTION_VERIFICA_2_REUNIAO_NAO_ATIVA                            = "ACTION_VERIFICA_2_REUNIAO_NAO_ATIVA";
    public static final String                      ACTION_VERIFICA_AVALIACAO_2_REUNIAO_ATIVA                      = "ACTION_VERIFICA_AVALIACAO_2_REUNIAO_ATIVA";
    public static final String                      ACTION_VERIFICA_AVALIACAO_2_REUNIAO_NAO_ATIVA                  = "ACTION_VERIFICA_AVALIACAO_2_REUNIAO_NAO_ATIVA";
    public static final String                      ACTION_VERIFICA_DISPENSA_2_REUNIAO_ATIVA                       = "ACTION_VERIFICA_DISPENSA_2_REUNIAO_ATIVA";

    public static final String                      ACTION_VERIFICA_DISPENSA_2_REUNIAO_NAO_ATIVA                   = "ACTION_VERIFICA_DISPENSA_2_REUNIAO_NAO_ATIVA";

    /**
     * Walks the state definitions that WorkflowManager holds for ID and returns the stored record
     * of the first state whose keyword matches, ignoring case. keyword must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    public static WorkflowState getWorkflowState(String keyword) throws DataSetException, ConfigurationException, WorkflowException {

        // Stays null when no state matches, so callers get null rather than an exception for an
        // unknown keyword.
        WorkflowState result = null;

        for (StateDefinition workflowState : WorkflowManager.getInstance().getWorkflowStates(ID)) {
            // Case-insensitive matching means "tf_finalizado" and "TF_FINALIZADO" both find the
            // finalized state.
            if (keyword.equalsIgnoreCase(workflowState.getStateRecord().getKeyword())) {
                result = workflowState.getStateRecord();
                // Stops at the first match. States are keyed by their keyword and not by display
                // name, which can repeat: the two "Aguarda entrega trabalho" states differ only in
                // keyword.
                break;
            }
        }

        return result;
    }

    /**
     * Unlike getWorkflowState, this reads stored WorkflowState rows from the data set. It filters
     * on both the workflow business class ID and the inherited businessVersion as text, so only
     * states of the current version are listed. businessVersion must be set, because toString is
     * called on it.
     */
    public static List<WorkflowState> getWorkflowStates() throws DataSetException {
        return WorkflowState.getDataSetInstance().query().equals(WorkflowState.FK().workflow().BUSINESSCLASSID(), ID).equals(
                WorkflowState.FK().workflow().BUSINESSVERSION(), businessVersion.toString()).asList();
    }
    /**
     * Runs after the actions of a transition have executed. It first keeps the inherited
     * behaviour, then triggers automatic document generation for the same instance and parameters.
     */
    @Override
    public void afterExecuteActions(WorkflowAPIInstance instance,
        WorkflowExecutionContext context, Map<String, Object> params) {
      // Runs the parent step before document generation, so generation sees whatever the parent
      // has already done for this transition.
      super.afterExecuteActions(instance, context, params);
      try {
        // Receives the same params map that was passed to the action execution.
        CSEPostGradRules.getInstance().geracaoAutomaticaDocumentos(instance, params);
      } catch (Throwable e) {
        // Any failure, checked or an Error, is wrapped unchecked. The override declares no
        // exceptions, so without the wrap checked exceptions could not leave this method.
        throw new RuntimeException(e);
      }
    }

    /**
     * Builds the complete graph on the given definition and returns that same object. Each
     * action's items are added in the order listed, so where an action has two addItemNewState
     * calls with an email between them, the email item sits between the two state changes. Many
     * returns to the proposal stage also clear the supervisor-acceptance log and run
     * limpaAceitacaoOrientadores, so a later acceptance round starts empty.
     */
    public WorkflowDefinition defineWorkflow(WorkflowDefinition workflow) throws WorkflowException {
        // The ProfileDefinition handles returned here are what bindToProfiles, bindToProfile and
        // addTargetProfiles use below. Registration must come before any action refers to a
        // profile.
        ProfileDefinition alunoFormacaoAvancadaProfile = addUserProfile(AlunoFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition orientadorInternoProfile = addUserProfile(OrientadorInternoFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition orientadorExternoProfile = addUserProfile(OrientadorExternoFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition diretorCursoProfile = addUserProfile(DiretorCursoFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition funcionarioFormacaoAvancadaProfile = addUserProfile(FuncionarioFormacaoAvancadaWorkflowProfile.class, workflow);
        // These two profiles are registered without keeping the returned handle.
        addUserProfile(DocenteFormacaoAvancadaWorkflowProfile.class, workflow);
        addUserProfile(RegenteUCFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition juriFormacaoAvancadaProfile = addUserProfile(ElementoJuriFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition avaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile = addUserProfile(AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition avaliadorFinalJuriFormacaoAvancadaProfile = addUserProfile(AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition marcadorDataJuriFormacaoAvancadaWorkflowProfile = addUserProfile(MarcadorDataJuriFormacaoAvancadaWorkflowProfile.class, workflow);
        ProfileDefinition bibliotecaFormacaoAvancadaProfile = addUserProfile(BibliotecaFormacaoAvancadaWorkflowProfile.class, workflow);
        // ---------------------
        // Workflow states
        // ---------------------
        StateDefinition statePropostaEmPreenchimento = workflow.addStateInitial("Proposta | Em preenchimento", "PROPOSTA_EM_ELABORACAO");
        // The initial state, where the student fills in the proposal. An alert keyed
        // ALERTA_EM_PREENCHIMENTO is attached for the student profile.
        addAlertaToStateDefinition("ALERTA_EM_PREENCHIMENTO", statePropostaEmPreenchimento, alunoFormacaoAvancadaProfile);

        // Proposal states are declared before any action, because actions need a target
        // StateDefinition object when they are built.
        StateDefinition statePropostaSubmetida = workflow.addState("Proposta | Submetida", "PROPOSTA_SUBMETIDA");
        StateDefinition statePropostaSubmetidaComOrientador = workflow.addState("Proposta | Submetida com Orientador", "PROPOSTA_SUBMETIDA_COM_ORIENTADOR");
        StateDefinition statePropostaAvaliacaoServicosAcademicos = workflow.addState("Proposta | Em avaliação Serviços Académicos",
                STATE_PROPOSTA_EM_AVALIACAO_SA);
        StateDefinition statePropostaAvaliadaServicosAcademicos = workflow.addState("Proposta | Avaliada Serviços Académicos", STATE_PROPOSTA_AVALIADA_SA);
        StateDefinition statePropostaAvaliacaoDiretorCurso = workflow.addState("Proposta | Em avaliação Coordenação", STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO);
        StateDefinition statePropostaAvaliacaoDiretorCursoAposOrientador = workflow.addState("Proposta | Em avaliação Coordenação Após Orientador",
                STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO_APOS_ORIENTADOR);
        StateDefinition statePropostaAvaliacaoOrientador = workflow.addState("Proposta | Em avaliação Orientador", "PROPOSTA_EM_AVALIACAO_ORIENTADOR");
        StateDefinition statePropostaSubmetidaSemOrientador = workflow.addState("Proposta | Submetida sem orientador", "PROPOSTA_SUBMETIDA_SEM_ORIENTADOR");
        StateDefinition statePropostaOrientacaoRejeitada = workflow.addState("Proposta | Orientação Rejeitada", "PROPOSTA_ORIENTACAO_REJEITADA");
        StateDefinition statePropostaOrientacaoAceite = workflow.addState("Proposta | Orientação Aceite", "PROPOSTA_APROVADA_ORIENTADOR");
        StateDefinition statePropostaEmendasSolicitadas = workflow.addState("Proposta | Emendas Solicitadas", "PROPOSTA_SOLICITAR_EMENDAS");
        StateDefinition statePropostaCancelada = workflow.addState("Proposta | Cancelada", "PROPOSTA_CANCELADA");

        // Student or staff can cancel while the proposal is being filled in. The staff action
        // REPOR_PREENCHIMENTO_SA_CANCELADA is the exit out of the cancelled state.
        StateActionDefinition actionCancelar = statePropostaEmPreenchimento.addAction("CANCELAR", "Cancelar", false).bindToProfiles(alunoFormacaoAvancadaProfile,
                funcionarioFormacaoAvancadaProfile);
        actionCancelar.addItemNewState(statePropostaCancelada);

        // Submits the proposal. The rule is added before the state change and the report after it,
        // and the report path comes from reportTemplatePathPropostaSubmissao in
        // getContextParameters.
        StateActionDefinition actionSubmeterProposta = statePropostaEmPreenchimento.addAction("PROPOSTA_EM_ELABORACAO_SUBMETER", "Submeter Proposta", false).bindToProfiles(
                alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
        actionSubmeterProposta.addItemExecuteRule("NETPA.CSEPostGrad.verificacaoObrigatoriedadeOrientador");
        actionSubmeterProposta.addItemNewState(statePropostaSubmetida);
        actionSubmeterProposta.addItemGenerateReport("${reportTemplatePathPropostaSubmissao}");

        // The submitted state is a routing point. Three automatic actions with separate rules send
        // the proposal back to filling in, to "sem orientador", or on to "com orientador". Which
        // one fires depends on how those rules evaluate, not on anything defined here.
        StateActionDefinition actionSubmetidoSemDadosObrigatorios = statePropostaSubmetida.addAutoAction("SUBMETIDO_SEM_DADOS_OBRIGATORIOS",
                "Submetido Sem Dados Obrigatorios", "NETPA.CSEPostGrad.propostaSemDadosCandidaturaObrigatorios");
        actionSubmetidoSemDadosObrigatorios.addItemNewState(statePropostaEmPreenchimento);

        StateActionDefinition actionSubmetidoSemOrientador = statePropostaSubmetida.addAutoAction("SUBMETIDO_SEM_ORIENTADOR", "Submetido Sem Orientador",
                "NETPA.CSEPostGrad.propostaSemOrientadorInterno");

        actionSubmetidoSemOrientador.addItemNewState(statePropostaSubmetidaSemOrientador);
        // Staff can also move a submitted proposal back to filling in by hand.
        statePropostaSubmetida.addAction("PROPOSTA_SUBMETIDA_REPOR_EM_PREENCHIMENTO", "Repor em preenchimento", false).bindToProfiles(
                funcionarioFormacaoAvancadaProfile).addItemNewState(statePropostaEmPreenchimento);

        StateActionDefinition actionSubmetidoComOrientador = statePropostaSubmetida.addAutoAction("SUBMETIDO_COM_ORIENTADOR", "Submetido Com Orientador",
                "NETPA.CSEPostGrad.propostaComOrientadorInterno");
        // attachDocument is chained on the state-change item here. Elsewhere in this method it
        // follows an email item.
        actionSubmetidoComOrientador.addItemNewState(statePropostaSubmetidaComOrientador).attachDocument();

        // Three-way split on A = propostaValidacaoServicosAcademicos and B =
        // propostaValidacaoDiretorCurso: A goes to SA; !A && B goes to coordination; !A && !B goes
        // to the supervisor. For any truth values exactly one expression holds. For example, A
        // false and B true reaches coordination only.
        StateActionDefinition actionPropostaSubmetidaComValidacaSA = statePropostaSubmetidaComOrientador.addAutoAction("PROPOSTA_VALIDACAO_SA",
                "Proposta com validação Serviços Académicos", "NETPA.CSEPostGrad.propostaValidacaoServicosAcademicos");
        // Staff are emailed before the state changes to SA evaluation.
        actionPropostaSubmetidaComValidacaSA.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(
                funcionarioFormacaoAvancadaProfile);
        actionPropostaSubmetidaComValidacaSA.addItemNewState(statePropostaAvaliacaoServicosAcademicos);

        StateActionDefinition actionPropostaSubmetidaComValidacaDiretorCurso = statePropostaSubmetidaComOrientador.addAutoAction(
                "PROPOSTA_VALIDACAO_COORDENADOR_CURSO_SUBMETIDA", "Proposta com validação Coordenador Curso",
                "!NETPA.CSEPostGrad.propostaValidacaoServicosAcademicos && NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
        actionPropostaSubmetidaComValidacaDiretorCurso.addItemNewState(statePropostaAvaliacaoDiretorCurso);

        StateActionDefinition actionPropostaSubmetidaComValidacaOrientador = statePropostaSubmetidaComOrientador.addAutoAction(
                "PROPOSTA_VALIDACAO_ORIENTADOR_SUBMETIDA", "Proposta com validação Orientador",
                "!NETPA.CSEPostGrad.propostaValidacaoServicosAcademicos && !NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
        actionPropostaSubmetidaComValidacaOrientador.addItemNewState(statePropostaAvaliacaoOrientador);
        
        // ---------------------
        // Votação Serviços Académicos
        // ---------------------
        StateActionDefinition actionPropostaValidacaoSA = statePropostaAvaliacaoServicosAcademicos.addAction("VALIDAR_SA_SUBMETIDA", "Validar", false).bindToProfiles(
                funcionarioFormacaoAvancadaProfile);
        // An SA validation goes to "avaliada SA", where a second automatic pair on B decides
        // between coordination and the supervisor.
        actionPropostaValidacaoSA.addItemNewState(statePropostaAvaliadaServicosAcademicos);

        // The true flag here, as on the other "Solicitar Emendas" actions, sets this apart from
        // the plain validation action. The proposal goes straight back to filling in.
        StateActionDefinition actionPropostaSolicitarEmendasSA = statePropostaAvaliacaoServicosAcademicos.addAction("SOLICITAR_EMENDAS_SA_SUBMETIDA",
                "Solicitar Emendas", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionPropostaSolicitarEmendasSA.addItemNewState(statePropostaEmPreenchimento);

        // B and !B are exact negations, so after SA validation the proposal goes either to
        // coordination or to the supervisor, never both.
        StateActionDefinition actionPropostaAvaliadaSA = statePropostaAvaliadaServicosAcademicos.addAutoAction("PROPOSTA_VALIDACAO_COORDENADOR_CURSO_AVALIADA",
                "Proposta com validação Coordenador Curso", "NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
        actionPropostaAvaliadaSA.addItemNewState(statePropostaAvaliacaoDiretorCurso);

        StateActionDefinition actionPropostaAvaliadaSA2 = statePropostaAvaliadaServicosAcademicos.addAutoAction("PROPOSTA_VALIDACAO_ORIENTADOR_AVALIADA",
                "Proposta com validação Orientador", "!NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");

        actionPropostaAvaliadaSA2.addItemNewState(statePropostaAvaliacaoOrientador);

        // ---------------------
        // Votação Diretor Curso
        // ---------------------
        StateActionDefinition actionPropostaValidacaoDiretorCurso = statePropostaAvaliacaoDiretorCurso.addAction("VALIDAR_SA_AVALIADA", "Validar", false)
            .bindToProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile);
        // Director or staff validation moves the proposal to supervisor evaluation. The
        // supervisors are then emailed with the document attached, using the template that
        // notifies the supervisor.
        actionPropostaValidacaoDiretorCurso.addItemNewState(statePropostaAvaliacaoOrientador);
        actionPropostaValidacaoDiretorCurso.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate}").attachDocument()
            .addTargetProfiles(orientadorInternoProfile, orientadorExternoProfile);

        // Amendments requested at this point go straight back to filling in. No acceptance has
        // been recorded yet, so nothing is cleared.
        StateActionDefinition actionPropostaSolicitarEmendasDiretorCurso = statePropostaAvaliacaoDiretorCurso.addAction("SOLICITAR_EMENDAS_SA_AVALIADA",
            "Solicitar Emendas", true).bindToProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile);
        actionPropostaSolicitarEmendasDiretorCurso.addItemNewState(statePropostaEmPreenchimento);

        // Lets the process leave coordination without a vote whenever
        // propostaValidacaoDiretorCurso evaluates false here. It then behaves like a validation,
        // with the same target and the same email.
        StateActionDefinition actionPropostaSubmetidaSemValidacaDiretorCurso = statePropostaAvaliacaoDiretorCurso.addAutoAction(
            "PROPOSTA_SEM_VALIDACAO_COORDENADOR_CURSO_AVALIADA", "Proposta sem validação Coordenador Curso",
            "!NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
        actionPropostaSubmetidaSemValidacaDiretorCurso.addItemNewState(statePropostaAvaliacaoOrientador);
        actionPropostaSubmetidaSemValidacaDiretorCurso.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate}")
            .attachDocument().addTargetProfiles(orientadorInternoProfile, orientadorExternoProfile);

        // ---------------------
        // Votação Orientador
        // ---------------------

        StateActionDefinition actionAceitarPropostaOrientador = statePropostaAvaliacaoOrientador.addAction("Aceitar Orientação", "Aceitar Orientação", false)
            .bindToProfile(orientadorInternoProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction)
            .bindToProfile(orientadorExternoProfile, ActionType.LogActionOnly);

        // The action is bound with ExecuteOnlyWhenAllUsersOfProfileExecutedAction for internal
        // supervisors and LogActionOnly for external ones. Its items run in this order: save
        // acceptance, move to coordination after supervisor, notify about external user creation,
        // email student and director. Other actions reset its log with
        // addItemClearStateActionExecutionLog.
        actionAceitarPropostaOrientador.addItemExecuteRule("NETPA.CSEPostGrad.gravarAceitacaoOrientadores");
        actionAceitarPropostaOrientador.addItemNewState(statePropostaAvaliacaoDiretorCursoAposOrientador);
        actionAceitarPropostaOrientador.addItemExecuteRule("NETPA.CSEPostGrad.notificarCriacaoUtilizadorExterno");

        actionAceitarPropostaOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,
            diretorCursoProfile);

        // Staff version of the acceptance. Its keyword and label differ from the supervisor action
        // only by a double space, which keeps them distinct strings. It uses its own saving rule,
        // has no all-users condition, and changes state last, after the email.
        StateActionDefinition actionAceitarPropostaFuncionario = statePropostaAvaliacaoOrientador.addAction("Aceitar  Orientação", "Aceitar  Orientação", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile);

        actionAceitarPropostaFuncionario.addItemExecuteRule("NETPA.CSEPostGrad.gravarAceitacaoOrientadoresFuncionario");
        actionAceitarPropostaFuncionario.addItemExecuteRule("NETPA.CSEPostGrad.notificarCriacaoUtilizadorExterno");
        actionAceitarPropostaFuncionario.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,
            diretorCursoProfile);
        actionAceitarPropostaFuncionario.addItemNewState(statePropostaAvaliacaoDiretorCursoAposOrientador);

        // From "sem orientador", staff or the director record a supervisor and send the proposal
        // back to "submetida". There the three routing auto-actions run again, so a recorded
        // internal supervisor can now lead to "com orientador".
        StateActionDefinition actionSubmeterOrientador = statePropostaSubmetidaSemOrientador.addAction("SUBMETER_PROPOSTA_ORIENTADOR", "Submeter Proposta", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
        actionSubmeterOrientador.addItemExecuteRule("NETPA.CSEPostGrad.gravarDadosOrientador");
        actionSubmeterOrientador.addItemNewState(statePropostaSubmetida);

        // Two state items: first to "emendas solicitadas", then, after the student email, to
        // filling in. The clear and the limpaAceitacaoOrientadores rule then reset partial
        // acceptances, so the next supervisor vote starts from zero.
        StateActionDefinition actionPropostaSolicitarEmendas = statePropostaAvaliacaoOrientador.addAction("SOLICITAR_EMENDAS_ORIENTADOR_AVALIACAO",
            "Solicitar Emendas", true).bindToProfiles(orientadorInternoProfile, orientadorExternoProfile);
        actionPropostaSolicitarEmendas.addItemNewState(statePropostaEmendasSolicitadas);
        actionPropostaSolicitarEmendas.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionPropostaSolicitarEmendas.addItemNewState(statePropostaEmPreenchimento);
        actionPropostaSolicitarEmendas.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionPropostaSolicitarEmendas.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");

        // This overload takes no separate keyword. It is the manual staff exit from "sem
        // orientador" back to filling in.
        statePropostaSubmetidaSemOrientador.addAction("Repor em preenchimento", false).bindToProfiles(funcionarioFormacaoAvancadaProfile).addItemNewState(
                statePropostaEmPreenchimento);

        // Staff reset during supervisor evaluation. It clears the acceptance log and stored
        // acceptances, like the amendment path.
        StateActionDefinition actionReporAvaliacaoOrientador = statePropostaAvaliacaoOrientador.addAction(
            "REPOR_PREENCHIMENTO_ORIENTADOR_AVALIACAO", "Repor em preenchimento", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionReporAvaliacaoOrientador.addItemNewState(statePropostaEmPreenchimento);
        actionReporAvaliacaoOrientador.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionReporAvaliacaoOrientador.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");

        // Rejection passes through "orientação rejeitada", with messageDetails filled from the
        // action's justification substitution variable, emails the student, returns to filling in,
        // clears acceptances and then runs removeOrientadorAposRejeicao.
        StateActionDefinition actionRejeitarOrientacao = statePropostaAvaliacaoOrientador.addAction("REJEITAR_ORIENTACAO_AVALIACAO", "Rejeitar Orientação", true)
            .bindToProfiles(orientadorInternoProfile, orientadorExternoProfile);
        actionRejeitarOrientacao.addItemNewState(statePropostaOrientacaoRejeitada).addParameter("messageDetails", ActionContextParameters.ACTION_JUSTIFICATION.asSubstitutionVar());
        actionRejeitarOrientacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionRejeitarOrientacao.addItemNewState(statePropostaEmPreenchimento);
        actionRejeitarOrientacao.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionRejeitarOrientacao.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
        actionRejeitarOrientacao.addItemExecuteRule("NETPA.CSEPostGrad.removeOrientadorAposRejeicao");

        // Exit from "orientação rejeitada" for student or staff. It repeats the clear-and-reset
        // pair so that earlier acceptances are not carried over.
        StateActionDefinition actionAlterarProposta = statePropostaOrientacaoRejeitada.addAction("ALTERAR_PROPOSTA_REJEICAO", "Alterar Proposta", false).bindToProfiles(
                alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
        actionAlterarProposta.addItemNewState(statePropostaEmPreenchimento);
        actionAlterarProposta.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionAlterarProposta.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");

        // ---------------------
        // Votação Diretor Curso após aceitação do Orientador
        // ---------------------
        StateActionDefinition actionPropostaValidacaoDiretorCursoAposOrientador = statePropostaAvaliacaoDiretorCursoAposOrientador.addAction("VALIDAR_D_AVALIADA",
            "Validar", false).bindToProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile);
        // Second coordination round, after the supervisors accept. The email to supervisors is
        // added before the move to "orientação aceite".
        actionPropostaValidacaoDiretorCursoAposOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate}")
            .attachDocument().addTargetProfiles(orientadorInternoProfile, orientadorExternoProfile);
        actionPropostaValidacaoDiretorCursoAposOrientador.addItemNewState(statePropostaOrientacaoAceite);

        StateActionDefinition actionPropostaSolicitarEmendasDiretorCursoAposOrientador = statePropostaAvaliacaoDiretorCursoAposOrientador.addAction(
            "SOLICITAR_EMENDAS_D_AVALIADA", "Solicitar Emendas", true).bindToProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile);
        // Here the log clear and the reset rule come before the state change, the reverse of the
        // order used in the supervisor-stage amendment action.
        actionPropostaSolicitarEmendasDiretorCursoAposOrientador.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionPropostaSolicitarEmendasDiretorCursoAposOrientador.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
        actionPropostaSolicitarEmendasDiretorCursoAposOrientador.addItemNewState(statePropostaEmPreenchimento);

        // Checks propostaValidacaoDiretorCursoAposOrientador, a different rule from the first
        // coordination round. When it is false, the proposal moves to "orientação aceite" with the
        // same email as a manual validation.
        StateActionDefinition actionPropostaSubmetidaSemValidacaDiretorCursoAposOrientador = statePropostaAvaliacaoDiretorCursoAposOrientador.addAutoAction(
            "PROPOSTA_SEM_VALIDACAO_COORDENADOR_CURSO_APOS_ORIENTADOR", "Proposta sem validação Coordenador Curso",
            "!NETPA.CSEPostGrad.propostaValidacaoDiretorCursoAposOrientador");
        actionPropostaSubmetidaSemValidacaDiretorCursoAposOrientador.addItemSendEmail("${state_name}",
            "${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate}").attachDocument().addTargetProfiles(orientadorInternoProfile, orientadorExternoProfile);
        actionPropostaSubmetidaSemValidacaDiretorCursoAposOrientador.addItemNewState(statePropostaOrientacaoAceite);

        // From "orientação aceite", only the student can reopen the proposal. Acceptances are
        // cleared so the supervisors must vote again.
        StateActionDefinition actionAlterarProposta2 = statePropostaOrientacaoAceite.addAction("ALTERAR_PROPOSTA_ACEITACAO", "Alterar Proposta", false)
            .bindToProfiles(alunoFormacaoAvancadaProfile);
        actionAlterarProposta2.addItemNewState(statePropostaEmPreenchimento);
        actionAlterarProposta2.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionAlterarProposta2.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");

        // Internal supervisor or staff can request amendments after acceptance, with the same
        // reset as the student's reopening.
        StateActionDefinition actionAlterarProposta3 = statePropostaOrientacaoAceite.addAction("SOLICITAR_EMENDAS_ACEITACAO", "Solicitar Emendas", true)
            .bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
        actionAlterarProposta3.addItemNewState(statePropostaEmPreenchimento);
        actionAlterarProposta3.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionAlterarProposta3.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");

        // Staff exit from "emendas solicitadas", which also resets acceptances.
        StateActionDefinition actionReporEmendasSolicitada = statePropostaEmendasSolicitadas.addAction("REPOR_PREENCHIMENTO_SA_EMENDAS",
            "Repor em preenchimento", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionReporEmendasSolicitada.addItemNewState(statePropostaEmPreenchimento);
        actionReporEmendasSolicitada.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionReporEmendasSolicitada.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");

        // Staff reopen a cancelled proposal. The clear is harmless even when no acceptance was
        // ever logged.
        StateActionDefinition actionReporCancelada = statePropostaCancelada.addAction("REPOR_PREENCHIMENTO_SA_CANCELADA", "Repor em preenchimento", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionReporCancelada.addItemNewState(statePropostaEmPreenchimento);
        actionReporCancelada.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionReporCancelada.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");

        //--------------------------------------------
        //Submissão dos documentos do trabalho final
        //--------------------------------------------
        StateDefinition stateTFAguardaAutorizacaoEntrega = workflow.addState("Trabalho Final | Aguarda autorização entrega", "TF_AGUARDA_AUTORIZACAO_ENTREGA");
        // Final-work delivery states. Some are only passed through inside a single action, such as
        // "entrega autorizada", "entrega recusada", "documentação carregada" and "documentação
        // inválida".
        StateDefinition stateTFEntregaAutorizada = workflow.addState("Trabalho Final | Entrega autorizada", "TF_ENTREGA_AUTORIZADA");
        StateDefinition stateTFEntregaRecusada = workflow.addState("Trabalho Final | Entrega recusada", "TF_ENTREGA_RECUSADA");
        StateDefinition stateTFAguardaEntregaTrabalho = workflow.addState("Trabalho Final | Aguarda entrega trabalho", "TF_AGUARDA_ENTREGA_TRABALHO");
        // Shares its display name with the previous state but has its own keyword. It is reached
        // when a later resubmission skips supervisor validation.
        StateDefinition stateTFAguardaEntregaTrabalhoSemValidacaoOrientador = workflow.addState("Trabalho Final | Aguarda entrega trabalho", "TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR");
        StateDefinition stateTFVerificaInvalidacaoDocumentacao = workflow.addState("Trabalho Final | Verifica invalidação de documentação",
                "TF_VERIFICA_INVALIDACAO_DOCUMENTOS");
        StateDefinition stateTFDocumentacaoTrabalhoCarregada = workflow.addState("Trabalho Final | Documentação trabalho carregada",
                "TF_DOCUMENTACAO_TRABALHO_CARREGADA");
        StateDefinition stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador = workflow.addState("Trabalho Final | Documentação trabalho aguarda validação Orientador",
                "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR");
        StateDefinition stateTFDocumentacaoTrabalhoAguardaValidacaoSA = workflow.addState("Trabalho Final | Documentação trabalho aguarda validação serviços académicos",
                "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA");
        StateDefinition stateTFDocumentacaoValida = workflow.addState("Trabalho Final | Documentação válida", "TF_DOCUMENTACAO_VALIDA");
        StateDefinition stateTFAguardaValidacaoBiblioteca = workflow.addState("Trabalho Final | Documentação trabalho aguarda validação serviços biblioteca",
                "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA");
        StateDefinition stateTFDocumentacaoInvalida = workflow.addState("Trabalho Final | Documentação inválida", "TF_DOCUMENTACAO_INVALIDA");
        StateDefinition stateTFAguardaVerificacaoValidacaoCoordenadorCurso = workflow.addState("Trabalho Final | Aguarda Verificação Validação Coordenador Curso",
                "TF_AGUARDA_VERIFICACAO_VALIDACAO_COORDENADOR_CURSO");
        StateDefinition stateTFAguardaValidacaoCoordenadorCurso = workflow.addState("Trabalho Final | Aguarda Validação Coordenador Curso",
                "TF_AGUARDA_VALIDACAO_COORDENADOR_CURSO");
        
        // ---------------------
        // Marcação Prova Pública
        // ---------------------
        StateDefinition stateTFAguardaNomeacaoJuri = workflow.addState("Trabalho Final | Aguarda Nomeação Júri", "TF_AGUARDA_NOMEACAO_JURI");
        // Jury and public-defense states, covering the optional first and second meetings, their
        // dispensations and evaluations, and the final SA, library and supervisor checks.
        StateDefinition stateTFJuriNomeado = workflow.addState("Trabalho Final | Júri Nomeado", "TF_JURI_NOMEADO");
        StateDefinition stateTFVerificaMarcacao1Reuniao = workflow.addState("Trabalho Final | Verificação marcação 1ª reunião", "TF_VERIFICA_MARCACAO_1_REUNIAO");
        StateDefinition stateTFAguardaData1Reuniao = workflow.addState("Trabalho Final | Aguarda data 1ª reunião", "TF_AGUARDA_DATA_1_REUNIAO");
        StateDefinition stateTFAguardaVerificacaoDispensa1Reuniao = workflow.addState("Trabalho Final | Aguarda verificação dispensa 1ª reunião",
                "TF_AGUARDA_VERIFICACAO_DISPENSA_1_REUNIAO");
        StateDefinition stateTFAguardaVerificacaoDispensa2Reuniao = workflow.addState("Trabalho Final | Aguarda verificação dispensa 2ª reunião",
                "TF_AGUARDA_VERIFICACAO_DISPENSA_2_REUNIAO");
        StateDefinition stateTFAguardaVerificacaoAvaliacao1Reuniao = workflow.addState("Trabalho Final | Aguarda verificação avaliação 1ª reunião",
                "TF_AGUARDA_VERIFICACAO_AVALIACAO_1_REUNIAO");
        StateDefinition stateTFAguardaVerificacaoAvaliacao2Reuniao = workflow.addState("Trabalho Final | Aguarda verificação avaliação 2ª reunião",
                "TF_AGUARDA_VERIFICACAO_AVALIACAO_2_REUNIAO");
        StateDefinition stateTFData1ReuniaoApresentada = workflow.addState("Trabalho Final | Data 1ª reunião publicada", "TF_DATA_1_REUNIAO_APRESENTADA");
        StateDefinition stateTFVerificaDispensa1Reuniao = workflow.addState("Trabalho Final | Verifica dispensa 1ª reunião", "TF_VERIFICACAO_DISPENSA_1_REUNIAO");
        StateDefinition stateTFAguardaAvaliacao1Reuniao = workflow.addState("Trabalho Final | Aguarda avaliação júri 1ª reunião", "TF_AGUARDA_AVALIACAO_1_REUNIAO");
        StateDefinition stateTFVerificaAvaliacao1Reuniao = workflow.addState("Trabalho Final | Verifica avaliação júri 1ª reunião", "TF_VERIFICA_AVALIACAO_1_REUNIAO");
        StateDefinition stateTFAAguardaAvaliacaoFinal1Reuniao = workflow.addState("Trabalho Final | Aguarda avaliação final 1ª reunião",
                "TF_AGUARDA_AVALIACAO_FINAL_1_REUNIAO");
        StateDefinition stateTFAvaliadoFinal1Reuniao = workflow.addState("Trabalho Final | 1ª reunião avaliada", "TF_AVALIADO_FINAL_1_REUNIAO");
        StateDefinition stateTFEmPreenchimento1Reuniao = workflow.addState("Trabalho Final | Em correções após 1ª reunião", "TF_EM_PREENCHIMENTO_1_REUNIAO");
        StateDefinition stateTFVerificaMarcacao2Reuniao = workflow.addState("Trabalho Final | Verificação marcação 2ª reunião", "TF_VERIFICA_MARCACAO_2_REUNIAO");
        StateDefinition stateTFAguardaData2Reuniao = workflow.addState("Trabalho Final | Aguarda data 2ª reunião", "TF_AGUARDA_DATA_2_REUNIAO");
        StateDefinition stateTFData2ReuniaoApresentada = workflow.addState("Trabalho Final | Data 2ª reunião publicada", "TF_DATA_2_REUNIAO_APRESENTADA");
        StateDefinition stateTFVerificaDispensa2Reuniao = workflow.addState("Trabalho Final | Verifica dispensa 2ª reunião", "TF_VERIFICACAO_DISPENSA_2_REUNIAO");
        StateDefinition stateTFAguardaAvaliacao2Reuniao = workflow.addState("Trabalho Final | Aguarda avaliação júri 2ª reunião", "TF_AGUARDA_AVALIACAO_2_REUNIAO");
        StateDefinition stateTFEmPreenchimento2Reuniao = workflow.addState("Trabalho Final | Em correções após 2ª reunião", "TF_EM_PREENCHIMENTO_2_REUNIAO");
        StateDefinition stateTFVerificaAvaliacao2Reuniao = workflow.addState("Trabalho Final | Verifica avaliação júri 2ª reunião", "TF_VERIFICA_AVALIACAO_2_REUNIAO");
        workflow.addState("Trabalho Final | 2ª reunião avaliada pelo júri", "TF_TRABALHO_AVALIADO_JURI_2_REUNIAO");
        StateDefinition stateTFAAguardaAvaliacaoFinal2Reuniao = workflow.addState("Trabalho Final | Aguarda avaliação final 2ª reunião", "TF_AGUARDA_AVALIACAO_FINAL_2_REUNIAO");
        StateDefinition stateTFAvaliadoFinal2Reuniao = workflow.addState("Trabalho Final | 2ª reunião avaliada", "TF_AVALIADO_FINAL_2_REUNIAO");
        StateDefinition stateTFRejeitado = workflow.addState("Trabalho Final | Rejeitado", "TF_REJEITADO");
        StateDefinition stateTFAguardaDataApresentacao = workflow.addState("Trabalho Final | Aguarda data apresentação", "TF_AGUARDA_DATA_APRESENTACAO");
        StateDefinition stateTFDataApresentacaoPublicada = workflow.addState("Trabalho Final | Data apresentação publicada", "TF_DATA_APRESENTACAO_PUBLICADA");
        StateDefinition stateTFAguardaAvaliacao = workflow.addState("Trabalho Final | Aguarda avaliação júri", "TF_AGUARDA_AVALIACAO");
        StateDefinition stateTFVerificaAvaliacao = workflow.addState("Trabalho Final | Verifica avaliação júri", "TF_VERIFICA_AVALIACAO");
        StateDefinition stateTFTrabalhoAvaliadoJuri = workflow.addState("Trabalho Final | Avaliado pelo júri", "TF_TRABALHO_AVALIADO");
        StateDefinition stateTFAAguardaAvaliacaoFinal = workflow.addState("Trabalho Final | Aguarda avaliação final", "TF_AGUARDA_AVALIACAO_FINAL");
        StateDefinition stateTFAvaliadoFinal = workflow.addState("Trabalho Final | Avaliado", "TF_AVALIADO_FINAL");
        StateDefinition stateTFAguardaVerificacaoSA = workflow.addState("Trabalho Final | Aguarda verificação serviços académicos", "TF_AGUARDA_VERIFICACAO_SA");
        StateDefinition stateTFAguardaVerificacaoBiblioteca = workflow.addState("Trabalho Final | Aguarda verificação serviços de biblioteca", "TF_AGUARDA_VERIFICACAO_BIBLIOTECA");
        StateDefinition stateTFVerificaValidacaoOrientador = workflow.addState("Trabalho Final | Verifica validação orientador", "TF_VERIFICA_VALIDACAO_ORIENTADOR");
        StateDefinition stateTFAguardaVerificacaoOrientador = workflow.addState("Trabalho Final | Aguarda verificação orientador", "TF_AGUARDA_VERIFICACAO_ORIENTADOR");
        StateDefinition stateTFVerificaValidacaoSA = workflow.addState("Trabalho Final | Verifica validação serviços académicos", "TF_VERIFICA_VALIDACAO_SA");
        StateDefinition stateTFAguardaValidacaoSA = workflow.addState("Trabalho Final | Aguarda validação serviços académicos", "TF_AGUARDA_VALIDACAO_SA");
        StateDefinition stateTFFinalizado = workflow.addState("Trabalho Final | Finalizado", "TF_FINALIZADO");
        // Shared target of the four "Solicitar retificação" actions in the closing checks. Its
        // only exit is resubmission, which restarts the supervisor check.
        StateDefinition StateTFAguardaRetificacao = workflow.addState("Trabalho Final | Aguarda retificacao", "TF_AGUARDA_RETIFICACAO");

        //--------------------------------------------
        //Entrega trabalho de final tese / dissertação
        //--------------------------------------------
        statePropostaOrientacaoAceite.addAutoAction("PEDIDO_ENTREGA_TF_NAO_ATIVO", "Pedido Entrega Trabalho Final Não Ativo",
            "!NETPA.CSEPostGrad.pedidoEntregaTrabalhoFinalAtivo").addItemNewState(stateTFAguardaEntregaTrabalho);

        // Manual delivery request from "orientação aceite". The automatic action just above skips
        // this request and goes straight to "aguarda entrega trabalho" when
        // pedidoEntregaTrabalhoFinalAtivo is false, so this action matters while that rule is
        // true.
        StateActionDefinition actionTFPedidoEntregaTrabalho = statePropostaOrientacaoAceite.addAction("PEDIDO_ENTREGA_TF", "Pedido Entrega Trabalho", false)
            .bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
        actionTFPedidoEntregaTrabalho.addItemNewState(stateTFAguardaAutorizacaoEntrega);
        actionTFPedidoEntregaTrabalho.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(orientadorInternoProfile);

        //---------------------------------------------
        //Autorização e validação da entrega do trabalho final
        //---------------------------------------------
        StateActionDefinition actionTFRecusarEntrega = stateTFAguardaAutorizacaoEntrega.addAction("RECUSA_ENTREGA_TF_AGUARDA_AUTO", "Recusar Entrega Trabalho",
            true).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
        // Refusal records "entrega recusada", emails the student and returns to "orientação
        // aceite", where a new request can be made.
        actionTFRecusarEntrega.addItemNewState(stateTFEntregaRecusada);
        actionTFRecusarEntrega.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFRecusarEntrega.addItemNewState(statePropostaOrientacaoAceite);

        StateActionDefinition actionTFAutorizarEntrega = stateTFAguardaAutorizacaoEntrega.addAction("AUTORIZAR_ENTREGA_TF_AGUARDA_AUTO",
            "Autorizar Entrega Trabalho", false).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
        // Authorization passes through "entrega autorizada", emails the student and ends at
        // "aguarda entrega trabalho".
        actionTFAutorizarEntrega.addItemNewState(stateTFEntregaAutorizada);
        actionTFAutorizarEntrega.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFAutorizarEntrega.addItemNewState(stateTFAguardaEntregaTrabalho);

        // This overload takes a rule expression. The two exits from "aguarda entrega trabalho" use
        // pedidoEntregaTrabalhoFinalAtivo and its negation, so at most one of them is available at
        // a time.
        StateActionDefinition actionTFRecusarEntrega2 = stateTFAguardaEntregaTrabalho.addAction("RECUSA_ENTREGA_TF_AGUARDA_ENTREGA", "Recusar Entrega Trabalho",
            null, "NETPA.CSEPostGrad.pedidoEntregaTrabalhoFinalAtivo", false, true).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
        actionTFRecusarEntrega2.addItemNewState(stateTFEntregaRecusada);
        actionTFRecusarEntrega2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFRecusarEntrega2.addItemNewState(statePropostaOrientacaoAceite);

        StateActionDefinition actionRejeitarOrientacao2 = stateTFAguardaEntregaTrabalho.addAction("REJEITAR_ORIENTACAO_ENTREGA", "Rejeitar Orientação", null,
            "!NETPA.CSEPostGrad.pedidoEntregaTrabalhoFinalAtivo", false, true).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
        // Same sequence as the earlier supervisor rejection: justification as messageDetails,
        // student email, back to filling in, acceptance reset, and supervisor removal.
        actionRejeitarOrientacao2.addItemNewState(statePropostaOrientacaoRejeitada).addParameter("messageDetails", ActionContextParameters.ACTION_JUSTIFICATION.asSubstitutionVar());
        actionRejeitarOrientacao2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionRejeitarOrientacao2.addItemNewState(statePropostaEmPreenchimento);
        actionRejeitarOrientacao2.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
        actionRejeitarOrientacao2.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
        actionRejeitarOrientacao2.addItemExecuteRule("NETPA.CSEPostGrad.removeOrientadorAposRejeicao");

        
        // Student or staff upload the work. It passes through "documentação carregada", emails
        // staff and the internal supervisor, and waits for supervisor validation.
        StateActionDefinition actionTFSubmeterDocumentacaoTrabalho = stateTFAguardaEntregaTrabalho.addAction("DOCUMENTACAO_DEFESA_TESE_SOLICITADA_ACTION_SUBMETER", "Submeter documentação trabalho",
            false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
        actionTFSubmeterDocumentacaoTrabalho.addItemNewState(stateTFDocumentacaoTrabalhoCarregada);
        actionTFSubmeterDocumentacaoTrabalho.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
        actionTFSubmeterDocumentacaoTrabalho.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador);
        
        // Same upload from the state used when supervisor validation is not required. It ends at
        // SA validation instead of the supervisor.
        StateActionDefinition actionTFSubmeterDocumentacaoTrabalhoSemOrientador = stateTFAguardaEntregaTrabalhoSemValidacaoOrientador.addAction("ACTION_DOCUMENTACAO_DEFESA_TESE_SOLICITADA_SEM_VALIDACAO_ORIENTADOR", "Submeter documentação trabalho",
            false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
        actionTFSubmeterDocumentacaoTrabalhoSemOrientador.addItemNewState(stateTFDocumentacaoTrabalhoCarregada);
        actionTFSubmeterDocumentacaoTrabalhoSemOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
        actionTFSubmeterDocumentacaoTrabalhoSemOrientador.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);

        // Supervisor or staff reject the upload. The student is emailed and the process returns to
        // waiting for delivery.
        StateActionDefinition actionTFDocumentacaoInvalidaOrientador = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("REJEITAR_ENTREGA_TF_ORIENTADOR", "Entrega TF Rejeitada", true).bindToProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
        actionTFDocumentacaoInvalidaOrientador.addItemNewState(stateTFDocumentacaoInvalida);
        actionTFDocumentacaoInvalidaOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalidaOrientador.addItemNewState(stateTFAguardaEntregaTrabalho);

        StateActionDefinition actionTFDocumentacaoValidaOrientador = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("AUTORIZAR_ENTREGA_TF_ORIENTADOR", "Entrega TF Autorizada",
            null, "NETPA.CSEPostGrad.entregaTFValidacaoOrientador", false, false).bindToProfiles(orientadorInternoProfile);
        actionTFDocumentacaoValidaOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoValidaOrientador.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);

        // Staff authorization with no rule gate, so staff can move past supervisor validation
        // whichever supervisor rule applies.
        StateActionDefinition actionTFDocumentacaoValidaFuncionario = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("AUTORIZAR_ENTREGA_TF_FUNCIONARIO", "Entrega TF  Autorizada", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoValidaFuncionario.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoValidaFuncionario.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);

        // Both supervisor profiles are bound with the all-users action type, so the items wait
        // until every internal and every external supervisor has executed the action.
        StateActionDefinition actionTFDocumentacaoValidaTodosOrientador = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("AUTORIZAR_ENTREGA_TF_TODOS_ORIENTADORES", "Entrega  TF  Autorizada", null, "NETPA.CSEPostGrad.entregaTFValidacaoTodosOrientadores", false, false).bindToProfile(orientadorInternoProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction).bindToProfile(orientadorExternoProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);
        actionTFDocumentacaoValidaTodosOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoValidaTodosOrientador.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);

        // Only internal supervisors are bound here, so external supervisors neither take part in
        // nor hold up this variant.
        StateActionDefinition actionTFDocumentacaoValidaTodosInternos = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("AUTORIZAR_ENTREGA_TF_TODOS_INTERNOS", "Entrega  TF Autorizada", null, "NETPA.CSEPostGrad.entregaTFValidacaoTodosOrientadoresInternos", false, false).bindToProfile(orientadorInternoProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);
        actionTFDocumentacaoValidaTodosInternos.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoValidaTodosInternos.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);

        // SA invalidation passes through "documentação inválida", emails the student, and lands on
        // a routing state that picks the resubmission path.
        StateActionDefinition actionTFDocumentacaoInvalidaSA = stateTFDocumentacaoTrabalhoAguardaValidacaoSA.addAction("DOCUMENTACAO_INVALIDA_SA", "Documentação inválida", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalidaSA.addItemNewState(stateTFDocumentacaoInvalida);
        actionTFDocumentacaoInvalidaSA.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalidaSA.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
        
        // Exact negations of isInvalidacaoDocumentacaoSARequerValidacaoOrientador. True sends the
        // student back to the delivery state that needs supervisor validation again; false sends
        // them to the variant that goes straight to SA.
        StateActionDefinition actionSubmissaoRequerValidacaoOrientador = stateTFVerificaInvalidacaoDocumentacao.addAutoAction("SUBMISSAO_REQUER_VALIDACAO_ORIENTADOR", "Submissão requer validação orientador", "NETPA.CSEPostGrad.isInvalidacaoDocumentacaoSARequerValidacaoOrientador");
        actionSubmissaoRequerValidacaoOrientador.addItemNewState(stateTFAguardaEntregaTrabalho);
        
        StateActionDefinition actionSubmissaoNaoRequerValidacaoOrientador = stateTFVerificaInvalidacaoDocumentacao.addAutoAction("SUBMISSAO_NAO_REQUER_VALIDACAO_ORIENTADOR", "Submissão não requer validação orientador", "!NETPA.CSEPostGrad.isInvalidacaoDocumentacaoSARequerValidacaoOrientador");
        actionSubmissaoNaoRequerValidacaoOrientador.addItemNewState(stateTFAguardaEntregaTrabalhoSemValidacaoOrientador);
        
        // SA approval hands over to the library.
        StateActionDefinition actionTFDocumentacaoValidaFuncionarioSA = stateTFDocumentacaoTrabalhoAguardaValidacaoSA.addAction("DOCUMENTACAO_VALIDA_SA", "Documentação válida", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoValidaFuncionarioSA.addItemNewState(stateTFAguardaValidacaoBiblioteca);
        
        // The library approval uses the six-argument overload with null label detail and null
        // expression. Its rule is attached separately as a conditional execution rule,
        // isEntregaTFServicoBibliotecaAtivo.
        StateActionDefinition actionTFDocumentacaoValidaFuncionarioBiblioteca = stateTFAguardaValidacaoBiblioteca.addAction("DOCUMENTACAO_VALIDA_B", "Documentação válida", null, null, true, false).bindToProfiles(bibliotecaFormacaoAvancadaProfile);
        actionTFDocumentacaoValidaFuncionarioBiblioteca.addConditionalExecutionRule("NETPA.CSEPostGrad.isEntregaTFServicoBibliotecaAtivo");
        actionTFDocumentacaoValidaFuncionarioBiblioteca.addItemNewState(stateTFDocumentacaoValida);
        
        // Library rejection follows the same invalid, email, routing pattern as SA rejection.
        StateActionDefinition actionTFDocumentacaoInvalidaBiblioteca = stateTFAguardaValidacaoBiblioteca.addAction("DOCUMENTACAO_INVALIDA_B", "Documentação inválida", true).bindToProfiles(bibliotecaFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalidaBiblioteca.addItemNewState(stateTFDocumentacaoInvalida);
        actionTFDocumentacaoInvalidaBiblioteca.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalidaBiblioteca.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
        
        // Automatic action with a null condition. Entering "documentação válida" emails the
        // student and director, runs associarPerfisJuri, and moves on to the coordination check.
        // The manual invalidation defined below sits on the same state.
        StateActionDefinition autoActionProcessarValidacao = stateTFDocumentacaoValida.addAutoAction("PROCESSO_VALIDACAO", "Processo de validação", null);
        autoActionProcessarValidacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, diretorCursoProfile);
        autoActionProcessarValidacao.addItemExecuteRule("NETPA.CSEPostGrad.associarPerfisJuri");
        autoActionProcessarValidacao.addItemNewState(stateTFAguardaVerificacaoValidacaoCoordenadorCurso);
        
        // Documents can still be invalidated while the jury has not been appointed, by the
        // internal supervisor, staff or library.
        StateActionDefinition actionTFDocumentacaoInvalida2 = stateTFAguardaNomeacaoJuri.addAction("DOCUMENTACAO_INVALIDA_JURI", "Documentação inválida", true).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile, bibliotecaFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalida2.addItemNewState(stateTFDocumentacaoInvalida);
        actionTFDocumentacaoInvalida2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalida2.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
        
        // Exact negations of isValidacaoDocumentacaoRequerValidacaoCoordenadorCurso. The process
        // either waits for the course coordinator or goes directly to jury appointment.
        StateActionDefinition actionRequerValidacaoCoordenadorCurso = stateTFAguardaVerificacaoValidacaoCoordenadorCurso.addAutoAction("DOCUMENTACAO_REQUER_VALIDACAO_COORDENADOR_CURSO", "Existe validação do coordenador de curso", "NETPA.CSEPostGrad.isValidacaoDocumentacaoRequerValidacaoCoordenadorCurso");
        actionRequerValidacaoCoordenadorCurso.addItemNewState(stateTFAguardaValidacaoCoordenadorCurso);
        
        StateActionDefinition actionNaoRequerValidacaoCoordenadorCurso = stateTFAguardaVerificacaoValidacaoCoordenadorCurso.addAutoAction("DOCUMENTACAO_NAO_REQUER_VALIDACAO_COORDENADOR_CURSO", "Não existe validação do coordenador de curso", "!NETPA.CSEPostGrad.isValidacaoDocumentacaoRequerValidacaoCoordenadorCurso");
        actionNaoRequerValidacaoCoordenadorCurso.addItemNewState(stateTFAguardaNomeacaoJuri);
        
        // Coordinator or staff approval leads to jury appointment.
        StateActionDefinition actionTFDocumentacaoValidaCoordenadorCurso = stateTFAguardaValidacaoCoordenadorCurso.addAction("DOCUMENTACAO_VALIDA_COORDENADOR_CURSO", "Documentação válida", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
        actionTFDocumentacaoValidaCoordenadorCurso.addItemNewState(stateTFAguardaNomeacaoJuri);

        // Unlike the SA and library rejections, this emails the student and goes straight to the
        // routing state, without passing through "documentação inválida".
        StateActionDefinition actionTFDocumentacaoInvalidaCoordenadorCurso = stateTFAguardaValidacaoCoordenadorCurso.addAction("DOCUMENTACAO_INVALIDA_COORDENADOR_CURSO", "Documentação inválida", true).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
        actionTFDocumentacaoInvalidaCoordenadorCurso.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalidaCoordenadorCurso.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
        
        // Staff invalidation from "documentação válida", with the same resubmission routing as the
        // others.
        StateActionDefinition actionTFDocumentacaoInvalida3 = stateTFDocumentacaoValida.addAction("DOCUMENTACAO_INVALIDA_SA_VALIDACAO", "Documentação inválida", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalida3.addItemNewState(stateTFDocumentacaoInvalida);
        actionTFDocumentacaoInvalida3.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
        actionTFDocumentacaoInvalida3.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
        
        //---------------------------------------------
        //Marcar prova Pública                         
        //---------------------------------------------
        StateActionDefinition actionTFSubmeterJuri = stateTFAguardaNomeacaoJuri.addAction(ACTION_NOMEACAO_JURI, "Nomear Júri", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
        // Saves the jury data before any state change, passes through "júri nomeado", emails
        // student, director and jury, and then checks whether a first meeting is needed.
        actionTFSubmeterJuri.addItemExecuteRule("NETPA.CSEPostGrad.gravarDadosJuri");
        actionTFSubmeterJuri.addItemNewState(stateTFJuriNomeado);
        actionTFSubmeterJuri.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, diretorCursoProfile, juriFormacaoAvancadaProfile);
        actionTFSubmeterJuri.addItemNewState(stateTFVerificaMarcacao1Reuniao);

        // Changing the jury while the first-meeting date is pending returns to appointment. The
        // email item comes after the state change.
        StateActionDefinition actionTFAlterarJuri1Reuniao = stateTFAguardaData1Reuniao.addAction("ALTERAR_JURI_DATA_1_REUNIAO", "Alterar  Júri", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
        actionTFAlterarJuri1Reuniao.addItemNewState(stateTFAguardaNomeacaoJuri);
        actionTFAlterarJuri1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, diretorCursoProfile, juriFormacaoAvancadaProfile);

        // Exact negations of is1ReuniaoAtiva. Without a first meeting, the process skips straight
        // to the second-meeting check.
        StateActionDefinition action1ReuniaoAtiva = stateTFVerificaMarcacao1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_ATIVA", "1ª Reunião ativa", "NETPA.CSEPostGrad.is1ReuniaoAtiva");
        action1ReuniaoAtiva.addItemNewState(stateTFAguardaData1Reuniao);

        StateActionDefinition action1ReuniaoNaoAtiva = stateTFVerificaMarcacao1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_NAO_ATIVA", "1ª Reunião não ativa",
            "!NETPA.CSEPostGrad.is1ReuniaoAtiva");
        action1ReuniaoNaoAtiva.addItemNewState(stateTFVerificaMarcacao2Reuniao);

        // Publishing the first-meeting date moves to the dispensation check. Further down, this
        // action also gets clear items for the dispensation and first-meeting evaluation logs.
        StateActionDefinition actionMarcaData1Reuniao = stateTFAguardaData1Reuniao.addAction(ACTION_PUBLICAR_DADOS_1_REUNIAO, "Publicar data 1ª reunião", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionMarcaData1Reuniao.addItemNewState(stateTFAguardaVerificacaoDispensa1Reuniao);
        actionMarcaData1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);

        // Exact negations of isDispensa1ReuniaoAtiva. When dispensation is enabled, the jury can
        // request it from "data 1ª reunião publicada"; otherwise the process goes to the
        // evaluation check.
        StateActionDefinition actionDispensa1ReuniaoAtiva = stateTFAguardaVerificacaoDispensa1Reuniao.addAutoAction("ACTION_VERIFICA_DISPENSA_1_REUNIAO_ATIVA",
            "Dispensa 1ª Reunião ativa", "NETPA.CSEPostGrad.isDispensa1ReuniaoAtiva");
        actionDispensa1ReuniaoAtiva.addItemNewState(stateTFData1ReuniaoApresentada);

        StateActionDefinition actionDispensa1ReuniaoNaoAtiva = stateTFAguardaVerificacaoDispensa1Reuniao.addAutoAction("ACTION_VERIFICA_DISPENSA_1_REUNIAO_NAO_ATIVA",
            "Dispensa 1ª Reunião não ativa", "!NETPA.CSEPostGrad.isDispensa1ReuniaoAtiva");
        actionDispensa1ReuniaoNaoAtiva.addItemNewState(stateTFAguardaVerificacaoAvaliacao1Reuniao);

        // Exact negations of isAvaliacao1ReuniaoAtiva. Without an evaluation, the first meeting is
        // done and the second-meeting check follows.
        StateActionDefinition actionAvaliacao1ReuniaoAtiva = stateTFAguardaVerificacaoAvaliacao1Reuniao.addAutoAction("ACTION_VERIFICA_AVALIACAO_1_REUNIAO_ATIVA",
            "Avaliação 1ª Reunião ativa", "NETPA.CSEPostGrad.isAvaliacao1ReuniaoAtiva");
        actionAvaliacao1ReuniaoAtiva.addItemNewState(stateTFVerificaAvaliacao1Reuniao);

        StateActionDefinition actionAvaliacao1ReuniaoNaoAtiva = stateTFAguardaVerificacaoAvaliacao1Reuniao.addAutoAction("ACTION_VERIFICA_AVALIACAO_1_REUNIAO_NAO_ATIVA",
            "Avaliação 1ª Reunião não ativa", "!NETPA.CSEPostGrad.isAvaliacao1ReuniaoAtiva");
        actionAvaliacao1ReuniaoNaoAtiva.addItemNewState(stateTFVerificaMarcacao2Reuniao);
        
        // Staff redefine the date by going back to the first-meeting check, which routes through
        // the activation rules again.
        StateActionDefinition actionTFRedefinirData1Reuniao = stateTFData1ReuniaoApresentada.addAction(REDEFENIR_DATA_1_REUNIAO, "Redefinir  data 1ª reunião",
            false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFRedefinirData1Reuniao.addItemNewState(stateTFVerificaMarcacao1Reuniao);
        actionTFRedefinirData1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);

        // The all-users action type means the move to dispensation verification waits until every
        // jury member has submitted a justification.
        StateActionDefinition actionTFDispensar1Reuniao = stateTFData1ReuniaoApresentada.addAction(ACTION_DISPENSAR_1_REUNIAO_ELEMENTO_JURI,
            "Submeter justificação", false).bindToProfile(juriFormacaoAvancadaProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);
        actionTFDispensar1Reuniao.addItemNewState(stateTFVerificaDispensa1Reuniao);
        actionTFDispensar1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile,
            juriFormacaoAvancadaProfile);

        // Validating the dispensation skips the first meeting and goes to the second-meeting
        // check.
        StateActionDefinition actionTFValidarDispensa1Reuniao = stateTFVerificaDispensa1Reuniao.addAction(ACTION_VALIDAR_DISPENSA_1_REUNIAO, "Validar dispensa 1ª reunião",
            false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFValidarDispensa1Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
        actionTFValidarDispensa1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(juriFormacaoAvancadaProfile);

        // Invalidation returns to the dispensation check, not to the published state. The check
        // re-evaluates isDispensa1ReuniaoAtiva; if it is still true, the process lands on "data 1ª
        // reunião publicada" again.
        StateActionDefinition actionTFInvalidarDispensa1Reuniao = stateTFVerificaDispensa1Reuniao.addAction(ACTION_INVALIDAR_DISPENSA_1_REUNIAO,
            "Invalidar dispensa 1ª reunião", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFInvalidarDispensa1Reuniao.addItemNewState(stateTFAguardaVerificacaoDispensa1Reuniao);
        actionTFInvalidarDispensa1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(juriFormacaoAvancadaProfile);

        // Two separate rules, not negations of each other: without intermediate evaluation the
        // process goes directly to the final evaluation, and with it to the per-member evaluation.
        StateActionDefinition verificaAvaliacaoJuriSemAvaliacao1Reuniao = stateTFVerificaAvaliacao1Reuniao.addAutoAction(JURI_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO,
            "Juri não faz avaliação intermédia", "NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia");
        verificaAvaliacaoJuriSemAvaliacao1Reuniao.addItemNewState(stateTFAAguardaAvaliacaoFinal1Reuniao);

        StateActionDefinition verificaAvaliacaoJuriComAvaliacao1Reuniao = stateTFVerificaAvaliacao1Reuniao.addAutoAction(JURI_COM_AVALIACAO_INTERMEDIA_1_REUNIAO,
            "Juri faz avaliação intermédia", "NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia");
        verificaAvaliacaoJuriComAvaliacao1Reuniao.addItemNewState(stateTFAguardaAvaliacao1Reuniao);

        // The date setter profile can also redefine here, along with staff and the director. The
        // process goes back to the first-meeting check.
        StateActionDefinition actionTFRedefinirData1Reuniao2 = stateTFAguardaAvaliacao1Reuniao.addAction(REDEFENIR_DATA_AGUARDA_AVALIACAO_1_REUNIAO,
            "Redefinir data 1ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile,
            marcadorDataJuriFormacaoAvancadaWorkflowProfile);
        actionTFRedefinirData1Reuniao2.addItemNewState(stateTFVerificaMarcacao1Reuniao);
        actionTFRedefinirData1Reuniao2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,
            diretorCursoProfile, juriFormacaoAvancadaProfile);

        // Bound to the intermediate evaluator profile with the all-users action type, so the final
        // evaluation opens only after every intermediate evaluator has acted.
        // clearActionExecutionLogOnReturnToAction resets that count when the process comes back to
        // this action.
        StateActionDefinition actionTFAvaliarTrabalho1Reuniao = stateTFAguardaAvaliacao1Reuniao.addAction(ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO,
            "Avaliar trabalho", false).bindToProfile(avaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile,
            ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction).clearActionExecutionLogOnReturnToAction();
        actionTFAvaliarTrabalho1Reuniao.addItemNewState(stateTFAAguardaAvaliacaoFinal1Reuniao);
        actionTFAvaliarTrabalho1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, juriFormacaoAvancadaProfile);

        // Offered only when verificaJuriComAvaliacaoIntermedia holds. It clears the per-member
        // evaluation log before going back, so all members must evaluate again.
        StateActionDefinition actionTFReabrirAvaliacaoTrabalho1Reuniao = stateTFAAguardaAvaliacaoFinal1Reuniao.addAction(REABRIR_JURI_AGUARDA_AVALIACAO_1_REUNIAO, "Reabrir avaliação júri", null,
            "NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile,
            avaliadorFinalJuriFormacaoAvancadaProfile);
        actionTFReabrirAvaliacaoTrabalho1Reuniao.addItemClearStateActionExecutionLog(actionTFAvaliarTrabalho1Reuniao);
        actionTFReabrirAvaliacaoTrabalho1Reuniao.addItemNewState(stateTFVerificaAvaliacao1Reuniao);
        actionTFReabrirAvaliacaoTrabalho1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, juriFormacaoAvancadaProfile);

        // The counterpart for juries without intermediate evaluation. Despite being on the
        // first-meeting state, it sends the process to "aguarda data apresentação".
        StateActionDefinition actionTFRedefinirData1Reuniao3 = stateTFAAguardaAvaliacaoFinal1Reuniao.addAction(REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO,
            "Redefinir data apresentação", null, "NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile,
            avaliadorFinalJuriFormacaoAvancadaProfile);
        actionTFRedefinirData1Reuniao3.addItemNewState(stateTFAguardaDataApresentacao);
        actionTFRedefinirData1Reuniao3.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, juriFormacaoAvancadaProfile);

        // Staff or the final evaluator record the first-meeting result and staff are emailed. The
        // automatic outcome actions on the next state decide where to go.
        StateActionDefinition actionTFAprovarTrabalho1Reuniao = stateTFAAguardaAvaliacaoFinal1Reuniao.addAction(ACTION_AVALIACAO_FINAL_1_REUNIAO, "Avaliação final 1ª reunião",
            false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);

        actionTFAprovarTrabalho1Reuniao.addItemNewState(stateTFAvaliadoFinal1Reuniao);
        actionTFAprovarTrabalho1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);

        // Three outcome rules: accepted leads to the second-meeting check, rejected leads to
        // "rejeitado" and runs avaliarInscricao, and changes lead to corrections. These are
        // separate rules, so which one fires depends on how they evaluate.
        StateActionDefinition verificaAvaliacaoPositiva1Reuniao = stateTFAvaliadoFinal1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_POSITIVA",
            "1ª Reunião positiva", "NETPA.CSEPostGrad.is1ReuniaoAceite");
        verificaAvaliacaoPositiva1Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);

        StateActionDefinition verificaAvaliacaoNegativa1Reuniao = stateTFAvaliadoFinal1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_NEGATIVA",
        "1ª Reunião negativa", "NETPA.CSEPostGrad.is1ReuniaoRejeitada");
        verificaAvaliacaoNegativa1Reuniao.addItemNewState(stateTFRejeitado);
        verificaAvaliacaoNegativa1Reuniao.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");

        StateActionDefinition verificaAvaliacaoAlteracoes1Reuniao = stateTFAvaliadoFinal1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_ALTERACOES",
        "1ª Reunião com alterações", "NETPA.CSEPostGrad.is1ReuniaoAlteracoes");
        verificaAvaliacaoAlteracoes1Reuniao.addItemNewState(stateTFEmPreenchimento1Reuniao);

        // Corrections submitted after the first meeting go on to the second-meeting check, not
        // back through the first meeting.
        StateActionDefinition actionTFSubmeterCorrecoes1Reuniao = stateTFEmPreenchimento1Reuniao.addAction("ACTION_SUBMETER_ALTERACOES_1_REUNIAO", "Submeter alterações trabalho",
                false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
            actionTFSubmeterCorrecoes1Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
            actionTFSubmeterCorrecoes1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
        
        // Publishing a new first-meeting date clears both jury-wide logs, so on a republish every
        // member has to justify or evaluate again.
        actionMarcaData1Reuniao.addItemClearStateActionExecutionLog(actionTFDispensar1Reuniao);
        actionMarcaData1Reuniao.addItemClearStateActionExecutionLog(actionTFAvaliarTrabalho1Reuniao);
        
        // Exact negations of is2ReuniaoAtiva. Without a second meeting, the process waits for the
        // public defense date.
        StateActionDefinition action2ReuniaoAtiva = stateTFVerificaMarcacao2Reuniao.addAutoAction(ACTION_VERIFICA_2_REUNIAO_ATIVA, "2ª Reunião ativa",
                "NETPA.CSEPostGrad.is2ReuniaoAtiva");
        action2ReuniaoAtiva.addItemNewState(stateTFAguardaData2Reuniao);

        StateActionDefinition action2ReuniaoNaoAtiva = stateTFVerificaMarcacao2Reuniao.addAutoAction(ACTION_VERIFICA_2_REUNIAO_NAO_ATIVA, "2ª Reunião não ativa",
                "!NETPA.CSEPostGrad.is2ReuniaoAtiva");
        action2ReuniaoNaoAtiva.addItemNewState(stateTFAguardaDataApresentacao);

        StateActionDefinition actionMarcaData2Reuniao = stateTFAguardaData2Reuniao.addAction(ACTION_PUBLICAR_DADOS_2_REUNIAO, "Publicar data 2ª reunião", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // Publishing the second-meeting date moves to the second dispensation check. Its clear
        // items are added further down.
        actionMarcaData2Reuniao.addItemNewState(stateTFAguardaVerificacaoDispensa2Reuniao);
        actionMarcaData2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);

        // Aguarda verificação dispensa 2ª reunião
        StateActionDefinition actionDispensa2ReuniaoAtiva = stateTFAguardaVerificacaoDispensa2Reuniao.addAutoAction(ACTION_VERIFICA_DISPENSA_2_REUNIAO_ATIVA,
        "Dispensa 2ª Reunião ativa", "NETPA.CSEPostGrad.isDispensa2ReuniaoAtiva");
        // Exact negations of isDispensa2ReuniaoAtiva, mirroring the first-meeting pair.
        actionDispensa2ReuniaoAtiva.addItemNewState(stateTFData2ReuniaoApresentada);

        StateActionDefinition actionDispensa2ReuniaoNaoAtiva = stateTFAguardaVerificacaoDispensa2Reuniao.addAutoAction(
        ACTION_VERIFICA_DISPENSA_2_REUNIAO_NAO_ATIVA, "Dispensa 2ª Reunião não ativa", "!NETPA.CSEPostGrad.isDispensa2ReuniaoAtiva");
        actionDispensa2ReuniaoNaoAtiva.addItemNewState(stateTFAguardaVerificacaoAvaliacao2Reuniao);

        // Aguarda verificação avaliação 2ª reunião
        StateActionDefinition actionAvaliacao2ReuniaoAtiva = stateTFAguardaVerificacaoAvaliacao2Reuniao.addAutoAction(ACTION_VERIFICA_AVALIACAO_2_REUNIAO_ATIVA,
        "Avaliação 2ª Reunião ativa", "NETPA.CSEPostGrad.isAvaliacao2ReuniaoAtiva");
        // Exact negations of isAvaliacao2ReuniaoAtiva. Without evaluation, the process goes
        // straight to waiting for the presentation date.
        actionAvaliacao2ReuniaoAtiva.addItemNewState(stateTFVerificaAvaliacao2Reuniao);

        StateActionDefinition actionAvaliacao2ReuniaoNaoAtiva = stateTFAguardaVerificacaoAvaliacao2Reuniao.addAutoAction(ACTION_VERIFICA_AVALIACAO_2_REUNIAO_NAO_ATIVA,
        "Avaliação 2ª Reunião não ativa", "!NETPA.CSEPostGrad.isAvaliacao2ReuniaoAtiva");
        actionAvaliacao2ReuniaoNaoAtiva.addItemNewState(stateTFAguardaDataApresentacao);

        // Aguarda data 2ª reunião
        StateActionDefinition actionTFRedefinirData1ReuniaoAposDispensa = stateTFAguardaData2Reuniao.addAction(REDEFENIR_DATA_1_REUNIAO_APOS_DISPENSA,
            "Redefinir data 1ª  reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // While the second-meeting date is pending, staff can still go back and redefine the first
        // meeting.
        actionTFRedefinirData1ReuniaoAposDispensa.addItemNewState(stateTFVerificaMarcacao1Reuniao);
        actionTFRedefinirData1ReuniaoAposDispensa.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);

        // Staff dispensation of the whole second meeting goes to the presentation date. Its log is
        // cleared further down whenever the second meeting becomes active again.
        StateActionDefinition actionTFDispensar2ReuniaoSA = stateTFAguardaData2Reuniao.addAction(DISPENSAR_2_REUNIAO, "Dispensar 2ª reunião", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDispensar2ReuniaoSA.addItemNewState(stateTFAguardaDataApresentacao);
        actionTFDispensar2ReuniaoSA.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);

        // Data 2ª reunião apresentada
        StateActionDefinition actionTFRedefinirData2Reuniao = stateTFData2ReuniaoApresentada.addAction(REDEFENIR_DATA_2_REUNIAO, "Redefinir data 2ª reunião", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // Redefining the second-meeting date goes back to the second-meeting check.
        actionTFRedefinirData2Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
        actionTFRedefinirData2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);


        StateActionDefinition actionTFDispensar2Reuniao = stateTFData2ReuniaoApresentada.addAction(ACTION_DISPENSAR_2_REUNIAO_ELEMENTO_JURI, "Submeter  justificação", false)
            .bindToProfile(juriFormacaoAvancadaProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);
        // Every jury member must submit a justification before the process moves to verification.
        actionTFDispensar2Reuniao.addItemNewState(stateTFVerificaDispensa2Reuniao);
        actionTFDispensar2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile,
            juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFValidarDispensa2Reuniao = stateTFVerificaDispensa2Reuniao.addAction(ACTION_VALIDAR_DISPENSA_2_REUNIAO, "Validar dispensa 2ª reunião",
            false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // Validation skips the second meeting and goes straight to waiting for the presentation
        // date.
        actionTFValidarDispensa2Reuniao.addItemNewState(stateTFAguardaDataApresentacao);
        actionTFValidarDispensa2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFInvalidarDispensa2Reuniao = stateTFVerificaDispensa2Reuniao.addAction(ACTION_INVALIDAR_DISPENSA_2_REUNIAO,
            "Invalidar dispensa 2ª reunião", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // Unlike the first meeting, invalidation here returns directly to "data 2ª reunião
        // publicada" and not to the dispensation check.
        actionTFInvalidarDispensa2Reuniao.addItemNewState(stateTFData2ReuniaoApresentada);
        actionTFInvalidarDispensa2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(juriFormacaoAvancadaProfile);

     
        // Verifica avaliação júri 2ª reunião
        StateActionDefinition verificaAvaliacaoJuriSemAvaliacao2Reuniao = stateTFVerificaAvaliacao2Reuniao.addAutoAction(JURI_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO,
            "Juri não faz avaliação intermédia", "NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia");
        // Same two separate rules as in the first meeting, routing to final evaluation or to
        // per-member evaluation.
        verificaAvaliacaoJuriSemAvaliacao2Reuniao.addItemNewState(stateTFAAguardaAvaliacaoFinal2Reuniao);

        StateActionDefinition verificaAvaliacaoJuriComAvaliacao2Reuniao = stateTFVerificaAvaliacao2Reuniao.addAutoAction(JURI_COM_AVALIACAO_INTERMEDIA_2_REUNIAO,
            "Juri faz avaliação intermédia", "NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia");
        verificaAvaliacaoJuriComAvaliacao2Reuniao.addItemNewState(stateTFAguardaAvaliacao2Reuniao);

        // Aguarda avaliação júri 2ª reunião
        StateActionDefinition actionTFRedefinirData2Reuniao2 = stateTFAguardaAvaliacao2Reuniao.addAction(REDEFENIR_DATA_AGUARDA_AVALIACAO_2_REUNIAO,
            "Redefinir data 2ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile,
            marcadorDataJuriFormacaoAvancadaWorkflowProfile);
        // The date setter, staff and the director can send the process back to the second-meeting
        // check.
        actionTFRedefinirData2Reuniao2.addItemNewState(stateTFVerificaMarcacao2Reuniao);
        actionTFRedefinirData2Reuniao2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,
            diretorCursoProfile, juriFormacaoAvancadaProfile);

        // Same all-users binding and log reset on return as the first-meeting evaluation.
        StateActionDefinition actionTFAvaliarTrabalho2Reuniao = stateTFAguardaAvaliacao2Reuniao.addAction(ACTION_AVALIACAO_ELEMENTO_JURI_2_REUNIAO,
            "Avaliar trabalho", false).bindToProfile(avaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile,
            ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction).clearActionExecutionLogOnReturnToAction();
        actionTFAvaliarTrabalho2Reuniao.addItemNewState(stateTFAAguardaAvaliacaoFinal2Reuniao);
        actionTFAvaliarTrabalho2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, juriFormacaoAvancadaProfile);

        // Offered only with intermediate evaluation. It clears the second-meeting per-member log
        // before going back.
        StateActionDefinition actionTFReabrirAvaliacaoTrabalho2Reuniao = stateTFAAguardaAvaliacaoFinal2Reuniao.addAction(REABRIR_JURI_AGUARDA_AVALIACAO_2_REUNIAO, "Reabrir avaliação júri", null,
            "NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile,
            avaliadorFinalJuriFormacaoAvancadaProfile);
        actionTFReabrirAvaliacaoTrabalho2Reuniao.addItemClearStateActionExecutionLog(actionTFAvaliarTrabalho2Reuniao);
        actionTFReabrirAvaliacaoTrabalho2Reuniao.addItemNewState(stateTFVerificaAvaliacao2Reuniao);
        actionTFReabrirAvaliacaoTrabalho2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, juriFormacaoAvancadaProfile);

        // Without intermediate evaluation, it goes to waiting for the presentation date, as in the
        // first meeting.
        StateActionDefinition actionTFRedefinirData2Reuniao3 = stateTFAAguardaAvaliacaoFinal2Reuniao.addAction(REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO,
            "Redefinir data apresentação", null, "NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile,
            avaliadorFinalJuriFormacaoAvancadaProfile);
        actionTFRedefinirData2Reuniao3.addItemNewState(stateTFAguardaDataApresentacao);
        actionTFRedefinirData2Reuniao3.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFAprovarTrabalho2Reuniao = stateTFAAguardaAvaliacaoFinal2Reuniao.addAction(ACTION_AVALIACAO_FINAL_2_REUNIAO, "Avaliação final 2ª reunião",
            false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
        // Records the second-meeting result and emails staff. The outcome is decided by the
        // automatic actions that follow.
        actionTFAprovarTrabalho2Reuniao.addItemNewState(stateTFAvaliadoFinal2Reuniao);
        actionTFAprovarTrabalho2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);

        // Accepted leads to the presentation date, rejected to "rejeitado" with avaliarInscricao,
        // and changes to corrections. These are three separate rules.
        StateActionDefinition verificaAvaliacaoPositiva2Reuniao = stateTFAvaliadoFinal2Reuniao.addAutoAction("ACTION_VERIFICA_2_REUNIAO_POSITIVA",
        "2ª Reunião positiva", "NETPA.CSEPostGrad.is2ReuniaoAceite");
        verificaAvaliacaoPositiva2Reuniao.addItemNewState(stateTFAguardaDataApresentacao);

        StateActionDefinition verificaAvaliacaoNegativa2Reuniao = stateTFAvaliadoFinal2Reuniao.addAutoAction("ACTION_VERIFICA_2_REUNIAO_NEGATIVA",
        "2ª Reunião negativa", "NETPA.CSEPostGrad.is2ReuniaoRejeitada");
        verificaAvaliacaoNegativa2Reuniao.addItemNewState(stateTFRejeitado);
        verificaAvaliacaoNegativa2Reuniao.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");

        StateActionDefinition verificaAvaliacaoAlteracoes2Reuniao = stateTFAvaliadoFinal2Reuniao.addAutoAction("ACTION_VERIFICA_2_REUNIAO_ALTERACOES",
        "2ª Reunião com alterações", "NETPA.CSEPostGrad.is2ReuniaoAlteracoes");
        verificaAvaliacaoAlteracoes2Reuniao.addItemNewState(stateTFEmPreenchimento2Reuniao);

        // Corrections after the second meeting lead back to the second-meeting check, so another
        // second meeting can be scheduled if it is still active.
        StateActionDefinition actionTFSubmeterCorrecoes2Reuniao = stateTFEmPreenchimento2Reuniao.addAction("ACTION_SUBMETER_ALTERACOES_2_REUNIAO", "Submeter alterações trabalho",
                false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
            actionTFSubmeterCorrecoes2Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
            actionTFSubmeterCorrecoes2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
        
        // Republishing the second-meeting date resets the dispensation and evaluation logs.
        // Re-entering the second meeting through is2ReuniaoAtiva resets the staff dispensation
        // log.
        actionMarcaData2Reuniao.addItemClearStateActionExecutionLog(actionTFDispensar2Reuniao);
        actionMarcaData2Reuniao.addItemClearStateActionExecutionLog(actionTFAvaliarTrabalho2Reuniao);
        action2ReuniaoAtiva.addItemClearStateActionExecutionLog(actionTFDispensar2ReuniaoSA);
        

        // Aguarda data apresentação
        StateActionDefinition actionTFRedefinirData2ReuniaoAposDispensa = stateTFAguardaDataApresentacao.addAction(REDEFENIR_DATA_2_REUNIAO_APOS_DISPENSA,
            "Redefinir  data 2ª reunião", null, "NETPA.CSEPostGrad.is2ReuniaoAtiva", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // Offered only while is2ReuniaoAtiva holds. It returns from waiting for the presentation
        // date to the second-meeting check.
        actionTFRedefinirData2ReuniaoAposDispensa.addItemNewState(stateTFVerificaMarcacao2Reuniao);
        actionTFRedefinirData2ReuniaoAposDispensa.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFRedefinirData1ReuniaoApos2Dispensa = stateTFAguardaDataApresentacao.addAction(REDEFENIR_DATA_1_REUNIAO_APOS_2_DISPENSA,
            "Redefinir data 1ª reunião", null, "NETPA.CSEPostGrad.is1ReuniaoAtiva", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // Offered only while is1ReuniaoAtiva holds. It returns to the first-meeting check.
        actionTFRedefinirData1ReuniaoApos2Dispensa.addItemNewState(stateTFVerificaMarcacao1Reuniao);
        actionTFRedefinirData1ReuniaoApos2Dispensa.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFAlterarJuri = stateTFAguardaDataApresentacao.addAction(ALTERAR_JURI_DATA_APRESENTACAO, "Alterar Júri", false).bindToProfiles(
            funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
        // Changing the jury at this stage goes back to appointment, which later passes through
        // both meeting checks again.
        actionTFAlterarJuri.addItemNewState(stateTFAguardaNomeacaoJuri);
        actionTFAlterarJuri.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, diretorCursoProfile,
            juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFPublicarDataApresentacao = stateTFAguardaDataApresentacao.addAction(ACTION_PUBLICAR_DADOS_PROVA_PUBLICA,
            "Publicar data apresentação", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile, marcadorDataJuriFormacaoAvancadaWorkflowProfile);
        // Passes through "data apresentação publicada" and, after emailing, moves on to the jury
        // evaluation check in the same action.
        actionTFPublicarDataApresentacao.addItemNewState(stateTFDataApresentacaoPublicada);
        actionTFPublicarDataApresentacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,
            diretorCursoProfile, juriFormacaoAvancadaProfile);
        actionTFPublicarDataApresentacao.addItemNewState(stateTFVerificaAvaliacao);

        // Data apresentação publicada
        StateActionDefinition actionTFRedefinirDataApresentacao = stateTFDataApresentacaoPublicada.addAction(REDEFENIR_DATA_APRESENTACAO_PUBLICADA,
            "Redefinir data apresentação", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile,
            marcadorDataJuriFormacaoAvancadaWorkflowProfile);
        // Redefining the date from the published state goes back to waiting for the presentation
        // date.
        actionTFRedefinirDataApresentacao.addItemNewState(stateTFAguardaDataApresentacao);
        actionTFRedefinirDataApresentacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,
            diretorCursoProfile, juriFormacaoAvancadaProfile);

        // Verifica avaliação júri
        StateActionDefinition verificaAvaliacaoJuriSemAvaliacao = stateTFVerificaAvaliacao.addAutoAction("JURI_SEM_AVALIACAO_INTERMEDIA",
            "Juri não faz avaliação intermédia", "NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia");
        // The public defense uses the same two jury rules as the meetings, routing to final
        // evaluation or to per-member evaluation.
        verificaAvaliacaoJuriSemAvaliacao.addItemNewState(stateTFAAguardaAvaliacaoFinal);

        StateActionDefinition verificaAvaliacaoJuriComAvaliacao = stateTFVerificaAvaliacao.addAutoAction("JURI_COM_AVALIACAO_INTERMEDIA",
            "Juri faz avaliação intermédia", "NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia");
        verificaAvaliacaoJuriComAvaliacao.addItemNewState(stateTFAguardaAvaliacao);

        // Aguarda avaliação júri
        StateActionDefinition actionTFRedefinirDataApresentacao2 = stateTFAguardaAvaliacao.addAction(REDEFENIR_DATA_AGUARDA_AVALIACAO, "Redefinir data apresentação",
            false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile, marcadorDataJuriFormacaoAvancadaWorkflowProfile);
        // The date can be redefined while the per-member evaluation is pending, which goes back to
        // waiting for the presentation date.
        actionTFRedefinirDataApresentacao2.addItemNewState(stateTFAguardaDataApresentacao);
        actionTFRedefinirDataApresentacao2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,
            diretorCursoProfile, juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFAvaliarTrabalho = stateTFAguardaAvaliacao.addAction(ACTION_AVALIACAO_ELEMENTO_JURI, "Avaliar trabalho", false).bindToProfile(
            avaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction).clearActionExecutionLogOnReturnToAction();
        // After all intermediate evaluators act, it passes through "avaliado pelo júri" and lands
        // on the final evaluation. The log is reset when the process returns to this action.
        actionTFAvaliarTrabalho.addItemNewState(stateTFTrabalhoAvaliadoJuri);
        actionTFAvaliarTrabalho.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, juriFormacaoAvancadaProfile);
        actionTFAvaliarTrabalho.addItemNewState(stateTFAAguardaAvaliacaoFinal);

        // Avaliação júri
        StateActionDefinition actionTFReabrirAvaliacaoTrabalho = stateTFTrabalhoAvaliadoJuri.addAction(REABRIR_JURI_AVALIADO, "Reabrir avaliação júri", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
        // Reopens from "avaliado pelo júri" and goes back through the jury evaluation check.
        actionTFReabrirAvaliacaoTrabalho.addItemNewState(stateTFVerificaAvaliacao);
        actionTFReabrirAvaliacaoTrabalho.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile,
            juriFormacaoAvancadaProfile);

        // Aguarda avaliação final
        StateActionDefinition actionTFReabrirAvaliacaoTrabalho2 = stateTFAAguardaAvaliacaoFinal.addAction(REABRIR_JURI_AGUARDA_AVALIACAO, "Reabrir avaliação júri",
            null, "NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile,
            avaliadorFinalJuriFormacaoAvancadaProfile);
        // Offered only with intermediate evaluation. It goes back to the check, where per-member
        // evaluation is required again.
        actionTFReabrirAvaliacaoTrabalho2.addItemNewState(stateTFVerificaAvaliacao);
        actionTFReabrirAvaliacaoTrabalho2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile,
            juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFReabrirAvaliacaoTrabalho3 = stateTFAAguardaAvaliacaoFinal.addAction(REABRIR_JURI_AGUARDA_AVALIACAO_SEM_AVALIACAO_INTERMEDIA,
            "Redefinir data apresentação", null, "NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile,
            avaliadorFinalJuriFormacaoAvancadaProfile);
        // The keyword says reopen, but the label and target are those of a date redefinition. It
        // is offered only without intermediate evaluation.
        actionTFReabrirAvaliacaoTrabalho3.addItemNewState(stateTFAguardaDataApresentacao);
        actionTFReabrirAvaliacaoTrabalho3.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile, juriFormacaoAvancadaProfile);

        StateActionDefinition actionTFAprovarTrabalho = stateTFAAguardaAvaliacaoFinal.addAction(ACTION_AVALIACAO_FINAL, "Avaliação final trabalho", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
        // The final evaluation passes through "avaliado", emails staff, and enters the
        // closing-check chain at the supervisor check.
        actionTFAprovarTrabalho.addItemNewState(stateTFAvaliadoFinal);
        actionTFAprovarTrabalho.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFAprovarTrabalho.addItemNewState(stateTFVerificaValidacaoOrientador);

        // Aguarda validacao orientador
        StateActionDefinition actionExisteValidacaoTFOrientador = stateTFVerificaValidacaoOrientador.addAutoAction("TF_EXISTE_VALIDACAO_ORIENTADOR",
            "Trabalho final requer validação orientador", "NETPA.CSEPostGrad.isAvaliacaoTFOrientadorAtivo");
        // Exact negations of isAvaliacaoTFOrientadorAtivo. When it is false, the supervisor check
        // is skipped and the SA check follows.
        actionExisteValidacaoTFOrientador.addItemNewState(stateTFAguardaVerificacaoOrientador);

        StateActionDefinition actionNaoExisteValidacaoTFOrientador = stateTFVerificaValidacaoOrientador.addAutoAction("TF_NAO_EXISTE_VALIDACAO_ORIENTADOR",
            "Trabalho final não requer validação orientador", "!NETPA.CSEPostGrad.isAvaliacaoTFOrientadorAtivo");
        actionNaoExisteValidacaoTFOrientador.addItemNewState(stateTFVerificaValidacaoSA);

        StateActionDefinition actionTFSolicitarRetificacaoOrientador = stateTFAguardaVerificacaoOrientador.addAction(SOLICITAR_RETIFICACAO_VERIFICACAO_ORIENTADOR,
            "Solicitar retificação", true).bindToProfiles(orientadorInternoProfile, orientadorExternoProfile, funcionarioFormacaoAvancadaProfile);
        // Supervisors or staff can send the work back for correction.
        actionTFSolicitarRetificacaoOrientador.addItemNewState(StateTFAguardaRetificacao);

        StateActionDefinition actionAposTFDocumentacaoValidaOrientador = stateTFAguardaVerificacaoOrientador.addAction(TF_DOCUMENTACAO_VALIDA_ORIENTADOR,
            "Documentação válida", false).bindToProfiles(orientadorInternoProfile, orientadorExternoProfile, funcionarioFormacaoAvancadaProfile);
        actionAposTFDocumentacaoValidaOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        // Supervisor approval moves on to the SA check.
        actionAposTFDocumentacaoValidaOrientador.addItemNewState(stateTFVerificaValidacaoSA);

        // Aguarda validacao serviços académicos
        StateActionDefinition actionExisteValidacaoTFSA = stateTFVerificaValidacaoSA.addAutoAction(TF_EXISTE_VALIDACAO_SA,
            "Trabalho final requer validação serviços académicos", "NETPA.CSEPostGrad.isAvaliacaoTFSAAtivo");
        // Exact negations of isAvaliacaoTFSAAtivo. When it is false, the library verification
        // follows directly.
        actionExisteValidacaoTFSA.addItemNewState(stateTFAguardaValidacaoSA);

        StateActionDefinition actionNaoExisteValidacaoTFSA = stateTFVerificaValidacaoSA.addAutoAction(TF_NAO_EXISTE_VALIDACAO_SA,
            "Trabalho final não requer validação serviços académicos", "!NETPA.CSEPostGrad.isAvaliacaoTFSAAtivo");
        actionNaoExisteValidacaoTFSA.addItemNewState(stateTFAguardaVerificacaoBiblioteca);

        StateActionDefinition actionTFSolicitarRetificacaoValidacaoSA = stateTFAguardaValidacaoSA.addAction(SOLICITAR_RETIFICACAO_VALIDACAO_SA, "Solicitar retificação",
            true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // SA can send the work back for correction.
        actionTFSolicitarRetificacaoValidacaoSA.addItemNewState(StateTFAguardaRetificacao);

        StateActionDefinition actionAposTFDocumentacaoValidaSA = stateTFAguardaValidacaoSA.addAction(TF_DOCUMENTACAO_VALIDA_SA, "Documentação válida", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionAposTFDocumentacaoValidaSA.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(bibliotecaFormacaoAvancadaProfile);
        // SA approval emails the library and hands over to it.
        actionAposTFDocumentacaoValidaSA.addItemNewState(stateTFAguardaVerificacaoBiblioteca);

        StateActionDefinition actionTFSolicitarRetificacaoSA = stateTFAguardaVerificacaoSA.addAction(SOLICITAR_RETIFICACAO_VERIFICACAO_SA, "Solicitar retificação",
            true).bindToProfiles(avaliadorFinalJuriFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
        // Final SA verification can also request a correction, by the final evaluator or staff.
        actionTFSolicitarRetificacaoSA.addItemNewState(StateTFAguardaRetificacao);

        StateActionDefinition actionTFSolicitarRetificacaoBiblioteca = stateTFAguardaVerificacaoBiblioteca.addAction(SOLICITAR_RETIFICACAO_VERIFICACAO_B, "Solicitar retificação",
            true).bindToProfiles(avaliadorFinalJuriFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile, bibliotecaFormacaoAvancadaProfile);
        // The library check can request a correction, by the final evaluator, staff or the
        // library.
        actionTFSolicitarRetificacaoBiblioteca.addItemNewState(StateTFAguardaRetificacao);

        StateActionDefinition actionTFSubmeterDocumentacaoRetificacao = StateTFAguardaRetificacao.addAction("DOCUMENTACAO_DEFESA_TESE_RETIFICADA_ACTION_SUBMETER", "Submeter documentação retificada", false)
            .bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
        // The corrected documents re-enter at the supervisor check, so the supervisor, SA and
        // library checks run again in order.
        actionTFSubmeterDocumentacaoRetificacao.addItemNewState(stateTFVerificaValidacaoOrientador);
        actionTFSubmeterDocumentacaoRetificacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, bibliotecaFormacaoAvancadaProfile);

        StateActionDefinition actionTFReabrirAvaliacaoFinal1 = stateTFAvaliadoFinal.addAction(REABRIR_AVALIACAO_FINAL_AVALIADO, "Reabrir avaliação final", false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
        // Reopening a finished final evaluation goes back to the jury evaluation check.
        actionTFReabrirAvaliacaoFinal1.addItemNewState(stateTFVerificaAvaliacao);
        actionTFReabrirAvaliacaoFinal1.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, alunoFormacaoAvancadaProfile);

        StateActionDefinition actionTFReabrirAvaliacaoFinal3 = stateTFAguardaVerificacaoSA.addAction(REABRIR_AVALIACAO_FINAL_AGUARDA_VERIFICACAO,
            "Reabrir avaliação final", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
        // From the final SA verification, it goes back to waiting for the final evaluation.
        actionTFReabrirAvaliacaoFinal3.addItemNewState(stateTFAAguardaAvaliacaoFinal);
        actionTFReabrirAvaliacaoFinal3.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, alunoFormacaoAvancadaProfile);

        StateActionDefinition actionTFDocumentacaoValidaBiblioteca = stateTFAguardaVerificacaoBiblioteca.addAction(DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B, "Documentação válida",
            false).bindToProfiles(bibliotecaFormacaoAvancadaProfile);
        // The library approval is gated by isAvaliacaoTFServicoBibliotecaAtivo as a conditional
        // execution rule. Approval emails staff and moves to the final SA verification.
        actionTFDocumentacaoValidaBiblioteca.addConditionalExecutionRule("NETPA.CSEPostGrad.isAvaliacaoTFServicoBibliotecaAtivo");
        actionTFDocumentacaoValidaBiblioteca.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFDocumentacaoValidaBiblioteca.addItemNewState(stateTFAguardaVerificacaoSA);

        // Finalization is gated by canFinalizarPedido. No bindToProfiles call is made on it.
        StateActionDefinition actionTFFinalizarSA = stateTFAguardaVerificacaoSA.addAction(FINALIZAR, "Finalizar", null, "NETPA.CSEPostGrad.canFinalizarPedido", false, false);
        actionTFFinalizarSA.addItemNewState(stateTFFinalizado);

        // Automatic action with a null condition and no state change. On entering "finalizado" it
        // runs avaliarInscricao and emails the student, external supervisor and director.
        StateActionDefinition autoActionTFFinalizar = stateTFFinalizado.addAutoAction(PROCESSO_FINALIZACAO, "Processo de finalização", null);
        autoActionTFFinalizar.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
        autoActionTFFinalizar.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, orientadorExternoProfile,
            diretorCursoProfile);

        // Gated by canReabrirPedido. It returns to the final SA verification and runs
        // avaliarInscricao again after the move.
        StateActionDefinition actionTFReabrirFinalizacao = stateTFFinalizado.addAction(REABRIR, "Reabrir", null, "NETPA.CSEPostGrad.canReabrirPedido", false, false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFReabrirFinalizacao.addItemNewState(stateTFAguardaVerificacaoSA);
        actionTFReabrirFinalizacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFReabrirFinalizacao.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");

        StateActionDefinition actionTFReabrirRejeitado = stateTFRejeitado.addAction(REABRIR_REJEITADO, "Reabrir", null, "NETPA.CSEPostGrad.canReabrirPedido", false, false)
            .bindToProfiles(funcionarioFormacaoAvancadaProfile);
        // Reopening a rejected work restarts from waiting for the presentation date and runs
        // avaliarInscricao again.
        actionTFReabrirRejeitado.addItemNewState(stateTFAguardaDataApresentacao);
        actionTFReabrirRejeitado.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
        actionTFReabrirRejeitado.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");

        workflow.addStateFinal("Prorrogado", "PRORROGADO", false);

        // The stage ID is set last, on the same definition object that was passed in and is now
        // returned.
        workflow.setStageID("PropostaFormacaoAvancada");

        return workflow;
    }

    /**
     * Fixed application identifier for this workflow.
     */
    public String getApplicationID() {
        return "postgrad";
    }

    /**
     * Name of the request parameter that carries the business ID given to getBusinessObject.
     */
    public String getBusinessIDParam() {
        return "mestradoID";
    }

    /**
     * Loads the Mestrados record by id, fetching the student's person and course through inner
     * joins and the related mestrados row through a left outer join. A record missing a student
     * person or course link is filtered out by the inner joins, while one without the related
     * mestrados row still loads.
     */
    public IBeanAttributes getBusinessObject(String businessID) throws DataSetException {
        Mestrados result = (Mestrados) Mestrados.getDataSetInstance().query()
            .equals("id", businessID)
            .addJoin(Mestrados.FK().alunos().individuo(), JoinType.NORMAL)
            .addJoin(Mestrados.FK().alunos().cursos(), JoinType.NORMAL)
            .addJoin(Mestrados.FK().mestrados(), JoinType.LEFT_OUTER_JOIN)
            .singleValue();
        
        return result;
    }

    /**
     * The keys put here are the names used as ${...} placeholders in defineWorkflow, so a rename
     * must be made on both sides. If the configuration or data lookup fails, the exception is
     * rethrown unchecked, so no map with missing entries is returned.
     */
    public CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance) {
        // Holds the values for ${reportTemplatePathPropostaSubmissao},
        // ${notificacaoPosGraduacaoTemplate} and
        // ${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate} used by the report and
        // email items in defineWorkflow.
        CaseInsensitiveHashMap<Object> params = new CaseInsensitiveHashMap<Object>();
        try {
            params.put("reportTemplatePathPropostaSubmissao", CSEPostGradConfiguration.getInstance().getTemplatePropostaPath());
            params.put("notificacaoPosGraduacaoTemplate", CSEPostGradConfiguration.getInstance().getNotificacaoPosGraduacaoPropostaTemplate());
            params.put("notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate",
                    CSEPostGradConfiguration.getInstance().getNotificacaoPosGraduacaoPropostaNotificarOrientadorTemplate());
            // The inherited step adds further student-notice variables to the same map, after the
            // template paths.
            publishDataAvisoAlunoContextVars(instance, params);
        } catch (ConfigurationException | DataSetException e) {
            throw new RuntimeException(e);
        }
        return params;
    }

    /**
     * Returns the same inherited businessVersion that getWorkflowStates uses to filter stored
     * states.
     */
    public Long getCurrentBusinessVersion() {
        return businessVersion;
    }

    public String getDescription() {
        return "Registo do título da tese, escolha do orientador e processo prova pública";
    }

    /**
     * Returns null, not an empty list, so callers must check for null.
     */
    public List<FlowDescriptor> getFlows() {
        return null;
    }

    @Override
    public String getName() {
        return "Mestrado - Proposta e Defesa tese";
    }

    /**
     * A fresh map on each call, keyed by simple class name. It lists the same twelve profile
     * classes that defineWorkflow registers with addUserProfile, so a profile added there should
     * also be added here.
     */
    public Map<String, AbstractProfileDefinition> getProfileDefinitions() {
        Map<String, AbstractProfileDefinition> result = new HashMap<String, AbstractProfileDefinition>();
        result.put(AlunoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new AlunoFormacaoAvancadaWorkflowProfile());
        result.put(OrientadorInternoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new OrientadorInternoFormacaoAvancadaWorkflowProfile());
        result.put(OrientadorExternoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new OrientadorExternoFormacaoAvancadaWorkflowProfile());
        result.put(DiretorCursoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new DiretorCursoFormacaoAvancadaWorkflowProfile());
        result.put(FuncionarioFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new FuncionarioFormacaoAvancadaWorkflowProfile());
        result.put(DocenteFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new DocenteFormacaoAvancadaWorkflowProfile());
        result.put(RegenteUCFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new RegenteUCFormacaoAvancadaWorkflowProfile());
        result.put(ElementoJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new ElementoJuriFormacaoAvancadaWorkflowProfile());
        result.put(AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile());
        result.put(AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile());
        result.put(MarcadorDataJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new MarcadorDataJuriFormacaoAvancadaWorkflowProfile());
        result.put(BibliotecaFormacaoAvancadaWorkflowProfile.class.getSimpleName(), new BibliotecaFormacaoAvancadaWorkflowProfile());

        return result;
    }

    /**
     * Returns null, not an empty list.
     */
    public List<RuleGroupDescriptor> getRulesGroups() {
        return null;
    }

}
