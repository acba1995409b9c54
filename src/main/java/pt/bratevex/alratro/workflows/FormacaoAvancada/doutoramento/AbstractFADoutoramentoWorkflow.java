/*
 * Describes how a doctoral process over a Mestrados record runs in the workflow engine, and
 * answers the engine's run-time queries for that process. defineDoutoramentoWorkflow fills a
 * caller-supplied WorkflowDefinition with profiles, states and actions. The proposal and
 * advisor-acceptance path is built on every call. The flags registoTese, withCAT and defesaTese
 * decide the entry transitions, whether the CAT work-plan branch and the final-work and jury
 * branch exist, and how they join. Guards and side effects are named rules evaluated elsewhere.
 * The ${...} placeholders in mails and reports are filled from getContextParameters, and
 * afterExecuteActions adds document generation after actions run. The string constants repeat
 * keywords that the definition writes as literals.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;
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
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.WorkflowManager;
import pt.bratevex.dif.workflow.actions.ActionContextParameters;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ActionListItemDefinition;
import pt.bratevex.dif.workflow.definition.ActionType;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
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
 * Abstract base workflow for the doctoral formation process. Builds the doctoral process
 * definition: its profiles, states, actions and the optional branches for the CAT and thesis
 * defence stages. Used for registering the thesis title and choosing the advisor. Its business
 * object is a Mestrados record whose id arrives in the "mestradoID" request parameter.
 */
public abstract class AbstractFADoutoramentoWorkflow extends AbstractWorkflow implements IWorkflowPresentation {

	/**
	 * Keys of the notification templates. Each value equals its constant name, which is also the
	 * key that getContextParameters fills and the text between ${ and } in the mail items of
	 * defineDoutoramentoWorkflow. The three spellings must therefore change together.
	 */
	private static final String notificacaoPosGraduacaoAlteracaoEstadoTemplate = "notificacaoPosGraduacaoAlteracaoEstadoTemplate";
	private static final String notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate = "notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate";
	private static final String notificacaoPosGraduacaoCATSubmetidaTemplate = "notificacaoPosGraduacaoCATSubmetidaTemplate";
	private static final String notificacaoPosGraduacaoDocumentacaoCATTemplate = "notificacaoPosGraduacaoDocumentacaoCATTemplate";

	/**
	 * Business version, reported as the current business version by getCurrentBusinessVersion.
	 */
	protected static final Long businessVersion = 248L;

	/**
	 * Keyword of the action on the awaiting-presentation-date state of the CAT branch that returns
	 * to CAT nomination. The definition writes the same text as a literal, so both spellings must
	 * stay identical.
	 */
	public static final String ALTERAR_CAT = "ALTERAR_CAT";

	/**
	 * Despite its name, this keyword is given to the approve-work-plan action created on the
	 * "Plano Trabalho | Avaliado" state, not to an action of the PA_AGUARDA_AVALIACAO state.
	 */
	public static final String PA_AGUARDA_AVALIACAO_ACTION_SUBMETER = "PA_AGUARDA_AVALIACAO_ACTION_SUBMETER";

	/**
	 * Keyword of the CAT publish-date action. It runs dataApresentacaoCATObrigatoriaPreenchida
	 * first, then passes through the published state and ends awaiting evaluation.
	 */
	public static final String PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER = "PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER";

	/**
	 * The value, not the constant name, is the keyword. It matches the submit action on the
	 * proposal-filling state, whose own keyword is PROPOSTA_EM_ELABORACAO.
	 */
	public static final String PROPOSTA_EM_PREENCHIMENTO_ACTION_SUBMETER = "PROPOSTA_EM_ELABORACAO_SUBMETER";

	public static final String ALTERAR_PROPOSTA_CAT = "ALTERAR_PROPOSTA_CAT";

	/**
	 * Keyword of the action that moves a proposal still being filled to the cancelled state. Staff
	 * bring it back with REPOR_PREENCHIMENTO_SA_CANCELADA.
	 */
	public static final String CANCELAR = "CANCELAR";

	/**
	 * Keyword of the auto action on the CAT-documentation-requested state. Its guard is the
	 * negation of propostaComDadosCandidaturaObrigatoriosOrientador, so it fires when that data is
	 * missing. It then returns the proposal to filling and resets the advisors' acceptance.
	 */
	public static final String DADOS_OBRIGATORIOS_SUBMETIDOS = "DADOS_OBRIGATORIOS_SUBMETIDOS";

	/**
	 * Keyword of the action on the CAT-documentation-requested state that checks the required CAT
	 * documentation and moves it to the loaded state.
	 */
	public static final String DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER = "DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER";

	/**
	 * Invalidation from the loaded CAT documentation. Its sibling DOCUMENTACAO_INVALIDA_NOVA_CAT
	 * does the same from the nomination state, and both return to the requested state.
	 */
	public static final String DOCUMENTACAO_INVALIDA_CAT = "DOCUMENTACAO_INVALIDA_CAT";

	public static final String DOCUMENTACAO_INVALIDA_COORDENADOR_CURSO = "DOCUMENTACAO_INVALIDA_COORDENADOR_CURSO";

	public static final String DOCUMENTACAO_INVALIDA_NOVA_CAT = "DOCUMENTACAO_INVALIDA_NOVA_CAT";

	/**
	 * Keywords of the auto actions on the coordinator-validation check of the final work. The
	 * "requires" action leads to coordinator validation and the "does not require" action leads
	 * directly to awaiting jury nomination.
	 */
	public static final String DOCUMENTACAO_NAO_REQUER_VALIDACAO_COORDENADOR_CURSO = "DOCUMENTACAO_NAO_REQUER_VALIDACAO_COORDENADOR_CURSO";

	public static final String DOCUMENTACAO_REQUER_VALIDACAO_COORDENADOR_CURSO = "DOCUMENTACAO_REQUER_VALIDACAO_COORDENADOR_CURSO";

	/**
	 * Keyword of the action that runs associarPerfisCAT and moves to CAT nomination. Staff or the
	 * internal advisor may run it.
	 */
	public static final String DOCUMENTACAO_VALIDA_CAT = "DOCUMENTACAO_VALIDA_CAT";

	public static final String DOCUMENTACAO_VALIDA_COORDENADOR_CURSO = "DOCUMENTACAO_VALIDA_COORDENADOR_CURSO";

	/**
	 * Auto action taken in the first-meeting evaluation check when
	 * verificaJuriComAvaliacaoIntermedia holds. It leads to individual jury evaluation instead of
	 * straight to final evaluation.
	 */
	public static final String JURI_COM_AVALIACAO_INTERMEDIA_1_REUNIAO = "JURI_COM_AVALIACAO_INTERMEDIA_1_REUNIAO";

	public static final String JURI_COM_AVALIACAO_INTERMEDIA_2_REUNIAO = "JURI_COM_AVALIACAO_INTERMEDIA_2_REUNIAO";

	/**
	 * Keyword of the committee submission action, which stores the committee with
	 * gravarDadosComissaoAcompanhamento before awaiting the presentation date.
	 */
	public static final String NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER = "NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER";

	/**
	 * Same value as STATE_PROPOSTA_SUBMETIDA below. Both name the routing state entered on
	 * submission, whose three auto actions choose the next step.
	 */
	public static final String PROPOSTA_SUBMETIDA = "PROPOSTA_SUBMETIDA";

	public static final String PROPOSTA_SUBMETIDA_COM_ORIENTADOR = "PROPOSTA_SUBMETIDA_COM_ORIENTADOR";

	/**
	 * Reopen keywords for the work plan, one per starting state: evaluated, approved, rejected.
	 * The first returns to awaiting evaluation, and the other two return to the evaluated state
	 * and re-run avaliarInscricao.
	 */
	public static final String REABRIR_AVALIACAO_PLANO_TRABALHO = "REABRIR_AVALIACAO_PLANO_TRABALHO";

	public static final String REABRIR_AVALIACAO_PLANO_TRABALHO_APROVADO = "REABRIR_AVALIACAO_PLANO_TRABALHO_APROVADO";

	public static final String REABRIR_AVALIACAO_PLANO_TRABALHO_REPROVADO = "REABRIR_AVALIACAO_PLANO_TRABALHO_REPROVADO";

	/**
	 * Keyword of the action that reopens a rejected final work to awaiting the presentation date.
	 * Its rule argument is canReabrirPedido.
	 */
	public static final String REABRIR_REJEITADO = "REABRIR_REJEITADO";

	/**
	 * The spelling REDEFENIR is part of the keyword and matches the literal of the first-meeting
	 * redefine-date action. Changing it in one place only would split the two.
	 */
	public static final String REDEFENIR_DATA_1_REUNIAO = "REDEFENIR_DATA_1_REUNIAO";

	public static final String REDEFENIR_DATA_2_REUNIAO = "REDEFENIR_DATA_2_REUNIAO";

	/**
	 * Redefine-date keywords for the states awaiting individual jury evaluation of each meeting.
	 * Both restart at that meeting's check state.
	 */
	public static final String REDEFENIR_DATA_AGUARDA_AVALIACAO_1_REUNIAO = "REDEFENIR_DATA_AGUARDA_AVALIACAO_1_REUNIAO";

	public static final String REDEFENIR_DATA_AGUARDA_AVALIACAO_2_REUNIAO = "REDEFENIR_DATA_AGUARDA_AVALIACAO_2_REUNIAO";

	/**
	 * Redefine-date keywords offered in awaiting final evaluation of a meeting when
	 * verificaJuriSemAvaliacaoIntermedia is the rule argument. Both go to awaiting the public
	 * presentation date.
	 */
	public static final String REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO = "REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO";

	public static final String REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO = "REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO";

	/**
	 * Keyword of the reject-work-plan action. It mirrors approval but lands in the non-final
	 * rejected state.
	 */
	public static final String REPROVAR_PLANO_TRABALHO = "REPROVAR_PLANO_TRABALHO";

	/**
	 * Rectification request keywords: from academic-services validation, and from the advisor
	 * verification of the evaluated final work. Both lead to the shared rectification state.
	 */
	public static final String SOLICITAR_RETIFICACAO_VALIDACAO_SA = "SOLICITAR_RETIFICACAO_VALIDACAO_SA";

	public static final String SOLICITAR_RETIFICACAO_VERIFICACAO_ORIENTADOR = "SOLICITAR_RETIFICACAO_VERIFICACAO_ORIENTADOR";

	/**
	 * The value lacks the CAT part of the name. It is the keyword of the "Documentação CAT |
	 * Solicitada" state created in the CAT branch.
	 */
	public static final String STATE_DOCUMENTACAO_CAT_SOLICITADA = "DOCUMENTACAO_SOLICITADA";

	/**
	 * Keyword of the CAT nomination state. From here the committee is submitted or the
	 * documentation declared invalid.
	 */
	public static final String STATE_NOMEACAO_CAT_EM_ELABORACAO = "NOMEACAO_CAT_EM_ELABORACAO";

	/**
	 * Keywords of the CAT branch states between committee submission and evaluation. Publishing
	 * the date leaves the date-awaiting state, and the CAT members evaluate in the
	 * evaluation-awaiting state.
	 */
	public static final String STATE_PA_AGUARDA_AVALIACAO = "PA_AGUARDA_AVALIACAO";

	public static final String STATE_PA_AGUARDA_DATA_APRESENTACAO = "PA_AGUARDA_DATA_APRESENTACAO";

	/**
	 * Cancelled proposals wait here until the staff reset returns them to filling.
	 */
	public static final String STATE_PROPOSTA_CANCELADA = "PROPOSTA_CANCELADA";

	/**
	 * Pass-through state of orientation rejection. It carries the justification as messageDetails
	 * before the proposal lands in filling.
	 */
	public static final String STATE_PROPOSTA_ORIENTACAO_REJEITADA = "PROPOSTA_ORIENTACAO_REJEITADA";

	public static final String STATE_PROPOSTA_SUBMETIDA = "PROPOSTA_SUBMETIDA";

	/**
	 * Entered by the SUBMETIDO_SEM_ORIENTADOR auto action. Staff or the director record an advisor
	 * here and resubmit.
	 */
	public static final String STATE_PROPOSTA_SUBMETIDA_SEM_ORIENTADOR = "PROPOSTA_SUBMETIDA_SEM_ORIENTADOR";

	/**
	 * Auto actions on the submitted state, each with its own rule. The routes are: with internal
	 * advisor, missing application data back to filling, and no internal advisor to the
	 * without-advisor state.
	 */
	public static final String SUBMETIDO_COM_ORIENTADOR = "SUBMETIDO_COM_ORIENTADOR";

	public static final String SUBMETIDO_SEM_DADOS_OBRIGATORIOS = "SUBMETIDO_SEM_DADOS_OBRIGATORIOS";

	public static final String SUBMETIDO_SEM_ORIENTADOR = "SUBMETIDO_SEM_ORIENTADOR";

	/**
	 * Final-work evaluation states for the public presentation: awaiting individual jury
	 * evaluation, awaiting final evaluation, awaiting the date, and evaluated.
	 */
	public static final String TF_AGUARDA_AVALIACAO = "TF_AGUARDA_AVALIACAO";

	public static final String TF_AGUARDA_AVALIACAO_FINAL = "TF_AGUARDA_AVALIACAO_FINAL";

	public static final String TF_AGUARDA_DATA_APRESENTACAO = "TF_AGUARDA_DATA_APRESENTACAO";

	public static final String TF_AVALIADO_FINAL = "TF_AVALIADO_FINAL";

	/**
	 * Auto actions on the advisor-validation check of the evaluated final work. They split on
	 * isAvaliacaoTFOrientadorAtivo and its negation.
	 */
	public static final String TF_EXISTE_VALIDACAO_ORIENTADOR = "TF_EXISTE_VALIDACAO_ORIENTADOR";

	/**
	 * Auto actions on the academic-services check. They split on isAvaliacaoTFSAAtivo and its
	 * negation, leading to validation or to library verification.
	 */
	public static final String TF_EXISTE_VALIDACAO_SA = "TF_EXISTE_VALIDACAO_SA";

	/**
	 * Keyword of the finished state. The branch adds it as an ordinary state, and staff can reopen
	 * from it.
	 */
	public static final String TF_FINALIZADO = "TF_FINALIZADO";

	/**
	 * Pass-through state of jury nomination, after gravarDadosJuri and before the first-meeting
	 * check.
	 */
	public static final String TF_JURI_NOMEADO = "TF_JURI_NOMEADO";

	public static final String TF_NAO_EXISTE_VALIDACAO_ORIENTADOR = "TF_NAO_EXISTE_VALIDACAO_ORIENTADOR";

	public static final String TF_NAO_EXISTE_VALIDACAO_SA = "TF_NAO_EXISTE_VALIDACAO_SA";

	/**
	 * Entry auto actions on the initial state, both guarded by validarProcesso. The plain one
	 * leads to filling when registoTese is set, and the CAT one leads to CAT documentation when
	 * withCAT is set.
	 */
	public static final String VALIDACAO_PROCESSO = "VALIDACAO_PROCESSO";

	public static final String VALIDACAO_PROCESSO_CAT = "VALIDACAO_PROCESSO_CAT";

	/**
	 * Value lacks CAT, like the requested-state keyword above. It names "Documentação CAT |
	 * Carregada".
	 */
	public static final String STATE_DOCUMENTACAO_CAT_CARREGADA = "DOCUMENTACAO_CARREGADA";

	/**
	 * Keyword of the proposal-filling state, spelled with ELABORACAO rather than PREENCHIMENTO.
	 * Cancel, amend, reject and reset actions lead back to this state.
	 */
	public static final String STATE_PROPOSTA_EM_PREENCHIMENTO = "PROPOSTA_EM_ELABORACAO";

	public static final String STATE_PROCESSO_INICIADO = "PROCESSO_INICIADO";

	/**
	 * Here the STATE_ prefix is part of the stored keyword itself, as it also is for the two
	 * proposal-evaluation keywords that follow.
	 */
	public static final String STATE_PROPOSTA_AVALIADA_SA = "STATE_PROPOSTA_AVALIADA_SA";

	public static final String STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO = "STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO";

	public static final String STATE_PROPOSTA_EM_AVALIACAO_SA = "STATE_PROPOSTA_EM_AVALIACAO_SA";

	/**
	 * Keyword of the acceptance state. It is final only for a title-and-advisor registration
	 * without CAT or defence.
	 */
	public static final String STATE_PROPOSTA_APROVADA_ORIENTADOR = "PROPOSTA_APROVADA_ORIENTADOR";

	/**
	 * The stored keyword is PROPOSTA_SOLICITAR_EMENDAS, the state that advisors' amendment
	 * requests pass through before the proposal returns to filling.
	 */
	public static final String STATE_PROPOSTA_EMENDAS_SOLICITADAS = "PROPOSTA_SOLICITAR_EMENDAS";

	/**
	 * Keyword of the evaluated work-plan state, where approval, rejection or reopening happens
	 * after all CAT members evaluate.
	 */
	public static final String STATE_PA_AVALIADO = "PA_AVALIADO";

	/**
	 * Keyword of the approved work-plan state, added as a final state in the CAT branch.
	 */
	public static final String STATE_PA_APROVADO = "PA_APROVADO";

	public static final String STATE_DOCUMENTACAO_TESE_SOLICITADA = "DOCUMENTACAO_TESE_SOLICITADA";

	/**
	 * Private, unlike its neighbours. The value is the keyword of the CAT branch state between
	 * publishing the presentation date and awaiting evaluation.
	 */
	private static final String STATE_PA_DATA_APRESENTACAO_PUBLICADA = "PA_DATA_APRESENTACAO_PUBLICADA";

	/**
	 * Keyword of the rejected work-plan state. Its only way out is reopening to the evaluated
	 * state.
	 */
	public static final String STATE_PA_REPROVADO = "PA_REPROVADO";

	/**
	 * Keyword of the action that changes the jury while the first-meeting date is awaited. It
	 * returns to jury nomination.
	 */
	public static final String ALTERAR_JURI_DATA_1_REUNIAO = "ALTERAR_JURI_DATA_1_REUNIAO";

	/**
	 * Value differs from the name. The jury nomination action is registered as
	 * NOMEACAO_JURI_ACTION_SUBMETER and runs gravarDadosJuri before moving on.
	 */
	public static final String ACTION_NOMEACAO_JURI = "NOMEACAO_JURI_ACTION_SUBMETER";

	/**
	 * Keyword of the public presentation publish action. The instance passes through the published
	 * state and then reaches the evaluation check.
	 */
	public static final String ACTION_PUBLICAR_DADOS_PROVA_PUBLICA = "PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER";

	/**
	 * First-meeting keywords: publish date, individual jury evaluation, final evaluation. The
	 * second-meeting set below follows the same pattern.
	 */
	public static final String ACTION_PUBLICAR_DADOS_1_REUNIAO = "ACTION_PUBLICAR_DADOS_1_REUNIAO";

	public static final String ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO = "ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO";

	public static final String ACTION_AVALIACAO_FINAL_1_REUNIAO = "ACTION_AVALIACAO_FINAL_1_REUNIAO";

	public static final String ACTION_PUBLICAR_DADOS_2_REUNIAO = "ACTION_PUBLICAR_DADOS_2_REUNIAO";

	public static final String ACTION_AVALIACAO_ELEMENTO_JURI_2_REUNIAO = "ACTION_AVALIACAO_ELEMENTO_JURI_2_REUNIAO";

