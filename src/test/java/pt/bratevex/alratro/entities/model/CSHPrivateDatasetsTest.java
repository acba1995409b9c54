/*
 * Seeds one teacher, room, timetable period and class in a single transaction, then logs in an
 * administrative user whose session carries the chosen year and institution. The
 * CSHPrivateDatasets feeds are then driven through the runtime's StageDispatcher. Every feed
 * request goes through ask, which first fetches a fresh ast token for the same session from
 * CSHPrivateDatasets.getAjaxEvent and adds it to the parameters; rows then requires status 200 and
 * reads the JSON result array. The last test adds its own teachers, rooms, availabilities, lessons
 * and enrolments with native SQL to check filtering by weekday, hour and duration.
 */
package pt.bratevex.alratro.entities.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.csd.DocTurma;
import pt.bratevex.alratro.model.data.csd.DocTurmaId;
import pt.bratevex.alratro.model.data.csd.HistoricoDocentes;
import pt.bratevex.alratro.model.data.csd.HistoricoDocentesId;
import pt.bratevex.alratro.model.data.csh.PeriodoHorario;
import pt.bratevex.alratro.model.data.csh.PeriodoHorarioId;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivoId;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.alratro.model.data.cse.TurmaId;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/** The private picker feeds of the timetables (CSHPrivateDatasets): the ast token, then each feed, through the start's dispatcher. */
class CSHPrivateDatasetsTest {

	/**
	 * Shared by every test and helper; it is set once in data from the started runtime.
	 */
	private static StageDispatcher dispatcher;

	/**
	 * Runs once before all tests, so the fixtures stay committed for the whole class, and every
	 * test uses the session of the user i9func logged in here.
	 */
	@BeforeAll
	static void data() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		String m = "pt.bratevex.alratro.model.data.";
		// Opens the transaction that the saves below join; StageDispatcher.commit at the end of
		// the block commits it, so the rows are visible to requests dispatched later.
		ALRATROFactory.openTransaction(null);
		save(m + "alratro.Individuo", "idIndividuo", 9101L, "nome", "Rui i9", "nameCompleto", "Rui Docente i9");
		save(m + "csp.Funcionarios", "codeFuncionario", 9101L, "idIndividuo", 9101L, "docente", 'S', "activo", 'S');
		HistoricoDocentesId historicoId = new HistoricoDocentesId();
		historicoId.setCodeLectivo("919293");
		historicoId.setCodeDocente(9101L);
		save(m + "csd.HistoricoDocentes", "id", historicoId, "horasContratadas", new java.math.BigDecimal("12"));
		save(m + "csh.TableEdificio", "codeEdificio", 9101L, "descEdificio", "Edificio i9");
		// The building is read back from the same open session, which already holds the
		// TableEdificio saved on the previous line, and set as the room's tableEdificio; the
		// listaSalasHorario check reads it as tableEdificio.descEdificio.
		save(m + "csh.TableSala", "codeSala", 9101L, "descSala", "Sala i9", "numberLotacao", 30L, "codeActiva", "S", "tableEdificio",
				ALRATROFactory.getSession(null).get(Class.forName(m + "csh.TableEdificio"), 9101L));
		save(m + "csh.TablePeriodoHorario", "id", 9101L, "descricao", "Semestre i9", "dateInicio", new java.util.Date());
		PeriodoHorarioId periodoId = new PeriodoHorarioId();
		periodoId.setCodeLectivo("919293");
		periodoId.setCodeInstituicao(9101L);
		periodoId.setIdPeriodoHorario(9101L);
		// Year 919293 and institution 9101 match the session attributes set at the end of this
		// method, and this is the single row listaPeriodosHorario is expected to return.
		save(m + "csh.PeriodoHorario", "id", periodoId);
		save(m + "cse.TableLectivo", "codeLectivo", "919293");
		save(m + "alratro.TablePeriodos", "codePeriodo", "S9", "descPeriodo", "Semestre nove");
		TablePeriodolectivo periodoLectivo = new TablePeriodolectivo();
		periodoLectivo.setId(new TablePeriodolectivoId("919293", "S9"));
		ALRATROFactory.getSession(null).save(periodoLectivo);
		save(m + "cse.TableDiscip", "codeDiscip", 9101L, "descDiscip", "Algebra i9");
		// The class key (year 919293, period S9, unit 9101, class T1) is the one the DocTurma
		// below and the native inserts of the last test refer to; turmaId 919293:S9:9101:T1 names
		// it by these parts joined with colons.
		Turma turma = new Turma();
		turma.setId(new TurmaId("919293", "S9", 9101L, "T1"));
		ALRATROFactory.getSession(null).save(turma);
		DocTurmaId docTurmaId = new DocTurmaId();
		docTurmaId.setCodeLectivo("919293");
		docTurmaId.setCodeDuracao("S9");
		docTurmaId.setCodeDiscip(9101L);
		docTurmaId.setCodeTurma("T1");
		docTurmaId.setCodeDocente(9101L);
		DocTurma docTurma = new DocTurma();
		docTurma.setId(docTurmaId);
		ALRATROFactory.getSession(null).save(docTurma);
		StageDispatcher.commit();

