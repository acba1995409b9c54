/*
 * Defines the state machine for an application (candidatura) and supplies the data its actions
 * read at run time. The workflow runs from initialisation through user validation, choice of
 * application type, loading candidates or personal data with authentication, and then a review
 * sub-process that ends as submitted, cancelled or expired. Each criarSubProcesso method hangs a
 * sub-process off the state or action it is given, and defineWorkflowProcess wires their final
 * states into the top-level states. At run time getBusinessObject loads the Candidatura,
 * getContextParameters supplies the login pages and expiry date, and
 * parseParametersForActionExecution fills e-mail template values.
 */
package pt.bratevex.alratro.workflows.Candidatura;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowCustomForm;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ActionListItemDefinition;
import pt.bratevex.dif.workflow.definition.IWorkflowActionContainer;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.SubProcessDefinition;
import pt.bratevex.dif.workflow.definition.TriggeredStateActionDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowStageFormDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CursoCand;
import pt.bratevex.alratro.model.data.css.CursoCandEdicao;
import pt.bratevex.alratro.model.data.css.PeriodosCandidatura;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

/**
 * The binding key is the same text as the ID constant, so the class can be looked up by either
 * one.
 */
@IoCBindingID("candidaturaWorkflow")
public class CandidaturaWorkflow extends AbstractCandidaturaWorkflow {

	/**
	 * Must stay equal to the IoCBindingID value above.
	 */
	public static final String	ID					= "candidaturaWorkflow";

	/**
	 * Returned as-is by getCurrentBusinessVersion; it is public, static and not final, so any code
	 * holding the class can change the value for every instance.
	 */
	public static Long			businessVersion		= 150L;
	/**
	 * Set in defineWorkflowProcess before criarSubProcessoSubmissaoCandidatura runs, because that
	 * method sends EXPIRACAO_CANDIDATURA to this state; calling the sub-process builder first
	 * would pass null as the target state.
	 */
	StateDefinition				candidaturaExpirada	= null;

	@Override
	public boolean alwaysAllowFormInDirectory(WorkflowAPIInstance workflowAPIInstance,
											  WorkflowStageFormDefinition stageForm) throws DataSetException, WorkflowException {

		// The stage id is read from the form record cast to WorkflowCustomForm; only the
		// emoluments form defined in defineWorkflowForms is always shown, and every other form
		// falls back to the inherited decision.
		if ("EmolumentosCandidatura".equals(((WorkflowCustomForm) stageForm.getFormRecord()).getStageId())) {
			return true;
		}

		return super.alwaysAllowFormInDirectory(workflowAPIInstance, stageForm);

	}

	/**
	 * Builds an authentication sub-process that is used twice: with podeContinuarSemLogin true
	 * inside ValidacaoUtilizador and with false in the main process. The flag decides whether the
	 * application is bound to the individual and whether an anonymous user may go on without
	 * logging in. Each call passes its own keyword, which is also handed to the login and
	 * registration stage parameters.
	 */
	protected SubProcessDefinition criarSubProcessoAutenticacaoUtilizador(IWorkflowActionContainer startAction, String subProcessKeyword, String subProcessName, boolean podeContinuarSemLogin) throws WorkflowException, CryptoException {

		SubProcessDefinition subProcess = startAction.addSubProcess(subProcessKeyword, subProcessName, true);

		// Login and registration both lead back to this initial state, so its two auto actions are
		// checked again after the user acts.
		StateDefinition autenticacaoUtilizadorInicial = subProcess.addStateInitial("Em curso | Início Autenticação do utilizador", "CANDIDATURA_EM_CURSO_INI_AUTENTICACAO_UTILIZADOR").translation("In progress | Start User authentication");
		StateDefinition autenticacaoUtilizadorFinal = subProcess.addStateFinal("Em curso | Fim Autenticação do utilizador", "CANDIDATURA_EM_CURSO_FIM_AUTENTICACAO_UTILIZADOR", true).translation("In progress | End User authentication");

		// Taken automatically when the rule named isUserLogado holds; this path moves straight to
		// the final state.
		StateActionDefinition utilizadorAutenticado = autenticacaoUtilizadorInicial.addAutoAction("UTILIZADOR_AUTENTICADO", "Utilizador está autenticado", "CandidaturaWorkflowRules.isUserLogado").translation("User is logged in");
		utilizadorAutenticado.addItemExecuteRule("CandidaturaWorkflowRules.associarUtilizadorCasoNaoEstejaAssociado");
		// Binding the application to the individual is only added when continuing without login is
		// not allowed, i.e. in the main-process copy of this sub-process.
		if (!podeContinuarSemLogin) {
			utilizadorAutenticado.addItemExecuteRule("CandidaturaWorkflowRules.bindCandidaturaIndividuo");
		}
		// The extra space only affects how the connection is drawn.
		utilizadorAutenticado.addItemNewState(autenticacaoUtilizadorFinal).connection().addSpace(250);

		// Complements UTILIZADOR_AUTENTICADO; the page shown comes from the context parameters
		// filled in getContextParameters.
		StateActionDefinition utilizadorNaoAutenticado = autenticacaoUtilizadorInicial.addAutoAction("UTILIZADOR_NAO_AUTENTICADO", "Utilizador não está autenticado", "CandidaturaWorkflowRules.isUserNaoLogado").translation("User is not logged in");
		// With anonymous continuation allowed the message uses the page chosen by the
		// configuration flag, otherwise always the plain login/registration page.
		if (podeContinuarSemLogin) {
			utilizadorNaoAutenticado.bindToMessage("${paginaLoginRegistoSemLogin}");
		} else {
			utilizadorNaoAutenticado.bindToMessage("${paginaLoginRegisto}");
		}

		// CONTINUAR_SEM_LOGIN_2 is offered only in the anonymous-capable copy and jumps straight
		// to the final state, subject to the rule named permiteCandidaturaSemLogin.
		if (podeContinuarSemLogin) {
			StateActionDefinition acao = utilizadorNaoAutenticado.addAction("CONTINUAR_SEM_LOGIN_2", "Continuar sem login", null, "CandidaturaWorkflowRules.permiteCandidaturaSemLogin", false, false).translation("Continue without login");
			acao.addItemNewState(autenticacaoUtilizadorFinal).connection().setOutFoward(true);
		}

		// Login runs the "loginstage" stage and is limited to anonimoProfile.
		StateActionDefinition login = utilizadorNaoAutenticado.addAction("LOGIN", "Login", false).bindToProfiles(anonimoProfile).translation("Login").bindToOnExecuteStage("loginstage");
		// The boolean passed to getLoginOrRegistrationParams is true for login and false for
		// registration, together with this sub-process keyword.
		login.getStateActionRecord().setOnExecuteStageParam(getLoginOrRegistrationParams(subProcessKeyword, true));
		if (!podeContinuarSemLogin) {
			login.addItemExecuteRule("CandidaturaWorkflowRules.associarUtilizadorCasoNaoEstejaAssociado");
			login.addItemExecuteRule("CandidaturaWorkflowRules.bindCandidaturaIndividuo");
		}
		// Returning to the initial state lets UTILIZADOR_AUTENTICADO fire once the login has taken
		// effect.
		login.addItemNewState(autenticacaoUtilizadorInicial).connection().setGoDown(true).setOffSet(130);
		login.uiConfiguration().setXOffset(80);

		// Registration mirrors login but runs "registrationinputstage" and passes false to the
		// parameter helper.
		StateActionDefinition registo = utilizadorNaoAutenticado.addAction("REGISTO", "Registar", false).bindToProfiles(anonimoProfile).translation("Register").bindToOnExecuteStage("registrationinputstage");
		registo.getStateActionRecord().setOnExecuteStageParam(getLoginOrRegistrationParams(subProcessKeyword, false));
		if (!podeContinuarSemLogin) {
			registo.addItemExecuteRule("CandidaturaWorkflowRules.associarUtilizadorCasoNaoEstejaAssociado");
			registo.addItemExecuteRule("CandidaturaWorkflowRules.bindCandidaturaIndividuo");
		}
		// Like login, registration loops back to the initial state instead of going directly to
		// the final one.
		registo.addItemNewState(autenticacaoUtilizadorInicial).connection().setGoDown(true);

		return subProcess;
	}

