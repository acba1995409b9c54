/*
 * Tests ALRATROContextSelectorStage, which keeps filters chosen by a staff member and describes
 * them, and also lists classes and shows account balances. The @BeforeAll method writes rows with
 * plain SQL on the session's JDBC connection and commits them. It then creates user i8selector in
 * funcionarios with codeIndividuo 8301 and logs it in under the same session id. call dispatches
 * under that session and parses a JSON body, so events answering anything else give an empty map.
 * Tests store filters with persisteFiltroEscolhido and read their descriptions back through the
 * event-less call.
 */
package pt.bratevex.alratro.entities.stages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/** Staff member 8301 of institution 8301 (not of 8302), choosing the filters of his pages. */
class ALRATROContextSelectorStageTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	@SuppressWarnings("deprecation")
	static void staff() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// The inserts below run within the transaction opened here and are stored by the commit
		// after the loop.
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			// The CXA.T_CONFIG_CXA row is inserted only when that table is empty, keeping any
			// configuration already there; discipline 8301 has classes TP1 and TP2 and discipline
			// 8302 another TP1, which the classes test expects listed once; account 8301 is the
			// staff member's (type F) and account 8302 belongs to the same individual with no
			// staff member.
			for (String sql : new String[] { "insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_COMPLETO) values (8301, 'Funcionario i8')",
					"insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (8301, 8301)",
					"insert into ALRATRO.T_TBINSTITUIC (CD_INSTITUIC, DS_INSTITUIC) values (8301, 'Escola Sel i8'), (8302, 'Outra Sel i8')",
					"insert into ALRATRO.T_TBINSTFUNC (CD_INSTITUICAO, CD_FUNCIONARIO) values (8301, 8301)",
					"insert into ALRATRO.T_TBPERIODOS (CD_DURACAO, DS_DURACAO) values ('8s', 'Semestre 8s')",
					"insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('8s22')",
					"insert into CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) values ('8s22', '8s')",
					"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO, CD_INSTITUIC) values (8301, 'Gestao i8', 8301)",
					"insert into CSE.T_TBDISCIP (CD_DISCIP) values (8301), (8302)",
					"insert into CSE.T_TURMA (CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA) values ('8s22', '8s', 8301, 'TP1'), ('8s22', '8s', 8301, 'TP2'), ('8s22', '8s', 8302, 'TP1')",
					"insert into CSH.T_TBPERIODO_HORARIO (ID, DESCRICAO) values (8301, 'Horario i8')",
					"insert into CXA.T_TBMOEDAS (CD_MOEDA, DS_SIGLA) values (8301, 'EUR')",
					"insert into CXA.T_CONFIG_CXA (ID, CD_MOEDA) select 8301, 8301 from DUAL where not exists (select 1 from CXA.T_CONFIG_CXA)",
					"insert into CXA.T_CONTASCORRENTES (NR_CONTA, CD_FUNCIONARIO, ID_INDIVIDUO, CC_TYPE, CD_ESTADO) values (8301, 8301, 8301, 'F', 'A'), (8302, null, 8301, 'I', 'A')",
					"insert into CXA.T_RECEBIMENTOS (NR_CONTA, NR_RECEBIMENTO, VL_RECEBIMENTO) values (8301, 1, 100), (8302, 1, 50)",
					"insert into CXA.T_REFERENCIAS_MB (ID, CD_ENTIDADE, NR_REFERENCIA, VL_MONTANTE, NR_CONTA, ITEM_CONTA) values (8301, 8301, '830100001', 130, 8301, 1), (8302, 8301, '830100001', 130, 8301, 2)" })
				statement.execute(sql);
		}
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i8selector");
		user.setPassword("i8");
		user.addGroupID("funcionarios");
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		identityManager.addUser(user);
		// codeIndividuo 8301 is the individual whose staff row 8301 is linked to institution 8301
		// and not to 8302.
		identityManager.updateUserAttributes("i8selector", Map.of("codeIndividuo", "8301"));
		dispatcher.login("i8selector", "i8selector", "i8");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> call(String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("i8selector", "ALRATROContextSelectorStage", event, parameters);
		assertEquals(200, response.status, response.text());
		// Bodies that do not begin with "{" give an empty map; the status is still checked to be
		// 200 first.
		return response.text().startsWith("{") ? new Gson().fromJson(response.text(), Map.class) : Map.of();
	}

	@Test
	@SuppressWarnings("unchecked")
	void theFiltersChosenAreKeptAndDescribed() throws Exception {
		// Stores three filters for the session; the event-less call below reads them back with
		// period and course given as parameters.
		call("persisteFiltroEscolhido", Map.of("filtro", "anoLetivo", "valor", "8s22"));
		call("persisteFiltroEscolhido", Map.of("filtro", "instituicao", "valor", "8301"));
		call("persisteFiltroEscolhido", Map.of("filtro", "periodoHorario", "valor", "8301"));

		Map<String, Object> results = (Map<String, Object>) call(null, Map.of("globalPeriodo", "8s", "globalCurso", "8301")).get("results");
		assertEquals("8s22", results.get("anoLetivoDesc"));
		// Descriptions take the form "[code] text", the code from the filter and the text from its
		// table.
		assertEquals("[8301] Escola Sel i8", results.get("instituicaoDesc"));
		assertEquals("[8s] Semestre 8s", results.get("periodoDesc"));
		assertEquals("Horario i8", results.get("periodoHorarioDesc"), String.valueOf(results));
		assertEquals("Todos", results.get("alunoDesc"));
		assertEquals("Todas", results.get("ucDesc"));
		assertTrue(String.valueOf(results.get("cursoDesc")).startsWith("[8301] Gestao i8"), String.valueOf(results.get("cursoDesc")));
	}

	@Test
	@SuppressWarnings("unchecked")
	void theBalanceOfTheStaffMembersAccountIsShownWhenAsked() throws Exception {
		Map<String, Object> results = (Map<String, Object>) call(null, Map.of("globalFuncionario", "8301", "funcionario", "true", "mostrarSaldo", "true")).get("results");
		// A negative amount is wrapped in a span with class redtext, while the positive total of
		// 20.00 is not.
		assertTrue(String.valueOf(results.get("saldoContaCorrente")).startsWith("<span class=\"redtext\">-30.00 "), String.valueOf(results.get("saldoContaCorrente")));
		assertTrue(String.valueOf(results.get("dividaContaCorrente")).startsWith("<span class=\"redtext\">-30.00 "));
		assertTrue(String.valueOf(results.get("saldoTotalIndividuo")).startsWith("20.00 "), String.valueOf(results.get("saldoTotalIndividuo")));
	}

	@Test
	void aStaffMemberWithAStoredInstitutionOpensTheSelectorAndHisProfilesOnHisFirstRequest() throws Exception {
		call("persisteFiltroEscolhido", Map.of("filtro", "instituicao", "valor", "8301"));
		for (String event : new String[] { null, "listaPerfis" }) {
			// The session id joins i8first and the event, giving "i8firstnull" for the null event
			// and "i8firstlistaPerfis" for the other; each is a fresh login of the same user after
			// the institution was stored above through session i8selector.
			dispatcher.login("i8first" + event, "i8selector", "i8");
			StageDispatcher.Response response = dispatcher.dispatch("i8first" + event, event == null ? "ALRATROContextSelectorStage" : "PerfilMiniDisplay", event, Map.of());
			assertEquals(200, response.status, response.text());
		}
	}

	@Test
	void anInstitutionTheStaffMemberIsNotAssociatedWithIsRefused() throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("i8selector", "ALRATROContextSelectorStage", "persisteFiltroEscolhido", Map.of("filtro", "instituicao", "valor", "8302"));
		// Institution 8302 is not linked to the staff member, so storing it fails with status 500.
		assertEquals(500, response.status, response.text());
	}

	@Test
	@SuppressWarnings("unchecked")
	void theClassesOfTheYearAndPeriodAreListedOnce() throws Exception {
		call("persisteFiltroEscolhido", Map.of("filtro", "anoLetivo", "valor", "8s22"));
		List<Object> turmas = new ArrayList<>();
		Map<String, Object> answer = call("turmas", Map.of("globalPeriodo", "8s"));
		for (Map<String, Object> row : (List<Map<String, Object>>) answer.get("result"))
			turmas.add(row.get("id.codeTurma"));
		// Sorted because the answer's order is not checked; TP1 appears once although two
		// disciplines have it.
		assertEquals(List.of("TP1", "TP2"), turmas.stream().sorted().toList());
		// Gson reads the total as a Double.
		assertEquals(2.0, answer.get("total"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void theAccountIsDescribedWithItsTypeAndState() throws Exception {
		Map<String, Object> results = (Map<String, Object>) call(null, Map.of("globalNumberConta", "8301")).get("results");
		// The description joins the account number, the holder's name and the state, with state A
		// described as Aberta.
		assertEquals("[8301] Funcionario i8 | Aberta", results.get("numberContaDesc"));
		assertEquals("Funcionário", results.get("contaType"));
	}
}
