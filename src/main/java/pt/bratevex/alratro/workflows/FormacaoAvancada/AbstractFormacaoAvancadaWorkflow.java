/*
 * Supplies the shared base for advanced-training workflows over Mestrados records. It provides
 * state and action keywords, deadline-alert e-mail wiring, e-mail delivery rules read from
 * post-graduate configuration, and a detail summary for each workflow instance. At definition time
 * addAlertaToStateDefinition attaches a triggered send-mail action tied to the dateAvisoAluno
 * context variable. publishDataAvisoAlunoContextVars later sets that variable to today only when
 * an alert is due. Every action execution passes through parseParametersForActionExecution, which
 * applies the superclass parameters first and then the e-mail delivery mode.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.hibernate.Hibernate;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowStateActionLog;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.entities.system.admin.workflows.WorkflowInstanceStage;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.IWorkflowPresentation;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.workflow.AbstractWorkflow;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.actions.WorkflowActionSendEmail;
import pt.bratevex.dif.workflow.definition.ActionListItemDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.TriggeredStateActionDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableGrausCurso;
import pt.bratevex.alratro.model.data.cse_mestrados.DefProrrogacao;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.cse_mestrados.PeriodoProrrogacao;
import pt.bratevex.alratro.model.data.cse_mestrados.Prorrogacao;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.presentation.calcfields.FormacaoAvancadaInscriCalcField;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Concrete workflows inherit the keyword constants and static helpers below. The instance methods
 * supply the direct-access URL, the summary panel and the action-parameter hook for
 * AbstractWorkflow and IWorkflowPresentation.
 */
