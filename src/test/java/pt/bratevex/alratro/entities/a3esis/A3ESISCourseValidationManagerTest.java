/*
 * Runs A3ES validation and export of course plans as background processes of one session, then
 * checks their answers and the exported file. The static setup points the export folder at a
 * freshly emptied directory with a period mapping, makes a year current if none is, builds plans 1
 * and 2 of course 13101 through plan, and commits. validar and exportar start or poll the process
 * for a plan key of the form "course:plan" until it stops running. One test adds plan 3 with
 * option and class rows of its own.
 */
package pt.bratevex.alratro.entities.a3esis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.csd.DocenteUc;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Disarea;
import pt.bratevex.alratro.model.data.cse.DisareaId;
import pt.bratevex.alratro.model.data.cse.Planarea;
import pt.bratevex.alratro.model.data.cse.PlanareaId;
import pt.bratevex.alratro.model.data.cse.Plandisc;
import pt.bratevex.alratro.model.data.cse.PlandiscAtrib;
import pt.bratevex.alratro.model.data.cse.PlandiscAtribId;
import pt.bratevex.alratro.model.data.cse.PlandiscId;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.alratro.model.data.cse.PlanosId;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.alratro.model.data.cse.RamosId;
import pt.bratevex.alratro.model.data.cse.TableAreas;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableEstruturaDiscip;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.ServerProcessResult;

/**
 * A3ES plan validation and export, as background processes of a user's session: plan 13101:1 has a
 * unit without a scientific area and a teacher without an institutional email; plan 13101:2 is
 * valid.
 */
class A3ESISCourseValidationManagerTest {

	/**
	 * Year code of each teacher row written by plan; the one-argument validar passes it.
	 */
	private static final String ANO = "i13-2026";
	/**
	 * Set as the a3esis.folder property in the setup; the tests read the exported JSON files from
	 * it.
	 */
	private static final File folder = new File("target/test-a3esis-i13");
	private static DIFContext context;