	/**
	 * Builds the sub-process where a list of candidates is confirmed; it is hung off
	 * PERMITE_MULTIPLOS_CANDIDATOS and its end is chained to the authentication sub-process in
	 * defineWorkflowProcess.
	 */
	protected SubProcessDefinition criarSubProcessoCarregamentoCandidatos(IWorkflowActionContainer startAction) throws WorkflowException {

		SubProcessDefinition subProcess = startAction.addSubProcess("CarregamentoCandidatos", "Carregamento dos candidatos");
		subProcess.translation("Uploading candidates");

		// The initial state shows the CandidatosDaCandidatura stage, the same stage bound to the
		// candidatosForm in defineWorkflowForms.
		StateDefinition carregamentoCandidatosInicial = subProcess.addStateInitial("Em curso | Início Carregamento dos candidatos", "CANDIDATURA_EM_CURSO_INI_CARREGAMENTO_CANDIDATOS").translation("In progress | Start Uploading candidates").bindToStage("CandidatosDaCandidatura");
		StateDefinition carregamentoCandidatosFinal = subProcess.addStateFinal("Em curso | Fim Carregamento dos candidatos", "CANDIDATURA_EM_CURSO_FIM_CARREGAMENTO_CANDIDATOS", true).translation("In progress | End Uploading candidates");

		// Confirmation is a human action open to six profiles and first runs the rule
		// verificaCandidatos.
		StateActionDefinition confirmarCandidatos = carregamentoCandidatosInicial.addAction("CONFIRMAR_CANDIDATOS", "Confirmar candidatos", false).bindToProfiles(pessoaComIndividuoProfile, pessoaSemIndividuoProfile, entidadeProfile, anonimoProfile, backOfficeProfile, donoCandidaturaProfile).translation("Confirm candidates");
		confirmarCandidatos.addItemExecuteRule("CandidaturaWorkflowRules.verificaCandidatos");

		// An auto action with a null condition chained to the confirmation, so the personal-data
		// workflows are created and the e-mails sent right after confirming, before reaching the
		// final state.
		StateActionDefinition notificacaoIndividuosRevisaoDadosAprovacao = confirmarCandidatos.addAutoAction("NOTIFICACAO_INDIVIDUOS_REVISAO_DADOS_APROVACAO", "Notificação para o preenchimento dos dados pessoais", null).translation("Notification to fill in personal details");
		notificacaoIndividuosRevisaoDadosAprovacao.addItemExecuteRule("CandidaturaWorkflowRules.criarWorkflowDadosPessoais");
		notificacaoIndividuosRevisaoDadosAprovacao.addItemExecuteRule("CandidaturaWorkflowRules.enviarEmailCandidaturasPessoas");
		// Marks the action to be shown as an e-mail to the two person profiles; it does not itself
		// send mail, which is left to the rule enviarEmailCandidaturasPessoas.
		notificacaoIndividuosRevisaoDadosAprovacao.uiConfiguration().setShowAsEmail(pessoaComIndividuoProfile, pessoaSemIndividuoProfile);
		notificacaoIndividuosRevisaoDadosAprovacao.addItemNewState(carregamentoCandidatosFinal);

		return subProcess;
	}

