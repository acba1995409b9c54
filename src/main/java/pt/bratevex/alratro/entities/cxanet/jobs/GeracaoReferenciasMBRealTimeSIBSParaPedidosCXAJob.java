/*
 * Finds the current accounts that are linked to MB reference requests and runs the rule for each
 * one that creates MB references through real-time SIBS. Each account's outcome is written to the
 * execution log. The job's boolean result is true only when every account succeeds. A failing
 * account is logged and the loop continues with the next one. The framework repeats the job at the
 * interval read from the CXA configuration.
 */
package pt.bratevex.alratro.entities.cxanet.jobs;

import java.util.List;

import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.utils.jobs.RecurrentJob;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.rules.cxa.CXARules;
import pt.bratevex.alratro.model.rules.cxa.config.CXAConfiguration;
import pt.bratevex.utils.config.ConfigurationException;

public class GeracaoReferenciasMBRealTimeSIBSParaPedidosCXAJob extends RecurrentJob {

	public GeracaoReferenciasMBRealTimeSIBSParaPedidosCXAJob() {
		super("ALRATRO", "CXA: Geração de referências MB Real Time SIBS, para pedidos do CXA");
		this.setDescription("Irá calcular referências MB através Real Time SIBS para referencias existentes no CXA com o estado \"R\"");
	}

	@Override
	protected boolean executeEachTime() throws Exception {
		
	    // The instance is fetched once per run and reused by every per-account rule call below.
	    ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(null);

		Query<Contascorrentes> query = Contascorrentes.getDataSetInstance().query();
		// Joining on the pedidoRefmbs relation ties each account to its reference requests, and
		// distinct entities keeps an account listed once even when it has several requests.
		query.addJoin(Contascorrentes.FK().pedidoRefmbs(), JoinType.NORMAL);
		query.setDistinctEntities(true);
		
		this.getCurrentExecutionLog().setFeedback("inicio ");

		List<Contascorrentes> contascorrentes = query.asList();
		this.getCurrentExecutionLog().setFeedback("total contascorrentes a processar " + contascorrentes.size());
		boolean result = true;

		for (Contascorrentes contascorrente : contascorrentes) {
			try {
				this.getCurrentExecutionLog().setFeedback("  - processar conta " + contascorrente.getNumberConta());
				
				// A new rules object is fetched from the instance for each account; the account
				// number is the only input.
				RuleResult<List<String>> pedidoResult = CXARules.getInstance(alratroInstance).processarPedidosCriaReferenciasMBRealTimeSIBS(contascorrente.getNumberConta());

				// An exception carried inside the RuleResult is rethrown so that the catch below
				// handles it the same way as a thrown one.
				if (pedidoResult.getException() != null) {
					throw pedidoResult.getException();
				} else {
					this.getCurrentExecutionLog().setFeedback("  - resultado conta " + contascorrente.getNumberConta() + ": " + pedidoResult.isSuccess());
					// Success is AND-ed across accounts: with three accounts where only the second
					// fails, the job returns false but the third is still processed.
					result = result && pedidoResult.isSuccess();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Catching per account keeps one failure from aborting the remaining accounts.
				result = false;
				this.getCurrentExecutionLog().setFeedback("  - resultado conta " + contascorrente.getNumberConta() + ": " + result + " '" + e.getMessage() + "'");
			}
		}
		this.getCurrentExecutionLog().setFeedback(": end ");
		return result;
	}
	@Override
	protected Long getDefaultRunIntervalInSeconds() throws ConfigurationException {
		return CXAConfiguration.getInstance().getGeracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobIntervaloSegundos();
	}
}
