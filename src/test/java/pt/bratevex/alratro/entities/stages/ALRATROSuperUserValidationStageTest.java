/*
 * Checks that the special admin validation stage refuses a submission in each case shown. A user
 * without access gets a refusal message and a redirect to the home stage. A non-administrator, and
 * an administrator with a wrong key, both get the activation page back. An empty key gets a
 * "Required" error instead. The helpers register users and post the form through the dispatcher,
 * and each login opens a named session that later submits refer to.
 */
package pt.bratevex.alratro.entities.stages;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class ALRATROSuperUserValidationStageTest {

	/**
	 * Registers a user with no groups and the password "segredo" that every login below passes.
	 */
	private static void user(IIdentityManager identityManager, String id) throws Exception {
		DIFUserImpl user = new DIFUserImpl();
		user.setID(id);
		user.setPassword("segredo");
		identityManager.addUser(user);
	}

	/**
	 * Posts the "validationForm" event with a fixed timestamp, so the key is the only field that
	 * varies. It returns the raw response text for the substring checks.
	 */
	private static String submit(StageDispatcher dispatcher, String sessionID, String specialKey) throws Exception {
		return dispatcher.dispatch(sessionID, "ALRATROSuperUserValidationStage", "validationForm",
				Map.of("specialKey", specialKey, "currentTimeStamp", "17-12-2026 10:05")).text();
	}

	@Test
	void usersWithoutAccessAndWrongKeysAreRefused() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		user(identityManager, "super.i6");
		user(identityManager, "bratevex");

		// Both users are created alike and without groups, yet the answers expected differ: this
		// one gets the refusal plus a redirect, while "bratevex" below gets the activation page.
		dispatcher.login("super-i6", "super.i6", "segredo");
		String refused = submit(dispatcher, "super-i6", "any");
		assertTrue(refused.contains("Sem acesso ao modo Admin (especial)") && refused.contains("\"redirect\":\"difhomestage\""), refused);

		dispatcher.login("bratevex-i6", "bratevex", "segredo");
		String outside = submit(dispatcher, "bratevex-i6", "any");
		assertTrue(outside.contains("ativar o modo Admin (especial)"), outside);
		// The group is added after the first login, and the submits that follow use a session
		// logged in afterwards, under a new ID.
		identityManager.addUserToGroup("bratevex", "Administrators");
		dispatcher.login("bratevex-admin-i6", "bratevex", "segredo");
		String page = submit(dispatcher, "bratevex-admin-i6", "wrong1005");
		assertTrue(page.contains("ativar o modo Admin (especial)"), page);
		// An empty key is expected back as a missing-parameter error on specialKey, not as the
		// activation page that a wrong key gets.
		String empty = submit(dispatcher, "bratevex-admin-i6", "");
		assertTrue(empty.contains("\"specialKey\":\"Required\""), empty);
	}
}
