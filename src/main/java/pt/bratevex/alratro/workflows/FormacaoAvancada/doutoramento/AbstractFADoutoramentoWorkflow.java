package pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.IWorkflowPresentation;
import pt.bratevex.dif.workflow.AbstractWorkflow;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.WorkflowManager;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Abstract base workflow for the doctoral formation process.
 */
public abstract class AbstractFADoutoramentoWorkflow extends AbstractWorkflow implements IWorkflowPresentation {

	private static final String notificacaoPosGraduacaoAlteracaoEstadoTemplate = "notificacaoPosGraduacaoAlteracaoEstadoTemplate";
	private static final String notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate = "notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate";
	private static final String notificacaoPosGraduacaoCATSubmetidaTemplate = "notificacaoPosGraduacaoCATSubmetidaTemplate";
	private static final String notificacaoPosGraduacaoDocumentacaoCATTemplate = "notificacaoPosGraduacaoDocumentacaoCATTemplate";

	/**
	 * Business version
	 */
	protected static final Long businessVersion = 248L;

	/**
	 * The values below are the keywords the workflow engine matches, not the constant names. A
	 * constant can be renamed freely, but changing a value breaks the match with stored states and
	 * actions.
	 */
	public static final String ALTERAR_CAT = "ALTERAR_CAT";

	public static final String PA_AGUARDA_AVALIACAO_ACTION_SUBMETER = "PA_AGUARDA_AVALIACAO_ACTION_SUBMETER";

	public static final String PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER = "PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER";

	/**
	 * The name says PREENCHIMENTO but the value uses ELABORACAO. It pairs with
	 * STATE_PROPOSTA_EM_PREENCHIMENTO, whose value is "PROPOSTA_EM_ELABORACAO".
	 */
	public static final String PROPOSTA_EM_PREENCHIMENTO_ACTION_SUBMETER = "PROPOSTA_EM_ELABORACAO_SUBMETER";

	public static final String ALTERAR_PROPOSTA_CAT = "ALTERAR_PROPOSTA_CAT";

	public static final String CANCELAR = "CANCELAR";

	public static final String DADOS_OBRIGATORIOS_SUBMETIDOS = "DADOS_OBRIGATORIOS_SUBMETIDOS";

	public static final String DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER = "DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER";

	public static final String DOCUMENTACAO_INVALIDA_CAT = "DOCUMENTACAO_INVALIDA_CAT";

	public static final String DOCUMENTACAO_INVALIDA_COORDENADOR_CURSO = "DOCUMENTACAO_INVALIDA_COORDENADOR_CURSO";

	public static final String DOCUMENTACAO_INVALIDA_NOVA_CAT = "DOCUMENTACAO_INVALIDA_NOVA_CAT";

	public static final String DOCUMENTACAO_NAO_REQUER_VALIDACAO_COORDENADOR_CURSO = "DOCUMENTACAO_NAO_REQUER_VALIDACAO_COORDENADOR_CURSO";

	public static final String DOCUMENTACAO_REQUER_VALIDACAO_COORDENADOR_CURSO = "DOCUMENTACAO_REQUER_VALIDACAO_COORDENADOR_CURSO";

	public static final String DOCUMENTACAO_VALIDA_CAT = "DOCUMENTACAO_VALIDA_CAT";

	public static final String DOCUMENTACAO_VALIDA_COORDENADOR_CURSO = "DOCUMENTACAO_VALIDA_COORDENADOR_CURSO";

	public static final String JURI_COM_AVALIACAO_INTERMEDIA_1_REUNIAO = "JURI_COM_AVALIACAO_INTERMEDIA_1_REUNIAO";

	public static final String JURI_COM_AVALIACAO_INTERMEDIA_2_REUNIAO = "JURI_COM_AVALIACAO_INTERMEDIA_2_REUNIAO";

	public static final String NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER = "NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER";

	/**
	 * Same value as STATE_PROPOSTA_SUBMETIDA, so both constants refer to one keyword.
	 */
	public static final String PROPOSTA_SUBMETIDA = "PROPOSTA_SUBMETIDA";

