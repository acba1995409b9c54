/*
 * Checks that the SIAHome and SIAProcessamentos stages open their JSP views for a sia_users member
 * and answer 403 both to a signed-in alunos member and to a session never logged in. signIn
 * registers a user in one group and logs it in under a session id equal to its user id.
 */
package pt.bratevex.alratro.entities.sia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class SIAHomeTest {

	private static String signIn(StageDispatcher dispatcher, String userID, String group) throws Exception {
		DIFUserImpl user = new DIFUserImpl();
		user.setID(userID);
		user.setPassword("i12");
		user.addGroupID(group);
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login(userID, userID, "i12");
		return userID;
	}

	@Test
	void siaMenusOpenForSiaUsersOnly() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		String sia = signIn(dispatcher, "i12sia", "sia_users");
		String other = signIn(dispatcher, "i12other", "alunos");
		for (String stage : new String[] { "SIAHome", "SIAProcessamentos" }) {
			StageDispatcher.Response page = dispatcher.dispatch(sia, stage, null, Map.of());
			assertEquals(200, page.status);
			// The JSON answer names the view as sia/<stage>.jsp, e.g. sia/SIAHome.jsp.
			assertTrue(page.text().contains("\"view\":\"sia/" + stage + ".jsp\""), page.text());
			assertEquals(403, dispatcher.dispatch(other, stage, null, Map.of()).status);
			assertEquals(403, dispatcher.dispatch("i12-anonymous", stage, null, Map.of()).status);
		}
	}
}
