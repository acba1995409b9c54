/*
 * Asks stage ALRATROPrivateDatasets for its picker feeds, each guarded by an ast token that the
 * stage issues for a session. The helper rows first gets the event's ajax URL for session "i9priv"
 * and takes the token from it, then dispatches with that token and any filters and returns the
 * result rows. The BeforeAll method seeds one year, two courses, two students who are also staff,
 * classes, a room and protocols through Hibernate, then signs in the user. Later tests add rows
 * with raw SQL in a new transaction and commit before asking.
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
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.csd.HistoricoDocentes;
import pt.bratevex.alratro.model.data.csd.HistoricoDocentesId;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.HistalunId;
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

/** The private picker feeds (ALRATROPrivateDatasets) with the ast token of the session, through the start's dispatcher. */
class ALRATROPrivateDatasetsTest {

	/**
	 * Shared by all tests and set in data, which also signs in the session every feed is asked
	 * through.
	 */
	private static StageDispatcher dispatcher;

	@BeforeAll
	static void data() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		String m = "pt.bratevex.alratro.model.data.";
		// One transaction wraps all of data's saves, because save, unlike the insert helper of the
		// public datasets test, opens none.
		ALRATROFactory.openTransaction(null);
		save(m + "cse.TableLectivo", "codeLectivo", "969798");
		save(m + "cse.TableDiscip", "codeDiscip", 9301L, "descDiscip", "Geometria i9");
		save(m + "cse.TableDiscip", "codeDiscip", 9302L, "descDiscip", "Sem turma i9");
		save(m + "alratro.TablePeriodos", "codePeriodo", "Q9", "descPeriodo", "Quadrimestre i9");
		TablePeriodolectivo periodo = new TablePeriodolectivo();
		periodo.setId(new TablePeriodolectivoId("969798", "Q9"));
		ALRATROFactory.getSession(null).save(periodo);
		save(m + "cse.Cursos", "codeCurso", 9361L, "nameCurso", "Matematica i9");
		save(m + "cse.Cursos", "codeCurso", 9362L, "nameCurso", "Fisica i9");
		// Codes 9361 and 9362 each get a person, a student, a history row in 969798, an active
		// teaching staff member and a class of discipline 9301 in their own course.
		for (long code = 9361; code <= 9362; code++) {
			Individuo individuo = new Individuo();
			individuo.setNome("Pessoa " + code + " i9");
			individuo.setNameCompleto("Pessoa " + code + " i9");
			ALRATROFactory.getSession(null).save(individuo);
			// The person's insert is sent before its id is read for the student and staff rows.
			ALRATROFactory.getSession(null).flush();
			Alunos aluno = new Alunos();
			aluno.setId(new AlunosId(code, code));
			aluno.setIdIndividuo(individuo.getIdIndividuo());
			ALRATROFactory.getSession(null).save(aluno);
			Histalun historico = new Histalun();
			historico.setId(new HistalunId("969798", code, code));
			ALRATROFactory.getSession(null).save(historico);
			save(m + "csp.Funcionarios", "codeFuncionario", code, "idIndividuo", individuo.getIdIndividuo(), "docente", 'S', "activo", 'S');
			Turma turma = new Turma();
			// Every class is of discipline 9301, so 9302 has none and listaUCs for 969798 returns
			// one row, Geometria.
			turma.setId(new TurmaId("969798", "Q9", 9301L, "T" + code));
			turma.setCursos((Cursos) ALRATROFactory.getSession(null).get(Cursos.class, code));
			ALRATROFactory.getSession(null).save(turma);
		}
		// Only 9361 has teaching history in 969798, so listaDocentes for that year leaves 9362
		// out.
		HistoricoDocentes docencia = new HistoricoDocentes();
		docencia.setId(new HistoricoDocentesId());
		docencia.getId().setCodeLectivo("969798");
		docencia.getId().setCodeDocente(9361L);
		ALRATROFactory.getSession(null).save(docencia);
		save(m + "csh.TableSala", "codeSala", 9361L, "descSala", "Sala i9");
		save(m + "web_projeto.Protocolo", "id", 9301L, "descricao", "Protocolo aberto i9");
		// A date of 0 is the start of 1970, long past, so this protocol counts as closed and
		// existingProtocols omits it.
		save(m + "web_projeto.Protocolo", "id", 9302L, "descricao", "Protocolo fechado i9", "dateFim", new java.util.Date(0));
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i9priv");
		user.setPassword("p");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login("i9priv", "i9priv", "p");
	}

	private static void save(String entity, Object... values) throws Exception {
		AbstractBeanAttributes bean = (AbstractBeanAttributes) Class.forName(entity).getDeclaredConstructor().newInstance();
		for (int i = 0; i < values.length; i += 2)
			bean.setAttribute((String) values[i], values[i + 1]);
		ALRATROFactory.getSession(null).save(bean);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(String event, String... parameters) throws Exception {
		// The ajax URL for the event carries the session's token after "ast=", and everything
		// after it is taken as the token.
		String ajax = ALRATROPrivateDatasets.getAjaxEvent(event, new DIFContext(new DIFRequest("ALRATROPrivateDatasets", null, Map.of(), dispatcher.getSession("i9priv"))));
		Map<String, Object> map = new HashMap<>();
		map.put("ast", ajax.substring(ajax.indexOf("ast=") + 4));
		// Parameters come as name/value pairs, added beside the token.
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch("i9priv", "ALRATROPrivateDatasets", event, map);
		assertEquals(200, response.status, response.text());
		return (List<Map<String, Object>>) new Gson().fromJson(response.text(), Map.class).get("result");
	}

	@Test
	void feedsAnswerTheirRowsWithTheirFilters() throws Exception {
		// Without the token the stage refuses with InvalidAccessException, so every later call
		// goes through rows.
		assertTrue(dispatcher.dispatch("i9priv", "ALRATROPrivateDatasets", "listaUCs", Map.of()).text().contains("InvalidAccessException"));

		List<Map<String, Object>> ucs = rows("listaUCs", "codeAnoLectivo", "969798");
		assertEquals(1, ucs.size(), ucs.toString());
		assertEquals("Geometria i9", ucs.get(0).get("descDiscip"));

		String protocolos = rows("existingProtocols").toString();
		assertTrue(protocolos.contains("Protocolo aberto i9") && !protocolos.contains("Protocolo fechado i9"), protocolos);

		// The three lists are joined as one string, only to look for names in any of them.
		String todos = rows("listaAlunos").toString() + rows("listaCursos") + rows("listaSalas");
		assertTrue(todos.contains("Pessoa 9361 i9") && todos.contains("Pessoa 9362 i9") && todos.contains("Fisica i9") && todos.contains("Sala i9"), todos);

		// Filtering by course 9361 keeps only its student, although both students have a history
		// row in 969798.
		String alunos = rows("listaAlunosAnoLectivo", "codeCurso", "9361", "codeAnoLectivo", "969798").toString();
		assertTrue(alunos.contains("Pessoa 9361 i9") && !alunos.contains("Pessoa 9362 i9"), alunos);

		String docentes = rows("listaDocentes", "codeAnoLectivo", "969798").toString();
		assertTrue(docentes.contains("Pessoa 9361 i9") && !docentes.contains("Pessoa 9362 i9"), docentes);

		List<Map<String, Object>> turmas = rows("turmaPickerList", "codeCurso", "9361", "codeAnoLectivo", "969798", "codePeriodo", "Q9");
		assertEquals(1, turmas.size(), turmas.toString());
		assertEquals("Geometria i9", turmas.get(0).get("tableDiscip.descDiscip"), turmas.toString());
	}

	/** The pickers of areas (active only), of protocols for a student (not those he asked for) or a candidate, and of school years (periods' dates and flags). */
	@Test
	@SuppressWarnings("deprecation")
	void areaProtocolAndSchoolYearPickers() throws Exception {
		// Raw SQL runs on the session's JDBC connection; connection() is deprecated, hence the
		// warning suppressed.
		ALRATROFactory.openTransaction(null);
		for (String sql : new String[] { "INSERT INTO CSE.T_TBAREAS (CD_AREA, DS_AREA, ATIVA) VALUES (9371, 'Area ativa i9', 'S'), (9372, 'Area inativa i9', 'N')",
				"INSERT INTO WEB_PROJETO.T_PROTOCOLO (ID, DESCRICAO, PUBLICO, PARTICIPA_ALU, PARTICIPA_CND) VALUES (9373, 'Protocolo livre i9', 'S', '1', '1'), (9374, 'Protocolo pedido i9', 'S', '1', '1')",
				"INSERT INTO ALRATRO.T_PROTOCOLOS_INDIVIDUO (ID, ID_PROTOCOLO, CD_CURSO, CD_ALUNO) VALUES (9371, 9374, 9361, 9361)",
				"UPDATE CSE.T_PERIODOLECTIVO SET DT_INICIO = DATE '1996-09-16', DT_FIM = DATE '1997-07-31', CD_INSCRICAO = 'S', CD_PUBLICO = 'N' WHERE CD_LECTIVO = '969798'" })
			ALRATROFactory.getSession(null).connection().createStatement().execute(sql);
		StageDispatcher.commit();
		String protocolos = rows("existingProtocols", "codeAluno", "9361", "codeCurso", "9361").toString();
		assertTrue(protocolos.contains("Protocolo livre i9") && !protocolos.contains("Protocolo pedido i9"), protocolos);
		// The candidate path is checked only for a 200 answer, which rows asserts.
		rows("existingProtocols", "codeAnoLectivo", "969798", "codeCandidato", "9361");
		String anos = rows("listaAnoLetivos").toString();
		// Dates come back as text with a time of midnight, followed by the period's inscription
		// and public flags.
		assertTrue(anos.contains("dataInicio=1996-09-16 00:00:00, dataFim=1997-07-31 00:00:00, inscricao=S, publico=N"), anos);
		String areas = rows("listaAreasInstituicao").toString();
		assertTrue(areas.contains("Area ativa i9") && !areas.contains("Area inativa i9"), areas);
	}

	/**
	 * Returns the first row whose column equals value, or fails with the column, value and all
	 * rows.
	 */
	private static Map<String, Object> row(List<Map<String, Object>> rows, String column, Object value) {
		return rows.stream().filter(r -> value.equals(r.get(column))).findFirst().orElseThrow(() -> new AssertionError(column + "=" + value + " not in " + rows));
	}

	@Test
	@SuppressWarnings("deprecation")
	void institutionPickersSortByTheirInstitutionAndTheTeacherPickerShowsTheContract() throws Exception {
		ALRATROFactory.openTransaction(null);
		for (String sql : new String[] { "insert into ALRATRO.T_TBINSTITUIC (CD_INSTITUIC, DS_INSTITUIC) values (9371, 'Escola i9')",
				"update CSE.T_CURSOS set CD_INSTITUIC = 9371 where CD_CURSO = 9361", "update CSE.T_TBDISCIP set CD_INSTITUIC = 9371 where CD_DISCIP = 9301",
				"insert into ALRATRO.T_TBDEPART (CD_DEPART, DS_DEPART) values (9371, 'Departamento i9')",
				"insert into ALRATRO.T_ASSOC_DEPART_INST (ID, CD_DEPART, CD_INSTITUIC) values (9371, 9371, 9371)",
				"insert into WEB_PROJETO.T_TBPROJ_PROG_FIN (ID, DESCRICAO) values (9371, 'Programa i9')",
				"insert into WEB_PROJETO.T_TBPROJ_RUB_DESPESA (ID, DESCRICAO, ID_PROG_FIN) values (9371, 'Viagens i9', 9371), (9372, 'Livros i9', null)",
				"update CSD.T_HISTORICO_DOCENTES set DT_INICIAL = DATE '2096-09-01', HORAS_CONTRATADAS = 12 where CD_DOCENTE = 9361" })
			ALRATROFactory.getSession(null).connection().createStatement().execute(sql);
		StageDispatcher.commit();
		List<Map<String, Object>> cursos = rows("listaCursosInstituicao");
		assertEquals("Escola i9", row(cursos, "nameCurso", "Matematica i9").get("descInstituicao"));
		// Courses without an institution are grouped under this label, which comes last in the
		// list.
		assertEquals("Cursos não associados a uma Unidade Orgânica em especifico", cursos.get(cursos.size() - 1).get("descInstituicao"));
		assertEquals("Escola i9", row(rows("listaUCsInstituicao"), "descDiscip", "Geometria i9").get("descInstituicao"));
		assertEquals("Escola i9", row(rows("listaDepartamentosInstituicao"), "descDepart", "Departamento i9").get("assocDepartInsts.tableInstituic.descInstituic"));
		List<Map<String, Object>> despesas = rows("despesas");
		assertEquals("Programa i9", row(despesas, "descricao", "Viagens i9").get("descProgramaFinanciamento"));
		// An expense with no financing program is labelled with this text instead of a program.
		assertEquals("Despesas sem programa de financiamento associado", row(despesas, "descricao", "Livros i9").get("descProgramaFinanciamento"));
		// Gson reads numbers as Double, so the code is matched as 9361.0 and the hours as 12.0.
		Map<String, Object> docente = row(rows("listaDocentes", "codeAnoLectivo", "969798"), "codeFuncionario", 9361.0);
		assertEquals(12.0, docente.get("historicoDocentes.horasContratadas"), docente.toString());
	}

	@Test
	@SuppressWarnings("deprecation")
	void accountPickerShowsTheLabelsOfTheAccountsTypeAndState() throws Exception {
		ALRATROFactory.openTransaction(null);
		ALRATROFactory.getSession(null).connection().createStatement()
				.execute("insert into CXA.T_CONTASCORRENTES (NR_CONTA, CC_TYPE, CD_ESTADO) values (9371, 'E', 'F')");
		StageDispatcher.commit();
		// The account is seeded in SQL with type "E" and state "F", and the picker must show their
		// labels.
		Map<String, Object> conta = row(rows("listaContasCorrentes"), "numberConta", 9371.0);
		assertEquals("Entidade", conta.get("tipo"));
		assertEquals("Fechada", conta.get("estado"));
	}

	@Test
	void cursosUCIOfAnOpenApplicationPeriodOnly() throws Exception {
		ALRATROFactory.openTransaction(null);
		// Course 9851's application period runs from a day before now to a day after, so it is
		// open whenever the test runs; 9852's ended in 2000. Options 9853 and 9854 point to the
		// two UCI courses through CD_CURSO_UCI.
		for (String sql : new String[] { "INSERT INTO CSE.T_TBLECTIVO (CD_LECTIVO) VALUES ('989900')", "INSERT INTO ALRATRO.T_TBINSTITUIC (CD_INSTITUIC, DS_INSTITUIC) VALUES (9851, 'Escola i9')",
				"INSERT INTO CSS.T_TBREG_CAND (CD_REG_CAND) VALUES (9851)", "INSERT INTO CSS.T_TBCONTIGENTE (CD_CONTIGENTE) VALUES (9851)",
				"INSERT INTO CSS.T_ASSOC_CTG_REG_CAND (CD_REG_CAND, CD_CONTIGENTE) VALUES (9851, 9851)",
				"INSERT INTO CSE.T_CURSOS (CD_CURSO, NM_CURSO, CD_ACTIVO, CD_PUBLICO) VALUES (9851, 'UCI aberto i9', 'S', 'S'), (9852, 'UCI fechado i9', 'S', 'S')",
				"INSERT INTO CSS.T_CURSO_CAND (CD_CURSO, NM_CURSO, CURSO_UCI, PUBLICO) VALUES (9851, 'UCI aberto i9', 'S', 'S'), (9852, 'UCI fechado i9', 'S', 'S')",
				"INSERT INTO CSS.T_CURSO_CAND (CD_CURSO, NM_CURSO, CD_CURSO_UCI) VALUES (9853, 'Opcao i9', 9851), (9854, 'Opcao fechada i9', 9852)",
				"INSERT INTO CSS.T_CURSO_INSTITUIC (ID, CD_CURSO, CD_INSTITUIC, ACTIVO) VALUES (9851, 9851, 9851, 'S'), (9852, 9852, 9851, 'S')",
				"INSERT INTO CONTIG_CURSO (CD_CURSO, CD_INSTITUIC, CD_CONTIGENTE, CD_LECTIVO) VALUES (9851, 9851, 9851, '989900'), (9852, 9851, 9851, '989900')",
				"INSERT INTO CSS.T_PERIODOS_CANDIDATURA (ID, CD_CURSO, CD_LECTIVO, CD_REG_CAND, CD_INSTITUIC, DT_INICIO, DT_FIM) VALUES "
						+ "(9851, 9851, '989900', 9851, 9851, DATEADD('DAY', -1, CURRENT_TIMESTAMP), DATEADD('DAY', 1, CURRENT_TIMESTAMP)), "
						+ "(9852, 9852, '989900', 9851, 9851, DATE '2000-01-01', DATE '2000-12-31')" })
			ALRATROFactory.getSession(null).connection().createStatement().execute(sql);
		StageDispatcher.commit();
		// Only the UCI course with an open period for year 989900 and institution 9851 may be
		// listed.
		String cursos = rows("cursosUCI", "anoLetivo", "989900", "instituicId", "9851").toString();
		assertTrue(cursos.contains("UCI aberto i9") && !cursos.contains("UCI fechado i9"), cursos);
	}
}
