/*
 * Tests the institution pages and grids through the dispatcher, with one staff member logged into
 * session i8inst and a session i8page that nobody logs into in this class. The static setup writes
 * by SQL individual and staff member 8101, linked to institution 8101 only, a second institution
 * 8102, a period, a year and two calendar entries of 8101: 8101 active and 8102 inactive. call
 * requires status 200 and returns the JSON as a map, and column collects one field from each row
 * of its result list. Multi-institution mode is on only inside one test and is reset in finally.
 */
package pt.bratevex.alratro.entities.alratro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.data.cse.CalendarioEscolar;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/** A staff member (8101) of institution 8101; institution 8102 is not his. */
class InstituicoesTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	@SuppressWarnings("deprecation")
	static void staff() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// The rows go in on the session's JDBC connection inside this transaction, and the commit
		// below ends it before the user logs in.
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String sql : new String[] { "insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_COMPLETO) values (8101, 'Funcionario i8')",
					"insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (8101, 8101)",
					"insert into ALRATRO.T_TBINSTITUIC (CD_INSTITUIC, DS_INSTITUIC, DESCRICAO_GERAL) values (8101, 'Escola i8', 'Texto i8'), (8102, 'Outra i8', null)",
					"insert into ALRATRO.T_TBINSTFUNC (CD_INSTITUICAO, CD_FUNCIONARIO) values (8101, 8101)",
					"insert into ALRATRO.T_TBPERIODOS (CD_DURACAO, DS_DURACAO) values ('8i', 'Semestre i8')",
					"insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('8i20')",
					"insert into CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) values ('8i20', '8i')",
					"insert into CSE.T_CALENDARIO_ESCOLAR (ID, CD_LECTIVO, CD_DURACAO, CD_INSTITUIC, DS_CALENDARIO, DT_INICIO, DT_FIM, CD_ACTIVO) values "
							+ "(8101, '8i20', '8i', 8101, 'Aulas i8', DATE '2020-09-14', DATE '2020-09-14', 'S'), (8102, '8i20', '8i', 8101, 'Antigo i8', DATE '2020-09-01', DATE '2020-09-02', 'N')" })
				statement.execute(sql);
		}
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i8staff");
		user.setPassword("i8");
		user.addGroupID("funcionariosAdministrativos");
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		identityManager.addUser(user);
		// codeIndividuo 8101 links the user to staff member 8101, and through T_TBINSTFUNC to
		// institution 8101.
		identityManager.updateUserAttributes("i8staff", Map.of("codeIndividuo", "8101"));
		dispatcher.login("i8inst", "i8staff", "i8");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> call(String session, String stage, String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch(session, stage, event, parameters);
		assertEquals(200, response.status, response.text());
		return new Gson().fromJson(response.text(), Map.class);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> column(Map<String, Object> answer, String column) {
		List<Object> values = new ArrayList<>();
		for (Map<String, Object> row : (List<Map<String, Object>>) answer.get("result"))
			values.add(row.get(column));
		return values;
	}

	@Test
	void staffListAndEditTheirOwnInstitutions() throws Exception {
		NetpaConfiguration.getInstance().setMultiInstituicaoActiva(true);
		try {
			// With multi-institution mode on, the grid lists only the staff member's own
			// institution and leaves out 8102.
			assertEquals(List.of("Escola i8"), column(call("i8inst", "GestaoInstituicoes", "gestaoInstituicoes", Map.of()), "descInstituic"));
			// another institution is not his to edit
			dispatcher.dispatch("i8inst", "GestaoInstituicoes", "gestaoInstituicoes", Map.of("_restAction", "PUT", "_body", "{\"id\": 8102, \"descInstAbr\": \"OI8\"}"));
			assertEquals(null, TableInstituic.getInstance(8102L).getDescInstAbr());
			// nor to move his calendar entry to by naming the relation
			dispatcher.dispatch("i8inst", "GestaoInstituicoes", "gestaoCalendarioEscolarInstituicao", Map.of("codeInstituic", "8101", "_restAction", "PUT", "_body",
					"{\"id\": 8102, \"tableInstituic\": \"8102\"}"));
			assertEquals(8101L, CalendarioEscolar.getDataSetInstance().get("8102").getTableInstituic().getCodeInstituic());
		} finally {
			NetpaConfiguration.getInstance().setMultiInstituicaoActiva(false);
		}
		// After the mode is reset, a PUT on his own institution goes through call and so must
		// answer 200.
		call("i8inst", "GestaoInstituicoes", "gestaoInstituicoes", Map.of("_restAction", "PUT", "_body", "{\"id\": 8101, \"descInstAbr\": \"EI8\"}"));
		assertEquals("EI8", TableInstituic.getInstance(8101L).getDescInstAbr());
	}

	@Test
	void aNewCalendarEntryOfAnInstitutionIsActive() throws Exception {
		// Dates are sent as day-month-year; the body names no institution, so the entry takes 8101
		// from the codeInstituic parameter.
		call("i8inst", "GestaoInstituicoes", "gestaoCalendarioEscolarInstituicao", Map.of("codeInstituic", "8101", "_restAction", "POST", "_body",
				"{\"tableLectivoId\": \"8i20\", \"codeDuracao\": \"8i\", \"descricao\": \"Exames i8\", \"dateInicio\": \"01-06-2021\", \"dateFim\": \"15-06-2021\"}"));
		CalendarioEscolar entry = CalendarioEscolar.getDataSetInstance().query().equals("descricao", "Exames i8").singleValue();
		assertEquals("S", entry.getActivo());
		assertEquals(8101L, entry.getTableInstituic().getCodeInstituic());
		// Three rows come back: the two entries from the setup, the inactive one included, and the
		// entry just posted.
		assertEquals(List.of("Semestre i8", "Semestre i8", "Semestre i8"), column(call("i8inst", "GestaoInstituicoes", "gestaoCalendarioEscolarInstituicao",
				Map.of("codeInstituic", "8101")), "tablePeriodolectivo.tablePeriodos.descPeriodo"));
		// an entry with a date that is none: the grid's refusal
		assertEquals("{\"message\":\"Not a date: 31-31-2030\",\"data\":null,\"success\":false}", dispatcher.dispatch("i8inst", "GestaoInstituicoes", "gestaoCalendarioEscolarInstituicao",
				Map.of("codeInstituic", "8101", "_restAction", "POST", "_body", "{\"descricao\": \"Erro i8\", \"dateInicio\": \"31-31-2030\"}")).text());
	}

	@Test
	void theCalendarPageListsTheActiveEntriesOfTheYear() throws Exception {
		Map<String, Object> answer = call("i8page", "PaginaInstituicaoCalendarioEscolar", "calendarioEscolarInstituicao",
				Map.of("codeInstituic", "8101", "codeLectivoFilter", "8i20"));
		// Only "Aulas i8" is expected, not the inactive "Antigo i8", and its datasCalc is empty;
		// that entry starts and ends on the same day, 2020-09-14.
		assertEquals(List.of("Aulas i8"), column(answer, "descricao"));
		assertEquals(List.of(""), column(answer, "datasCalc"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void thePageShowsTheTextsAndOnlyStaffSaveEdits() throws Exception {
		// Through i8page the page shows 8102's general text, which is null as seeded, and the form
		// post with editarConteudo leaves it null.
		Map<String, Object> page = call("i8page", "PaginaInstituicao", null, Map.of("codeInstituic", "8102"));
		assertEquals(null, ((Map<String, Object>) page.get("attributes")).get("descricaoGeral"));
		call("i8page", "PaginaInstituicao", "tableInstituicForm", Map.of("codeInstituic", "8102", "editarConteudo", "true", "descricaoGeral", "Anonimo i8"));
		assertEquals(null, TableInstituic.getInstance(8102L).getDescricaoGeral());

		// The same post from the staff session is saved; multi-institution mode is off at this
		// point.
		call("i8inst", "PaginaInstituicao", "tableInstituicForm", Map.of("codeInstituic", "8102", "editarConteudo", "true", "descricaoGeral", "Nova i8"));
		assertEquals("Nova i8", TableInstituic.getInstance(8102L).getDescricaoGeral());
		// Institution 8101's seeded text comes back under results, in
		// tableInstituic.descricaoGeral.
		Map<String, Object> results = (Map<String, Object>) call("i8inst", "PaginaInstituicao", null, Map.of("codeInstituic", "8101")).get("results");
		assertEquals("Texto i8", ((Map<String, Object>) results.get("tableInstituic")).get("descricaoGeral"));
	}
}
