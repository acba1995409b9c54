/*
 * Drives the profile-switching stages for a person who is both a student and a staff member. Setup
 * uses SQL to seed individual 8201, with an institution, course, student record and school year,
 * plus two staff records: 8201 and 8299. It then registers "i8perfil" in a student group and a
 * staff group and links it to individual 8201 through "codeIndividuo". "AlterarPerfil" switches
 * the active profile from the codes sent, "PerfilHomeDisplay" reports the active one, and
 * "PerfilMiniDisplay" lists the others as HTML links. Because the tests share one session, the
 * tests that use it switch profile before asserting.
 */
package pt.bratevex.alratro.entities.stages.perfil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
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

/** Individual 8201 is student 8201 of course 8201 and staff member 8201; staff member 8299 is someone else. */
class PerfilTest {

	/**
	 * Set in setup and shared by the helpers and every test.
	 */
	private static StageDispatcher dispatcher;

	@BeforeAll
	@SuppressWarnings("deprecation")
	static void person() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// The raw inserts run inside this transaction, and StageDispatcher.commit ends it once the
		// statement is closed.
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			// Staff 8299 belongs to the other individual, 8299. The student record carries the
			// final situation 8201 and has a history row in year "8i21".
			for (String sql : new String[] { "insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_COMPLETO) values (8201, 'Maria i8'), (8299, 'Outro i8')",
					"insert into ALRATRO.T_TBINSTITUIC (CD_INSTITUIC, DS_INSTITUIC) values (8201, 'Escola Perfil i8')",
					"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO, CD_INSTITUIC) values (8201, 'Engenharia i8', 8201)",
					"insert into CSE.T_TBSITALU (CD_SITUACAO) values (8201)",
					"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_INDIVIDUO, CD_SITUA_FIN) values (8201, 8201, 8201, 8201)",
					"insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('8i21')",
					"insert into CSE.T_HISTALUN (CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('8i21', 8201, 8201)",
					"insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (8201, 8201), (8299, 8299)" })
				statement.execute(sql);
		}
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i8perfil");
		user.setPassword("i8");
		user.addGroupID("alunosLeccionamento");
		user.addGroupID("funcionarios");
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		identityManager.addUser(user);
		// codeIndividuo 8201 ties the account to the seeded person, so the profiles found are
		// those of individual 8201.
		identityManager.updateUserAttributes("i8perfil", Map.of("codeIndividuo", "8201"));
		dispatcher.login("i8perfil", "i8perfil", "i8");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> page(String stage, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("i8perfil", stage, null, parameters);
		// Checks status 200 before parsing, so a failed dispatch shows its body.
		assertEquals(200, response.status, response.text());
		return new Gson().fromJson(response.text(), Map.class);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> home() throws Exception {
		// The home stage puts its data under "results", while list events answer under "result".
		return (Map<String, Object>) page("PerfilHomeDisplay", Map.of()).get("results");
	}

	@Test
	void theUserSwitchesBetweenHisStudentAndStaffProfiles() throws Exception {
		// Staff record 8201 belongs to individual 8201, so the switch is accepted and redirects to
		// the home stage.
		assertEquals("difhomestage", page("AlterarPerfil", Map.of("codeFuncionario", "8201")).get("redirect"));
		assertEquals("funcionario", home().get("perfil"));
		// With the staff profile active, the list links to the student profile by course and
		// student code and leaves out the current staff link.
		String others = (String) new Gson().fromJson(dispatcher.dispatch("i8perfil", "PerfilMiniDisplay", "listaPerfis", Map.of()).text(), Map.class).get("result");
		assertTrue(others.contains("codeCurso=8201&codeAluno=8201"), others);
		assertTrue(others.contains(">Aluno | N&ordm; 8201 | Curso [8201] Engenharia i8</a>"), others);
		assertFalse(others.contains("codeFuncionario=8201"), others);

		// Switches to the student profile in teaching mode. Home then shows the person's name, the
		// course name, the institution description and a photo URL built from the student and
		// course codes.
		page("AlterarPerfil", Map.of("codeCurso", "8201", "codeAluno", "8201", "leccionamento", "true"));
		Map<String, Object> home = home();
		assertEquals("aluno", home.get("perfil"));
		assertEquals("Maria i8", home.get("nome"));
		assertEquals("Engenharia i8", home.get("descCurso"));
		assertEquals("Escola Perfil i8", home.get("descInstituicao"));
		assertEquals("PhotoLoader?codAluno=8201&codCurso=8201", home.get("photoUrl"));
		// Once the student profile is active, the staff profile appears among the others.
		assertTrue(new Gson().fromJson(dispatcher.dispatch("i8perfil", "PerfilMiniDisplay", "listaPerfis", Map.of()).text(), Map.class).get("result").toString().contains("codeFuncionario=8201"));
	}

	@Test
	@SuppressWarnings("deprecation")
	void aStudentRecordWithoutAFinalSituationIsListedAmongTheOtherProfiles() throws Exception {
		// Student 8202 has no CD_SITUA_FIN and no history row, and uses course 8201 from setup.
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			statement.execute("insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_COMPLETO) values (8202, 'Rita i8')");
			statement.execute("insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (8201, 8202, 8202)");
			statement.execute("insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (8202, 8202)");
		}
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i8semsituacao");
		user.setPassword("i8");
		user.addGroupID("alunosLeccionamento");
		user.addGroupID("funcionarios");
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		identityManager.addUser(user);
		identityManager.updateUserAttributes("i8semsituacao", Map.of("codeIndividuo", "8202"));
		dispatcher.login("i8semsituacao", "i8semsituacao", "i8");
		// Switching to the staff profile first puts the student record on the other-profiles list.
		dispatcher.dispatch("i8semsituacao", "AlterarPerfil", null, Map.of("codeFuncionario", "8202"));
		String others = (String) new Gson().fromJson(dispatcher.dispatch("i8semsituacao", "PerfilMiniDisplay", "listaPerfis", Map.of()).text(), Map.class).get("result");
		assertTrue(others.contains("codeCurso=8201&codeAluno=8202&leccionamento=true"), others);
	}

	@Test
	void aProfileOfAnotherIndividualOrOfAGroupTheUserLacksIsRefused() throws Exception {
		// Starts from the student profile, so a refused switch can be seen to leave it unchanged.
		page("AlterarPerfil", Map.of("codeCurso", "8201", "codeAluno", "8201", "leccionamento", "true"));
		// Staff 8299 belongs to another individual. The answer is the error view with one message
		// and no redirect.
		Map<String, Object> refused = page("AlterarPerfil", Map.of("codeFuncionario", "8299"));
		assertEquals(null, refused.get("redirect"));
		assertEquals("netpa/error.jsp", refused.get("view"));
		assertEquals(1, ((List<?>) refused.get("resultMessages")).size());
		assertEquals("O funcionário indicado não existe ou não é seu.", ((Map<?, ?>) ((List<?>) refused.get("resultMessages")).get(0)).get("description"));
		// The user has no teacher group and no teacher record was seeded, and the profile stays
		// "aluno" afterwards.
		page("AlterarPerfil", Map.of("codeDocente", "8201"));
		assertEquals("aluno", home().get("perfil"));
	}
}