	public static final String PROPOSTA_SUBMETIDA_COM_ORIENTADOR = "PROPOSTA_SUBMETIDA_COM_ORIENTADOR";

	public static final String REABRIR_AVALIACAO_PLANO_TRABALHO = "REABRIR_AVALIACAO_PLANO_TRABALHO";

	public static final String REABRIR_AVALIACAO_PLANO_TRABALHO_APROVADO = "REABRIR_AVALIACAO_PLANO_TRABALHO_APROVADO";

	public static final String REABRIR_AVALIACAO_PLANO_TRABALHO_REPROVADO = "REABRIR_AVALIACAO_PLANO_TRABALHO_REPROVADO";

	public static final String REABRIR_REJEITADO = "REABRIR_REJEITADO";

	/**
	 * The spelling REDEFENIR is part of the value and must be kept as is wherever it is matched.
	 * This applies to every REDEFENIR constant.
	 */
	public static final String REDEFENIR_DATA_1_REUNIAO = "REDEFENIR_DATA_1_REUNIAO";

	public static final String REDEFENIR_DATA_2_REUNIAO = "REDEFENIR_DATA_2_REUNIAO";

	public static final String REDEFENIR_DATA_AGUARDA_AVALIACAO_1_REUNIAO = "REDEFENIR_DATA_AGUARDA_AVALIACAO_1_REUNIAO";

	public static final String REDEFENIR_DATA_AGUARDA_AVALIACAO_2_REUNIAO = "REDEFENIR_DATA_AGUARDA_AVALIACAO_2_REUNIAO";

	/**
	 * These two values use the spelling REDEFINIR, unlike the REDEFENIR ones above.
	 */
	public static final String REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO = "REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO";

	public static final String REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO = "REDEFINIR_DATA_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO";

	public static final String REPROVAR_PLANO_TRABALHO = "REPROVAR_PLANO_TRABALHO";

	public static final String SOLICITAR_RETIFICACAO_VALIDACAO_SA = "SOLICITAR_RETIFICACAO_VALIDACAO_SA";

	public static final String SOLICITAR_RETIFICACAO_VERIFICACAO_ORIENTADOR = "SOLICITAR_RETIFICACAO_VERIFICACAO_ORIENTADOR";

	/**
	 * The value lacks the CAT part of the name: "DOCUMENTACAO_SOLICITADA".
	 */
	public static final String STATE_DOCUMENTACAO_CAT_SOLICITADA = "DOCUMENTACAO_SOLICITADA";

	public static final String STATE_NOMEACAO_CAT_EM_ELABORACAO = "NOMEACAO_CAT_EM_ELABORACAO";

	public static final String STATE_PA_AGUARDA_AVALIACAO = "PA_AGUARDA_AVALIACAO";

	public static final String STATE_PA_AGUARDA_DATA_APRESENTACAO = "PA_AGUARDA_DATA_APRESENTACAO";

	public static final String STATE_PROPOSTA_CANCELADA = "PROPOSTA_CANCELADA";

	public static final String STATE_PROPOSTA_ORIENTACAO_REJEITADA = "PROPOSTA_ORIENTACAO_REJEITADA";

	/**
	 * Same value as PROPOSTA_SUBMETIDA. Changing one without the other makes them refer to
	 * different keywords.
	 */
	public static final String STATE_PROPOSTA_SUBMETIDA = "PROPOSTA_SUBMETIDA";

	public static final String STATE_PROPOSTA_SUBMETIDA_SEM_ORIENTADOR = "PROPOSTA_SUBMETIDA_SEM_ORIENTADOR";

	public static final String SUBMETIDO_COM_ORIENTADOR = "SUBMETIDO_COM_ORIENTADOR";

	public static final String SUBMETIDO_SEM_DADOS_OBRIGATORIOS = "SUBMETIDO_SEM_DADOS_OBRIGATORIOS";

