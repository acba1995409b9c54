/*
 * Seeds the database once with a student (individual 15001, enrolled in three UCs that each have a
 * cancellation request), a staff member (individual 15002), an existing protocol and three
 * protocol requests of the student, then registers and signs in three users. Each user's session
 * id is the user id, so the tests send requests as a user by passing that name to page. page
 * dispatches an event to WorkflowInstanceStage, checks for HTTP 200 and returns the JSON "result"
 * map; anulacao and protocolo add each workflow's own parameters. The tests check the returned
 * state, the mails (through mailed) and the records the workflows leave behind.
 */
package pt.bratevex.alratro.workflows;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pt.bratevex.alratro.workflows.FormacaoAvancadaWorkflowTest.mailed;

import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.ProtocolosIndividuo;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.web_projeto.Protocolo;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowStateActionLog;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;

/**
 * The UC inscription cancellation and protocol request workflows, run through the framework's
 * workflow page as their users.
 */
class PedidosWorkflowTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void data() throws Exception {
		// user() takes the runtime's dispatcher again for its logins, so both go through the same
		// dispatcher and its sessions.
		dispatcher = TestStart.runtime().getDispatcher();
		for (long id = 15001; id <= 15002; id++) {
			Individuo individuo = new Individuo();
			individuo.setIdIndividuo(id);
			individuo.setNameCompleto("Pessoa " + id);
			individuo.setEmailInst("p" + id + "@i15.pt");
			Individuo.getDataSetInstance().insert(individuo);
		}
		// The staff member with code 15002 is tied to individual 15002, the same codes that user
		// i15func carries as attributes.
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(15002L);
		funcionario.setIdIndividuo(15002L);
		funcionario.setDocente('N');
		Funcionarios.getDataSetInstance().insert(funcionario);
		Cursos curso = new Cursos();
		curso.setCodeCurso(15001L);
		curso.setNameCurso("Curso i15");
		Cursos.getDataSetInstance().insert(curso);
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(15001L, 15001L));
		aluno.setIdIndividuo(15001L);
		Alunos.getDataSetInstance().insert(aluno);
		// The reference rows and enrolments are written as raw SQL over the ALRATRO session's own
		// connection, inside this transaction; the commit further down makes them visible.
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			// merge (insert or update by key) does not fail when these shared reference rows
			// already exist, unlike the plain inserts below.
			statement.execute("merge into CSE.T_TBSTATUS (CD_STATUS) values (1), (5)");
			statement.execute("merge into CSE.T_TBLECTIVO (CD_LECTIVO) values ('1516')");
			statement.execute("merge into ALRATRO.T_TBPERIODOS (CD_DURACAO) values ('S1')");
			statement.execute("merge into CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) values ('1516', 'S1')");
			statement.execute("insert into CSE.T_HISTALUN (CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('1516', 15001, 15001)");
			statement.execute("insert into CSE.T_HISTPERIODOS (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('1516', 'S1', 15001, 15001)");
			// For each n from 15001 to 15003, UC n gets an inscription in status 1 and a
			// cancellation request whose ID is also n. Request n therefore cancels UC n, and
			// status(n) reads that UC's inscription back.
			for (long id = 15001; id <= 15003; id++) {
				statement.execute("insert into CSE.T_TBDISCIP (CD_DISCIP, DS_DISCIP) values (" + id + ", 'UC " + id + "')");
				statement.execute("insert into CSE.T_INSCRI (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_STATUS) values ('1516', 'S1', 15001, 15001, " + id + ", 1)");
				statement.execute("insert into CSE.T_PEDIDO_ANULA_INSC_UC (ID, CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP) values (" + id + ", '1516', 'S1', 15001, 15001, " + id + ")");
			}
		}
		// Protocol 15001 exists, so the request that names it follows the existing-protocol route.
		Protocolo protocolo = new Protocolo();
		protocolo.setId(15001L);
		protocolo.setDescricao("Estatuto i15");
		Protocolo.getDataSetInstance().insert(protocolo);
		// Request 15001 points at protocol 15001. Requests 15002 and 15003 have no protocol id and
		// only describe a new one, which sends them through protocol validation first.
		for (long id = 15001; id <= 15003; id++) {
			ProtocolosIndividuo pedido = new ProtocolosIndividuo();
			pedido.setId(id);
			pedido.setIndividuoId(15001L);
			pedido.setProtocoloId(id == 15001 ? 15001L : null);
			pedido.setDescNovoProtocolo(id == 15001 ? null : "Protocolo novo " + id);
			ProtocolosIndividuo.getDataSetInstance().insert(pedido);
		}
		// Commits before any stage runs, so the workflow requests read the seeded rows.
		StageDispatcher.commit();
		// i15outro is also a student of course 15001, but its codeIndividuo is 15002, so it does
		// not own the requests of individual 15001.
		user("i15aluno", "alunos", "cd_curso", "15001", "cd_aluno", "15001", "codeIndividuo", "15001");
		user("i15func", "funcionariosAdministrativos", "cd_funcionario", "15002", "codeIndividuo", "15002");
		user("i15outro", "alunos", "cd_curso", "15001", "cd_aluno", "15002", "codeIndividuo", "15002");
	}

	/**
	 * The attributes come in name/value pairs; with an odd count the last name has no value and
	 * the loop throws an ArrayIndexOutOfBoundsException.
	 */
	static void user(String id, String group, String... attributes) throws Exception {
		DIFUserImpl user = new DIFUserImpl();
		user.setID(id);
		user.addGroupID(group);
		user.setPassword("p");
		user.setEmail(id + "@i15.pt");
		for (int i = 0; i < attributes.length; i += 2)
			user.setAttribute(attributes[i], attributes[i + 1]);
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		// Logs in with the user id as the session id and with the password "p" set above.
		TestStart.runtime().getDispatcher().login(id, id, "p");
	}

	/**
	 * The parameters come in name/value pairs, and a value may be null (for example actionKeyword
	 * on a create).
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> page(String user, String event, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch(user, "WorkflowInstanceStage", event, map);
		// The response body becomes the failure message, so a refused request shows the
		// framework's answer.
		assertEquals(200, response.status, response.text());
		// Gson parses the body into plain maps, and only the "result" entry that the workflow page
		// answers is returned.
		return (Map<String, Object>) new Gson().fromJson(response.text(), Map.class).get("result");
	}

	/**
	 * A null action starts the workflow (event "create"). Any other action runs it (event
	 * "execute") with that action keyword and the first justification, or null when there is none.
	 */
	static Map<String, Object> anulacao(String user, String pedido, String action, String... justification) throws Exception {
		return page(user, action == null ? "create" : "execute", "workflowID", "anulacaoInscricaoUCWorkflow", "pedidoAnulacaoInscricaoUCID", pedido,
				"actionKeyword", action, "actionJustification", justification.length > 0 ? justification[0] : null);
	}

	/**
	 * Finds the inscription by UC code alone. Only the seeded student holds inscriptions in UCs
	 * 15001 to 15003, so singleValue finds exactly one.
	 */
	static Long status(long discip) throws Exception {
		return Inscri.getDataSetInstance().query().equals("id.codeDiscip", Long.toString(discip)).singleValue().getTableStatusId();
	}

	@Test
	void cancellationIsSubmittedAndApprovedOrRefusedOrCancelled() throws Exception {
		// Creating the workflow for request 15001 leaves it being filled in; nothing is submitted
		// yet.
		Map<String, Object> page = anulacao("i15aluno", "15001", null);
		assertEquals("PEDIDO_EM_PREENCHIMENTO", page.get("state"), page.toString());
		// The summary's UC label ends with the period, the UC code in brackets and its name, for
		// example "-S1 [15001] UC 15001".
		Map<String, Object> summary = page("i15aluno", "summary", "workflowID", "anulacaoInscricaoUCWorkflow", "pedidoAnulacaoInscricaoUCID", "15001");
		assertTrue(String.valueOf(summary.get("UC")).endsWith("-S1 [15001] UC 15001"), summary.toString());
		page = anulacao("i15aluno", "15001", "Submeter pedido", "Mudança de plano");
		assertEquals("PEDIDO_SUBMETIDO", page.get("state"), page.toString());
		// staff, the members of its group, are mailed
		assertTrue(mailed("i15func@i15.pt", "Pedido | Submetido"));
		// only staff decide
		assertTrue(anulacao("i15aluno", "15001", "Aprovar pedido").get("message").toString().contains("não está disponível"));
		// After staff approval the inscription's status goes from the seeded 1 to 5.
		page = anulacao("i15func", "15001", "Aprovar pedido");
		assertEquals("PEDIDO_APROVADO", page.get("state"), page.toString());
		assertEquals(5L, status(15001));
		assertTrue(mailed("p15001@i15.pt", "Pedido | Aprovado"));

		// Request 15002 is submitted and then refused by staff; its inscription keeps status 1.
		anulacao("i15aluno", "15002", null);
		anulacao("i15aluno", "15002", "Submeter pedido", "Horário");
		page = anulacao("i15func", "15002", "Recusar pedido", "Fora de prazo");
		assertEquals("PEDIDO_RECUSADO", page.get("state"), page.toString());
		assertEquals(1L, status(15002));
		assertTrue(mailed("p15001@i15.pt", "Pedido | Recusado"));

		// Request 15003 is cancelled by the student after submitting it, so no staff decision is
		// made and the inscription keeps status 1.
		anulacao("i15aluno", "15003", null);
		anulacao("i15aluno", "15003", "Submeter pedido", "Horário");
		assertEquals("PEDIDO_CANCELADO", anulacao("i15aluno", "15003", "Cancelar pedido", "Desisto").get("state"));
		assertEquals(1L, status(15003));
	}

	/**
	 * The request id is sent under the parameter name pedidoProtocoloWorkflow, the same text as
	 * the workflow id.
	 */
	static Map<String, Object> protocolo(String user, String pedido, String action, String... justification) throws Exception {
		return page(user, action == null ? "create" : "execute", "workflowID", "pedidoProtocoloWorkflow", "pedidoProtocoloWorkflow", pedido,
				"actionKeyword", action, "actionJustification", justification.length > 0 ? justification[0] : null);
	}

	/** The workflow instances, log lines and mails there are. */
	static long[] kept() throws Exception {
		// The three counts are compared before and after a step to show that the step stored no
		// instance, log line or mail.
		return new long[] { WorkflowInstance.getDataSetInstance().query().count(), WorkflowStateActionLog.getDataSetInstance().query().count(),
				MailPersistentPool.getPool().getFolder().list().length };
	}

	@Test
	void protocolRequestsAreRoutedRevisedAcceptedOrRefused() throws Exception {
		// the workflow's first use, refused (a session with no user holds no profile on it), leaves it usable without a
		// restart; refused creates, anonymous and by another student, leave no instance, log or mail
		long[] before = kept();
		// Session i15anonimo was never signed in, so the dispatcher makes a session with no user
		// for it.
		assertEquals(false, protocolo("i15anonimo", "15001", null).get("success"));
		// A student other than the owner is refused as well.
		assertEquals(false, protocolo("i15outro", "15001", null).get("success"));
		assertArrayEquals(before, kept());
		// the owner's create starts a fresh one: an existing protocol goes straight to evaluation
		Map<String, Object> page = protocolo("i15aluno", "15001", null);
		assertEquals("PEDIDO_EM_AVALIACAO", page.get("state"), page.toString());
		// Staff ask for changes with a reason; the request waits for the student to correct it,
		// and the student is mailed.
		page = protocolo("i15func", "15001", "Solicitar Alterações do Pedido", "Falta o comprovativo");
		assertEquals("PEDIDO_NECESSITA_RETIFICACAO", page.get("state"), page.toString());
		assertTrue(mailed("p15001@i15.pt", "Pedido | Necessita retificação"));
		// The student's update sends the request back to evaluation.
		assertEquals("PEDIDO_EM_AVALIACAO", protocolo("i15aluno", "15001", "Atualizar Pedido").get("state"));
		assertEquals("PEDIDO_ACEITE", protocolo("i15func", "15001", "Aceitar Pedido").get("state"));
		// Accepting a request that named an existing protocol keeps that protocol id.
		assertEquals(15001L, ProtocolosIndividuo.getDataSetInstance().get("15001").getProtocoloId());

		// a new protocol is validated first; accepting the request creates it
		assertEquals("PROTOCOLO_EM_VALIDACAO", protocolo("i15aluno", "15002", null).get("state"));
		// Accepting the new protocol moves request 15002 on to evaluation; accepting the request
		// then creates the protocol.
		assertEquals("PEDIDO_EM_AVALIACAO", protocolo("i15func", "15002", "Aceitar Protocolo").get("state"));
		page = protocolo("i15func", "15002", "Aceitar Pedido");
		assertEquals("PEDIDO_ACEITE", page.get("state"), page.toString());
		assertTrue(mailed("p15001@i15.pt", "Pedido | Aceite"));
		// The protocol created for request 15002 gets a new id, and its description is the one the
		// request proposed.
		Long criado = ProtocolosIndividuo.getDataSetInstance().get("15002").getProtocoloId();
		assertEquals("Protocolo novo 15002", Protocolo.getDataSetInstance().get(criado.toString()).getDescricao());

		protocolo("i15aluno", "15003", null);
		// Refusing the proposed protocol of request 15003 refuses the whole request at once, with
		// no evaluation step.
		assertEquals("PEDIDO_RECUSADO", protocolo("i15func", "15003", "Recusar Protocolo", "Não reconhecido").get("state"));
		// The refused request still has no protocol id, so no protocol was created for it.
		assertEquals(null, ProtocolosIndividuo.getDataSetInstance().get("15003").getProtocoloId());
	}
}
