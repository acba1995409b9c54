/*
 * Tests SIA enrolment management: deleting an enrolment through SIAFlow, listing and deleting
 * through GestaoMatriculasInscricoes, and the events of EdicaoMatriculaInscricao that read and
 * save one student's enrolment data. The @BeforeAll method builds year ANO and course 1202 with
 * plan 1, three branches and a special plan, plus periods S1 and S2 and a student type. It then
 * adds three students through aluno, attempts and documents for two of them, one pre-registration,
 * and a sia_users member logged in as session i12siabo, and commits. run sends every stage request
 * with the year parameter pinned to ANO. Tests delete rows from the shared data.
 */
package pt.bratevex.alratro.entities.sia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraints;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraintsId;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.HistalunId;
import pt.bratevex.alratro.model.data.cse.PlanoEspecial;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.alratro.model.data.cse.PlanosId;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.alratro.model.data.cse.RamosId;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivoId;
import pt.bratevex.alratro.model.data.cse.TableTipalu;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.sia_optico.DocumentosMat;
import pt.bratevex.alratro.model.data.sia_optico.DocumentosMatId;
import pt.bratevex.alratro.model.data.sia_optico.MatriculasSiaOpt;
import pt.bratevex.alratro.model.data.sia_optico.MatriculasSiaOptId;
import pt.bratevex.alratro.model.data.sia_optico.PreHistalun;
import pt.bratevex.alratro.model.data.sia_optico.PreInscri;
import pt.bratevex.alratro.model.data.sia_optico.TentativasSiaOpt;
import pt.bratevex.alratro.model.data.sia_optico.TentativasSiaOptId;
import pt.bratevex.alratro.model.rules.sia.SIAFlow;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.rules.objects.flow.FlowActionResult;
import pt.bratevex.dif.rules.objects.flow.FlowActionResults;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/** Enrolments of year 201213 of course 1202: students 12101 and 12103 (period S1) and 12102 (period S2). */
class SIAGestaoTest {