	public static final String SUBMETIDO_SEM_ORIENTADOR = "SUBMETIDO_SEM_ORIENTADOR";

	public static final String TF_AGUARDA_AVALIACAO = "TF_AGUARDA_AVALIACAO";

	public static final String TF_AGUARDA_AVALIACAO_FINAL = "TF_AGUARDA_AVALIACAO_FINAL";

	public static final String TF_AGUARDA_DATA_APRESENTACAO = "TF_AGUARDA_DATA_APRESENTACAO";

	public static final String TF_AVALIADO_FINAL = "TF_AVALIADO_FINAL";

	public static final String TF_EXISTE_VALIDACAO_ORIENTADOR = "TF_EXISTE_VALIDACAO_ORIENTADOR";

	public static final String TF_EXISTE_VALIDACAO_SA = "TF_EXISTE_VALIDACAO_SA";

	public static final String TF_FINALIZADO = "TF_FINALIZADO";

	public static final String TF_JURI_NOMEADO = "TF_JURI_NOMEADO";

	public static final String TF_NAO_EXISTE_VALIDACAO_ORIENTADOR = "TF_NAO_EXISTE_VALIDACAO_ORIENTADOR";

	public static final String TF_NAO_EXISTE_VALIDACAO_SA = "TF_NAO_EXISTE_VALIDACAO_SA";

	public static final String VALIDACAO_PROCESSO = "VALIDACAO_PROCESSO";

	public static final String VALIDACAO_PROCESSO_CAT = "VALIDACAO_PROCESSO_CAT";

	/**
	 * The value lacks the CAT part of the name: "DOCUMENTACAO_CARREGADA".
	 */
	public static final String STATE_DOCUMENTACAO_CAT_CARREGADA = "DOCUMENTACAO_CARREGADA";

	/**
	 * The value is "PROPOSTA_EM_ELABORACAO" despite the constant name.
	 */
	public static final String STATE_PROPOSTA_EM_PREENCHIMENTO = "PROPOSTA_EM_ELABORACAO";

	public static final String STATE_PROCESSO_INICIADO = "PROCESSO_INICIADO";

	/**
	 * Unlike most state constants, the value keeps the STATE_ prefix. The same holds for the next
	 * two constants.
	 */
	public static final String STATE_PROPOSTA_AVALIADA_SA = "STATE_PROPOSTA_AVALIADA_SA";

	public static final String STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO = "STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO";

	public static final String STATE_PROPOSTA_EM_AVALIACAO_SA = "STATE_PROPOSTA_EM_AVALIACAO_SA";

	public static final String STATE_PROPOSTA_APROVADA_ORIENTADOR = "PROPOSTA_APROVADA_ORIENTADOR";

	/**
	 * The value is "PROPOSTA_SOLICITAR_EMENDAS", worded differently from the constant name.
	 */
	public static final String STATE_PROPOSTA_EMENDAS_SOLICITADAS = "PROPOSTA_SOLICITAR_EMENDAS";

	public static final String STATE_PA_AVALIADO = "PA_AVALIADO";

	public static final String STATE_PA_APROVADO = "PA_APROVADO";

	public static final String STATE_DOCUMENTACAO_TESE_SOLICITADA = "DOCUMENTACAO_TESE_SOLICITADA";

	private static final String STATE_PA_DATA_APRESENTACAO_PUBLICADA = "PA_DATA_APRESENTACAO_PUBLICADA";

	public static final String STATE_PA_REPROVADO = "PA_REPROVADO";

	public static final String ALTERAR_JURI_DATA_1_REUNIAO = "ALTERAR_JURI_DATA_1_REUNIAO";

	/**
	 * The value puts the suffix last: "NOMEACAO_JURI_ACTION_SUBMETER".
	 */
	public static final String ACTION_NOMEACAO_JURI = "NOMEACAO_JURI_ACTION_SUBMETER";

	/**
	 * The value has no ACTION_ prefix and ends in "_ACTION_SUBMETER".
	 */
	public static final String ACTION_PUBLICAR_DADOS_PROVA_PUBLICA = "PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER";