	@BeforeAll
	static void plans() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		// The folder is set and emptied before anything runs, so files left by an earlier run can
		// neither satisfy nor break the export checks. mapeamentos.properties maps period S1, the
		// period of every plan unit.
		System.setProperty("a3esis.folder", folder.getPath());
		org.apache.commons.io.FileUtils.deleteDirectory(folder);
		folder.mkdirs();
		Files.write(new File(folder, "mapeamentos.properties").toPath(), "MapTipoDuracaoUc.S1=13\n".getBytes(StandardCharsets.UTF_8));
		// Every call to the manager passes this one context, built on session a3es-i13.
		context = new DIFContext(new DIFRequest("i13", null, Map.of(), dispatcher.getSession("a3es-i13")));
		TableLectivo ano = new TableLectivo();
		ano.setCodeLectivo(ANO);
		// the validation looks up the current year even when given one
		if (TableLectivo.getDataSetInstance().query().equals("codeActual", "S").asList().isEmpty())
			ano.setCodeActual("S");
		TableLectivo.getDataSetInstance().insert(ano);
		Cursos curso = new Cursos();
		curso.setCodeCurso(13101L);
		curso.setNameCurso("Curso i13");
		Cursos.getDataSetInstance().insert(curso);
		TableAreas area = new TableAreas();
		area.setCodeArea(13101L);
		area.setDescArea("Matemática i13");
		area.setDescAbrevArea("MAT");
		TableAreas.getDataSetInstance().insert(area);
		TableEstruturaDiscip estrutura = new TableEstruturaDiscip();
		estrutura.setId("i13");
		TableEstruturaDiscip.getDataSetInstance().insert(estrutura);
		// Plan 1 gives the area only to unit 13101, so 13102 lacks one, and its teacher has no
		// email; plan 2's single unit has the area and its teacher has an email.
		plan(1L, new long[] { 13101, 13102 }, 13101L, null);
		plan(2L, new long[] { 13103 }, 13103L, "docente.i13@example.org");
		StageDispatcher.commit();
	}

	/** A plan of course 13101 with one branch, these units (the first has the area) and a teacher of the first. */
	private static void plan(Long codePlano, long[] units, long docente, String email) throws Exception {
		// Each call inserts units, an individual, a staff member and a teacher row keyed by the
		// codes it is given, so the calls here use codes not used before: units 13101 to 13104 and
		// teachers 13101, 13103 and 13104.
		Planos plano = new Planos();
		plano.setId(new PlanosId(13101L, codePlano));
		plano.setNamePlano("Plano i13 " + codePlano);
		Planos.getDataSetInstance().insert(plano);
		Ramos ramo = new Ramos();
		RamosId ramoId = new RamosId();
		ramoId.setCodeCurso(13101L);
		ramoId.setCodePlano(codePlano);
		// Every plan has the one branch 0, which the unit rows below name in their ids.
		ramoId.setCodeRamo(0L);
		ramo.setId(ramoId);
		ramo.setNameRamo("Tronco comum");
		ramo.setSiglaRamo("TC");
		ramo.setTableTipRamoId(1L);
		ramo.setEctsRamo(new BigDecimal(180));
		Ramos.getDataSetInstance().insert(ramo);
		Planarea planarea = new Planarea();
		planarea.setId(new PlanareaId(13101L, codePlano, 13101L));
		planarea.setNumberMaxCreEur(new BigDecimal(180));
		Planarea.getDataSetInstance().insert(planarea);
		for (long unit : units) {
			TableDiscip discip = new TableDiscip();
			discip.setCodeDiscip(unit);
			discip.setDescDiscip("UC i13 " + unit);
			TableDiscip.getDataSetInstance().insert(discip);
			Plandisc plandisc = new Plandisc();
			plandisc.setId(new PlandiscId(13101L, codePlano, 0L, unit));
			plandisc.setTableEstruturaDiscipId("i13");
			plandisc.setHourTotalTrabalho("162");
			plandisc.setNumberCreEur(new BigDecimal(6));
			plandisc.setCodeObrigat("S");
			Plandisc.getDataSetInstance().insert(plandisc);
			PlandiscAtrib atrib = new PlandiscAtrib();
			atrib.setId(new PlandiscAtribId(13101L, codePlano, 0L, 0L, unit));
			// Period S1 is the key mapped in mapeamentos.properties.
			atrib.setTablePeriodosId("S1");
			atrib.setCodeASCur(1L);
			PlandiscAtrib.getDataSetInstance().insert(atrib);
		}
		// Only units[0] gets a scientific-area row, with its 6 ECTS, so any further unit in the
		// array has no area, as 13102 does in plan 1.
		Disarea disarea = new Disarea();
		disarea.setId(new DisareaId(13101L, codePlano, units[0], 13101L));
		disarea.setNumberCreEur(new BigDecimal(6));
		Disarea.getDataSetInstance().insert(disarea);
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(docente);
		individuo.setNameCompleto("Docente i13 " + docente);
		individuo.setEmailInst(email);
		Individuo.getDataSetInstance().insert(individuo);
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(docente);
		funcionario.setIdIndividuo(docente);
		Funcionarios.getDataSetInstance().insert(funcionario);
		// The teacher row ties the staff member to the first unit in year ANO, the year that
		// validar passes by default.
		DocenteUc docenteUc = new DocenteUc();
		docenteUc.setId(docente);
		docenteUc.setFuncionarios(funcionario);
		docenteUc.setTableDiscip(TableDiscip.getInstance(units[0]));
		docenteUc.setTableLectivo(TableLectivo.getDataSetInstance().get(ANO));
		DocenteUc.getDataSetInstance().insert(docenteUc);
	}

	private static ServerProcessResult validar(String plano) throws Exception {
		return validar(plano, ANO);
	}

	private static ServerProcessResult validar(String plano, String ano) throws Exception {
		ServerProcessResult result = A3ESISCourseValidationManager.validarPlanoServerProcess(plano, context, ano);
		// Calls again with the same arguments every 20 ms while the answer is "running", and
		// returns the first other answer, such as "ended" or "failed".
		while ("running".equals(result.getStatus())) {
			Thread.sleep(20);
			result = A3ESISCourseValidationManager.validarPlanoServerProcess(plano, context, ano);
		}
		return result;
	}

	private static ServerProcessResult exportar(String plano) throws Exception {
		ServerProcessResult result = A3ESISCourseValidationManager.exportarPlanoServerProcess(plano, context);
		// Polled the same way as in validar, with no year.
		while ("running".equals(result.getStatus())) {
			Thread.sleep(20);
			result = A3ESISCourseValidationManager.exportarPlanoServerProcess(plano, context);
		}
		return result;
	}

	@Test
	void aPlanWithAUnitWithoutAreaAndATeacherWithoutEmailAnswersThoseErrors() throws Exception {
		ServerProcessResult result = validar("13101:1");
		assertEquals("ended", result.getStatus(), String.valueOf(result.getLog()));
		String errors = result.getProps().get("validationError");
		// The errors come as one HTML list, and each group is an item naming the failing units or
		// teachers.
		assertTrue(errors.startsWith("Existem erros na validação do plano:<ul><li>"), errors);
		assertTrue(errors.contains("<li>Unidades curriculares sem área científica associada:<br/><ul>UC i13 13102.</ul></li>"), errors);
		assertTrue(errors.contains("<li>Docentes sem email institucional:<br/><ul>Docente i13 13101.</ul></li>"), errors);
		// Unit 13101 has its area row, so it must not appear among the errors.
		assertFalse(errors.contains("UC i13 13101."), errors);
		assertNull(result.getProps().get("validationOK"));
	}

	@Test
	void anOptionWithoutAreaAndAClassWithoutCourseInTheCurrentYearAreReported() throws Exception {
		// Plan 3 gets its own unit 13104, with the area, and teacher 13104, with an email.
		plan(3L, new long[] { 13104 }, 13104L, "docente.i13b@example.org");
		TableDiscip opcao = new TableDiscip();
		opcao.setCodeDiscip(13105L);
		opcao.setDescDiscip("Opção i13");
		TableDiscip.getDataSetInstance().insert(opcao);
		// The current year may be ANO or one already marked current before the setup ran, so the
		// rows below use whichever year it is.
		String atual = A3ESISCourseValidationManager.getAnoLetivoAtual();
		DocenteUc docenteUc = new DocenteUc();
		docenteUc.setId(13105L);
		docenteUc.setFuncionarios(Funcionarios.getDataSetInstance().get("13104"));
		docenteUc.setTableDiscip(TableDiscip.getInstance(13104L));
		docenteUc.setTableLectivo(TableLectivo.getDataSetInstance().get(atual));
		DocenteUc.getDataSetInstance().insert(docenteUc);
		// Groups, options, periods, classes and class teachers are written by SQL on the session's
		// connection inside this transaction, which the commit below ends.
		ALRATROFactory.openTransaction(null);
		// The MERGE ... KEY statements insert a row only when its key is absent and update it
		// otherwise, since period S1 and its link to the year may already exist.
		for (String sql : new String[] { "INSERT INTO CSE.T_TBGRUPOS (CD_GRUPO, DS_GRUPO) VALUES (13101, 'Opções i13')",
				"UPDATE CSE.T_PLANDISC SET CD_GRUPO = 13101 WHERE CD_CURSO = 13101 AND CD_PLANO = 3",
				"INSERT INTO CSE.T_DISOPCAO (CD_GRUPO, CD_DISCIP) VALUES (13101, 13105)",
				"MERGE INTO ALRATRO.T_TBPERIODOS (CD_DURACAO) KEY (CD_DURACAO) VALUES ('S1')",
				"MERGE INTO CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) KEY (CD_LECTIVO, CD_DURACAO) VALUES ('" + atual + "', 'S1')",
				"INSERT INTO CSE.T_TURMA (CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA) VALUES ('" + atual + "', 'S1', 13104, 'T1')",
				"INSERT INTO CSD.T_DOC_TURMA (CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA, CD_DOCENTE) VALUES ('" + atual + "', 'S1', 13104, 'T1', 13104)" })
			ALRATROFactory.getSession(null).connection().createStatement().execute(sql);
		StageDispatcher.commit();

		// no year given: the teachers and their classes of the current year
		String errors = validar("13101:3", "").getProps().get("validationError");
		// An option is listed by its name with its group's description in parentheses; a class is
		// listed by code and period, T1-S1, under its unit's name.
		assertTrue(errors.contains("<li>Opções sem área científica associada:<br/><ul>Opção i13 (Opções i13).</ul></li>"), errors);
		assertTrue(errors.contains("UC i13 13104:<br/><ul><li>T1-S1</li></ul>"), errors);
	}

	@Test
	void aValidPlanAnswersNoErrorsAndExportsToThePlatform() throws Exception {
		ServerProcessResult result = validar("13101:2");
		// A valid plan answers this message under validationOK; on failure the assertion message
		// prints all props.
		assertEquals("O plano cumpre as regras da A3ES", result.getProps().get("validationOK"), String.valueOf(result.getProps()));
		result = exportar("13101:2");
		assertEquals("ended", result.getStatus(), String.valueOf(result.getLog()));
		// The export of plan 13101:2 is read from plano-13101-2.json, whose name is the key with
		// its colon turned to a dash.
		String exported = new String(Files.readAllBytes(new File(folder, "plano-13101-2.json").toPath()), StandardCharsets.UTF_8);
		assertTrue(exported.contains("\"uc\": 13103") && exported.contains("UC i13 13103"), exported);
	}

	@Test
	void anUnknownPlanIsNotExported() throws Exception {
		// Plan 9 of course 13101 has no row, so the export ends as failed and no file is written.
		ServerProcessResult result = exportar("13101:9");
		assertEquals("failed", result.getStatus());
		assertFalse(new File(folder, "plano-13101-9.json").exists());
	}
}
