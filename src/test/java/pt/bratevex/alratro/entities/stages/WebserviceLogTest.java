/*
 * Inserts three web service call log rows of different ages and checks how the "WebserviceLog"
 * stage filters them by service name, date range, error text and success flag. Setup registers an
 * administrator and logs it into session "i8ws", which every dispatch reuses. The services helper
 * reduces each result row to "service/success", so the assertions compare ordered lists. Those
 * lists also fix the stage's newest-first order.
 */
package pt.bratevex.alratro.entities.stages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro_il.WebServiceCallLog;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class WebserviceLogTest {

	@BeforeAll
	static void calls() throws Exception {
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i8wsadmin");
		user.setPassword("i8wsadmin");
		user.addGroupID("Administrators");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		TestStart.runtime().getDispatcher().login("i8ws", "i8wsadmin", "i8wsadmin");
		// The three rows are one minute old, current, and thirty days old (30 × 86 400 000 ms).
		// This gives two recent calls and one far older than yesterday, which the date filters
		// separate.
		call("i8wsAlunos", 60000L, "S", null);
		call("i8wsCursos", 0L, "N", "i8 timeout");
		call("i8wsAlunos", 30 * 86400000L, "N", "i8 refused");
	}

	/**
	 * Stores one log row dated millisAgo before now. Success is the "S"/"N" flag and error may be
	 * null.
	 */
	private static void call(String webService, long millisAgo, String success, String error) throws Exception {
		WebServiceCallLog log = new WebServiceCallLog();
		log.setWebService(webService);
		log.setDateLog(new Date(System.currentTimeMillis() - millisAgo));
		log.setSuccess(success);
		log.setError(error);
		WebServiceCallLog.getDataSetInstance().insert(log);
	}

	@SuppressWarnings("unchecked")
	private static List<String> services(Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = TestStart.runtime().getDispatcher().dispatch("i8ws", "WebserviceLog", "webServicesLog", parameters);
		// Status is checked first, so a failed dispatch reports its body rather than failing later
		// on the JSON cast.
		assertEquals(200, response.status, response.text());
		List<String> services = new ArrayList<>();
		for (Map<String, Object> row : (List<Map<String, Object>>) new Gson().fromJson(response.text(), Map.class).get("result"))
			services.add(row.get("webService") + "/" + row.get("success"));
		return services;
	}

	@Test
	void theLogIsFilteredByServiceDatesTextAndSuccess() throws Exception {
		assertEquals(List.of("i8wsCursos/N", "i8wsAlunos/S", "i8wsAlunos/N"), services(Map.of("webservice", "i8ws")));
		// A start date of today keeps the two recent rows and drops the thirty-day-old one.
		assertEquals(List.of("i8wsCursos/N", "i8wsAlunos/S"), services(Map.of("webservice", "i8ws",
				"filtroDataRegistoWebServiceCallLogDe", pt.bratevex.utils.common.DateUtils.simpleDateToString(new Date()))));
		// An end date of yesterday keeps only the thirty-day-old call.
		assertEquals(List.of("i8wsAlunos/N"), services(Map.of("webservice", "i8ws", "filtroDataRegistoWebServiceCallLogAte",
				pt.bratevex.utils.common.DateUtils.simpleDateToString(new Date(System.currentTimeMillis() - 86400000L)))));
		// The text filter is given without a service filter and still matches only the row whose
		// error is "i8 timeout".
		assertEquals(List.of("i8wsCursos/N"), services(Map.of("filtroWebServiceCallText", "i8 timeout")));
		// The success filter takes "1" and keeps only the row stored with "S".
		assertEquals(List.of("i8wsAlunos/S"), services(Map.of("webservice", "i8ws", "filtroDataRegistoWebServiceCallLogSucess", "1")));
	}
}
