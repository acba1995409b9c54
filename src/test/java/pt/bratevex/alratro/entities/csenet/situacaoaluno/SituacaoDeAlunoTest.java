package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.HistPeriodos;
import pt.bratevex.alratro.model.data.cse.HistPeriodosId;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.HistalunId;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.InscriId;
import pt.bratevex.alratro.model.data.cse.PlanoEspecial;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.alratro.model.data.cse.PlanosId;
import pt.bratevex.alratro.model.data.cse.Plandisc;
import pt.bratevex.alratro.model.data.cse.PlandiscId;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.alratro.model.data.cse.RamosId;
import pt.bratevex.alratro.model.data.cse.RegimesAluno;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.TableStatus;
import pt.bratevex.alratro.model.data.cse.TableSitalu;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivoId;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/** The student's own situation: plan with grades, average and recounted totals. */
class SituacaoDeAlunoTest {

	static final String ANO = "201011";

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void student() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		TableLectivo ano = new TableLectivo();
		ano.setCodeLectivo(ANO);
		TableLectivo.getDataSetInstance().insert(ano);
		Cursos curso = new Cursos();
		curso.setCodeCurso(10101L);
		curso.setNameCurso("Curso i10");
		curso.setValido("S");
		Cursos.getDataSetInstance().insert(curso);
		Planos plano = new Planos();
		plano.setId(new PlanosId(10101L, 1L));
		plano.setNamePlano("Plano i10");
		Planos.getDataSetInstance().insert(plano);
		Ramos ramo = new Ramos();
		RamosId ramoId = new RamosId();
		ramoId.setCodeCurso(10101L);
		ramoId.setCodePlano(1L);
		ramoId.setCodeRamo(0L);
		ramo.setId(ramoId);
		ramo.setNameRamo("Ramo i10");
		Ramos.getDataSetInstance().insert(ramo);
		PlanoEspecial especial = new PlanoEspecial();
		especial.setCodePespecial(10101L);
		especial.setDescPespecial("Especial i10");
		especial.setCodeCurso(10101L);
		especial.setCodePlano(1L);
		PlanoEspecial.getDataSetInstance().insert(especial);
		RegimesAluno regime = new RegimesAluno();
		regime.setCodeRegimeAluno(10101L);
		regime.setDescRegimeAluno("Regime i10");
		RegimesAluno.getDataSetInstance().insert(regime);
		Individuo pessoa = new Individuo();
		pessoa.setIdIndividuo(10101L);
		pessoa.setNome("Ana i10");
		Individuo.getDataSetInstance().insert(pessoa);
		TableSitalu situacao = new TableSitalu();
		situacao.setCodeSitAlu(10101L);
		situacao.setDescSitAlu("Situacao i10");
		TableSitalu.getDataSetInstance().insert(situacao);
		Alunos aluno = new Alunos();
		aluno.setTableSitaluByCdSituaFin(situacao);
		aluno.setId(new AlunosId(10101L, 10101L));
		aluno.setIdIndividuo(10101L);
		Alunos.getDataSetInstance().insert(aluno);
		Histalun historico = new Histalun();
		historico.setId(new HistalunId(ANO, 10101L, 10101L));
		historico.setRamos(ramo);
		historico.setPlanoEspecial(especial);
		historico.setRegimesAluno(regime);
		historico.setCodeActCse('S');
		historico.setMobilidade("N");
		historico.setMaterialEstudo("N");
		historico.setCiclo(1L);
		historico.setDateMatric(new java.util.Date());
		Histalun.getDataSetInstance().insert(historico);
		// the history's plan, branch, special plan and regime are read-only in its mapping
		ALRATROFactory.openTransaction(null);
		ALRATROFactory.getSession(null).createSQLQuery("update CSE.T_HISTALUN set CD_PLANO = 1, CD_RAMO = 0, CD_PESPECIAL = ?, CD_REGIME_ALUNO = ?"
				+ " where CD_CURSO = ? and CD_ALUNO = ?").setParameter(0, 10101L).setParameter(1, 10101L).setParameter(2, 10101L).setParameter(3, 10101L).executeUpdate();
		ALRATROFactory.getSession(null).getTransaction().commit();
		if (TablePeriodos.getDataSetInstance().query().equals("codePeriodo", "S1").singleValue() == null) {
			TablePeriodos periodo = new TablePeriodos();
			periodo.setCodePeriodo("S1");
			periodo.setDescPeriodo("S1 i10");
			TablePeriodos.getDataSetInstance().insert(periodo);
		}
		TablePeriodolectivo periodoLectivo = new TablePeriodolectivo();
		periodoLectivo.setId(new TablePeriodolectivoId(ANO, "S1"));
		TablePeriodolectivo.getDataSetInstance().insert(periodoLectivo);
		HistPeriodos histPeriodo = new HistPeriodos();
		HistPeriodosId histPeriodoId = new HistPeriodosId();
		histPeriodoId.setCodeLectivo(ANO);
		histPeriodoId.setCodeDuracao("S1");
		histPeriodoId.setCodeCurso(10101L);
		histPeriodoId.setCodeAluno(10101L);
		histPeriodo.setId(histPeriodoId);
		HistPeriodos.getDataSetInstance().insert(histPeriodo);
		// UC 10101 passed with 14 (6 ECTS), UC 10102 failed with 8 (4 ECTS)
		long[][] ucs = { { 10101L, 6L, 2L, 14L }, { 10102L, 4L, 3L, 8L } };
		for (long[] uc : ucs) {
			if (TableStatus.getDataSetInstance().query().equals(TableStatus.FK().CODESTATUS(), String.valueOf(uc[2])).singleValue() == null) {
				TableStatus status = new TableStatus();
				status.setCodeStatus(uc[2]);
				status.setDescStatus(uc[2] == 2 ? "Aprovado" : "Reprovado");
				TableStatus.getDataSetInstance().insert(status);
			}
			TableDiscip discip = new TableDiscip();
			discip.setCodeDiscip(uc[0]);
			discip.setDescDiscip("UC " + uc[0] + " i10");
			TableDiscip.getDataSetInstance().insert(discip);
			Plandisc plandisc = new Plandisc();
			plandisc.setId(new PlandiscId(10101L, 1L, 0L, uc[0]));
			plandisc.setNumberCreEur(BigDecimal.valueOf(uc[1]));
			plandisc.setCodeActiva("S");
			Plandisc.getDataSetInstance().insert(plandisc);
			Inscri inscri = new Inscri();
			InscriId id = new InscriId();
			id.setCodeLectivo(ANO);
			id.setCodeDuracao("S1");
			id.setCodeCurso(10101L);
			id.setCodeAluno(10101L);
			id.setCodeDiscip(uc[0]);
			inscri.setId(id);
			inscri.setTableStatusId(uc[2]);
			inscri.setNumberNotFin(BigDecimal.valueOf(uc[3]));
			inscri.setCodeASCur(11L);
			Inscri.getDataSetInstance().insert(inscri);
		}
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i10situacao");
		user.setPassword("p");
		user.addGroupID("alunos");
		user.setAttribute("cd_curso", "10101");
		user.setAttribute("cd_aluno", "10101");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login("i10situacao", "i10situacao", "p");
		StageDispatcher.commit();
	}

	static StageDispatcher.Response dispatch(String user, String stage, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		return dispatcher.dispatch(user, stage, null, map);
	}

	static String run(String event) throws Exception {
		Map<String, Object> map = new HashMap<>();
		StageDispatcher.Response response = dispatcher.dispatch("i10situacao", "SituacaoDeAluno", event, map);
		assertEquals(200, response.status, response.text());
		return response.text();
	}

	@Test
	void ownSituation() throws Exception {
		String pagina = run(null);
		assertTrue(pagina.contains("\"situacaoAtual\":\"Situacao i10\"") && pagina.contains("\"numeroInscricoes\":1"), pagina);
		String plano = run("tabelaPlanoEstudos");
		assertTrue(plano.contains("\"total\":2") && plano.contains("\"discip\":\"10101\"") && plano.contains("\"discip\":\"10102\""), plano);
		String media = run("calcularNotaParcialAtual");
		assertTrue(media.contains("14.00"), media);
		run("refreshStudentData");
		// the recount runs in the background process
		Object[] totais = null;
		for (int tentativa = 0; tentativa < 50 && (totais == null || totais[0] == null); tentativa++) {
			Thread.sleep(100);
			ALRATROFactory.openTransaction(null);
			totais = (Object[]) ALRATROFactory.getSession(null).createSQLQuery("select NR_DIS_APR, NR_DIS_REP, NR_CRE_EUR_APR from CSE.T_HISTALUN"
					+ " where CD_CURSO = ? and CD_ALUNO = ?").setParameter(0, 10101L).setParameter(1, 10101L).list().get(0);
			ALRATROFactory.getSession(null).getTransaction().commit();
		}
		assertEquals("1 1 6", ((Number) totais[0]).intValue() + " " + ((Number) totais[1]).intValue() + " " + ((Number) totais[2]).intValue());
	}

	/** Course 10101 is of institution 10102: staff of 10101 are refused, staff of 10102 see it; a teacher sees only their students. */
	@Test
	@SuppressWarnings("deprecation")
	void staffAndTeacherViews() throws Exception {
		ALRATROFactory.openTransaction(null);
		try (Statement sql = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String row : new String[] { "ALRATRO.T_TBINSTITUIC(CD_INSTITUIC, DS_INSTITUIC) values (10101, 'Outra i10'), (10102, 'Escola i10')",
					"ALRATRO.T_INDIVIDUO(ID_INDIVIDUO, NM_COMPLETO) values (10105, 'Outro i10'), (10106, 'Staff i10'), (10107, 'Docente i10')",
					"CSP.T_FUNCIONARIOS(CD_FUNCIONARIO, ID_INDIVIDUO) values (10105, 10105), (10106, 10106), (10107, 10107)",
					"ALRATRO.T_TBINSTFUNC(CD_INSTITUICAO, CD_FUNCIONARIO) values (10101, 10105), (10102, 10106)",
					"CSD.T_TBTIPO_REGENCIA(ID, TIPO) values (10107, 'D')",
					"CSD.T_REG_DOCENTE(ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG, CD_DISCIP) values (10107, 10107, '" + ANO + "', 10107, 10102)" })
				sql.executeUpdate("insert into " + row);
			sql.executeUpdate("update CSE.T_CURSOS set CD_INSTITUIC = 10102 where CD_CURSO = 10101");
		}
		StageDispatcher.commit();
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		for (String[] u : new String[][] { { "i10outra", "10105", "funcionariosAdministrativos" }, { "i10staff", "10106", "funcionariosAdministrativos" },
				{ "i10docente2", "10107", "docentes" }, { "i10docente3", "10105", "docentes" } }) {
			DIFUserImpl user = new DIFUserImpl();
			user.setID(u[0]);
			user.setPassword("p");
			user.addGroupID(u[2]);
			user.setAttribute("cd_funcionario", u[1]);
			identityManager.addUser(user);
			identityManager.updateUserAttributes(u[0], Map.of("codeIndividuo", u[1]));
			dispatcher.login(u[0], u[0], "p");
		}
		NetpaConfiguration.getInstance().setMultiInstituicaoActiva(true);
		try {
			String recusado = dispatch("i10outra", "GestaoSituacaoDeAluno", "codeCurso", "10101", "codeAluno", "10101").text();
			assertTrue(recusado.contains("O utilizador não pode consultar a situação curricular do aluno"), recusado);
			String pagina = dispatch("i10staff", "GestaoSituacaoDeAluno", "codeCurso", "10101", "codeAluno", "10101").text();
			assertTrue(pagina.contains("\"situacaoAtual\":\"Situacao i10\""), pagina);
		} finally {
			NetpaConfiguration.getInstance().setMultiInstituicaoActiva(false);
		}
		String alheio = dispatch("i10docente3", "GestaoSituacaoDeAlunoDocentes", "codeCurso", "10101", "codeAluno", "10101").text();
		assertTrue(alheio.contains("O aluno pedido (10101:10101) não é aluno do docente em sessão"), alheio);
		String regente = dispatch("i10docente2", "GestaoSituacaoDeAlunoDocentes", "codeCurso", "10101", "codeAluno", "10101").text();
		assertTrue(regente.contains("\"situacaoAtual\":\"Situacao i10\""), regente);
	}
}