	public static final String ACTION_PUBLICAR_DADOS_1_REUNIAO = "ACTION_PUBLICAR_DADOS_1_REUNIAO";

	public static final String ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO = "ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO";

	public static final String ACTION_AVALIACAO_FINAL_1_REUNIAO = "ACTION_AVALIACAO_FINAL_1_REUNIAO";

	public static final String ACTION_PUBLICAR_DADOS_2_REUNIAO = "ACTION_PUBLICAR_DADOS_2_REUNIAO";

	public static final String ACTION_AVALIACAO_ELEMENTO_JURI_2_REUNIAO = "ACTION_AVALIACAO_ELEMENTO_JURI_2_REUNIAO";

	public static final String ACTION_AVALIACAO_FINAL_2_REUNIAO = "ACTION_AVALIACAO_FINAL_2_REUNIAO";

	public static final String ACTION_AVALIACAO_ELEMENTO_JURI = "ACTION_AVALIACAO_ELEMENTO_JURI";

	public static final String ACTION_AVALIACAO_FINAL = "ACTION_AVALIACAO_FINAL";

	public static final String JURI_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO = "JURI_SEM_AVALIACAO_INTERMEDIA_1_REUNIAO";

	public static final String JURI_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO = "JURI_SEM_AVALIACAO_INTERMEDIA_2_REUNIAO";

	/**
	 * The value omits the JURI suffix: "TF_TRABALHO_AVALIADO".
	 */
	public static final String TF_TRABALHO_AVALIADO_JURI = "TF_TRABALHO_AVALIADO";

	/**
	 * Unlike the other keywords, this value is a readable phrase with spaces, so it must be
	 * matched exactly as written.
	 */
	public static final String ACTION_AVALIACAO_ELEMENTO_CAT = "Avaliar Plano Trabalho";

	public static final String TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA";

	public static final String TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR";

	public static final String TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA";

	public static final String TF_DOCUMENTACAO_TRABALHO_CARREGADA = "TF_DOCUMENTACAO_TRABALHO_CARREGADA";

	public static final String TF_DOCUMENTACAO_VALIDA = "TF_DOCUMENTACAO_VALIDA";

	public static final String TF_AGUARDA_VERIFICACAO_ORIENTADOR = "TF_AGUARDA_VERIFICACAO_ORIENTADOR";

	public static final String TF_AGUARDA_AUTORIZACAO_ENTREGA = "TF_AGUARDA_AUTORIZACAO_ENTREGA";

	public static final String TF_ENTREGA_AUTORIZADA = "TF_ENTREGA_AUTORIZADA";

	public static final String TF_ENTREGA_RECUSADA = "TF_ENTREGA_RECUSADA";

	public static final String TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR = "TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR";

	public static final String TF_DOCUMENTACAO_INVALIDA = "TF_DOCUMENTACAO_INVALIDA";

	public static final String TF_DOCUMENTACAO_VALIDA_ORIENTADOR = "TF_DOCUMENTACAO_VALIDA_ORIENTADOR";

	public static final String TF_DOCUMENTACAO_VALIDA_SA = "TF_DOCUMENTACAO_VALIDA_SA";

	public static final String TF_DATA_APRESENTACAO_PUBLICADA = "TF_DATA_APRESENTACAO_PUBLICADA";

	public static final String REDEFENIR_DATA_1_REUNIAO_APOS_DISPENSA = "REDEFENIR_DATA_1_REUNIAO_APOS_DISPENSA";

	public static final String REDEFENIR_DATA_2_REUNIAO_APOS_DISPENSA = "REDEFENIR_DATA_2_REUNIAO_APOS_DISPENSA";

	public static final String DISPENSAR_2_REUNIAO = "DISPENSAR_2_REUNIAO";

	public static final String REDEFENIR_DATA_1_REUNIAO_APOS_2_DISPENSA = "REDEFENIR_DATA_1_REUNIAO_APOS_2_DISPENSA";

