/*
 * Exercises the entity-management stages as one entity user: rows are seeded by raw SQL, an
 * account is signed in whose id_entidade_individuo attribute is link 11001, and then AJAX and form
 * events are dispatched and their JSON parsed with Gson. Link 11001 ties individual 11001 to
 * entity 11001, which also has individual 11002, while 11003 belongs to entity 11002, so each test
 * checks that only data of entity 11001 is listed, loaded or changed. All tests share the static
 * dispatcher and the session named entidade-i11, set up once before them, and the seeded rows
 * persist between tests.
 */
package pt.bratevex.alratro.gestaoentidade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class GestaoEntidadeTest {

	/**
	 * Set once in the BeforeAll method and used by every test.
	 */
	private static StageDispatcher dispatcher;

	@BeforeAll
	static void entity() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// Both internships are for the same student, but 11001 is placed at entity 11001 and 11002
		// at entity 11002, so the listing has to filter by the place's entity.
		sql("insert into CXA.T_TBENTIDADES (CD_ENTIDAD, NM_ENTIDAD) values (11001, 'Empresa i11'), (11002, 'Outra i11')",
				"insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11001, 'Gestor', 'Gestor i11'), (11002, 'Colega', 'Colega i11'), (11003, 'Alheio', 'Alheio i11')",
				"insert into CXA.T_ENTIDADE_INDIVIDUO (ID, ID_INDIVIDUO, CD_ENTIDAD, ATIVO) values (11001, 11001, 11001, 'S'), (11002, 11002, 11001, 'S'), (11003, 11003, 11002, 'S')",
				"insert into CSE.T_TBTIPO_ESTAGIO (ID, DESCRICAO) values (11001, 'Curricular i11')",
				"insert into CSE.T_ESTAGIOS (ID, ID_ALUNO, ID_TIPO_ESTAGIO, TEMA) values (11001, 11001, 11001, 'Redes i11'), (11002, 11001, 11001, 'Bases i11')",
				"insert into CSE.T_ESTAGIOS_LOCAL (ID, ID_ESTAGIO, CD_ENTIDAD) values (11001, 11001, 11001), (11002, 11002, 11002)");
		DIFUserImpl user = new DIFUserImpl();
		user.setID("entidade.i11");
		user.setPassword("segredo");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		// Links the account to CXA.T_ENTIDADE_INDIVIDUO row 11001, individual 11001 at entity
		// 11001, which the stages treat as the signed-in collaborator.
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).updateUserAttributes("entidade.i11", Map.of("id_entidade_individuo", "11001"));
		// The session key differs from the user ID; every dispatch below names the session key.
		dispatcher.login("entidade-i11", "entidade.i11", "segredo");
	}

	@SuppressWarnings("deprecation")
	public static void sql(String... statements) throws Exception {
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String sql : statements)
				statement.execute(sql);
		}
		StageDispatcher.commit();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(String stage, String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("entidade-i11", stage, event, parameters);
		assertEquals(200, response.status, response.text());
		return (List<Map<String, Object>>) new Gson().fromJson(response.text(), Map.class).get("result");
	}

	@Test
	void entityUserSeesItsOwnInternshipsAndCollaboratorsOnly() throws Exception {
		List<Map<String, Object>> estagios = rows("GestaoEstagiosEntidade", "listaEstagiosPorEntidadeAJAX", Map.of());
		// Only internship 11001 is placed at the user's entity.
		assertEquals(List.of("Redes i11"), estagios.stream().map(row -> row.get("estagios.tema")).toList());
		List<Map<String, Object>> colaboradores = rows("GestaoColaboradoresEntidade", "entidadeIndividuoAJAX", Map.of());
		// Only the two individuals of entity 11001, expected in this order.
		assertEquals(List.of("Colega", "Gestor"), colaboradores.stream().map(row -> row.get("individuo.nome")).toList());
		// A DELETE of link 11001, the user's own, must be refused with this message.
		String refused = dispatcher.dispatch("entidade-i11", "GestaoColaboradoresEntidade", "entidadeIndividuoAJAX", Map.of("_restAction", "DELETE", "_body", "{\"id\":\"11001\"}")).text();
		assertTrue(refused.contains("\"message\":\"Não pode remover o colaborador com que tem a sessão iniciada.\""), refused);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> post(String stage, String event, String body) throws Exception {
		return new Gson().fromJson(dispatcher.dispatch("entidade-i11", stage, event, Map.of("_restAction", "POST", "_body", body)).text(), Map.class);
	}

	@Test
	void entityLinksAStudentAndACandidateThatItsGridsThenList() throws Exception {
		// Student 11011 and candidate 11012 in year 11i1 and course 11011, plus a second student,
		// 11021, in the same course and year.
		sql("insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11011, 'Aluno', 'Aluno i11'), (11012, 'Candidato', 'Candidato i11')",
				"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO) values (11011, 'Curso i11')", "insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('11i1')",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (11011, 11011, 11011)",
				"insert into CSE.T_HISTALUN (CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('11i1', 11011, 11011)",
				"insert into CSS.T_CANDIDATOS (CD_LECTIVO, CD_CANDIDATO, ID_INDIVIDUO) values ('11i1', 11012, 11012)",
				"insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11021, 'Aluna', 'Aluna i11')",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (11011, 11021, 11021)",
				"insert into CSE.T_HISTALUN (CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('11i1', 11011, 11021)");
		// No entity is sent, yet the created link belongs to the user's entity 11001, which Gson
		// gives back as the double 11001.0.
		Map<String, Object> student = post("GestaoAlunosEntidade", "listaAlunosEntidadesAJAX", "{\"codeLectivo\": \"11i1\", \"codeCurso\": \"11011\", \"codeAluno\": \"11011\"}");
		assertEquals(11001.0, ((Map<?, ?>) student.get("data")).get("tableEntidadesId"), student.toString());
		assertEquals("Aluno i11", ((Map<?, ?>) student.get("data")).get("histalun.alunos.individuo.nameCompleto"));
		assertEquals(List.of("Aluno i11"), rows("GestaoAlunosEntidade", "listaAlunosEntidadesAJAX", Map.of()).stream().map(row -> row.get("histalun.alunos.individuo.nameCompleto")).toList());
		// by the grid's own key fields; then that row PUT back as listed, with an end date
		student = post("GestaoAlunosEntidade", "listaAlunosEntidadesAJAX", "{\"histalun.id.codeLectivo\": \"11i1\", \"histalun.id.codeCurso\": \"11011\", \"histalun.id.codeAluno\": \"11021\", \"dateInicio\": \"01-10-2025\"}");
		assertEquals("Aluna i11", ((Map<?, ?>) student.get("data")).get("histalun.alunos.individuo.nameCompleto"), student.toString());
		// Gson returns the new row's id as a double such as 42.0, so the trailing .0 is stripped
		// before the id goes back into the PUT body.
		Object id = ((Map<?, ?>) student.get("data")).get("id");
		// Mirrors a listed row, with the end date 30-06-2026 and posse E added.
		String asListed = "{\"id\": \"%s\", \"histalun.id.codeLectivo\": \"11i1\", \"histalun.id.codeCurso\": \"11011\", \"histalun.id.codeAluno\": \"11021\", \"histalun.alunos.individuo.nameCompleto\": \"Aluna i11\", \"dateInicio\": \"01-10-2025\", \"dateFim\": \"30-06-2026\", \"posse\": \"E\"}";
		String put = dispatcher.dispatch("entidade-i11", "GestaoAlunosEntidade", "listaAlunosEntidadesAJAX", Map.of("_restAction", "PUT", "_body", String.format(asListed, id.toString().replace(".0", "")))).text();
		assertTrue(put.contains("\"success\":true"), put);
		// Each row becomes its name plus its end date, and the list is sorted so the grid's order
		// does not matter; the PUT end date comes back as 2026-06-30 00:00:00, and the first
		// student has no end date, which prints as null.
		assertEquals(List.of("Aluna i11 2026-06-30 00:00:00", "Aluno i11 null"), rows("GestaoAlunosEntidade", "listaAlunosEntidadesAJAX", Map.of()).stream()
				.map(listed -> listed.get("histalun.alunos.individuo.nameCompleto") + " " + listed.get("dateFim")).sorted().toList());

		// The candidate key is the year and the candidate code joined by a colon, here 11i1:11012.
		Map<String, Object> candidate = post("GestaoCandidatosEntidade", "listaCandidatosEntidadesAJAX", "{\"candidatos.id.codeCandidato\": \"11i1:11012\", \"tableEntidades.codeEntidad\": \"11001\"}");
		assertEquals(true, candidate.get("success"), candidate.toString());
		List<Map<String, Object>> candidates = rows("GestaoCandidatosEntidade", "listaCandidatosEntidadesAJAX", Map.of());
		assertEquals(List.of(List.of("Candidato i11", "11i1", "E")), candidates.stream()
				.map(row -> List.of(row.get("candidatos.individuo.nameCompleto"), row.get("candidatos.id.codeLectivo"), row.get("posse"))).toList());
		// Candidate 11099 was never inserted, so the POST must report success false.
		Map<String, Object> unknown = post("GestaoCandidatosEntidade", "listaCandidatosEntidadesAJAX", "{\"candidatos.id.codeCandidato\": \"11i1:11099\", \"tableEntidades.codeEntidad\": \"11001\"}");
		assertEquals(false, unknown.get("success"), unknown.toString());
	}

	@Test
	void entityLinksACandidateToItsOwnEntity() throws Exception {
		// Candidate 11031 in year 11i3 is linked while the body names entity 11002, which is not
		// the user's.
		sql("insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11031, 'Candidata', 'Candidata i11')",
				"insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('11i3')", "insert into CSS.T_CANDIDATOS (CD_LECTIVO, CD_CANDIDATO, ID_INDIVIDUO) values ('11i3', 11031, 11031)");
		Map<String, Object> candidate = post("GestaoCandidatosEntidade", "listaCandidatosEntidadesAJAX", "{\"candidatos.id.codeCandidato\": \"11i3:11031\", \"tableEntidades.codeEntidad\": \"11002\"}");
		// Deleted before the assertion, so the row is gone even when the assertion fails and a
		// rerun can insert it again.
		sql("delete from CSS.T_CAND_ENTIDADE where CD_CANDIDATO = 11031");
		// The stored link names the user's entity 11001, not the 11002 from the body.
		assertEquals(11001.0, ((Map<?, ?>) candidate.get("data")).get("tableEntidadesId"), candidate.toString());
	}

	@Test
	void collaboratorFormLoadsNothingOfAnotherEntitysPerson() throws Exception {
		// Individual 11003 belongs to entity 11002, so the form loads an empty result.
		assertEquals("{\"success\":true,\"result\":{}}", dispatcher.dispatch("entidade-i11", "GestaoColaboradoresEntidade", "individuoCXAForm", Map.of("id", "11003")).text());
	}

	/** The collaborator form submitted with an identity document of this type, number and check digit. */
	private static StageDispatcher.Response submit(String individuo, String tipo, String numero, String digito) throws Exception {
		// Name, birth date and email are fixed; only the individual, document type, number and
		// check value vary.
		return dispatcher.dispatch("entidade-i11", "GestaoColaboradoresEntidade", "individuoCXAForm",
				Map.of("_formSubmitted", "1", "idIndividuo", individuo, "nameCompleto", "Colega i11 Silva", "identificacaoTipo", tipo,
						"identificacaoNumero", numero, "identificacaoDigito", digito, "dateNascimento", "01-01-1990", "email", "colega@i11.pt"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void collaboratorFormLoadsChecksTheDocumentUpdatesALinkedIndividualAndRefusesAnother() throws Exception {
		// The merge on key CD_TIPO_ID adds types 1 and 4 only where they are missing, so reruns do
		// not fail on duplicates; individual 11002 then holds type 4 with number 12345678.
		sql("merge into ALRATRO.T_TBTIPOS_ID (CD_TIPO_ID) key (CD_TIPO_ID) values (1), (4)",
				"update ALRATRO.T_INDIVIDUO set CD_TIPO_ID = 4, NR_IDENTIFICACAO = '12345678' where ID_INDIVIDUO = 11002");
		// Clears the constraint's static tableTiposId through reflection so it rereads the types
		// merged above instead of a list read earlier by another test.
		java.lang.reflect.Field types = pt.bratevex.alratro.parameters.IdentificationALRATROConstraint.class.getDeclaredField("tableTiposId");
		types.setAccessible(true);
		types.set(null, null);
		Map<String, Object> loaded = (Map<String, Object>) new Gson().fromJson(dispatcher.dispatch("entidade-i11", "GestaoColaboradoresEntidade", "individuoCXAForm", Map.of("id", "11002")).text(), Map.class).get("result");
		assertEquals("4", loaded.get("identificacaoTipo"), loaded.toString());
		assertEquals("12345678", loaded.get("identificacaoNumero"));

		// Type 4 with check 0ZZ0 is accepted, and the individual's full name and number are then
		// stored.
		assertEquals("{\"success\":true,\"result\":true}", submit("11002", "4", "12345678", "0ZZ0").text());
		assertEquals("Colega i11 Silva", Individuo.getInstance(11002L).getNameCompleto());
		assertEquals("12345678", Individuo.getInstance(11002L).getIdentificacao());
		// Switching to type 1 with digit 9 is accepted too, and reloading the form shows the new
		// type and digit.
		assertEquals("{\"success\":true,\"result\":true}", submit("11002", "1", "12345678", "9").text());
		loaded = (Map<String, Object>) new Gson().fromJson(dispatcher.dispatch("entidade-i11", "GestaoColaboradoresEntidade", "individuoCXAForm", Map.of("id", "11002")).text(), Map.class).get("result");
		assertEquals(List.of("1", "9"), List.of(loaded.get("identificacaoTipo"), loaded.get("identificacaoDigito")), loaded.toString());
		// Digit 8 is wrong for type 1 and 0ZZ1 for type 4; each identificacao error must name the
		// matching kind of document.
		for (String[] wrong : new String[][] { { "1", "8", "bilhete de identidade" }, { "4", "0ZZ1", "cartão de cidadão" } }) {
			Map<String, Object> refused = new Gson().fromJson(submit("11002", wrong[0], "12345678", wrong[1]).text(), Map.class);
			assertTrue(((Map<String, Object>) refused.get("parameterErrors")).get("identificacao").toString().contains(wrong[2]), refused.toString());
		}
		// Individual 11003 is of another entity, so the request succeeds but its result is false.
		assertEquals("{\"success\":true,\"result\":false}", submit("11003", "4", "12345678", "0ZZ0").text());
		// without the e-mail its @ParameterBean requires, the answer says which field
		String noEmail = dispatcher.dispatch("entidade-i11", "GestaoColaboradoresEntidade", "individuoCXAForm", Map.of("_formSubmitted", "1", "idIndividuo", "11002",
				"identificacaoTipo", "4", "identificacaoNumero", "12345678", "identificacaoDigito", "0ZZ0", "dateNascimento", "01-01-1990")).text();
		assertEquals("{\"success\":false,\"result\":false,\"parameterErrors\":{\"email\":\"Required\"}}", noEmail);
	}
}
