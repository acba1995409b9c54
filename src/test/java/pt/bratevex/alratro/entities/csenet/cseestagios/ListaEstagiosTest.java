/*
 * Seeds a student with two internships: one tied to an enrolment, a place service and an external
 * supervisor, and one tied to none of these, plus a staff user. It then checks that the
 * internships list narrows to the first internship under each filter. It also signs in the
 * external supervisor with a workflow hash computed here and checks that he sees only the
 * internship he supervises. A last test creates an internship for another student and schedules
 * its session, with a past date refused first. Requests go through send, which fails on any status
 * other than 200, or straight through the dispatcher where another session is used.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.gestaoentidade.GestaoEntidadeTest;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.alratro.model.data.cse.SumarioEstagio;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;

class ListaEstagiosTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void students() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// The status insert adds status 1 only when no such row exists, so it does not clash with
		// one already present.
		GestaoEntidadeTest.sql("insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11301, 'Aluno', 'Aluno i11l'), (11302, 'Orientador', 'Orientador i11l')",
				"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO) values (11301, 'Turismo i11')",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO) values (11301, 11301, 11301, 11301)",
				"insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (11301, 11302)",
				"insert into CSE.T_TBTIPO_ESTAGIO (ID, DESCRICAO) values (11301, 'Profissional i11')",
				"insert into CXA.T_TBENTIDADES (CD_ENTIDAD, NM_ENTIDAD) values (11301, 'Hotel i11')",
				"insert into CSE.T_TBSTATUS (CD_STATUS, DS_STATUS) select 1, 'Em curso' from dual where not exists (select 1 from CSE.T_TBSTATUS where CD_STATUS = 1)",
				// student 11303's internship 11311 of UC 11301 in 113132 at the service of entity 11302, with external supervisor 11311; 11312 at entity 11301
				"insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('113132')", "insert into ALRATRO.T_TBPERIODOS (CD_DURACAO, DS_DURACAO) values ('i11A', 'Anual i11')",
				"insert into CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) values ('113132', 'i11A')",
				"insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME) values (11303, 'Aluna i11l')",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO) values (11301, 11303, 11303, 11303)",
				"insert into CSE.T_HISTALUN (CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('113132', 11301, 11303)",
				"insert into CSE.T_HISTPERIODOS (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('113132', 'i11A', 11301, 11303)",
				"insert into CSE.T_TBDISCIP (CD_DISCIP, DS_DISCIP) values (11301, 'Estagio i11')",
				"insert into CSE.T_INSCRI (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, REGISTER_ID) values ('113132', 'i11A', 11301, 11303, 11301, 11311)",
				"insert into CSE.T_ESTAGIOS (ID, ID_ALUNO, ID_INSCRI, ID_TIPO_ESTAGIO, TEMA) values (11311, 11303, 11311, 11301, 'Rececao i11'), (11312, 11303, null, 11301, 'Bar i11')",
				"insert into CXA.T_TBENTIDADES (CD_ENTIDAD, NM_ENTIDAD) values (11302, 'Clinica i11')",
				"insert into CXA.T_TBENT_SERVICOS (ID, DESCRICAO, CD_ENTIDAD) values (11311, 'Receção i11', 11302)",
				"insert into CSE.T_ESTAGIOS_LOCAL (ID, ID_ESTAGIO, CD_ENTIDAD, ID_ENT_SERVICO) values (11311, 11311, 11302, 11311), (11312, 11312, 11301, null)",
				"insert into CSE_MESTRADOS.T_DOCJURI_EXT (CD_DOCJURI_EXT, NM_DOCJURI_EXT) values (11311, 'Orientador i11')",
				"insert into CSE.T_ESTAGIOS_ORIENTADOR (ID, ID_ESTAGIO_LOCAL, CD_DOCJURI_EXT) values (11311, 11311, 11311)");
		// User lista.i11 gets employee code 11301 as an attribute and is logged in under session
		// lista-i11, the session send uses.
		DIFUserImpl user = new DIFUserImpl();
		user.setID("lista.i11");
		user.setPassword("segredo");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).updateUserAttributes("lista.i11", Map.of("cd_funcionario", "11301"));
		dispatcher.login("lista-i11", "lista.i11", "segredo");
	}

	/**
	 * Returns the whole response, so a caller can read either its text or its status.
	 */
	private static StageDispatcher.Response send(String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("lista-i11", "ListaEstagios", event, parameters);
		assertEquals(200, response.status, response.text());
		return response;
	}

	@Test
	void filtersAndTheExternalSupervisorsList() throws Exception {
		// Each filter matches internship 11311 and not 11312: the UC name and year 113132 through
		// its enrolment, entity 11302 through its place, and the service text through the place's
		// service. The lower-case "receção" still finds "Receção i11", so the service match
		// ignores case.
		for (Map<String, String> filtro : List.of(Map.of("filterText", "Estagio i11"), Map.of("filtroLetivo", "113132"), Map.of("filtroLocalEstagio", "11302"),
				Map.of("filtroServico", "receção"))) {
			// The session is logged in again before each filter, so each filter is tried on its
			// own.
			dispatcher.login("lista-i11f", "lista.i11", "segredo");
			StageDispatcher.Response grid = dispatcher.dispatch("lista-i11f", "ListaEstagios", "estagios", filtro);
			assertTrue(grid.status == 200 && grid.text().contains("Rececao i11") && !grid.text().contains("Bar i11"), filtro + grid.text());
		}
		// a type that is no number: the error, no rows
		assertEquals(Map.of("success", false, "parameterErrors", Map.of("filtroTipo", "Invalid value: abc")),
				new com.google.gson.Gson().fromJson(dispatcher.dispatch("lista-i11f", "ListaEstagios", "estagios", Map.of("filtroTipo", "abc")).text(), Map.class));
		// the link the supervisor is mailed (EdicaoEstagioTest) signs him in by its hash
		WorkflowProfileInstanceInfo<?> orientador = new WorkflowProfileInstanceInfo<>(null);
		// The business profile instance ID is supervisor code 11311, the supervisor on place 11311
		// of internship 11311.
		orientador.setBusinessProfileInstanceID("11311");
		// The hash is made in a system context; sent as wfHash with no event, it signs session
		// orientador-i11 in as that supervisor.
		String hash = WorkflowVirtualUser.getVirtualUserHashForURL(new WorkflowExecutionContext("«System»", "pt"), orientador);
		assertEquals(200, dispatcher.dispatch("orientador-i11", "ListaEstagios", null, Map.of("wfHash", hash)).status);
		String lista = dispatcher.dispatch("orientador-i11", "ListaEstagios", "estagios", Map.of()).text();
		// Internship 11312 has no supervisor row, so the supervisor's list holds only 11311.
		assertTrue(lista.contains("Rececao i11") && !lista.contains("Bar i11"), lista);
		lista = dispatcher.dispatch("orientador-i11", "ListaEstagios", "estagios", Map.of("filterText", "Aluna")).text();
		assertTrue(lista.contains("Rececao i11"), lista); // by the student's name
	}

	@Test
	void internshipIsCreatedListedAndItsSessionScheduled() throws Exception {
		// insertAlunoID joins the course and student codes with a colon; the new internship gets
		// type 11301 and company entity 11301.
		assertEquals("{\"success\":true,\"result\":true}", send("novoEstagio", Map.of("insertAlunoID", "11301:11301", "insertTipoEstagio", "11301",
				"insertDataInicio", "01-09-2030", "insertEmpresa", "11301")).text());
		List<Estagios> created = Estagios.getDataSetInstance().query().equals("idAluno", 11301L).asList();
		// Student 11301 had no internship before, so exactly one row means the form created one.
		assertEquals(1, created.size());
		Long id = created.get(0).getId();
		String grid = send("estagios", Map.of()).text();
		// The grid shows the type's description and a scheduling action that carries the new
		// internship's generated ID.
		assertTrue(grid.contains("Profissional i11") && grid.contains("novoAgendamento(" + id + ")"), grid);

		String refused = send("novoAgendamentoForm", Map.of("_formSubmitted", "1", "idestagio", id.toString(), "dataAgendamento", "01-01-2001",
				"docenteAgendamento", "11301", "horaAgendamento", "600")).text();
		// The past date is refused with a message containing "no passado".
		assertTrue(refused.contains("no passado"), refused);
		String scheduled = send("novoAgendamentoForm", Map.of("_formSubmitted", "1", "idestagio", id.toString(), "dataAgendamento", "01-01-2031",
				"docenteAgendamento", "11301", "horaAgendamento", "600")).text();
		// The future date stores one session for the internship, and the JSON response redirects
		// to the summaries list stage.
		assertEquals(1, SumarioEstagio.getDataSetInstance().query().equals("estagios.id", id).asList().size());
		assertTrue(String.valueOf(new com.google.gson.Gson().fromJson(scheduled, Map.class).get("redirect")).contains("ListaSumariosEstagio"), scheduled);
	}
}
