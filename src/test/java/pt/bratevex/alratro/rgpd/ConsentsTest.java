/*
 * Checks how the RGPD application behaviour, looked up from the IoC registry, maps a sign-in user
 * to an individual and chooses that individual's personal e-mail according to the personal-mail
 * consent. The setup adds individuals 7001 and 7002 with personal e-mails and registers user
 * i7rita, whose codeIndividuo attribute links it to 7001. The mail test changes the consent and
 * the mail-sending mode on shared singletons, then puts both back in a finally block so the other
 * tests see the starting state.
 */
package pt.bratevex.alratro.rgpd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.dem.managers.impl.model.data.DataConsent;
import pt.bratevex.dif.dem.managers.impl.model.data.DataConsentUser;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationBehaviour;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDCannotDetermineUserEmail;

class ConsentsTest {

	private static IRGPDApplicationBehaviour behaviour;

	@BeforeAll
	static void individuals() throws Exception {
		TestStart.runtime();
		behaviour = DIFIoCRegistry.getRegistry().getImplementation(IRGPDApplicationBehaviour.class);
		for (long id = 7001; id <= 7002; id++) {
			Individuo individuo = new Individuo();
			individuo.setIdIndividuo(id);
			individuo.setNome("Rita i7 " + id);
			individuo.setEmail("pessoal" + id + "@i7.pt");
			Individuo.getDataSetInstance().insert(individuo);
		}
		// The codeIndividuo attribute "7001" is the link that getUserBusinessID follows from the
		// user id to the individual.
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i7rita");
		user.setAttribute("codeIndividuo", "7001");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
	}

	/**
	 * Either argument may be null, which lets the tests ask for the e-mail by user id, by
	 * individual id, or by neither.
	 */
	private static String email(String userId, String businessId) throws Exception {
		DataConsentUser record = new DataConsentUser();
		record.setUserId(userId);
		record.setBusinessId(businessId);
		return behaviour.getUserEMail(record);
	}

	@Test
	void startDeclaresTheFourConsentsDisabled() throws Exception {
		// The failure message is the consent id, so a failing run names which of the four consents
		// is enabled.
		for (String id : new String[] { "alunosGatherPersonalDataForRAIDES", "alunosShowPersonalContactsToBO",
				"docentesShowPersonalContactsToBO", "individuoUsoMailPessoal" }) {
			assertFalse(RGPDManager.getInstance().getDataConsent(id).isIsEnabled(), id);
		}
		assertTrue(RGPDManager.getInstance().getDataConsent("individuoUsoMailPessoal").isIsAnsweredWhenDisabled());
		assertFalse(RGPDManager.getInstance().getDataConsent("alunosShowPersonalContactsToBO").isIsAnsweredWhenDisabled());
	}

	@Test
	void userMapsToItsIndividualAndPersonalMailFollowsTheRecordedConsent() throws Exception {
		assertEquals("7001", behaviour.getUserBusinessID("i7rita"));
		assertEquals("Rita i7 7001", behaviour.getUserBusinessName("7001"));
		assertNull(behaviour.getUserBusinessID("i7nobody"));

		// The mail-sending mode applies only to this test; the finally block sets it back to "SI".
		NetpaConfiguration.getInstance().setModoEnvioMails("SP");
		// One instance is fetched so that the same object is enabled here and disabled again in
		// the finally block.
		DataConsent consent = RGPDManager.getInstance().getDataConsent("individuoUsoMailPessoal");
		try {
			// Disabled and answered when disabled: every personal e-mail may be used.
			assertEquals("pessoal7002@i7.pt", email(null, "7002"));

			// Once enabled, answers count: the record below accepts the consent for 7001 only, so
			// 7001 (reached through user i7rita) gets its personal mail, while 7002, with no
			// accepted record, gets null.
			consent.setIsEnabled(true);
			DataConsent.getDataSetInstance().update(consent);
			DataConsentUser accepted = new DataConsentUser();
			accepted.setConsentBusinessId("individuoUsoMailPessoal");
			accepted.setBusinessId("7001");
			accepted.setIsAccepted(true);
			DataConsentUser.getDataSetInstance().insert(accepted);

			assertEquals("pessoal7001@i7.pt", email("i7rita", null));
			assertNull(email(null, "7002"));
		} finally {
			consent.setIsEnabled(false);
			DataConsent.getDataSetInstance().update(consent);
			NetpaConfiguration.getInstance().setModoEnvioMails("SI");
		}
	}

	@Test
	void noUserAndNoIndividualGivesNoEmail() {
		// With no user id and no business id, or with a user that has no individual, the behaviour
		// throws instead of returning null; a null result is only seen for a known individual
		// without consent.
		assertThrows(RGPDCannotDetermineUserEmail.class, () -> email(null, null));
		assertThrows(RGPDCannotDetermineUserEmail.class, () -> email("i7nobody", null));
	}
}