	/**
	 * Builds the sub-process where the application type (personal, new entity or existing entity)
	 * is chosen; every branch that succeeds ends in the same final state.
	 */
	protected SubProcessDefinition criarSubProcessoEscolhaTipoCandidatura(IWorkflowActionContainer startAction) throws WorkflowException {

		SubProcessDefinition subProcess = startAction.addSubProcess("EscolhaTipoCandidatura", "Escolha do tipo de candidatura");
		subProcess.translation("Choosing the type of application");

		StateDefinition escolhaTipoCandidaturarInicial = subProcess.addStateInitial("Em curso | Início Escolha do tipo de candidatura", "CANDIDATURA_EM_CURSO_INI_ESCOLHA_TIPO_CANDIDATURA").translation("In progress | Start Choosing the type of application").bindToStage("EscolhaTipoCandidatura");
		StateDefinition escolhaTipoCandidaturarFinal = subProcess.addStateFinal("Em curso | Fim Escolha do tipo de candidatura", "CANDIDATURA_EM_CURSO_FIM_ESCOLHA_TIPO_CANDIDATURA", true).translation("In progress | End Choosing the type of application");

		// The two auto actions use complementary rule names; when business applications are not
		// allowed the flow goes straight to the final state.
		StateActionDefinition permiteCandidaturasEmpresariais = escolhaTipoCandidaturarInicial.addAutoAction("PERMITE_CANDIDATURAS_EMPRESARIAIS", "Permite candidaturas empresariais", "CandidaturaWorkflowRules.permiteCandidaturasEmpresariais").translation("Allows business applications");
		StateActionDefinition naoPermiteCandidaturasEmpresariais = escolhaTipoCandidaturarInicial.addAutoAction("NAO_PERMITE_CANDIDATURAS_EMPRESARIAIS", "Não permite candidaturas empresariais", "CandidaturaWorkflowRules.naoPermiteCandidaturasEmpresariais").translation("Does not allow business applications");
		naoPermiteCandidaturasEmpresariais.addItemNewState(escolhaTipoCandidaturarFinal).connection().setGoDown(true).setOffSet(400);

		// candidaturas empresariais

		StateActionDefinition escolheEntidadeAutomaticamente = permiteCandidaturasEmpresariais.addAutoAction("CANDIDATURA_AUTO_SELECIONA_ENTIDADE", "Seleciona automaticamente a entidade", "CandidaturaWorkflowRules.isUtilizadorEntidade").translation("Automatically selects business entity");
		// For entity users the entity is associated by a rule and the manual choice is skipped.
		escolheEntidadeAutomaticamente.addItemExecuteRule("CandidaturaWorkflowRules.associaEntidadeAutomaticamente");
		escolheEntidadeAutomaticamente.addItemNewState(escolhaTipoCandidaturarFinal).connection().setSpace(800);

		// Otherwise the user confirms a choice, and three auto actions after it pick the branch
		// from the choice made.
		StateActionDefinition submeterEscolhaCandidatura = permiteCandidaturasEmpresariais.addAction("SUBMETER_ESCOLHA_CANDIDATURA", "Confirmar escolha candidatura", false).bindToProfiles(anonimoProfile, donoCandidaturaProfile, backOfficeProfile).translation("Confirm choice of application");

		// A personal application needs no entity and ends immediately.
		StateActionDefinition candidaturaPessoalSelecionada = submeterEscolhaCandidatura.addAutoAction("CANDIDATURA_PESSOAL_SELECIONADA", "Candidatura pessoal selecionada", "CandidaturaWorkflowRules.candidaturaPessoalSelecionada").translation("Personal application selected");
		candidaturaPessoalSelecionada.addItemNewState(escolhaTipoCandidaturarFinal).connection().setOutFoward(true).setSpace(800);

		// Choosing to create a new entity leads only to the back-office notification below.
		StateActionDefinition novaEntidadeSelecionada = submeterEscolhaCandidatura.addAutoAction("NOVA_ENTIDADE_SELECIONADA", "Criação de nova entidade selecionada", "CandidaturaWorkflowRules.novaEntidadeSelecionada").translation("Creation of a new selected entity");

		// This notification is shared: the new-entity branch and
		// CRIACAO_PEDIDO_ASSOCIACAO_ENTIDADE both reach it, then go to the final state.
		StateActionDefinition notificacaoCriacaoPedido = novaEntidadeSelecionada.addAutoAction("NOTIFICACAO_CRIACAO_PEDIDO_ASSOCIACAO_ENTIDADE", "Notificação criação pedido de associação", null).translation("Notification of creation of association request");
		// The body is the placeholder ${notificacaoBOCriacaoPedidoAssociacao}, which
		// parseParametersForActionExecution fills from configuration because this action has a
		// sendEmail item.
		notificacaoCriacaoPedido.addItemSendEmail("Notificação de criação pedido de associação | Notification of creation of association request", "${notificacaoBOCriacaoPedidoAssociacao}").addTargetProfiles(backOfficeProfile);
		notificacaoCriacaoPedido.addItemNewState(escolhaTipoCandidaturarFinal);
		notificacaoCriacaoPedido.uiConfiguration().setXOffset(400);

		StateActionDefinition entidadeExistenteSelecionada = submeterEscolhaCandidatura.addAutoAction("ENTIDADE_EXISTENTE_SELECIONADA", "Entidade existente selecionada", "CandidaturaWorkflowRules.entidadeExistenteSelecionada").translation("Existing entity selected");

		// For an existing entity the flow splits on whether the user may be associated with it.
		StateActionDefinition naoPodeAssociarEntidadeSelecionada = entidadeExistenteSelecionada.addAutoAction("NAO_PODE_ASSOCIAR_ENTIDADE_SELECIONADA", "Entidade selecionada não pode ser associada ao utilizador", "CandidaturaWorkflowRules.naoPodeAssociarEntidadeSelecionada").translation("Selected entity cannot be associated with the user");
		// Has a null condition and no items of its own; linkAction makes it continue into the
		// shared notification action rather than a new copy.
		StateActionDefinition criacaoPedidoAssociacaoEntidade = naoPodeAssociarEntidadeSelecionada.addAutoAction("CRIACAO_PEDIDO_ASSOCIACAO_ENTIDADE", "Criação pedido de associação a entidade", null).translation("Personal application selected");
		criacaoPedidoAssociacaoEntidade.linkAction(notificacaoCriacaoPedido).connection().setOutFoward(true);

		// When association is possible the flow ends without notifying the back office.
		StateActionDefinition podeAssociarEntidadeSelecionada = entidadeExistenteSelecionada.addAutoAction("PODE_ASSOCIAR_ENTIDADE_SELECIONADA", "Entidade selecionada pode ser associada ao utilizador", "CandidaturaWorkflowRules.associacaoEntidadePagadora").translation("Selected entity can be associated with the user");
		podeAssociarEntidadeSelecionada.addItemNewState(escolhaTipoCandidaturarFinal);

		return subProcess;
	}

