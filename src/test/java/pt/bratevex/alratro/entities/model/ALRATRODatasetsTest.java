/*
 * Asks stage sigesdatasets for its reference lists, postal description, info popups and documents,
 * through the test start's dispatcher. The BeforeAll method seeds one or two rows per reference
 * table, plus a person who is both student and teacher, with codes unlikely to clash with other
 * data. The helper options turns a combo answer into a key-to-text map. Most tests only read the
 * seeded rows, while the consent test changes the consent and restores it in a finally block. The
 * scholarship test adds its own student and signs him in.
 */
package pt.bratevex.alratro.entities.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.alratro.model.data.alratro.TablePostaisId;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.TableEpoava;
import pt.bratevex.alratro.model.data.cse.TableEpoavaId;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.dem.managers.impl.model.data.DataConsent;
import pt.bratevex.dif.dem.managers.impl.model.data.DataConsentUser;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry;
import pt.bratevex.dif.utils.extensions.document.IDocumentRepositoryManager;

/** The public reference lists and popups of stage sigesdatasets (ALRATRODatasets), through the start's dispatcher. */
class ALRATRODatasetsTest {

	/**
	 * Set once in data and shared by every test in the class, since all of them dispatch through
	 * the same runtime.
	 */
	private static StageDispatcher dispatcher;

