package pt.bratevex.alratro.workflows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.alratro.workflows.Candidatura.profiles.AnonimoProfile;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.WorkflowManager;

/**
 * The candidature's first steps, run through the framework's workflow page by an anonymous session.
 */
class CandidaturaWorkflowTest {

	@SuppressWarnings("unchecked")
	static Map<String, Object> page(String event, String action, String... session) throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put("workflowID", "candidaturaWorkflow");
		map.put("candidaturaID", "15101");
		map.put("actionKeyword", action);
		StageDispatcher.Response response = TestStart.runtime().getDispatcher().dispatch(session.length > 0 ? session[0] : "i15anonimo", "WorkflowInstanceStage", event, map);
		assertEquals(200, response.status, response.text());
		return new Gson().fromJson(response.text(), Map.class);
	}

	@Test
	void anonymousSessionHoldsItsCandidature() throws Exception {
		TestStart.runtime();
		CSSConfiguration.getInstance().setPermiteCandidaturaSemLogin(true);
		Candidatura candidatura = new Candidatura();
		candidatura.setId(15101L);
		candidatura.setPessoal(1L);
		Candidatura.getDataSetInstance().insert(candidatura);
		StageDispatcher.commit();

		// the candidature start hands the new instance to the anonymous session
		Long instance = WorkflowManager.getInstance().createWorkflowInstance("candidaturaWorkflow", "15101",
				new WorkflowExecutionContext((pt.bratevex.dif.controller.security.objects.IDIFUser) null, "PT")).getWorkflowInstanceID();
		StageDispatcher.commit();
		TestStart.runtime().getDispatcher().getSession("i15anonimo").getAttributes().put(AnonimoProfile.PARAM_WORKFLOW_CANDIDATURA, instance.toString());
		Map<String, Object> page = page("instance", null);
		assertEquals("[AnonimoProfile]", page.get("profiles").toString(), page.toString());
		assertTrue(page.get("log").toString().contains("Permite candidatura sem login (null)"), page.toString());
		// another anonymous session does not hold the instance
		assertEquals("[]", page("instance", null, "i15outro").get("profiles").toString());
	}
}
