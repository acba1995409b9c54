/*
 * Tests the filter events that fill a teacher's choice lists. Setup uses SQL to insert one
 * teacher, staff 10010, who teaches class i10T1 of subject 10011 and holds a regency for subject
 * 10012. It also inserts decoys: a second class of 10011, a class of subject 10013, a non-public
 * department and a course with no enrolment. A user linked by "cd_funcionario" is logged into
 * session "i10docente". The helper run sends events there as name/value pairs and returns the text
 * after checking status 200. Tests check that the decoys stay out, call the rules layer directly
 * for final seasons, and cover the course stage's coordination context.
 */
package pt.bratevex.alratro.entities.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteCoordenacaoContext;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class FiltrosUCDocenteTest {

	/**
	 * Set in setup and used by run and the coordination test.
	 */
	static StageDispatcher dispatcher;

	/** A teacher (10010) of class T1 of UC 10011 in 1010/11 S1, regent of UC 10012; another UC 10013. */
	@BeforeAll
	static void teacher() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		ALRATROFactory.openTransaction(null);
		// The inserts use the ALRATRO session's connection inside the transaction opened above,
		// and are committed through that session's transaction once the loop ends.
		@SuppressWarnings("deprecation")
		Statement sql = ALRATROFactory.getSession(null).connection().createStatement();
		{
			// Each entry is a table plus a values clause, and the loop adds "insert into". Every
			// referenced code appears in an earlier entry than the row that uses it.
			for (String row : new String[] { "ALRATRO.T_INDIVIDUO(ID_INDIVIDUO, NM_COMPLETO) values (10010, 'Docente i10')",
					"CSP.T_FUNCIONARIOS(CD_FUNCIONARIO, ID_INDIVIDUO) values (10010, 10010)", "CSD.T_TBTIPO_REGENCIA(ID, TIPO) values (10010, 'D')",
					"CSE.T_TBLECTIVO(CD_LECTIVO) values ('101011')", "ALRATRO.T_TBPERIODOS(CD_DURACAO, DS_DURACAO) values ('i10S1', 'Semestre i10')",
					"CSE.T_PERIODOLECTIVO(CD_LECTIVO, CD_DURACAO) values ('101011', 'i10S1')",
					"ALRATRO.T_TBINSTITUIC(CD_INSTITUIC, DS_INSTITUIC) values (10010, 'Escola i10')",
					"ALRATRO.T_TBDEPART(CD_DEPART, DS_DEPART, CD_PUBLICO) values ('i10D', 'Departamento i10', 'S')",
					"ALRATRO.T_TBDEPART(CD_DEPART, DS_DEPART, CD_PUBLICO) values ('i10X', 'Oculto i10', 'N')",
					"CSE.T_TBDISCIP(CD_DISCIP, DS_DISCIP) values (10011, 'Algebra i10')", "CSE.T_TBDISCIP(CD_DISCIP, DS_DISCIP) values (10012, 'Fisica i10')",
					"CSE.T_TBDISCIP(CD_DISCIP, DS_DISCIP) values (10013, 'Quimica i10')",
					"CSD.T_REG_DOCENTE(ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG, CD_DISCIP) values (10010, 10010, '101011', 10010, 10012)",
					"CSE.T_TURMA(CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA) values ('101011', 'i10S1', 10011, 'i10T1')",
					"CSE.T_TURMA(CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA) values ('101011', 'i10S1', 10011, 'i10T2')",
					"CSE.T_TURMA(CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA) values ('101011', 'i10S1', 10013, 'i10T9')",
					"CSD.T_DOC_TURMA(CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA, CD_DOCENTE) values ('101011', 'i10S1', 10011, 'i10T1', 10010)",
					"CSE.T_CURSOS(CD_CURSO, NM_CURSO) values (10011, 'Matematica i10')", "CSE.T_CURSOS(CD_CURSO, NM_CURSO) values (10012, 'Letras i10')",
					"CSE.T_ALUNOS(CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (10011, 10011, 10010)",
					"CSE.T_HISTALUN(CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('101011', 10011, 10011)",
					"CSE.T_HISTPERIODOS(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('101011', 'i10S1', 10011, 10011)",
					"CSE.T_INSCRI(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP) values ('101011', 'i10S1', 10011, 10011, 10011)",
					"CSE.T_TBEPOAVA(CD_GRU_AVA, CD_AVALIA, DS_AVALIA, CD_FINAL) values (1, 10011, 'Normal i10', 'N')",
					"CSE.T_TBEPOAVA(CD_GRU_AVA, CD_AVALIA, DS_AVALIA, CD_FINAL) values (1, 10012, 'Recurso i10', 'S')",
					"CSE.T_AVALUNO(CD_GRU_AVA, CD_LECTIVO, NIA, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_AVALIA) values (1, '101011', 10011, 'i10S1', 10011, 10011, 10011, 10011)",
					"CSE.T_AVALUNO(CD_GRU_AVA, CD_LECTIVO, NIA, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_AVALIA) values (1, '101011', 10012, 'i10S1', 10011, 10011, 10011, 10012)" })
				sql.executeUpdate("insert into " + row);
		}
		ALRATROFactory.getSession(null).getTransaction().commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i10docente");
		user.setPassword("p");
		user.addGroupID("docentes");
		// cd_funcionario 10010 is the staff code used in the regency and class-teacher rows, which
		// the filters narrow by.
		user.setAttribute("cd_funcionario", "10010");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login("i10docente", "i10docente", "p");
	}

	/**
	 * Takes alternating name/value pairs for the request map; an odd count throws on the missing
	 * value.
	 */
	static String run(String stage, String event, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch("i10docente", stage, event, map);
		assertEquals(200, response.status, response.text());
		return response.text();
	}

	@Test
	void filterEventsAnswerTheTeachersChoices() throws Exception {
		// Subject 10011 comes in through the taught class and 10012 through the regency. 10013 has
		// only a class the teacher doesn't teach. Entries are {"key","value"} pairs.
		String ucs = run("FiltrosUCDocente", "disciplinasFilter", "codeLectivoFilter", "101011");
		assertTrue(ucs.contains("{\"key\":\"10011\",\"value\":\"Algebra i10\"}") && ucs.contains("Fisica i10") && !ucs.contains("Quimica i10"), ucs);

		// only the classes the teacher teaches, once each
		String turmas = run("FiltrosUCDocente", "turmasFilter", "codeLectivoFilter", "101011", "codePeriodoFilter", "i10S1");
		assertTrue(turmas.contains("i10T1") && !turmas.contains("i10T2") && !turmas.contains("i10T9"), turmas);

		// Only course 10011 has an enrolment in subject 10011; course 10012 has none and stays
		// out.
		String cursos = run("FiltrosUCDocente", "cursosFilter", "codeDiscipFilter", "10011");
		assertTrue(cursos.contains("Matematica i10") && !cursos.contains("Letras i10"), cursos);

		// With no final-only flag, both seasons with evaluations in subject 10011 are listed.
		String epocas = run("FiltrosUCDocente", "epocasFilter", "codeLectivoFilter", "101011", "codeDiscipFilter", "10011");
		assertTrue(epocas.contains("Normal i10") && epocas.contains("Recurso i10"), epocas);

		String departamentos = run("FiltrosUCDocente", "departamentosFilter");
		// Departments with CD_PUBLICO 'S' are listed and the one with 'N' is not.
		assertTrue(departamentos.contains("Departamento i10") && !departamentos.contains("Oculto i10"), departamentos);
		assertTrue(run("FiltrosUCDocente", "instituicoesFilter").contains("Escola i10"));
		assertTrue(run("FiltrosUCDocente", "periodosLectivosFilter", "codeLectivoFilter", "101011").contains("Semestre i10"));
	}

	@Test
	void onlyFinalSeasonsWhenAsked() throws Exception {
		ALRATROFactory.openTransaction(null);
		// Calls the rule outside the dispatcher, so the test opens and commits the transaction
		// itself. The last argument true asks for final seasons only, so only the CD_FINAL 'S'
		// season remains.
		String finais = CSERules.getInstance(new ALRATRODirectoryImpl(null)).getJSONResponseEpocasByFilter("101011", null, 10011L, null, true)
				.getJSON(new DIFContext(new DIFRequest("FiltrosUCDocente", "epocasFilter", null, null)));
		ALRATROFactory.getSession(null).getTransaction().commit();
		assertTrue(finais.contains("Recurso i10") && !finais.contains("Normal i10"), finais);
	}

	@Test
	void courseStageNeedsACoordinationContext() throws Exception {
		// The mode flag is set, but the session holds no coordination context, so the stage
		// redirects to the curricular units stage.
		String page = run("CursoDocente", null, "modeCoordenacaoCursoActive", "true");
		assertTrue(page.contains("\"redirect\":\"UnidadesCurricularesDocente\""), page);

		// outside the mode a context left in the session is marked inactive
		DocenteCoordenacaoContext coordenacao = new DocenteCoordenacaoContext("101011", 10011L);
		coordenacao.setActive(true);
		// Places an active context under the session key the stage reads. Without the mode flag,
		// the stage sets it inactive and does not redirect.
		dispatcher.getSession("i10docente").addAttribute("DocenteCoordenacaoContext_SessionID", coordenacao);
		page = run("CursoDocente", null);
		assertFalse(coordenacao.isActive());
		assertFalse(page.contains("UnidadesCurricularesDocente"), page);
	}
}