	/**
	 * Runs once before all tests and ends with a commit, so every dispatched event reads the same
	 * rows.
	 */
	@BeforeAll
	static void data() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// Entity class names are built from this prefix plus the schema package and the class, for
		// the reflective insert helper.
		String m = "pt.bratevex.alratro.model.data.";
		// The three codes 190000, 190100 and 190101 let the geography test tell levels apart:
		// concelhos of 190000 must include 190100 but not 190101.
		insert(m + "alratro.TableNatural", "codeNatural", 190000L, "descNatural", "Distrito i9", "codePublico", "S");
		insert(m + "alratro.TableNatural", "codeNatural", 190100L, "descNatural", "Concelho i9", "codePublico", "S");
		insert(m + "alratro.TableNatural", "codeNatural", 190101L, "descNatural", "Freguesia i9", "codePublico", "S");
		// codePublico "N" makes this parish private, so the freguesias list must leave it out.
		insert(m + "alratro.TableNatural", "codeNatural", 190102L, "descNatural", "Freguesia privada i9", "codePublico", "N");
		// This code must appear in nacionalidadesEstrangeira but not in naturalidades.
		insert(m + "alratro.TableNatural", "codeNatural", 990001L, "descNatural", "Estrangeiro i9", "codePublico", "S");
		insert(m + "alratro.TableNaciona", "codeNaciona", 9001L, "descNaciona", "Nacionalidade i9", "descPais", "Pais i9", "codePublico", "S", "recInstCur", "S");
		insert(m + "alratro.TableArqbi", "codeArqBi", 9001L, "descArqBi", "Arquivo i9", "codePublico", "S");
		insert(m + "alratro.TableTiposId", "codeTipoId", 9001L, "descTipoId", "Tipo id i9", "codePublico", "S");
		insert(m + "alratro.TableTipoCodIdentificacao", "codeTipoCodId", 9001L, "descTipoCodId", "Codigo i9");
		insert(m + "alratro.TableHabilitacoes", "codeHabilitacao", 9001L, "descHabilitacao", "Habilitacao i9", "publico", "S");
		insert(m + "alratro.TableGrupoProf", "codeGrupoProf", 9001L, "descGrupoProf", "Grupo i9", "activo", "S", "publico", "S", "alunoPodeEscolher", "N");
		insert(m + "alratro.TableGrupoProf", "codeGrupoProf", 9002L, "descGrupoProf", "Grupo aluno i9", "activo", "S", "publico", "S", "alunoPodeEscolher", "S");
		insert(m + "cse.TableSitProf", "codeSitProf", 9001L, "descSitProf", "Situacao i9", "codePublico", "S");
		// The anosLetivos list shows this year code as "9091/9092".
		insert(m + "cse.TableLectivo", "codeLectivo", "909192");
		insert(m + "csd.TableStasumarios", "codeStaSum", 9001L, "descStaSum", "Lancado i9", "codePublica", "S", "dispAccao", "S");
		insert(m + "csh.TableModoAula", "id", 9001L, "descricao", "Presencial i9");
		insert(m + "cse.TableTipalu", "codeTipAlu", 9001L, "descTipAlu", "Trabalhador i9", "codePublico", "S");
		insert(m + "cse.TableTipins", "codeTipIns", 9001L, "descTipIns", "Normal i9");
		insert(m + "css.TableSituacao", "codeSituacao", 9001L, "descSituacao", "A repor i9", "estado", "A");
		insert(m + "csd.TableTipoRegencia", "id", 9001L, "descricao", "Regente i9", "tipo", "D");
		insert(m + "alratro.TableInstituic", "codeInstituic", 9001L, "descInstituic", "Instituto i9");
		insert(m + "cxa.TableEmolume", "codeEmolume", 9001L, "descEmolume", "Certidao i9", "codePublico", "S", "activo", "S");
		// Inactive, so the emolumentos list must omit it although it is public.
		insert(m + "cxa.TableEmolume", "codeEmolume", 9002L, "descEmolume", "Inactivo i9", "codePublico", "S", "activo", "N");
		insert(m + "cxa.TablePrecos", "codePreco", 9001L, "descPreco", "Tabela i9");
		insert(m + "css.TableRegCand", "codeRegCand", 9001L, "descRegCand", "Regime i9", "activo", "S");
		insert(m + "web_projeto.TableProtSituacao", "id", 9001L, "descricao", "Activo i9");
		TableEpoava epoca = new TableEpoava();
		epoca.setId(new TableEpoavaId(9L, 99L));
		epoca.setDescAvalia("Final i9");
		epoca.setCodePublica("S");
		TableEpoava.getDataSetInstance().insert(epoca);
		// Postal code 9900-91 serves both the postalDesc test and the person's address in the info
		// popup.
		TablePostais postal = new TablePostais();
		postal.setId(new TablePostaisId(9900L, 91L));
		postal.setDescPostal("LOCALIDADE I9");
		postal.setCodePublico("S");
		TablePostais.getDataSetInstance().insert(postal);
		// The same person 9001 is linked below as student (course 9001) and as staff member 9001,
		// so both popups read one set of contacts.
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(9001L);
		individuo.setNome("Ana i9");
		individuo.setEmail("ana@pessoal.i9");
		individuo.setNumberTelemovel("919000000");
		individuo.setTablePostaisByIndividuoCodPostalFk(postal);
		Individuo.getDataSetInstance().insert(individuo);
		insert(m + "cse.Cursos", "codeCurso", 9001L, "nameCurso", "Curso i9");
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(9001L, 9001L));
		aluno.setIdIndividuo(9001L);
		Alunos.getDataSetInstance().insert(aluno);
		Funcionarios docente = new Funcionarios();
		docente.setCodeFuncionario(9001L);
		docente.setIdIndividuo(9001L);
		Funcionarios.getDataSetInstance().insert(docente);
		StageDispatcher.commit();
	}

	/**
	 * Creates the entity by reflection and sets each name/value pair by attribute name. An odd
	 * count of values throws on values[i + 1]. A transaction is opened before each save, so it can
	 * be called alone or inside an open one.
	 */
	private static void insert(String entity, Object... values) throws Exception {
		AbstractBeanAttributes bean = (AbstractBeanAttributes) Class.forName(entity).getDeclaredConstructor().newInstance();
		for (int i = 0; i < values.length; i += 2)
			bean.setAttribute((String) values[i], values[i + 1]);
		ALRATROFactory.openTransaction(null);
		ALRATROFactory.getSession(null).save(bean);
	}

	/**
	 * Every event goes to stage sigesdatasets, in whichever session is named.
	 */
	private static StageDispatcher.Response ask(String session, String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch(session, "sigesdatasets", event, parameters);
		return response;
	}

	/** The options (key to description) a combo event answers. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> options(String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = ask("i9", event, parameters);
		assertEquals(200, response.status, event + ": " + response.text());
		Map<String, String> options = new HashMap<>();
		for (Map<String, Object> row : (List<Map<String, Object>>) new Gson().fromJson(response.text(), Map.class).get("result")) {
			Object key = row.get("key");
			options.put(key instanceof Number ? String.valueOf(((Number) key).longValue()) : String.valueOf(key), String.valueOf(row.get("value")));
		}
		return options;
	}

	private static Map<String, String> options(String event) throws Exception {
		return options(event, Map.of());
	}

	@Test
	void geographyListsFollowTheNaturalidadeCodes() throws Exception {
		assertEquals("Distrito i9", options("distritos").get("190000"));
		Map<String, String> concelhos = options("concelhos", Map.of("naturalidade", "190000"));
		assertEquals("Concelho i9", concelhos.get("190100"));
		assertFalse(concelhos.containsKey("190101"));
		Map<String, String> freguesias = options("freguesias", Map.of("naturalidade", "190100"));
		assertEquals("Freguesia i9", freguesias.get("190101"));
		assertFalse(freguesias.containsKey("190102"), "private code");
		// With no naturalidade parameter the list is empty, not every parish.
		assertTrue(options("freguesias").isEmpty(), "no naturalidade, no freguesias");
		assertTrue(options("naturalidades").containsKey("190101"));
		assertFalse(options("naturalidades").containsKey("990001"));
		assertEquals("Estrangeiro i9", options("nacionalidadesEstrangeira").get("990001"));
		assertEquals("Pais i9", options("paises").get("9001"));
		assertEquals("Nacionalidade i9", options("nacionalidades").get("9001"));
	}

	@Test
	void identityAndProfessionLists() throws Exception {
		assertEquals("Arquivo i9", options("arquivosidentificacao").get("9001"));
		assertEquals("Tipo id i9", options("tiposidentificacao").get("9001"));
		assertEquals("Codigo i9", options("tiposCodigoIdentificacao").get("9001"));
		assertEquals("Habilitacao i9", options("habilitacoes").get("9001"));
		assertTrue(options("grupoProfissao").keySet().containsAll(List.of("9001", "9002")));
		Map<String, String> aluno = options("grupoProfissaoCandAluno");
		// Only group 9002, seeded with alunoPodeEscolher "S", may be offered to a student.
		assertTrue(aluno.containsKey("9002") && !aluno.containsKey("9001"), "only the groups a student may choose");
		assertEquals("Situacao i9", options("situacoesProfissao").get("9001"));
	}

	@Test
	void academicLists() throws Exception {
		assertEquals("9091/9092", options("anosLetivos").get("909192"));
		// Season descriptions carry a prefix, so only the ending " - Final i9" is matched.
		assertTrue(options("epocasAvaliacao").values().stream().anyMatch(v -> v.endsWith(" - Final i9")));
		assertTrue(options("epocasAvaliacaoFinais").values().stream().anyMatch(v -> v.endsWith(" - Final i9")));
		assertEquals("Lancado i9", options("estadosSumarios").get("9001"));
		Map<String, String> status = options("statusSumarios");
		assertEquals("Lancado i9", status.get("9001"));
		// The list holds an extra option with a null key for "no action".
		assertEquals("Nenhuma ação", status.get("null"));
		assertEquals("Presencial i9", options("formasensino").get("9001"));
		assertEquals("Trabalhador i9", options("tiposaluno").get("9001"));
		// These lists show "code - description", so the value for 9001 is "9001 - Normal i9".
		assertTrue(options("tiposinscricao").containsValue("9001 - Normal i9"));
		assertEquals(List.of("A", "P"), new ArrayList<>(options("tiposMedia").keySet()).subList(0, 2).stream().sorted().toList());
		assertEquals("Ponderada pelos ECTS", options("tiposMedia").get("P"));
		assertEquals("Truncar (sem as casas decimais)", options("arredondamentos").get("T"));
		assertEquals("Código e descrição", options("apresentacaoTurmas").get("CD"));
		assertEquals("Rejeitado", options("situacoesAReporDegree").get("R"));
		assertEquals("Submetido", options("estadosRUC").get("S"));
		assertEquals(3, options("arredondamentos").size());
		assertEquals(3, options("apresentacaoTurmas").size());
		assertTrue(options("situacoesARepor").containsValue("9001 - A repor i9"));
		assertEquals(3, options("situacoesAReporDegree").size());
		assertTrue(options("situacoesFechoAvaliacao").containsValue("9001 - A repor i9"));
		assertEquals("Regente i9 (Disciplina)", options("listaTiposRegencia").get("9001"));
		// The sort orders keys by their position in "ESAP", so the array matches only if the keys
		// are exactly E, S, A and P. A key not in "ESAP" would get index -1, sort first and fail
		// the check.
		assertArrayEquals(new Object[] { "E", "S", "A", "P" }, options("estadosRUC").keySet().stream().sorted((a, b) -> "ESAP".indexOf(a) - "ESAP".indexOf(b)).toArray());
		assertEquals("Instituto i9", options("instituicoes").get("9001"));
	}

	@Test
	void feeLists() throws Exception {
		Map<String, String> emolumentos = options("emolumentos");
		assertEquals("Certidao i9", emolumentos.get("9001"));
		assertFalse(emolumentos.containsKey("9002"), "inactive emolument");
		assertEquals("Tabela i9", options("tabelaPreco").get("9001"));
		assertTrue(options("regimesCandidatura").containsValue("9001 - Regime i9"));
		assertEquals("Activo i9", options("situacoesProtocolos").get("9001"));
	}

	@Test
	void postalDescriptionOfAKnownCodeOnly() throws Exception {
		// A known code and subcode give the locality; subcode 92, which was never seeded, gives an
		// empty string, not an error.
		assertEquals("LOCALIDADE I9", new Gson().fromJson(ask("i9", "postalDesc", Map.of("codigoPostal", "9900", "subCodPostal", "91")).text(), Map.class).get("result"));
		assertEquals("", new Gson().fromJson(ask("i9", "postalDesc", Map.of("codigoPostal", "9900", "subCodPostal", "92")).text(), Map.class).get("result"));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> popup(String session, String event, Map<String, ?> parameters) throws Exception {
		return (Map<String, String>) new Gson().fromJson(ask(session, event, parameters).text(), Map.class).get("result");
	}

	@Test
	void infoPopupsNeedTheSessionValidatorAndShowContactsOnlyWithConsent() throws Exception {
		Map<String, String> aluno = Map.of("codeCurso", "9001", "codeAluno", "9001");
		// Without the validator list in the session, the popup answers valido "false" even for an
		// existing student.
		assertEquals("false", popup("i9popup", "infoAlunos", aluno).get("valido"), "student outside the validator");
		// Each list entry names what the session may see: course and student pair 9001-9001, and
		// teacher 9001.
		dispatcher.getSession("i9popup").addAttribute(ALRATRODatasets.INFO_ALUNO_SECURITY_VALIDATOR, List.of("codecurso-codealuno=9001-9001"));
		dispatcher.getSession("i9popup").addAttribute(ALRATRODatasets.INFO_DOCENTE_SECURITY_VALIDATOR, List.of("codedocente=9001"));
		Map<String, String> info = popup("i9popup", "infoAlunos", aluno);
		assertEquals("Ana i9", info.get("nome"));
		assertEquals("Curso i9", info.get("nomeCurso"));
		// Contacts show as "n/d" until the person has accepted the matching consent.
		assertEquals("n/d", info.get("telemovel"), "no consent, no contacts");
		assertEquals("n/d", popup("i9popup", "infoDocentes", Map.of("codeDocente", "9001")).get("telemovel"));

		// The consent is enabled and accepted for business id "9001" inside try, and the finally
		// block disables it again and commits, so it is off even when an assertion fails.
		DataConsent consent = RGPDManager.getInstance().getDataConsent("alunosShowPersonalContactsToBO");
		try {
			consent.setIsEnabled(true);
			DataConsent.getDataSetInstance().update(consent);
			DataConsentUser accepted = new DataConsentUser();
			accepted.setConsentBusinessId("alunosShowPersonalContactsToBO");
			accepted.setBusinessId("9001");
			accepted.setIsAccepted(true);
			DataConsentUser.getDataSetInstance().insert(accepted);
			StageDispatcher.commit();
			info = popup("i9popup", "infoAlunos", aluno);
			assertEquals("919000000", info.get("telemovel"));
			assertEquals("LOCALIDADE I9", info.get("descricaoPostal"));
			// The teachers' popup reads another consent, so the same person's phone stays hidden
			// there.
			assertEquals("n/d", popup("i9popup", "infoDocentes", Map.of("codeDocente", "9001")).get("telemovel"), "the teachers' consent is another");
		} finally {
			consent.setIsEnabled(false);
			DataConsent.getDataSetInstance().update(consent);
			StageDispatcher.commit();
		}
	}

	@Test
	void infoPopupOfAStudentWithoutHistoryInTheYearAnswersNotValid() throws Exception {
		dispatcher.getSession("i9nohist").addAttribute(ALRATRODatasets.INFO_ALUNO_SECURITY_VALIDATOR, List.of("codecurso-codealuno=9001-9001"));
		// Only a history row of student 9001 in year 909192 would make this valid, and data seeds
		// none.
		StageDispatcher.Response response = ask("i9nohist", "infoAlunos", Map.of("codeCurso", "9001", "codeAluno", "9001", "codeLetivo", "909192"));
		assertEquals(200, response.status, response.text());
		assertEquals("false", ((Map<?, ?>) new Gson().fromJson(response.text(), Map.class).get("result")).get("valido"));
	}

	@Test
	void documentByHashOrUnauthorized() throws Exception {
		DocumentRepositoryEntry entry = new DocumentRepositoryEntry();
		entry.setFileName("i9.pdf");
		entry.setMimeType("application/pdf");
		entry.setBytes("PDF i9".getBytes());
		entry = DIFIoCRegistry.getRegistry().getImplementation(IDocumentRepositoryManager.class).addDocument(entry);
		// The event takes the document's id encrypted with the stage's own encrypter, not the
		// plain id.
		String hash = ALRATRODatasets.getEncrypter().encrypt(entry.getId().toString());
		StageDispatcher.Response response = ask("i9", "document", Map.of("docHash", hash));
		assertEquals("application/pdf", response.contentType);
		assertEquals("PDF i9", new String(response.body));
		// An id with no document and a string that does not decrypt both answer
		// UnauthorizedDocumentAccess instead of failing.
		assertTrue(ask("i9", "document", Map.of("docHash", ALRATRODatasets.getEncrypter().encrypt("999999"))).text().contains("UnauthorizedDocumentAccess"));
		assertTrue(ask("i9", "document", Map.of("docHash", "not-a-hash")).text().contains("UnauthorizedDocumentAccess"));
	}

	@Test
	void scholarshipProofOfTheSignedInStudent() throws Exception {
		String m = "pt.bratevex.alratro.model.data.";
		// This transaction covers the direct saves below; the insert helper opens one before each
		// of its own saves.
		ALRATROFactory.openTransaction(null);
		insert(m + "alratro.Individuo", "idIndividuo", 9301L, "nome", "Bruno i9");
		insert(m + "cse.Cursos", "codeCurso", 9301L, "nameCurso", "Curso bolsa i9");
		insert(m + "cse.TableLectivo", "codeLectivo", "939495");
		insert(m + "alratro.TablePeriodos", "codePeriodo", "A9", "descPeriodo", "Anual i9");
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(9301L, 9301L));
		aluno.setIdIndividuo(9301L);
		ALRATROFactory.getSession(null).save(aluno);
		pt.bratevex.alratro.model.data.cse.TablePeriodolectivo periodo = new pt.bratevex.alratro.model.data.cse.TablePeriodolectivo();
		periodo.setId(new pt.bratevex.alratro.model.data.cse.TablePeriodolectivoId("939495", "A9"));
		ALRATROFactory.getSession(null).save(periodo);
		// The configuration row ties this scenario to the period of year 939495 and the "A9"
		// period.
		insert(m + "sia_optico.ConfigSiaOptico", "id", 9301L, "modoInscricoes", "S", "tablePeriodolectivo", periodo);
		pt.bratevex.alratro.model.data.sia_optico.PreHistalun pre = new pt.bratevex.alratro.model.data.sia_optico.PreHistalun();
		pre.setId(new pt.bratevex.alratro.model.data.cse.HistalunId("939495", 9301L, 9301L));
		ALRATROFactory.getSession(null).save(pre);
		insert(m + "sia_optico.MatriculasSiaOpt", "id", new pt.bratevex.alratro.model.data.sia_optico.MatriculasSiaOptId("939495", 9301L), "codeCurso", 9301L, "codeAluno", 9301L);
		// The document key combines year, student and the document type the event looks up.
		pt.bratevex.alratro.model.data.sia_optico.DocumentosMatId docId = new pt.bratevex.alratro.model.data.sia_optico.DocumentosMatId("939495", 9301L, "COMP_CAND_BOLSA");
		// The blob is built through Hibernate's LobCreator on the current session, which the
		// DocumentosMat row needs.
		insert(m + "sia_optico.DocumentosMat", "id", docId, "documento",
				org.hibernate.Hibernate.getLobCreator(ALRATROFactory.getSession(null)).createBlob("bolsa i9".getBytes()));
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i9aluno");
		user.addGroupID("alunos");
		user.setPassword("p");
		// These attributes tie the signed-in user to course 9301 and student 9301, whose proof the
		// event returns.
		user.setAttribute("cd_curso", "9301");
		user.setAttribute("cd_aluno", "9301");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login("i9aluno", "i9aluno", "p");

		StageDispatcher.Response response = ask("i9aluno", "comprovativorecolhaBolsa", Map.of());
		assertEquals("application/pdf", response.contentType, response.text());
		// The answer body is the stored blob's bytes, sent with the PDF content type.
		assertEquals("bolsa i9", new String(response.body));
	}
}