	/**
	 * Builds the review sub-process: the application is submitted, business applications then wait
	 * for or check the entity association request, and an approved request leads to association,
	 * contract and notification. A refused request ends in the error final state, which
	 * defineWorkflowProcess maps to Cancelada, and the triggered action can move the instance to
	 * Expirada from any state of the sub-process.
	 */
	protected SubProcessDefinition criarSubProcessoSubmissaoCandidatura(IWorkflowActionContainer startAction) throws WorkflowException {

		SubProcessDefinition subProcess = startAction.addSubProcess("submissaoCandidatura", "Submissão");
		subProcess.translation("Submission");

		// The candidates stage is bound here only for the entity and back-office profiles.
		StateDefinition submissaoInicial = subProcess.addStateInitial("Em revisão | Início Submissão", "CANDIDATURA_EM_REVISAO_INI_SUBMISSAO").translation("In revision | Start Submission").bindToStage("CandidatosDaCandidatura", entidadeProfile, backOfficeProfile);
		StateDefinition candidaturaSubmetida = subProcess.addState("Em revisão | Submetida", "CANDIDATURA_EM_REVISAO_SUBMETIDA").translation("In revision | Submitted");
		StateDefinition verificacaoAprovacaoPedidoAssociacao = subProcess.addState("Em revisão | Verificação aprovação pedido de associação", "CANDIDATURA_EM_REVISAO_VERIFICACAO_APROVACAO_PEDIDO").translation("In revision | Verification of the association request approval");
		StateDefinition aguardaAprovacaoPedidoAssociacao = subProcess.addState("Em revisão | Aguarda aprovação pedido de associação", "CANDIDATURA_EM_REVISAO_AGUARDA_APROVACAO_PEDIDO").translation("In revision | Verification of request approval");
		StateDefinition submissaoFinal = subProcess.addStateFinal("Em revisão | Fim Submissão", "CANDIDATURA_EM_REVISAO_FIM_SUBMISSAO", true).translation("In revision | End Submission");
		StateDefinition submissaoFinalErro = subProcess.addStateFinal("Em revisão | Cancelamento de submissão", "CANDIDATURA_EM_REVISAO_FIM_SUBMISSAO_ERRO", false).translation("In revision | Cancellation of submission");

		// When multiple candidates are not allowed the application is submitted automatically,
		// running the same checks as the manual submission except verificaCandidatos.
		StateActionDefinition naoPermiteMultiplosCandidatos = submissaoInicial.addAutoAction("NAO_PERMITE_MULTIPLOS_CANDIDATOS_SUBMETER", "Não permite candidatos múltiplos - Submeter", "CandidaturaWorkflowRules.naoPermiteMultiplosCandidatos").translation("Can't submit multiple applications - Submit");
		naoPermiteMultiplosCandidatos.addItemExecuteRule("CandidaturaWorkflowRules.verificaSubmissaoCandidatura");
		naoPermiteMultiplosCandidatos.addItemExecuteRule("CandidaturaWorkflowRules.criacaoCandidatosEmFalta");
		naoPermiteMultiplosCandidatos.addItemNewState(candidaturaSubmetida);

		// Manual submission for owner, entity and back office runs verificaCandidatos,
		// verificaSubmissaoCandidatura and criacaoCandidatosEmFalta in that order before changing
		// state.
		StateActionDefinition submeterCandidatura = submissaoInicial.addAction("SUBMETER_CANDIDATURA", "Submeter candidatura", false).translation("Submit application").bindToProfiles(donoCandidaturaProfile, entidadeProfile, backOfficeProfile);
		submeterCandidatura.addItemExecuteRule("CandidaturaWorkflowRules.verificaCandidatos");
		submeterCandidatura.addItemExecuteRule("CandidaturaWorkflowRules.verificaSubmissaoCandidatura");
		submeterCandidatura.addItemExecuteRule("CandidaturaWorkflowRules.criacaoCandidatosEmFalta");
		submeterCandidatura.addItemNewState(candidaturaSubmetida);

		// Offered only when the rule isCandidaturaEmpresarial holds; it recreates the
		// personal-data workflows and sends reminders, then returns to the same initial state so
		// submission is still possible.
		StateActionDefinition notificarIndividuosRevisaoDadosAprovacao = submissaoInicial.addAction("NOTIFICACAO_CANDIDATOS_POR_SUBMETER", "Notificar candidatos com dados pessoais por submeter", null, "CandidaturaWorkflowRules.isCandidaturaEmpresarial", false, false).translation("Notify candidates with personal data to be submitted").bindToProfiles(entidadeProfile, backOfficeProfile);
		notificarIndividuosRevisaoDadosAprovacao.addItemExecuteRule("CandidaturaWorkflowRules.criarWorkflowDadosPessoais");
		notificarIndividuosRevisaoDadosAprovacao.addItemExecuteRule("CandidaturaWorkflowRules.enviarEmailCandidaturasPessoasComDadosPorSubmeter");
		notificarIndividuosRevisaoDadosAprovacao.uiConfiguration().setShowAsEmail(pessoaComIndividuoProfile, pessoaSemIndividuoProfile);
		notificarIndividuosRevisaoDadosAprovacao.addItemNewState(submissaoInicial).connection().setGoDown(true);

		// After submission, business and non-business applications are separated by two
		// complementary rule names.
		StateActionDefinition candidaturaEmpresarial = candidaturaSubmetida.addAutoAction("CANDIDATURA_EMPRESARIAL", "Candidatura empresarial", "CandidaturaWorkflowRules.isCandidaturaEmpresarial").translation("Business application");

		// A pending association request parks the instance in the waiting state.
		StateActionDefinition existePedidoAssociacaoEntidade = candidaturaEmpresarial.addAutoAction("EXISTE_PEDIDO_ASSOCIACAO_ENTIDADE", "Existe pedido de associação a entidade pendente", "CandidaturaWorkflowRules.existePedidoAssociacaoEntidade").translation("Request for entity membership pending");
		existePedidoAssociacaoEntidade.addItemNewState(aguardaAprovacaoPedidoAssociacao);

		// From the waiting state the owner or back office can re-check the request, which moves to
		// the verification state.
		StateActionDefinition continuarProcessoSubmissao = aguardaAprovacaoPedidoAssociacao.addAction("CONTINUAR_PROCESSO", "Continuar processo", false).translation("Continue process").bindToProfiles(donoCandidaturaProfile, backOfficeProfile);
		continuarProcessoSubmissao.addItemExecuteRule("CandidaturaWorkflowRules.verificaExistenciaPedidoAssociacaoEntidade");
		continuarProcessoSubmissao.addItemNewState(verificacaoAprovacaoPedidoAssociacao);

		// Guarded by the rule alwaysFalseResult; it leads to the same verification state as
		// CONTINUAR_PROCESSO.
		StateActionDefinition eventoRecebido = aguardaAprovacaoPedidoAssociacao.addAutoAction("EVENTO_RECEBIDO", "Evento recebido", "CandidaturaWorkflowRules.alwaysFalseResult").translation("Event received");
		eventoRecebido.addItemNewState(verificacaoAprovacaoPedidoAssociacao);

		// With no pending request the request outcome is checked at once.
		StateActionDefinition naoExistePedidoAssocacaoEntidade = candidaturaEmpresarial.addAutoAction("NAO_EXISTE_PEDIDO_ASSOCIACAO_ENTIDADE", "Não existe pedido de associação a entidade pendente", "CandidaturaWorkflowRules.naoExistePedidoAssociacaoEntidade").translation("No request for organisation membership pending");
		naoExistePedidoAssocacaoEntidade.addItemNewState(verificacaoAprovacaoPedidoAssociacao).connection().setGoDown(true).setOffSet(-15);

		// A refused request ends in the final state marked false.
		StateActionDefinition pedidoNaoAprovado = verificacaoAprovacaoPedidoAssociacao.addAutoAction("PEDIDO_NAO_APROVADO", "Pedido não foi aprovado", "CandidaturaWorkflowRules.pedidoAssociacaoNaoAprovado").translation("Request not approved");
		pedidoNaoAprovado.addItemNewState(submissaoFinalErro);

		// An approved request runs three chained auto actions with null conditions: association of
		// candidates, contract generation and notification.
		StateActionDefinition pedidoAprovado = verificacaoAprovacaoPedidoAssociacao.addAutoAction("PEDIDO_APROVADO", "Pedido foi aprovado", "CandidaturaWorkflowRules.pedidoAssociacaoAprovado").translation("Request approved");

		// Each chained step has its own action, so the rules associacaoCandidatosEntidade,
		// geracaoContrato and enviarEmailSubmissaoCandidaturasResponsavel run in this order.
		StateActionDefinition criacaoWorkflowCandidatos = pedidoAprovado.addAutoAction("ASSOCIACAO_CANDIDATOS_ENTIDADE", "Associação dos candidatos à entidade", null).translation("Association of candidates for the organisation");
		criacaoWorkflowCandidatos.addItemExecuteRule("CandidaturaWorkflowRules.associacaoCandidatosEntidade");

		StateActionDefinition geracaoContrato = criacaoWorkflowCandidatos.addAutoAction("GERACAO_CONTRATO", "Geração do contrato", null).translation("Contract generation");
		geracaoContrato.addItemExecuteRule("CandidaturaWorkflowRules.geracaoContrato");

		StateActionDefinition notificacaoSubmissaoCandidatura = geracaoContrato.addAutoAction("NOTIFICACAO_FINALIZACAO_CANDIDATURA_RESPONSAVEL", "Notificação de submissão de candidatura", null).translation("Notification of application submission");
		notificacaoSubmissaoCandidatura.addItemExecuteRule("CandidaturaWorkflowRules.enviarEmailSubmissaoCandidaturasResponsavel");
		notificacaoSubmissaoCandidatura.uiConfiguration().setShowAsEmail(entidadeProfile, candidatoProfile);
		notificacaoSubmissaoCandidatura.addItemNewState(submissaoFinal);

		StateActionDefinition candidaturaPessoal = candidaturaSubmetida.addAutoAction("CANDIDATURA_NAO_EMPRESARIAL", "Candidatura não empresarial", "CandidaturaWorkflowRules.isCandidaturaNaoEmpresarial").translation("Non-business application");
		candidaturaPessoal.addItemNewState(submissaoFinal).connection().setGoDown(true);

		// Reads the context variable expiracaoCandidatura filled by getContextParameters, with a
		// one-day offset and the flag true, and moves the instance to candidaturaExpirada.
		TriggeredStateActionDefinition expiracaoCandidaturaValidacaoUtilizador = subProcess.addTriggeredAction("EXPIRACAO_CANDIDATURA", "Verifica a validade da candidatura").onDaysAfterContextVar("expiracaoCandidatura", 1L, true);
		expiracaoCandidaturaValidacaoUtilizador.translation("Checks the validity of the application");
		expiracaoCandidaturaValidacaoUtilizador.addItemNewState(candidaturaExpirada);

		return subProcess;
	}

