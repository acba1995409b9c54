/*
 * Runs one internship through its edit stage in order. The form saves a new theme and a protocol
 * file and refuses a malformed date without storing anything. The places and jury grids add rows
 * through REST-style posts and refuse a jury member who is no staff member, using a stored
 * constraint text. The grade is then saved on the student and the supervisor mail is sent. Last,
 * the test pulls the hash from the mail written to the mail pool folder and opens the external
 * supervisor's list with it, so each step depends on the data left by the ones before.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.gestaoentidade.GestaoEntidadeTest;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraints;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraintsId;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.alratro.model.data.cse.EstagiosLocal;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry;

class EdicaoEstagioTest {

	@Test
	void internshipIsEditedGradedAndItsSupervisorMailed() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		// Seeds student 11351 with internship 11351 at entity 11351 and its external supervisor
		// 11351, who has a mail address; entity 11352, staff member 11352 and jury function 11352
		// serve only the grid additions later.
		GestaoEntidadeTest.sql("insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11351, 'Aluno', 'Aluno i11e')",
				"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO) values (11351, 'Gestao i11e')",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO) values (11351, 11351, 11351, 11351)",
				"insert into CSE.T_TBTIPO_ESTAGIO (ID, DESCRICAO) values (11351, 'Curricular i11e')",
				"insert into CSE.T_ESTAGIOS (ID, ID_ALUNO, TEMA, ID_TIPO_ESTAGIO) values (11351, 11351, 'Antigo i11e', 11351)",
				"insert into CXA.T_TBENTIDADES (CD_ENTIDAD, NM_ENTIDAD) values (11351, 'Hotel i11e')",
				"insert into CSE_MESTRADOS.T_DOCJURI_EXT (CD_DOCJURI_EXT, NM_DOCJURI_EXT, DS_EMAIL) values (11351, 'Orientadora i11e', 'orientadora.i11e@example.org')",
				"insert into CSE.T_ESTAGIOS_LOCAL (ID, ID_ESTAGIO, CD_ENTIDAD) values (11351, 11351, 11351)",
				"insert into CSE.T_ESTAGIOS_ORIENTADOR (ID, ID_ESTAGIO_LOCAL, CD_DOCJURI_EXT) values (11351, 11351, 11351)",
				"insert into CXA.T_TBENTIDADES (CD_ENTIDAD, NM_ENTIDAD) values (11352, 'Museu i11e')",
				"insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_NOME, NM_COMPLETO) values (11352, 'Vogal', 'Vogal i11e')",
				"insert into CSP.T_FUNCIONARIOS (CD_FUNCIONARIO, ID_INDIVIDUO) values (11352, 11352)",
				"insert into CSE_MESTRADOS.T_TBFUNC_JURI (CD_FUNC_JURI, DS_FUNC_JURI) values (11352, 'Arguente i11e')");

		// The protocol file travels as a DocumentRepositoryEntry inside the form map; after
		// saving, the test only checks that the internship holds a non-null protocol ID.
		DocumentRepositoryEntry protocolo = new DocumentRepositoryEntry();
		protocolo.setFileName("protocolo.txt");
		protocolo.setBytes("protocolo i11e".getBytes());
		Map<String, Object> form = new HashMap<String, Object>(Map.of("estagioid", "11351", "tema", "Novo i11e", "idProtocoloFile", protocolo));
		assertEquals(200, dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "estagiosForm", form).status);
		Estagios estagio = Estagios.getDataSetInstance().get("11351");
		assertEquals("Novo i11e", estagio.getTema());
		assertTrue(estagio.getIdProtocolo() != null);
		// a date is read strictly: a month 31 is refused, nothing stored
		String badDate = dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "estagiosForm", Map.of("estagioid", "11351", "tema", "Outro i11e", "dateInicio", "31-31-2031")).text();
		assertTrue(badDate.contains("\"dateInicio\":\"Invalid value: 31-31-2031\""), badDate);
		// The theme is still the earlier one, so the bad date made the whole form fail, not just
		// that field.
		assertEquals("Novo i11e", Estagios.getDataSetInstance().get("11351").getTema());

		// a place and a jury member added through the grids name their entity and staff member, and are listed
		String added = dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "estagiosLocais",
				Map.of("estagioid", "11351", "_restAction", "POST", "_body", "{\"tableEntidades.codeEntidad\":\"11352\",\"dateInicio\":\"01-09-2030\"}")).text();
		// The grid reads _restAction and _body as the REST method and the JSON row, whose keys are
		// column paths. A count of 2 places means the seeded one plus the new one, and the
		// response text serves as the failure message.
		assertEquals(2, EstagiosLocal.getDataSetInstance().query().equals("estagiosId", 11351L).asList().size(), added);
		String locais = dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "estagiosLocais", Map.of("estagioid", "11351")).text();
		assertTrue(locais.contains("Hotel i11e") && locais.contains("Museu i11e"), locais);
		// The same kind of post on the jury grid, naming the staff member and the jury function.
		added = dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "estagiosJuri", Map.of("estagioid", "11351", "_restAction", "POST",
				"_body", "{\"funcionarios.codeFuncionario\":\"11352\",\"tableFuncJuri.codeFuncJuri\":\"11352\"}")).text();
		String juri = dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "estagiosJuri", Map.of("estagioid", "11351")).text();
		assertTrue(juri.contains("Vogal i11e") && juri.contains("Arguente i11e"), added + juri);
		// a jury member who is no staff member: the grid refuses him with the text of the foreign key the database names, and nothing is written
		TableDescconstraints text = new TableDescconstraints();
		// The description is stored under this id pair before the post so the grid can return it
		// as the refusal message; staff member 89999 does not exist.
		text.setId(new TableDescconstraintsId("23506", "FK9B232D35A2E2BACE"));
		text.setDescConstraint("O membro do júri não é funcionário.");
		TableDescconstraints.getDataSetInstance().insert(text);
		String refused = dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "estagiosJuri", Map.of("estagioid", "11351", "_restAction", "POST",
				"_body", "{\"funcionarios.codeFuncionario\":\"89999\",\"tableFuncJuri.codeFuncJuri\":\"11352\"}")).text();
		assertEquals("{\"message\":\"O membro do júri não é funcionário.\",\"data\":null,\"success\":false}", refused);
		// The jury list is unchanged from the earlier one, which shows the refused row was not
		// written.
		assertEquals(juri, dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "estagiosJuri", Map.of("estagioid", "11351")).text());

		// Only the discussion date is sent, so the missing grade produces the error message.
		assertTrue(dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "updateNotaFicha", Map.of("estagioid", "11351", "dataDiscussao", "15-07-2031")).text()
				.contains("\"message\":\"A nota e a data da discussão têm de estar preenchidas.\""));
		assertEquals("{\"success\":true,\"result\":true}", dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "updateNotaFicha",
				Map.of("estagioid", "11351", "notaEstagio", "17.5", "dataDiscussao", "15-07-2031")).text());
		Alunos aluno = Alunos.getDataSetInstance().query().equals("idAluno", 11351L).singleValue();
		// compareTo ignores scale, so a stored 17.50 matches as well as 17.5, where
		// BigDecimal.equals would not.
		assertEquals(0, new BigDecimal("17.5").compareTo(aluno.getNumberNotEst()));

		// One second of slack covers file systems that keep modification times to the whole
		// second; mail files older than this are skipped.
		long before = System.currentTimeMillis() - 1000;
		assertEquals("{\"success\":true,\"result\":true}", dispatcher.dispatch("edicao-i11", "EdicaoEstagio", "enviarEmail", Map.of("estagioid", "11351", "id", "11351")).text());
		String hash = null;
		// Each new mail file is read whole. One addressed to the supervisor with a link to
		// listaestagiosorientadorexterno yields the wfHash value, taken up to a quote, ampersand,
		// angle bracket or whitespace and then URL-decoded. If several files match, the last one
		// read wins.
		for (File file : MailPersistentPool.getPool().getFolder().listFiles())
			if (file.lastModified() >= before) {
				String mail = new String(Files.readAllBytes(file.toPath()));
				java.util.regex.Matcher link = java.util.regex.Pattern.compile("listaestagiosorientadorexterno\\S*wfHash=([^\"&<\\s]+)").matcher(mail);
				if (mail.contains("To: orientadora.i11e@example.org") && link.find())
					hash = java.net.URLDecoder.decode(link.group(1), "UTF-8");
			}
		assertTrue(hash != null);
		// the link opens the supervisor's internship list, as him
		StageDispatcher.Response lista = dispatcher.dispatch("orientadora-i11", "listaestagiosorientadorexterno", null, Map.of("wfHash", hash));
		assertEquals(200, lista.status, lista.text());
		// The flag shows the hash signed the new session in as the external supervisor, not as the
		// staff user.
		assertTrue(lista.text().contains("\"isStageOrientadorExterno\":true"), lista.text());
		String estagios = dispatcher.dispatch("orientadora-i11", "listaestagiosorientadorexterno", "estagios", Map.of()).text();
		// The supervisor sees one internship, with the theme the form saved at the start.
		assertTrue(estagios.contains("\"total\":1") && estagios.contains("\"tema\":\"Novo i11e\""), estagios);
	}
}
