package pt.bratevex.alratro.ecommerce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import pt.bratevex.dif.ecommerce.AbstractECommerceBusinessImpl;
import pt.bratevex.dif.ecommerce.BusinessProcessResult;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class ECommerceBusinessCXATest {

	private static AbstractECommerceBusinessImpl business;

	@BeforeAll
	static void accounts() throws Exception {
		TestStart.runtime();
		business = DIFIoCRegistry.getRegistry().getImplementation(AbstractECommerceBusinessImpl.class, "CXA");
		for (long conta = 7201; conta <= 7202; conta++) {
			Contascorrentes cc = new Contascorrentes();
			cc.setNumberConta(conta);
			cc.setCcType("A");
			Contascorrentes.getDataSetInstance().insert(cc);
		}
		ReferenciasMB reference = new ReferenciasMB();
		reference.setId(7201L);
		reference.setCodeEntidade(21007L);
		reference.setNumberReferencia("720200001");
		reference.setValorMontante(new BigDecimal("30.00"));
		reference.setNumberConta(7202L);
		reference.setItemConta(5L);
		ReferenciasMB.getDataSetInstance().insert(reference);
	}

	private static BusinessProcessResult pay(long id, String processor, String businessId, String paymentContext) throws Exception {
		EcommercePayments payment = new EcommercePayments();
		payment.setId(id);
		payment.setEcommerceProcessor(processor);
		payment.setBusinessId(businessId);
		payment.setBusinessContext("11,PrestacaoPP:2,12");
		payment.setPaymentContext(paymentContext);
		payment.setTransactionDate(new Date());
		payment.setPaymentValue(new BigDecimal("30.00"));
		payment.setStatus("P");
		EcommercePayments.getDataSetInstance().insert(payment);
		return business.processPayment(EcommercePayments.getDataSetInstance().get(String.valueOf(id)));
	}

	@Test
	void paidPaymentsBecomeReceiptsOfTheirAccount() throws Exception {
		BusinessProcessResult card = pay(7201, "ECOMMERCE_PAYPAL", "7201-1", null);
		assertTrue(card.isSuccess(), card.getMessage());
		assertEquals("7201-1", card.getMessage());
		assertEquals("7201-1-1", Recebimentos.getDataSetInstance().get("7201:1").getDescReferencia());

		BusinessProcessResult mb = pay(7202, "ECOMMERCE_SPG2_REFMB", "7202-1", "entity=21007;reference=720200001;amount=30.00");
		assertTrue(mb.isSuccess(), mb.getMessage());
		assertEquals("7202-1", mb.getMessage());
	}

	@Test
	void unknownAccountOrReferenceFails() throws Exception {
		BusinessProcessResult unknownAccount = pay(7203, "ECOMMERCE_MBWAY", "7299-1", null);
		assertFalse(unknownAccount.isSuccess());
		assertEquals("A conta corrente 7299 não existe.", unknownAccount.getMessage());

		BusinessProcessResult unknownReference = pay(7204, "ECOMMERCE_SPG2_REFMB", "7202-2", "entity=21007;reference=720299999;amount=30.00");
		assertFalse(unknownReference.isSuccess());
		assertTrue(unknownReference.getMessage().contains("720299999"));
	}
}