	/**
	 * Builds the first sub-process, which decides whether a user must be logged in before the
	 * application goes on; logged-in users and anonymous users who choose to continue both reach
	 * the final state.
	 */
	protected SubProcessDefinition criarSubProcessoValidacaoUtilizador(IWorkflowActionContainer startAction) throws WorkflowException, CryptoException {

		SubProcessDefinition subProcess = startAction.addSubProcess("ValidacaoUtilizador", "Validação de utilizador");
		subProcess.translation("User validation");

		// The initial state shows ${paginaLoginRegistoSemLogin}, whose value depends on the
		// configuration flag for applications without login.
		StateDefinition validacaoUtilizadorInicial = subProcess.addStateInitial("Inicializada | Início Validação de utilizador", "CANDIDATURA_INICIALIZADA_INI_VALIDACAO_USER").translation("Initialised | Start User validation");
		validacaoUtilizadorInicial.bindToMessage("${paginaLoginRegistoSemLogin}");
		StateDefinition aguardaRegistoUtilizador = subProcess.addState("Inicializada | Aguarda registo de utilizador", "AGUARDA_REGISTO_USER").translation("Initialised | Awaiting user registration");
		StateDefinition validacaoUtilizadorFinal = subProcess.addStateFinal("Inicializada | Fim Validação de utilizador", "CANDIDATURA_INICIALIZADA_FIM_VALIDACAO_USER", true).translation("Initialised | End User validation");

		// A logged-in user is associated with the application and skips everything else.
		StateActionDefinition comUserLogado = validacaoUtilizadorInicial.addAutoAction("COM_USER_LOGADO", "Utilizador está logado", "CandidaturaWorkflowRules.isUserLogado").translation("User is logged in");
		comUserLogado.addItemExecuteRule("CandidaturaWorkflowRules.associarUtilizadorCasoNaoEstejaAssociado");
		comUserLogado.addItemNewState(validacaoUtilizadorFinal).connection().addSpace(700);

		// For users who are not logged in, two auto actions with complementary rule names decide
		// the path.
		StateActionDefinition semUserLogado = validacaoUtilizadorInicial.addAutoAction("SEM_USER_LOGADO", "Utilizador não está logado", "CandidaturaWorkflowRules.isUserNaoLogado").translation("User is not logged in");

		// Without permission to apply anonymously the user must go through authentication from the
		// waiting state.
		StateActionDefinition naoPermiteCandidaturaSemLogin = semUserLogado.addAutoAction("NAO_PERMITE_CANDIDATURA_SEM_LOGIN", "Não permite candidatura sem login", "CandidaturaWorkflowRules.naoPermiteCandidaturaSemLogin").translation("Does not allow application without login");
		naoPermiteCandidaturaSemLogin.addItemNewState(aguardaRegistoUtilizador).connection().addSpace(200);

		// The nested authentication sub-process is built with podeContinuarSemLogin true, so it
		// also offers CONTINUAR_SEM_LOGIN_2 and does not bind the individual.
		SubProcessDefinition subProcessAutenticacaoUtilizador = criarSubProcessoAutenticacaoUtilizador(aguardaRegistoUtilizador, "AutenticacaoUtilizadorValidacaoUtilizador", "Autenticação do utilizador", true);
		subProcessAutenticacaoUtilizador.translation("User authentication");
		subProcessAutenticacaoUtilizador.addItemNewState(validacaoUtilizadorFinal);

		// When anonymous applications are allowed the user picks between two human actions.
		StateActionDefinition permiteCandidaturaSemLogin = semUserLogado.addAutoAction("PERMITE_CANDIDATURA_SEM_LOGIN", "Permite candidatura sem login", "CandidaturaWorkflowRules.permiteCandidaturaSemLogin").translation("Allows application without login");

		// Choosing to log in or register leads to the waiting state and so to the nested
		// authentication sub-process.
		StateActionDefinition loginOuRegistar = permiteCandidaturaSemLogin.addAction("LOGIN_OU_REGISTAR", "Login ou registar", false).translation("Login or register");
		loginOuRegistar.addItemNewState(aguardaRegistoUtilizador);

		// Continuing without login skips authentication entirely.
		StateActionDefinition continuarSemAutenticacao = permiteCandidaturaSemLogin.addAction("CONTINUAR_SEM_LOGIN", "Continuar sem login", false).translation("Continue without login");
		continuarSemAutenticacao.addItemNewState(validacaoUtilizadorFinal);

		return subProcess;
	}

