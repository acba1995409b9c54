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

class ListaEstagiosTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void students() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		GestaoEntidadeTest.sql("insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11301, 'Aluno', 'Aluno i11l'), (11302, 'Orientador', 'Orientador i11l')",
				"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO) values (11301, 'Turismo i11')",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO) values (11301, 11301, 11301, 11301)",
				"insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (11301, 11302)",
				"insert into CSE.T_TBTIPO_ESTAGIO (ID, DESCRICAO) values (11301, 'Profissional i11')",
				"insert into CXA.T_TBENTIDADES (CD_ENTIDAD, NM_ENTIDAD) values (11301, 'Hotel i11')",
				"insert into CSE.T_TBSTATUS (CD_STATUS, DS_STATUS) select 1, 'Em curso' from dual where not exists (select 1 from CSE.T_TBSTATUS where CD_STATUS = 1)");
		DIFUserImpl user = new DIFUserImpl();
		user.setID("lista.i11");
		user.setPassword("segredo");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).updateUserAttributes("lista.i11", Map.of("cd_funcionario", "11301"));
		dispatcher.login("lista-i11", "lista.i11", "segredo");
	}

	private static StageDispatcher.Response send(String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("lista-i11", "ListaEstagios", event, parameters);
		assertEquals(200, response.status, response.text());
		return response;
	}

	@Test
	void internshipIsCreatedListedAndItsSessionScheduled() throws Exception {
		assertEquals("true", send("novoEstagio", Map.of("insertAlunoID", "11301:11301", "insertTipoEstagio", "11301",
				"insertDataInicio", "01-09-2030", "insertEmpresa", "11301")).text());
		List<Estagios> created = Estagios.getDataSetInstance().query().equals("idAluno", 11301L).asList();
		assertEquals(1, created.size());
		Long id = created.get(0).getId();
		String grid = send("estagios", Map.of()).text();
		assertTrue(grid.contains("Profissional i11") && grid.contains("novoAgendamento(" + id + ")"), grid);

		String refused = send("novoAgendamentoForm", Map.of("_formSubmitted", "1", "idestagio", id.toString(), "dataAgendamento", "01-01-2001",
				"docenteAgendamento", "11301", "horaAgendamento", "600")).text();
		assertTrue(refused.contains("no passado"), refused);
		String scheduled = send("novoAgendamentoForm", Map.of("_formSubmitted", "1", "idestagio", id.toString(), "dataAgendamento", "01-01-2031",
				"docenteAgendamento", "11301", "horaAgendamento", "600")).text();
		assertEquals(1, SumarioEstagio.getDataSetInstance().query().equals("estagios.id", id).asList().size());
		assertTrue(String.valueOf(new com.google.gson.Gson().fromJson(scheduled, Map.class).get("redirect")).contains("ListaSumariosEstagio"), scheduled);
	}
}
