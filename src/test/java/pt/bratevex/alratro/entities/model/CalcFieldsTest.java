/*
 * Saves reference rows once: a period, a currency, a qualification, two student types, and a
 * course with an active and an inactive institution link, each tied to its own protocol. Each test
 * then builds grid rows with row and checks the value each calculated field derives from them.
 * Several tests insert their own rows with plain SQL inside a transaction and commit at the end.
 * The last test also logs a user in and downloads a stored document through the runtime's
 * dispatcher.
 */
package pt.bratevex.alratro.entities.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.entities.msdnet.suplementodiploma.calcfield.DocumentCalcField;
import pt.bratevex.alratro.entities.calcfields.PaginaCursoCalcField;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.HabilitacaoCalcField;
import pt.bratevex.alratro.model.TipoAlunoCalcField;
import pt.bratevex.alratro.model.data.suplemento.AlunosSdDoc;
import pt.bratevex.alratro.model.data.suplemento.AlunosSdDocId;
import pt.bratevex.alratro.presentation.calcfields.MinutesToHourCalcField;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/** The grid columns computed from each row, given the rows their callers' grids give them. */
class CalcFieldsTest {

	/**
	 * Runs once; the reference rows stay committed for every test.
	 */
	@BeforeAll
	static void data() throws Exception {
		// Starts the runtime before the first session is opened; its return value is not needed
		// here.
		TestStart.runtime();
		String m = "pt.bratevex.alratro.model.data.";
		ALRATROFactory.openTransaction(null);
		save(m + "alratro.TablePeriodos", "codePeriodo", "S8", "descPeriodo", "Semestre oito");
		save(m + "cxa.TableMoedas", "codeMoeda", 9201L, "descSigla", "EU9");
		save(m + "alratro.TableHabilitacoes", "codeHabilitacao", 9201L, "descHabilitacao", "Licenciatura i9");
		save(m + "cse.TableTipalu", "codeTipAlu", 9201L, "descTipAlu", "Atleta i9");
		save(m + "cse.TableTipalu", "codeTipAlu", 9202L, "descTipAlu", "Dirigente i9");
		save(m + "css.CursoCand", "codeCurso", 9201L, "nameCurso", "Curso i9");
		save(m + "web_projeto.Protocolo", "id", 9201L, "descricao", "Erasmus i9");
		save(m + "web_projeto.Protocolo", "id", 9202L, "descricao", "Inactivo i9");
		// Course 9201 has an active institution link 9201 and an inactive one 9202.
		save(m + "css.CursoInstituic", "id", 9201L, "cursoCandId", 9201L, "activo", "S");
		save(m + "css.CursoInstituic", "id", 9202L, "cursoCandId", 9201L, "activo", "N");
		// Link id N ties CursoInstituic N to Protocolo N, so protocol 9201 goes with the active
		// link and 9202 with the inactive one. The flush writes the rows saved so far before each
		// link that points at them is saved.
		for (long id = 9201; id <= 9202; id++) {
			ALRATROFactory.getSession(null).flush();
			save(m + "css.CursoCandProtocolo", "id", id, "cursoInstituic", ALRATROFactory.getSession(null).get(Class.forName(m + "css.CursoInstituic"), id),
					"protocolo", ALRATROFactory.getSession(null).get(Class.forName(m + "web_projeto.Protocolo"), id));
		}
		StageDispatcher.commit();
	}

	/**
	 * The same reflective name/value helper as in the other entity tests: values come in pairs
	 * only, and an open transaction is required.
	 */
	private static void save(String entity, Object... values) throws Exception {
		AbstractBeanAttributes bean = (AbstractBeanAttributes) Class.forName(entity).getDeclaredConstructor().newInstance();
		for (int i = 0; i < values.length; i += 2)
			bean.setAttribute((String) values[i], values[i + 1]);
		ALRATROFactory.getSession(null).save(bean);
	}

