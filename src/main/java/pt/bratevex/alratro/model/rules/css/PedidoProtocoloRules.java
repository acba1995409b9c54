package pt.bratevex.alratro.model.rules.css;

import pt.bratevex.alratro.model.data.alratro.ProtocolosIndividuo;
import pt.bratevex.alratro.model.data.web_projeto.Protocolo;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.annotations.RuleEvaluation;
import pt.bratevex.dif.rules.annotations.RuleExecution;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;

/**
 * Rules of an individual's request to be associated with a protocol or statute. The request
 * workflow names them "NETPA.PedidoProtocolo.&lt;rule&gt;".
 */
@RuleGroup(name = "NETPA.PedidoProtocolo")
public class PedidoProtocoloRules extends AbstractRuleGroup {

	private static ProtocolosIndividuo getPedido(WorkflowAPIInstance workflowAPIInstance) throws DataSetException, WorkflowException {
		return (ProtocolosIndividuo) workflowAPIInstance.getBusinessObject();
	}

	/**
	 * Whether the request names an existing protocol.
	 */
	@RuleEvaluation(name = "isProtocoloExistente")
	public boolean isProtocoloExistente(WorkflowAPIInstance workflowAPIInstance) throws DataSetException, WorkflowException {
		return getPedido(workflowAPIInstance).getProtocoloId() != null;
	}

	/**
	 * Whether the request names no protocol (it describes a new one).
	 */
	@RuleEvaluation(name = "isProtocoloInexistente")
	public boolean isProtocoloInexistente(WorkflowAPIInstance workflowAPIInstance) throws DataSetException, WorkflowException {
		return !isProtocoloExistente(workflowAPIInstance);
	}

	/**
	 * Accepts the request: a new protocol it describes is created and the request is associated
	 * with it.
	 */
	@RuleExecution(name = "aceitacaoProtocolo")
	public void aceitacaoProtocolo(WorkflowAPIInstance workflowAPIInstance) throws DataSetException, WorkflowException {
		ProtocolosIndividuo pedido = getPedido(workflowAPIInstance);
		if (pedido.getProtocoloId() != null)
			return;
		Protocolo protocolo = new Protocolo();
		protocolo.setDescricao(pedido.getDescNovoProtocolo());
		Protocolo.getDataSetInstance().insert(protocolo);
		pedido.setProtocoloId(protocolo.getId());
		ProtocolosIndividuo.getDataSetInstance().update(pedido);
	}
}
