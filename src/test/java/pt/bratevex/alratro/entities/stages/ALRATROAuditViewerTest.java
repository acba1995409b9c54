/*
 * Tests the ALRATROAuditViewer stage: the log event listing operations with filters, the
 * logdetails event and the page's list of operation types. The @BeforeAll method logs session
 * i8audit in as an Administrators member, stores a description for table T_I8_ALUNOS and three
 * operations by user i8user dated 1, 2 and 10 days back, with one field change for operation 8001.
 * rows dispatches an event and returns its result list; column picks one key from each row.
 */
package pt.bratevex.alratro.entities.stages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.DetOperacao;
import pt.bratevex.alratro.model.data.alratro.DetOperacaoId;
import pt.bratevex.alratro.model.data.alratro.Operacoes;
import pt.bratevex.alratro.model.data.alratro.TableDesctabelas;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class ALRATROAuditViewerTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void operations() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i8admin");
		user.setPassword("i8admin");
		user.addGroupID("Administrators");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		// Logs session i8audit in as the Administrators user i8admin; rows dispatches under that
		// id.
		TestStart.runtime().getDispatcher().login("i8audit", "i8admin", "i8admin");
		TableDesctabelas desc = new TableDesctabelas();
		desc.setTableName("T_I8_ALUNOS");
		desc.setDescTable("Alunos (i8)");
		TableDesctabelas.getDataSetInstance().insert(desc);
		// Operations 1 and 2 days back fall inside the last seven days and the one 10 days back
		// outside, so only 8001 and 8002 are listed without a date filter.
		operation(8001L, 1, "UPDATE", "T_I8_ALUNOS");
		operation(8002L, 2, "DELETE", "T_I8_OTHER");
		operation(8003L, 10, "INSERT", "T_I8_ALUNOS");
		DetOperacao det = new DetOperacao();
		det.setId(new DetOperacaoId(8001L, "NM_ALUNO"));
		det.setValorAntigo("Ana");
		det.setValorNovo("Ana Maria");
		DetOperacao.getDataSetInstance().insert(det);
	}

	private static void operation(Long id, int daysAgo, String operation, String table) throws Exception {
		Operacoes op = new Operacoes();
		op.setOperId(id);
		// Days become milliseconds at 86,400,000 a day as a long product, so 10 days moves the
		// date 864,000,000 ms back.
		op.setDateOperacao(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		op.setUsername("i8user");
		op.setPrograma("I8PROG");
		op.setTablename(table);
		op.setOperacao(operation);
		Operacoes.getDataSetInstance().insert(op);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("i8audit", "ALRATROAuditViewer", event, parameters);
		assertEquals(200, response.status, response.text());
		// Parses the body with Gson and returns its result list, after failing on any status other
		// than 200.
		return (List<Map<String, Object>>) new Gson().fromJson(response.text(), Map.class).get("result");
	}

	private static List<Object> column(List<Map<String, Object>> rows, String column) {
		List<Object> values = new ArrayList<>();
		for (Map<String, Object> row : rows)
			values.add(row.get(column));
		return values;
	}

	@Test
	void onlyAdministratorsSeeTheLog() throws Exception {
		assertEquals(403, dispatcher.dispatch("i8anonymous", "ALRATROAuditViewer", "log", Map.of()).status);
	}

	@Test
	void logListsTheLastSevenDaysWithTheTableDescription() throws Exception {
		List<Map<String, Object>> rows = rows("log", Map.of("filteruser", "i8user"));
		// The newer operation 8001 comes first; its table has a stored description, which replaces
		// the name, while T_I8_OTHER has none and shows as is.
		assertEquals(List.of("Alunos (i8)", "T_I8_OTHER"), column(rows, "tabelaCalc"));
		assertTrue(String.valueOf(rows.get(0).get("actions")).contains(">Detalhes</a>"), String.valueOf(rows.get(0).get("actions")));
	}

	@Test
	void logFiltersByDatesTableAndOperation() throws Exception {
		// A start date in 2000 widens the range to include the operation 10 days back.
		assertEquals(3, rows("log", Map.of("filteruser", "i8user", "filterDataFrom", "01-01-2000")).size());
		assertEquals(1, rows("log", Map.of("filteruser", "i8user", "filterTable", "T_I8_OTHER")).size());
		assertEquals(1, rows("log", Map.of("filteruser", "i8user", "filteroperation", "UPDATE")).size());
		// A is the key of the entry Todas in the operation list, and with it both operations of
		// the default range count.
		assertEquals(2, rows("log", Map.of("filteruser", "i8user", "filteroperation", "A")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	void theOperationListHoldsEachType() throws Exception {
		// A null event answers the page, whose attributes hold operationTypes as key, value
		// entries.
		Map<String, Object> page = new Gson().fromJson(dispatcher.dispatch("i8audit", "ALRATROAuditViewer", null, Map.of()).text(), Map.class);
		List<Map<String, Object>> types = (List<Map<String, Object>>) ((Map<String, Object>) page.get("attributes")).get("operationTypes");
		assertEquals(List.of("A", "INSERT", "UPDATE", "DELETE"), column(types, "key"));
		assertEquals(List.of("Todas", "Inserção", "Alteração", "Remoção"), column(types, "value"));
	}

	@Test
	void logDetailsListTheFieldChangesOfTheOperation() throws Exception {
		List<Map<String, Object>> rows = rows("logdetails", Map.of("operId", "8001"));
		// Detail rows name the changed column under the key id.campo.
		assertEquals(List.of("NM_ALUNO"), column(rows, "id.campo"));
		assertEquals(List.of("Ana Maria"), column(rows, "valorNovo"));
	}
}
