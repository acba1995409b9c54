/*
 * String ids for the stage form, workflow states and actions that ProrrogacaoWorkflow pulls in
 * through a static import; the workflow definition registers states and actions under these ids.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada.prorrogacao;

/**
 * Each value matches its constant name except EDICAO_PRORROGACAO, which is compared by content in
 * the directory hooks.
 */
public class ProrrogacaoWorkflowConstants {

  /* State/Action IDs */

  /* Stages */
  public static final String EDICAO_PRORROGACAO = "EdicaoProrrogacao";

  /* States */
  public static final String INICIO_PEDIDO = "INICIO_PEDIDO";
  public static final String AGUARDA_ANALISE = "AGUARDA_ANALISE";
  public static final String PEDIDO_ACEITE = "PEDIDO_ACEITE";
  public static final String PEDIDO_REJEITADO = "PEDIDO_REJEITADO";
  public static final String AGUARDA_FINALIZACAO = "AGUARDA_FINALIZACAO";
  public static final String FINALIZACAO_PEDIDO = "FINALIZACAO_PEDIDO";

  /* Actions */
  public static final String EXISTE_PAGAMENTO = "EXISTE_PAGAMENTO";
  public static final String PAGAMENTO_POR_EFETUAR = "PAGAMENTO_POR_EFETUAR";
  public static final String CRIACAO_PEDIDO = "CRIACAO_PEDIDO";
  public static final String NAO_EXISTE_PAGAMENTO = "NAO_EXISTE_PAGAMENTO";
  public static final String ACEITAR_PEDIDO = "ACEITAR_PEDIDO";
  public static final String ACEITACAO_PEDIDO = "ACEITACAO_PEDIDO";
  public static final String REJEITAR_PEDIDO = "REJEITAR_PEDIDO";
  public static final String REJEICAO_PEDIDO = "REJEICAO_PEDIDO";
}
