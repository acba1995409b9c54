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
		// a handler's text is the answer's result
		com.google.gson.JsonElement result = com.google.gson.JsonParser.parseString(response.text()).getAsJsonObject().get("result");
		return result != null && result.isJsonPrimitive() ? result.getAsString() : response.text();
	}

	@Test
	void ownSituation() throws Exception {
		String pagina = run(null);
		assertTrue(pagina.contains("\"situacaoAtual\":\"Situacao i10\"") && pagina.contains("\"numeroInscricoes\":1") && pagina.contains("\"nomeCurso\":\"Curso i10\""), pagina);
		String plano = run("tabelaPlanoEstudos");
		assertTrue(plano.contains("\"discip\":\"10101\"") && plano.contains("\"discip\":\"10102\""), plano);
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

	/** Student 10111 of course 10101 has two history years, a UC passed in each; his nationality and admission grade. */
	@Test
	@SuppressWarnings("deprecation")
	void twoYearStudentsGettersRecountAndTotals() throws Exception {
		ALRATROFactory.openTransaction(null);
		try (Statement sql = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String row : new String[] { "CSE.T_TBLECTIVO(CD_LECTIVO) values ('201314')", "ALRATRO.T_TBNACIONA(CD_NACIONA, DS_PAIS) values (10111, 'Pais i10')",
					"ALRATRO.T_INDIVIDUO(ID_INDIVIDUO, NM_NOME, CD_NACIONA) values (10111, 'Rui i10', 10111)",
					"CSE.T_ALUNOS(CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO, CD_SITUA_FIN) values (10101, 10111, 10111, 10111, 10101)",
					"CSE.T_HISTALUN(CD_LECTIVO, CD_CURSO, CD_ALUNO, CD_ACT_CSE, CD_PLANO, CD_RAMO, CD_PESPECIAL, CD_REGIME_ALUNO, MOBILIDADE, MATERIAL_ESTUDO) values"
							+ " ('" + ANO + "', 10101, 10111, 'S', 1, 0, 10101, 10101, 'N', 'N'), ('201314', 10101, 10111, 'S', 1, 0, 10101, 10101, 'N', 'N')",
					"CSE.T_PERIODOLECTIVO(CD_LECTIVO, CD_DURACAO) values ('201314', 'S1')",
					"CSE.T_HISTPERIODOS(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('" + ANO + "', 'S1', 10101, 10111), ('201314', 'S1', 10101, 10111)",
					"CSE.T_INSCRI(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_STATUS, NR_NOT_FIN) values ('" + ANO + "', 'S1', 10101, 10111, 10101, 2, 14),"
							+ " ('201314', 'S1', 10101, 10111, 10102, 2, 12)",
					"HIST_INGRESSO(ID_ALUNO, ACTUAL, NT_INGRESSO) values (10111, 'N', 11), (10111, 'S', 15.5)" })
				sql.executeUpdate("insert into " + row);
		}
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i10situacao2");
		user.setPassword("p");
		user.addGroupID("alunos");
		user.setAttribute("cd_curso", "10101");
		user.setAttribute("cd_aluno", "10111");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login("i10situacao2", "i10situacao2", "p");
		String pagina = dispatch("i10situacao2", "SituacaoDeAluno").text();
		assertTrue(pagina.contains("\"naturalidadeDoAluno\":\"Pais i10\"") && pagina.contains("\"primeiroAnoLetivoUO\":\"2010-11\"")
				&& pagina.contains("\"notaAdmissaoCursoUO\":\"15.5\"") && pagina.contains("\"nomeCurso\":\"Curso i10\""), pagina);
		assertEquals(200, dispatcher.dispatch("i10situacao2", "SituacaoDeAluno", "refreshStudentData", Map.of()).status);
		String totais = "";
		for (int tentativa = 0; tentativa < 50 && !totais.contains("\"numberCreEurApr\":4"); tentativa++) {
			Thread.sleep(100);
			totais = dispatcher.dispatch("i10situacao2", "SituacaoDeAluno", "tabelaTotais", Map.of()).text();
		}
		assertTrue(totais.contains("\"numberCreEurApr\":4") && totais.contains("\"numberCreEurApr\":6") && totais.contains("\"percentagemECTSUC\""), totais);
	}

	/** Student 10121 of course 10101 has no final situation yet: his page shows none. */
	@Test
	@SuppressWarnings("deprecation")
	void studentWithoutAFinalSituation() throws Exception {
		ALRATROFactory.openTransaction(null);
		try (Statement sql = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String row : new String[] { "ALRATRO.T_INDIVIDUO(ID_INDIVIDUO, NM_NOME) values (10121, 'Eva i10')",
					"CSE.T_ALUNOS(CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO) values (10101, 10121, 10121, 10121)",
					"CSE.T_HISTALUN(CD_LECTIVO, CD_CURSO, CD_ALUNO, CD_ACT_CSE, CD_PLANO, CD_RAMO, CD_PESPECIAL, CD_REGIME_ALUNO, MOBILIDADE, MATERIAL_ESTUDO) values"
							+ " ('" + ANO + "', 10101, 10121, 'S', 1, 0, 10101, 10101, 'N', 'N')" })
				sql.executeUpdate("insert into " + row);
		}
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i10situacao3");
		user.setPassword("p");
		user.addGroupID("alunos");
		user.setAttribute("cd_curso", "10101");
		user.setAttribute("cd_aluno", "10121");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login("i10situacao3", "i10situacao3", "p");
		StageDispatcher.Response pagina = dispatch("i10situacao3", "SituacaoDeAluno");
		assertEquals(200, pagina.status, pagina.text());
		assertTrue(pagina.text().contains("\"situacaoAtual\":\"\"") && pagina.text().contains("\"nomeCurso\":\"Curso i10\""), pagina.text());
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

	/** The own situation's tables; the plan also has option group 10101 (UC 10104, not taken) in curricular year 2. */
	@Test
	@SuppressWarnings("deprecation")
	void ownSituationTables() throws Exception {
		ALRATROFactory.openTransaction(null);
		try (Statement sql = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String row : new String[] { "CSE.T_TBGRUPOS(CD_GRUPO, DS_GRUPO) values (10101, 'Opcoes i10')",
					"CSE.T_TBDISCIP(CD_DISCIP, DS_DISCIP) values (10103, 'Opcao i10'), (10104, 'Escolha i10')",
					"CSE.T_PLANDISC(CD_CURSO, CD_PLANO, CD_RAMO, CD_DISCIP, CD_GRUPO, CD_ACTIVA, PUBLICO, NR_CRE_EUR) values (10101, 1, 0, 10103, 10101, 'S', 'S', 5)",
					"CSE.T_PLANDISC_ATRIB(CD_CURSO, CD_PLANO, CD_RAMO, CD_PESPECIAL, CD_DISCIP, CD_A_S_CUR) values (10101, 1, 0, 10101, 10103, 2)",
					"CSE.T_DISOPCAO(CD_GRUPO, CD_DISCIP, CD_ACTIVA, PUBLICO, NR_CRE_EUR, CD_DURACAO) values (10101, 10104, 'S', 'S', 5, 'S1')",
					"CSE.T_MEDIA_ALUNO_ANO(ID, CD_CURSO, CD_ALUNO, CD_A_S_CUR, MEDIA) values (10101, 10101, 10101, 1, 14)",
					"CSE.T_PRESC_PLANO(ID, CD_CURSO, CD_PLANO, NR_MIN_ECTS, NR_MAX_ECTS, NR_MAX_INSC, NR_MAX_INS_PRESC) values (10101, 10101, 1, 0, 60, 3, 4)",
					"WEB_PROJETO.T_TBPROJ_SITUACAO(ID, DESCRICAO) values (10101, 'Em curso i10')",
					"WEB_PROJETO.T_PROJETO(ID, TITULO, ID_SITUACAO, DT_INICIO) values (10101, 'Projeto i10', 10101, DATE '2011-01-10')",
					"WEB_PROJETO.T_PROJ_PARTICIPANTES(ID, ID_PROJETO, CD_CURSO, CD_ALUNO) values (10101, 10101, 10101, 10101)" })
				sql.executeUpdate("insert into " + row);
			sql.executeUpdate("update CSE.T_RAMOS set ECTS_RAMO = 15 where CD_CURSO = 10101");
		}
		StageDispatcher.commit();
		run(null);
		// no CSE setting for unvalidated grades: the student sees none
		assertTrue(run("tabelaPlanoEstudos").contains("\"notaFinalCalc\":\"Nota não validada\""));
		ALRATROFactory.openTransaction(null);
		ALRATROFactory.getSession(null).createSQLQuery("insert into CSE.T_CONFIG(ID, MOSTRA_NOTA_NAO_VALD_LIST) values (10101, 'N')").executeUpdate();
		StageDispatcher.commit();
		run(null);
		String plano = run("tabelaPlanoEstudos");
		assertTrue(plano.contains("\"notaFinalCalc\":\"14\"") && plano.contains("\"notaFinalCalc\":\"8\""), plano);
		String opcoes = dispatcher.dispatch("i10situacao", "SituacaoDeAluno", "listaUCOpcao",
				Map.of("curso", "10101", "aluno", "10101", "ucMae", "10103", "grupo", "10101")).text();
		assertTrue(opcoes.contains("\"DS_DISCIP\":\"Escolha i10\"") && opcoes.contains("\"CD_A_S_CUR\":\"2\""), opcoes);
		assertTrue(run("tabelaHistoricos").contains("\"lectFormatado\":\"2010/2011\""));
		assertTrue(run("tabelaTotais").contains("\"numberDisIns\":2"));
		assertTrue(run("tabelaMediaPorAnoCurricular").contains("\"media\":14"));
		// end of course: 6 of the branch's 15 ECTS
		assertTrue(run("tabelaFimCurso").contains("\"PERCENTAGEM\":\"40\""));
		assertTrue(run("tabelaPrescricoes").contains("\"numberMaxInsc\":3"));
		assertTrue(run("tabelaPrescricoesAluno").contains("\"LECTIVO\":\"2010/2011\""));
		assertTrue(run("projetos").contains("Projeto i10"));

		assertTrue(run("calcularNotaAtual").contains("<label>-</label>"));
		// a simulated pass of the failed UC (16) and of the option (12) changes the averages
		ALRATROFactory.openTransaction(null);
		ALRATROFactory.getSession(null).createSQLQuery("update CSE.T_INSCRI set CD_STATUS = 2, NR_NOT_FIN = 16 where CD_CURSO = 10101 and CD_DISCIP = 10102").executeUpdate();
		StageDispatcher.commit();
		try {
			assertTrue(run("calcularNotaParcialAtual").contains("<label>14.80</label>"));
			assertTrue(run("calcularNotaAtual").contains("<label>-</label>"));
			ALRATROFactory.openTransaction(null);
			ALRATROFactory.getSession(null).createSQLQuery("insert into CSE.T_INSCRI(CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_STATUS, NR_NOT_FIN)"
					+ " values ('" + ANO + "', 'S1', 10101, 10101, 10104, 2, 12)").executeUpdate();
			StageDispatcher.commit();
			String media = run("calcularNotaAtual");
			assertTrue(media.contains("<label>13.87</label>") && media.contains("Fórmula: &Sigma;"), media);
		} finally {
			ALRATROFactory.openTransaction(null);
			ALRATROFactory.getSession(null).createSQLQuery("update CSE.T_INSCRI set CD_STATUS = 3, NR_NOT_FIN = 8 where CD_CURSO = 10101 and CD_DISCIP = 10102").executeUpdate();
			ALRATROFactory.getSession(null).createSQLQuery("delete from CSE.T_INSCRI where CD_CURSO = 10101 and CD_DISCIP = 10104").executeUpdate();
			StageDispatcher.commit();
		}
	}

	/** The enrolment rules (ECTS enrolled, at most 60) and the year-passage rules (ECTS passed, at least 30) of the student's curricular year 1. */
	@Test
	@SuppressWarnings("deprecation")
	void enrolmentAndYearPassageRules() throws Exception {
		ALRATROFactory.openTransaction(null);
		try (Statement sql = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String row : new String[] { "TBITEMSCONT(CD_ITEM, DS_ITEM, CD_TIPO) values (1, 'ECTS inscritos i10b', 'I'), (2, 'ECTS aprovados i10b', 'P')",
					"CONTROLE(CD_CURSO, CD_PLANO, CD_PESPECIAL, CD_RAMO, CD_A_S_CUR, CD_DURACAO) values (10101, 1, 10101, 0, 1, 'S1'), (10101, 1, 10101, 0, 2, 'S1')",
					"VWCONT_ITEMS(CD_CURSO, CD_PLANO, CD_PESPECIAL, CD_RAMO, CD_A_S_CUR, CD_DURACAO, CD_ITEM, VL_VALOR, VL_DURACAO, CD_DIS_ACT) values"
							+ " (10101, 1, 10101, 0, 1, 'S1', 1, 60, 'S1', 'S'), (10101, 1, 10101, 0, 2, 'S1', 1, 60, null, null), (10101, 1, 10101, 0, 1, 'S1', 2, 30, null, null)" })
				sql.executeUpdate("insert into " + row);
			sql.executeUpdate("update CSE.T_HISTALUN set CD_A_S_CUR = 1 where CD_CURSO = 10101 and CD_ALUNO = 10101");
		}
		StageDispatcher.commit();
		try {
			run(null);
			// 10 ECTS enrolled (UC 10101 and 10102), 6 passed; only the student's own year is counted, and marks the year
			String inscricao = run("tabelaRegrasInscricao");
			assertTrue(inscricao.contains("\\u0027inlineOK iconImage") && inscricao.contains("\"VALOR_ATUAL\":\"10\",\"LIMITE\":\"60\",\"VALIDO\":\"S\"")
					&& inscricao.contains("\"CD_A_S_CUR\":\"2\",") && inscricao.contains("\"DS_ITEM\":\"ECTS inscritos i10b\",\"VALOR_ATUAL\":null"), inscricao);
			String passagem = run("tabelaRegrasPassagemAno");
			assertTrue(passagem.contains("\\u0027inlineError iconImage") && passagem.contains("\"VALOR_ATUAL\":\"6\",\"LIMITE\":\"30\",\"VALIDO\":\"N\""), passagem);
		} finally {
			ALRATROFactory.openTransaction(null);
			ALRATROFactory.getSession(null).createSQLQuery("update CSE.T_HISTALUN set CD_A_S_CUR = null where CD_CURSO = 10101 and CD_ALUNO = 10101").executeUpdate();
			StageDispatcher.commit();
		}
	}
}
