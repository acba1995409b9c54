/*
 * Drives payments of the CXA business through ECommerceManager.confirmPayment and checks the
 * results. Paid payments become receipts, an unknown account or MB reference gives an error
 * message, and a payment its processor leaves unpaid gives nothing. The setup binds a processor
 * that always answers paid under three processor ids, and stores accounts 7201 and 7202 and one MB
 * reference on account 7202. Each test stores payments with new ids through pay, which confirms
 * each one at once and returns the result.
 */
package pt.bratevex.alratro.ecommerce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.cxa.Recebimentos;
import pt.bratevex.alratro.model.data.cxa.ReferenciasMB;
import pt.bratevex.dif.dem.managers.impl.model.data.EcommercePayments;
import pt.bratevex.dif.ecommerce.ECommerceManager;
import pt.bratevex.dif.ecommerce.IECommerceProcessor;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.ioc.modules.IoCBinder;

/** Payments confirmed by the framework's confirmation step; the processors of these tests report them paid (the stand-in's never do). */
class ECommerceBusinessCXATest {

	public static class PaidProcessor implements IECommerceProcessor {

		public boolean isPaid(EcommercePayments payment) {
			return true;
		}
	}

	@BeforeAll
	static void accounts() throws Exception {
		TestStart.runtime();
		// Binds PaidProcessor under each of these three ids; ECOMMERCE_IFTHENPAY keeps its
		// existing binding, which the pending test relies on.
		for (String processor : new String[] { "ECOMMERCE_PAYPAL", "ECOMMERCE_SPG2_REFMB", "ECOMMERCE_MBWAY" })
			new IoCBinder(DIFIoCRegistry.getRegistry()).bind(IECommerceProcessor.class, PaidProcessor.class).withId(processor);
		for (long conta = 7201; conta <= 7202; conta++) {
			Contascorrentes cc = new Contascorrentes();
			cc.setNumberConta(conta);
			cc.setCcType("A");
			Contascorrentes.getDataSetInstance().insert(cc);
		}
		// MB payment 7202 names this same entity, reference and amount in its paymentContext;
		// payment 7204 names reference 720299999, which has no row.
		ReferenciasMB reference = new ReferenciasMB();
		reference.setId(7201L);
		reference.setCodeEntidade(21007L);
		reference.setNumberReferencia("720200001");
		reference.setValorMontante(new BigDecimal("30.00"));
		reference.setNumberConta(7202L);
		reference.setItemConta(5L);
		ReferenciasMB.getDataSetInstance().insert(reference);
	}

	private static EcommercePayments pay(long id, String processor, String businessId, String paymentContext) throws Exception {
		EcommercePayments payment = new EcommercePayments();
		payment.setId(id);
		payment.setEcommerceProcessor(processor);
		// The part of the business id before the dash is the account: "7201-1" pays into account
		// 7201, while "7299-1" fails because account 7299 has no row.
		payment.setBusinessId(businessId);
		payment.setBusinessContext("11,PrestacaoPP:2,12");
		payment.setPaymentContext(paymentContext);
		payment.setTransactionDate(new Date());
		payment.setPaymentValue(new BigDecimal("30.00"));
		payment.setBusiness("CXA");
		EcommercePayments.getDataSetInstance().insert(payment);
		return ECommerceManager.confirmPayment(id);
	}

	@Test
	void paidPaymentsBecomeReceiptsOfTheirAccount() throws Exception {
		EcommercePayments card = pay(7201, "ECOMMERCE_PAYPAL", "7201-1", null);
		assertTrue(card.getBusinessSuccess(), card.getBusinessMessage());
		assertEquals("P", card.getStatus());
		assertEquals("7201-1", EcommercePayments.getDataSetInstance().get("7201").getBusinessMessage());
		// The receipt is keyed "7201:1", and its reference text is the business id plus "-1", here
		// "7201-1-1".
		assertEquals("7201-1-1", Recebimentos.getDataSetInstance().get("7201:1").getDescReferencia());

		EcommercePayments mb = pay(7202, "ECOMMERCE_SPG2_REFMB", "7202-1", "entity=21007;reference=720200001;amount=30.00");
		assertTrue(mb.getBusinessSuccess(), mb.getBusinessMessage());
		assertEquals("7202-1", mb.getBusinessMessage());
	}

	@Test
	void unknownAccountOrReferenceFails() throws Exception {
		EcommercePayments unknownAccount = pay(7203, "ECOMMERCE_MBWAY", "7299-1", null);
		assertFalse(unknownAccount.getBusinessSuccess());
		assertEquals("A conta corrente 7299 não existe.", unknownAccount.getBusinessMessage());

		EcommercePayments unknownReference = pay(7204, "ECOMMERCE_SPG2_REFMB", "7202-2", "entity=21007;reference=720299999;amount=30.00");
		assertFalse(unknownReference.getBusinessSuccess());
		assertTrue(unknownReference.getBusinessMessage().contains("720299999"));
	}

	@Test
	void aPaymentItsProcessorHasNotPaidStaysPendingAndMakesNoReceipt() throws Exception {
		EcommercePayments pending = pay(7205, "ECOMMERCE_IFTHENPAY", "7201-5", null);
		// Left unpaid, the payment keeps a null status and message, and no receipt exists with a
		// reference built from "7201-5".
		assertNull(pending.getStatus());
		assertNull(pending.getBusinessMessage());
		assertTrue(Recebimentos.getDataSetInstance().query().like("descReferencia", "7201-5-").asList().isEmpty());
	}
}