	public static final String ACTION_AVALIACAO_FINAL_2_REUNIAO = "ACTION_AVALIACAO_FINAL_2_REUNIAO";

	/**
	 * Individual and final evaluation keywords of the public presentation. The first requires
	 * every intermediate evaluator to execute it.
	 */
	public static final String ACTION_AVALIACAO_ELEMENTO_JURI = "ACTION_AVALIACAO_ELEMENTO_JURI";

	public static final String ACTION_AVALIACAO_FINAL = "ACTION_AVALIACAO_FINAL";

	/**
	 * Auto actions taken when verificaJuriSemAvaliacaoIntermedia holds. They go straight to
	 * awaiting final evaluation of each meeting.
	 */
	public static final String JURI_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO = "JURI_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO";

	public static final String JURI_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO = "JURI_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO";

	/**
	 * The value drops the _JURI suffix of the name. It is the keyword of the state the instance
	 * passes through after all intermediate evaluators evaluate the presentation.
	 */
	public static final String TF_TRABALHO_AVALIADO_JURI = "TF_TRABALHO_AVALIADO";

	/**
	 * Unlike the other keywords, this one is the readable label with spaces. The CAT evaluation
	 * action uses the same string as keyword and label, so lookups must use it exactly.
	 */
	public static final String ACTION_AVALIACAO_ELEMENTO_CAT = "Avaliar Plano Trabalho";

	/**
	 * Final-work documentation states after delivery: awaiting library, advisor and
	 * academic-services validation, and loaded.
	 */
	public static final String TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA";

	public static final String TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR";

	public static final String TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA";

	public static final String TF_DOCUMENTACAO_TRABALHO_CARREGADA = "TF_DOCUMENTACAO_TRABALHO_CARREGADA";

	/**
	 * Keyword of the valid-documentation state. Its null-rule auto action links the jury profiles
	 * and moves to the coordinator-validation check.
	 */
	public static final String TF_DOCUMENTACAO_VALIDA = "TF_DOCUMENTACAO_VALIDA";

	public static final String TF_AGUARDA_VERIFICACAO_ORIENTADOR = "TF_AGUARDA_VERIFICACAO_ORIENTADOR";

	/**
	 * States of the delivery request: awaiting authorisation, authorised and refused. The latter
	 * two are passed through on the way to delivery or back.
	 */
	public static final String TF_AGUARDA_AUTORIZACAO_ENTREGA = "TF_AGUARDA_AUTORIZACAO_ENTREGA";

	public static final String TF_ENTREGA_AUTORIZADA = "TF_ENTREGA_AUTORIZADA";

	public static final String TF_ENTREGA_RECUSADA = "TF_ENTREGA_RECUSADA";

	/**
	 * Delivery state whose submission skips advisor validation. It is entered after an
	 * invalidation that did not require the advisor.
	 */
	public static final String TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR = "TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR";

	/**
	 * Pass-through state of every final-work documentation invalidation before the routing or
	 * delivery state.
	 */
	public static final String TF_DOCUMENTACAO_INVALIDA = "TF_DOCUMENTACAO_INVALIDA";

	/**
	 * Keywords of the actions that accept the evaluated final work at the advisor and at academic
	 * services.
	 */
	public static final String TF_DOCUMENTACAO_VALIDA_ORIENTADOR = "TF_DOCUMENTACAO_VALIDA_ORIENTADOR";

	public static final String TF_DOCUMENTACAO_VALIDA_SA = "TF_DOCUMENTACAO_VALIDA_SA";

	/**
	 * Pass-through state of the public presentation publication.
	 */
	public static final String TF_DATA_APRESENTACAO_PUBLICADA = "TF_DATA_APRESENTACAO_PUBLICADA";

	/**
	 * Redefine-date keywords offered in awaiting the presentation date. The first-meeting one goes
	 * back to the second-meeting wait, and the 1_REUNIAO_APOS_2 variant goes to the first-meeting
	 * check.
	 */
	public static final String REDEFENIR_DATA_1_REUNIAO_APOS_DISPENSA = "REDEFENIR_DATA_1_REUNIAO_APOS_DISPENSA";

	public static final String REDEFENIR_DATA_2_REUNIAO_APOS_DISPENSA = "REDEFENIR_DATA_2_REUNIAO_APOS_DISPENSA";

	/**
	 * Staff action dispensing the whole second meeting. It jumps to awaiting the presentation
	 * date.
	 */
	public static final String DISPENSAR_2_REUNIAO = "DISPENSAR_2_REUNIAO";

	public static final String REDEFENIR_DATA_1_REUNIAO_APOS_2_DISPENSA = "REDEFENIR_DATA_1_REUNIAO_APOS_2_DISPENSA";

	/**
	 * Jury dispensation actions. Every jury member must execute one before the matching
	 * dispensation check state is reached.
	 */
	public static final String ACTION_DISPENSAR_1_REUNIAO_ELEMENTO_JURI = "ACTION_DISPENSAR_1_REUNIAO_ELEMENTO_JURI";

	public static final String ACTION_DISPENSAR_2_REUNIAO_ELEMENTO_JURI = "ACTION_DISPENSAR_2_REUNIAO_ELEMENTO_JURI";

	/**
	 * Staff decisions on a requested dispensation. Invalidation returns to a different state for
	 * each meeting.
	 */
	public static final String ACTION_INVALIDAR_DISPENSA_1_REUNIAO = "ACTION_INVALIDAR_DISPENSA_1_REUNIAO";

	public static final String ACTION_INVALIDAR_DISPENSA_2_REUNIAO = "ACTION_INVALIDAR_DISPENSA_2_REUNIAO";

	public static final String ACTION_VALIDAR_DISPENSA_1_REUNIAO = "ACTION_VALIDAR_DISPENSA_1_REUNIAO";

	public static final String ACTION_VALIDAR_DISPENSA_2_REUNIAO = "ACTION_VALIDAR_DISPENSA_2_REUNIAO";

	/**
	 * State entered once all jury members submit a first-meeting dispensation justification. Staff
	 * validate or invalidate there.
	 */
	public static final String TF_VERIFICACAO_DISPENSA_1_REUNIAO = "TF_VERIFICACAO_DISPENSA_1_REUNIAO";

	public static final String TF_VERIFICACAO_DISPENSA_2_REUNIAO = "TF_VERIFICACAO_DISPENSA_2_REUNIAO";

	/**
	 * Check states entered after nomination, date changes and corrections. Their auto actions use
	 * is1ReuniaoAtiva / is2ReuniaoAtiva and the negations.
	 */
	public static final String TF_VERIFICA_MARCACAO_1_REUNIAO = "TF_VERIFICA_MARCACAO_1_REUNIAO";

	public static final String TF_VERIFICA_MARCACAO_2_REUNIAO = "TF_VERIFICA_MARCACAO_2_REUNIAO";

	/**
	 * Auto action keywords of the meeting checks. The ATIVA and NAO_ATIVA pair of each meeting use
	 * a rule and its negation, so exactly one applies.
	 */
	public static final String ACTION_VERIFICA_1_REUNIAO_ATIVA = "ACTION_VERIFICA_1_REUNIAO_ATIVA";

	public static final String ACTION_VERIFICA_2_REUNIAO_ATIVA = "ACTION_VERIFICA_2_REUNIAO_ATIVA";

	public static final String ACTION_VERIFICA_1_REUNIAO_NAO_ATIVA = "ACTION_VERIFICA_1_REUNIAO_NAO_ATIVA";

	public static final String ACTION_VERIFICA_2_REUNIAO_NAO_ATIVA = "ACTION_VERIFICA_2_REUNIAO_NAO_ATIVA";

	/**
	 * Dispensation and evaluation check keywords of the second meeting. Each pair also uses a rule
	 * and its negation.
	 */
	public static final String ACTION_VERIFICA_DISPENSA_2_REUNIAO_ATIVA = "ACTION_VERIFICA_DISPENSA_2_REUNIAO_ATIVA";

	public static final String ACTION_VERIFICA_DISPENSA_2_REUNIAO_NAO_ATIVA = "ACTION_VERIFICA_DISPENSA_2_REUNIAO_NAO_ATIVA";

	public static final String ACTION_VERIFICA_AVALIACAO_2_REUNIAO_ATIVA = "ACTION_VERIFICA_AVALIACAO_2_REUNIAO_ATIVA";

	public static final String ACTION_VERIFICA_AVALIACAO_2_REUNIAO_NAO_ATIVA = "ACTION_VERIFICA_AVALIACAO_2_REUNIAO_NAO_ATIVA";

	/**
	 * Keyword of the state awaiting the student's delivery. Submission from it goes through
	 * advisor validation.
	 */
	public static final String TF_AGUARDA_ENTREGA_TRABALHO = "TF_AGUARDA_ENTREGA_TRABALHO";

	/**
	 * Redefines the CAT presentation date from awaiting evaluation, returning to awaiting the
	 * date.
	 */
	public static final String REDEFINIR_DATA_APRES_AVALIACAO = "REDEFINIR_DATA_APRES_AVALIACAO";

	/**
	 * Staff reset from the submitted state back to filling, without rule or mail.
	 */
	public static final String REPOR_EM_PREENCHIMENTO_SUBMETIDA = "REPOR_EM_PREENCHIMENTO_SUBMETIDA";

	/**
	 * Literal stage id PropostaFormacaoAvancada, distinct from the stage id ProcessoDoutoramento
	 * that defineDoutoramentoWorkflow sets.
	 */
	public static final String PROPOSTA_FORMACAO_AVACANDA_STAGE_ID = "PropostaFormacaoAvancada";

	/**
	 * Keyword of the final state "Prorrogado" added whatever the flags.
	 */
	public static final String STATE_PRORROGADO = "PRORROGADO";

	/**
	 * Reopen keywords for awaiting final evaluation of each meeting. Both clear the evaluators'
	 * log and return to the evaluation check.
	 */
	public static final String REABRIR_JURI_AGUARDA_AVALIACAO_1_REUNIAO = "REABRIR_JURI_AGUARDA_AVALIACAO_1_REUNIAO";

	public static final String REABRIR_JURI_AGUARDA_AVALIACAO_2_REUNIAO = "REABRIR_JURI_AGUARDA_AVALIACAO_2_REUNIAO";
	/**
	 * States awaiting a meeting date, entered only through the ATIVA auto action of the matching
	 * check.
	 */
	public static final String TF_AGUARDA_DATA_1_REUNIAO = "TF_AGUARDA_DATA_1_REUNIAO";
	public static final String TF_AGUARDA_DATA_2_REUNIAO = "TF_AGUARDA_DATA_2_REUNIAO";

	/**
	 * Coordinator validation of final-work documentation and the rectification state shared by
	 * advisor, academic services and library requests.
	 */
	public static final String TF_AGUARDA_VALIDACAO_COORDENADOR_CURSO = "TF_AGUARDA_VALIDACAO_COORDENADOR_CURSO";

	public static final String TF_AGUARDA_RETIFICACAO = "TF_AGUARDA_RETIFICACAO";

	/**
	 * Check states after final evaluation: advisor first, then academic services. Each has a rule
	 * and its negation as auto actions.
	 */
	public static final String TF_VERIFICA_VALIDACAO_ORIENTADOR = "TF_VERIFICA_VALIDACAO_ORIENTADOR";
	public static final String TF_VERIFICA_VALIDACAO_SA = "TF_VERIFICA_VALIDACAO_SA";
	public static final String TF_AGUARDA_VALIDACAO_SA = "TF_AGUARDA_VALIDACAO_SA";
	public static final String TF_AGUARDA_NOMEACAO_JURI = "TF_AGUARDA_NOMEACAO_JURI";
	/**
	 * Final verification states of academic services and library. Finalising and reopening the
	 * process happen from the academic-services one.
	 */
	public static final String TF_AGUARDA_VERIFICACAO_SA = "TF_AGUARDA_VERIFICACAO_SA";
	public static final String TF_AGUARDA_VERIFICACAO_BIBLIOTECA = "TF_AGUARDA_VERIFICACAO_BIBLIOTECA";
	/**
	 * State where auto actions choose, through
	 * isValidacaoDocumentacaoRequerValidacaoCoordenadorCurso and its negation, between coordinator
	 * validation and jury nomination.
	 */
	public static final String TF_AGUARDA_VERIFICACAO_VALIDACAO_COORDENADOR_CURSO = "TF_AGUARDA_VERIFICACAO_VALIDACAO_COORDENADOR_CURSO";

	/**
	 * Scans the state definitions that WorkflowManager holds for the business class and returns
	 * the record of the first whose keyword equals the given one, ignoring case. For example,
	 * "pa_aprovado" finds the PA_APROVADO state. Unlike getWorkflowStates, no business version
	 * filter is applied here.
	 */
	public static WorkflowState getWorkflowState(String wkBusinessClassId, String keyword)
		throws DataSetException, ConfigurationException, WorkflowException {

		// Stays null unless a keyword matches. That null is what callers get for an unknown
		// keyword or an empty state list.
		WorkflowState result = null;

		for (StateDefinition workflowState : WorkflowManager.getInstance().getWorkflowStates(wkBusinessClassId)) {

			// equalsIgnoreCase is called on the argument. A state with a null keyword just fails
			// to match, but a null argument throws NullPointerException once the loop reaches any
			// state.
			if (keyword.equalsIgnoreCase(workflowState.getStateRecord().getKeyword())) {
				result = workflowState.getStateRecord();
				// Stops at the first match, so if two keywords differed only in case, the earlier
				// state in the list wins.
				break;
			}

		}

		return result;
	}

	/**
	 * Reads the state rows directly from the WorkflowState data set instead of WorkflowManager. It
	 * keeps only those whose workflow has the given business class id and this class's business
	 * version, compared as text ("248").
	 */
	public static List<WorkflowState> getWorkflowStates(String id)
		throws DataSetException {
		// Both equals filters apply together, so states belonging to other business versions of
		// the same class are left out of the list.
		return WorkflowState
			.getDataSetInstance()
			.query()
			.equals(WorkflowState.FK().workflow().BUSINESSCLASSID(), id)
			.equals(WorkflowState.FK().workflow().BUSINESSVERSION(), businessVersion.toString()).asList();
	}

