/*
 * Follows a photo from a student's upload to staff review. The student uploads through the servlet
 * as a multipart request, and staff then read the validation grid and change records with REST
 * calls. Setup inserts an individual, a course and a student, all with code 6301. It creates a
 * student account tied to that individual through "codeIndividuo" and a staff account, then logs
 * both into fixed sessions. The http helper builds a mock request to "/stage/<stage>" with the
 * session ID, the event and either a JSON body or a file part. It runs the request through
 * Launcher.DispatcherServlet and parses the JSON answer; the other helpers build on it.
 */
package pt.bratevex.alratro.entities.stages.fotografias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPart;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.Fotografias;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.startup.Launcher;

class FotografiasTest {

	/**
	 * Set once in setup and used by every helper, both directly and through the servlet.
	 */
	private static StageDispatcher dispatcher;

	@BeforeAll
	static void studentAndStaff() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(6301L);
		individuo.setNome("Foto i6");
		Individuo.getDataSetInstance().insert(individuo);
		Cursos curso = new Cursos();
		curso.setCodeCurso(6301L);
		Cursos.getDataSetInstance().insert(curso);
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(6301L, 6301L));
		aluno.setIdIndividuo(6301L);
		Alunos.getDataSetInstance().insert(aluno);
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		// The student account carries codeIndividuo 6301, the same code under which the tests
		// later fetch the photo record.
		user(identityManager, "foto.i6", "alunos");
		identityManager.updateUserAttributes("foto.i6", Map.of("codeIndividuo", "6301"));
		user(identityManager, "staff.foto.i6", "funcionariosAdministrativos");
		dispatcher.login("foto-i6", "foto.i6", "segredo");
		dispatcher.login("staff-foto-i6", "staff.foto.i6", "segredo");
	}

	/**
	 * Creates the account with the password the logins pass and puts it in a single group.
	 */
	private static void user(IIdentityManager identityManager, String id, String group) throws Exception {
		DIFUserImpl user = new DIFUserImpl();
		user.setID(id);
		user.setPassword("segredo");
		identityManager.addUser(user);
		identityManager.addUserToGroup(id, group);
	}

	/** A request to the start's stage route of the session, with a JSON body or a file part (multipart). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> http(String session, String method, String stage, String event, String body, MockPart file) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(method, "/stage/" + stage);
		request.setServletPath("/stage/" + stage);
		// The mock session reuses the ID of a session already logged in through the dispatcher, so
		// each servlet call runs as that user.
		request.setSession(new MockHttpSession(null, session));
		request.setParameter("_event", event);
		if (body != null)
			request.setContent(body.getBytes(StandardCharsets.UTF_8));
		if (file != null) {
			// The multipart content type is set only when a file is sent; a request with only a
			// JSON body keeps the default.
			request.setContentType("multipart/form-data; boundary=i6");
			request.addPart(file);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new Launcher.DispatcherServlet(dispatcher).service(request, response);
		return new Gson().fromJson(response.getContentAsString(StandardCharsets.UTF_8), Map.class);
	}

	private static Map<String, Object> upload(String fileName) throws Exception {
		// Every upload sends the same bytes and content type, and only the file name varies. The
		// tests expect "foto.png" to be refused and both "FOTO.JPG" and "foto.jpg" to be accepted.
		MockPart photo = new MockPart("photo", fileName, new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		photo.getHeaders().setContentType(org.springframework.http.MediaType.IMAGE_JPEG);
		return http("foto-i6", "POST", "AtualizarFotografia", "atualizarFotografia", null, photo);
	}

	/** A REST action on the validation grid, the record as JSON body. */
	private static Map<String, Object> rest(String method, String record) throws Exception {
		return http("staff-foto-i6", method, "ListaFotografiasValidacao", "fotografiasValidacao", record, null);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> grid(String... parameters) throws Exception {
		Map<String, Object> request = new HashMap<>();
		// Takes alternating name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the missing value.
		for (int i = 0; i < parameters.length; i += 2)
			request.put(parameters[i], parameters[i + 1]);
		return new Gson().fromJson(dispatcher.dispatch("staff-foto-i6", "ListaFotografiasValidacao", "fotografiasValidacao", request).text(), Map.class);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(String... parameters) throws Exception {
		return (List<Map<String, Object>>) grid(parameters).get("result");
	}

	@Test
	@SuppressWarnings("unchecked")
	void studentUploadsAPhotoAndStaffValidatesIt() throws Exception {
		Map<String, Object> page = (Map<String, Object>) new Gson().fromJson(dispatcher.dispatch("foto-i6", "AtualizarFotografia", null, Map.of()).text(), Map.class).get("attributes");
		// Before any upload the page reports approved, and neither pending nor refused.
		assertEquals(List.of(true, false, false), List.of(page.get("aprovado"), page.get("pendente"), page.get("recusado")), page.toString());
		Map<String, Object> refused = upload("foto.png");
		assertEquals(List.of("A fotografia tem de ser um ficheiro .jpg"), ((Map<String, Object>) refused.get("parameterErrors")).get("photo"));
		// The refused upload leaves no record under 6301.
		assertNull(Fotografias.getDataSetInstance().get("6301"));

		Map<String, Object> pending = (Map<String, Object>) upload("FOTO.JPG").get("attributes");
		assertEquals(true, pending.get("pendente"));

		// Filters by state "P", name and a start date. The row shows "Pendente", and its entity
		// label is built from the student's two codes.
		List<Map<String, Object>> listed = rows("filtroEstado", "P", "filtroNome", "Foto i6", "filtroDataPedidoDe", "01-01-2000");
		assertEquals(1, listed.size());
		assertEquals("Pendente", listed.get(0).get("estadoCalc"));
		assertEquals("Aluno 6301 - 6301", listed.get(0).get("entidades"));

		// Refusal carries a reason, which the test reads back from the stored record.
		Map<String, Object> put = rest("PUT", "{\"id\":\"6301\",\"estado\":\"R\",\"razaoReprovado\":\"Desfocada\"}");
		assertEquals(true, put.get("success"), put.toString());
		assertEquals("Desfocada", Fotografias.getDataSetInstance().get("6301").getRazaoReprovado());
		// Deleting a refused photo is expected to fail.
		assertEquals(false, rest("DELETE", "{\"id\":\"6301\"}").get("success"));

		upload("foto.jpg");
		assertEquals(true, rest("PUT", "{\"id\":\"6301\",\"estado\":\"A\"}").get("success"));
		assertEquals(1, rows("filtroEstado", "A", "filtroNome", "Foto i6").size());
		// A new upload after approval puts the page back to pending.
		assertEquals(true, ((Map<String, Object>) upload("foto.jpg").get("attributes")).get("pendente"));
		assertEquals(true, rest("DELETE", "{\"id\":\"6301\"}").get("success"));
		// After the successful delete, the stored record still reads "A", the state set by the
		// earlier approval.
		assertEquals("A", Fotografias.getDataSetInstance().get("6301").getEstado());
		// An end date long before this test's requests leaves the list empty, even with state "T".
		assertTrue(rows("filtroEstado", "T", "filtroNome", "Foto i6", "filtroDataPedidoAte", "01-01-2000").isEmpty());
	}
}
