/*
 * Schedules, records and prints a session summary for an internship with no hours to summarise,
 * and checks that a past date is refused. A second test turns the hours limit on and checks that
 * bulk summaries stop once the other internship's hours are used. Both tests act as staff user
 * estagios.i11, with employee code 11201, through send, which fails on any status other than 200.
 * The limit test changes a shared configuration and restores the value it read in a finally block.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.gestaoentidade.GestaoEntidadeTest;
import pt.bratevex.alratro.model.data.cse.SumarioEstagio;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class SumariosEstagioTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void internships() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// The summary status insert adds status 1 only when missing. Internship 11201 serves the
		// limit test and internship 11202 the scheduling test.
		GestaoEntidadeTest.sql("insert into ALRATRO.T_TBINSTITUIC (CD_INSTITUIC, DS_INSTITUIC) values (11201, 'Escola i11e')",
				"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO, CD_INSTITUIC) values (11201, 'Gestão i11', 11201)",
				"insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11201, 'Estagiaria', 'Estagiaria i11'), (11202, 'Tutor', 'Tutor i11')",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO) values (11201, 11201, 11201, 11201)",
				"insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (11201, 11202)",
				"insert into CSD.T_TBSTASUMARIOS (CD_STA_SUM) select 1 from dual where not exists (select 1 from CSD.T_TBSTASUMARIOS where CD_STA_SUM = 1)",
				"insert into CSD.T_TBTIPO_AULA_SUM (CD_TIPO, DS_TIPO) values (11201, 'Acompanhamento i11')",
				// internship 11201 has 2 hours to summarise and grades an enrolment; 11202 has neither
				"insert into CSE.T_ESTAGIOS (ID, ID_ALUNO, ID_INSCRI, TEMA, HORAS_SUMARIAR) values (11201, 11201, 1, 'Auditoria i11', 2), (11202, 11201, null, 'Marketing i11', null)");
		DIFUserImpl user = new DIFUserImpl();
		user.setID("estagios.i11");
		user.setPassword("segredo");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).updateUserAttributes("estagios.i11", Map.of("cd_funcionario", "11201"));
		dispatcher.login("estagios-i11", "estagios.i11", "segredo");
	}

	/**
	 * Every call here expects status 200, so refusals are checked in the body text.
	 */
	private static StageDispatcher.Response send(String stage, String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("estagios-i11", stage, event, parameters);
		assertEquals(200, response.status, response.text());
		return response;
	}

	/**
	 * Finds sessions through the path estagios.id, the internship they belong to.
	 */
	private static List<SumarioEstagio> sessions(long internship) throws Exception {
		return SumarioEstagio.getDataSetInstance().query().equals("estagios.id", internship).asList();
	}

	@Test
	@SuppressWarnings("unchecked")
	void sessionIsScheduledListedRecordedAndPrintedAndAPastDateRefused() throws Exception {
		// The past date is refused before any session is stored.
		String refused = send("ListaSumariosEstagio", "novoAgendamentoForm", Map.of("_formSubmitted", "1", "idestagio", "11202",
				"dataAgendamento", "01-01-2001", "docenteAgendamento", "11201", "horaAgendamento", "600")).text();
		assertTrue(refused.contains("no passado"), refused);
		send("ListaSumariosEstagio", "novoAgendamentoForm", Map.of("_formSubmitted", "1", "idestagio", "11202",
				"dataAgendamento", "01-01-2030", "docenteAgendamento", "11201", "horaAgendamento", "600"));
		// Only one session exists for 11202 after the refused and the accepted request, so the
		// first row is the one just scheduled.
		Long agendamento = sessions(11202).get(0).getId();
		String grid = send("ListaSumariosEstagio", "sumarios", Map.of("idestagio", "11202")).text();
		// The grid's action names the internship and the session, which the summary form below
		// posts as idestagio and idagendamento.
		assertTrue(grid.contains("lancarSumario(11202," + agendamento + ")"), grid);

		send("LancarSumarioEstagio", "sumarioForm", Map.of("_formSubmitted", "1", "idestagio", "11202", "idagendamento", agendamento.toString(),
				"docenteSumario", "11201", "dataSumario", "01-01-2030", "horaInicioSumario", "600", "horaFimSumario", "720", "tipoAula", "11201",
				"resumoSumario", "Visita i11", "descricaoSumario", "Plano"));
		// The grid's JSON holds its rows under "result"; the first row is the session summarised
		// above, and its title is the resumoSumario that was sent.
		Map<String, Object> row = ((List<Map<String, Object>>) new Gson().fromJson(send("ListaSumariosEstagio", "sumarios", Map.of("idestagio", "11202")).text(), Map.class).get("result")).get(0);
		assertEquals("Visita i11", row.get("sumariosAulas.titulo"));
		// Gson reads JSON numbers as Double, so the summary code is turned into a long through
		// Number before it is sent as idsumario. The printout shows the internship's theme and the
		// student as name and code.
		String printed = send("LancarSumarioEstagio", "imprimirSumario", Map.of("idestagio", "11202", "idagendamento", agendamento.toString(),
				"idsumario", String.valueOf(((Number) row.get("sumariosAulas.codeSumario")).longValue()))).text();
		assertTrue(printed.contains("titulo: Marketing i11") && printed.contains("aluno: Estagiaria (11201)"), printed);
	}

	@Test
	@SuppressWarnings("unchecked")
	void hoursLimitRefusesABulkSummaryPastTheInternshipsHours() throws Exception {
		CSEConfiguration configuration = CSEConfiguration.getInstance();
		String before = configuration.getLimitarLancamentoSumarioEstagioHorasSumariar();
		// The value read above is put back in the finally block, so other tests keep the
		// configuration they started with.
		configuration.setLimitarLancamentoSumarioEstagioHorasSumariar(EstagiosConstantes.LIMITE_SUMARIO_ESTAGIO_SIM);
		try {
			// Two bulk summaries for internship 11201 on one date, the second starting where the
			// first ends. With the limit on, the second would go past the internship's hours and
			// is refused, while the request still returns status 200.
			for (String[] hours : new String[][] { { "600", "720" }, { "720", "840" } })
				send("LancarSumarioEstagio", "sumarioForm", Map.of("_formSubmitted", "1", "idestagiobulk", "11201", "docenteSumario", "11201",
						"dataSumario", "01-02-2030", "horaInicioSumario", hours[0], "horaFimSumario", hours[1], "tipoAula", "11201",
						"resumoSumario", "Relatório i11", "descricaoSumario", "Capítulo"));
			assertEquals(1, sessions(11201).size());
			// With no event the stage returns its page, whose attributes show that no further
			// summary may be launched.
			Map<String, Object> page = new Gson().fromJson(send("LancarSumarioEstagio", null, Map.of("idestagio", "11201")).text(), Map.class);
			assertEquals(false, ((Map<String, Object>) page.get("attributes")).get("podeLancarSumario"));
		} finally {
			configuration.setLimitarLancamentoSumarioEstagioHorasSumariar(before);
		}
	}
}