	/**
	 * Declares the four stage forms with Portuguese and English tree labels; only the candidates
	 * and personal-data forms are bound to their executed stages.
	 */
	@Override
	protected void defineWorkflowForms(WorkflowDefinition workflow) throws DataSetException {
		// The summary form has no form id.
		workflow.addStageForm("EstadoCandidatura", null).treePath("Resumo da candidatura", "Application summary");
		workflow.addStageForm("CandidatosDaCandidatura", "candidatosForm").treePath("Candidatos", "Candidates").bindExecutedToStage("CandidatosDaCandidatura");
		workflow.addStageForm("DadosPessoaisCandidato", "dadosPessoaisForm").treePath("Dados pessoais", "Personal data").bindExecutedToStage("DadosPessoaisCandidato");
		workflow.addStageForm("EmolumentosCandidatura", "emolumentosForm").treePath("Emolumentos", "Emoluments");
	}

	/**
	 * Assembles the top-level flow from the sub-process builders. The order of calls matters
	 * because candidaturaExpirada must exist before the submission sub-process is built, and the
	 * authentication sub-process must exist before the personal-data sub-process links to it.
	 */
	@Override
	protected void defineWorkflowProcess(WorkflowDefinition workflow) throws WorkflowException, CryptoException {

		// The expired state is stored in the field instead of a local variable so the submission
		// builder can target it.
		StateDefinition candidaturaInicializada = workflow.addStateInitial("Inicializada", "CANDIDATURA_INICIALIZADA").translation("Initialised");
		StateDefinition candidaturaEmCurso = workflow.addState("Em Curso", "CANDIDATURA_EM_CURSO").translation("In Progress");
		// Two states share the label "Em Curso" but have different keywords: one before and one
		// after the application type is chosen.
		StateDefinition candidaturaEmCursoAposTipoCandidaturaEscolhido = workflow.addState("Em Curso", "CANDIDATURA_EM_CURSO_APOS_ESCOLHA_TIPO_CANDIDATURA").translation("In Progress");
		StateDefinition candidaturaEmRevisao = workflow.addState("Em Revisão", "CANDIDATURA_EM_REVISAO").translation("Under review");
		// Submetida is a final state marked true; Cancelada and Expirada are final states marked
		// false.
		StateDefinition candidaturaSubmetida = workflow.addStateFinal("Submetida", "CANDIDATURA_SUBMETIDA", true).translation("Submitted");
		StateDefinition candidaturaCancelada = workflow.addStateFinal("Cancelada", "CANDIDATURA_CANCELADA", false).translation("Cancelled");
		candidaturaExpirada = workflow.addStateFinal("Expirada", "CANDIDATURA_EXPIRADA", false).translation("Expired");

		// validação utilizador, logado ou registo

		SubProcessDefinition subProcessValidacaoUtilizador = criarSubProcessoValidacaoUtilizador(candidaturaInicializada);
		// Validation ends in Em Curso, where the choice of application type starts.
		subProcessValidacaoUtilizador.addItemNewState(candidaturaEmCurso);

		// escolha do tipo de candidatura

		SubProcessDefinition subProcessTipoCandidatura = criarSubProcessoEscolhaTipoCandidatura(candidaturaEmCurso);
		// After the type is chosen, PERMITE_MULTIPLOS_CANDIDATOS and
		// NAO_PERMITE_MULTIPLOS_CANDIDATOS split the flow.
		subProcessTipoCandidatura.addItemNewState(candidaturaEmCursoAposTipoCandidaturaEscolhido);

		// candidaturas empresariais - carregamento de vários candidatos

		StateActionDefinition permiteMultiplosCandidatos = candidaturaEmCursoAposTipoCandidaturaEscolhido.addAutoAction("PERMITE_MULTIPLOS_CANDIDATOS", "Permite múltiplos candidatos", "CandidaturaWorkflowRules.permiteMultiplosCandidatos").translation("Allows multiple candidates");

		// The multiple-candidates branch loads the candidates first and authenticates afterwards.
		SubProcessDefinition subProcessCarregamentoCandidatos = criarSubProcessoCarregamentoCandidatos(permiteMultiplosCandidatos);

		// autenticação se user por logado

		SubProcessDefinition subProcessAutenticacaoUtilizador = criarSubProcessoAutenticacaoUtilizador(subProcessCarregamentoCandidatos, "AutenticacaoUtilizador", "Autenticação do utilizador", false);
		// This copy is built with podeContinuarSemLogin false, so it binds the application to the
		// individual on every successful path.
		subProcessAutenticacaoUtilizador.translation("User authentication");
		// Authentication ends in Em Revisão, where the submission sub-process starts.
		subProcessAutenticacaoUtilizador.addItemNewState(candidaturaEmRevisao);

		// preenchimento manual candidatos

		StateActionDefinition naoPermiteMultiplosCandidatos = candidaturaEmCursoAposTipoCandidaturaEscolhido.addAutoAction("NAO_PERMITE_MULTIPLOS_CANDIDATOS", "Não permite múltiplos candidatos", "CandidaturaWorkflowRules.naoPermiteMultiplosCandidatos").translation("Does not allow multiple candidates");

		// submissão dados pessoais

		SubProcessDefinition submeterDadosPessoais = criacaoSubProcessoDadosPessoais(naoPermiteMultiplosCandidatos, "SUBMISSAO_DADOS_PESSOAIS", "Submissão dados pessoais");
		// The single-candidate branch collects personal data through the inherited
		// criacaoSubProcessoDadosPessoais.
		submeterDadosPessoais.translation("Personal details submission");

		// Linking to the same authentication sub-process lets both branches share one
		// authentication step and one path into Em Revisão.
		submeterDadosPessoais.linkAction(subProcessAutenticacaoUtilizador);

		// submissão da candidatura

		SubProcessDefinition subProcessSubmissaoCandidatura = criarSubProcessoSubmissaoCandidatura(candidaturaEmRevisao);
		// A successful review ends the whole workflow as Submetida.
		subProcessSubmissaoCandidatura.addItemNewState(candidaturaSubmetida);

		// The error final state of the review sub-process (a refused association request) is
		// turned into a cancellation of the whole application.
		StateActionDefinition correcoesPedidas = subProcessSubmissaoCandidatura.addActionForFinalErrorState("CANCELAMENTO_CANDIDATURA", "Pedido de associação a entidade não aprovado").translation("Application for entity membership not approved");
		correcoesPedidas.addItemNewState(candidaturaCancelada);

		// ação global de cancelamento da candidatura

		StateDefinition candidaturaCanceladaEvent = workflow.addStartStateForHumanTrigger("Ações globais", "CANDIDATURA_CANCELADA_EVENT").translation("Global actions");
		// The offset only moves the global-actions start state in the drawn diagram.
		candidaturaCanceladaEvent.uiConfiguration().setYOffset(300);
		// Cancellation is a human-triggered global action guarded by canCancelarCandidatura and
		// limited to entity, back office and owner profiles.
		StateActionDefinition cancelarCandidatura = candidaturaCanceladaEvent.addAction("CANCELAR_CANDIDATURA", "Cancelar candidatura", null, "CandidaturaWorkflowRules.canCancelarCandidatura", false, true).bindToProfiles(entidadeProfile, backOfficeProfile, donoCandidaturaProfile).translation("Cancel application");
		// The rule cancelarCandidatura runs before the move to Cancelada.
		cancelarCandidatura.addItemExecuteRule("CandidaturaWorkflowRules.cancelarCandidatura");
		cancelarCandidatura.addItemNewState(candidaturaCancelada);
	}

