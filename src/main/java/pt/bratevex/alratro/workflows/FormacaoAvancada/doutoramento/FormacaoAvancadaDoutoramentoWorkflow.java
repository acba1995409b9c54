/*
 * Declares the single doctoral workflow that covers proposal and defence in one flow, bound under
 * its ID constant. defineWorkflow calls the parent's defineDoutoramentoWorkflow with all three
 * flags on, the union of what the three single-step doctoral workflows each enable. The class also
 * holds string constants for CAT nomination and work-plan states, a process stage and notification
 * templates.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento;

import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

@IoCBindingID(FormacaoAvancadaDoutoramentoWorkflow.ID)
public class FormacaoAvancadaDoutoramentoWorkflow  extends AbstractFADoutoramentoWorkflow{	

	public static final String DOCUMENTACAO_CAT_CARREGADA = "DOCUMENTACAO_CARREGADA";
	public static final String ID = "formacaoAvancadaDoutoramentoWorkflow";
	public static final String NOMEACAO_CAT_EM_AVALIACAO = "NOMEACAO_CAT_EM_AVALIACAO";
	public static final String NOMEACAO_CAT_EM_ELABORACAO = "NOMEACAO_CAT_EM_ELABORACAO";
	public static final String PA_AGUARDA_AVALIACAO = "PA_AGUARDA_AVALIACAO";
	public static final String PA_AGUARDA_DATA_APRESENTACAO = "PA_AGUARDA_DATA_APRESENTACAO";
	public static final String STAGE_FORMACAO_AVACANDA_DOUTORAMENTO = "ProcessoDoutoramento";
	/**
	 * The private state names are visible only inside this class, unlike the public ones above.
	 */
	private static final String NOMEACAO_CAT_APROVADA = "NOMEACAO_CAT_APROVADA";
	private static final String NOMEACAO_CAT_REPROVADA = "NOMEACAO_CAT_REPROVADA";
	private static final String PA_APROVADO = "PA_APROVADO";
	private static final String PA_DATA_APRESENTACAO_PUBLICADA = "PA_DATA_APRESENTACAO_PUBLICADA";
	private static final String PA_REPROVADO = "PA_REPROVADO";
	
	/**
	 * Each template key's value equals its constant's name.
	 */
	private static final String notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate = "notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate";
	private static final String notificacaoPosGraduacaoCATSubmetidaTemplate = "notificacaoPosGraduacaoCATSubmetidaTemplate"; 
	private static final String notificacaoPosGraduacaoDocumentacaoCATTemplate = "notificacaoPosGraduacaoDocumentacaoCATTemplate";
	private static final String notificacaoPosGraduacaoTemplate = "notificacaoPosGraduacaoTemplate";	

	@Override
	public WorkflowDefinition defineWorkflow(
			WorkflowDefinition workflow) throws WorkflowException {		
		// All three flags are true. Unlike its siblings, this class has no static
		// getWorkflowStates helper.
		super.defineDoutoramentoWorkflow(workflow, true, true, true);
		return workflow;		
	}

	@Override
	public String getDescription() {
		return "Formação Avançada Doutoramento fluxo único";
	}
	
	@Override
	public String getName() {
		return "Doutoramento - Proposta e Defesa tese";
	}	

}