	/**
	 * Builds an unsaved grid row from name/value pairs; with no arguments it has no attributes,
	 * which several fields turn into an empty string, 0h00 or null.
	 */
	private static GenericBeanAttributes row(Object... values) {
		GenericBeanAttributes row = new GenericBeanAttributes();
		for (int i = 0; i < values.length; i += 2)
			row.setAttribute((String) values[i], values[i + 1]);
		return row;
	}

	@Test
	void yearAndPeriodLabels() throws Exception {
		// The year 202425 becomes 2024/2025, S8 is looked up in TablePeriodos, and curricular year
		// 2 is joined as 2º Ano - Semestre oito.
		GenericBeanAttributes row = row("codeLectivo", "202425", "codePeriodo", "S8", "anoCurricular", "2");
		assertEquals("2024/2025", new AnoLectivoCalcField("codeLectivo").getValue(row, "ano"));
		assertEquals("Semestre oito", new PeriodoLectivoCalcField("codePeriodo").getValue(row, "periodo"));
		// A code with no TablePeriodos row comes back as itself, and an attribute the row lacks
		// gives null.
		assertEquals("X9", new PeriodoLectivoCalcField("codeLectivo").getValue(row("codeLectivo", "X9"), "periodo"), "unknown period code");
		assertEquals("2º Ano - Semestre oito", new AnoCurricularPeriodoCalcField("anoCurricular", "codePeriodo").getValue(row, "c"));
		assertTrue(new AnoLectivoPeriodoCalcField("codeLectivo", "codePeriodo").getValue(row, "c").contains("Semestre oito"));
		assertEquals("2024/2025", new pt.bratevex.alratro.presentation.calcfields.AnoLetivoFormatadoCalcField("codeLectivo").getValue(row, "c"));
		assertNull(new AnoLectivoCalcField("other").getValue(row, "ano"));
	}

	@Test
	void countryClassesMoneyAndHours() throws Exception {
		// DS_PAIS wins over DS_NACIONA, the nationality is the fallback, and with neither the
		// result is an empty string.
		assertEquals("Espanha", new PaisCalcField().getValue(row("DS_PAIS", "Espanha", "DS_NACIONA", "Espanhola"), "pais"));
		assertEquals("Espanhola", new PaisCalcField().getValue(row("DS_NACIONA", "Espanhola"), "pais"));
		assertEquals("", new PaisCalcField().getValue(row(), "pais"));
		// Nine attribute names are given but the row has only t, p and l; p holds a blank, so only
		// T1 and L2 remain, joined with a semicolon and a space.
		assertEquals("T1; L2", new TurmasCalcField("t", "p", "tp", "l", "e", "o", "c", "s", "x").getValue(row("t", "T1", "p", " ", "l", "L2"), "turmas"));
		// A negative amount is wrapped in the redtext span, and currency 9201 shows as its sigla
		// EU9 from TableMoedas inside a font80 span; with no amount the field returns null.
		String valor = new ValorMonetario("valor", "moeda").getValue(row("valor", "-12.5", "moeda", "9201"), "valor");
		assertTrue(valor.startsWith("<span class=\"redtext\">") && valor.endsWith("<span class=\"font80\">EU9</span></span>"), valor);
		assertNull(new ValorMonetario("valor", "moeda").getValue(row("moeda", "9201"), "valor"));
		// 1.5 is formatted as 1h30; a missing value gives 0h00.
		assertEquals("1h30", new MinutesToHourCalcField("horas").getValue(row("horas", "1.5"), "h"));
		assertEquals("0h00", new MinutesToHourCalcField("horas").getValue(row(), "h"));
	}