	public static final String ACTION_DISPENSAR_1_REUNIAO_ELEMENTO_JURI = "ACTION_DISPENSAR_1_REUNIAO_ELEMENTO_JURI";

	public static final String ACTION_DISPENSAR_2_REUNIAO_ELEMENTO_JURI = "ACTION_DISPENSAR_2_REUNIAO_ELEMENTO_JURI";

	public static final String ACTION_INVALIDAR_DISPENSA_1_REUNIAO = "ACTION_INVALIDAR_DISPENSA_1_REUNIAO";

	public static final String ACTION_INVALIDAR_DISPENSA_2_REUNIAO = "ACTION_INVALIDAR_DISPENSA_2_REUNIAO";

	public static final String ACTION_VALIDAR_DISPENSA_1_REUNIAO = "ACTION_VALIDAR_DISPENSA_1_REUNIAO";

	public static final String ACTION_VALIDAR_DISPENSA_2_REUNIAO = "ACTION_VALIDAR_DISPENSA_2_REUNIAO";

	public static final String TF_VERIFICACAO_DISPENSA_1_REUNIAO = "TF_VERIFICACAO_DISPENSA_1_REUNIAO";

	public static final String TF_VERIFICACAO_DISPENSA_2_REUNIAO = "TF_VERIFICACAO_DISPENSA_2_REUNIAO";

	public static final String TF_VERIFICA_MARCACAO_1_REUNIAO = "TF_VERIFICA_MARCACAO_1_REUNIAO";

	public static final String TF_VERIFICA_MARCACAO_2_REUNIAO = "TF_VERIFICA_MARCACAO_2_REUNIAO";

	public static final String ACTION_VERIFICA_1_REUNIAO_ATIVA = "ACTION_VERIFICA_1_REUNIAO_ATIVA";

	public static final String ACTION_VERIFICA_2_REUNIAO_ATIVA = "ACTION_VERIFICA_2_REUNIAO_ATIVA";

	public static final String ACTION_VERIFICA_1_REUNIAO_NAO_ATIVA = "ACTION_VERIFICA_1_REUNIAO_NAO_ATIVA";

	public static final String ACTION_VERIFICA_2_REUNIAO_NAO_ATIVA = "ACTION_VERIFICA_2_REUNIAO_NAO_ATIVA";

	public static final String ACTION_VERIFICA_DISPENSA_2_REUNIAO_ATIVA = "ACTION_VERIFICA_DISPENSA_2_REUNIAO_ATIVA";

	public static final String ACTION_VERIFICA_DISPENSA_2_REUNIAO_NAO_ATIVA = "ACTION_VERIFICA_DISPENSA_2_REUNIAO_NAO_ATIVA";

	public static final String ACTION_VERIFICA_AVALIACAO_2_REUNIAO_ATIVA = "ACTION_VERIFICA_AVALIACAO_2_REUNIAO_ATIVA";

	public static final String ACTION_VERIFICA_AVALIACAO_2_REUNIAO_NAO_ATIVA = "ACTION_VERIFICA_AVALIACAO_2_REUNIAO_NAO_ATIVA";

	public static final String TF_AGUARDA_ENTREGA_TRABALHO = "TF_AGUARDA_ENTREGA_TRABALHO";

	public static final String REDEFINIR_DATA_APRES_AVALIACAO = "REDEFINIR_DATA_APRES_AVALIACAO";

	public static final String REPOR_EM_PREENCHIMENTO_SUBMETIDA = "REPOR_EM_PREENCHIMENTO_SUBMETIDA";

	/**
	 * Stage identifier used as it stands. AVACANDA is spelled as in the value.
	 */
	public static final String PROPOSTA_FORMACAO_AVACANDA_STAGE_ID = "PropostaFormacaoAvancada";

	public static final String STATE_PRORROGADO = "PRORROGADO";

	public static final String REABRIR_JURI_AGUARDA_AVALIACAO_1_REUNIAO = "REABRIR_JURI_AGUARDA_AVALIACAO_1_REUNIAO";