	/**
	 * Year code used in every enrolment key; the data sets are addressed as ANO plus ":" plus the
	 * student number, e.g. "201213:12103", with attempts and documents adding a third part.
	 */
	static final String ANO = "201213";

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void enrolments() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		TableLectivo ano = new TableLectivo();
		ano.setCodeLectivo(ANO);
		TableLectivo.getDataSetInstance().insert(ano);
		Cursos curso = new Cursos();
		curso.setCodeCurso(1202L);
		curso.setNameCurso("Curso i12");
		Cursos.getDataSetInstance().insert(curso);
		Planos plano = new Planos();
		plano.setId(new PlanosId(1202L, 1L));
		plano.setNamePlano("Plano i12");
		plano.setCodeActivo("S");
		Planos.getDataSetInstance().insert(plano);
		// Branches 0 and 1 are active (S) and branch 2 is not (N); the ramos event is expected to
		// list Ramo 1 and leave Ramo 2 out.
		for (long r = 0; r < 3; r++) {
			Ramos ramo = new Ramos();
			RamosId ramoId = new RamosId();
			ramoId.setCodeCurso(1202L);
			ramoId.setCodePlano(1L);
			ramoId.setCodeRamo(r);
			ramo.setId(ramoId);
			ramo.setNameRamo("Ramo " + r + " i12");
			ramo.setCodeActivo(r < 2 ? "S" : "N");
			Ramos.getDataSetInstance().insert(ramo);
		}
		PlanoEspecial especial = new PlanoEspecial();
		especial.setCodePespecial(1201L);
		especial.setDescPespecial("Especial i12");
		especial.setCodeCurso(1202L);
		especial.setCodePlano(1L);
		PlanoEspecial.getDataSetInstance().insert(especial);
		for (String periodo : new String[] { "S1", "S2" }) {
			// The insert is skipped when a period with that code is already stored, so no second
			// row with the same code is written.
			if (TablePeriodos.getDataSetInstance().query().equals("codePeriodo", periodo).singleValue() == null) {
				TablePeriodos p = new TablePeriodos();
				p.setCodePeriodo(periodo);
				p.setDescPeriodo(periodo + " i12");
				TablePeriodos.getDataSetInstance().insert(p);
			}
			TablePeriodolectivo pl = new TablePeriodolectivo();
			pl.setId(new TablePeriodolectivoId(ANO, periodo));
			// Only S1 is marked S for inscription, which is why tabelaPeriodosLetivos is expected
			// to total 1.
			pl.setCodeInscricao("S1".equals(periodo) ? "S" : "N");
			TablePeriodolectivo.getDataSetInstance().insert(pl);
		}
		TableTipalu tipo = new TableTipalu();
		tipo.setCodeTipAlu(1201L);
		tipo.setDescTipAlu("Tipo i12");
		TableTipalu.getDataSetInstance().insert(tipo);
		aluno(12101L, "Ana i12", "S1");
		aluno(12102L, "Rui i12", "S2");
		aluno(12103L, "Eva i12", "S1");
		// Only 12101 and 12103 get attempt 1 and document DOC_I12; the deletion test checks that
		// 12103's go with its enrolment, and the edit page test reads 12101's.
		for (long matricula : new long[] { 12101L, 12103L }) {
			TentativasSiaOpt tentativa = new TentativasSiaOpt();
			tentativa.setId(new TentativasSiaOptId(ANO, matricula, 1L));
			TentativasSiaOpt.getDataSetInstance().insert(tentativa);
			DocumentosMat documento = new DocumentosMat();
			documento.setId(new DocumentosMatId(ANO, matricula, "DOC_I12"));
			documento.setDocumento(new javax.sql.rowset.serial.SerialBlob("pdf i12".getBytes()));
			DocumentosMat.getDataSetInstance().insert(documento);
		}
		// Pre-registration of student 12101, attempt 1, period S1, which the preInscricoes and
		// tentativas events are expected to count once.
		PreInscri inscri = new PreInscri();
		inscri.setId(12101L);
		inscri.setCodeLectivo(ANO);
		inscri.setNumberMatricula(12101L);
		inscri.setNumberTentativa(1L);
		inscri.setCodeDuracao("S1");
		PreInscri.getDataSetInstance().insert(inscri);

		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(12101L);
		Funcionarios.getDataSetInstance().insert(funcionario);
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i12siabo");
		user.setPassword("p");
		user.addGroupID("sia_users");
		// The cd_funcionario attribute names the staff row 12101 stored just above.
		user.setAttribute("cd_funcionario", "12101");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login("i12siabo", "i12siabo", "p");
		StageDispatcher.commit();
	}

	/**
	 * Makes one student of course 1202: the person, the student row, a pre-history row on plan 1
	 * branch 0 for ANO, and an enrolment in state 1 for the given period, which the edit page
	 * describes as "Em preenchimento".
	 */
	private static void aluno(Long code, String nome, String periodo) throws Exception {
		Individuo pessoa = new Individuo();
		pessoa.setIdIndividuo(code);
		pessoa.setNome(nome);
		Individuo.getDataSetInstance().insert(pessoa);
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(1202L, code));
		aluno.setIdIndividuo(code);
		Alunos.getDataSetInstance().insert(aluno);
		PreHistalun pre = new PreHistalun();
		pre.setId(new HistalunId(ANO, 1202L, code));
		pre.setCodePlano(1L);
		pre.setCodeRamo(0L);
		PreHistalun.getDataSetInstance().insert(pre);
		MatriculasSiaOpt matricula = new MatriculasSiaOpt();
		matricula.setId(new MatriculasSiaOptId(ANO, code));
		matricula.setCodeCurso(1202L);
		matricula.setCodeAluno(code);
		matricula.setCodeDuracao(periodo);
		matricula.setCodeEstado(1L);
		MatriculasSiaOpt.getDataSetInstance().insert(matricula);
	}

	/**
	 * Reads the parameters as name, value pairs, e.g. run(s, e, "globalCurso", "1202") sends
	 * {forceNewGlobalCodeLetivo=201213, globalCurso=1202}; an odd count throws on the last index,
	 * and a later pair overwrites an earlier one of the same name, ANO included. Fails on any
	 * status other than 200 and returns the raw text, which tests search with contains.
	 */
	static String run(String stage, String event, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put("forceNewGlobalCodeLetivo", ANO);
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch("i12siabo", stage, event, map);
		assertEquals(200, response.status, response.text());
		return response.text();
	}

	@Test
	void eliminarMatriculaDeletesTheEnrolmentWithItsRowsAndRefusesAnotherStudents() throws Exception {
		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		// The last argument, 12101, is not the enrolment's student 12103, so the call fails and
		// the enrolment stays.
		FlowActionResult<Boolean> refused = SIAFlow.getInstance(alratro).eliminarMatricula(ANO, 12103L, 1202L, 12101L);
		assertEquals(FlowActionResults.FAILED, refused.getResult());
		assertNotNull(MatriculasSiaOpt.getDataSetInstance().get(ANO + ":12103"));

		// With the matching student the enrolment and its attempt and document rows are all
		// deleted.
		FlowActionResult<Boolean> done = SIAFlow.getInstance(alratro).eliminarMatricula(ANO, 12103L, 1202L, 12103L);
		assertEquals(FlowActionResults.SUCCESS, done.getResult());
		assertNull(MatriculasSiaOpt.getDataSetInstance().get(ANO + ":12103"));
		assertNull(TentativasSiaOpt.getDataSetInstance().get(ANO + ":12103:1"));
		assertNull(DocumentosMat.getDataSetInstance().get(ANO + ":12103:DOC_I12"));
	}

	@Test
	void listFiltersTheYearsEnrolmentsByPeriodAndDeleteRemovesOne() throws Exception {
		// Without a period filter both S1 and S2 enrolments are listed, each row linking to the
		// edit stage by enrolment number.
		String all = run("GestaoMatriculasInscricoes", "gestaoMatriculasInscricoes", "globalCurso", "1202");
		assertTrue(all.contains("Ana i12") && all.contains("Rui i12") && all.contains("stage/EdicaoMatriculaInscricao?numberMatricula"), all);
		String s2 = run("GestaoMatriculasInscricoes", "gestaoMatriculasInscricoes", "globalCurso", "1202", "globalPeriodo", "S2");
		assertTrue(!s2.contains("Ana i12") && s2.contains("Rui i12"), s2);
		// This deletes student 12102's enrolment from the shared data, so no other test can rely
		// on it.
		String deleted = run("GestaoMatriculasInscricoes", "gestaoMatriculasInscricoes", "_restAction", "DELETE", "id", ANO + ":12102");
		assertTrue(deleted.contains("\"success\":true"), deleted);
		assertNull(MatriculasSiaOpt.getDataSetInstance().get(ANO + ":12102"));
	}

	@Test
	void editPageAnswersTheEnrolmentsRowsAndSavesThePreRegistration() throws Exception {
		// globalAluno joins course and student as "1202:12101"; the same pairs go with each event
		// below.
		String[] aluno = { "globalAluno", "1202:12101", "globalPeriodo", "S1" };
		String page = run("EdicaoMatriculaInscricao", null, aluno);
		assertTrue(page.contains("\"matriculasSiaOpt\":{") && page.contains("\"codeCurso\":1202") && page.contains("\"codeAluno\":12101"), page);
		assertTrue(page.contains("\"descEstado\":\"Em preenchimento\""), page);
		// Plans come as key, value entries whose key joins course and plan code.
		assertTrue(run("EdicaoMatriculaInscricao", "planos", aluno).contains("\"key\":\"1202:1\""));
		assertTrue(run("EdicaoMatriculaInscricao", "planosEspeciais", aluno).contains("Especial i12"));
		String ramos = run("EdicaoMatriculaInscricao", "ramos", aluno);
		assertTrue(ramos.contains("Ramo 1 i12") && !ramos.contains("Ramo 2 i12"), ramos);
		assertTrue(run("EdicaoMatriculaInscricao", "tabelaPeriodosLetivos", aluno).contains("\"total\":1"));
		assertTrue(run("EdicaoMatriculaInscricao", "documentosMatricula", aluno).contains("iddocumento\\u003dDOC_I12"));
		assertTrue(run("EdicaoMatriculaInscricao", "preInscricoes", aluno).contains("\"numberTentativa\":1"));
		assertTrue(run("EdicaoMatriculaInscricao", "tentativas", aluno).contains("\"totalPreInscricoes\":1"));
		// No student types are pre-registered, so the total is 0, while tabelaTiposAluno below
		// lists the stored type when filtered on duration S1.
		assertTrue(run("EdicaoMatriculaInscricao", "preTiposAluno", aluno).contains("\"total\":0"));
		assertTrue(run("EdicaoMatriculaInscricao", "tabelaTiposAluno", "globalAluno", "1202:12101", "preTiposAlunoDetailFormfiltroDuracao", "S1")
				.contains("Tipo i12"));
		// Saving the pre-history with branch 1 answers exactly success and result true, and the
		// stored row then carries branch 1.
		assertEquals("{\"success\":true,\"result\":true}", run("EdicaoMatriculaInscricao", "formPreHistalun", "globalAluno", "1202:12101", "id.codeLectivo", ANO, "id.codeCurso",
				"1202", "id.codeAluno", "12101", "codeRamo", "1"));
		assertEquals(1L, PreHistalun.getInstance(new HistalunId(ANO, 1202L, 12101L)).getCodeRamo());
		// The document event answers the blob's bytes as its body.
		assertEquals("pdf i12", run("EdicaoMatriculaInscricao", "documentoMatricula", "globalAluno", "1202:12101", "iddocumento", "DOC_I12"));
		// the document's headers are answered with it
		assertTrue(dispatcher.dispatch("i12siabo", "EdicaoMatriculaInscricao", "documentoMatricula", Map.of("forceNewGlobalCodeLetivo", ANO, "globalAluno", "1202:12101",
				"iddocumento", "DOC_I12")).headers.get("Content-Disposition").startsWith("inline;filename=\"DocMat_"));
	}

	@Test
	void savingABranchOutsideThePlanAnswersTheConstraintsText() throws Exception {
		// The text is stored before the save; branch 9 was never created for plan 1, so the save
		// breaks the constraint and the answer is status 500 with this text as its message.
		TableDescconstraints text = new TableDescconstraints();
		// the database's error code and the name it gives the foreign key of the pre-registration's branch
		text.setId(new TableDescconstraintsId("23506", "FK74B75A6DA7F1AC73"));
		text.setDescConstraint("O ramo não é do plano do curso i12.");
		TableDescconstraints.getDataSetInstance().insert(text);
		StageDispatcher.Response response = dispatcher.dispatch("i12siabo", "EdicaoMatriculaInscricao", "formPreHistalun", Map.of("forceNewGlobalCodeLetivo", ANO,
				"globalAluno", "1202:12101", "id.codeLectivo", ANO, "id.codeCurso", "1202", "id.codeAluno", "12101", "codeRamo", "9"));
		assertEquals(500, response.status);
		assertTrue(response.text().contains("\"message\":\"O ramo não é do plano do curso i12.\""), response.text());
	}
}
