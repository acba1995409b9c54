package pt.bratevex.alratro.entities.csenet.consultadealunos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/**
 * Student lookup. Year 101213: course 10201 (plan 1, branch 0, UC 10201) has students 10201 (passed
 * UC 10201 and optional UC 10203 for plan UC 10204, shift 10201) and 10203; course 10202 has 10202
 * (UC 10202). Teacher 10205 teaches UC 10201, tutors 10203 and is regent of course 10202 in 101112; teacher 10207 only teaches UC 10201.
 */
class ConsultaDeAlunosTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	@SuppressWarnings("deprecation")
	static void students() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		ALRATROFactory.openTransaction(null);
		try (Statement sql = ALRATROFactory.getSession(null).connection().createStatement()) {
			sql.executeUpdate("merge into CSE.T_TBSTATUS(CD_STATUS, DS_STATUS, CD_PUBLICA) key(CD_STATUS) values (2, 'Aprovado', 'S')");
			for (String row : new String[] { "CSE.T_TBLECTIVO(CD_LECTIVO) values ('101213'), ('101112')",
					"ALRATRO.T_TBPERIODOS(CD_DURACAO, DS_DURACAO) values ('i10S2', 'Semestre i10 2'), ('i10S3', 'Oculto i10 3')",
					"CSE.T_PERIODOLECTIVO(CD_LECTIVO, CD_DURACAO, CD_PUBLICO) values ('101213', 'i10S2', 'S'), ('101213', 'i10S3', 'N')",
					"ALRATRO.T_TBINSTITUIC(CD_INSTITUIC, DS_INSTITUIC) values (10201, 'Instituto i10'), (10202, 'Outro i10')",
					"CSE.T_CURSOS(CD_CURSO, NM_CURSO, CD_INSTITUIC, CD_ACTIVO, CD_PUBLICO) values (10201, 'Biologia i10', 10201, 'S', 'S'), (10202, 'Direito i10', 10202, 'S', 'N')",
					"PLANOS(CD_CURSO, CD_PLANO, NM_PLANO, CD_ACTIVO, CD_PUBLICO) values (10201, 1, 'Plano B i10', 'S', 'S')",
					"CSE.T_RAMOS(CD_CURSO, CD_PLANO, CD_RAMO, NM_RAMO, CD_ACTIVO, CD_PUBLICO) values (10201, 1, 0, 'Tronco i10', 'S', 'S')",
					"CSE.T_TBGRUPOS(CD_GRUPO, DS_GRUPO) values (10201, 'Opcoes i10')",
					"CSE.T_TBDISCIP(CD_DISCIP, DS_DISCIP, CD_PUBLICO) values (10201, 'Analise i10', 'S'), (10202, 'Penal i10', 'S'), (10203, 'Botanica i10', 'S'), (10204, 'Opcao i10', 'S')",
					"CSE.T_PLANDISC(CD_CURSO, CD_PLANO, CD_RAMO, CD_DISCIP, PUBLICO, CD_ACTIVA, NR_CRE_EUR) values (10201, 1, 0, 10201, 'S', 'S', 6)",
					"CSE.T_DISOPCAO(CD_GRUPO, CD_DISCIP, NR_CRE_EUR) values (10201, 10203, 5)",
					"CSE.T_PLANDISC_ATRIB(CD_CURSO, CD_PLANO, CD_RAMO, CD_PESPECIAL, CD_DISCIP, CD_A_S_CUR) values (10201, 1, 0, 0, 10201, 1)",
					"ALRATRO.T_INDIVIDUO(ID_INDIVIDUO, NM_COMPLETO) values (10201, 'Bruno i10'), (10202, 'Carla i10'), (10203, 'Dora i10'), (10205, 'Docente i10 5'), (10206, 'Staff i10 6'), (10207, 'Docente i10 7')",
					"CSP.T_FUNCIONARIOS(CD_FUNCIONARIO, ID_INDIVIDUO, DOCENTE) values (10205, 10205, null), (10206, 10206, null), (10207, 10207, 'S')",
					"ALRATRO.T_TBINSTFUNC(CD_INSTITUICAO, CD_FUNCIONARIO) values (10201, 10206)",
					"CSE.T_ALUNOS(CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (10201, 10201, 10201), (10202, 10202, 10202), (10201, 10203, 10203)",
					"CSE.T_TBTURNOS(CD_TURNO, DS_TURNO, TIPO) values (10201, 'Manha i10', 'P')",
					"CSE.T_HISTALUN(CD_LECTIVO, CD_CURSO, CD_ALUNO, CD_ACT_CSE, CD_PLANO, CD_RAMO, CD_TURNO) values ('101213', 10201, 10201, 'S', 1, 0, 10201),"
							+ " ('101213', 10202, 10202, 'S', null, null, null), ('101213', 10201, 10203, 'S', 1, 0, null)",
					"CSE.T_HISTPERIODOS(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('101213', 'i10S2', 10201, 10201), ('101213', 'i10S2', 10202, 10202)",
					"CSE.T_INSCRI(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_STATUS, NR_NOT_FIN, CD_CUR_DIS, CD_PLA_DIS, CD_RAM_DIS, CD_DIS_MAE, CD_GRUPO) values"
							+ " ('101213', 'i10S2', 10201, 10201, 10201, 2, 15, 10201, 1, 0, null, null), ('101213', 'i10S2', 10202, 10202, 10202, 2, 12, null, null, null, null, null),"
							+ " ('101213', 'i10S2', 10201, 10201, 10203, 2, 16, 10201, 1, 0, 10204, 10201)",
					"CSE.T_TURMA(CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA) values ('101213', 'i10S2', 10201, 'i10TA')",
					"CSD.T_DOC_TURMA(CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA, CD_DOCENTE) values ('101213', 'i10S2', 10201, 'i10TA', 10205), ('101213', 'i10S2', 10201, 'i10TA', 10207)",
					"CSD.T_TBTIPO_REGENCIA(ID, TIPO) values (10205, 'C')",
					"CSD.T_REG_DOCENTE(ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG, CD_CURSO) values (10205, 10205, '101112', 10205, 10202)",
					"CSD.T_TUTORES(ID, CD_DOCENTE, CD_LECTIVO, ATIVO) values (10205, 10205, '101213', 'S')",
					"TUTORIA(ID_TUTOR, CD_CURSO, CD_ALUNO, CD_LECTIVO) values (10205, 10201, 10203, '101213')" })
				sql.executeUpdate("insert into " + row);
		}
		StageDispatcher.commit();
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		for (String[] u : new String[][] { { "i10consultadoc", "10205", "docentes" }, { "i10consulta", "10206", "funcionariosAdministrativos" },
				{ "i10consultadoc7", "10207", "docentes" } }) {
			DIFUserImpl user = new DIFUserImpl();
			user.setID(u[0]);
			user.setPassword("p");
			user.addGroupID(u[2]);
			user.setAttribute("cd_funcionario", u[1]);
			identityManager.addUser(user);
			identityManager.updateUserAttributes(u[0], Map.of("codeIndividuo", u[1]));
			dispatcher.login(u[0], u[0], "p");
		}
	}

	static String run(String user, String stage, String event, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch(user, stage, event, map);
		assertEquals(200, response.status, response.text());
		return response.text();
	}

	@Test
	void filterCombos() throws Exception {
		assertTrue(run("i10consulta", "ConsultaDeAlunos", "filtroAnosLectivos").contains("101213"));
		String cursos = run("i10consulta", "ConsultaDeAlunos", "filtroCursos");
		assertTrue(cursos.contains("Biologia i10") && !cursos.contains("Direito i10"), cursos);
		assertTrue(run("i10consultadoc", "ConsultaDeAlunos", "filtroCursosRegencia", "filtroAnoLectivo", "101112").contains("Direito i10 (10202)"));
		assertTrue(run("i10consulta", "ConsultaDeAlunos", "filtroInstituicoes").contains("Instituto i10"));
		String periodos = run("i10consulta", "ConsultaDeAlunos", "filtroPeriodos", "filtroAnoLectivo", "101213");
		assertTrue(periodos.contains("Semestre i10 2") && !periodos.contains("Oculto i10 3"), periodos);
		assertTrue(run("i10consulta", "ConsultaDeAlunos", "filtroTurnos").contains("Manha i10"));
		String ucs = run("i10consultadoc", "ConsultaDeAlunos", "filtroUCDocenciaRegencia", "filtroAnoLectivo", "101213");
		assertTrue(ucs.contains("Analise i10 (10201)") && !ucs.contains("Penal i10"), ucs);
		assertTrue(run("i10consulta", "ConsultaDeAlunosPlanoEstudos", "filtroPlano", "filtroCursoReg", "10201").contains("Plano B i10"));
		assertTrue(run("i10consulta", "ConsultaDeAlunosPlanoEstudos", "filtroRamo", "filtroCursoReg", "10201", "filtroPlano", "1").contains("Tronco i10"));
	}

	@Test
	void listaAlunosByFiltersAndForTeachersOnlyTheirStudents() throws Exception {
		String curso = run("i10consulta", "ConsultaDeAlunos", "listaAlunos", "filtroAnoLectivo", "101213", "filtroCurso", "10201");
		assertTrue(curso.contains("Bruno i10") && curso.contains("Dora i10") && !curso.contains("Carla i10"), curso);
		// the name column opens the student's info popup; the details link carries its icon class
		assertTrue(curso.contains("infoAlunovar(10201, 10201, 10201, null, 101213)") && !curso.contains("onclick"), curso);
		String turno = run("i10consulta", "ConsultaDeAlunos", "listaAlunos", "filtroAnoLectivo", "101213", "filtroTurno", "10201");
		// the filters are kept in the session: another session of the staff user
		assertTrue(turno.contains("Bruno i10") && !turno.contains("Dora i10"), turno);
		dispatcher.login("i10consulta2", "i10consulta", "p");
		String nome = run("i10consulta2", "ConsultaDeAlunos", "listaAlunos", "filtroAnoLectivo", "101213", "filtroAluno", "Carla");
		assertTrue(nome.contains("Carla i10") && !nome.contains("Bruno i10"), nome);
		// with institutions in force, staff see the students of their institution's courses
		pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration.getInstance().setMultiInstituicaoActiva(true);
		try {
			dispatcher.login("i10consulta3", "i10consulta", "p");
			String instituicao = run("i10consulta3", "ConsultaDeAlunos", "listaAlunos", "filtroAnoLectivo", "101213");
			assertTrue(instituicao.contains("Bruno i10") && !instituicao.contains("Carla i10"), instituicao);
		} finally {
			pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration.getInstance().setMultiInstituicaoActiva(false);
		}
		// the teacher's UC (10201) and tutoring (10203), not the student of another UC
		String docente = run("i10consultadoc", "ConsultaDeAlunos", "listaAlunos", "filtroAnoLectivo", "101213");
		assertTrue(docente.contains("Bruno i10") && docente.contains("Dora i10") && !docente.contains("Carla i10"), docente);
		// a teacher with classes and no regency: the students of his UC
		String turmas = run("i10consultadoc7", "ConsultaDeAlunos", "listaAlunos", "filtroAnoLectivo", "101213");
		assertTrue(turmas.contains("Bruno i10") && !turmas.contains("Dora i10") && !turmas.contains("Carla i10"), turmas);
	}

	@Test
	void planColumnsAndApprovedOptionals() throws Exception {
		String plano = run("i10consulta", "ConsultaDeAlunosPlanoEstudos", "listaAlunos", "filtroAnoLectivo", "101213", "filtroCursoReg", "10201",
				"filtroPlano", "1", "filtroRamo", "0");
		assertTrue(plano.contains("dis10201") && plano.contains("(15)"), plano);
		String opcionais = run("i10consulta", "ConsultaDeAlunosPlanoEstudos", "opcionaisAprovadas", "filtroAnoLectivo", "101213", "filtroCursoReg", "10201",
				"filtroPlano", "1", "filtroRamo", "0", "codeCurso", "10201", "codeAluno", "10201", "codeDisMae", "10204", "codeGrupo", "10201",
				"codeCursoDis", "10201", "codePlanoDis", "1", "codeRamoDis", "0");
		assertTrue(opcionais.contains("Botanica i10") && opcionais.contains("\"ects\":5"), opcionais);
	}
}
