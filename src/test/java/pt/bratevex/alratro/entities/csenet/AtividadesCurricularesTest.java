/*
 * Exercises the curricular and extracurricular activity stages from a student session and a staff
 * session. student() seeds one individual, course 10001 and two student records, 10001 and 10002,
 * for that individual. It then adds school year 100910 and history rows through raw SQL and logs
 * in both users. run() dispatches with name/value pairs and asserts HTTP 200. Tests that change
 * CSEConfiguration flags restore them in finally blocks, so other tests see the default settings.
 */
package pt.bratevex.alratro.entities.csenet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.ActCurrAlu;
import pt.bratevex.alratro.model.data.cse.ActExtraAlu;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class AtividadesCurricularesTest {

	static StageDispatcher dispatcher;

	@BeforeAll
	static void student() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(10001L);
		individuo.setNameCompleto("Rita i10 Sousa");
		Individuo.getDataSetInstance().insert(individuo);
		Cursos curso = new Cursos();
		curso.setCodeCurso(10001L);
		curso.setNameCurso("Engenharia i10");
		Cursos.getDataSetInstance().insert(curso);
		// Two student records share course 10001 and individual 10001 and differ only in student
		// code. The ownership checks therefore have to compare student codes.
		for (long codeAluno = 10001; codeAluno <= 10002; codeAluno++) {
			Alunos aluno = new Alunos();
			aluno.setId(new AlunosId(10001L, codeAluno));
			aluno.setIdIndividuo(10001L);
			Alunos.getDataSetInstance().insert(aluno);
		}
		// The transaction is opened before the raw JDBC statement so that these inserts join the
		// session committed at the next commit.
		pt.bratevex.alratro.model.ALRATROFactory.openTransaction(null);
		@SuppressWarnings("deprecation")
		java.sql.Statement sql = pt.bratevex.alratro.model.ALRATROFactory.getSession(null).connection().createStatement();
		sql.executeUpdate("insert into CSE.T_TBLECTIVO(CD_LECTIVO) values ('100910')");
		// History rows for both students in year 100910 are what make them appear, two in total,
		// in the staff student list.
		sql.executeUpdate("insert into CSE.T_HISTALUN(CD_LECTIVO, CD_CURSO, CD_ALUNO, CD_ACT_CSE) values ('100910', 10001, 10001, 'S'), ('100910', 10001, 10002, 'S')");
		StageDispatcher.commit();
		// The attributes tie the student user to course 10001 and student 10001, and the staff
		// user to employee 10001.
		user("i10aluno", "alunos", "cd_curso", "10001", "cd_aluno", "10001");
		user("i10func", "funcionariosAdministrativos", "cd_funcionario", "10001");
	}

	/**
	 * The attributes come as name, value pairs; an odd count makes the loop read past the array's
	 * end.
	 */
	static void user(String id, String group, String... attributes) throws Exception {
		DIFUserImpl user = new DIFUserImpl();
		user.setID(id);
		user.addGroupID(group);
		user.setPassword("p");
		for (int i = 0; i < attributes.length; i += 2)
			user.setAttribute(attributes[i], attributes[i + 1]);
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		// The session id is the user id, which is how run() and dispatch() pick the user.
		dispatcher.login(id, id, "p");
	}

	/**
	 * It takes parameters as name, value pairs, like user(), builds the request map and fails on
	 * any status other than 200.
	 */
	static String run(String session, String stage, String event, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch(session, stage, event, map);
		assertEquals(200, response.status, response.text());
		return response.text();
	}

	@Test
	void studentAddsListsAndReordersActivities() throws Exception {
		run("i10aluno", "AtividadesExtraCurricularesAluno", "submitAtividadesCurricularesAJAX", "descricaocurricular", "Tuna i10");
		run("i10aluno", "AtividadesExtraCurricularesAluno", "submitAtividadesCurricularesAJAX", "descricaocurricular", "Coro i10");
		run("i10aluno", "AtividadesExtraCurricularesAluno", "submitAtividadeExtraCurricularAJAX", "descricaoextracurricular", "Voluntariado i10",
				"dateinicio", "09-2025");
		// nothing named: nothing is added
		run("i10aluno", "AtividadesExtraCurricularesAluno", "submitAtividadeExtraCurricularAJAX", "dateinicio", "09-2025");

		// without free text an activity of the catalogue is required: the form is refused
		pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration.getInstance().setPermiteTextoLivreAtividadesCurriculares(false);
		// The finally block restores free text even if the assertion fails, so the later tests are
		// not refused.
		try {
			String recusada = run("i10aluno", "AtividadesExtraCurricularesAluno", "submitAtividadesCurricularesAJAX", "descricaocurricular", "Teatro i10",
					"_formSubmitted", "adicionarAtividadesCurricularesForm");
			assertTrue(recusada.contains("\"parameterErrors\":{\"atividadeCurricularId\":\"Required\"}"), recusada);
		} finally {
			pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration.getInstance().setPermiteTextoLivreAtividadesCurriculares(true);
		}

		String list = run("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesCurriculares");
		// The refused "Teatro i10" was never stored, and the two activities list in the order they
		// were added.
		assertTrue(!list.contains("Teatro i10"), list);
		assertTrue(list.indexOf("Tuna i10") < list.indexOf("Coro i10"), list);
		String extra = run("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesExtraCurriculares");
		// Only one extracurricular activity was stored, since the unnamed submit added nothing.
		// Activities a student adds are not validated ("N").
		assertTrue(extra.contains("\"total\":1") && extra.contains("Voluntariado i10") && extra.contains("\"valido\":\"N\""), extra);

		// the second activity moves up: the two swap their order
		run("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesCurriculares", "_restAction", "PUT", "_body",
				"{\"id\":\"10001:10001:2\"}", "ordenar_atividade_curricular", "+1");
		list = run("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesCurriculares");
		assertTrue(list.indexOf("Coro i10") < list.indexOf("Tuna i10"), list);

		// a row posted with its composite key is stored and listed; the same key again is refused
		run("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesCurriculares", "_restAction", "POST", "_body", "{\"id\":\"10001:10001:4\",\"descActCurr\":\"Xadrez i10\"}");
		assertTrue(run("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesCurriculares").contains("\"id\":\"10001:10001:4\",\"descActCurr\":\"Xadrez i10\""));
		// Posting the same composite key again fails instead of overwriting "Xadrez i10".
		String repeated = run("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesCurriculares", "_restAction", "POST", "_body", "{\"id\":\"10001:10001:4\",\"descActCurr\":\"Damas i10\"}");
		assertTrue(repeated.contains("\"success\":false"), repeated);

		// another student's record is refused
		assertTrue(dispatcher.dispatch("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesCurriculares",
				Map.of("_restAction", "PUT", "_body", "{\"id\":\"10001:999:1\"}")).text().contains("Não foi possível"));
	}

	@Test
	void aStudentAddsNothingWhenTheConfigurationDisallowsIt() throws Exception {
		// All three entry points, both submits and the grid POST, are tried with the permission
		// off.
		pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration.getInstance().setAlunoPodeAdicionarAtividadesCurriculares(false);
		try {
			run("i10aluno", "AtividadesExtraCurricularesAluno", "submitAtividadesCurricularesAJAX", "descricaocurricular", "Pintura i10");
			run("i10aluno", "AtividadesExtraCurricularesAluno", "submitAtividadeExtraCurricularAJAX", "descricaoextracurricular", "Escutismo i10");
			run("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesCurriculares", "_restAction", "POST", "_body", "{\"id\":\"10001:10001:7\",\"descActCurr\":\"Cartas i10\"}");
		} finally {
			pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration.getInstance().setAlunoPodeAdicionarAtividadesCurriculares(true);
		}
		// singleValue() returns null when no row matches, which proves nothing was stored.
		assertNull(ActCurrAlu.getDataSetInstance().query().equals("descActCurr", "Pintura i10").singleValue());
		assertNull(ActExtraAlu.getDataSetInstance().query().equals("descActExtra", "Escutismo i10").singleValue());
		assertNull(ActCurrAlu.getDataSetInstance().query().equals("descActCurr", "Cartas i10").singleValue());
	}

	@Test
	@SuppressWarnings("deprecation")
	void aStudentCannotChangeOrDeleteAnotherStudentsActivity() throws Exception {
		pt.bratevex.alratro.model.ALRATROFactory.openTransaction(null);
		// The row belongs to student 10002, who shares the logged-in student's individual and
		// course.
		pt.bratevex.alratro.model.ALRATROFactory.getSession(null).connection().createStatement()
				.executeUpdate("insert into CSE.T_ACTIV_EXTRA_ALU (ID_ACTIV_EXTRA_ALU, CD_CURSO, CD_ALUNO, DS_ACT_EXTRA, VALIDO) values (10091, 10001, 10002, 'Outra i10', 'N')");
		StageDispatcher.commit();
		dispatcher.dispatch("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesExtraCurriculares",
				Map.of("_restAction", "PUT", "_body", "{\"id\":\"10091\",\"valido\":\"S\"}"));
		dispatcher.dispatch("i10aluno", "AtividadesExtraCurricularesAluno", "atividadesExtraCurriculares", Map.of("_restAction", "DELETE", "_body", "{\"id\":\"10091\"}"));
		// The row is still there and still "N", so neither the PUT nor the DELETE took effect.
		assertEquals("N", ActExtraAlu.getDataSetInstance().get("10091").getValido());
	}

	@Test
	void staffAddsAndValidatesActivitiesAndKeepsTheCatalogues() throws Exception {
		// This adds catalogue entry 10001, which the staff submit below references by id.
		run("i10func", "ConfiguracaoTabelasAtivCurriculares", "tabelaAtividadesExtracurriculares", "_restAction", "POST", "_body",
				"{\"codeActExtra\":\"10001\",\"descActExtra\":\"Erasmus i10\"}");
		String catalogue = run("i10func", "ConfiguracaoTabelasAtivCurriculares", "tabelaAtividadesExtracurriculares");
		assertTrue(catalogue.contains("Erasmus i10"), catalogue);

		// staff pick the student from the list of the year's students
		String alunos = run("i10func", "ListaAlunosAtividadesCurriculares", "alunos", "filtroAnoLectivo", "100910", "filtroCurso", "10001");
		assertTrue(alunos.contains("\"total\":2") && alunos.contains("Atividades extracurriculares\\u003c/a"), alunos);
		run("i10func", "AtividadesExtraCurricularesFuncionario", "submitAtividadeExtraCurricularAJAX", "codeCurso", "10001", "codeAluno", "10002",
				"atividadeextracurricularid", "10001", "ects", "3.5", "classificacao", "16");
		// The description comes from the catalogue entry, and a staff entry is stored already
		// validated under the staff user's id.
		ActExtraAlu added = ActExtraAlu.getDataSetInstance().query().equals("descActExtra", "Erasmus i10").singleValue();
		assertEquals("S", added.getValido());
		assertEquals("i10func", added.getValidacaoUserId());
		// compareTo ignores scale, so "3.5" matches however many decimals the column keeps.
		assertEquals(0, added.getEcts().compareTo(new java.math.BigDecimal("3.5")));

		run("i10func", "AtividadesExtraCurricularesFuncionario", "submitAtividadesCurricularesAJAX", "descricaocurricular", "Desporto i10");
		ActCurrAlu curricular = ActCurrAlu.getDataSetInstance().query().equals("descActCurr", "Desporto i10").singleValue();
		// A curricular activity added by staff starts unvalidated; the PUT below then validates it
		// and records the validator.
		assertEquals("N", curricular.getValido());
		run("i10func", "AtividadesExtraCurricularesFuncionario", "atividadesCurriculares", "_restAction", "PUT", "_body",
				"{\"id\":\"" + curricular.getId().getIdAsString() + "\",\"valido\":\"S\"}");
		curricular = ActCurrAlu.getDataSetInstance().get(curricular.getId().getIdAsString());
		assertEquals("S", curricular.getValido());
		assertEquals("i10func", curricular.getValidacaoUserId());
	}
}