public abstract class AbstractFormacaoAvancadaWorkflow extends AbstractWorkflow implements
                                                                               IWorkflowPresentation {

    /**
     * State and action keywords shared by the concrete workflows. What is matched is the string
     * value, not the constant name, so changing a value breaks the link to any definition that
     * uses the old text.
     */
    public static final String                              ACTION_DOCUMENTACAO_DEFESA_TESE_RETIFICADA          = "DOCUMENTACAO_DEFESA_TESE_RETIFICADA_ACTION_SUBMETER";
    public static final String                              ACTION_DOCUMENTACAO_DEFESA_TESE_SOLICITADA          = "DOCUMENTACAO_DEFESA_TESE_SOLICITADA_ACTION_SUBMETER";
    public static final String                              ACTION_DOCUMENTACAO_DEFESA_TESE_SOLICITADA_SEM_VALIDACAO_ORIENTADOR = "ACTION_DOCUMENTACAO_DEFESA_TESE_SOLICITADA_SEM_VALIDACAO_ORIENTADOR";
    public static final String                 ACTION_SUBMETER_ALTERACOES_1_REUNIAO = "ACTION_SUBMETER_ALTERACOES_1_REUNIAO";
    public static final String                 ACTION_SUBMETER_ALTERACOES_2_REUNIAO = "ACTION_SUBMETER_ALTERACOES_2_REUNIAO";
    public static final String                 ACTION_VERIFICA_1_REUNIAO_ALTERACOES = "ACTION_VERIFICA_1_REUNIAO_ALTERACOES";
    public static final String                 ACTION_VERIFICA_1_REUNIAO_ATIVA      = "ACTION_VERIFICA_1_REUNIAO_ATIVA";
    public static final String                 ACTION_VERIFICA_1_REUNIAO_NAO_ATIVA  = "ACTION_VERIFICA_1_REUNIAO_NAO_ATIVA";
    public static final String                              ACTION_VERIFICA_1_REUNIAO_NEGATIVA                  = "ACTION_VERIFICA_1_REUNIAO_NEGATIVA";
    public static final String                 ACTION_VERIFICA_1_REUNIAO_POSITIVA   = "ACTION_VERIFICA_1_REUNIAO_POSITIVA";
    public static final String                 ACTION_VERIFICA_2_REUNIAO_ALTERACOES = "ACTION_VERIFICA_2_REUNIAO_ALTERACOES";
    public static final String                              ACTION_VERIFICA_2_REUNIAO_NEGATIVA                  = "ACTION_VERIFICA_2_REUNIAO_NEGATIVA";
    public static final String                              ACTION_VERIFICA_2_REUNIAO_POSITIVA                  = "ACTION_VERIFICA_2_REUNIAO_POSITIVA";
    public static final String                              ACTION_VERIFICA_AVALIACAO_1_REUNIAO_ATIVA           = "ACTION_VERIFICA_AVALIACAO_1_REUNIAO_ATIVA";
    public static final String                              ACTION_VERIFICA_AVALIACAO_1_REUNIAO_NAO_ATIVA       = "ACTION_VERIFICA_AVALIACAO_1_REUNIAO_NAO_ATIVA";
    public static final String                              ACTION_VERIFICA_DISPENSA_1_REUNIAO_ATIVA            = "ACTION_VERIFICA_DISPENSA_1_REUNIAO_ATIVA";
    public static final String                              ACTION_VERIFICA_DISPENSA_1_REUNIAO_NAO_ATIVA        = "ACTION_VERIFICA_DISPENSA_1_REUNIAO_NAO_ATIVA";
    public static final String                              ALERTA_EM_PREENCHIMENTO                             = "ALERTA_EM_PREENCHIMENTO";
    public static final String                              ALTERAR_PROPOSTA_ACEITACAO                          = "ALTERAR_PROPOSTA_ACEITACAO";
    public static final String                              ALTERAR_PROPOSTA_REJEICAO                           = "ALTERAR_PROPOSTA_REJEICAO";
    public static final String                              AUTORIZAR_ENTREGA_TF_AGUARDA_AUTO                   = "AUTORIZAR_ENTREGA_TF_AGUARDA_AUTO";
    public static final String                              AUTORIZAR_ENTREGA_TF_FUNCIONARIO                    = "AUTORIZAR_ENTREGA_TF_FUNCIONARIO";
    public static final String                              AUTORIZAR_ENTREGA_TF_ORIENTADOR                     = "AUTORIZAR_ENTREGA_TF_ORIENTADOR";
    public static final String                              AUTORIZAR_ENTREGA_TF_TODOS_INTERNOS                 = "AUTORIZAR_ENTREGA_TF_TODOS_INTERNOS";
    public static final String                              AUTORIZAR_ENTREGA_TF_TODOS_ORIENTADORES             = "AUTORIZAR_ENTREGA_TF_TODOS_ORIENTADORES";
    /**
     * The value drops the CAT part of the constant name, so code comparing keywords must use the
     * constant rather than a string built from its name.
     */
    public static final String DOCUMENTACAO_CAT_SOLICITADA                         = "DOCUMENTACAO_SOLICITADA";
    public static final String                              DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER         = "DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER";
    public static final String                              DOCUMENTACAO_INVALIDA_B                             = "DOCUMENTACAO_INVALIDA_B";
    public static final String                              DOCUMENTACAO_INVALIDA_COORDENADOR_CURSO             = "DOCUMENTACAO_INVALIDA_COORDENADOR_CURSO";
    public static final String                              DOCUMENTACAO_INVALIDA_SA                            = "DOCUMENTACAO_INVALIDA_SA";
    public static final String                              DOCUMENTACAO_INVALIDA_SA_VALIDACAO                  = "DOCUMENTACAO_INVALIDA_SA_VALIDACAO";
    public static final String                              DOCUMENTACAO_NAO_REQUER_VALIDACAO_COORDENADOR_CURSO = "DOCUMENTACAO_NAO_REQUER_VALIDACAO_COORDENADOR_CURSO";
    public static final String                 DOCUMENTACAO_REQUER_VALIDACAO_COORDENADOR_CURSO = "DOCUMENTACAO_REQUER_VALIDACAO_COORDENADOR_CURSO";
    public static final String                              DOCUMENTACAO_VALIDA_B                               = "DOCUMENTACAO_VALIDA_B";
    public static final String   DOCUMENTACAO_VALIDA_COORDENADOR_CURSO               = "DOCUMENTACAO_VALIDA_COORDENADOR_CURSO";
    public static final String                              DOCUMENTACAO_VALIDA_SA                              = "DOCUMENTACAO_VALIDA_SA";
    public static final String PEDIDO_ENTREGA_TF                                                                = "PEDIDO_ENTREGA_TF";
    public static final String PEDIDO_ENTREGA_TF_NAO_ATIVO                                                      = "PEDIDO_ENTREGA_TF_NAO_ATIVO";
    public static final String                              PROCESSO_VALIDACAO                                  = "PROCESSO_VALIDACAO";
    public static final String                              PROPOSTA_APROVADA_DIRETOR_CURSO                     = "PROPOSTA_APROVADA_DIRETOR_CURSO";
    public static final String                              PROPOSTA_APROVADA_ORIENTADOR                        = "PROPOSTA_APROVADA_ORIENTADOR";
    public static final String PROPOSTA_CANCELADA                                  = "PROPOSTA_CANCELADA";
    /**
     * The value reads PROPOSTA_SOLICITAR_EMENDAS, a different word order from the constant name.
     */
    public static final String PROPOSTA_EMENDAS_SOLICITADAS                        = "PROPOSTA_SOLICITAR_EMENDAS";
    public static final String PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO                 = "PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO";
    /**
     * Named for filling-in, but its value is PROPOSTA_EM_ELABORACAO; the submit action on the next
     * line uses the same value as its prefix.
     */
    public static final String                              PROPOSTA_EM_PREENCHIMENTO                           = "PROPOSTA_EM_ELABORACAO";
    public static final String                              PROPOSTA_EM_PREENCHIMENTO_ACTION_SUBMETER           = "PROPOSTA_EM_ELABORACAO_SUBMETER";
    /**
     * Camel-case value, unlike the upper-case keywords around it.
     */
    public static final String                              PROPOSTA_FORMACAO_AVACANDA_STAGE_ID                 = "PropostaFormacaoAvancada";
    public static final String                              PROPOSTA_ORIENTACAO_REJEITADA                       = "PROPOSTA_ORIENTACAO_REJEITADA";
    public static final String                              PROPOSTA_SEM_VALIDACAO_COORDENADOR_CURSO_APOS_ORIENTADOR = "PROPOSTA_SEM_VALIDACAO_COORDENADOR_CURSO_APOS_ORIENTADOR";
    public static final String                              PROPOSTA_SEM_VALIDACAO_COORDENADOR_CURSO_AVALIADA   = "PROPOSTA_SEM_VALIDACAO_COORDENADOR_CURSO_AVALIADA";
    public static final String PROPOSTA_SUBMETIDA                                  = "PROPOSTA_SUBMETIDA";
    public static final String PROPOSTA_SUBMETIDA_COM_ORIENTADOR                   = "PROPOSTA_SUBMETIDA_COM_ORIENTADOR";
    public static final String PROPOSTA_SUBMETIDA_REPOR_EM_PREENCHIMENTO           = "PROPOSTA_SUBMETIDA_REPOR_EM_PREENCHIMENTO";
    public static final String PROPOSTA_SUBMETIDA_SEM_ORIENTADOR                   = "PROPOSTA_SUBMETIDA_SEM_ORIENTADOR";
    public static final String PROPOSTA_VALIDACAO_COORDENADOR_CURSO_APOS_ORIENTADOR_AVALIADA = "PROPOSTA_VALIDACAO_COORDENADOR_CURSO_APOS_ORIENTADOR_AVALIADA";
    public static final String PROPOSTA_VALIDACAO_COORDENADOR_CURSO_APOS_ORIENTADOR_SUBMETIDA = "PROPOSTA_VALIDACAO_COORDENADOR_CURSO_APOS_ORIENTADOR_SUBMETIDA";
    public static final String PROPOSTA_VALIDACAO_COORDENADOR_CURSO_AVALIADA       = "PROPOSTA_VALIDACAO_COORDENADOR_CURSO_AVALIADA";
    public static final String PROPOSTA_VALIDACAO_COORDENADOR_CURSO_SUBMETIDA      = "PROPOSTA_VALIDACAO_COORDENADOR_CURSO_SUBMETIDA";
    public static final String PROPOSTA_VALIDACAO_ORIENTADOR_AVALIADA              = "PROPOSTA_VALIDACAO_ORIENTADOR_AVALIADA";
    public static final String PROPOSTA_VALIDACAO_ORIENTADOR_SUBMETIDA             = "PROPOSTA_VALIDACAO_ORIENTADOR_SUBMETIDA";
    public static final String  ALERTA_DOC_CAT_SOLICITADA                   = "ALERTA_DOC_CAT_SOLICITADA";
    public static final String PROPOSTA_VALIDACAO_SA                               = "PROPOSTA_VALIDACAO_SA";
    public static final String RECUSA_ENTREGA_TF_AGUARDA_AUTO                      = "RECUSA_ENTREGA_TF_AGUARDA_AUTO";
    public static final String RECUSA_ENTREGA_TF_AGUARDA_ENTREGA                   = "RECUSA_ENTREGA_TF_AGUARDA_ENTREGA";
    public static final String REJEITAR_ENTREGA_TF_ORIENTADOR                      = "REJEITAR_ENTREGA_TF_ORIENTADOR";
    public static final String REJEITAR_ORIENTACAO_AVALIACAO                       = "REJEITAR_ORIENTACAO_AVALIACAO";
    public static final String                              REJEITAR_ORIENTACAO_ENTREGA                         = "REJEITAR_ORIENTACAO_ENTREGA";
    public static final String                              REPOR_PREENCHIMENTO_ORIENTADOR_AVALIACAO            = "REPOR_PREENCHIMENTO_ORIENTADOR_AVALIACAO";
    public static final String                              REPOR_PREENCHIMENTO_SA_CANCELADA                    = "REPOR_PREENCHIMENTO_SA_CANCELADA";
    public static final String REPOR_PREENCHIMENTO_SA_EMENDAS                      = "REPOR_PREENCHIMENTO_SA_EMENDAS";
    public static final String                              REPOR_PREENCHIMENTO_SEM_ORIENTADOR                  = "REPOR_PREENCHIMENTO_SEM_ORIENTADOR";
    public static final String                              SOLICITAR_EMENDAS_ACEITACAO                         = "SOLICITAR_EMENDAS_ACEITACAO";
    public static final String SOLICITAR_EMENDAS_D_AVALIADA                        = "SOLICITAR_EMENDAS_D_AVALIADA";
    public static final String SOLICITAR_EMENDAS_ORIENTADOR_AVALIACAO              = "SOLICITAR_EMENDAS_ORIENTADOR_AVALIACAO";
    public static final String                              SOLICITAR_EMENDAS_SA_AVALIADA                       = "SOLICITAR_EMENDAS_SA_AVALIADA";
    public static final String                              SOLICITAR_EMENDAS_SA_SUBMETIDA                      = "SOLICITAR_EMENDAS_SA_SUBMETIDA";
    public static final String                 SUBMETER_PROPOSTA_ORIENTADOR         = "SUBMETER_PROPOSTA_ORIENTADOR";
    public static final String                              SUBMETIDO_COM_DADOS_OBRIGATORIOS                    = "SUBMETIDO_COM_DADOS_OBRIGATORIOS";
    public static final String                              SUBMETIDO_COM_ORIENTADOR                            = "SUBMETIDO_COM_ORIENTADOR";
    public static final String                              SUBMETIDO_SEM_DADOS_OBRIGATORIOS                    = "SUBMETIDO_SEM_DADOS_OBRIGATORIOS";
    public static final String                              SUBMETIDO_SEM_ORIENTADOR                            = "SUBMETIDO_SEM_ORIENTADOR";
    public static final String SUBMISSAO_NAO_REQUER_VALIDACAO_ORIENTADOR           = "SUBMISSAO_NAO_REQUER_VALIDACAO_ORIENTADOR";
    public static final String SUBMISSAO_REQUER_VALIDACAO_ORIENTADOR               = "SUBMISSAO_REQUER_VALIDACAO_ORIENTADOR";
    public static final String                              TF_AGUARDA_AUTORIZACAO_ENTREGA                      = "TF_AGUARDA_AUTORIZACAO_ENTREGA";
    public static final String                              TF_AGUARDA_AVALIACAO                                = "TF_AGUARDA_AVALIACAO";
    public static final String                              TF_AGUARDA_AVALIACAO_FINAL                          = "TF_AGUARDA_AVALIACAO_FINAL";
    public static final String                              TF_AGUARDA_AVALIACAO_FINAL_1_REUNIAO                = "TF_AGUARDA_AVALIACAO_FINAL_1_REUNIAO";
    public static final String                              TF_AGUARDA_AVALIACAO_FINAL_2_REUNIAO                = "TF_AGUARDA_AVALIACAO_FINAL_2_REUNIAO";
    public static final String                              TF_AGUARDA_DATA_1_REUNIAO                           = "TF_AGUARDA_DATA_1_REUNIAO";
    public static final String                              TF_AGUARDA_DATA_2_REUNIAO                           = "TF_AGUARDA_DATA_2_REUNIAO";
    public static final String                 TF_AGUARDA_DATA_APRESENTACAO         = "TF_AGUARDA_DATA_APRESENTACAO";
    public static final String                              TF_AGUARDA_ENTREGA_TRABALHO                         = "TF_AGUARDA_ENTREGA_TRABALHO";
    public static final String                              TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR = "TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR";
    public static final String                              TF_AGUARDA_NOMEACAO_JURI                            = "TF_AGUARDA_NOMEACAO_JURI";
    public static final String                              TF_AGUARDA_PEDIDO                                   = "TF_AGUARDA_PEDIDO";
    public static final String TF_AGUARDA_RETIFICACAO                              = "TF_AGUARDA_RETIFICACAO";
    public static final String                              TF_AGUARDA_VALIDACAO_COORDENADOR_CURSO              = "TF_AGUARDA_VALIDACAO_COORDENADOR_CURSO";
    public static final String                              TF_AGUARDA_VALIDACAO_SA                             = "TF_AGUARDA_VALIDACAO_SA";
    public static final String                              TF_AGUARDA_VERIFICACAO_AVALIACAO_1_REUNIAO          = "TF_AGUARDA_VERIFICACAO_AVALIACAO_1_REUNIAO";
    public static final String                              TF_AGUARDA_VERIFICACAO_AVALIACAO_2_REUNIAO          = "TF_AGUARDA_VERIFICACAO_AVALIACAO_2_REUNIAO";
    public static final String                              TF_AGUARDA_VERIFICACAO_BIBLIOTECA                   = "TF_AGUARDA_VERIFICACAO_BIBLIOTECA";
    public static final String                              TF_AGUARDA_VERIFICACAO_DISPENSA_1_REUNIAO           = "TF_AGUARDA_VERIFICACAO_DISPENSA_1_REUNIAO";
    public static final String                              TF_AGUARDA_VERIFICACAO_DISPENSA_2_REUNIAO           = "TF_AGUARDA_VERIFICACAO_DISPENSA_2_REUNIAO";
    public static final String                              TF_AGUARDA_VERIFICACAO_ORIENTADOR                   = "TF_AGUARDA_VERIFICACAO_ORIENTADOR";
    public static final String                              TF_AGUARDA_VERIFICACAO_SA                           = "TF_AGUARDA_VERIFICACAO_SA";
    public static final String                              TF_AGUARDA_VERIFICACAO_VALIDACAO_COORDENADOR_CURSO  = "TF_AGUARDA_VERIFICACAO_VALIDACAO_COORDENADOR_CURSO";
    public static final String TF_AVALIADO_FINAL                                   = "TF_AVALIADO_FINAL";
    public static final String                              TF_AVALIADO_FINAL_1_REUNIAO                         = "TF_AVALIADO_FINAL_1_REUNIAO";
    public static final String TF_AVALIADO_FINAL_2_REUNIAO                         = "TF_AVALIADO_FINAL_2_REUNIAO";
    public static final String                              TF_DATA_1_REUNIAO_APRESENTADA                       = "TF_DATA_1_REUNIAO_APRESENTADA";
    public static final String TF_DATA_2_REUNIAO_APRESENTADA                       = "TF_DATA_2_REUNIAO_APRESENTADA";
    public static final String                 TF_DATA_APRESENTACAO_PUBLICADA       = "TF_DATA_APRESENTACAO_PUBLICADA";
    public static final String                              TF_DOCUMENTACAO_INVALIDA                            = "TF_DOCUMENTACAO_INVALIDA";
    public static final String                              TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA";
    public static final String                              TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR";
    public static final String                              TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA       = "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA";
    public static final String                              TF_DOCUMENTACAO_TRABALHO_CARREGADA                  = "TF_DOCUMENTACAO_TRABALHO_CARREGADA";
    public static final String TF_DOCUMENTACAO_VALIDA                              = "TF_DOCUMENTACAO_VALIDA";
    public static final String                              TF_EM_PREENCHIMENTO_1_REUNIAO                       = "TF_EM_PREENCHIMENTO_1_REUNIAO";
    public static final String                              TF_EM_PREENCHIMENTO_2_REUNIAO                       = "TF_EM_PREENCHIMENTO_2_REUNIAO";
    public static final String TF_ENTREGA_AUTORIZADA                               = "TF_ENTREGA_AUTORIZADA";
    public static final String TF_ENTREGA_RECUSADA                                 = "TF_ENTREGA_RECUSADA";
    public static final String TF_EXISTE_VALIDACAO_ORIENTADOR                      = "TF_EXISTE_VALIDACAO_ORIENTADOR";
    public static final String TF_FINALIZADO                                       = "TF_FINALIZADO";
    public static final String TF_JURI_NOMEADO                                     = "TF_JURI_NOMEADO";
    public static final String                 TF_NAO_EXISTE_VALIDACAO_ORIENTADOR   = "TF_NAO_EXISTE_VALIDACAO_ORIENTADOR";
    public static final String                              TF_REJEITADO                                        = "TF_REJEITADO";
    /**
     * The value omits the JURI part of the constant name, while the 1_REUNIAO and 2_REUNIAO
     * variants on the next lines keep it.
     */
    public static final String                              TF_TRABALHO_AVALIADO_JURI                           = "TF_TRABALHO_AVALIADO";
    public static final String                              TF_TRABALHO_AVALIADO_JURI_1_REUNIAO                 = "TF_TRABALHO_AVALIADO_JURI_1_REUNIAO";
    public static final String                              TF_TRABALHO_AVALIADO_JURI_2_REUNIAO                 = "TF_TRABALHO_AVALIADO_JURI_2_REUNIAO";
    public static final String                              TF_VERIFICACAO_DISPENSA_1_REUNIAO                   = "TF_VERIFICACAO_DISPENSA_1_REUNIAO";
    public static final String                              TF_VERIFICACAO_DISPENSA_2_REUNIAO                   = "TF_VERIFICACAO_DISPENSA_2_REUNIAO";
    public static final String                              TF_VERIFICA_AVALIACAO                               = "TF_VERIFICA_AVALIACAO";
    public static final String                              TF_VERIFICA_AVALIACAO_1_REUNIAO                     = "TF_VERIFICA_AVALIACAO_1_REUNIAO";
    public static final String TF_VERIFICA_AVALIACAO_2_REUNIAO                     = "TF_VERIFICA_AVALIACAO_2_REUNIAO";
    public static final String TF_VERIFICA_INVALIDACAO_DOCUMENTOS                  = "TF_VERIFICA_INVALIDACAO_DOCUMENTOS";
    public static final String TF_VERIFICA_MARCACAO_1_REUNIAO                      = "TF_VERIFICA_MARCACAO_1_REUNIAO";
    public static final String                              TF_VERIFICA_MARCACAO_2_REUNIAO                      = "TF_VERIFICA_MARCACAO_2_REUNIAO";
    public static final String                              TF_VERIFICA_VALIDACAO_ORIENTADOR                    = "TF_VERIFICA_VALIDACAO_ORIENTADOR";
    public static final String                              VALIDAR_D_AVALIADA                                  = "VALIDAR_D_AVALIADA";
    public static final String                              VALIDAR_SA_AVALIADA                                 = "VALIDAR_SA_AVALIADA";
    public static final String                              VALIDAR_SA_SUBMETIDA                                = "VALIDAR_SA_SUBMETIDA";
    public static final String  ALTERAR_JURI_DATA_1_REUNIAO     = "ALTERAR_JURI_DATA_1_REUNIAO";
    public static final String     PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER   = "PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER";
    public static final String                              PA_AGUARDA_AVALIACAO_ACTION_SUBMETER                = "PA_AGUARDA_AVALIACAO_ACTION_SUBMETER";
    public static final String                              CANCELAR                                            = "CANCELAR";
    public static final String          NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER     = "NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER";
    /**
     * The constant name adds a STATE_ prefix that the keyword value PRORROGADO does not have.
     */
    public static final String                              STATE_PRORROGADO                                    = "PRORROGADO";
    public static final String            JURI_SEM_AVALIACAO_INTERMEDIA       = "JURI_SEM_AVALIACAO_INTERMEDIA";
    public static final String                     JURI_COM_AVALIACAO_INTERMEDIA        = "JURI_COM_AVALIACAO_INTERMEDIA";
    public static final String                  DOCUMENTACAO_INVALIDA_JURI      = "DOCUMENTACAO_INVALIDA_JURI";
    public static final String                  DOCUMENTACAO_VALIDA_JURI        = "DOCUMENTACAO_VALIDA_JURI";
    public static final Long   businessVersion                                     = 263l;
    /**
     * Used twice: as the name inside the ${...} placeholder of the alert e-mail body, and as the
     * parameter key under which publishDataAvisoAlunoContextVars stores the configured template.
     * Both uses must keep the same text.
     */
    public final static String                              notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate = "notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate";
    protected final static String                           PROPOSTA_REJEITADA_DIRETOR_CURSO                    = "PROPOSTA_REJEITADA_DIRETOR_CURSO";
    /**
     * Names the triggered alert action when it is registered, and is used again to find that
     * action's last execution log, so both places must agree.
     */
    private static final String TRIGGER_ACTION_AVISAR_ALUNO                        = "Alerta Aluno";
    private static final String                 notificacaoPosGraduacaoAvisoDataTemplate  = "notificacaoPosGraduacaoAlteracaoEstadoTemplate";
    /**
     * Context-variable key read by the triggered alert action and written by
     * publishDataAvisoAlunoContextVars. A null value is written under it when no alert is due.
     */
    public static final String DATA_AVISO_ALUNO = "dateAvisoAluno";


    /**
     * Adds to the given state a triggered action named by TRIGGER_ACTION_AVISAR_ALUNO, scheduled
     * against the dateAvisoAluno context variable. It has one send-mail item whose subject is the
     * state name and whose body is the configured alert template. Each profile passed in becomes a
     * target profile; with no profiles, none are added here.
     */
    public static void addAlertaToStateDefinition(String alertaKeyword, StateDefinition stateDefinition, ProfileDefinition... profiles) {
        // The zero-day offset ties the trigger to the date held in dateAvisoAluno itself, which
        // publishDataAvisoAlunoContextVars sets to today when a reminder is due.
        TriggeredStateActionDefinition triggeredStateActionDefinition = stateDefinition.addTriggeredAction(alertaKeyword, TRIGGER_ACTION_AVISAR_ALUNO).onDaysBeforeContextVar(DATA_AVISO_ALUNO, 0l, false);
        // Both arguments are placeholders resolved from parameters: the state name, and the
        // template stored under the key named by
        // notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate.
        ActionListItemDefinition actionListItemDefinition = triggeredStateActionDefinition.addItemSendEmail("${state_name}", "${" + notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate + "}");
        for (ProfileDefinition profileDefinition : profiles) {
            actionListItemDefinition.addTargetProfiles(profileDefinition);
        }
    }
    /**
     * Sets the e-mail delivery mode for send-mail items only, using the notification-control code
     * from post-graduate configuration. It returns the same map it received, after updating it.
     * Items of any other action type, or with no record, leave the parameters untouched.
     */
    public static CaseInsensitiveHashMap<Object> parseParametersForSendMailActionExecution(WorkflowAPIInstance workflowAPIInstance, StateActionDefinition stateAction, ActionListItemDefinition actionItem, CaseInsensitiveHashMap<Object> parameters) {
        // The null checks run first, so non-e-mail items and items without a record skip the
        // configuration lookup entirely.
        if (actionItem != null && actionItem.getActionListItemRecord() != null && "sendEmail".equals(actionItem.getActionListItemRecord().getActionType())) {
            try {
                CSEPostGradConfiguration csePostGradConfiguration = CSEPostGradConfiguration.getInstance();
                // A blank control code is treated as N, so a missing setting means no e-mails are
                // sent rather than leaving the mode unset.
                String controloEnvioNotificacao = csePostGradConfiguration.getControloEnvioNotificacao();
                if (StringUtils.isBlank(controloEnvioNotificacao)) {
                    controloEnvioNotificacao = "N";
                }
                // E redirects messages to the single fixed address from configuration. That
                // address is stored beside the mode so the send action can read both.
                if ("E".equals(controloEnvioNotificacao)) {
                    parameters.put("WorkflowActionSendEmailConfigurationParameter", WorkflowActionSendEmail.SendEmailOperation.SEND_TO_FIXED_EMAIL);
                    parameters.put("WorkflowActionSendEmailConfigurationParameterFixedEmail", csePostGradConfiguration.getEmailFixoNotificacao());
                } else if ("U".equals(controloEnvioNotificacao)) {
                    // U selects the SEND_EMAIL_ONLY_HAS_NO_USER mode and sets no fixed address.
                    parameters.put("WorkflowActionSendEmailConfigurationParameter", WorkflowActionSendEmail.SendEmailOperation.SEND_EMAIL_ONLY_HAS_NO_USER);
                } else if ("N".equals(controloEnvioNotificacao)) {
                    // N selects DONT_SEND_EMAILS. Any code other than E, U, N or blank matches no
                    // branch, so the map keeps whatever mode it already held.
                    parameters.put("WorkflowActionSendEmailConfigurationParameter", WorkflowActionSendEmail.SendEmailOperation.DONT_SEND_EMAILS);
                }
            } catch (ConfigurationException e) {
                // Configuration failures are rethrown unchecked because this method's signature
                // declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
        return parameters;
    }
    /**
     * Stores in the parameters the alert template and the dateAvisoAluno date that the triggered
     * alert action reads. The date is today only if today is exactly one of the configured day
     * counts before the Mestrados delivery deadline, and no alert was already logged today for the
     * current state. Otherwise the date is null.
     */
    public static void publishDataAvisoAlunoContextVars(WorkflowAPIInstance workflowAPIInstance, CaseInsensitiveHashMap<Object> parameters) throws ConfigurationException, DataSetException {
        Date dateAviso = null;
        // With no alert-days setting the whole check is skipped and dateAviso stays null, yet the
        // template is still published below.
        if (CSEPostGradConfiguration.getInstance().getAlertarAlunosDiasAntesDataLimite() != null) {
            // The workflow instance's business id is parsed as the Mestrados key. A missing
            // record, or one without a delivery deadline, yields no alert date.
            Mestrados mestrado = Mestrados.getInstance(Long.valueOf(workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()));
            if (mestrado != null && mestrado.getDateLimiteEnt() != null) {
                // The setting is a comma-separated list of day counts, for example 30,7,1, meaning
                // checks at 30, 7 and 1 days before the deadline. Each entry must parse as an
                // integer.
                List<String> diasAntes = Arrays.asList(CSEPostGradConfiguration.getInstance().getAlertarAlunosDiasAntesDataLimite().split(","));
                // Taken once, so every entry is compared against the same moment.
                Calendar today = Calendar.getInstance();
                for (String dia : diasAntes) {
                    // A fresh Calendar for each entry, because add changes it in place; reusing
                    // one would subtract the offsets cumulatively.
                    Calendar dateLimite = Calendar.getInstance();
                    dateLimite.setTime(mestrado.getDateLimiteEnt());
                    // Worked example: entries 30,7,1 with a deadline seven days from today. Entry
                    // 30 gives a date 23 days ago, which does not match; entry 7 gives today,
                    // which matches.
                    dateLimite.add(Calendar.DATE, -Integer.valueOf(dia));
                    // isSameDay compares the calendar date only, so the time of day of the
                    // deadline and of now does not matter.
                    if (DateUtils.isSameDay(today, dateLimite)) {
                        // Only warn once per day, whichever alert action ran last
                        WorkflowStateActionLog lastActionExecuted = null;
                        // Logs are searched in order for the current state keyword: the generic
                        // alert action, then ALERTA_EM_PREENCHIMENTO, then
                        // ALERTA_DOC_CAT_SOLICITADA. The first of these with a log is the one
                        // checked below.
                        lastActionExecuted = workflowAPIInstance.getLastWorkflowStateActionLog(workflowAPIInstance.getWorkflowInstanceRecord().getWorkflowState().getKeyword(), TRIGGER_ACTION_AVISAR_ALUNO, workflowAPIInstance);
                        if (lastActionExecuted == null)
                            lastActionExecuted = workflowAPIInstance.getLastWorkflowStateActionLog(workflowAPIInstance.getWorkflowInstanceRecord().getWorkflowState().getKeyword(), ALERTA_EM_PREENCHIMENTO, workflowAPIInstance);
                        if (lastActionExecuted == null)
                            lastActionExecuted = workflowAPIInstance.getLastWorkflowStateActionLog(workflowAPIInstance.getWorkflowInstanceRecord().getWorkflowState().getKeyword(), ALERTA_DOC_CAT_SOLICITADA, workflowAPIInstance);
                        // Today is published only when no log was found or the found log is from
                        // another day. A second run on the same day leaves dateAviso null.
                        if (lastActionExecuted == null || !DateUtils.isSameDay(lastActionExecuted.getActionDate(), today.getTime())) {
                            dateAviso = today.getTime();
                        }
                        // Stops at the first matching entry, so duplicate entries never re-check
                        // the logs. dateAviso can still be null here if an alert was already
                        // logged today.
                        break;
                    }
                }
            }
        }
        // Written on every call, whether or not an alert is due, so the template key is always
        // present in the map.
        parameters.put(notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate, CSEPostGradConfiguration.getInstance().getNotificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate());
        // Null means no alert date for this run. The key is still written, replacing any earlier
        // value in the map.
        parameters.put(DATA_AVISO_ALUNO, dateAviso);
    }

    /**
     * Builds the label-value pairs shown for a workflow instance, with labels from the application
     * messages in the context language. Rows go in this order: course, student, curricular unit,
     * curricular year, start date, deadline, extension-requests link, then a link to a child
     * Mestrados. Each row is skipped when its data is missing. A null business object gives an
     * empty map.
     */
    public static LinkedHashMap<String, String> getFormacaoAvancadaInstanceDetails(WorkflowAPIInstance workflowAPIInstance, IDIFContext context) throws DataSetException, WorkflowException, IdentityManagerException, NetpaUserPreferencesException, ConfigurationException {
        // LinkedHashMap keeps insertion order, so rows appear in the order they are added below.
        LinkedHashMap<String, String> details = new LinkedHashMap<String, String>();
        Map<String, String> messages = CSEPostGradRules.getApplicationMessages(context.getLanguage());
        Mestrados mestrado = (Mestrados) workflowAPIInstance.getBusinessObject();
        if (mestrado != null) {
            // The student is re-read by course and student code with the course and person joined.
            // This way the course name and the person's name come from this query rather than from
            // the Mestrados association.
            Alunos aluno = Alunos.getDataSetInstance().query().equals(Alunos.FK().id().CODECURSO(), Long.toString(mestrado.getAlunosId().getCodeCurso())).equals(Alunos.FK().id().CODEALUNO(), Long.toString(mestrado.getAlunosId().getCodeAluno())).addJoin(Alunos.FK().cursos(), JoinType.NORMAL).addJoin(Alunos.FK().individuo(), JoinType.NORMAL).singleValue();
            if (aluno != null) {
                // Course text is the code in brackets followed by the name, e.g. [9001]
                // Informatics.
                String curso = "[" + aluno.getCursosId() + "] " + aluno.getCursos().getNameCurso();
                // The degree is reached through the Mestrados association, not the re-queried
                // student. The cycle suffix is added only when a degree is linked and has a cycle
                // set.
                if (mestrado.getAlunos().getCursos().getTableGrausCursoByCdGrau1() != null) {
                    TableGrausCurso tableGrausCurso = mestrado.getAlunos().getCursos().getTableGrausCursoByCdGrau1();
                    // An uninitialised lazy proxy is replaced by a fresh load by degree code, so
                    // reading getCiclo does not depend on the proxy.
                    if (!Hibernate.isInitialized(tableGrausCurso))
                        tableGrausCurso = TableGrausCurso.getInstance(tableGrausCurso.getCodeGrau());
                    Character ciclo = tableGrausCurso.getCiclo();
                    if (ciclo != null) {
                        // Appends the cycle with the ordinal sign: cycle 2 turns [9001]
                        // Informatics into [9001] Informatics, 2º ciclo.
                        curso += ", " + ciclo + "\u00BA ciclo";
                    }
                }
                // The link only calls the client-side function funcconsultarSituacaoAluno, which
                // the rendered page has to provide for it to work.
                String situacaoCurricularLink = TagLibUtils.getLink("javascript:funcconsultarSituacaoAluno()", null, messages.get("situacaoAluno"), messages.get("situacaoAluno"), null, null, true);
                details.put(messages.get("curso"), curso);
                // The student value is the code in brackets, then the name, then the link markup,
                // so this value holds HTML rather than plain text.
                details.put(messages.get("aluno"), "[" + aluno.getId().getCodeAluno() + "] " + aluno.getIndividuo().getNome() + situacaoCurricularLink);
            }
            // With an enrolment id, the curricular unit comes from that enrolment. Otherwise it
            // falls back to the discipline and academic year stored on the Mestrados.
            if (mestrado.getIdInscri() != null) {
                // Looked up by registerId with discipline and status inner-joined, so an enrolment
                // lacking either gives no result. Period history uses a left outer join because it
                // may be absent.
                Inscri inscri = Inscri.getDataSetInstance().query().equals("registerId", mestrado.getIdInscri().toString()).addJoin(Inscri.FK().tableDiscip(), JoinType.NORMAL).addJoin(Inscri.FK().histPeriodos().histalun(), JoinType.LEFT_OUTER_JOIN).addJoin(Inscri.FK().tableStatus(), JoinType.NORMAL).singleValue();
                if (inscri != null) {
                    details.put(messages.get("unidadeCurricular"), ALRATROStoredProcedures.getAnoLectivoDescription(inscri.getId().getCodeLectivo()) + " - " + FormacaoAvancadaInscriCalcField.getDiscipDescription(inscri.getId().getCodeDiscip(), inscri.getTableDiscip().getDescDiscip()));
                    // The curricular year appears only when the enrolment has period history. It
                    // is read from the student history row reached through that history.
                    if (inscri.getHistPeriodos() != null) {
                        details.put(messages.get("anoCurricular"), inscri.getHistPeriodos().getHistalun().getCodeASCur().toString());
                    }
                }
            } else {
                if (mestrado.getTableDiscipByCdDiscip() != null) {
                    TableDiscip tableDiscip = mestrado.getTableDiscipByCdDiscip();
                    // Same lazy-proxy reload as for the degree, here by discipline code.
                    if (!Hibernate.isInitialized(tableDiscip))
                        tableDiscip = TableDiscip.getInstance(tableDiscip.getCodeDiscip());
                    String ucDesc = FormacaoAvancadaInscriCalcField.getDiscipDescription(tableDiscip.getCodeDiscip(), tableDiscip.getDescDiscip());
                    // The academic-year prefix is added only when the Mestrados records a year,
                    // giving the same "year - unit" shape as the enrolment branch.
                    if (mestrado.getTableLectivoId() != null) {
                        ucDesc = ALRATROStoredProcedures.getAnoLectivoDescription(mestrado.getTableLectivoId()) + " - " + ucDesc;
                    }
                    details.put(messages.get("unidadeCurricular"), ucDesc);
                }
            }
            // Start date and delivery deadline rows are added only when set, each formatted with
            // the shared simple date formatter.
            if (mestrado.getDateInicio() != null) {
                details.put(messages.get("dataInicio"), pt.bratevex.utils.common.DateUtils.simpleDateToString(mestrado.getDateInicio()));
            }
            if (mestrado.getDateLimiteEnt() != null) {
                details.put(messages.get("dataLimiteEntrega"), pt.bratevex.utils.common.DateUtils.simpleDateToString(mestrado.getDateLimiteEnt()));
            }
            if (aluno != null) {
                // Counts extension requests for the whole chain, keyed by the original Mestrados
                // id. A child record therefore also counts requests made against its parent.
                long prorrogacoesCount = Prorrogacao.getDataSetInstance().query().equals(Prorrogacao.FK().mestradosByOriginalMestradoId().ID(), getOriginalMestradoId(mestrado)).count();
                String pedidosProrrogacaoLink = "";
                // Uses the student's course code to test whether an extension period applies
                // today.
                boolean periodoEmVigor = getIsPeriodoEmVigor(mestrado.getAlunosId().getCodeCurso());
                // Checks only definition number 1, resolved against the original Mestrados.
                boolean prorrogacoesConfiguradas = getDefProrrogacao(mestrado, "1") != null;
                boolean podeVerProrrogacoes = periodoEmVigor && prorrogacoesConfiguradas;
                // The link shows when requests already exist, even outside any period, or when a
                // period is in force and definition 1 exists. Example: zero requests and a period
                // in force, but no definition 1, gives no row.
                if (prorrogacoesCount > 0 || podeVerProrrogacoes) {
                    pedidosProrrogacaoLink = TagLibUtils.getLink("javascript:funcpedidosProrrogacaoDialog()", null, messages.get("consultarPedidos"), messages.get("consultarPedidos"), null, null, true);
                    details.put(messages.get("pedidosProrrogacao"), pedidosProrrogacaoLink);
                }
            }
            // Looks for a Mestrados that points to this one as its parent.
            Mestrados newMestrado = Mestrados.getDataSetInstance().query().equals(Mestrados.FK().mestrados().ID(), mestrado.getId().toString()).singleValue();
            if (newMestrado != null) {
                // The link opens the instance stage in a new window, passing the child's workflow
                // instance id and Mestrados id as query parameters.
                String originalLink = TagLibUtils.getLink(TagLibUtils.getStageLinkWithParameters(WorkflowInstanceStage.class.getSimpleName(), "workflowInstanceid=" + newMestrado.getWorkflowInstanceId() + "&mestradoid=" + newMestrado.getId()), null, messages.get("detalhes"), messages.get("detalhes"), null, null, "_blank", false);
                details.put(messages.get("faProrrogada"), originalLink);
            }
        }
        return details;
    }
    /**
     * Resolves the extension definition for a given number against the parent when this Mestrados
     * has one, otherwise against itself. Every record in a chain is therefore checked against the
     * same original.
     */
    public static DefProrrogacao getDefProrrogacao(Mestrados mestrado, String numero) throws DataSetException {
        // Throws if mestrado is null, since getMestradosId is called on it directly.
        Mestrados mestradoAVerificar = mestrado.getMestradosId() == null ? mestrado : mestrado.getMestrados();
        return CSEPostGradRules.getDefProrrogacao(mestradoAVerificar, numero);
    }
    /**
     * Returns the parent's id as text when there is a parent, otherwise the record's own id.
     * Returns null for a null record or when both ids are null.
     */
    public static String getOriginalMestradoId(Mestrados mestrado) throws DataSetException {
        String originalMestradoId = null;
        if (mestrado != null) {
            originalMestradoId = StringUtils.toStringOrNull(mestrado.getMestradosId());
            if (originalMestradoId == null) {
                originalMestradoId = StringUtils.toStringOrNull(mestrado.getId());
            }
        }
        return originalMestradoId;
    }
    /**
     * Decides whether extension requests are open for a course. If no periods are configured at
     * all, they count as open. Otherwise they are open when an active period, either with no
     * course or linked to this course, has started on or before today and has no end or ends on or
     * after today.
     */
    public static Boolean getIsPeriodoEmVigor(Long codeCurso) throws DataSetException, NetpaUserPreferencesException, ConfigurationException {
        boolean result = false;
        Query<PeriodoProrrogacao> periodosQuery = PeriodoProrrogacao.getDataSetInstance().query();
        // The count covers every period, active or not, so a single inactive period is enough to
        // switch to the filtered checks below.
        if (periodosQuery.count() == 0) {
            result = true;
        } else {
            // Today is passed to the filters as formatted text, not as a Date.
            String today = pt.bratevex.utils.common.DateUtils.simpleDateToString(new Date());
            // General periods: active, no linked course, and start not after today. The OR filter
            // set added on the next line also requires a null end date or an end not before today.
            Query<PeriodoProrrogacao> filteredPeriodosQuerySemCursoAssociado = PeriodoProrrogacao.getDataSetInstance().query().equals("ativo", "S").addJoin(PeriodoProrrogacao.FK().cursos(), JoinType.LEFT_OUTER_JOIN).isNull(PeriodoProrrogacao.FK().cursos().CODECURSO()).lesserOrEqualsThan("dataInicio", today);
            ((FilterSet<PeriodoProrrogacao>) filteredPeriodosQuerySemCursoAssociado.filterSet(ConditionOperator.OR)).isNull("dataFim").graterOrEqualsThan("dataFim", today);
            // Either count above zero sets the result to true. Both queries run even when the
            // first has already matched.
            long periodosEmVigor = filteredPeriodosQuerySemCursoAssociado.count();
            if (periodosEmVigor > 0) {
                result = true;
            }
            // Course-specific periods: the same conditions, limited to periods linked to the given
            // course code.
            Query<PeriodoProrrogacao> filteredPeriodosQueryComCursoAssociado = PeriodoProrrogacao.getDataSetInstance().query().equals("ativo", "S").addJoin(PeriodoProrrogacao.FK().cursos(), JoinType.LEFT_OUTER_JOIN).equals(PeriodoProrrogacao.FK().cursos().CODECURSO(), codeCurso.toString()).isNotNull(PeriodoProrrogacao.FK().cursos().CODECURSO()).lesserOrEqualsThan("dataInicio", today);
            ((FilterSet<PeriodoProrrogacao>) filteredPeriodosQueryComCursoAssociado.filterSet(ConditionOperator.OR)).isNull("dataFim").graterOrEqualsThan("dataFim", today);
            long periodosEmVigorCurso = filteredPeriodosQueryComCursoAssociado.count();
            if (periodosEmVigorCurso > 0) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Builds the absolute link to the workflow instance stage. On a framework error the stack
     * trace is printed and an empty string is returned instead of an exception.
     */
    public String getDirectAccessURL() {
        String result = "";
        try {
            result = HttpUtils.getBaseURL() + TagLibUtils.getStageLink(WorkflowInstanceStage.class.getSimpleName());
        } catch (InternalFrameworkException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Reuses the static detail builder, with the language taken from the tag's stage context, and
     * turns the map into summary items through mapToSummaryDetails.
     */
    public List<SummaryItemDefinition> getInstanceSummaryDetails(WorkflowAPIInstance workflowAPIInstance, AbstractInnerDIFTag tag) throws DataSetException, WorkflowException, IdentityManagerException, NetpaUserPreferencesException, ConfigurationException {
        return mapToSummaryDetails(getFormacaoAvancadaInstanceDetails(workflowAPIInstance, tag.getStageInstance().getContext()));
    }
    /**
     * Superclass parameters are computed first and then passed through the e-mail rules. For
     * send-mail items, the delivery mode set by those rules overwrites any value already held
     * under the same key.
     */
    @Override
    public CaseInsensitiveHashMap<Object> parseParametersForActionExecution(WorkflowAPIInstance workflowAPIInstance, StateActionDefinition stateAction, ActionListItemDefinition actionItem, CaseInsensitiveHashMap<Object> parameters) {
        CaseInsensitiveHashMap<Object> result = super.parseParametersForActionExecution(workflowAPIInstance, stateAction, actionItem, parameters);
        result = parseParametersForSendMailActionExecution(workflowAPIInstance, stateAction, actionItem, result);
        return result;
    }
}