	@Test
	void qualificationAndStudentTypesFromTheirTables() throws Exception {
		// Qualification 9201 gives its description and the unknown 9299 gives null. Student types
		// come as a comma list in which spaces are tolerated; the unknown 9299 is dropped and the
		// rest are joined by a bare comma.
		assertEquals("Licenciatura i9", new HabilitacaoCalcField("hab", null).getValue(row("hab", "9201"), "h"));
		assertNull(new HabilitacaoCalcField("hab", null).getValue(row("hab", "9299"), "h"));
		assertEquals("Atleta i9,Dirigente i9", new TipoAlunoCalcField("tipos").getValue(row("tipos", "9201, 9299,9202"), "t"));
	}

	@Test
	void protocolsOfTheCourseThroughAnActiveLinkOnly() throws Exception {
		ALRATROFactory.openTransaction(null);
		// Both protocols are loaded sorted by id, so index 0 is 9201 and index 1 is 9202.
		java.util.List<pt.bratevex.alratro.model.data.web_projeto.Protocolo> protocolos = pt.bratevex.alratro.model.data.web_projeto.Protocolo.getDataSetInstance()
				.query().in("id", java.util.List.of(9201L, 9202L)).sortBy("id").asList();
		pt.bratevex.alratro.entities.calcfields.ProtocoloAssociadoCursoCSS calc = new pt.bratevex.alratro.entities.calcfields.ProtocoloAssociadoCursoCSS(9201L);
		// prepareData gets the whole list before getValue is asked for any single protocol, and
		// the test keeps that order each time.
		calc.prepareData(new java.util.ArrayList<>(protocolos));
		assertEquals("true", calc.getValue(protocolos.get(0), "associado"));
		assertEquals("false", calc.getValue(protocolos.get(1), "associado"), "inactive course link");
		// Course 9299 has no institution link at all, so even protocol 9201 is not associated.
		calc = new pt.bratevex.alratro.entities.calcfields.ProtocoloAssociadoCursoCSS(9299L);
		calc.prepareData(new java.util.ArrayList<>(protocolos));
		assertEquals("false", calc.getValue(protocolos.get(0), "associado"), "another course");
		StageDispatcher.commit();
	}

	@Test
	void pageLinkEscapesTheDescription() throws Exception {
		// The description carries HTML, and the link must hold the course code as codeCurso and
		// the description only in escaped form.
		String link = new PaginaCursoCalcField("code", "desc", Map.of("paginaCurso", "Página")).getValue(row("code", "9001", "desc", "<b>Curso</b>"), "c");
		assertTrue(link.contains("codeCurso=9001") && link.contains("&lt;b&gt;Curso&lt;/b&gt;") && !link.contains("<b>"), link);
	}

