/*
 * Checks the error pages the dispatcher answers when a stage's work fails. One test runs a stage
 * whose execute method throws ALRATROException and expects the project's own error view, with the
 * exception's two texts as title and content. The other signs in a student whose staff-code
 * attribute is not a number, then asks for a stage that reads preferences. The generic error view
 * must come back with its preferences message. Both parse the dispatcher's JSON answer with Gson.
 */
package pt.bratevex.alratro.entities.error;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.TestStart;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class ErrorPagesTest {

	/** A stage whose work fails with the project's exception, as any stage's may. */
	@StageDefinition(name = "i6 failing stage", service = "errorhandlingservice")
	public static class FailingI6Stage {
		@Execute
		public void execute() throws ALRATROException {
			// The first argument becomes the page's messageTitle and the second its
			// messageContent, as the first test checks.
			throw new ALRATROException("Pedido inválido i6", "O pedido não pode ser tratado.");
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void anALRATROExceptionAnswersItsErrorPage() throws Exception {
		// The session "failing-i6" is not signed in, and no parameters are given.
		String answer = TestStart.runtime().getDispatcher().dispatch("failing-i6", "FailingI6Stage", null, Map.of()).text();
		// Gson turns the JSON object into nested maps, so "results" can be compared with a Map
		// directly.
		Map<String, Object> page = new Gson().fromJson(answer, Map.class);
		assertEquals("internal/alratroErrorHandlerView.jsp", page.get("view"), answer);
		assertEquals(Map.of("messageTitle", "Pedido inválido i6", "messageContent", "O pedido não pode ser tratado."), page.get("results"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void aPreferencesFailureAnswersItsErrorPage() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		// The identity manager comes from the IoC registry, so the user is added to the same store
		// the dispatcher signs in against.
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		DIFUserImpl user = new DIFUserImpl();
		user.setID("prefs.i6");
		user.setPassword("segredo");
		identityManager.addUser(user);
		identityManager.addUserToGroup("prefs.i6", "alunos");
		// a staff code that is no number: the preferences can't be read
		identityManager.updateUserAttributes("prefs.i6", Map.of("cd_funcionario", "x6"));
		// The session id "prefs-i6" differs from the user id "prefs.i6"; later dispatches must use
		// the session id.
		dispatcher.login("prefs-i6", "prefs.i6", "segredo");

		// The stage is only a means of reaching the preferences read that fails on "x6".
		Map<String, Object> page = new Gson().fromJson(dispatcher.dispatch("prefs-i6", "AtualizarFotografia", null, Map.of()).text(), Map.class);
		assertEquals("internal/errorHandlerView.jsp", page.get("view"));
		assertEquals("Não foi possível obter as suas preferências", ((Map<String, Object>) page.get("results")).get("messageTitle"));
	}
}