	public static final String REABRIR_JURI_AGUARDA_AVALIACAO_2_REUNIAO = "REABRIR_JURI_AGUARDA_AVALIACAO_2_REUNIAO";
	public static final String TF_AGUARDA_DATA_1_REUNIAO = "TF_AGUARDA_DATA_1_REUNIAO";
	public static final String TF_AGUARDA_DATA_2_REUNIAO = "TF_AGUARDA_DATA_2_REUNIAO";

	public static final String TF_AGUARDA_VALIDACAO_COORDENADOR_CURSO = "TF_AGUARDA_VALIDACAO_COORDENADOR_CURSO";

	public static final String TF_AGUARDA_RETIFICACAO = "TF_AGUARDA_RETIFICACAO";

	public static final String TF_VERIFICA_VALIDACAO_ORIENTADOR = "TF_VERIFICA_VALIDACAO_ORIENTADOR";
	public static final String TF_VERIFICA_VALIDACAO_SA = "TF_VERIFICA_VALIDACAO_SA";
	public static final String TF_AGUARDA_VALIDACAO_SA = "TF_AGUARDA_VALIDACAO_SA";
	public static final String TF_AGUARDA_NOMEACAO_JURI = "TF_AGUARDA_NOMEACAO_JURI";
	public static final String TF_AGUARDA_VERIFICACAO_SA = "TF_AGUARDA_VERIFICACAO_SA";
	public static final String TF_AGUARDA_VERIFICACAO_BIBLIOTECA = "TF_AGUARDA_VERIFICACAO_BIBLIOTECA";
	public static final String TF_AGUARDA_VERIFICACAO_VALIDACAO_COORDENADOR_CURSO = "TF_AGUARDA_VERIFICACAO_VALIDACAO_COORDENADOR_CURSO";

	/**
	 * Looks up the state record whose keyword matches the given one among the states
	 * WorkflowManager defines for wkBusinessClassId. Unlike getWorkflowStates, this lookup does
	 * not filter by businessVersion itself.
	 */
	public static WorkflowState getWorkflowState(String wkBusinessClassId, String keyword)
		throws DataSetException, ConfigurationException, WorkflowException {

		// Stays null when no state matches, so callers must handle a null return.
		WorkflowState result = null;

		for (StateDefinition workflowState : WorkflowManager.getInstance().getWorkflowStates(wkBusinessClassId)) {

			// The match ignores case, so "pa_avaliado" finds "PA_AVALIADO". A null keyword
			// argument throws NullPointerException here. A record with a null keyword just fails
			// to match.
			if (keyword.equalsIgnoreCase(workflowState.getStateRecord().getKeyword())) {
				result = workflowState.getStateRecord();
				// Stop at the first match. If two definitions differ only in case, the earlier one
				// in the returned order wins.
				break;
			}

		}

		return result;
	}

	/**
	 * Reads states straight from the dataset for this business class id and for businessVersion
	 * only. The Long 248 is compared as the text "248". Changing businessVersion changes which
	 * states every caller gets.
	 */
	public static List<WorkflowState> getWorkflowStates(String id)
		throws DataSetException {
		return WorkflowState
			.getDataSetInstance()
			.query()
			.equals(WorkflowState.FK().workflow().BUSINESSCLASSID(), id)
			.equals(WorkflowState.FK().workflow().BUSINESSVERSION(), businessVersion.toString()).asList();
	}

	/**
	 * Runs after each action executes and triggers automatic document generation for the instance
	 * with the same params.
	 */
	@Override
	public void afterExecuteActions(WorkflowAPIInstance instance,
		WorkflowExecutionContext context, Map<String, Object> params) {

		// The parent's post-action handling runs first. If document generation then fails,
		// whatever the parent did is not undone here.
		super.afterExecuteActions(instance, context, params);

		// Everything thrown by generation, including checked exceptions and Errors, is rethrown as
		// an unchecked RuntimeException with the original as cause. The overridden signature
		// declares no checked exceptions.
		try {
			CSEPostGradRules.getInstance().geracaoAutomaticaDocumentos(instance, params);

		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

}