	/**
	 * Name of the request parameter that carries the business id passed to getBusinessObject.
	 */
	public String getBusinessIDParam() {
		return "candidaturaID";
	}

	/**
	 * Loads one Candidatura by id together with its edition, course-institution, plan, course,
	 * candidates and entities.
	 */
	public IBeanAttributes getBusinessObject(String businessID) throws DataSetException {
		// Left outer joins keep the application in the result even when a related row is missing;
		// the edition, course-institution and course joins are the path
		// getDateExpiracaoCandidatura follows.
		return Candidatura.getDataSetInstance().query().equals("id", businessID).addJoin(Candidatura.FK().cursoCandEdicao(), JoinType.LEFT_OUTER_JOIN).addJoin(Candidatura.FK().cursoCandEdicao().cursoInstituic(), JoinType.LEFT_OUTER_JOIN).addJoin(Candidatura.FK().cursoCandEdicao().planoEdicao(), JoinType.LEFT_OUTER_JOIN).addJoin(Candidatura.FK().cursoCandEdicao().cursoInstituic().cursoCand(), JoinType.LEFT_OUTER_JOIN).addJoin(Candidatura.FK().candidatoses(), JoinType.LEFT_OUTER_JOIN).addJoin(Candidatura.FK().tableEntidades(), JoinType.LEFT_OUTER_JOIN).singleValue();
	}