	@Test
	void ucCharacteristicsOfTheUnitFromTheDatabaseEscaped() throws Exception {
		ALRATROFactory.openTransaction(null);
		// Course 9801 with plan 1 and branch 0 holds unit 9801, whose plan, department and area
		// names contain <, & and a quote. The unit has 3 theoretical hours with CD_TEORICA S and
		// also appears in option group 9801 with 2 hours and CD_TEORICA A.
		for (String sql : new String[] { "INSERT INTO CSE.T_CURSOS (CD_CURSO) VALUES (9801)", "INSERT INTO PLANOS (CD_CURSO, CD_PLANO, NM_PLANO) VALUES (9801, 1, 'Plano <i9>')",
				"INSERT INTO CSE.T_RAMOS (CD_CURSO, CD_PLANO, CD_RAMO, NM_RAMO) VALUES (9801, 1, 0, 'Tronco i9')",
				"INSERT INTO CSE.T_TBTIPDIS (CD_TIPDIS, DS_TIPDIS) VALUES (9801, 'Normal i9')",
				"INSERT INTO CSE.T_TBESTRUTURA_DISCIP (ID, DESCRICAO) VALUES ('i9uc', 'Semestral i9')",
				"INSERT INTO ALRATRO.T_TBDEPART (CD_DEPART, DS_DEPART) VALUES ('D9801', 'Letras & Artes i9')",
				"INSERT INTO CSE.T_TBDISCIP (CD_DISCIP, DS_DISCIP, CD_DEPART) VALUES (9801, 'UC i9', 'D9801')",
				"INSERT INTO CSE.T_TBAREAS (CD_AREA, DS_AREA) VALUES (9801, 'Area \"i9\"')",
				"INSERT INTO CSE.T_DISAREA (CD_CURSO, CD_PLANO, CD_DISCIP, CD_AREA) VALUES (9801, 1, 9801, 9801)",
				"INSERT INTO CSE.T_PLANDISC (CD_CURSO, CD_PLANO, CD_RAMO, CD_DISCIP, ESTRUTURA_DISCIP, CD_TIPDIS, HR_TEORICA, CD_TEORICA, HOME_PAGE) "
						+ "VALUES (9801, 1, 0, 9801, 'i9uc', 9801, '3', 'S', 'uc.example/i9?a=1&b=2')",
				"INSERT INTO CSE.T_PLANDISC_ATRIB (CD_CURSO, CD_PLANO, CD_RAMO, CD_PESPECIAL, CD_DISCIP, CD_A_S_CUR) VALUES (9801, 1, 0, 0, 9801, 2)",
				"INSERT INTO CSE.T_TBGRUPOS (CD_GRUPO, DS_GRUPO) VALUES (9801, 'Opcoes i9')",
				"INSERT INTO CSE.T_DISOPCAO (CD_GRUPO, CD_DISCIP, CD_TIPDIS, HR_TEORICA, CD_TEORICA) VALUES (9801, 9801, 9801, '2', 'A')",
				"INSERT INTO CSE.T_OPCAREA (CD_GRUPO, CD_DISCIP, CD_AREA) VALUES (9801, 9801, 9801)" })
			ALRATROFactory.getSession(null).connection().createStatement().execute(sql);
		Map<String, String> messages = Map.of("plano", "Plano", "departamento", "Departamento", "areas", "Areas", "cargaTeorica", "T",
				"unidadeSemana", "h/semana", "unidadePeriodo", "h/periodo", "grupo", "Grupo");
		String html = new pt.bratevex.alratro.presentation.calcfields.CaracteristicasUCCalc(messages, "9801")
				.getValue(row("cd_curso", "9801", "cd_plano", "1", "cd_ramo", "0"), "uc");
		assertTrue(html.contains("[1] Plano &lt;i9&gt;") && html.contains("Letras &amp; Artes i9") && html.contains("Area &quot;i9&quot;")
				&& html.contains("3 h/semana") && html.contains("href=\"http://uc.example/i9?a=1&amp;b=2\"") && !html.contains("<i9>"), html);
		// Same row for unit 9802: nothing in that plan matches, so the result is null.
		assertNull(new pt.bratevex.alratro.presentation.calcfields.CaracteristicasUCCalc(messages, "9802")
				.getValue(row("cd_curso", "9801", "cd_plano", "1", "cd_ramo", "0"), "uc"), "another unit");
		// The option-group variant reads the group from cd_grupo and labels it with its code in
		// brackets; CD_TEORICA A turns the 2 hours into h/periodo, where S gave h/semana above.
		String option = new pt.bratevex.alratro.presentation.calcfields.CaracteristicasUCFilhaCalc(messages, "9801").getValue(row("cd_grupo", "9801"), "uc");
		assertTrue(option.contains("[9801] Opcoes i9") && option.contains("Area &quot;i9&quot;") && option.contains("2 h/periodo"), option);
		StageDispatcher.commit();
	}

