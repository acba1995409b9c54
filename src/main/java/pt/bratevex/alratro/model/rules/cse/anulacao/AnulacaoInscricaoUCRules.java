package pt.bratevex.alratro.model.rules.cse.anulacao;

import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.PedidoAnulaInscUc;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.annotations.RuleExecution;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.utils.inspection.Named;

/**
 * Rules of the requests to cancel a student's inscription in a course unit. The cancellation
 * workflow names its flows "NETPA.AnulacaoInscricaoUC.&lt;rule&gt;".
 */
@RuleGroup(name = "NETPA.AnulacaoInscricaoUC")
public class AnulacaoInscricaoUCRules extends AbstractRuleGroup {

	/** The status of a cancelled inscription (counted as ANULADOS by the unit reports). */
	public static final Long STATUS_ANULADA = 5L;

	/**
	 * Cancels the inscription the approved request names.
	 */
	@RuleExecution(name = "aprovarPedidoAnulacaoInscricaoUC")
	public void aprovarPedidoAnulacaoInscricaoUC(@Named("pedido") PedidoAnulaInscUc pedido) throws DataSetException, RuleGroupException {
		if (pedido == null || pedido.getInscri() == null)
			throw new RuleGroupException("O pedido não indica a inscrição a anular.");
		Inscri inscri = pedido.getInscri();
		inscri.setTableStatusId(STATUS_ANULADA);
		Inscri.getDataSetInstance().update(inscri);
	}
}
