/*
 * Checks login against a user added directly to the identity manager: a wrong password gives 401
 * and leaves its session signed out, and the right one gives 200 with the session then holding
 * that user.
 */
package pt.bratevex.alratro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class LoginTest {

	@Test
	void loginSignsTheUserInAndRefusesAWrongPassword() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("ana");
		user.setName("Ana");
		user.setPassword("segredo");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);

		// Each attempt names its own session, "wrong" and "right", so the failed and the
		// successful login are checked on separate sessions.
		assertEquals(401, dispatcher.login("wrong", "ana", "errada").status);
		assertFalse(dispatcher.getSession("wrong").isLogged());

		assertEquals(200, dispatcher.login("right", "ana", "segredo").status);
		assertEquals("ana", dispatcher.getSession("right").getUser().getID());
	}
}
