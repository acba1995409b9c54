/*
 * Runs the real-time SIBS reference job over three pending requests of two accounts, then checks
 * the run's log and what it wrote. The helper pedido adds a request and creates its account on
 * first use. All requests are committed before the job is fetched and run, so the job can read
 * them. Account 13001, whose amount is zero, must fail and make the whole run unsuccessful, while
 * account 13002 must still get its reference and a matching reference row.
 */
package pt.bratevex.alratro.entities.cxanet.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.cxa.PedidoRefmb;
import pt.bratevex.alratro.model.data.cxa.ReferenciasMB;
import pt.bratevex.alratro.model.rules.cxa.config.CXAConfiguration;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.utils.jobs.DIFJob;
import pt.bratevex.dif.utils.jobs.DIFJobsManager;
import pt.bratevex.dif.utils.jobs.JobExecution;

class GeracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobTest {

	/**
	 * Adds one request in state "R" to account conta, inserting the account first if no row has
	 * that number, so calling it twice for 13002 leaves a single account. A null valor leaves the
	 * amount null rather than failing in the BigDecimal constructor.
	 */
	private static void pedido(Long conta, Long id, String valor) throws Exception {
		if (Contascorrentes.getDataSetInstance().query().equals("numberConta", conta).singleValue() == null) {
			Contascorrentes c = new Contascorrentes();
			c.setNumberConta(conta);
			Contascorrentes.getDataSetInstance().insert(c);
		}
		PedidoRefmb p = new PedidoRefmb();
		p.setId(id);
		// The account is read back by number so that both a new and an existing account link the
		// same way.
		p.setContascorrentes(Contascorrentes.getDataSetInstance().query().equals("numberConta", conta).singleValue());
		p.setValorMontante(valor == null ? null : new BigDecimal(valor));
		p.setEstado("R");
		PedidoRefmb.getDataSetInstance().insert(p);
	}

	@Test
	void eachAccountGetsItsReferencesAndAFailingOneIsLogged() throws Exception {
		TestStart.runtime();
		CXAConfiguration.getInstance().setEntidadeReferenciasMBRealTimeSIBS(13001L);
		pedido(13001L, 13001L, "0");
		pedido(13002L, 13002L, "25.50");
		pedido(13002L, 13003L, "10");
		// Without this commit the job, which runs later, would find none of the three requests.
		StageDispatcher.commit();

		DIFJob job = DIFJobsManager.getJobForClass(GeracaoReferenciasMBRealTimeSIBSParaPedidosCXAJob.class);
		job.run();
		// Each run appends an execution, so the last one in the list is the run just made.
		JobExecution log = job.getExecutions().get(job.getExecutions().size() - 1);

		// One failing account is enough to mark the run unsuccessful, even though 13002 succeeds.
		assertFalse(log.getSuccess());
		assertTrue(log.getFeedback().contains("resultado conta 13001: false 'SIBS: invalid amount 0'"), log.getFeedback());
		assertTrue(log.getFeedback().contains("resultado conta 13002: true"), log.getFeedback());
		// The failed request keeps no reference.
		assertNull(PedidoRefmb.getDataSetInstance().query().equals("id", 13001L).singleValue().getNumberReferencia());
		PedidoRefmb pago = PedidoRefmb.getDataSetInstance().query().equals("id", 13002L).singleValue();
		assertEquals("G", pago.getEstado());
		// The reference must be exactly nine characters long.
		assertEquals(9, pago.getNumberReferencia().length());
		ReferenciasMB ref = ReferenciasMB.getDataSetInstance().query().equals("numberReferencia", pago.getNumberReferencia()).singleValue();
		assertEquals(13002L, ref.getNumberConta());
		// compareTo ignores scale, so a stored 25.5 or 25.50 both pass, where equals would reject
		// a different scale.
		assertEquals(0, new BigDecimal("25.50").compareTo(ref.getValorMontante()));
	}
}
