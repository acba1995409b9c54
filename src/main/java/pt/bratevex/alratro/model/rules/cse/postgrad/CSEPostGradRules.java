package pt.bratevex.alratro.model.rules.cse.postgrad;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.alratro.model.data.cse_mestrados.DefProrrogacao;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;

/**
 * Rules of advanced training (post-graduation): the labels of the module, extension definitions
 * and the jury stage an advanced-training workflow instance is in. The workflows name its rules
 * "NETPA.CSEPostGrad.&lt;rule&gt;".
 */
@RuleGroup(name = "NETPA.CSEPostGrad")
public class CSEPostGradRules extends AbstractRuleGroup {

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static CSEPostGradRules getInstance() throws MissingContextException, RuleGroupException {
		return (CSEPostGradRules) ruleManager.getRuleGroupInstance(CSEPostGradRules.class, new HashMap<String, Object>());
	}

	/**
	 * The labels of the advanced-training module in the given language (CSEPostGradRules.messages).
	 */
	public static Map<String, String> getApplicationMessages(String language) {
		IMessageManager messageManager = (IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
		return messageManager.getMessages(CSEPostGradRules.class, language);
	}

	/**
	 * The definition of the extension with the given number ("1" for the first) for the course of
	 * the record, or null.
	 */
	public static DefProrrogacao getDefProrrogacao(Mestrados mestrado, String numero) throws DataSetException {
		return DefProrrogacao.getDataSetInstance().query()
				.equals(DefProrrogacao.FK().CODECURSO(), mestrado.getCodeCurso().toString())
				.equals(DefProrrogacao.FK().NUMERO(), numero).singleValue();
	}

	/**
	 * The query of the advanced-training records of the student (course and student code).
	 */
	public RuleResult<Query<Mestrados>> getFormacoesAvancadasDoAluno(Long codeCurso, Long codeAluno) {
		Query<Mestrados> query = Mestrados.getDataSetInstance().query()
				.equals(Mestrados.FK().CODECURSO(), codeCurso.toString())
				.equals(Mestrados.FK().CODEALUNO(), codeAluno.toString());
		return new RuleResult<Query<Mestrados>>(true, query);
	}

	/**
	 * The keyword of the instance's current state.
	 */
	private static String getStateKeyword(WorkflowAPIInstance workflowAPIInstance) {
		return workflowAPIInstance.getWorkflowInstanceRecord().getWorkflowState().getKeyword();
	}

	/**
	 * Whether the instance awaits the jury's evaluation of the first meeting.
	 */
	public boolean aguardaAvaliacaoJuri1Reuniao(WorkflowAPIInstance workflowAPIInstance) {
		String keyword = getStateKeyword(workflowAPIInstance);
		return keyword.startsWith("TF_AGUARDA_AVALIACAO") && keyword.endsWith("_1_REUNIAO");
	}

	/**
	 * Whether the instance awaits the jury's evaluation of the second meeting.
	 */
	public boolean aguardaAvaliacaoJuri2Reuniao(WorkflowAPIInstance workflowAPIInstance) {
		String keyword = getStateKeyword(workflowAPIInstance);
		return keyword.startsWith("TF_AGUARDA_AVALIACAO") && keyword.endsWith("_2_REUNIAO");
	}

	/**
	 * Whether the instance is at a stage of the first jury meeting.
	 */
	public boolean aguardaJuri1Reuniao(WorkflowAPIInstance workflowAPIInstance) {
		return getStateKeyword(workflowAPIInstance).endsWith("_1_REUNIAO");
	}

	/**
	 * Whether the instance is at a stage of the second jury meeting.
	 */
	public boolean aguardaJuri2Reuniao(WorkflowAPIInstance workflowAPIInstance) {
		return getStateKeyword(workflowAPIInstance).endsWith("_2_REUNIAO");
	}

	/**
	 * Generates the documents set to be produced automatically when an action of the instance has
	 * run. The model keeps no such document definitions, so nothing is produced.
	 */
	public void geracaoAutomaticaDocumentos(WorkflowAPIInstance workflowAPIInstance, Map<String, Object> params) {
	}
}