	/**
	 * Builds the values that ${...} placeholders in messages and the expiry trigger read.
	 */
	public CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance, WorkflowExecutionContext workflowExecutionContext) {
		// Keys are case-insensitive, so "expiracaoCandidatura" in the triggered action matches the
		// key below whatever its case.
		CaseInsensitiveHashMap<Object> params = new CaseInsensitiveHashMap<Object>();

		try {
			// Uses the object loaded through getBusinessObject.
			Candidatura candidatura = (Candidatura) instance.getBusinessObject();

			params.put("workflowInstanceId", instance.getWorkflowInstanceID());
			// When applications without login are allowed this key holds the no-login page,
			// otherwise it falls back to the plain login/registration page, so the
			// ${paginaLoginRegistoSemLogin} messages always have a page.
			params.put("paginaLoginRegistoSemLogin", CSSConfiguration.getInstance().getPermiteCandidaturaSemLogin() ? CSSConfiguration.getInstance().getPaginaLoginRegistoSemLogin() : CSSConfiguration.getInstance().getPaginaLoginRegisto());
			params.put("paginaLoginRegisto", CSSConfiguration.getInstance().getPaginaLoginRegisto());
			params.put("paginaLoginNetPA", CSSConfiguration.getInstance().getPaginaLoginNetPA());
			// May be null, which happens whenever getDateExpiracaoCandidatura finds no reason to
			// expire the application.
			params.put("expiracaoCandidatura", getDateExpiracaoCandidatura(candidatura));
		} catch (ConfigurationException | DataSetException | WorkflowException e) {
			// One of the three checked exceptions is only printed; keys put before the failure
			// stay in the map and the rest are absent.
			e.printStackTrace();
		}

		// Always returns a map, possibly empty.
		return params;
	}

	/**
	 * Reports the static businessVersion value.
	 */
	public Long getCurrentBusinessVersion() {
		return businessVersion;
	}

	/**
	 * Returns a date two days in the past when the application's course has periods for the
	 * configured regime and academic year but none is open right now; in every other case it
	 * returns null. For example, with one period from the 1st to the 10th of a month and a call on
	 * the 15th, no period contains the current moment and the result is the 13th at the same time
	 * of day.
	 */
	private Date getDateExpiracaoCandidatura(Candidatura candidatura) throws DataSetException, ConfigurationException {

		CursoCandEdicao edicao = null;
		Date dateExpiracao = null;
		// Without a configured regime code no periods are searched and the result is null.
		Long codeRegime = CSSConfiguration.getInstance().getRegimeCursosPorAnoCivil();
		// An application with no course edition also yields null.
		if (codeRegime != null && candidatura.getCursoCandEdicao() != null) {
			edicao = candidatura.getCursoCandEdicao();
			CursoCand curso = candidatura.getCursoCandEdicao().getCursoInstituic().getCursoCand();
			// Periods are filtered by regime code, course code and the application's academic year
			// id; the regime and course codes are compared as strings.
			List<PeriodosCandidatura> periodosDisponiveis = PeriodosCandidatura.getDataSetInstance().query().addJoin(PeriodosCandidatura.FK().cursoCandEdicao(), JoinType.LEFT_OUTER_JOIN).addJoin(PeriodosCandidatura.FK().cursoCand(), JoinType.LEFT_OUTER_JOIN).addJoin(PeriodosCandidatura.FK().tableLectivo(), JoinType.LEFT_OUTER_JOIN).addJoin(PeriodosCandidatura.FK().tableRegCand(), JoinType.LEFT_OUTER_JOIN).equals(PeriodosCandidatura.FK().tableRegCand().CODEREGCAND(), codeRegime.toString()).equals(PeriodosCandidatura.FK().cursoCand().CODECURSO(), curso.getCodeCurso().toString()).equals(PeriodosCandidatura.FK().tableLectivo().CODELECTIVO(), candidatura.getTableLectivoId()).asList();

			// With no periods at all the method falls through to return null, so an application
			// with nothing configured never receives an expiry date.
			if (!periodosDisponiveis.isEmpty()) {

				// Stays true only while no period has been found that contains the current moment.
				boolean nenhumPeriodoValido = true;
				for (PeriodosCandidatura periodo : periodosDisponiveis) {
					// The current time is taken again for each period checked.
					Date dateAtual = new Date();
					// Both bounds are exclusive: at exactly the start or end instant the period
					// does not count as open.
					if (dateAtual.after(periodo.getDateInicio()) && dateAtual.before(periodo.getDateFim())) {
						nenhumPeriodoValido = false;
						break;
					}
				}

				// Only when every period is closed is an expiry date set.
				if (nenhumPeriodoValido) {
					Instant now = Instant.now();
					// Two days before now, so the date is already past when it is stored in the
					// context.
					dateExpiracao = Date.from(now.minus(2, ChronoUnit.DAYS));
				}

				// Returns either the past date or null when some period is open.
				return dateExpiracao;
			}
		}

		// Reached when no regime is configured, the application has no edition or no periods were
		// found; the value is still null here.
		return dateExpiracao;
	}

	/**
	 * Returns null for null input and escapes only & < > " and '. For example, O'Neil & <Co>
	 * becomes O&#39;Neil &amp; &lt;Co&gt;.
	 */
	private static String escapeHtml(String text) {
		// Null passes through unchanged, so the caller's string concatenation turns a null name
		// into the text "null".
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Portuguese display name of the workflow; getNameTranslated gives the English one.
	 */
	@Override
	public String getName() {
		return "Workflow de candidatura";
	}

	public String getNameTranslated() {
		return "Application workflow";
	}

	/**
	 * Adds e-mail template values before an action runs, then hands the same map to the inherited
	 * method.
	 */
	@Override
	public CaseInsensitiveHashMap<Object> parseParametersForActionExecution(WorkflowAPIInstance workflowAPIInstance, StateActionDefinition stateAction, ActionListItemDefinition actionItem, CaseInsensitiveHashMap<Object> parameters) {

		try {
			// Values are only added for actions with a sendEmail item; all other actions reach the
			// inherited method with the parameters untouched.
			if (stateAction.hasActionItemForType("sendEmail")) {

				// The application is needed for its id, dates, academic year and entity below.
				Candidatura candidatura = (Candidatura) workflowAPIInstance.getBusinessObject();

				// Each notification body comes from configuration, so a ${notificacao...}
				// placeholder in a sendEmail item resolves to configured text.
				parameters.put("notificacaoCandidatoRevisaoDadosAprovacao", CSSConfiguration.getInstance().getNotificacaoCandidatoRevisaoDadosAprovacao());
				parameters.put("notificacaoCandidatoPreenchimentoDados", CSSConfiguration.getInstance().getNotificacaoCandidatoPreenchimentoDados());
				parameters.put("notificacaoCandidatoCriacaoCandidatura", CSSConfiguration.getInstance().getNotificacaoCandidatoCriacaoCandidatura());
				parameters.put("notificacaoBOCriacaoPedidoAssociacao", CSSConfiguration.getInstance().getNotificacaoBOCriacaoPedidoAssociacao());
				parameters.put("notificacaoBOSubmissaoCandidatura", CSSConfiguration.getInstance().getNotificacaoBOSubmissaoCandidatura());
				parameters.put("notificacaoCandidatoSubmissaoCandidatura", CSSConfiguration.getInstance().getNotificacaoCandidatoSubmissaoCandidatura());
				parameters.put("notificacaoEntidadeSubmissaoCandidatura", CSSConfiguration.getInstance().getNotificacaoEntidadeSubmissaoCandidatura());

				// General values for the templates: base URL, application id and current year.
				parameters.put("serverBaseUrl", HttpUtils.getBaseURL());
				parameters.put("candidaturaId", candidatura.getId());
				parameters.put("anoAtual", LocalDate.now().getYear());
				// Missing date, academic year or entity become "n/a" instead of null, so the
				// template never receives a null for these three keys.
				parameters.put("dataCandidatura", candidatura.getDateCandidatura() == null ? "n/a" : DateUtils.simpleDateToString(candidatura.getDateCandidatura()));
				// The academic year description is looked up through a stored procedure by the
				// year's code.
				parameters.put("anoAssociado", candidatura.getTableLectivo() == null ? "n/a" : ALRATROStoredProcedures.getAnoLectivoDescription(candidatura.getTableLectivo().getCodeLectivo()));
				parameters.put("entidadeAssociada", candidatura.getTableEntidades() == null ? "n/a" : candidatura.getTableEntidades().getNameEntidad());

				// Candidates are queried separately by application id rather than read from the
				// joined collection.
				List<Candidatos> candidatos = Candidatos.getDataSetInstance().query().addFilter(new Filter(Candidatos.FK().candidatura().ID(), FilterType.EQUALS, candidatura.getId().toString())).asList();

				// With no candidates the "candidatos" key is not set at all; with candidates that
				// all lack an individual it is set to "<ul></ul>".
				if (!candidatos.isEmpty()) {
					// The HTML list is built by string concatenation, one list item per candidate
					// with an individual.
					String result = "<ul>";

					for (Candidatos candidato : candidatos) {
						Individuo individuo = null;
						// The individual is only loaded when an id is present, avoiding a load for
						// candidates not yet linked.
						if (candidato.getIndividuoId() != null) {
							individuo = HibernateUtil.getOrLazyLoad(candidato.getIndividuo());
						}
						// Candidates whose individual cannot be found are left out of the list.
						if (individuo != null) {
							result += "<li>";
							// Uses nome when it is not blank, otherwise nameCompleto, escaped
							// before being placed in the HTML; for example one candidate named Ana
							// and one without an individual give "<ul><li>Ana</li></ul>".
							result += escapeHtml(StringUtils.isNotBlank(individuo.getNome()) ? individuo.getNome() : individuo.getNameCompleto());
							result += "</li>";
						}
					}

					// The list is always closed, even when no item was added.
					result += "</ul>";
					// Stored under "candidatos" for the templates to insert as HTML.
					parameters.put("candidatos", result);
				}
			}

		} catch (ConfigurationException | DataSetException | WorkflowException | InternalFrameworkException e) {
			// Checked failures are rethrown unchecked, so the action does not run with incomplete
			// template values, unlike getContextParameters which only prints them.
			throw new RuntimeException(e);
		}

		// The inherited method always receives the map, with or without the values added here.
		return super.parseParametersForActionExecution(workflowAPIInstance, stateAction, actionItem, parameters);
	}

}