		DIFUserImpl user = new DIFUserImpl();
		user.setID("i9func");
		user.addGroupID("funcionariosAdministrativos");
		user.setPassword("p");
		// Ties the login to the Funcionarios row 9101 saved above.
		user.setAttribute("cd_funcionario", "9101");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login("i9func", "i9func", "p");
		// Year and institution chosen for this session; they equal the codes of the PeriodoHorario
		// row.
		dispatcher.getSession("i9func").addAttribute("anoLetivoAtualEscolhidoFuncionario", "919293");
		dispatcher.getSession("i9func").addAttribute("instituicaoAtualEscolhidaFuncionario", 9101L);
	}

	/**
	 * Instantiates the named entity reflectively and sets attributes from name/value pairs:
	 * values[0] is a name, values[1] its value, and so on, so an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name. The bean is saved in the current session,
	 * so a transaction must already be open.
	 */
	private static void save(String entity, Object... values) throws Exception {
		AbstractBeanAttributes bean = (AbstractBeanAttributes) Class.forName(entity).getDeclaredConstructor().newInstance();
		for (int i = 0; i < values.length; i += 2)
			bean.setAttribute((String) values[i], values[i + 1]);
		ALRATROFactory.getSession(null).save(bean);
	}

	/** The ast token of the AJAX event the stage builds for the session, as a tag gets it. */
	private static String token(String session) throws Exception {
		// Builds a context for the named session and asks for the event string a tag would render,
		// such as CSHPrivateDatasets:listaPeriodosHorario?ast= followed by the token; the token is
		// everything after ast=, hence indexOf plus the four characters of that prefix.
		String event = CSHPrivateDatasets.getAjaxEvent("listaPeriodosHorario", new DIFContext(new DIFRequest("CSHPrivateDatasets", null, Map.of(), dispatcher.getSession(session))));
		assertTrue(event.startsWith("CSHPrivateDatasets:listaPeriodosHorario?ast="), event);
		return event.substring(event.indexOf("ast=") + 4);
	}

	/**
	 * Parameters come as name/value pairs, as in save; the token is fetched anew for each request
	 * and put first, so a pair named ast would overwrite it.
	 */
	private static StageDispatcher.Response ask(String session, String event, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put("ast", token(session));
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		return dispatcher.dispatch(session, "CSHPrivateDatasets", event, map);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(String event, String... parameters) throws Exception {
		// Always asks as i9func; a status other than 200 fails with the response text as the
		// message, and the result key of the JSON body is returned as a list of row maps.
		StageDispatcher.Response response = ask("i9func", event, parameters);
		assertEquals(200, response.status, response.text());
		return (List<Map<String, Object>>) new Gson().fromJson(response.text(), Map.class).get("result");
	}

	@Test
	void initRefusesARequestWithoutTheTokenOfItsOwnSession() throws Exception {
		// Three refusals in turn: no token, an unparsable one, and a valid token built for a
		// different session; only the last call, made through ask with i9func's own token,
		// succeeds.
		assertTrue(dispatcher.dispatch("i9func", "CSHPrivateDatasets", "listaPeriodosHorario", Map.of()).text().contains("InvalidAccessException"));
		assertTrue(dispatcher.dispatch("i9func", "CSHPrivateDatasets", "listaPeriodosHorario", Map.of("ast", "garbage")).text().contains("Exception"));
		assertTrue(dispatcher.dispatch("i9func", "CSHPrivateDatasets", "listaPeriodosHorario", Map.of("ast", token("i9other"))).text()
				.contains("InvalidAccessException"), "another session's token");
		assertEquals(200, ask("i9func", "listaPeriodosHorario").status);
	}

	@Test
	void feedsAnswerTheirRowsWithTheirFilters() throws Exception {
		List<Map<String, Object>> periodos = rows("listaPeriodosHorario");
		assertEquals(1, periodos.size(), periodos.toString());
		assertEquals("Semestre i9", periodos.get(0).get("descricao"));

		// Room 9101 by id; its building description comes through the tableEdificio relation saved
		// in data.
		List<Map<String, Object>> salas = rows("listaSalasHorario", "id", "9101");
		assertEquals("Edificio i9", salas.get(0).get("tableEdificio.descEdificio"), salas.toString());

		// Classes of teacher 9101: the DocTurma row links the teacher to class T1 of unit 9101 in
		// period S9, whose descriptions come from TableDiscip and TablePeriodos.
		List<Map<String, Object>> turmas = rows("listaTurmasHorario", "tipoHorario", "DOCENTE", "identificador", "9101");
		assertEquals(1, turmas.size(), turmas.toString());
		assertEquals("Algebra i9", turmas.get(0).get("tableDiscip.descDiscip"));
		assertEquals("Semestre nove", turmas.get(0).get("tablePeriodolectivo.tablePeriodos.descPeriodo"));

		// The same teacher is listed for 919293, where a HistoricoDocentes row exists, and not for
		// 909192, where none does.
		List<Map<String, Object>> docentes = rows("listaDocentesHorario", "id", "9101", "codeAnoLectivo", "919293");
		assertEquals(1, docentes.size(), docentes.toString());
		assertEquals("Rui Docente i9", docentes.get(0).get("individuo.nameCompleto"));
		assertTrue(rows("listaDocentesHorario", "id", "9101", "codeAnoLectivo", "909192").isEmpty(), "no record that year");
	}

	@Test
	void horarioFeedsListOnlyTheTeachersAndRoomsFreeAtTheDayAndHour() throws Exception {
		String m = "pt.bratevex.alratro.model.data.";
		ALRATROFactory.openTransaction(null);
		// Two teachers, 9501 and 9502, each with a HistoricoDocentes row for 919293 so they belong
		// to that year.
		for (long code = 9501; code <= 9502; code++) {
			save(m + "alratro.Individuo", "idIndividuo", code, "nome", "i9b " + code, "nameCompleto", "Docente i9b " + code);
			save(m + "csp.Funcionarios", "codeFuncionario", code, "idIndividuo", code, "docente", 'S', "activo", 'S');
			HistoricoDocentesId historicoId = new HistoricoDocentesId();
			historicoId.setCodeLectivo("919293");
			historicoId.setCodeDocente(code);
			save(m + "csd.HistoricoDocentes", "id", historicoId);
		}
		// Writes the saved entities to the database before the native inserts below, which run as
		// plain SQL against the same tables.
		ALRATROFactory.getSession(null).flush();
		// As the assertions below rely on, teacher 9501 is configured at weekday 2, 540 with
		// preference 80 and teacher 9502 at 600. Rooms 9501 and 9502 share the first configuration
		// while 9503 has only the second, and room 9502 seats one. Both teachers get NR_HORA_ANUAL
		// 2 on class T1, and 9501 already has a lesson from 540 to 570.
		for (String row : new String[] { "CONFIGURACAO_HORARIO values (9501, 9101, '919293', 2, 540)", "CONFIGURACAO_HORARIO values (9502, 9101, '919293', 2, 600)",
				"DISPONIBILIDADE_DOC values (9501, 9501, 80)", "DISPONIBILIDADE_DOC values (9502, 9502, 100)",
				"CSH.T_TBSALA(CD_SALA, DS_SALA, NR_LOTACAO) values (9501, 'Sala livre i9b', 30)", "CSH.T_TBSALA(CD_SALA, DS_SALA, NR_LOTACAO) values (9502, 'Sala pequena i9b', 1)",
				"CSH.T_TBSALA(CD_SALA, DS_SALA, NR_LOTACAO) values (9503, 'Sala indisponivel i9b', 30)",
				"DISPONIBILIDADE_SALA values (9501, 9501, 50)", "DISPONIBILIDADE_SALA values (9501, 9502, 50)", "DISPONIBILIDADE_SALA values (9502, 9503, 50)",
				"CSD.T_DOC_TURMA(CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA, CD_DOCENTE, NR_HORA_ANUAL) values ('919293', 'S9', 9101, 'T1', 9501, 2)",
				"CSD.T_DOC_TURMA(CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA, CD_DOCENTE, NR_HORA_ANUAL) values ('919293', 'S9', 9101, 'T1', 9502, 2)",
				"DETALHE_AULA(CD_LECTIVO, CD_PERIODO, CD_DISCIP, CD_TURMA, CD_DOCENTE, HORA_INICIAL, HORA_FINAL) values ('919293', 'S9', 9101, 'T1', 9501, 540, 570)",
				"CSE.T_CURSOS(CD_CURSO, NM_CURSO) values (9501, 'Curso i9b')", "CSE.T_ALUNOS(CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (9501, 9501, 9501)",
				"CSE.T_ALUNOS(CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (9501, 9502, 9502)" })
			ALRATROFactory.getSession(null).createSQLQuery("insert into " + row).executeUpdate();
		// Enrols students 9501 and 9502 in class T1, giving it two students; the positional ? is
		// bound by setLong at index 0.
		for (long aluno = 9501; aluno <= 9502; aluno++)
			for (String row : new String[] { "CSE.T_HISTALUN(CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('919293', 9501, ?)",
					"CSE.T_HISTPERIODOS(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('919293', 'S9', 9501, ?)",
					"CSE.T_INSCRI(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_TURMA_T) values ('919293', 'S9', 9501, ?, 9101, 'T1')" })
				ALRATROFactory.getSession(null).createSQLQuery("insert into " + row).setLong(0, aluno).executeUpdate();
		StageDispatcher.commit();

		// Name/value pairs for a 60-minute lesson of class T1 on weekday 2 at 540; index 9 holds
		// the duracaoAula value, which is changed below.
		String[] slot = { "turmaId", "919293:S9:9101:T1", "horarioReferencia", "true", "diaSemana", "2", "horaInicio", "540", "duracaoAula", "60",
				"codeAnoLectivo", "919293" };
		// Only teacher 9501 matches weekday 2 at 540; its 2 planned hours give 120 minutes, and
		// the 540 to 570 lesson already given leaves 90, which covers the 60 asked.
		List<Map<String, Object>> docentes = rows("listaDocentesHorario", slot);
		assertEquals(1, docentes.size(), "only the teacher available at 2/540: " + docentes);
		assertEquals("Docente i9b 9501", docentes.get(0).get("individuo.nameCompleto"));
		assertEquals("80%", docentes.get(0).get("preferencia"));
		assertEquals("90", String.valueOf(docentes.get(0).get("minutosPorMarcar")), "120 planned less 30 given");
		// duracaoAula becomes 100, more than the 90 minutes teacher 9501 has left, so no teacher
		// fits.
		slot[9] = "100";
		assertTrue(rows("listaDocentesHorario", slot).isEmpty(), "90 minutes left are fewer than 100");

		// Rooms are asked with the same pairs, now at 100 minutes: room 9503 belongs only to the
		// 600 configuration, and room 9502 seats one of T1's two students, leaving 9501.
		List<Map<String, Object>> salas = rows("listaSalasHorario", slot);
		assertEquals(1, salas.size(), "neither the room of another slot nor the one too small for 2 students: " + salas);
		assertEquals("Sala livre i9b", salas.get(0).get("descSala"));
	}
}
