package pt.bratevex.alratro.model.rules.cxa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.cxa.Recebimentos;
import pt.bratevex.alratro.model.data.cxa.RecebimentosId;
import pt.bratevex.alratro.model.data.cxa.ReferenciasMB;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;

/**
 * Rules of the CXA (current accounts) module.
 */
@RuleGroup(name = "CXARules")
public class CXARules extends AbstractRuleGroup {

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static CXARules getInstance(ISIGESDirectory alratro) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		return (CXARules) ruleManager.getRuleGroupInstance(CXARules.class, parameters);
	}

	@ContextParameter
	ISIGESDirectory alratroDirectory;

	/**
	 * The current account of a student; null when the student has none.
	 */
	public RuleResult<Contascorrentes> getContaCorrenteAluno(Long codeCurso, Long codeAluno) throws DataSetException {
		return firstConta(Contascorrentes.getDataSetInstance().query()
				.equals(Contascorrentes.FK().CODECURSO(), codeCurso)
				.equals(Contascorrentes.FK().CODEALUNO(), codeAluno));
	}

	/**
	 * The current account of a candidate; null when the candidate has none.
	 */
	public RuleResult<Contascorrentes> getContaCorrenteCandidato(String codeLectivo, Long codeCandidato) throws DataSetException {
		return firstConta(Contascorrentes.getDataSetInstance().query()
				.equals(Contascorrentes.FK().CODELECTIVO(), codeLectivo)
				.equals(Contascorrentes.FK().CODECANDIDATO(), codeCandidato));
	}

	/**
	 * The current account of an entity; null when the entity has none.
	 */
	public RuleResult<Contascorrentes> getContaCorrenteEntidade(Long codeEntidad) throws DataSetException {
		return firstConta(Contascorrentes.getDataSetInstance().query()
				.equals(Contascorrentes.FK().CODEENTIDAD(), codeEntidad));
	}

	/**
	 * The current account of a funcionário (or docente); null when he has none.
	 */
	public RuleResult<Contascorrentes> getContaCorrenteFuncionario(Long codeFuncionario) throws DataSetException {
		return firstConta(Contascorrentes.getDataSetInstance().query()
				.equals(Contascorrentes.FK().FUNCIONARIOSID(), codeFuncionario));
	}

	/**
	 * The owner's account with the lowest number, should there be more than one.
	 */
	private RuleResult<Contascorrentes> firstConta(Query<Contascorrentes> query) throws DataSetException {
		List<Contascorrentes> contas = query.sortBy(Contascorrentes.FK().NUMBERCONTA()).asList();
		return new RuleResult<Contascorrentes>(true, contas.isEmpty() ? null : contas.get(0));
	}

	/**
	 * Records a payment as a new receipt of the account (the next receipt number), with its reference followed by
	 * "-" and the receipt number, date, value, fee, payment type and bank account. The result is the receipt's
	 * "account-number"; it fails when the account does not exist. The items and
	 * instalments it pays, the paying entity, the fee's emolument and the consolidation of the reference are
	 * not kept by this model.
	 */
	public RuleResult<String> inserirRecebimento(Long numberConta, String items, String prestacoes, java.util.Date dataRecebimento,
			java.math.BigDecimal valor, String referencia, String codeTipoPagamento, String codeContaBancaria, Boolean utilizarEntidadePagadora,
			java.math.BigDecimal valorTaxa, String emolumentoTaxa, Boolean marcarReferenciaConsolidada, String referenciaMB, String configurationId) {
		try {
			if (Contascorrentes.getDataSetInstance().get(String.valueOf(numberConta)) == null) {
				return new RuleResult<String>(false, "A conta corrente " + numberConta + " não existe.");
			}
			List<Recebimentos> anteriores = Recebimentos.getDataSetInstance().query()
					.equals(Recebimentos.FK().id().NUMBERCONTA(), numberConta)
					.sortBy(Recebimentos.FK().id().NUMBERRECEBIMENTO(), SortMode.DESCENDING).asList();
			Long numero = anteriores.isEmpty() ? 1L : anteriores.get(0).getId().getNumberRecebimento() + 1;
			Recebimentos recebimento = new Recebimentos();
			recebimento.setId(new RecebimentosId(numberConta, numero));
			recebimento.setDescReferencia(referencia + "-" + numero);
			recebimento.setDataRecebimento(dataRecebimento);
			recebimento.setValorRecebimento(valor);
			recebimento.setValorTaxa(valorTaxa);
			recebimento.setCodeTipoPagamento(codeTipoPagamento);
			recebimento.setCodeContaBancaria(codeContaBancaria);
			Recebimentos.getDataSetInstance().insert(recebimento);
			return new RuleResult<String>(true, numberConta + "-" + numero);
		} catch (DataSetException e) {
			RuleResult<String> result = new RuleResult<String>(false);
			result.setException(e);
			return result;
		}
	}

	/**
	 * The account items an MB reference pays (attributes NUMBERCONTA, ITEMCONTA). Fails when no such reference
	 * (entity, reference, amount) exists.
	 */
	public RuleResult<List<GenericBeanAttributes>> getItemsReferenciaMB(Long codeEntidade, String referencia, String montante) throws DataSetException {
		List<GenericBeanAttributes> items = new ArrayList<GenericBeanAttributes>();
		List<ReferenciasMB> linhas = referenciasMB(codeEntidade, referencia, montante);
		for (ReferenciasMB linha : linhas) {
			if (linha.getItemConta() != null) {
				GenericBeanAttributes item = new GenericBeanAttributes();
				item.setAttribute("NUMBERCONTA", linha.getNumberConta());
				item.setAttribute("ITEMCONTA", linha.getItemConta());
				items.add(item);
			}
		}
		return new RuleResult<List<GenericBeanAttributes>>(!linhas.isEmpty(), items);
	}

	/**
	 * The account an MB reference was issued for (attribute NR_CONTA); null when no such reference exists.
	 */
	public RuleResult<GenericBeanAttributes> getReferenciaMB(Long codeEntidade, String referencia, String montante) throws DataSetException {
		List<ReferenciasMB> linhas = referenciasMB(codeEntidade, referencia, montante);
		GenericBeanAttributes conta = null;
		if (!linhas.isEmpty()) {
			conta = new GenericBeanAttributes();
			conta.setAttribute("NR_CONTA", linhas.get(0).getNumberConta());
		}
		return new RuleResult<GenericBeanAttributes>(true, conta);
	}

	private List<ReferenciasMB> referenciasMB(Long codeEntidade, String referencia, String montante) throws DataSetException {
		return ReferenciasMB.getDataSetInstance().query()
				.equals("codeEntidade", codeEntidade)
				.equals("numberReferencia", referencia)
				.equals("valorMontante", montante)
				.asList();
	}

	/**
	 * Creates, through SIBS real time, an MB reference for each of the account's requests in state "R": the
	 * reference is kept in ReferenciasMB and on the request, which moves to state "G". The result lists the
	 * references; the first request SIBS refuses ends the run with its exception.
	 */
	public RuleResult<List<String>> processarPedidosCriaReferenciasMBRealTimeSIBS(Long numberConta) {
		List<String> referencias = new ArrayList<String>();
		try {
			Long entidade = pt.bratevex.alratro.model.rules.cxa.config.CXAConfiguration.getInstance().getEntidadeReferenciasMBRealTimeSIBS();
			List<pt.bratevex.alratro.model.data.cxa.PedidoRefmb> pedidos = pt.bratevex.alratro.model.data.cxa.PedidoRefmb.getDataSetInstance().query()
					.equals("contascorrentes.numberConta", numberConta).equals("estado", "R").sortBy("id").asList();
			for (pt.bratevex.alratro.model.data.cxa.PedidoRefmb pedido : pedidos) {
				String referencia = pt.bratevex.dif.ecommerce.sibs.SIBSMBRealTimeService.createReference(entidade, pedido.getValorMontante());
				List<ReferenciasMB> ultimas = ReferenciasMB.getDataSetInstance().query().sortBy("id", SortMode.DESCENDING).page(0, 1).asList();
				ReferenciasMB referenciaMB = new ReferenciasMB();
				referenciaMB.setId(ultimas.isEmpty() ? 1L : ultimas.get(0).getId() + 1);
				referenciaMB.setCodeEntidade(entidade);
				referenciaMB.setNumberReferencia(referencia);
				referenciaMB.setValorMontante(pedido.getValorMontante());
				referenciaMB.setNumberConta(numberConta);
				ReferenciasMB.getDataSetInstance().insert(referenciaMB);
				pedido.setNumberReferencia(referencia);
				pedido.setEstado("G");
				pt.bratevex.alratro.model.data.cxa.PedidoRefmb.getDataSetInstance().update(pedido);
				referencias.add(referencia);
			}
			return new RuleResult<List<String>>(true, referencias);
		} catch (Exception e) {
			RuleResult<List<String>> result = new RuleResult<List<String>>(false, referencias);
			result.setException(e);
			return result;
		}
	}

}
