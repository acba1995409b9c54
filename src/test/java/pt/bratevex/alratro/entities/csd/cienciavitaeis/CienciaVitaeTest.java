/*
 * Drives the curriculum-sync feature end to end through the stage dispatcher, mostly on one
 * session, "cv-i13", logged in as teacher 13001. teachers() seeds four active teachers, their
 * identification codes and a user before any test runs. The tests then run in @Order sequence and
 * build on each other's data: an ID is stored, JSON curricula written into the configured folder
 * are synced, and the stored rows are consulted, re-rendered by a template and edited in the back
 * office. After that the API token check, a failed sync and direct calls to the rules are
 * exercised. The dispatcher, the folder and the local API URL are static state shared by every
 * test.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.jobs.UpdateCienciaVitaeJob;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.rules.CienciaVitaeISRules;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.CodigoIdentificacao;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableTipoCodIdentificacao;
import pt.bratevex.alratro.model.data.csd.CienciaVitae;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.rules.cienciavitaeis.config.CienciaVitaeISConfigurations;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.utils.jobs.DIFJob;
import pt.bratevex.dif.utils.jobs.DIFJobsManager;
import swagger.pt.cienciavitaeis.server.CienciaVitaeApiServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CienciaVitaeTest {

	/**
	 * This is the Ciência ID given to teacher 13002. The sync reads "<CV>.json" from the folder,
	 * and rows() filters the stored records on this ID.
	 */
	private static final String CV = "I13A-0000-0002";
	private static StageDispatcher dispatcher;
	/**
	 * Its path is published as the cienciavitae.folder system property, and the tests write the
	 * curriculum files the sync imports into it.
	 */
	private static final File folder = new File("target/test-cienciavitae");
	/**
	 * The token goes both into a system property and into the configuration. The order-6 tests
	 * swap it for another value to show that it gets refused.
	 */
	private static final String TOKEN = "aTEzOnNlZ3JlZG8=";
	/**
	 * It stays null until the first apiOnThisMachine call, so the local server is started at most
	 * once per JVM; the synchronized method guards that.
	 */
	private static String api;

	/** The Ciência Vitae API's replacement on a free port, its token and the settings' base URL pointing at it. */
	public static synchronized void apiOnThisMachine() throws Exception {
		// Only the first call starts the server. Port 0 asks the OS for a free port, and the
		// actual port is then read from the bound address. Later calls still reset the token,
		// which the order-8 test relies on after the order-6 tests changed it.
		if (api == null)
			api = "https://localhost:" + CienciaVitaeApiServer.start(0).getAddress().getPort();
		System.setProperty("cienciavitae.token", TOKEN);
		// The homologation-mode URL is pointed at the local server, so the rules send their
		// curriculum requests there.
		CienciaVitaeISConfigurations.getInstance().setHomologationModeURL(api);
		CienciaVitaeISConfigurations.getInstance().setToken(TOKEN);
	}

	@BeforeAll
	static void teachers() throws Exception {
		// All tests share the dispatcher of the common test runtime.
		dispatcher = TestStart.runtime().getDispatcher();
		// The properties are set before anything reads them, so the sync job and the template
		// store use the test folders.
		System.setProperty("cienciavitae.folder", folder.getPath());
		System.setProperty("dif.templates.folder", "target/test-templates-i13");
		// Deleting the templates folder drops templates saved by earlier runs, so the order-4 and
		// order-7 tests start from the default templates.
		org.apache.commons.io.FileUtils.deleteDirectory(new File("target/test-templates-i13"));
		folder.mkdirs();
		// Type 13001 is configured as the Ciência ID identification type. The same code is
		// inserted as a table row just below, so the codes can reference it.
		CienciaVitaeISConfigurations.getInstance().setIdTipoCodIdentificacaoCienciaVitae(13001L);
		TableTipoCodIdentificacao tipo = new TableTipoCodIdentificacao();
		tipo.setCodeTipoCodId(13001L);
		TableTipoCodIdentificacao.getDataSetInstance().insert(tipo);
		// This creates four teachers, 13001 to 13004, each using one id for both Individuo and
		// Funcionarios, all flagged docente and active. The back-office counts in the order-5 test
		// rely on exactly these four.
		for (long id = 13001; id <= 13004; id++) {
			Individuo individuo = new Individuo();
			individuo.setIdIndividuo(id);
			individuo.setNameCompleto("Docente i13 " + id);
			Individuo.getDataSetInstance().insert(individuo);
			Funcionarios funcionario = new Funcionarios();
			funcionario.setCodeFuncionario(id);
			funcionario.setIdIndividuo(id);
			funcionario.setDocente('S');
			funcionario.setActivo('S');
			Funcionarios.getDataSetInstance().insert(funcionario);
		}
		// teacher 13002 has a curriculum on the replacement, 13003 a Ciência ID the service doesn't know, 13004 none
		code(13002L, CV);
		// The unknown ID makes the sync log a "person record was not found" line for teacher
		// 13003, which the order-2 test checks while the run still succeeds.
		code(13003L, "I13Z-9999-9999");
		// The commit makes the seeded rows visible to the dispatched stages and to the sync job's
		// own thread.
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("docente.i13");
		user.setName("Docente i13");
		user.setPassword("segredo");
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		identityManager.addUser(user);
		identityManager.addUserToGroup("docente.i13", "csd_users");
		// The codeIndividuo attribute ties the user to teacher 13001, which is whose ID the
		// order-1 test stores.
		identityManager.updateUserAttributes("docente.i13", Map.of("codeIndividuo", "13001"));
		// Login creates the "cv-i13" session that call() and syncGeral() dispatch on.
		dispatcher.login("cv-i13", "docente.i13", "segredo");
	}

	/**
	 * It inserts a code of the Ciência ID type 13001 for the given individual. The caller has to
	 * commit afterwards.
	 */
	private static void code(Long individuo, String codigo) throws Exception {
		CodigoIdentificacao code = new CodigoIdentificacao();
		code.setIndividuoProxyFromId(individuo);
		code.setTableTipoCodIdentificacaoProxyFromId(13001L);
		code.setCodigo(codigo);
		CodigoIdentificacao.getDataSetInstance().insert(code);
	}

	/**
	 * It builds a curriculum JSON with one degree (1301), distinction (1302), employment (1303)
	 * and service (1304), plus one journal article per id in outputs. For example, curriculum(d,
	 * 1305, 1306) gives two output objects, and the ternary puts a comma only before the second
	 * one. With no ids the output array is empty; modified becomes the person's
	 * last-modified-date.
	 */
	private static String curriculum(String modified, int... outputs) {
		StringBuilder out = new StringBuilder();
		for (int id : outputs)
			out.append(out.length() == 0 ? "" : ",").append("{\"id\":").append(id).append(",\"last-modified-date\":\"2020-01-01T10:00:00Z\",")
					.append("\"journal-article\":{\"article-title\":\"Artigo ").append(id).append("\",\"publication-date\":{\"year\":2019}}}");
		return "{\"person\":{\"last-modified-date\":\"" + modified + "\"},"
				+ "\"degrees\":{\"degree\":[{\"id\":1301,\"last-modified-date\":\"2020-01-01T10:00:00Z\",\"degree-name\":\"Doutoramento em Física\","
				+ "\"start-date\":{\"year\":2005,\"month\":10,\"day\":1},\"end-date\":{\"year\":2010,\"month\":7,\"day\":15}}]},"
				+ "\"distinctions\":{\"distinction\":[{\"id\":1302,\"last-modified-date\":\"2020-01-01T10:00:00Z\",\"distinction-name\":\"Prémio i13\"}]},"
				+ "\"employments\":{\"employment\":[{\"id\":1303,\"last-modified-date\":\"2020-01-01T10:00:00Z\",\"position\":\"Professor\"}]},"
				+ "\"services\":{\"service\":[{\"id\":1304,\"last-modified-date\":\"2020-01-01T10:00:00Z\",\"source-name\":\"Júri i13\"}]},"
				+ "\"outputs\":{\"output\":[" + out + "]}}";
	}

	/**
	 * It dispatches on "cv-i13", asserts HTTP 200 with the body as the failure message, and parses
	 * the JSON into a Map. Gson turns JSON numbers into Double, which is why the tests compare
	 * against 3.0 or 13004.0.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> call(String stage, String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("cv-i13", stage, event, parameters);
		assertEquals(200, response.status, response.text());
		return new Gson().fromJson(response.text(), Map.class);
	}

	/**
	 * It returns the sorted "recordId:title:processed" strings for CV and one content type, such
	 * as "1301:Doutoramento em Física:1". The TreeSet makes the result independent of the query's
	 * row order.
	 */
	private static Set<String> rows(String contentType) throws Exception {
		Set<String> titles = new TreeSet<>();
		for (CienciaVitae row : CienciaVitae.getDataSetInstance().query().equals("cienciaId", CV).equals("contentType", contentType).asList())
			titles.add(row.getCienciaRecordId() + ":" + row.getTitle() + ":" + row.getProcessed());
		return titles;
	}

	/** Wakes the job through the stage, as the general sync does, and waits for its run, which succeeds. */
	private static String syncGeral() throws Exception {
		return syncGeral(true);
	}

	/**
	 * The success argument is the outcome expected of the job run that this call triggers.
	 */
	private static String syncGeral(boolean success) throws Exception {
		DIFJob job = DIFJobsManager.getJobForClass(UpdateCienciaVitaeJob.class);
		// The execution count taken before dispatch makes the run this call triggers the one at
		// index runs.
		int runs = job.getExecutions().size();
		StageDispatcher.Response response = dispatcher.dispatch("cv-i13", "CienciaVitaeStageConsultaDados", "sincronizaFuncionario", Map.of("fazSyncGeral", "true"));
		// The stage answers at once with the in-progress marker, while the job runs on its own
		// thread.
		assertEquals("__full_sync_in_progress__", new Gson().fromJson(response.text(), Map.class).get("result"));
		// It polls every 50 ms, up to 200 times (about 10 s), while no new execution exists or the
		// job is still running. If no run appears, get(runs) below throws.
		for (int i = 0; i < 200 && (job.getExecutions().size() == runs || job.isRunning()); i++)
			Thread.sleep(50);
		// It asserts the run's success flag and reports its feedback on mismatch. The same
		// feedback is returned as the log for the caller to search.
		assertEquals(success, job.getExecutions().get(runs).getSuccess(), job.getExecutions().get(runs).getFeedback());
		return job.getExecutions().get(runs).getFeedback();
	}

	@Test
	@Order(1)
	void teacherStoresHisCienciaIDAndAnInvalidOneIsRefused() throws Exception {
		// The well-formed ID is stored for the logged-in teacher 13001. "I13A-0000" lacks its
		// third group, so it is refused with an error keyed on the form field.
		assertEquals(Boolean.TRUE, call("CienciaVitaeStageConsultaDados", "cvConsultaDadosFormDoc", Map.of("cvConsultaDadosFormDocCvId", "I13A-0000-0001")).get("success"));
		Map<String, Object> refused = call("CienciaVitaeStageConsultaDados", "cvConsultaDadosFormDoc", Map.of("cvConsultaDadosFormDocCvId", "I13A-0000"));
		assertEquals(Boolean.FALSE, refused.get("success"));
		assertTrue(((Map<?, ?>) refused.get("parameterErrors")).containsKey("cvConsultaDadosFormDocCvId"));
		// One code remains for 13001, and it is the valid one; the refused value left no row
		// behind.
		List<CodigoIdentificacao> codes = CodigoIdentificacao.getDataSetInstance().query().equals(CodigoIdentificacao.FK().individuo().IDINDIVIDUO(), "13001").asList();
		assertEquals(1, codes.size());
		assertEquals("I13A-0000-0001", codes.get(0).getCodigo());
	}

	@Test
	@Order(2)
	void syncStoresTheCurriculumAndASecondSyncDeletesARemovedOutput() throws Exception {
		// The first file lists outputs 1305 and 1306 under person date 2020-02-01.
		Files.write(new File(folder, CV + ".json").toPath(), curriculum("2020-02-01T10:00:00Z", 1305, 1306).getBytes(StandardCharsets.UTF_8));
		String log = syncGeral();
		// The log reports teacher 13003's unknown ID, yet syncGeral() has asserted that the run as
		// a whole succeeded.
		assertTrue(log.contains("CienciaID[I13Z-9999-9999] person record was not found"), log);
		assertEquals(Set.of("1301:Doutoramento em Física:1"), rows("DEGREES"));
		assertEquals(Set.of("1305:Artigo 1305:1", "1306:Artigo 1306:1"), rows("OUTPUTS"));
		assertEquals(Set.of("1302:Prémio i13:1"), rows("DISTINCTIONS"));
		assertEquals(Set.of("1303:Professor:1"), rows("EMPLOYMENTS"));
		assertEquals(Set.of("1304:Júri i13:1"), rows("SERVICES"));
		CienciaVitae degree = CienciaVitae.getDataSetInstance().query().equals("cienciaRecordId", 1301L).singleValue();
		// The year comes from the degree's end date (2010) and the init date from its start date.
		// substring(0, 10) compares only the date part of the timestamp's text.
		assertEquals(2010L, degree.getYear());
		assertEquals("2005-10-01", degree.getInitDate().toString().substring(0, 10));

		// The second file drops output 1305 and carries a later person date. The sync then deletes
		// that row and logs the deletion.
		Files.write(new File(folder, CV + ".json").toPath(), curriculum("2020-03-01T10:00:00Z", 1306).getBytes(StandardCharsets.UTF_8));
		log = syncGeral();
		assertTrue(log.contains("outputs[1305] with CienciaID[" + CV + "] was deleted"), log);
		assertEquals(Set.of("1306:Artigo 1306:1"), rows("OUTPUTS"));
	}

	@Test
	@Order(3)
	@SuppressWarnings("unchecked")
	void consultShowsTheTeachersSyncedRows() throws Exception {
		// Filtering on teacher 13002 returns only his remaining output, 1306, while teacher 13001
		// has no rows at all.
		Map<String, Object> grid = call("CienciaVitaeStageConsultaDados", "cienciaVitaeDados", Map.of("cvContentType", "OUTPUTS", "filtroDocente", "13002"));
		List<Map<String, Object>> result = (List<Map<String, Object>>) grid.get("result");
		assertEquals(1, result.size());
		assertEquals("Artigo 1306", result.get(0).get("title"));
		assertEquals(0, ((List<?>) call("CienciaVitaeStageConsultaDados", "cienciaVitaeDados", Map.of("cvContentType", "OUTPUTS", "filtroDocente", "13001")).get("result")).size());
		// This event answers with a bare JSON list rather than a map, so it is dispatched directly
		// and parsed as a List with five entries.
		assertEquals(5, ((List<?>) new Gson().fromJson(dispatcher.dispatch("cv-i13", "CienciaVitaeStageConsultaDados", "categoryItemsTree", Map.of()).text(), List.class)).size());
		// With no teacher chosen, the sync event answers with a prompt instead of starting
		// anything.
		assertEquals("Escolha um docente para sincronizar os dados.", call("CienciaVitaeStageConsultaDados", "sincronizaFuncionario", Map.of()).get("result"));
	}

	@Test
	@Order(3)
	void syncWithTheTeacherFilterOnNoneAsksForATeacher() throws Exception {
		// A filter of "0" is treated the same as no teacher.
		assertEquals("Escolha um docente para sincronizar os dados.", call("CienciaVitaeStageConsultaDados", "sincronizaFuncionario", Map.of("filtroDocente", "0")).get("result"));
	}

	@Test
	@Order(4)
	void templatesPageListsItsTemplateNames() throws Exception {
		// The first available template is a pair of a key and its label.
		assertEquals(List.of("DESCRIPTION", "Descrição"), ((List<?>) ((Map<?, ?>) call("CienciaVitaeStageTemplates", null, Map.of()).get("attributes")).get("availableTemplates")).get(0));
	}

	@Test
	@Order(4)
	@SuppressWarnings("unchecked")
	void savedTemplateRendersTheStoredRowsAgain() throws Exception {
		Map<String, Object> form = new HashMap<>();
		form.put("cvTemplateContentType", "DEGREES");
		form.put("cvTemplateTargetField", "TITLE");
		// The form posts quotes as &quot; entities. The fetch below shows the stored template
		// holds real quotes.
		form.put("cvTemplateTemplateValue", "Grau: ${obj[&quot;degree-name&quot;]}");
		assertEquals(Boolean.TRUE, call("CienciaVitaeStageTemplates", "cvTemplateForm", form).get("result"));
		assertEquals("Grau: ${obj[\"degree-name\"]}", call("CienciaVitaeStageTemplates", "fetchSelectedTemplate", form).get("data"));
		// The same event both starts the update and reports its status, so it is called again
		// every 50 ms, up to 200 times, until the status leaves "running".
		Map<String, Object> process = (Map<String, Object>) call("CienciaVitaeStageTemplates", "atualizarRegistosExistentes", form).get("result");
		for (int i = 0; i < 200 && "running".equals(process.get("status")); i++) {
			Thread.sleep(50);
			process = (Map<String, Object>) call("CienciaVitaeStageTemplates", "atualizarRegistosExistentes", form).get("result");
		}
		assertEquals("ended", process.get("status"), process.toString());
		// The degree row's title is re-rendered through the new template from the stored JSON.
		assertEquals(Set.of("1301:Grau: Doutoramento em Física:1"), rows("DEGREES"));
		// An unknown content type gets a failure with a message instead of a template.
		Map<String, Object> unknown = call("CienciaVitaeStageTemplates", "fetchSelectedTemplate", Map.of("cvTemplateContentType", "NONE", "cvTemplateTargetField", "TITLE"));
		assertEquals(Boolean.FALSE, unknown.get("success"));
		assertEquals("O tipo de dados ou o campo indicado não existe.", unknown.get("message"));
		assertNull(call("CienciaVitaeStageTabs", null, Map.of()).get("redirect"));
		assertFalse(((List<?>) new Gson().fromJson(dispatcher.dispatch("cv-i13", "CienciaVitaeStageTemplates", "categoryItemsTree", Map.of()).text(), List.class)).isEmpty());
	}

	@Test
	@Order(5)
	@SuppressWarnings("unchecked")
	void backOfficeEditsATeachersCienciaID() throws Exception {
		// a row sent back as the grid lists it, its person under the field's path
		Map<String, Object> edited = call("CienciaVitaeStageDocentesCID", "listaDocentes",
				Map.of("_restAction", "PUT", "_body", "{\"id\":\"13003\",\"individuo.idIndividuo\":13003,\"activo\":\"S\",\"CIENCIAID\":\"I13B-0000-0003\"}"));
		assertEquals(Boolean.TRUE, edited.get("success"), String.valueOf(edited));
		// the teacher's name column opens his info popup
		Map<String, Object> listed = call("CienciaVitaeStageDocentesCID", "listaDocentes", Map.of("_searchByField", "Docente i13 13003"));
		// The name column's markup holds the popup call with the individual and employee ids
		// 13003.
		assertTrue(String.valueOf(listed.get("result")).contains("infoDocentevar(13003, 13003, null)"));
		// the grid's pinned filters carry their labels
		String pinned = String.valueOf(listed.get("pinnedFilters"));
		assertTrue(pinned.contains("name=Ciência ID") && pinned.contains("value=Preenchido"), pinned);
		// the Ciência ID filter and sort act on the IDs: with, without, and all by ID descending (no ID first)
		assertEquals(3.0, call("CienciaVitaeStageDocentesCID", "listaDocentes", Map.of("_searchByField", "Docente i13", "CIENCIAID", "P")).get("total"));
		Map<String, Object> without = call("CienciaVitaeStageDocentesCID", "listaDocentes", Map.of("_searchByField", "Docente i13", "CIENCIAID", "O"));
		assertEquals(1.0, without.get("total"));
		assertTrue(String.valueOf(without.get("result")).contains("Docente i13 13004"), String.valueOf(without));
		List<Map<String, Object>> sorted = (List<Map<String, Object>>) call("CienciaVitaeStageDocentesCID", "listaDocentes",
				Map.of("_searchByField", "Docente i13", "CIENCIAID", "T", "sort", "CIENCIAID", "dir", "DESC")).get("result");
		// Sorting descending on the ID puts 13004, which has none, first.
		assertEquals(List.of(13004.0, 13003.0, 13002.0, 13001.0), sorted.stream().map(row -> row.get("codeFuncionario")).toList());
		Map<String, Object> refused = call("CienciaVitaeStageDocentesCID", "listaDocentes",
				Map.of("_restAction", "PUT", "_body", "{\"individuo_idIndividuo\":\"13003\",\"CIENCIAID\":\"I13B\"}"));
		assertEquals(Boolean.FALSE, refused.get("success"));
		assertEquals("O Ciência ID tem de ter a forma XXXX-XXXX-XXXX (letras ou algarismos).", refused.get("message"));
		List<CodigoIdentificacao> codes = CodigoIdentificacao.getDataSetInstance().query().equals(CodigoIdentificacao.FK().individuo().IDINDIVIDUO(), "13003").asList();
		// The refused PUT left the code stored by the earlier edit in place.
		assertEquals("I13B-0000-0003", codes.get(0).getCodigo());
	}

	@Test
	@Order(6)
	void apiCheckAcceptsTheConfiguredTokenAndRefusesAWrongOne() throws Exception {
		// This ensures the server is up and the configured token matches the server's.
		apiOnThisMachine();
		// Activating the integration makes the rules actually query the API for availability.
		CienciaVitaeISConfigurations.getInstance().setActive(true);
		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		DIFContext context = new DIFContext(new DIFRequest("i13", null, new HashMap<>(), dispatcher.getSession("cv-i13")));
		assertTrue(CienciaVitaeISRules.getInstance(alratro, context).isCurriculumApiAvailable());
		// With a different token configured, the same check fails.
		CienciaVitaeISConfigurations.getInstance().setToken("aTEzOmVycmFkbw==");
		assertFalse(CienciaVitaeISRules.getInstance(alratro, context).isCurriculumApiAvailable());
	}

	@Test
	@Order(6)
	void aSessionChecksTheApiAgainWhenAnotherSessionSawTheSettingsChange() throws Exception {
		apiOnThisMachine();
		CienciaVitaeISConfigurations.getInstance().setActive(true);
		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		// Two sessions are used. The first sees the API as available, and after the token changes
		// both must answer false, so the first cannot keep reusing its earlier answer.
		DIFContext first = new DIFContext(new DIFRequest("cv-a", null, new HashMap<>(), dispatcher.getSession("cv-a")));
		DIFContext second = new DIFContext(new DIFRequest("cv-b", null, new HashMap<>(), dispatcher.getSession("cv-b")));
		assertTrue(CienciaVitaeISRules.getInstance(alratro, first).isCurriculumApiAvailable());
		CienciaVitaeISConfigurations.getInstance().setToken("aTEzOmVycmFkbw==");
		assertFalse(CienciaVitaeISRules.getInstance(alratro, second).isCurriculumApiAvailable());
		assertFalse(CienciaVitaeISRules.getInstance(alratro, first).isCurriculumApiAvailable());
	}

	@Test
	@Order(7)
	void aFailedSyncKeepsNothingAndTheNextGoodOneImportsTheNewItems() throws Exception {
		Map<String, Object> form = new HashMap<>(Map.of("cvTemplateContentType", "OUTPUTS", "cvTemplateTargetField", "TITLE"));
		// The current outputs title template is kept so it can be restored after the broken one.
		String title = (String) call("CienciaVitaeStageTemplates", "fetchSelectedTemplate", form).get("data");
		// The unterminated expression is accepted when saved but makes the sync fail with a syntax
		// error.
		form.put("cvTemplateTemplateValue", "${obj[");
		assertEquals(Boolean.TRUE, call("CienciaVitaeStageTemplates", "cvTemplateForm", form).get("result"));
		// Teacher 13002's last update date is remembered. The failed run must leave it unchanged,
		// so that the next good sync still imports output 1307.
		java.sql.Timestamp synced = Funcionarios.getDataSetInstance().get("13002").getCienciaLastUpdateDate();
		Files.write(new File(folder, CV + ".json").toPath(), curriculum("2020-04-01T10:00:00Z", 1306, 1307).getBytes(StandardCharsets.UTF_8));
		assertTrue(syncGeral(false).contains("Syntax error"));
		assertEquals(synced, Funcionarios.getDataSetInstance().get("13002").getCienciaLastUpdateDate());
		// Quotes are escaped back to &quot;, since the form decodes them when the template is
		// saved.
		form.put("cvTemplateTemplateValue", title.replace("\"", "&quot;"));
		assertEquals(Boolean.TRUE, call("CienciaVitaeStageTemplates", "cvTemplateForm", form).get("result"));
		// With the template restored, the good sync imports 1307 alongside 1306.
		syncGeral();
		assertEquals(Set.of("1306:Artigo 1306:1", "1307:Artigo 1307:1"), rows("OUTPUTS"));
	}

	@Test
	@Order(8)
	void anUnknownCienciaIDAnswersAFailure() throws Exception {
		// Calling it again here resets the token that the order-6 tests changed, so the known ID
		// can succeed.
		apiOnThisMachine();
		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		CienciaVitaeISRules rules = CienciaVitaeISRules.getInstance(alratro, new DIFContext(new DIFRequest("i31", null, new HashMap<>(), dispatcher.getSession("cv-i31"))));
		// An ID the server does not know fails both the degrees request and the person request.
		assertFalse(rules.getCienciaVitaeDegrees("I31Z-0000-0404", "pt").isSuccess());
		assertFalse(rules.getPersonInfo("I31Z-0000-0404", "pt").isSuccess());
		assertTrue(rules.getPersonInfo(CV, "pt").isSuccess());
	}

	@Test
	@Order(9)
	void associatingACienciaIDKeepsTheEmployeesOtherIdentificationCodes() throws Exception {
		// A second identification type, 13002, and employee 13005 holding a code of that type set
		// up the case.
		TableTipoCodIdentificacao outro = new TableTipoCodIdentificacao();
		outro.setCodeTipoCodId(13002L);
		TableTipoCodIdentificacao.getDataSetInstance().insert(outro);
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(13005L);
		Individuo.getDataSetInstance().insert(individuo);
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(13005L);
		funcionario.setIdIndividuo(13005L);
		Funcionarios.getDataSetInstance().insert(funcionario);
		CodigoIdentificacao bi = new CodigoIdentificacao();
		bi.setIndividuoProxyFromId(13005L);
		bi.setTableTipoCodIdentificacaoProxyFromId(13002L);
		bi.setCodigo("BI i13");
		CodigoIdentificacao.getDataSetInstance().insert(bi);
		StageDispatcher.commit();
		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		CienciaVitaeISRules rules = CienciaVitaeISRules.getInstance(alratro, new DIFContext(new DIFRequest("i13", null, new HashMap<>(), dispatcher.getSession("cv-i13b"))));
		// The same employee is associated twice. The second ID replaces the first code of type
		// 13001, while the type-13002 code stays.
		for (String id : new String[] { "I13B-0000-0001", "I13B-0000-0002" }) {
			assertTrue(rules.associaCienciaIdAoFuncionario(Funcionarios.getDataSetInstance().get("13005"), id).getResult());
			StageDispatcher.commit();
		}
		Set<String> codes = new TreeSet<>();
		for (CodigoIdentificacao code : CodigoIdentificacao.getDataSetInstance().query().equals(CodigoIdentificacao.FK().individuo().IDINDIVIDUO(), "13005").asList())
			codes.add(code.getTableTipoCodIdentificacao().getCodeTipoCodId() + ":" + code.getCodigo());
		assertEquals(Set.of("13001:I13B-0000-0002", "13002:BI i13"), codes);
	}
}