	@Test
	void ucCharacteristicsOfAUnitWithoutYearOrSemester() throws Exception {
		ALRATROFactory.openTransaction(null);
		// Unit 9811 has no department, no area and no T_PLANDISC_ATRIB row; only internship hours
		// are set, with CD_ESTAGIO S and CD_ESTAGIO_TIPO N.
		for (String sql : new String[] { "INSERT INTO CSE.T_CURSOS (CD_CURSO) VALUES (9811)", "INSERT INTO PLANOS (CD_CURSO, CD_PLANO, NM_PLANO) VALUES (9811, 1, 'Plano i9b')",
				"INSERT INTO CSE.T_RAMOS (CD_CURSO, CD_PLANO, CD_RAMO, NM_RAMO) VALUES (9811, 1, 0, 'Tronco i9b')",
				"INSERT INTO CSE.T_TBTIPDIS (CD_TIPDIS, DS_TIPDIS) VALUES (9811, 'Normal i9b')",
				"INSERT INTO CSE.T_TBESTRUTURA_DISCIP (ID, DESCRICAO) VALUES ('i9b', 'Anual i9b')",
				"INSERT INTO CSE.T_TBDISCIP (CD_DISCIP, DS_DISCIP) VALUES (9811, 'UC i9b')",
				"INSERT INTO CSE.T_PLANDISC (CD_CURSO, CD_PLANO, CD_RAMO, CD_DISCIP, ESTRUTURA_DISCIP, CD_TIPDIS, HR_ESTAGIO, CD_ESTAGIO, CD_ESTAGIO_TIPO) "
						+ "VALUES (9811, 1, 0, 9811, 'i9b', 9811, '4', 'S', 'N')" })
			ALRATROFactory.getSession(null).connection().createStatement().execute(sql);
		// Only four messages are supplied: those the checks below need for the structure and for
		// the yes/no of the internship.
		String html = new pt.bratevex.alratro.presentation.calcfields.CaracteristicasUCCalc(Map.of("estrutura", "Estrutura", "estagio", "Estagio", "sim", "Sim", "nao", "Nao"), "9811")
				.getValue(row("cd_curso", "9811", "cd_plano", "1", "cd_ramo", "0"), "uc");
		assertTrue(html.contains("Tronco i9b") && html.contains("Anual i9b"), html);
		// the internship flag, not the unit of its hours ("S", per week)
		assertTrue(html.contains("Estagio:</dt><dd>Nao</dd>"), html);
		StageDispatcher.commit();
	}

	@Test
	void diplomaSupplementLinkOpensItsDocument() throws Exception {
		ALRATROFactory.openTransaction(null);
		// Document 9801 gets a blob made by the session's LOB creator, while 9802 is saved without
		// one.
		AlunosSdDoc printed = new AlunosSdDoc();
		printed.setId(new AlunosSdDocId(9801L));
		printed.setDocumento(org.hibernate.Hibernate.getLobCreator(ALRATROFactory.getSession(null)).createBlob("SD i9".getBytes()));
		AlunosSdDoc pending = new AlunosSdDoc();
		pending.setId(new AlunosSdDocId(9802L));
		ALRATROFactory.getSession(null).save(printed);
		ALRATROFactory.getSession(null).save(pending);
		// Committed before the field and the dispatched request read the documents back.
		StageDispatcher.commit();
		// A stored document yields a link to the openDocument event of ListaSuplementoDiploma with
		// its id, and the row without a document yields the disabled icon.
		DocumentCalcField calc = new DocumentCalcField(Map.of("downloadDocumento", "Descarregar"));
		String link = calc.getValue(printed, "doc");
		assertTrue(link.contains("stage=ListaSuplementoDiploma&_event=openDocument&idImpressao=9801"), link);
		assertEquals("<img src=\"img/icon_loaditem_sdisable.png\"/>", calc.getValue(pending, "doc"));
		// A user in group msd_users is added and logged in, and the openDocument event returns the
		// blob's bytes, SD i9, as the body.
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i9msd");
		user.addGroupID("msd_users");
		user.setPassword("p");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		dispatcher.login("i9msd", "i9msd", "p");
		assertEquals("SD i9", new String(dispatcher.dispatch("i9msd", "ListaSuplementoDiploma", "openDocument", Map.of("idImpressao", "9801")).body));
	}
}