	/**
	 * Extends the base post-action handling with automatic document generation for the instance,
	 * using the same parameter map the executed actions received.
	 */
	@Override
	public void afterExecuteActions(WorkflowAPIInstance instance,
		WorkflowExecutionContext context, Map<String, Object> params) {

		// The base handling runs first, so document generation sees the instance as the base class
		// leaves it.
		super.afterExecuteActions(instance, context, params);

		try {
			// Every Throwable, Errors included, is caught and rethrown as RuntimeException with
			// the original as cause, since this override declares no checked exceptions.
			CSEPostGradRules.getInstance().geracaoAutomaticaDocumentos(instance, params);

		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Defines the doctoral workflow on the given workflow definition
	 * @param workflow - Definição do workflow a preencher
	 * @param registoTese - Indica existência de registo de tese
	 * @param withCAT - Indica fase CAT
	 * @param defesaTese - Indica fase defesa tese
	 */
	public WorkflowDefinition defineDoutoramentoWorkflow(WorkflowDefinition workflow, boolean registoTese, boolean withCAT, boolean defesaTese)
			throws WorkflowException {
		
		// User Profiles
		ProfileDefinition			alunoFormacaoAvancadaProfile													= addUserProfile(AlunoFormacaoAvancadaWorkflowProfile.class, workflow);
		// Each addUserProfile registers a profile on the definition and returns the handle that
		// bindToProfiles, bindToProfile and addTargetProfiles take further down. Twelve profiles
		// are registered on every call, whatever the flags, so any branch may bind to them.
		// getProfileDefinitions lists fifteen.
		ProfileDefinition			orientadorInternoProfile														= addUserProfile(OrientadorInternoFormacaoAvancadaWorkflowProfile.class, workflow);
		ProfileDefinition			orientadorExternoProfile														= addUserProfile(OrientadorExternoFormacaoAvancadaWorkflowProfile.class, workflow);
		ProfileDefinition			diretorCursoProfile																= addUserProfile(DiretorCursoFormacaoAvancadaWorkflowProfile.class, workflow);
		ProfileDefinition			funcionarioFormacaoAvancadaProfile												= addUserProfile(FuncionarioFormacaoAvancadaWorkflowProfile.class, workflow);
		// Jury members are mailed on nomination and date changes. Every member of this profile
		// must submit a justification before a meeting dispensation is checked.
		ProfileDefinition			juriFormacaoAvancadaProfile														= addUserProfile(ElementoJuriFormacaoAvancadaWorkflowProfile.class, workflow);
		ProfileDefinition			elementoCATProfile																= addUserProfile(ElementoCATFormacaoAvancadaWorkflowProfile.class, workflow);
		ProfileDefinition			avaliadorFinalCATProfile														= addUserProfile(AvaliadorFinalCATFormacaoAvancadaWorkflowProfile.class, workflow);
		// Bound with ExecuteOnlyWhenAllUsersOfProfileExecutedAction to each individual jury
		// evaluation action of both meetings and the public presentation.
		ProfileDefinition			avaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile	= addUserProfile(AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile.class, workflow);
		ProfileDefinition			avaliadorFinalJuriFormacaoAvancadaProfile								= addUserProfile(AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile.class, workflow);
		// Date markers can publish or redefine the CAT date, the public presentation date, and the
		// jury-evaluation meeting dates, alongside staff and director.
		ProfileDefinition			marcadorDataJuriFormacaoAvancadaWorkflowProfile					= addUserProfile(MarcadorDataJuriFormacaoAvancadaWorkflowProfile.class, workflow);
		// Library staff validate delivered documentation, confirm final verification, and can
		// invalidate or request rectification.
		ProfileDefinition			bibliotecaFormacaoAvancadaProfile												= addUserProfile(BibliotecaFormacaoAvancadaWorkflowProfile.class, workflow);

		// States
		StateDefinition					stateInicial																						= workflow.addStateInitial("Processo Formação Avançada iniciado", 						"PROCESSO_INICIADO");
		// The filling state is the return point for cancel resets, amendments, rejections and
		// manual resets. It must exist before the actions that target it.
		StateDefinition					statePropostaEmPreenchimento														= workflow.addState("Proposta | Em preenchimento", 														"PROPOSTA_EM_ELABORACAO");		
		// Created before the flag checks because both the CAT branch (approval items) and the
		// defence branch (the move to delivery authorisation) append items to the approve action
		// below. Without withCAT, this method gives that action no items.
		StateDefinition					planoTrabAguardaAvaliado																= workflow.addState("Plano Trabalho | Avaliado", 															"PA_AVALIADO");
		// Staff and the final CAT evaluator can run it. Its items, including the rule checks and
		// mails, are added later in the CAT block.
		StateActionDefinition		actionAprovarPlanoTrabalho															= planoTrabAguardaAvaliado.addAction("PA_AGUARDA_AVALIACAO_ACTION_SUBMETER","Aprovar Plano Trabalho", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalCATProfile);
		
		// Attaches the ALERTA_EM_PREENCHIMENTO alert for students to the filling state through the
		// shared helper of the base formation workflow.
		AbstractFormacaoAvancadaWorkflow.addAlertaToStateDefinition("ALERTA_EM_PREENCHIMENTO", statePropostaEmPreenchimento, alunoFormacaoAvancadaProfile);

		if(registoTese) {
			// With registoTese, the initial state moves on its own to filling once validarProcesso
			// holds, attaching a document to that transition and mailing the student. With withCAT
			// as well, VALIDACAO_PROCESSO_CAT on the same state uses the same rule but targets CAT
			// documentation.
			StateActionDefinition		actionValidarProcesso        										= stateInicial.addAutoAction("VALIDACAO_PROCESSO", "Validação do processo", "NETPA.CSEPostGrad.validarProcesso");
			actionValidarProcesso.addItemNewState(statePropostaEmPreenchimento).attachDocument();
			// The template placeholder is one of the keys that getContextParameters fills. The
			// mail goes only to the student profile.
			actionValidarProcesso.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
		}

		// States common to every variant: submission, academic-services validation, coordination
		// before and after the advisor, advisor evaluation, and side states for missing advisor,
		// rejected orientation, amendments and cancellation.
		StateDefinition					statePropostaSubmetida            															= workflow.addState("Proposta | Submetida", 																"PROPOSTA_SUBMETIDA");
		StateDefinition					statePropostaSubmetidaComOrientador               							= workflow.addState("Proposta | Submetida com Orientador", 								"PROPOSTA_SUBMETIDA_COM_ORIENTADOR");
		StateDefinition 				statePropostaAvaliacaoServicosAcademicos								= workflow.addState("Proposta | Em avaliação Serviços Académicos",           "STATE_PROPOSTA_EM_AVALIACAO_SA");
		StateDefinition 				statePropostaAvaliadaServicosAcademicos									= workflow.addState("Proposta | Avaliada Serviços Académicos",               "STATE_PROPOSTA_AVALIADA_SA");
		StateDefinition 				statePropostaAvaliacaoDiretorCurso											= workflow.addState("Proposta | Em avaliação Coordenação",                  "STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO");
		// A separate coordination state entered only after advisor acceptance. Its exits lead to
		// acceptance or CAT documentation, not back to advisor evaluation.
		StateDefinition					statePropostaAvaliacaoDiretorCursoAposOrientador				= workflow.addState("Proposta | Em avaliação Coordenação Após Orientador",  			  "STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO_APOS_ORIENTADOR");
		StateDefinition 				statePropostaAvaliacaoOrientador													= workflow.addState("Proposta | Em avaliação Orientador",                   "PROPOSTA_EM_AVALIACAO_ORIENTADOR");
		StateDefinition 				stateSemOrientador                  											= workflow.addState("Proposta | Submetida sem orientador",                  "PROPOSTA_SUBMETIDA_SEM_ORIENTADOR");
		StateDefinition 				stateOrientacaoRejeitada          												= workflow.addState("Proposta | Orientação Rejeitada",                      "PROPOSTA_ORIENTACAO_REJEITADA");
		StateDefinition 				stateEmendasSolicitadas           												= workflow.addState("Proposta | Emendas Solicitadas",            						  "PROPOSTA_SOLICITAR_EMENDAS");
		StateDefinition 				stateCancelar                     												= workflow.addState("Proposta | Cancelada",                           		  "PROPOSTA_CANCELADA");
		// Assigned below because whether acceptance ends the process depends on the flags.
		StateDefinition 				statePropostaAprovadaOrientador														= null;
		
		// Acceptance is final only when registoTese is true and both later stages are off. For
		// example, true/false/false gives a final state. With true/true/false it is an ordinary
		// state, and the validate action continues to CAT documentation.
		if(registoTese && (!withCAT && !defesaTese)) statePropostaAprovadaOrientador   = workflow.addStateFinal("Proposta | Orientação Aceite", "PROPOSTA_APROVADA_ORIENTADOR", true);
		else statePropostaAprovadaOrientador = workflow.addState("Proposta | Orientação Aceite", "PROPOSTA_APROVADA_ORIENTADOR");

		// Actions
		StateActionDefinition actionCancelar = statePropostaEmPreenchimento.addAction("CANCELAR", "Cancelar", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
			// Students and staff can cancel while filling. The instance then waits in the
			// cancelled state until staff reset it.
			actionCancelar.addItemNewState(stateCancelar);
	
		//PROCESSO DE PROPOSTA
		//Preencher proposta 
		StateActionDefinition actionSubmeterProposta = statePropostaEmPreenchimento.addAction("PROPOSTA_EM_ELABORACAO_SUBMETER", "Submeter Proposta", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);	
			// The two rules run before the state item, in this order: the advisor-required check,
			// then the required application data for the advisor.
			actionSubmeterProposta.addItemExecuteRule("NETPA.CSEPostGrad.verificacaoObrigatoriedadeOrientador");
			actionSubmeterProposta.addItemExecuteRule("NETPA.CSEPostGrad.propostaComDadosCandidaturaObrigatoriosOrientador");
			// Submission lands in PROPOSTA_SUBMETIDA, a routing state whose auto actions decide
			// the next step.
			actionSubmeterProposta.addItemNewState(statePropostaSubmetida);
			// The report template path is published by getContextParameters under
			// reportTemplatePathPropostaSubmissao, matching this placeholder.
			actionSubmeterProposta.addItemGenerateReport("${reportTemplatePathPropostaSubmissao}");
		
			//Auto transicao tem sem os dados necessarios para a candidatura do orientador
		StateActionDefinition actionSubmetidoSemDadosObrigatorios = statePropostaSubmetida.addAutoAction("SUBMETIDO_SEM_DADOS_OBRIGATORIOS", "Submetido Sem Dados Obrigatorios", "NETPA.CSEPostGrad.propostaSemDadosCandidaturaObrigatorios");
			actionSubmetidoSemDadosObrigatorios.addItemNewState(statePropostaEmPreenchimento);
		
			//Auto transicao tem sem orientador atribuido
		StateActionDefinition actionSubmetidoSemOrientador = statePropostaSubmetida.addAutoAction("SUBMETIDO_SEM_ORIENTADOR", "Submetido Sem Orientador", "NETPA.CSEPostGrad.propostaSemOrientadorInterno");
			actionSubmetidoSemOrientador.addItemNewState(stateSemOrientador);
		
			//Repor em preenchimento
		statePropostaSubmetida.addAction("REPOR_EM_PREENCHIMENTO_SUBMETIDA", "Repor em preenchimento", false).bindToProfiles(funcionarioFormacaoAvancadaProfile).addItemNewState(statePropostaEmPreenchimento);
		
			//Auto transicao tem orientador
		StateActionDefinition actionSubmetidoComOrientador = statePropostaSubmetida.addAutoAction("SUBMETIDO_COM_ORIENTADOR", "Submetido Com Orientador", "NETPA.CSEPostGrad.propostaComOrientadorInterno");
			// Entering the with-advisor state attaches a document to the transition.
			actionSubmetidoComOrientador.addItemNewState(statePropostaSubmetidaComOrientador).attachDocument();
		
			//Auto transicao proposta com validacao dos serviços Academicos 
			StateActionDefinition actionPropostaSubmetidaComValidacaSA = statePropostaSubmetidaComOrientador.addAutoAction("PROPOSTA_VALIDACAO_SA", "Proposta com validação Serviços Académicos", "NETPA.CSEPostGrad.propostaValidacaoServicosAcademicos");
				actionPropostaSubmetidaComValidacaSA.addItemNewState(statePropostaAvaliacaoServicosAcademicos);
				
				//Auto transicao proposta com validacao do diretor de curso
				StateActionDefinition actionPropostaSubmetidaComValidacaDiretorCurso = statePropostaSubmetidaComOrientador.addAutoAction("PROPOSTA_VALIDACAO_COORDENADOR_CURSO_SUBMETIDA", "Proposta com validação Coordenador Curso", "!NETPA.CSEPostGrad.propostaValidacaoServicosAcademicos && NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
					actionPropostaSubmetidaComValidacaDiretorCurso.addItemNewState(statePropostaAvaliacaoDiretorCurso);
					
					//Auto transicao proposta com validacao do orientador
					StateActionDefinition actionPropostaSubmetidaComValidacaOrientador = statePropostaSubmetidaComOrientador.addAutoAction("PROPOSTA_VALIDACAO_ORIENTADOR_SUBMETIDA", "Proposta com validação Orientador", "!NETPA.CSEPostGrad.propostaValidacaoServicosAcademicos && !NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
					actionPropostaSubmetidaComValidacaOrientador.addItemNewState(statePropostaAvaliacaoOrientador);

		//Auto transicao abaixo com os estados de que é necessário validacao dos ServicosAcademicos
		
			//Validar/SolicitarEmendas
			StateActionDefinition actionPropostaValidacaoSA = statePropostaAvaliacaoServicosAcademicos.addAction("VALIDAR_SA_SUBMETIDA", "Validar", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
				// Academic services either validate, moving to the evaluated state, or request
				// amendments (third argument true), which returns the proposal to filling.
				actionPropostaValidacaoSA.addItemNewState(statePropostaAvaliadaServicosAcademicos);
				StateActionDefinition actionPropostaSolicitarEmendasSA = statePropostaAvaliacaoServicosAcademicos.addAction("SOLICITAR_EMENDAS_SA_SUBMETIDA", "Solicitar Emendas", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
				actionPropostaSolicitarEmendasSA.addItemNewState(statePropostaEmPreenchimento);
		
			//Auto transicao para validação do diretor de curso
			StateActionDefinition actionPropostaAvaliadaSA = statePropostaAvaliadaServicosAcademicos.addAutoAction("PROPOSTA_VALIDACAO_COORDENADOR_CURSO_AVALIADA", "Proposta com validação Coordenador Curso", "NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
			actionPropostaAvaliadaSA.addItemNewState(statePropostaAvaliacaoDiretorCurso);
				
			//Auto transicao para avaliacao do orientador caso nao exista
			StateActionDefinition actionPropostaAvaliadaSA2 = statePropostaAvaliadaServicosAcademicos.addAutoAction("PROPOSTA_VALIDACAO_ORIENTADOR_AVALIADA", "Proposta com validação Orientador", "!NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
			actionPropostaAvaliadaSA2.addItemNewState(statePropostaAvaliacaoOrientador);
		
				
		
		//caso exista validacao
		
			//Validar/SolicitarEmendas

				StateActionDefinition actionPropostaValidacaoDiretorCurso = statePropostaAvaliacaoDiretorCurso.addAction("VALIDAR_SA_AVALIADA", "Validar", false).bindToProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile);
					// Coordinator validation moves to advisor evaluation and mails the
					// advisor-notice template, with the document attached, to internal and
					// external advisors.
					actionPropostaValidacaoDiretorCurso.addItemNewState(statePropostaAvaliacaoOrientador);
					actionPropostaValidacaoDiretorCurso.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate}").attachDocument().addTargetProfiles(orientadorInternoProfile, orientadorExternoProfile);
					StateActionDefinition actionPropostaSolicitarEmendasDiretorCurso = statePropostaAvaliacaoDiretorCurso.addAction("SOLICITAR_EMENDAS_SA_AVALIADA", "Solicitar Emendas", true).bindToProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile);
					actionPropostaSolicitarEmendasDiretorCurso.addItemNewState(statePropostaEmPreenchimento);
				
			//Auto transicao caso nao exista Validacao do coordenador de curso
			StateActionDefinition actionPropostaSubmetidaSemValidacaDiretorCurso = statePropostaAvaliacaoDiretorCurso.addAutoAction("PROPOSTA_SEM_VALIDACAO_COORDENADOR_CURSO_AVALIADA", "Proposta sem validação Coordenador Curso","!NETPA.CSEPostGrad.propostaValidacaoDiretorCurso");
				actionPropostaSubmetidaSemValidacaDiretorCurso.addItemNewState(statePropostaAvaliacaoOrientador);
				actionPropostaSubmetidaSemValidacaDiretorCurso.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate}").attachDocument().addTargetProfiles(orientadorInternoProfile, orientadorExternoProfile);
				
		
				//Aceitar/RejeitarOrientacao/SolicitarEmendas
				StateActionDefinition actionAceitarPropostaOrientador = statePropostaAvaliacaoOrientador.addAction("Aceitar Orientação", "Aceitar Orientação", false).bindToProfile(orientadorInternoProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction).bindToProfile(orientadorExternoProfile,ActionType.LogActionOnly);
					// gravarAceitacaoOrientadores stores the acceptance before the state item. The
					// external-user notification rule and the mail to student and director follow.
					actionAceitarPropostaOrientador.addItemExecuteRule("NETPA.CSEPostGrad.gravarAceitacaoOrientadores");
					actionAceitarPropostaOrientador.addItemNewState(statePropostaAvaliacaoDiretorCursoAposOrientador);
					actionAceitarPropostaOrientador.addItemExecuteRule("NETPA.CSEPostGrad.notificarCriacaoUtilizadorExterno");
					actionAceitarPropostaOrientador.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,diretorCursoProfile);
					// Staff variant of acceptance. The keyword has two spaces between its words,
					// so it differs from the advisors' action. It stores acceptance with
					// gravarAceitacaoOrientadoresFuncionario, and its state item comes last, after
					// the mail.
					StateActionDefinition actionAceitarPropostaFuncionario = statePropostaAvaliacaoOrientador.addAction("Aceitar  Orientação", "Aceitar  Orientação", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
					actionAceitarPropostaFuncionario.addItemExecuteRule("NETPA.CSEPostGrad.gravarAceitacaoOrientadoresFuncionario");
					actionAceitarPropostaFuncionario.addItemExecuteRule("NETPA.CSEPostGrad.notificarCriacaoUtilizadorExterno");
					actionAceitarPropostaFuncionario.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,diretorCursoProfile);
					actionAceitarPropostaFuncionario.addItemNewState(statePropostaAvaliacaoDiretorCursoAposOrientador);
					// From the without-advisor state, staff or the director record the advisor
					// with gravarDadosOrientador and resubmit, so the submission routing runs
					// again.
					StateActionDefinition actionSubmeterOrientador = stateSemOrientador.addAction("SUBMETER_PROPOSTA_ORIENTADOR", "Submeter Proposta", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
					actionSubmeterOrientador.addItemExecuteRule("NETPA.CSEPostGrad.gravarDadosOrientador");
					actionSubmeterOrientador.addItemNewState(statePropostaSubmetida);
					// The amendment request passes through the amendments state, mails the student
					// and lands in filling. It then clears the acceptance log and the stored
					// acceptances, so a resubmission needs fresh acceptance.
					StateActionDefinition actionPropostaSolicitarEmendas = statePropostaAvaliacaoOrientador.addAction("SOLICITAR_EMENDAS_ORIENTADOR_AVALIACAO", "Solicitar Emendas", true).bindToProfiles(orientadorInternoProfile, orientadorExternoProfile);
					actionPropostaSolicitarEmendas.addItemNewState(stateEmendasSolicitadas);
					actionPropostaSolicitarEmendas.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
					actionPropostaSolicitarEmendas.addItemNewState(statePropostaEmPreenchimento);
					actionPropostaSolicitarEmendas.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
					actionPropostaSolicitarEmendas.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
					// Staff resets from the without-advisor and advisor-evaluation states end like
					// amendments: back to filling, acceptance log cleared, and
					// limpaAceitacaoOrientadores run.
					StateActionDefinition actionReporSemOrientador = stateSemOrientador.addAction("REPOR_PREENCHIMENTO_SEM_ORIENTADOR", "Repor em preenchimento", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
					actionReporSemOrientador.addItemNewState(statePropostaEmPreenchimento);
					actionReporSemOrientador.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
					actionReporSemOrientador.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
					StateActionDefinition actionReporAvaliacaoOrientador = statePropostaAvaliacaoOrientador.addAction("REPOR_PREENCHIMENTO_ORIENTADOR_AVALIACAO", "Repor em preenchimento", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
					actionReporAvaliacaoOrientador.addItemNewState(statePropostaEmPreenchimento);
					actionReporAvaliacaoOrientador.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
					actionReporAvaliacaoOrientador.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
				// Rejection passes through the rejected state carrying the action justification as
				// messageDetails, mails the student, and returns to filling. It clears the
				// acceptance log and stored acceptances, then removes the advisor with
				// removeOrientadorAposRejeicao.
				StateActionDefinition actionRejeitarOrientacao = statePropostaAvaliacaoOrientador.addAction("REJEITAR_ORIENTACAO_AVALIACAO", "Rejeitar Orientação", true).bindToProfiles(orientadorInternoProfile, orientadorExternoProfile);
					actionRejeitarOrientacao.addItemNewState(stateOrientacaoRejeitada).addParameter("messageDetails", ActionContextParameters.ACTION_JUSTIFICATION.asSubstitutionVar());
					actionRejeitarOrientacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
					actionRejeitarOrientacao.addItemNewState(statePropostaEmPreenchimento);
					actionRejeitarOrientacao.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
					actionRejeitarOrientacao.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
					actionRejeitarOrientacao.addItemExecuteRule("NETPA.CSEPostGrad.removeOrientadorAposRejeicao");
		
					//Depois de rejeitado
					StateActionDefinition actionAlterarProposta = stateOrientacaoRejeitada.addAction("ALTERAR_PROPOSTA_REJEICAO", "Alterar Proposta", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
					actionAlterarProposta.addItemNewState(statePropostaEmPreenchimento);
					actionAlterarProposta.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
					actionAlterarProposta.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");

				

				
			//Validar após orientador
			StateActionDefinition actionPropostaValidacaoDiretorCursoAposOrientador = statePropostaAvaliacaoDiretorCursoAposOrientador.addAction("VALIDAR_D_AVALIADA", "Validar", false).bindToProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile);
					// After acceptance, coordinator validation mails the advisors and then moves
					// to the acceptance state. With withCAT a further state item to CAT
					// documentation is appended below. With only defesaTese set, another state
					// item to the initial state is appended.
					actionPropostaValidacaoDiretorCursoAposOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate}").attachDocument().addTargetProfiles(orientadorInternoProfile, orientadorExternoProfile);
					actionPropostaValidacaoDiretorCursoAposOrientador.addItemNewState(statePropostaAprovadaOrientador);
				// Amendments after acceptance clear the acceptance log and stored acceptances
				// before returning to filling, since this proposal had already been accepted.
				StateActionDefinition actionPropostaSolicitarEmendasDiretorCursoAposOrientador = statePropostaAvaliacaoDiretorCursoAposOrientador.addAction("SOLICITAR_EMENDAS_D_AVALIADA", "Solicitar Emendas", true).bindToProfiles(diretorCursoProfile, funcionarioFormacaoAvancadaProfile);
					actionPropostaSolicitarEmendasDiretorCursoAposOrientador.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
					actionPropostaSolicitarEmendasDiretorCursoAposOrientador.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
					actionPropostaSolicitarEmendasDiretorCursoAposOrientador.addItemNewState(statePropostaEmPreenchimento);
					// When propostaValidacaoDiretorCursoAposOrientador is false, the coordinator
					// step is skipped automatically. Its state item is added after the flag check
					// because the target depends on the variant.
					StateActionDefinition actionPropostaSubmetidaSemValidacaDiretorCursoAposOrientador = statePropostaAvaliacaoDiretorCursoAposOrientador.addAutoAction("PROPOSTA_SEM_VALIDACAO_COORDENADOR_CURSO_APOS_ORIENTADOR", "Proposta sem validação Coordenador Curso","!NETPA.CSEPostGrad.propostaValidacaoDiretorCursoAposOrientador");
					actionPropostaSubmetidaSemValidacaDiretorCursoAposOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate}").attachDocument().addTargetProfiles(orientadorInternoProfile, orientadorExternoProfile);
			
			// Without CAT the skip leads to the acceptance state. With CAT the CAT block sends it
			// to CAT documentation instead, so this auto action never receives both targets.
			if(! withCAT) actionPropostaSubmetidaSemValidacaDiretorCursoAposOrientador.addItemNewState(statePropostaAprovadaOrientador);
				
				// Staff reset of the amendments state back to filling. As with the other returns,
				// the acceptance log and stored acceptances are cleared.
				StateActionDefinition actionReporEmendasSolicidadas = stateEmendasSolicitadas.addAction("REPOR_PREENCHIMENTO_SA_EMENDAS", "Repor em preenchimento", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
				actionReporEmendasSolicidadas.addItemNewState(statePropostaEmPreenchimento);
				actionReporEmendasSolicidadas.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
				actionReporEmendasSolicidadas.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
				// Cancelled proposals are reopened by staff through this reset, which also clears
				// acceptance.
				StateActionDefinition actionReporCancelar = stateCancelar.addAction("REPOR_PREENCHIMENTO_SA_CANCELADA", "Repor em preenchimento", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
				actionReporCancelar.addItemNewState(statePropostaEmPreenchimento);
				actionReporCancelar.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
				actionReporCancelar.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
		
				
				
		// PROCESSO DE CAT
		if(withCAT) {
					
					// The academic-services address is read once for the CAT branch and passed as
					// the extra recipient of the documentation and evaluation mails. A
					// ConfigurationException is printed and leaves it null, and the definition is
					// still built.
					String emailSA = null;
					try {
						emailSA=CSEPostGradConfiguration.getInstance().getEmailServicosAcademicos();
					} catch (ConfigurationException e1) {
						e1.printStackTrace();
					}
				
				// States
				StateDefinition 	docCATSolicitada        					= workflow.addState("Documentação CAT | Solicitada",        "DOCUMENTACAO_SOLICITADA");
				// Same alert helper as the filling state, attaching ALERTA_DOC_CAT_SOLICITADA for
				// students to the requested-documentation state.
				AbstractFormacaoAvancadaWorkflow.addAlertaToStateDefinition("ALERTA_DOC_CAT_SOLICITADA",docCATSolicitada, alunoFormacaoAvancadaProfile);
				StateDefinition 	docCATCaregada         					= workflow.addState("Documentação CAT | Carregada",         "DOCUMENTACAO_CARREGADA");
				StateDefinition 	nomCATEmElaboracao        				= workflow.addState("Nomeação CAT | Em elaboração",         "NOMEACAO_CAT_EM_ELABORACAO");	
				StateDefinition 	planoTrabAguardaDataApresentacao	= workflow.addState("Plano Trabalho | Aguarda data apresentação ", "PA_AGUARDA_DATA_APRESENTACAO");
				StateDefinition 	planoTrabDataApresentacaoPublicada	= workflow.addState("Plano Trabalho | Data apresentação publicada", "PA_DATA_APRESENTACAO_PUBLICADA");
				StateDefinition 	planoTrabAguardaAvaliacao          	= workflow.addState("Plano Trabalho | Aguarda avaliação", "PA_AGUARDA_AVALIACAO");
				StateDefinition 	planoTrabAprovado                 	= workflow.addStateFinal("Plano Trabalho | Aprovado", "PA_APROVADO", true);
			    StateDefinition 	planoTrabReprovado                = workflow.addState("Plano Trabalho | Reprovado", "PA_REPROVADO");
	
				// Actions
				StateActionDefinition actionValidarProcesso        											= stateInicial.addAutoAction("VALIDACAO_PROCESSO_CAT", "Validação do processo", "NETPA.CSEPostGrad.validarProcesso");
				actionValidarProcesso.addItemNewState(docCATSolicitada).attachDocument();
				actionValidarProcesso.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
				
				// Both exits of post-acceptance coordination gain CAT documentation as a further
				// state item. The manual validation already lists the acceptance state before it.
				actionPropostaSubmetidaSemValidacaDiretorCursoAposOrientador.addItemNewState(docCATSolicitada);
				actionPropostaValidacaoDiretorCursoAposOrientador.addItemNewState(docCATSolicitada);
				
				//Alterar proposta
				StateActionDefinition actionAlterarPropostaCAT = docCATSolicitada.addAction("ALTERAR_PROPOSTA_CAT", "Alterar Proposta", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
				// Students or staff may withdraw to filling while documentation is requested. The
				// advisors' acceptance is reset, as in the other returns.
				actionAlterarPropostaCAT.addItemNewState(statePropostaEmPreenchimento);
				actionAlterarPropostaCAT.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
				actionAlterarPropostaCAT.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
				
				//Verificar se existe  dados obrigatorios
				StateActionDefinition actionPropostaComDadosCandidaturaObrigatoriosOrientador = docCATSolicitada.addAutoAction("DADOS_OBRIGATORIOS_SUBMETIDOS", "Dados obrigatórios submetidos","!NETPA.CSEPostGrad.propostaComDadosCandidaturaObrigatoriosOrientador");
					// Guarded by the negated data rule, this auto action fires when the required
					// data is missing and unwinds acceptance like a manual return.
					actionPropostaComDadosCandidaturaObrigatoriosOrientador.addItemNewState(statePropostaEmPreenchimento);
					actionPropostaComDadosCandidaturaObrigatoriosOrientador.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
					actionPropostaComDadosCandidaturaObrigatoriosOrientador.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
					
		
				// Submeter Documentacao no estado documentação solicitada			
				StateActionDefinition actionSubmeterDocumentacao = docCATSolicitada.addAction("DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER","Submeter Documentacao", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, alunoFormacaoAvancadaProfile);
					// documentacaoCATObrigatoriaPreenchida runs before the move to the loaded
					// state. The mail goes to the internal advisor and to the academic-services
					// address read above.
					actionSubmeterDocumentacao.addItemExecuteRule("NETPA.CSEPostGrad.documentacaoCATObrigatoriaPreenchida");
					actionSubmeterDocumentacao.addItemNewState(docCATCaregada);
					actionSubmeterDocumentacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoDocumentacaoCATTemplate}",emailSA).addTargetProfiles(orientadorInternoProfile);
					
					// Documentação válida
					StateActionDefinition actionDocumentacaoValida = docCATCaregada.addAction("DOCUMENTACAO_VALIDA_CAT", "Documentação Válida", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
						// associarPerfisCAT links the CAT profiles before nomination, so the CAT
						// members can later be mailed and bound to the evaluation action.
						actionDocumentacaoValida.addItemExecuteRule("NETPA.CSEPostGrad.associarPerfisCAT");
						actionDocumentacaoValida.addItemNewState(nomCATEmElaboracao); 
			
				// Documentação Inválida
				StateActionDefinition actionDocumentacaoInvalida = docCATCaregada.addAction("DOCUMENTACAO_INVALIDA_CAT", "Documentação Inválida", true).bindToProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
						// Invalid documentation, from the loaded state or later from nomination,
						// returns to the requested state, where the student submits again.
						actionDocumentacaoInvalida.addItemNewState(docCATSolicitada);
			
				StateActionDefinition actionDocumentacaoInvalida2 = nomCATEmElaboracao.addAction("DOCUMENTACAO_INVALIDA_NOVA_CAT", "Documentação Inválida", true).bindToProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
						actionDocumentacaoInvalida2.addItemNewState(docCATSolicitada);
					
						
						
			
			
				// Actions - nomCATEmElaboracao
				StateActionDefinition actionSubmeterCAT = nomCATEmElaboracao.addAction("NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER","Submeter CAT", false).bindToProfiles(funcionarioFormacaoAvancadaProfile,diretorCursoProfile);
						// gravarDadosComissaoAcompanhamento stores the committee before the state
						// item. The director and CAT members are mailed afterwards.
						actionSubmeterCAT.addItemExecuteRule("NETPA.CSEPostGrad.gravarDadosComissaoAcompanhamento");
						actionSubmeterCAT.addItemNewState(planoTrabAguardaDataApresentacao);
						actionSubmeterCAT.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoCATSubmetidaTemplate}").addTargetProfiles(diretorCursoProfile,elementoCATProfile);
					
			
			//Aguarda data de apresentação
			
				StateActionDefinition actionAlterarCAT = planoTrabAguardaDataApresentacao.addAction("ALTERAR_CAT", "Alterar CAT", false).bindToProfiles(funcionarioFormacaoAvancadaProfile,diretorCursoProfile);
				// The committee can still be changed while the date is open, which reopens
				// nomination.
				actionAlterarCAT.addItemNewState(nomCATEmElaboracao);
						StateActionDefinition actionPublicarData = planoTrabAguardaDataApresentacao.addAction("PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER","Publicar data apresentação", false).bindToProfiles(funcionarioFormacaoAvancadaProfile,diretorCursoProfile, marcadorDataJuriFormacaoAvancadaWorkflowProfile );
							// The date-filled rule runs first. The instance then passes through
							// the published state, mails advisor, student and CAT members, and
							// ends awaiting evaluation.
							actionPublicarData.addItemExecuteRule("NETPA.CSEPostGrad.dataApresentacaoCATObrigatoriaPreenchida");
							actionPublicarData.addItemNewState(planoTrabDataApresentacaoPublicada);
							actionPublicarData.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(orientadorInternoProfile, alunoFormacaoAvancadaProfile,elementoCATProfile);
							actionPublicarData.addItemNewState(planoTrabAguardaAvaliacao);
			//Aguarda avaliação
						StateActionDefinition actionRedefinirDataApresentacao = planoTrabAguardaAvaliacao.addAction("REDEFINIR_DATA_APRES_AVALIACAO", "Redefinir data apresentação", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
						// Redefining the date from awaiting evaluation returns to awaiting the
						// date, so publication runs again.
						actionRedefinirDataApresentacao.addItemNewState(planoTrabAguardaDataApresentacao);
						
				// Every CAT member must evaluate before the move to the evaluated state.
				// clearActionExecutionLogOnReturnToAction resets their executions when the
				// instance comes back, for example after a reopen.
				StateActionDefinition actionAvaliacaoElementosCAT = planoTrabAguardaAvaliacao.addAction("Avaliar Plano Trabalho", "Avaliar Plano Trabalho", false).clearActionExecutionLogOnReturnToAction().bindToProfile(elementoCATProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);					
					actionAvaliacaoElementosCAT.addItemNewState(planoTrabAguardaAvaliado);
					
			//Aguarda Avaliado
					// Reabrir avaliação
				StateActionDefinition actionPlanoTrabReabrirReprovacao = planoTrabAguardaAvaliado.addAction("REABRIR_AVALIACAO_PLANO_TRABALHO", "Reabrir Avaliação Plano Trabalho", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalCATProfile);
					// Reopening from the evaluated state returns to awaiting evaluation. Its mail
					// names no target profiles.
					actionPlanoTrabReabrirReprovacao.addItemNewState(planoTrabAguardaAvaliacao);
					actionPlanoTrabReabrirReprovacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}");
					
					//Aprovar Plano de Trabalho
						actionAprovarPlanoTrabalho.addItemExecuteRule("NETPA.CSEPostGrad.avaliacaoCATObrigatoriaPreenchida");
						actionAprovarPlanoTrabalho.addItemNewState(planoTrabAprovado);
						actionAprovarPlanoTrabalho.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
						actionAprovarPlanoTrabalho.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate}",emailSA).attachDocument().addTargetProfiles(diretorCursoProfile, orientadorInternoProfile,alunoFormacaoAvancadaProfile,avaliadorFinalCATProfile);
					//Reprovar Plano de Trabalho
					StateActionDefinition actionReprovarPlanoTrabalho = planoTrabAguardaAvaliado.addAction("REPROVAR_PLANO_TRABALHO", "Reprovar Plano Trabalho", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalCATProfile);
						// Rejection mirrors approval step for step but lands in the non-final
						// rejected state.
						actionReprovarPlanoTrabalho.addItemExecuteRule("NETPA.CSEPostGrad.avaliacaoCATObrigatoriaPreenchida");
						actionReprovarPlanoTrabalho.addItemNewState(planoTrabReprovado);
						actionReprovarPlanoTrabalho.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
						actionReprovarPlanoTrabalho.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate}",emailSA).attachDocument().addTargetProfiles(diretorCursoProfile, orientadorInternoProfile,alunoFormacaoAvancadaProfile,avaliadorFinalCATProfile);
						
			//Aprovardo
						StateActionDefinition actionPlanoTrabReabrirAprovacao = planoTrabAprovado.addAction("REABRIR_AVALIACAO_PLANO_TRABALHO_APROVADO", "Reabrir Avaliação Plano Trabalho", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalCATProfile);
							// Reopening an approved or rejected plan returns to the evaluated
							// state, not to evaluation, and runs avaliarInscricao again.
							actionPlanoTrabReabrirAprovacao.addItemNewState(planoTrabAguardaAvaliado);
							actionPlanoTrabReabrirAprovacao.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
							actionPlanoTrabReabrirAprovacao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate}",emailSA).addTargetProfiles(diretorCursoProfile, orientadorInternoProfile,alunoFormacaoAvancadaProfile,avaliadorFinalCATProfile);				
			//Reprovado
						StateActionDefinition actionPlanoTrabReabrirAvaliacao = planoTrabReprovado.addAction("REABRIR_AVALIACAO_PLANO_TRABALHO_REPROVADO", "Reabrir Avaliação Plano Trabalho", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalCATProfile);
							actionPlanoTrabReabrirAvaliacao.addItemNewState(planoTrabAguardaAvaliado);
							actionPlanoTrabReabrirAvaliacao.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
							actionPlanoTrabReabrirAvaliacao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate}",emailSA).addTargetProfiles(diretorCursoProfile, orientadorInternoProfile,alunoFormacaoAvancadaProfile,avaliadorFinalCATProfile);			
			
		}
		
		//PROCESSO DEFESA DE TESE
					if (defesaTese){
						// Every final-work state is added with addState. This branch adds no final
						// state, and TF_FINALIZADO keeps a reopen action.
						StateDefinition		stateTFAguardaAutorizacaoEntrega											= workflow.addState("Trabalho Final | Aguarda autorização entrega","TF_AGUARDA_AUTORIZACAO_ENTREGA");
						StateDefinition		stateTFEntregaAutorizada													= workflow.addState("Trabalho Final | Entrega autorizada", "TF_ENTREGA_AUTORIZADA");
						StateDefinition		stateTFEntregaRecusada														= workflow.addState("Trabalho Final | Entrega recusada","TF_ENTREGA_RECUSADA");
						StateDefinition		stateTFAguardaEntregaTrabalho															= workflow.addState("Trabalho Final | Aguarda entrega trabalho","TF_AGUARDA_ENTREGA_TRABALHO");
						// Same label as the state above but with its own keyword. Submissions from
						// here skip advisor validation.
						StateDefinition		stateTFAguardaEntregaTrabalhoSemValidacaoOrientador												= workflow.addState("Trabalho Final | Aguarda entrega trabalho","TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR");
						// Routing state after a documentation invalidation. Its two auto actions
						// pick which awaiting-delivery state to return to.
						StateDefinition		stateTFVerificaInvalidacaoDocumentacao										= workflow.addState("Trabalho Final | Verifica invalidação de documentação","TF_VERIFICA_INVALIDACAO_DOCUMENTOS");
						StateDefinition		stateTFDocumentacaoTrabalhoCarregada															= workflow.addState("Trabalho Final | Documentação trabalho carregada","TF_DOCUMENTACAO_TRABALHO_CARREGADA");
						StateDefinition		stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador														= workflow.addState("Trabalho Final | Documentação trabalho aguarda validação Orientador","TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR");
						StateDefinition		stateTFDocumentacaoTrabalhoAguardaValidacaoSA																= workflow.addState("Trabalho Final | Documentação trabalho aguarda validação serviços académicos","TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA");
						StateDefinition		stateTFAguardaValidacaoBiblioteca															= workflow.addState("Trabalho Final | Documentação trabalho aguarda validação serviços de biblioteca","TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA");
						StateDefinition		stateTFDocumentacaoValida																					= workflow.addState("Trabalho Final | Documentação válida","TF_DOCUMENTACAO_VALIDA");
						StateDefinition		stateTFDocumentacaoInvalida																					= workflow.addState("Trabalho Final | Documentação inválida","TF_DOCUMENTACAO_INVALIDA");
						StateDefinition		stateTFAguardaVerificacaoValidacaoCoordenadorCurso							= workflow.addState("Trabalho Final | Aguarda Verificação Validação Coordenador Curso","TF_AGUARDA_VERIFICACAO_VALIDACAO_COORDENADOR_CURSO");
						StateDefinition		stateTFAguardaValidacaoCoordenadorCurso							= workflow.addState("Trabalho Final | Aguarda Validação Coordenador Curso","TF_AGUARDA_VALIDACAO_COORDENADOR_CURSO");
						StateDefinition		stateTFAguardaNomeacaoJuri															=		workflow.addState("Trabalho Final | Aguarda Nomeação Júri","TF_AGUARDA_NOMEACAO_JURI");
						StateDefinition		stateTFJuriNomeado																				= workflow.addState("Trabalho Final | Júri Nomeado","TF_JURI_NOMEADO");
						StateDefinition		stateTFVerificaMarcacao1Reuniao														=workflow.addState("Trabalho Final | Verificação marcação 1ª reunião","TF_VERIFICA_MARCACAO_1_REUNIAO");
						StateDefinition		stateTFAguardaData1Reuniao																=	workflow.addState("Trabalho Final | Aguarda data 1ª reunião","TF_AGUARDA_DATA_1_REUNIAO");
						StateDefinition		stateTFAguardaVerificacaoDispensa1Reuniao										= workflow.addState("Trabalho Final | Aguarda verificação dispensa 1ª reunião","TF_AGUARDA_VERIFICACAO_DISPENSA_1_REUNIAO");
						StateDefinition		stateTFAguardaVerificacaoDispensa2Reuniao										= workflow.addState("Trabalho Final | Aguarda verificação dispensa 2ª reunião","TF_AGUARDA_VERIFICACAO_DISPENSA_2_REUNIAO");
						StateDefinition		stateTFAguardaVerificacaoAvaliacao1Reuniao										= workflow.addState("Trabalho Final | Aguarda verificação avaliação 1ª reunião","TF_AGUARDA_VERIFICACAO_AVALIACAO_1_REUNIAO");
						StateDefinition		stateTFAguardaVerificacaoAvaliacao2Reuniao										= workflow.addState("Trabalho Final | Aguarda verificação avaliação 2ª reunião","TF_AGUARDA_VERIFICACAO_AVALIACAO_2_REUNIAO");
						StateDefinition		stateTFData1ReuniaoApresentada																		= workflow.addState("Trabalho Final | Data 1ª reunião publicada","TF_DATA_1_REUNIAO_APRESENTADA");
						StateDefinition		stateTFVerificaDispensa1Reuniao																		= workflow.addState("Trabalho Final | Verifica dispensa 1ª reunião","TF_VERIFICACAO_DISPENSA_1_REUNIAO");
						StateDefinition		stateTFAguardaAvaliacao1Reuniao																			=	workflow.addState("Trabalho Final | Aguarda avaliação júri 1ª reunião","TF_AGUARDA_AVALIACAO_1_REUNIAO");
						StateDefinition		stateTFVerificaAvaliacao1Reuniao																		= workflow.addState("Trabalho Final | Verifica avaliação júri 1ª reunião","TF_VERIFICA_AVALIACAO_1_REUNIAO");
						StateDefinition		stateTFAAguardaAvaliacaoFinal1Reuniao																= workflow.addState("Trabalho Final | Aguarda avaliação final 1ª reunião","TF_AGUARDA_AVALIACAO_FINAL_1_REUNIAO");
						StateDefinition		stateTFAvaliadoFinal1Reuniao																= workflow.addState("Trabalho Final | 1ª reunião avaliada","TF_AVALIADO_FINAL_1_REUNIAO");
						StateDefinition		stateTFEmPreenchimento1Reuniao																= workflow.addState("Trabalho Final | Em correções após 1ª reunião","TF_EM_PREENCHIMENTO_1_REUNIAO");
						StateDefinition		stateTFVerificaMarcacao2Reuniao														=workflow.addState("Trabalho Final | Verificação marcação 2ª reunião","TF_VERIFICA_MARCACAO_2_REUNIAO");
						StateDefinition		stateTFAguardaData2Reuniao																= workflow.addState("Trabalho Final | Aguarda data 2ª reunião","TF_AGUARDA_DATA_2_REUNIAO");
						StateDefinition		stateTFData2ReuniaoApresentada																		= workflow.addState("Trabalho Final | Data 2ª reunião publicada","TF_DATA_2_REUNIAO_APRESENTADA");
						StateDefinition		stateTFVerificaDispensa2Reuniao																		= workflow.addState("Trabalho Final | Verifica dispensa 2ª reunião","TF_VERIFICACAO_DISPENSA_2_REUNIAO");
						StateDefinition		stateTFAguardaAvaliacao2Reuniao																			=	workflow.addState("Trabalho Final | Aguarda avaliação júri 2ª reunião","TF_AGUARDA_AVALIACAO_2_REUNIAO");
						StateDefinition		stateTFEmPreenchimento2Reuniao																= workflow.addState("Trabalho Final | Em correções após 2ª reunião","TF_EM_PREENCHIMENTO_2_REUNIAO");
						StateDefinition		stateTFVerificaAvaliacao2Reuniao																		= workflow.addState("Trabalho Final | Verifica avaliação júri 2ª reunião","TF_VERIFICA_AVALIACAO_2_REUNIAO");
						workflow.addState("Trabalho Final | 2ª reunião avaliada pelo júri","TF_TRABALHO_AVALIADO_JURI_2_REUNIAO");
						StateDefinition		stateTFAAguardaAvaliacaoFinal2Reuniao									=	workflow.addState("Trabalho Final | Aguarda avaliação final 2ª reunião","TF_AGUARDA_AVALIACAO_FINAL_2_REUNIAO");
						StateDefinition		stateTFAvaliadoFinal2Reuniao											=	workflow.addState("Trabalho Final | 2ª reunião avaliada","TF_AVALIADO_FINAL_2_REUNIAO");
						StateDefinition		stateTFRejeitado												=	workflow.addState("Trabalho Final | Rejeitado","TF_REJEITADO");
						StateDefinition		stateTFAguardaDataApresentacao 																	=	workflow.addState("Trabalho Final | Aguarda data apresentação","TF_AGUARDA_DATA_APRESENTACAO");
						StateDefinition		stateTFDataApresentacaoPublicada																=	workflow.addState("Trabalho Final | Data apresentação publicada","TF_DATA_APRESENTACAO_PUBLICADA");
						StateDefinition		stateTFVerificaAvaliacao																																= workflow.addState("Trabalho Final | Verifica avaliação júri","TF_VERIFICA_AVALIACAO");
						StateDefinition		stateTFAguardaAvaliacao																													=	workflow.addState("Trabalho Final | Aguarda avaliação júri","TF_AGUARDA_AVALIACAO");
						StateDefinition		stateTFTrabalhoAvaliadoJuri													= workflow.addState("Trabalho Final | Avaliado pelo júri","TF_TRABALHO_AVALIADO");
						StateDefinition		stateTFAAguardaAvaliacaoFinal																=	workflow.addState("Trabalho Final | Aguarda avaliação final ","TF_AGUARDA_AVALIACAO_FINAL");
						StateDefinition		stateTFAvaliadoFinal																								= workflow.addState("Trabalho Final | Avaliado","TF_AVALIADO_FINAL");
						StateDefinition		stateTFAguardaVerificacaoSA													=	workflow.addState("Trabalho Final | Aguarda verificação serviços académicos","TF_AGUARDA_VERIFICACAO_SA");
						StateDefinition		stateTFAguardaVerificacaoBiblioteca													=	workflow.addState("Trabalho Final | Aguarda verificação serviços de biblioteca","TF_AGUARDA_VERIFICACAO_BIBLIOTECA");
						
						StateDefinition		stateTFVerificaValidacaoOrientador															= workflow.addState("Trabalho Final | Verifica validação orientador","TF_VERIFICA_VALIDACAO_ORIENTADOR");
						
						StateDefinition		stateTFAguardaVerificacaoOrientador															=	workflow.addState("Trabalho Final | Aguarda verificação orientador","TF_AGUARDA_VERIFICACAO_ORIENTADOR");
						
						StateDefinition		stateTFVerificaValidacaoSA															= workflow.addState("Trabalho Final | Verifica validação serviços académicos","TF_VERIFICA_VALIDACAO_SA");
						StateDefinition		stateTFAguardaValidacaoSA																=	workflow.addState("Trabalho Final | Aguarda validação serviços académicos","TF_AGUARDA_VALIDACAO_SA");
						StateDefinition		stateTFFinalizado																						= workflow.addState("Trabalho Final | Finalizado", "TF_FINALIZADO");
						// Rectification state shared by advisor, academic services and library
						// requests. Its only action restarts at the advisor-validation check.
						StateDefinition		stateTFAguardaRetificacao														=	workflow.addState("Trabalho Final | Aguarda retificacao","TF_AGUARDA_RETIFICACAO");
						
						//inicio tese para processo direto após cat
						
						if(registoTese && withCAT){
							// With both registoTese and withCAT, approving the work plan continues
							// after the approved state straight to delivery authorisation.
							actionAprovarPlanoTrabalho.addItemNewState(stateTFAguardaAutorizacaoEntrega);
						}
						else {
							
							// Otherwise the final-work stage starts from the initial state. When
							// pedidoEntregaTrabalhoFinalAtivo is false, an auto action moves to
							// awaiting delivery. A manual request action for student or staff is
							// also offered, and it mails the internal advisor.
							StateActionDefinition	autoActionPedidoEntregaTrabalhoNaoAtivo =stateInicial.addAutoAction("PEDIDO_ENTREGA_TF_NAO_ATIVO","Pedido Entrega Trabalho Final Não Ativo","!NETPA.CSEPostGrad.pedidoEntregaTrabalhoFinalAtivo");
							autoActionPedidoEntregaTrabalhoNaoAtivo.addItemNewState(stateTFAguardaEntregaTrabalho);
							
							StateActionDefinition actionTFPedidoEntregaTrabalho = stateInicial.addAction("PEDIDO_ENTREGA_TF", "Pedido Entrega Trabalho", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
							actionTFPedidoEntregaTrabalho.addItemNewState(stateTFAguardaAutorizacaoEntrega); 
							actionTFPedidoEntregaTrabalho.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(orientadorInternoProfile);
					
						}
						
						
						//autorização para entrega de documentação 
						StateActionDefinition actionTFRecusarEntrega = stateTFAguardaAutorizacaoEntrega.addAction("RECUSA_ENTREGA_TF_AGUARDA_AUTO", "Recusar Entrega Trabalho", true).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
						// Refusal passes through the refused state, mails the student, and returns
						// to the acceptance state of the proposal path.
						actionTFRecusarEntrega.addItemNewState(stateTFEntregaRecusada);
						actionTFRecusarEntrega.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
						actionTFRecusarEntrega.addItemNewState(statePropostaAprovadaOrientador);
						
							
						StateActionDefinition actionTFAutorizarEntrega = stateTFAguardaAutorizacaoEntrega.addAction("AUTORIZAR_ENTREGA_TF_AGUARDA_AUTO", "Autorizar Entrega Trabalho", false).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
						// pedidoEntregaTrabalhoFinalAtivo is attached as the conditional execution
						// rule. The instance then passes through the authorised state and waits
						// for delivery.
						actionTFAutorizarEntrega.addConditionalExecutionRule("NETPA.CSEPostGrad.pedidoEntregaTrabalhoFinalAtivo");
							actionTFAutorizarEntrega.addItemNewState(stateTFEntregaAutorizada);
							actionTFAutorizarEntrega.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
							actionTFAutorizarEntrega.addItemNewState(stateTFAguardaEntregaTrabalho);	
							
							
							
						// Uses the six-argument addAction with pedidoEntregaTrabalhoFinalAtivo as
						// fourth argument. The rejection action below carries its negation, so
						// these two exits of awaiting delivery are split by that rule. This one
						// returns to the initial state through the refused state.
						StateActionDefinition actionTFRecusarEntrega2 = stateTFAguardaEntregaTrabalho.addAction("RECUSA_ENTREGA_TF_AGUARDA_ENTREGA", "Recusar Entrega Trabalho",null, "NETPA.CSEPostGrad.pedidoEntregaTrabalhoFinalAtivo", false, true).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
							actionTFRecusarEntrega2.addItemNewState(stateTFEntregaRecusada);
							actionTFRecusarEntrega2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
							actionTFRecusarEntrega2.addItemNewState(stateInicial);
							
					        
						// Repeats the proposal-stage rejection items: justification as
						// messageDetails, student mail, back to filling, acceptance reset and
						// advisor removal.
						StateActionDefinition actionRejeitarOrientacao2 = stateTFAguardaEntregaTrabalho.addAction("REJEITAR_ORIENTACAO_ENTREGA", "Rejeitar Orientação",null, "!NETPA.CSEPostGrad.pedidoEntregaTrabalhoFinalAtivo", false, true).bindToProfiles(orientadorInternoProfile, funcionarioFormacaoAvancadaProfile);
							actionRejeitarOrientacao2.addItemNewState(stateOrientacaoRejeitada).addParameter("messageDetails", ActionContextParameters.ACTION_JUSTIFICATION.asSubstitutionVar());
							actionRejeitarOrientacao2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
							actionRejeitarOrientacao2.addItemNewState(statePropostaEmPreenchimento);
							actionRejeitarOrientacao2.addItemClearStateActionExecutionLog(actionAceitarPropostaOrientador);
							actionRejeitarOrientacao2.addItemExecuteRule("NETPA.CSEPostGrad.limpaAceitacaoOrientadores");
							actionRejeitarOrientacao2.addItemExecuteRule("NETPA.CSEPostGrad.removeOrientadorAposRejeicao");
							
							
						
						
						//Entrega Tese Trabalho
						StateActionDefinition actionTFSubmeterDocumentacaoTrabalho = stateTFAguardaEntregaTrabalho.addAction("DOCUMENTACAO_DEFESA_TESE_SOLICITADA_ACTION_SUBMETER", "Submeter documentação trabalho", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
						// Delivery passes through the loaded state, mails staff and the internal
						// advisor, and waits for advisor validation.
						actionTFSubmeterDocumentacaoTrabalho.addItemNewState(stateTFDocumentacaoTrabalhoCarregada);
						actionTFSubmeterDocumentacaoTrabalho.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
						actionTFSubmeterDocumentacaoTrabalho.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador);
						
						
						// Same as the delivery above, but it lands directly in academic-services
						// validation.
						StateActionDefinition actionTFSubmeterDocumentacaoTrabalhoSemOrientador = stateTFAguardaEntregaTrabalhoSemValidacaoOrientador.addAction("ACTION_DOCUMENTACAO_DEFESA_TESE_SOLICITADA_SEM_VALIDACAO_ORIENTADOR", "Submeter documentação trabalho", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
						actionTFSubmeterDocumentacaoTrabalhoSemOrientador.addItemNewState(stateTFDocumentacaoTrabalhoCarregada);
						actionTFSubmeterDocumentacaoTrabalhoSemOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
						actionTFSubmeterDocumentacaoTrabalhoSemOrientador.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);
						
						
						//Validação da documentação fornecida pelo aluno - orientador
							//rejeitar o pedido de entrega
						StateActionDefinition actionTFDocumentacaoInvalidaOrientador = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("REJEITAR_ENTREGA_TF_ORIENTADOR", "Entrega TF Rejeitada", true).bindToProfiles(funcionarioFormacaoAvancadaProfile, orientadorInternoProfile);
							// Advisor-side rejection passes through the invalid state, mails the
							// student, and reopens the delivery that needs advisor validation.
							actionTFDocumentacaoInvalidaOrientador.addItemNewState(stateTFDocumentacaoInvalida);
							actionTFDocumentacaoInvalidaOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
							actionTFDocumentacaoInvalidaOrientador.addItemNewState(stateTFAguardaEntregaTrabalho);
						// Four exits lead from advisor validation to academic services. Three are
						// advisor variants, each carrying its own rule argument: a single internal
						// advisor, all internal and external advisors, or all internal advisors.
						// The fourth is staff authorisation, without a rule.
						StateActionDefinition actionTFDocumentacaoValidaOrientador = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("AUTORIZAR_ENTREGA_TF_ORIENTADOR", "Entrega TF Autorizada",null,"NETPA.CSEPostGrad.entregaTFValidacaoOrientador", false, false).bindToProfiles(orientadorInternoProfile);
							actionTFDocumentacaoValidaOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
							actionTFDocumentacaoValidaOrientador.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);
						StateActionDefinition actionTFDocumentacaoValidaFuncionario = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("AUTORIZAR_ENTREGA_TF_FUNCIONARIO", "Entrega TF  Autorizada",false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
							actionTFDocumentacaoValidaFuncionario.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);
							
							
							// Esperar que todos os orientadores validem entrega trabalho
							StateActionDefinition actionTFDocumentacaoValidaTodosOrientador = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("AUTORIZAR_ENTREGA_TF_TODOS_ORIENTADORES", "Entrega  TF  Autorizada",null,"NETPA.CSEPostGrad.entregaTFValidacaoTodosOrientadores", false, false)
									.bindToProfile(orientadorInternoProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction)
									.bindToProfile(orientadorExternoProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);
							actionTFDocumentacaoValidaTodosOrientador.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
							actionTFDocumentacaoValidaTodosOrientador.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);
							StateActionDefinition actionTFDocumentacaoValidaTodosInternos = stateTFDocumentacaoTrabalhoAguardaValidacaoOrientador.addAction("AUTORIZAR_ENTREGA_TF_TODOS_INTERNOS", "Entrega  TF Autorizada",null,"NETPA.CSEPostGrad.entregaTFValidacaoTodosOrientadoresInternos", false, false)
									.bindToProfile(orientadorInternoProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);
							actionTFDocumentacaoValidaTodosInternos.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
							actionTFDocumentacaoValidaTodosInternos.addItemNewState(stateTFDocumentacaoTrabalhoAguardaValidacaoSA);
							
							

						// Documentação invalidada - Serviços Académicos
						//voltar para aguarda entrega trabalho
					StateActionDefinition actionTFDocumentacaoInvalida = stateTFDocumentacaoTrabalhoAguardaValidacaoSA.addAction("DOCUMENTACAO_INVALIDA_SA", "Documentação inválida", true).bindToProfiles(orientadorInternoProfile,funcionarioFormacaoAvancadaProfile);
						// Academic-services invalidation passes through the invalid state, mails
						// the student, and goes to the routing state that picks the return point.
						actionTFDocumentacaoInvalida.addItemNewState(stateTFDocumentacaoInvalida);
						actionTFDocumentacaoInvalida.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
						actionTFDocumentacaoInvalida.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
						
						//Se na submissão da documento TF não foi necessário avaliação do orientador reencaminha para a aguarda entrega trabaho
						StateActionDefinition actionSubmissaoRequerValidacaoOrientador = stateTFVerificaInvalidacaoDocumentacao.addAutoAction("SUBMISSAO_REQUER_VALIDACAO_ORIENTADOR", "Submissão requer validação orientador", "NETPA.CSEPostGrad.isInvalidacaoDocumentacaoSARequerValidacaoOrientador");
						// isInvalidacaoDocumentacaoSARequerValidacaoOrientador and its negation
						// split the return. True reopens the delivery with advisor validation, and
						// false reopens the one that goes straight to academic services.
						actionSubmissaoRequerValidacaoOrientador.addItemNewState(stateTFAguardaEntregaTrabalho);
						
						StateActionDefinition actionSubmissaoNaoRequerValidacaoOrientador = stateTFVerificaInvalidacaoDocumentacao.addAutoAction("SUBMISSAO_NAO_REQUER_VALIDACAO_ORIENTADOR", "Submissão não requer validação orientador", "!NETPA.CSEPostGrad.isInvalidacaoDocumentacaoSARequerValidacaoOrientador");
							actionSubmissaoNaoRequerValidacaoOrientador.addItemNewState(stateTFAguardaEntregaTrabalhoSemValidacaoOrientador);
						

								

						//Documentação validada
						StateActionDefinition actionTFDocumentacaoValida = stateTFDocumentacaoTrabalhoAguardaValidacaoSA.addAction("DOCUMENTACAO_VALIDA_SA", "Documentação válida", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
						// Academic-services validation hands over to library validation.
						actionTFDocumentacaoValida.addItemNewState(stateTFAguardaValidacaoBiblioteca);
						
						
								// Six-argument form with null rule arguments and true as fifth
								// argument. isEntregaTFServicoBibliotecaAtivo is then attached as
								// the conditional execution rule.
								StateActionDefinition actionTFDocumentacaoValidaFuncionarioBiblioteca = stateTFAguardaValidacaoBiblioteca.addAction("DOCUMENTACAO_VALIDA_B", "Documentação válida",null,null, true, false).bindToProfiles(bibliotecaFormacaoAvancadaProfile);
								actionTFDocumentacaoValidaFuncionarioBiblioteca.addConditionalExecutionRule("NETPA.CSEPostGrad.isEntregaTFServicoBibliotecaAtivo");
								actionTFDocumentacaoValidaFuncionarioBiblioteca.addItemNewState(stateTFDocumentacaoValida);
								
								
						//Documentação invalidada - funcionario dos serviços de biblioteca
									//voltar para aguarda entrega trabalho
								StateActionDefinition actionTFDocumentacaoInvalidaBiblioteca = stateTFAguardaValidacaoBiblioteca.addAction("DOCUMENTACAO_INVALIDA_B", "Documentação inválida", true).bindToProfiles(bibliotecaFormacaoAvancadaProfile);
									// Library invalidation follows the same invalid-then-route
									// sequence as academic services.
									actionTFDocumentacaoInvalidaBiblioteca.addItemNewState(stateTFDocumentacaoInvalida);
									actionTFDocumentacaoInvalidaBiblioteca.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
									actionTFDocumentacaoInvalidaBiblioteca.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
								
								
								// Auto action with a null rule expression. It mails student and
								// director, links the jury profiles with associarPerfisJuri, then
								// moves to the coordinator-validation check.
								StateActionDefinition autoActionProcessarValidacao= stateTFDocumentacaoValida.addAutoAction("PROCESSO_VALIDACAO","Processo de validação",null);
									autoActionProcessarValidacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,diretorCursoProfile);
									autoActionProcessarValidacao.addItemExecuteRule("NETPA.CSEPostGrad.associarPerfisJuri");
									autoActionProcessarValidacao.addItemNewState(stateTFAguardaVerificacaoValidacaoCoordenadorCurso);
									
									// Added here because it matters only with defesaTese. With
									// neither registoTese nor withCAT, post-acceptance coordinator
									// validation also moves to the initial state, where the
									// delivery request waits. For example, false/false/true gives
									// validate, then acceptance, then initial. The automatic skip
									// gets no such item.
									if(! withCAT && !registoTese) actionPropostaValidacaoDiretorCursoAposOrientador.addItemNewState(stateInicial);
									
										//Invalidar Documentacao
										StateActionDefinition actionTFDocumentacaoInvalida2 = stateTFAguardaNomeacaoJuri.addAction("DOCUMENTACAO_INVALIDA_JURI", "Documentação inválida", true).bindToProfiles(orientadorInternoProfile,funcionarioFormacaoAvancadaProfile, bibliotecaFormacaoAvancadaProfile);
											// Documentation can still be invalidated while
											// awaiting jury nomination, by advisor, staff or
											// library, with the usual routing.
											actionTFDocumentacaoInvalida2.addItemNewState(stateTFDocumentacaoInvalida);
											actionTFDocumentacaoInvalida2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
											actionTFDocumentacaoInvalida2.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
									// Staff can also invalidate from the valid-documentation
									// state, using the same invalid-then-route sequence.
									StateActionDefinition actionTFDocumentacaoInvalida3 = stateTFDocumentacaoValida.addAction("DOCUMENTACAO_INVALIDA_SA_VALIDACAO", "Documentação inválida", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
										actionTFDocumentacaoInvalida3.addItemNewState(stateTFDocumentacaoInvalida);
										actionTFDocumentacaoInvalida3.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
										actionTFDocumentacaoInvalida3.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
								// The coordinator rule and its negation send the instance to
								// coordinator validation or directly to awaiting nomination.
								StateActionDefinition actionRequerValidacaoCoordenadorCurso = stateTFAguardaVerificacaoValidacaoCoordenadorCurso.addAutoAction("DOCUMENTACAO_REQUER_VALIDACAO_COORDENADOR_CURSO", "Existe validação do coordenador de curso","NETPA.CSEPostGrad.isValidacaoDocumentacaoRequerValidacaoCoordenadorCurso");
									actionRequerValidacaoCoordenadorCurso.addItemNewState(stateTFAguardaValidacaoCoordenadorCurso);
						   StateActionDefinition actionNaoRequerValidacaoCoordenadorCurso = stateTFAguardaVerificacaoValidacaoCoordenadorCurso.addAutoAction("DOCUMENTACAO_NAO_REQUER_VALIDACAO_COORDENADOR_CURSO", "Não existe validação do coordenador de curso","!NETPA.CSEPostGrad.isValidacaoDocumentacaoRequerValidacaoCoordenadorCurso");
						  actionNaoRequerValidacaoCoordenadorCurso.addItemNewState(stateTFAguardaNomeacaoJuri);
							        
							// Validar documentacao
								StateActionDefinition actionTFDocumentacaoValidaCoordenadorCurso = stateTFAguardaValidacaoCoordenadorCurso.addAction("DOCUMENTACAO_VALIDA_COORDENADOR_CURSO", "Documentação válida", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
								// Staff or director validation continues to jury nomination.
								actionTFDocumentacaoValidaCoordenadorCurso.addItemNewState(stateTFAguardaNomeacaoJuri);
						    
								//Invalidar Documento
									StateActionDefinition actionTFDocumentacaoInvalidaCoordenadorCurso = stateTFAguardaValidacaoCoordenadorCurso.addAction("DOCUMENTACAO_INVALIDA_COORDENADOR_CURSO", "Documentação inválida", true).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
									// Coordinator invalidation mails the student and routes
									// without entering the invalid state that the other
									// invalidations pass through.
									actionTFDocumentacaoInvalidaCoordenadorCurso.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile);
									actionTFDocumentacaoInvalidaCoordenadorCurso.addItemNewState(stateTFVerificaInvalidacaoDocumentacao);
					
						   
				
						
							//Fluxo nomeacao Juri	
				        StateActionDefinition actionTFSubmeterJuri = stateTFAguardaNomeacaoJuri.addAction("NOMEACAO_JURI_ACTION_SUBMETER","Nomear Júri", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
							// gravarDadosJuri stores the jury. The instance passes through the
							// nominated state while student, director and jury are mailed, and
							// ends at the first-meeting check.
							actionTFSubmeterJuri.addItemExecuteRule("NETPA.CSEPostGrad.gravarDadosJuri");
							actionTFSubmeterJuri.addItemNewState(stateTFJuriNomeado);
							actionTFSubmeterJuri.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, diretorCursoProfile,juriFormacaoAvancadaProfile);
							actionTFSubmeterJuri.addItemNewState(stateTFVerificaMarcacao1Reuniao);
							
						// Aguarda data 1ª reunião - Alterar nomeação de júri
							StateActionDefinition actionTFAlterarJuri1Reuniao = stateTFAguardaData1Reuniao.addAction("ALTERAR_JURI_DATA_1_REUNIAO","Alterar  Júri",false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
							// Changing the jury before the first-meeting date returns to
							// nomination and mails student, director and jury.
							actionTFAlterarJuri1Reuniao.addItemNewState(stateTFAguardaNomeacaoJuri);
							actionTFAlterarJuri1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,diretorCursoProfile,juriFormacaoAvancadaProfile);
							
							//Verificar se existe 1ª reunião
							StateActionDefinition action1ReuniaoAtiva = stateTFVerificaMarcacao1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_ATIVA","1ª Reunião ativa","NETPA.CSEPostGrad.is1ReuniaoAtiva");
								action1ReuniaoAtiva.addItemNewState(stateTFAguardaData1Reuniao);
					
							StateActionDefinition action1ReuniaoNaoAtiva = stateTFVerificaMarcacao1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_NAO_ATIVA","1ª Reunião não ativa","!NETPA.CSEPostGrad.is1ReuniaoAtiva");
								action1ReuniaoNaoAtiva.addItemNewState(stateTFVerificaMarcacao2Reuniao);
								
							//Aguarda dada 1ª reunião	
							StateActionDefinition actionMarcaData1Reuniao = stateTFAguardaData1Reuniao.addAction("ACTION_PUBLICAR_DADOS_1_REUNIAO", "Publicar data 1ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
								// Publishing the first-meeting date goes to the dispensation check
								// and mails student and jury. The two log clears appended further
								// down also belong to this action.
								actionMarcaData1Reuniao.addItemNewState(stateTFAguardaVerificacaoDispensa1Reuniao);
								actionMarcaData1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,juriFormacaoAvancadaProfile);
							
								
							//Verificar se existe dispensa 1ª reunião
							StateActionDefinition actionDispensa1ReuniaoAtiva = stateTFAguardaVerificacaoDispensa1Reuniao.addAutoAction("ACTION_VERIFICA_DISPENSA_1_REUNIAO_ATIVA","Dispensa 1ª Reunião ativa","NETPA.CSEPostGrad.isDispensa1ReuniaoAtiva");
								// isDispensa1ReuniaoAtiva true opens the published-date state,
								// where the jury may ask for dispensation. False goes to the
								// evaluation check.
								actionDispensa1ReuniaoAtiva.addItemNewState(stateTFData1ReuniaoApresentada);
							
							StateActionDefinition actionDispensa1ReuniaoNaoAtiva = stateTFAguardaVerificacaoDispensa1Reuniao.addAutoAction("ACTION_VERIFICA_DISPENSA_1_REUNIAO_NAO_ATIVA","Dispensa 1ª Reunião não ativa","!NETPA.CSEPostGrad.isDispensa1ReuniaoAtiva");
								actionDispensa1ReuniaoNaoAtiva.addItemNewState(stateTFAguardaVerificacaoAvaliacao1Reuniao);
							
							//Verificar se existe avaliação da 1ª reunião
							StateActionDefinition actionAvaliacao1ReuniaoAtiva = stateTFAguardaVerificacaoAvaliacao1Reuniao.addAutoAction("ACTION_VERIFICA_AVALIACAO_1_REUNIAO_ATIVA","Avaliação 1ª Reunião ativa","NETPA.CSEPostGrad.isAvaliacao1ReuniaoAtiva");
								// isAvaliacao1ReuniaoAtiva true leads to the jury-evaluation check
								// of the first meeting, and false skips to the second meeting.
								actionAvaliacao1ReuniaoAtiva.addItemNewState(stateTFVerificaAvaliacao1Reuniao);
							
							StateActionDefinition actionAvaliacao1ReuniaoNaoAtiva = stateTFAguardaVerificacaoAvaliacao1Reuniao.addAutoAction("ACTION_VERIFICA_AVALIACAO_1_REUNIAO_NAO_ATIVA","Avaliação 1ª Reunião não ativa","!NETPA.CSEPostGrad.isAvaliacao1ReuniaoAtiva");
								actionAvaliacao1ReuniaoNaoAtiva.addItemNewState(stateTFVerificaMarcacao2Reuniao);
							
									//Redefinir data 1ª reunião
								StateActionDefinition actionTFRedefinirData1Reuniao = stateTFData1ReuniaoApresentada.addAction("REDEFENIR_DATA_1_REUNIAO", "Redefinir  data 1ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
								// Redefining the date restarts at the first-meeting check, so
								// is1ReuniaoAtiva decides again.
								actionTFRedefinirData1Reuniao.addItemNewState(stateTFVerificaMarcacao1Reuniao);
								actionTFRedefinirData1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,juriFormacaoAvancadaProfile);
								//Dispensar 1ª reunião - elementos de júri
								//Submeter justificação
								StateActionDefinition actionTFDispensar1Reuniao = stateTFData1ReuniaoApresentada.addAction("ACTION_DISPENSAR_1_REUNIAO_ELEMENTO_JURI","Submeter justificação",false).bindToProfile(juriFormacaoAvancadaProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);	
								  // Every jury member must submit a justification before the
								  // dispensation check. Staff, director and jury are mailed.
								  actionTFDispensar1Reuniao.addItemNewState(stateTFVerificaDispensa1Reuniao);
								  actionTFDispensar1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(diretorCursoProfile,funcionarioFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);
								//Validar dispensa 1ª reunião
								  	StateActionDefinition actionTFValidarDispensa1Reuniao = stateTFVerificaDispensa1Reuniao.addAction("ACTION_VALIDAR_DISPENSA_1_REUNIAO","Validar dispensa 1ª reunião",false).bindToProfiles(funcionarioFormacaoAvancadaProfile);	
										// A validated dispensation skips the rest of the first
										// meeting and goes to the second-meeting check.
										actionTFValidarDispensa1Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
										actionTFValidarDispensa1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(juriFormacaoAvancadaProfile);
								//Invalidar dispensa 1ª reunião
									    	StateActionDefinition actionTFInvalidarDispensa1Reuniao = stateTFVerificaDispensa1Reuniao.addAction("ACTION_INVALIDAR_DISPENSA_1_REUNIAO","Invalidar dispensa 1ª reunião",true).bindToProfiles(funcionarioFormacaoAvancadaProfile);	
										// An invalidated dispensation returns to the dispensation
										// check state, whose auto actions decide again.
										actionTFInvalidarDispensa1Reuniao.addItemNewState(stateTFAguardaVerificacaoDispensa1Reuniao);
										actionTFInvalidarDispensa1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(juriFormacaoAvancadaProfile);
												
									//Verificação se o júri faz avaliação intermédia - 1 reunião
									StateActionDefinition verificaAvaliacaoJuriSemAvaliacao1Reuniao = stateTFVerificaAvaliacao1Reuniao.addAutoAction("JURI_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO", "Juri não faz avaliação intermédia","NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia");
									// Two separate rules, not a rule and its negation.
									// verificaJuriSemAvaliacaoIntermedia goes straight to final
									// evaluation, and verificaJuriComAvaliacaoIntermedia goes to
									// individual jury evaluation.
									verificaAvaliacaoJuriSemAvaliacao1Reuniao.addItemNewState(stateTFAAguardaAvaliacaoFinal1Reuniao);
									StateActionDefinition verificaAvaliacaoJuriComAvaliacao1Reuniao = stateTFVerificaAvaliacao1Reuniao.addAutoAction("JURI_COM_AVALIACAO_INTERMEDIA_1_REUNIAO", "Juri faz avaliação intermédia","NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia");
									verificaAvaliacaoJuriComAvaliacao1Reuniao.addItemNewState(stateTFAguardaAvaliacao1Reuniao);
									
									//Se júri faz avaliação intermédia-  Avaliação trabalho elementos de júri
										//Redefinir data trabalho
										StateActionDefinition actionTFRedefinirData1Reuniao2 = stateTFAguardaAvaliacao1Reuniao.addAction("REDEFENIR_DATA_AGUARDA_AVALIACAO_1_REUNIAO", "Redefinir data 1ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile, marcadorDataJuriFormacaoAvancadaWorkflowProfile );
										actionTFRedefinirData1Reuniao2.addItemNewState(stateTFVerificaMarcacao1Reuniao);
										// Uses ${notificacaoPosGraduacaoTemplate}, which
										// getContextParameters fills with the same template as the
										// state-change notice.
										actionTFRedefinirData1Reuniao2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, diretorCursoProfile,juriFormacaoAvancadaProfile);
										//Avaliar trabalho elemento de júri
										StateActionDefinition actionTFAvaliarTrabalho1Reuniao = stateTFAguardaAvaliacao1Reuniao.addAction("ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO", "Avaliar trabalho", false).bindToProfile(avaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction).clearActionExecutionLogOnReturnToAction();					
										// Every intermediate evaluator must evaluate before final
										// evaluation. Their executions are cleared when the
										// instance returns to this action.
										actionTFAvaliarTrabalho1Reuniao.addItemNewState(stateTFAAguardaAvaliacaoFinal1Reuniao);
										actionTFAvaliarTrabalho1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
										
									//Se júri faz avaliação intermédia - Reabrir avaliação de júri
										StateActionDefinition actionTFReabrirAvaliacaoTrabalho1Reuniao = stateTFAAguardaAvaliacaoFinal1Reuniao.addAction("REABRIR_JURI_AGUARDA_AVALIACAO_1_REUNIAO", "Reabrir avaliação júri", null,"NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
										// Carries verificaJuriComAvaliacaoIntermedia as rule
										// argument. It clears the evaluators' log and returns to
										// the evaluation check, so all evaluate again.
										actionTFReabrirAvaliacaoTrabalho1Reuniao.addItemClearStateActionExecutionLog(actionTFAvaliarTrabalho1Reuniao);
										actionTFReabrirAvaliacaoTrabalho1Reuniao.addItemNewState(stateTFVerificaAvaliacao1Reuniao);
										actionTFReabrirAvaliacaoTrabalho1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
									// Se juri não faz avaliação intermédia -  Redefinir data apresentação
										StateActionDefinition actionTFRedefinirData1Reuniao3 = stateTFAAguardaAvaliacaoFinal1Reuniao.addAction("REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO", "Redefinir data apresentação", null,"NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
										// Counterpart carrying verificaJuriSemAvaliacaoIntermedia.
										// It goes to awaiting the public presentation date rather
										// than to the first-meeting check.
										actionTFRedefinirData1Reuniao3.addItemNewState(stateTFAguardaDataApresentacao);
										actionTFRedefinirData1Reuniao3.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
									//Aguarda avaliação Final 1ª reunião
										StateActionDefinition actionTFAprovarTrabalho1Reuniao = stateTFAAguardaAvaliacaoFinal1Reuniao.addAction("ACTION_AVALIACAO_FINAL_1_REUNIAO", "Avaliação final 1ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);					
										// Final first-meeting evaluation by staff or the final
										// jury evaluator leads to the outcome state and mails
										// staff.
										actionTFAprovarTrabalho1Reuniao.addItemNewState(stateTFAvaliadoFinal1Reuniao);
										actionTFAprovarTrabalho1Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
									
										
								//Avaliado Final 1Reunião
											//Se 1ª reunião foi positiva
											StateActionDefinition verificaAvaliacaoPositiva1Reuniao = stateTFAvaliadoFinal1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_POSITIVA","1ª Reunião positiva","NETPA.CSEPostGrad.is1ReuniaoAceite");
												// Three outcome rules. Accepted goes to the
												// second-meeting check, rejected goes to the
												// rejected state with enrolment re-evaluation, and
												// changes go to corrections.
												verificaAvaliacaoPositiva1Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
											//Se 1ª reunião foi negativa
											StateActionDefinition verificaAvaliacaoNegativa1Reuniao = stateTFAvaliadoFinal1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_NEGATIVA","1ª Reunião negativa","NETPA.CSEPostGrad.is1ReuniaoRejeitada");
												verificaAvaliacaoNegativa1Reuniao.addItemNewState(stateTFRejeitado);
												verificaAvaliacaoNegativa1Reuniao.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
											//Se 1ª reunião foi com alterações
											StateActionDefinition verificaAvaliacaoAlteracoes1Reuniao = stateTFAvaliadoFinal1Reuniao.addAutoAction("ACTION_VERIFICA_1_REUNIAO_ALTERACOES","1ª Reunião com alterações","NETPA.CSEPostGrad.is1ReuniaoAlteracoes");
												verificaAvaliacaoAlteracoes1Reuniao.addItemNewState(stateTFEmPreenchimento1Reuniao);
												//Submeter as alterações
												StateActionDefinition actionTFSubmeterCorrecoes1Reuniao = stateTFEmPreenchimento1Reuniao.addAction("ACTION_SUBMETER_ALTERACOES_1_REUNIAO","Submeter alterações trabalho", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
													// Submitted corrections continue to the
													// second-meeting check and mail staff and the
													// internal advisor.
													actionTFSubmeterCorrecoes1Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
													actionTFSubmeterCorrecoes1Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile,orientadorInternoProfile);
										// Appended after the publish-date mail: a new date clears
										// the first-meeting dispensation and evaluation logs, so
										// earlier executions are not counted toward the
										// all-members bindings.
										actionMarcaData1Reuniao.addItemClearStateActionExecutionLog(actionTFDispensar1Reuniao);
										actionMarcaData1Reuniao.addItemClearStateActionExecutionLog(actionTFAvaliarTrabalho1Reuniao);	
									
								//Verificar se existe 2ª reunião
										StateActionDefinition action2ReuniaoAtiva = stateTFVerificaMarcacao2Reuniao.addAutoAction("ACTION_VERIFICA_2_REUNIAO_ATIVA", "2ª Reunião ativa","NETPA.CSEPostGrad.is2ReuniaoAtiva");
										// Second-meeting check, built like the first.
										// is2ReuniaoAtiva true waits for a date, and false goes to
										// awaiting the presentation date.
										action2ReuniaoAtiva.addItemNewState(stateTFAguardaData2Reuniao);
									    
										
										StateActionDefinition action2ReuniaoNaoAtiva = stateTFVerificaMarcacao2Reuniao.addAutoAction("ACTION_VERIFICA_2_REUNIAO_NAO_ATIVA", "2ª Reunião não ativa","!NETPA.CSEPostGrad.is2ReuniaoAtiva");
										action2ReuniaoNaoAtiva.addItemNewState(stateTFAguardaDataApresentacao);
									    
									
										
								//Aguarda data 2ª reunião	
										StateActionDefinition actionMarcaData2Reuniao = stateTFAguardaData2Reuniao.addAction("ACTION_PUBLICAR_DADOS_2_REUNIAO", "Publicar data 2ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
										// Publishing the second-meeting date leads to its
										// dispensation check and mails student and jury.
										actionMarcaData2Reuniao.addItemNewState(stateTFAguardaVerificacaoDispensa2Reuniao);
										actionMarcaData2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,juriFormacaoAvancadaProfile);
									
								//Verificar se existe dispensa 2ª reunião
										StateActionDefinition actionDispensa2ReuniaoAtiva = stateTFAguardaVerificacaoDispensa2Reuniao.addAutoAction("ACTION_VERIFICA_DISPENSA_2_REUNIAO_ATIVA", "Dispensa 2ª Reunião ativa","NETPA.CSEPostGrad.isDispensa2ReuniaoAtiva");
											// Second-meeting dispensation and evaluation checks
											// use their own rules. Both "not active" branches land
											// in awaiting the presentation date.
											actionDispensa2ReuniaoAtiva.addItemNewState(stateTFData2ReuniaoApresentada);
										
										StateActionDefinition actionDispensa2ReuniaoNaoAtiva = stateTFAguardaVerificacaoDispensa2Reuniao.addAutoAction("ACTION_VERIFICA_DISPENSA_2_REUNIAO_NAO_ATIVA", "Dispensa 2ª Reunião não ativa","!NETPA.CSEPostGrad.isDispensa2ReuniaoAtiva");
											actionDispensa2ReuniaoNaoAtiva.addItemNewState(stateTFAguardaVerificacaoAvaliacao2Reuniao);
												
									//Verificar se existe avaliação da 2ª reunião
										StateActionDefinition actionAvaliacao2ReuniaoAtiva = stateTFAguardaVerificacaoAvaliacao2Reuniao.addAutoAction("ACTION_VERIFICA_AVALIACAO_2_REUNIAO_ATIVA","Avaliação 2ª Reunião ativa","NETPA.CSEPostGrad.isAvaliacao2ReuniaoAtiva");
											actionAvaliacao2ReuniaoAtiva.addItemNewState(stateTFVerificaAvaliacao2Reuniao);
										
										StateActionDefinition actionAvaliacao2ReuniaoNaoAtiva = stateTFAguardaVerificacaoAvaliacao2Reuniao.addAutoAction("ACTION_VERIFICA_AVALIACAO_2_REUNIAO_NAO_ATIVA","Avaliação 2ª Reunião não ativa","!NETPA.CSEPostGrad.isAvaliacao2ReuniaoAtiva");
											actionAvaliacao2ReuniaoNaoAtiva.addItemNewState(stateTFAguardaDataApresentacao);
									
									//Redefinir data 1ª reunião após dispensa da 2ª reunião
											StateActionDefinition actionTFRedefinirData1ReuniaoAposDispensa = stateTFAguardaData2Reuniao.addAction("REDEFENIR_DATA_1_REUNIAO_APOS_DISPENSA", "Redefinir data 1ª  reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
											// From awaiting the second date, staff may restart at
											// the first-meeting check.
											actionTFRedefinirData1ReuniaoAposDispensa.addItemNewState(stateTFVerificaMarcacao1Reuniao);
											actionTFRedefinirData1ReuniaoAposDispensa.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);
											//Dispensar 2ª reunião
											StateActionDefinition actionTFDispensar2ReuniaoSA = stateTFAguardaData2Reuniao.addAction("DISPENSAR_2_REUNIAO", "Dispensar 2ª reunião", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
												// Staff dispensation of the whole second meeting
												// jumps to awaiting the presentation date. Its log
												// is cleared by the redefine action and by the
												// active second-meeting check.
												actionTFDispensar2ReuniaoSA.addItemNewState(stateTFAguardaDataApresentacao);
												actionTFDispensar2ReuniaoSA.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);
									//Data sgeunda reunião publicada
											//Redefinir data 2ª reunião
											StateActionDefinition actionTFRedefinirData2Reuniao = stateTFData2ReuniaoApresentada.addAction("REDEFENIR_DATA_2_REUNIAO", "Redefinir data 2ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
												actionTFRedefinirData2Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
												// Clears the staff dispensation log together with
												// redefining the second-meeting date.
												actionTFRedefinirData2Reuniao.addItemClearStateActionExecutionLog(actionTFDispensar2ReuniaoSA);
												actionTFRedefinirData2Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,juriFormacaoAvancadaProfile);
											//Dispensar 2ª reunião - elementos de júri
											//Submeter justificação
											StateActionDefinition actionTFDispensar2Reuniao = stateTFData2ReuniaoApresentada.addAction("ACTION_DISPENSAR_2_REUNIAO_ELEMENTO_JURI","Submeter  justificação",false).bindToProfile(juriFormacaoAvancadaProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction);	
											  // Every jury member must justify before the
											  // second-meeting dispensation check.
											  actionTFDispensar2Reuniao.addItemNewState(stateTFVerificaDispensa2Reuniao);
											  actionTFDispensar2Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(diretorCursoProfile,funcionarioFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);
											//Validar dispensa 2ª reunião
											  StateActionDefinition actionTFValidarDispensa2Reuniao = stateTFVerificaDispensa2Reuniao.addAction("ACTION_VALIDAR_DISPENSA_2_REUNIAO","Validar dispensa 2ª reunião",false).bindToProfiles(funcionarioFormacaoAvancadaProfile);	
												// Validation goes to awaiting the presentation date
												// and mails student and jury.
												actionTFValidarDispensa2Reuniao.addItemNewState(stateTFAguardaDataApresentacao);
												actionTFValidarDispensa2Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,juriFormacaoAvancadaProfile);
											//Invalidar dispensa 2ª reunião		    	
											StateActionDefinition actionTFInvalidarDispensa2Reuniao = stateTFVerificaDispensa2Reuniao.addAction("ACTION_INVALIDAR_DISPENSA_2_REUNIAO","Invalidar dispensa 2ª reunião",true).bindToProfiles(funcionarioFormacaoAvancadaProfile);	
												// Unlike the first meeting, invalidation returns to
												// the published-date state, not to the dispensation
												// check.
												actionTFInvalidarDispensa2Reuniao.addItemNewState(stateTFData2ReuniaoApresentada);
												actionTFInvalidarDispensa2Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(juriFormacaoAvancadaProfile);
										
										
									//Verificação se o júri faz avaliação intermédia - 2 reunião
										StateActionDefinition verificaAvaliacaoJuriSemAvaliacao2Reuniao = stateTFVerificaAvaliacao2Reuniao.addAutoAction("JURI_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO", "Juri não faz avaliação intermédia","NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia");
										// The same two separate rules as the first meeting choose
										// between final and individual evaluation.
										verificaAvaliacaoJuriSemAvaliacao2Reuniao.addItemNewState(stateTFAAguardaAvaliacaoFinal2Reuniao);
										StateActionDefinition verificaAvaliacaoJuriComAvaliacao2Reuniao = stateTFVerificaAvaliacao2Reuniao.addAutoAction("JURI_COM_AVALIACAO_INTERMEDIA_2_REUNIAO", "Juri faz avaliação intermédia","NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia");
										verificaAvaliacaoJuriComAvaliacao2Reuniao.addItemNewState(stateTFAguardaAvaliacao2Reuniao);
										
										//Se júri faz avaliação intermédia-  Avaliação trabalho elementos de júri
											//Redefinir data trabalho
											StateActionDefinition actionTFRedefinirData2Reuniao2 = stateTFAguardaAvaliacao2Reuniao.addAction("REDEFENIR_DATA_AGUARDA_AVALIACAO_2_REUNIAO", "Redefinir data 2ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile, marcadorDataJuriFormacaoAvancadaWorkflowProfile );
											// Restarts at the second-meeting check, mailing
											// student, director and jury through the shared
											// template key.
											actionTFRedefinirData2Reuniao2.addItemNewState(stateTFVerificaMarcacao2Reuniao);
											actionTFRedefinirData2Reuniao2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, diretorCursoProfile,juriFormacaoAvancadaProfile);
											//Avaliar trabalho elemento de júri
											StateActionDefinition actionTFAvaliarTrabalho2Reuniao = stateTFAguardaAvaliacao2Reuniao.addAction("ACTION_AVALIACAO_ELEMENTO_JURI_2_REUNIAO", "Avaliar trabalho", false).bindToProfile(avaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction).clearActionExecutionLogOnReturnToAction();					
											// Every intermediate evaluator must evaluate.
											// Executions clear on return to this action.
											actionTFAvaliarTrabalho2Reuniao.addItemNewState(stateTFAAguardaAvaliacaoFinal2Reuniao);
											actionTFAvaliarTrabalho2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
											
										//Se júri faz avaliação intermédia - Reabrir avaliação de júri
											StateActionDefinition actionTFReabrirAvaliacaoTrabalho2Reuniao = stateTFAAguardaAvaliacaoFinal2Reuniao.addAction("REABRIR_JURI_AGUARDA_AVALIACAO_2_REUNIAO", "Reabrir avaliação júri", null,"NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
											// Clears the evaluators' log before returning to the
											// evaluation check.
											actionTFReabrirAvaliacaoTrabalho2Reuniao.addItemClearStateActionExecutionLog(actionTFAvaliarTrabalho2Reuniao);
											actionTFReabrirAvaliacaoTrabalho2Reuniao.addItemNewState(stateTFVerificaAvaliacao2Reuniao);
											actionTFReabrirAvaliacaoTrabalho2Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
										// Se juri não faz avaliação intermédia -  Redefinir data apresentação
											StateActionDefinition actionTFRedefinirData2Reuniao3 = stateTFAAguardaAvaliacaoFinal2Reuniao.addAction("REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO", "Redefinir data apresentação", null,"NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
											// Without intermediate evaluation, redefining goes to
											// awaiting the presentation date.
											actionTFRedefinirData2Reuniao3.addItemNewState(stateTFAguardaDataApresentacao);
											actionTFRedefinirData2Reuniao3.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
										//Aguarda avaliação Final 2ª reunião
											StateActionDefinition actionTFAprovarTrabalho2Reuniao = stateTFAAguardaAvaliacaoFinal2Reuniao.addAction("ACTION_AVALIACAO_FINAL_2_REUNIAO", "Avaliação final 2ª reunião", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);					
											// Final second-meeting evaluation leads to the outcome
											// state.
											actionTFAprovarTrabalho2Reuniao.addItemNewState(stateTFAvaliadoFinal2Reuniao);
											actionTFAprovarTrabalho2Reuniao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
										
											
										//Avaliado Final 2Reunião
											
												//Se 2ª reunião foi positiva
												StateActionDefinition verificaAvaliacaoPositiva2Reuniao = stateTFAvaliadoFinal2Reuniao.addAutoAction("ACTION_VERIFICA_2_REUNIAO_POSITIVA","2ª Reunião positiva","NETPA.CSEPostGrad.is2ReuniaoAceite");
													// Accepted goes to awaiting the presentation date,
													// rejected goes to the rejected state with
													// avaliarInscricao, and changes go to corrections.
													verificaAvaliacaoPositiva2Reuniao.addItemNewState(stateTFAguardaDataApresentacao);
												//Se 2ª reunião foi negativa
												StateActionDefinition verificaAvaliacaoNegativa2Reuniao = stateTFAvaliadoFinal2Reuniao.addAutoAction("ACTION_VERIFICA_2_REUNIAO_NEGATIVA","2ª Reunião negativa","NETPA.CSEPostGrad.is2ReuniaoRejeitada");
													verificaAvaliacaoNegativa2Reuniao.addItemNewState(stateTFRejeitado);
													verificaAvaliacaoNegativa2Reuniao.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
												//Se 2ª reunião foi com alterações
												StateActionDefinition verificaAvaliacaoAlteracoes2Reuniao = stateTFAvaliadoFinal2Reuniao.addAutoAction("ACTION_VERIFICA_2_REUNIAO_ALTERACOES","2ª Reunião com alterações","NETPA.CSEPostGrad.is2ReuniaoAlteracoes");
													verificaAvaliacaoAlteracoes2Reuniao.addItemNewState(stateTFEmPreenchimento2Reuniao);
													//Submeter as alterações
													StateActionDefinition actionTFSubmeterCorrecoes2Reuniao = stateTFEmPreenchimento2Reuniao.addAction("ACTION_SUBMETER_ALTERACOES_2_REUNIAO","Submeter alterações trabalho", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
														// Corrections return to the second-meeting check, so
														// is2ReuniaoAtiva decides again.
														actionTFSubmeterCorrecoes2Reuniao.addItemNewState(stateTFVerificaMarcacao2Reuniao);
														actionTFSubmeterCorrecoes2Reuniao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile,orientadorInternoProfile);
													
										// Publishing a second-meeting date clears its dispensation
										// and evaluation logs. Finding the second meeting active
										// clears the staff dispensation log.
										actionMarcaData2Reuniao.addItemClearStateActionExecutionLog(actionTFDispensar2Reuniao);
										actionMarcaData2Reuniao.addItemClearStateActionExecutionLog(actionTFAvaliarTrabalho2Reuniao);
										action2ReuniaoAtiva.addItemClearStateActionExecutionLog(actionTFDispensar2ReuniaoSA);

										
											//Redefinir data 2ª reunião após dispensa
											StateActionDefinition actionTFRedefinirData2ReuniaoAposDispensa = stateTFAguardaDataApresentacao.addAction("REDEFENIR_DATA_2_REUNIAO_APOS_DISPENSA", "Redefinir  data 2ª reunião",null, "NETPA.CSEPostGrad.is2ReuniaoAtiva", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
											// Carries is2ReuniaoAtiva as rule argument and returns
											// to the second-meeting check.
											actionTFRedefinirData2ReuniaoAposDispensa.addItemNewState(stateTFVerificaMarcacao2Reuniao);
											actionTFRedefinirData2ReuniaoAposDispensa.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);
											
											//Redefinir data 1ª reunião após dispensa da 2ª reunião
											StateActionDefinition actionTFRedefinirData1ReuniaoApos2Dispensa = stateTFAguardaDataApresentacao.addAction("REDEFENIR_DATA_1_REUNIAO_APOS_2_DISPENSA", "Redefinir data 1ª reunião",null, "NETPA.CSEPostGrad.is1ReuniaoAtiva", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
											// Carries is1ReuniaoAtiva as rule argument and returns
											// to the first-meeting check.
											actionTFRedefinirData1ReuniaoApos2Dispensa.addItemNewState(stateTFVerificaMarcacao1Reuniao);
											actionTFRedefinirData1ReuniaoApos2Dispensa.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, juriFormacaoAvancadaProfile);
											
											
										// Changing the jury from awaiting the presentation date
										// returns to nomination, after which the first-meeting
										// check follows again.
										StateActionDefinition actionTFAlterarJuri = stateTFAguardaDataApresentacao.addAction("ALTERAR_JURI_DATA_APRESENTACAO","Alterar Júri",false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
											actionTFAlterarJuri.addItemNewState(stateTFAguardaNomeacaoJuri);
											actionTFAlterarJuri.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,diretorCursoProfile,juriFormacaoAvancadaProfile);
										//  Aguarda data apresentação
										StateActionDefinition actionTFPublicarDataApresentacao = stateTFAguardaDataApresentacao.addAction("PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER", "Publicar data apresentação", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile, marcadorDataJuriFormacaoAvancadaWorkflowProfile);
										// Publication passes through the published state, mails
										// student, director and jury, then reaches the evaluation
										// check.
										actionTFPublicarDataApresentacao.addItemNewState(stateTFDataApresentacaoPublicada);							
										actionTFPublicarDataApresentacao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,diretorCursoProfile,juriFormacaoAvancadaProfile);
										actionTFPublicarDataApresentacao.addItemNewState(stateTFVerificaAvaliacao);											
											
										//Data apresentação publicada
											//Redefinir data apresentação
										StateActionDefinition actionTFRedefinirDataApresentacao = stateTFDataApresentacaoPublicada.addAction("REDEFENIR_DATA_APRESENTACAO_PUBLICADA", "Redefinir data apresentação", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
											// Redefining returns to awaiting the presentation
											// date.
											actionTFRedefinirDataApresentacao.addItemNewState(stateTFAguardaDataApresentacao);
											actionTFRedefinirDataApresentacao.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,diretorCursoProfile,juriFormacaoAvancadaProfile);
											
										//Verificação se o júri faz avaliação intermédia
											StateActionDefinition verificaAvaliacaoJuriSemAvaliacao = stateTFVerificaAvaliacao.addAutoAction("JURI_SEM_AVALIACAO_INTERMEDIA", "Juri não faz avaliação intermédia","NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia");
											  // The same pair of separate rules chooses between
											  // final and individual evaluation for the public
											  // presentation.
											  verificaAvaliacaoJuriSemAvaliacao.addItemNewState(stateTFAAguardaAvaliacaoFinal);
											StateActionDefinition verificaAvaliacaoJuriComAvaliacao = stateTFVerificaAvaliacao.addAutoAction("JURI_COM_AVALIACAO_INTERMEDIA", "Juri faz avaliação intermédia","NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia");
											  verificaAvaliacaoJuriComAvaliacao.addItemNewState(stateTFAguardaAvaliacao);  
							
						
										//Se júri faz avaliação intermédia -  Aguarda Avaliação Trabalho Juri
											//Redefinir data trabalho
											StateActionDefinition actionTFRedefinirDataApresentacao2 = stateTFAguardaAvaliacao.addAction("REDEFENIR_DATA_AGUARDA_AVALIACAO", "Redefinir data apresentação", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, diretorCursoProfile);
											// Redefining from awaiting individual evaluation
											// returns to awaiting the date.
											actionTFRedefinirDataApresentacao2.addItemNewState(stateTFAguardaDataApresentacao);
											actionTFRedefinirDataApresentacao2.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile, diretorCursoProfile,juriFormacaoAvancadaProfile);
											//Avaliar trabalho elemento de júri
											StateActionDefinition actionTFAvaliarTrabalho = stateTFAguardaAvaliacao.addAction("ACTION_AVALIACAO_ELEMENTO_JURI", "Avaliar trabalho", false).bindToProfile(avaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile, ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction).clearActionExecutionLogOnReturnToAction();					
											// Every intermediate evaluator must evaluate. The
											// instance passes through the jury-evaluated state,
											// mails director and jury, and lands in awaiting final
											// evaluation.
											actionTFAvaliarTrabalho.addItemNewState(stateTFTrabalhoAvaliadoJuri);
											actionTFAvaliarTrabalho.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
											
											actionTFAvaliarTrabalho.addItemNewState(stateTFAAguardaAvaliacaoFinal);
								  		//Se júri faz avaliação intermédia - Reabrir avaliação de júri
											StateActionDefinition actionTFReabrirAvaliacaoTrabalho = stateTFTrabalhoAvaliadoJuri.addAction("REABRIR_JURI_AVALIADO", "Reabrir avaliação júri", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
												// Returns from the jury-evaluated state to the
												// evaluation check.
												actionTFReabrirAvaliacaoTrabalho.addItemNewState(stateTFVerificaAvaliacao);
												actionTFReabrirAvaliacaoTrabalho.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
											// Two reopen variants from awaiting final evaluation
											// carry separate rule arguments. With intermediate
											// evaluation it returns to the evaluation check, and
											// without it to awaiting the date. The second keeps a
											// REABRIR keyword but a redefine-date label.
											StateActionDefinition actionTFReabrirAvaliacaoTrabalho2 = stateTFAAguardaAvaliacaoFinal.addAction("REABRIR_JURI_AGUARDA_AVALIACAO", "Reabrir avaliação júri", null,"NETPA.CSEPostGrad.verificaJuriComAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
												actionTFReabrirAvaliacaoTrabalho2.addItemNewState(stateTFVerificaAvaliacao);
												actionTFReabrirAvaliacaoTrabalho2.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);
									        StateActionDefinition actionTFReabrirAvaliacaoTrabalho3 = stateTFAAguardaAvaliacaoFinal.addAction("REABRIR_JURI_AGUARDA_AVALIACAO_SEM_AVALIACAO_INTERMEDIA", "Redefinir data apresentação", null,"NETPA.CSEPostGrad.verificaJuriSemAvaliacaoIntermedia", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
												actionTFReabrirAvaliacaoTrabalho3.addItemNewState(stateTFAguardaDataApresentacao);
												actionTFReabrirAvaliacaoTrabalho3.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(diretorCursoProfile,juriFormacaoAvancadaProfile);	
									        
													
											//Aguarda avaliação final		
												StateActionDefinition actionTFAprovarTrabalho = stateTFAAguardaAvaliacaoFinal.addAction("ACTION_AVALIACAO_FINAL", "Avaliação final trabalho", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);					
												// Final evaluation passes through the evaluated
												// state, mails staff, and goes to the
												// advisor-validation check.
												actionTFAprovarTrabalho.addItemNewState(stateTFAvaliadoFinal);
												actionTFAprovarTrabalho.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);																								
												
												actionTFAprovarTrabalho.addItemNewState(stateTFVerificaValidacaoOrientador);
												
												
												// Trabalho final requer validação do orientador
												StateActionDefinition actionExisteValidacaoTFOrientador = stateTFVerificaValidacaoOrientador.addAutoAction("TF_EXISTE_VALIDACAO_ORIENTADOR","Trabalho final requer validação orientador","NETPA.CSEPostGrad.isAvaliacaoTFOrientadorAtivo");
												// isAvaliacaoTFOrientadorAtivo true waits for
												// advisor verification, and false goes to the
												// academic-services check.
												actionExisteValidacaoTFOrientador.addItemNewState(stateTFAguardaVerificacaoOrientador);
												
												// Trabalho final não requer validação do orientador
												StateActionDefinition actionNaoExisteValidacaoTFOrientador = stateTFVerificaValidacaoOrientador.addAutoAction("TF_NAO_EXISTE_VALIDACAO_ORIENTADOR","Trabalho final não requer validação orientador","!NETPA.CSEPostGrad.isAvaliacaoTFOrientadorAtivo");
												actionNaoExisteValidacaoTFOrientador.addItemNewState(stateTFVerificaValidacaoSA);
												
												// Verificação Orientador
												// Solicitar Retificação
												StateActionDefinition actionTFSolicitarRetificacaoOrientador = stateTFAguardaVerificacaoOrientador.addAction("SOLICITAR_RETIFICACAO_VERIFICACAO_ORIENTADOR", "Solicitar retificação", true).bindToProfiles(orientadorInternoProfile, orientadorExternoProfile, funcionarioFormacaoAvancadaProfile);
													// Advisors or staff either ask for rectification or
													// accept the documentation and move on to the
													// academic-services check.
													actionTFSolicitarRetificacaoOrientador.addItemNewState(stateTFAguardaRetificacao);
												// Validar	
												StateActionDefinition actionAposTFDocumentacaoValidaOrientador = stateTFAguardaVerificacaoOrientador.addAction("TF_DOCUMENTACAO_VALIDA_ORIENTADOR", "Documentação válida", false).bindToProfiles(orientadorInternoProfile, orientadorExternoProfile, funcionarioFormacaoAvancadaProfile);					
												actionAposTFDocumentacaoValidaOrientador.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
												actionAposTFDocumentacaoValidaOrientador.addItemNewState(stateTFVerificaValidacaoSA);
												
												//Se existe serviço ativo os serviços académicos deverão validar a documentação
												
												StateActionDefinition actionExisteValidacaoTFSA = stateTFVerificaValidacaoSA.addAutoAction("TF_EXISTE_VALIDACAO_SA","Trabalho final requer validação serviços académicos","NETPA.CSEPostGrad.isAvaliacaoTFSAAtivo");
												// isAvaliacaoTFSAAtivo true waits for
												// academic-services validation, and false goes to
												// library verification.
												actionExisteValidacaoTFSA.addItemNewState(stateTFAguardaValidacaoSA);
												
												StateActionDefinition actionNaoExisteValidacaoTFSA = stateTFVerificaValidacaoSA.addAutoAction("TF_NAO_EXISTE_VALIDACAO_SA","Trabalho final não requer validação serviços académicos","!NETPA.CSEPostGrad.isAvaliacaoTFSAAtivo");
												actionNaoExisteValidacaoTFSA.addItemNewState(stateTFAguardaVerificacaoBiblioteca);
												
												
												
											// Solicitar Retificação
												StateActionDefinition actionTFSolicitarRetificacaoValidacaoSA = stateTFAguardaValidacaoSA.addAction("SOLICITAR_RETIFICACAO_VALIDACAO_SA", "Solicitar retificação", true).bindToProfiles(funcionarioFormacaoAvancadaProfile);
													// Staff rectification request from academic-services
													// validation.
													actionTFSolicitarRetificacaoValidacaoSA.addItemNewState(stateTFAguardaRetificacao); 
											// Validar		
												StateActionDefinition actionAposTFDocumentacaoValidaSA = stateTFAguardaValidacaoSA.addAction("TF_DOCUMENTACAO_VALIDA_SA", "Documentação válida", false).bindToProfiles(funcionarioFormacaoAvancadaProfile);					
												// Validation mails the library profile before moving
												// to library verification.
												actionAposTFDocumentacaoValidaSA.addItemSendEmail("${state_name}","${notificacaoPosGraduacaoTemplate}").addTargetProfiles(bibliotecaFormacaoAvancadaProfile);
												actionAposTFDocumentacaoValidaSA.addItemNewState(stateTFAguardaVerificacaoBiblioteca);	
												
											
												
											// Verificação SA
												// Solicitar retificação	
												StateActionDefinition actionTFSolicitarRetificacaoSA = stateTFAguardaVerificacaoSA.addAction("SOLICITAR_RETIFICACAO_VERIFICACAO_SA", "Solicitar retificação", true).bindToProfiles(avaliadorFinalJuriFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
													// Rectification can also be requested at the final
													// academic-services verification, by the final jury
													// evaluator or staff.
													actionTFSolicitarRetificacaoSA.addItemNewState(stateTFAguardaRetificacao); 	    
											// Verificação Biblioteca
												// Solicitar retificação
												StateActionDefinition actionTFSolicitarRetificacaoBiblioteca = stateTFAguardaVerificacaoBiblioteca.addAction("SOLICITAR_RETIFICACAO_VERIFICACAO_B", "Solicitar retificação", true).bindToProfiles( avaliadorFinalJuriFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile, bibliotecaFormacaoAvancadaProfile);
													// Library verification may likewise request
													// rectification, as may the final jury evaluator or
													// staff.
													actionTFSolicitarRetificacaoBiblioteca.addItemNewState(stateTFAguardaRetificacao);
														
													StateActionDefinition actionTFSubmeterDocumentacaoRetificacao = stateTFAguardaRetificacao.addAction("DOCUMENTACAO_DEFESA_TESE_RETIFICADA_ACTION_SUBMETER", "Submeter documentação retificada", false).bindToProfiles(alunoFormacaoAvancadaProfile, funcionarioFormacaoAvancadaProfile);
														// A resubmitted rectification restarts at the
														// advisor-validation check, so the advisor,
														// academic-services and library checks run again in
														// that order.
														actionTFSubmeterDocumentacaoRetificacao.addItemNewState(stateTFVerificaValidacaoOrientador);
														actionTFSubmeterDocumentacaoRetificacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile,bibliotecaFormacaoAvancadaProfile);
											
									// Trabalho Avaliado 				
												// Reabrir 
												StateActionDefinition actionTFReabrirAvaliacaoFinal1 = stateTFAvaliadoFinal.addAction("REABRIR_AVALIACAO_FINAL_AVALIADO", "Reabrir avaliação final", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
													// Reopening from the evaluated state returns to the
													// evaluation check and mails staff and student.
													actionTFReabrirAvaliacaoFinal1.addItemNewState(stateTFVerificaAvaliacao);
													
													actionTFReabrirAvaliacaoFinal1.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, alunoFormacaoAvancadaProfile);
												
									// Aguarda verificação SA
												//Reabrir verificação
											StateActionDefinition actionTFReabrirAvaliacaoFinal3 = stateTFAguardaVerificacaoSA.addAction("REABRIR_AVALIACAO_FINAL_AGUARDA_VERIFICACAO", "Reabrir avaliação final", false).bindToProfiles(funcionarioFormacaoAvancadaProfile, avaliadorFinalJuriFormacaoAvancadaProfile);
												// Reopening from final verification returns to
												// awaiting final evaluation.
												actionTFReabrirAvaliacaoFinal3.addItemNewState(stateTFAAguardaAvaliacaoFinal);
												actionTFReabrirAvaliacaoFinal3.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile, alunoFormacaoAvancadaProfile);
												
								    // Aguarda verificação biblioteca
											StateActionDefinition actionTFFinalizarBiblioteca = stateTFAguardaVerificacaoBiblioteca.addAction("DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B", "Documentação válida", false).bindToProfiles(bibliotecaFormacaoAvancadaProfile);
												// Library confirmation, conditioned on
												// isAvaliacaoTFServicoBibliotecaAtivo, moves to the
												// final academic-services verification.
												actionTFFinalizarBiblioteca.addConditionalExecutionRule("NETPA.CSEPostGrad.isAvaliacaoTFServicoBibliotecaAtivo");
												actionTFFinalizarBiblioteca.addItemNewState(stateTFAguardaVerificacaoSA);
											
											
											// Finalising is added without a profile binding and
											// carries canFinalizarPedido as rule argument.
											StateActionDefinition actionTFFinalizarSA = stateTFAguardaVerificacaoSA.addAction("FINALIZAR", "Finalizar", null, "NETPA.CSEPostGrad.canFinalizarPedido", false, false);
												actionTFFinalizarSA.addItemNewState(stateTFFinalizado);
										
					
										
										//Finalizado
										StateActionDefinition autoActionTFFinalizar= stateTFFinalizado.addAutoAction("PROCESSO_FINALIZACAO","Processo de finalização",null);
											// The auto action has a null rule and no state item.
											// It re-evaluates enrolment and mails student,
											// external advisor and director, leaving the instance
											// in TF_FINALIZADO.
											autoActionTFFinalizar.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
											autoActionTFFinalizar.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoAlteracaoEstadoTemplate}").addTargetProfiles(alunoFormacaoAvancadaProfile,orientadorExternoProfile,diretorCursoProfile);
											
										//Reabrir
										StateActionDefinition actionTFReabrirFinalizacao = stateTFFinalizado.addAction("REABRIR", "Reabrir", null,"NETPA.CSEPostGrad.canReabrirPedido", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile);	
												// Reopening a finished process returns to the final
												// academic-services verification and re-evaluates
												// enrolment.
												actionTFReabrirFinalizacao.addItemNewState(stateTFAguardaVerificacaoSA);			
												actionTFReabrirFinalizacao.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
												actionTFReabrirFinalizacao.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
												
											StateActionDefinition actionTFReabrirRejeitado = stateTFRejeitado.addAction("REABRIR_REJEITADO", "Reabrir", null,"NETPA.CSEPostGrad.canReabrirPedido", false, false).bindToProfiles(funcionarioFormacaoAvancadaProfile);
												// A rejected final work reopens to awaiting the
												// presentation date, re-evaluating enrolment.
												actionTFReabrirRejeitado.addItemNewState(stateTFAguardaDataApresentacao);			
												actionTFReabrirRejeitado.addItemSendEmail("${state_name}", "${notificacaoPosGraduacaoTemplate}").addTargetProfiles(funcionarioFormacaoAvancadaProfile);
												actionTFReabrirRejeitado.addItemExecuteRule("NETPA.CSEPostGrad.avaliarInscricao");
										
					}	
					
					
					
		// States
		workflow.addStateFinal("Prorrogado", "PRORROGADO",false);
		

		// The stage id is set last, on the same definition object that the caller passed in and
		// gets back.
		workflow.setStageID("ProcessoDoutoramento");
		
		return workflow;
	}

	
	
	
	/**
	 * Fixed application id "postgrad".
	 */
	public String getApplicationID() {
		return "postgrad";
	}
	
	/**
	 * The value under this parameter is what getBusinessObject matches against the "id" column.
	 */
	public String getBusinessIDParam() {
		return "mestradoID";
	}
	
	
	/**
	 * Loads the Mestrados row with that id. NORMAL joins add the student's individual and course,
	 * and a LEFT_OUTER_JOIN adds the mestrados relation, so a missing mestrados link does not drop
	 * the row.
	 */
	public IBeanAttributes getBusinessObject( String businessID ) throws DataSetException { 
		Mestrados result = (Mestrados) Mestrados.getDataSetInstance().query()
				.equals( "id", businessID )
				.addJoin( Mestrados.FK().alunos().individuo(), JoinType.NORMAL )
				.addJoin( Mestrados.FK().alunos().cursos(), JoinType.NORMAL )
				.addJoin( Mestrados.FK().mestrados(), JoinType.LEFT_OUTER_JOIN )
				.singleValue();
		// singleValue's result is cast to Mestrados and returned as the business object.
		return result;
	};
	
	public CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance) {
		
		// A fresh case-insensitive map per call. Its keys are the names the mail and report items
		// write between ${ and }.
		CaseInsensitiveHashMap<Object> params = new CaseInsensitiveHashMap<Object>();
		
		// All template settings come from CSEPostGradConfiguration. A ConfigurationException or
		// DataSetException is rethrown unchecked, so no map with missing keys is returned. The
		// student-notice variables are published last.
		try {
			params.put("reportTemplatePathPropostaSubmissao", CSEPostGradConfiguration.getInstance().getTemplatePropostaPath());
			
			// Two keys share the proposal template getter, so
			// ${notificacaoPosGraduacaoAlteracaoEstadoTemplate} and
			// ${notificacaoPosGraduacaoTemplate} resolve to the same template.
			params.put("notificacaoPosGraduacaoAlteracaoEstadoTemplate", CSEPostGradConfiguration.getInstance()
					.getNotificacaoPosGraduacaoPropostaTemplate());

			params.put("notificacaoPosGraduacaoTemplate", CSEPostGradConfiguration.getInstance().getNotificacaoPosGraduacaoPropostaTemplate());
			
			// Template of the advisor notices sent on coordinator validation and on the
			// coordinator-skip auto actions.
			params.put("notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate",
					CSEPostGradConfiguration.getInstance().getNotificacaoPosGraduacaoPropostaNotificarOrientadorTemplate());

			// Templates of the CAT committee, CAT documentation and work-plan evaluation mails.
			params.put("notificacaoPosGraduacaoCATSubmetidaTemplate", CSEPostGradConfiguration.getInstance()
					.getNotificacaoPosGraduacaoCATSubmetidaTemplate());
			
			params.put("notificacaoPosGraduacaoDocumentacaoCATTemplate", CSEPostGradConfiguration.getInstance()
					.getNotificacaoPosGraduacaoDocumentacaoCATTemplate());
			
			params.put("notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate", CSEPostGradConfiguration.getInstance()
					.getNotificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate());
			
			AbstractFormacaoAvancadaWorkflow.publishDataAvisoAlunoContextVars(instance, params);
			
		} catch (ConfigurationException | DataSetException e) {
			// Configuration and data-set errors become RuntimeException because the signature
			// declares no checked exceptions.
			throw new RuntimeException(e);
		}
		
		return params;
	
	};
	
	/**
	 * The same 248 that getWorkflowStates uses as its version filter.
	 */
	public Long getCurrentBusinessVersion() {
		return businessVersion;
	}
	
	
	public String getDescription() {
		return "Registo do título da tese e escolha do orientador doutoramento";
	};
	
	/**
	 * Joins the base URL with the link of the WorkflowInstanceStage stage.
	 */
	public String getDirectAccessURL() {
		String result = "";
		try {
			result = HttpUtils.getBaseURL() + TagLibUtils.getStageLink(WorkflowInstanceStage.class.getSimpleName());
		} catch (InternalFrameworkException e) {
			// An InternalFrameworkException is printed and the method returns its initial value
			// instead of propagating.
			e.printStackTrace();
		}

		return result;
	};
	
	/**
	 * Returns null rather than a list.
	 */
	public List<FlowDescriptor> getFlows() {
		return null;
	};
	
	/**
	 * Delegates to the shared formation-workflow details, using the context of the tag's stage
	 * instance, and converts them with mapToSummaryDetails.
	 */
	public List<SummaryItemDefinition> getInstanceSummaryDetails(WorkflowAPIInstance workflowAPIInstance, AbstractInnerDIFTag tag) throws DataSetException, WorkflowException, IdentityManagerException, NetpaUserPreferencesException, ConfigurationException {
		return mapToSummaryDetails(AbstractFormacaoAvancadaWorkflow.getFormacaoAvancadaInstanceDetails(workflowAPIInstance,
				tag.getStageInstance().getContext()));
	};
	
	@Override
	public String getName() {
		return "Registo tese e orientador doutoramento";
	};
	
	/**
	 * Builds a new map with new profile instances on every call, keyed by simple class name.
	 * Fifteen entries, including DocenteFormacaoAvancadaWorkflowProfile,
	 * RegenteUCFormacaoAvancadaWorkflowProfile and
	 * ElementoCATExternoFormacaoAvancadaWorkflowProfile, which defineDoutoramentoWorkflow does not
	 * register.
	 */
	public Map<String, AbstractProfileDefinition> getProfileDefinitions() {
		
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
	 * Returns null rather than a list.
	 */
	public List<RuleGroupDescriptor> getRulesGroups() {
		return null;
	}
	
	/**
	 * The base class parses first, then the result passes through the shared mail parameter
	 * parsing, so mail items see both sets of changes.
	 */
	@Override
	public CaseInsensitiveHashMap<Object> parseParametersForActionExecution(WorkflowAPIInstance workflowAPIInstance, StateActionDefinition stateAction, ActionListItemDefinition actionItem, CaseInsensitiveHashMap<Object> parameters) {
		
		CaseInsensitiveHashMap<Object> result = super.parseParametersForActionExecution(workflowAPIInstance, stateAction, actionItem, parameters);
		
		result = AbstractFormacaoAvancadaWorkflow.parseParametersForSendMailActionExecution(workflowAPIInstance, stateAction, actionItem, result);
		
		return result;
	}
}
