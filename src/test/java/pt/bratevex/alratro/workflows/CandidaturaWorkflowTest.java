package pt.bratevex.alratro.workflows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;

/**
 * The candidature, started by NovaCandidatura and run through the framework's workflow page by its
 * users.
 */
class CandidaturaWorkflowTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void data() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		CSSConfiguration.getInstance().setPermiteCandidaturaSemLogin(true);
		PedidosWorkflowTest.user("i15candidato", "candidatos");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> dispatch(String session, String stage, String event, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch(session, stage, event, map);
		assertEquals(200, response.status, response.text());
		return new Gson().fromJson(response.text(), Map.class);
	}

	/** Starts a candidatura in the session; gives its workflow instance id. */
	static String start(String session) throws Exception {
		Map<?, ?> page = (Map<?, ?>) dispatch(session, "NovaCandidatura", null).get("attributes");
		return String.valueOf(((Number) page.get("workflowInstanceID")).longValue());
	}

	static Map<String, Object> page(String session, String instance, String action, String... parameters) throws Exception {
		String[] all = new String[parameters.length + 4];
		all[0] = "workflowInstanceID";
		all[1] = instance;
		all[2] = "actionKeyword";
		all[3] = action;
		System.arraycopy(parameters, 0, all, 4, parameters.length);
		return dispatch(session, "WorkflowInstanceStage", action == null ? "instance" : "execute", all);
	}

	@Test
	void anonymousStartsAndValidatesTheUser() throws Exception {
		// continue anonymously
		String instance = start("i15anonimo");
		Map<String, Object> page = page("i15anonimo", instance, null);
		assertEquals("ValidacaoUtilizadorCANDIDATURA_INICIALIZADA_INI_VALIDACAO_USER", page.get("state"), page.toString());
		assertEquals("[AnonimoProfile]", page.get("profiles").toString());
		assertTrue(page.get("actions").toString().contains("ValidacaoUtilizadorCONTINUAR_SEM_LOGIN"), page.toString());
		// another anonymous session does not hold the candidature
		assertEquals("[]", page("i15outro", instance, null).get("profiles").toString());
		page = page("i15anonimo", instance, "ValidacaoUtilizadorCONTINUAR_SEM_LOGIN");
		assertTrue(page.get("state").toString().startsWith("SUBMISSAO_DADOS_PESSOAIS"), page.toString());

		// log in: the candidature's creator is the user
		instance = start("i15login");
		page = page("i15login", instance, "ValidacaoUtilizadorLOGIN_OU_REGISTAR");
		assertEquals("AutenticacaoUtilizadorValidacaoUtilizadorCANDIDATURA_EM_CURSO_INI_AUTENTICACAO_UTILIZADOR", page.get("state"), page.toString());
		assertTrue(page.get("actions").toString().contains("AutenticacaoUtilizadorValidacaoUtilizadorLOGIN"), page.toString());
		dispatcher.login("i15login", "i15candidato", "p");
		page = page("i15login", instance, "AutenticacaoUtilizadorValidacaoUtilizadorLOGIN", "afterloginstageparams", DIFEncryptator.encode("workflowinstanceid:" + instance));
		assertTrue(page.get("state").toString().startsWith("SUBMISSAO_DADOS_PESSOAIS"), page.toString());
		assertEquals("[DonoCandidaturaProfile]", page.get("profiles").toString());
		assertEquals("i15candidato", Candidatura.getDataSetInstance().get(page.get("businessID").toString()).getCreatedByUser());

		// register: the new user comes back to the session's candidature
		instance = start("i15registo");
		page("i15registo", instance, "ValidacaoUtilizadorLOGIN_OU_REGISTAR");
		PedidosWorkflowTest.user("i15registado", "candidatos");
		dispatcher.login("i15registo", "i15registado", "p");
		page = page("i15registo", instance, "AutenticacaoUtilizadorValidacaoUtilizadorREGISTO", "redirectStageParameters", "workflowinstanceid=" + instance);
		assertEquals("i15registado", Candidatura.getDataSetInstance().get(page.get("businessID").toString()).getCreatedByUser(), page.toString());
	}
}
