/*
 * Integration tests that drive the advanced-training summary stages through the shared dispatcher,
 * all under the one session "favancada-i11". The setup inserts an institution, a course, a
 * student, a staff member, an academic year, a lesson type and two trainings. It then registers
 * and logs in a user whose cd_funcionario attribute points at that staff row. The helper send
 * requires status 200 for every call, so refusals are checked through answer text, stored rows or
 * page attributes. The two tests use different trainings, 11001 and 11002, so their stored
 * sessions do not mix whatever order they run in.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.gestaoentidade.GestaoEntidadeTest;
import pt.bratevex.alratro.model.data.cse_mestrados.SumarioFavancada;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class SumariosFAvancadaTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void trainings() throws Exception {
		// One dispatcher from the shared test runtime serves every call; it is static because
		// @BeforeAll runs in a static context.
		dispatcher = TestStart.runtime().getDispatcher();
		GestaoEntidadeTest.sql("insert into ALRATRO.T_TBINSTITUIC (CD_INSTITUIC, DS_INSTITUIC) values (11001, 'Escola i11')",
				"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO, CD_INSTITUIC) values (11001, 'Informática i11', 11001)",
				"insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11101, 'Aluna', 'Aluna i11'), (11102, 'Docente', 'Docente i11')",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (11001, 11001, 11101)",
				"insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('201112')",
				"insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (11001, 11102)",
				"insert into CSD.T_TBSTASUMARIOS (CD_STA_SUM) values (1)",
				"insert into CSD.T_TBTIPO_AULA_SUM (CD_TIPO, DS_TIPO) values (11001, 'Orientação i11')",
				// training 11001 has 2 hours to summarise and 11002 none; both are graded by an enrolment
				"insert into CSE_MESTRADOS.T_MESTRADOS (ID, CD_CURSO, CD_ALUNO, CD_LECTIVO, TITULO, HORAS_SUMARIAR, ID_INSCRI) values "
						+ "(11001, 11001, 11001, '201112', 'Tese i11', 2, 1), (11002, 11001, 11001, '201112', 'Projeto i11', null, 1)");
		DIFUserImpl user = new DIFUserImpl();
		user.setID("secretaria.i11");
		user.setPassword("segredo");
		// The user must be registered and given its attributes before the login below, and
		// cd_funcionario 11001 matches the CSP.T_FUNCIONARIOS row inserted above.
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).updateUserAttributes("secretaria.i11", Map.of("cd_funcionario", "11001"));
		dispatcher.login("favancada-i11", "secretaria.i11", "segredo");
	}

	private static StageDispatcher.Response send(String stage, String event, Map<String, ?> parameters) throws Exception {
		// A refused form still answers 200, so callers inspect the text or the database rather
		// than the status.
		StageDispatcher.Response response = dispatcher.dispatch("favancada-i11", stage, event, parameters);
		assertEquals(200, response.status, response.text());
		return response;
	}

	private static List<SumarioFavancada> sessions(long training) throws Exception {
		// Reads the stored session rows whose training id equals the argument.
		return SumarioFavancada.getDataSetInstance().query().equals("mestrados.id", training).asList();
	}

	private static Map<String, Object> summary(String trainings, String start, String end) {
		// Builds a summary form for the trainings in idfavancadabulk, with the fixed teacher, date
		// and lesson type inserted in setup, varying only start and end.
		return Map.of("_formSubmitted", "1", "idfavancadabulk", trainings, "docenteSumario", "11001", "dataSumario", "01-02-2030",
				"horaInicioSumario", start, "horaFimSumario", end, "tipoAula", "11001", "resumoSumario", "Revisão i11", "descricaoSumario", "Capítulo 1");
	}

	@Test
	@SuppressWarnings("unchecked")
	void sessionIsScheduledListedRecordedAndPrintedAndAPastDateRefused() throws Exception {
		// A date in the past is answered with a message containing "no passado" and, as get(0)
		// below relies on, stores no session.
		assertTrue(send("ListaSumariosFAvancada", "novoAgendamentoForm", Map.of("_formSubmitted", "1", "idfavancada", "11002",
				"dataAgendamento", "01-01-2001", "docenteAgendamento", "11001", "horaAgendamento", "600")).text().contains("no passado"));
		send("ListaSumariosFAvancada", "novoAgendamentoForm", Map.of("_formSubmitted", "1", "idfavancada", "11002",
				"dataAgendamento", "01-01-2030", "docenteAgendamento", "11001", "horaAgendamento", "600"));
		// Only the accepted schedule above created a row for training 11002, so the first row is
		// that session.
		Long agendamento = sessions(11002).get(0).getId();
		String grid = send("ListaSumariosFAvancada", "sumarios", Map.of("idfavancada", "11002")).text();
		// The grid's action text embeds the training id and the new session id.
		assertTrue(grid.contains("lancarSumario(11002," + agendamento + ")"), grid);

		send("LancarSumarioFAvancada", "sumarioForm", Map.of("_formSubmitted", "1", "idfavancada", "11002", "idagendamento", agendamento.toString(),
				"docenteSumario", "11001", "dataSumario", "01-01-2030", "horaInicioSumario", "600", "horaFimSumario", "720", "tipoAula", "11001",
				"resumoSumario", "Introdução i11", "descricaoSumario", "Plano"));
		// The answer's "result" list holds one row per session, and the first row now carries the
		// summary just recorded.
		Map<String, Object> row = ((List<Map<String, Object>>) new Gson().fromJson(send("ListaSumariosFAvancada", "sumarios", Map.of("idfavancada", "11002")).text(), Map.class).get("result")).get(0);
		assertEquals("Introdução i11", row.get("sumariosAulas.titulo"));
		// Gson reads JSON numbers as Double, so the summary code goes through Number.longValue()
		// before becoming the idsumario parameter.
		String printed = send("LancarSumarioFAvancada", "imprimirSumario", Map.of("idfavancada", "11002", "idagendamento", agendamento.toString(),
				"idsumario", String.valueOf(((Number) row.get("sumariosAulas.codeSumario")).longValue()))).text();
		assertTrue(printed.contains("formacaoAvancada: Projeto i11") && printed.contains("aluno: Aluna (11001)"), printed);
	}

	@Test
	@SuppressWarnings("unchecked")
	void hoursLimitRefusesABulkSummaryPastTheTrainingsHours() throws Exception {
		// The configuration is a shared singleton, so the previous value is saved here and put
		// back in finally, keeping other tests unaffected.
		CSEPostGradConfiguration configuration = CSEPostGradConfiguration.getInstance();
		String before = configuration.getLimitarLancamentoSumarioFAvancadaHorasSumariar();
		configuration.setLimitarLancamentoSumarioFAvancadaHorasSumariar(FAvancadaConstantes.LIMITE_SUMARIO_FAVANCADA_SIM);
		try {
			send("LancarSumarioFAvancada", "sumarioForm", summary("11001", "600", "720"));
			// The first summary fits within the hours set for training 11001 and is stored.
			assertEquals(1, sessions(11001).size());
			send("LancarSumarioFAvancada", "sumarioForm", summary("11001", "720", "840"));
			// The count stays at one, which is how the refusal of the second summary shows, since
			// send has already required status 200.
			assertEquals(1, sessions(11001).size());
			// Opening the stage without an event answers the page, whose attributes report that no
			// further summary can be recorded.
			Map<String, Object> page = new Gson().fromJson(send("LancarSumarioFAvancada", null, Map.of("idfavancada", "11001")).text(), Map.class);
			assertEquals(false, ((Map<String, Object>) page.get("attributes")).get("podeLancarSumario"));
		} finally {
			configuration.setLimitarLancamentoSumarioFAvancadaHorasSumariar(before);
		}
	}
}
