/*
 * Drives the advanced-training workflows end to end through the dispatcher's workflow stage,
 * logged in as each seeded actor, and checks the resulting states, offered actions, actor
 * profiles, mails, stored documents and enrolment statuses. The data() method runs once before any
 * test: it seeds a course, seven people, staff, a student, master's records with their advisor,
 * enrolments, regencies and jury functions, then registers the users and sets the shared
 * configuration. All requests go through page(), which act() and step() wrap by prefixing the
 * workflow, record and action parameters, while mailed() scans the mail pool's folder for a
 * written message. The database, the configuration singleton and the mail folder persist from test
 * to test, so the tests pick different record ids, and a test that changes a configuration flag
 * restores it in a finally block.
 */
package pt.bratevex.alratro.workflows;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse_mestrados.DefProrrogacao;
import pt.bratevex.alratro.model.data.cse_mestrados.Juri;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.cse_mestrados.Orientador;
import pt.bratevex.alratro.model.data.cse_mestrados.Prorrogacao;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;

/**
 * The advanced-training workflows, run through the framework's workflow page as their users.
 */
class FormacaoAvancadaWorkflowTest {

	/**
	 * Set once in data() and shared by every helper; it must be assigned before user() logs anyone
	 * in.
	 */
	private static StageDispatcher dispatcher;

	/**
	 * Seeds everything the tests share, in a fixed order: entity rows through the data sets, raw
	 * SQL rows in one transaction, a commit, then the users (whose login needs the dispatcher) and
	 * finally the configuration flags.
	 */
	@BeforeAll
	static void data() throws Exception {
		// Taken first because user() below calls login on it.
		dispatcher = TestStart.runtime().getDispatcher();
		Cursos curso = new Cursos();
		curso.setCodeCurso(14001L);
		curso.setNameCurso("Mestrado i14");
		Cursos.getDataSetInstance().insert(curso);
		// Seven people, ids 14001 to 14007; each institutional address is built from the id, and
		// the mail assertions look it up the same way.
		for (long id = 14001; id <= 14007; id++) {
			Individuo individuo = new Individuo();
			individuo.setIdIndividuo(id);
			individuo.setNameCompleto("Pessoa " + id);
			individuo.setEmailInst("p" + id + "@i14.pt");
			Individuo.getDataSetInstance().insert(individuo);
			// Person 14001 is the student, so only 14002 to 14007 get a staff row with the same
			// code.
			if (id > 14001) {
				Funcionarios funcionario = new Funcionarios();
				funcionario.setCodeFuncionario(id);
				funcionario.setIdIndividuo(id);
				// Worked out: 14002 and 14003 pass the first test, 14006 and 14007 pass the
				// second, so those four are teachers, while 14004 (academic services) and 14005
				// (library) are not.
				funcionario.setDocente(id < 14004 || id > 14005 ? 'S' : 'N');
				Funcionarios.getDataSetInstance().insert(funcionario);
			}
		}
		// The student record for person 14001; both key values are 14001, as are the cd_curso and
		// cd_aluno attributes given to the student user below.
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(14001L, 14001L));
		aluno.setIdIndividuo(14001L);
		Alunos.getDataSetInstance().insert(aluno);
		// The step jumps by 3 only after 14003, so the ids run 14001, 14002, 14003, then 14006 to
		// 14017: fifteen records. 14004 and 14005 are left free for the extended records that the
		// extension test inserts itself.
		for (long id = 14001; id <= 14017; id += id == 14003 ? 3 : 1) {
			Mestrados mestrado = new Mestrados();
			mestrado.setId(id);
			mestrado.setCodeCurso(14001L);
			mestrado.setCodeAluno(14001L);
			// The school year code matches the T_TBLECTIVO row inserted by the SQL below.
			mestrado.setTableLectivoId("1415");
			// A delivery limit ten days ahead matches the ten-day alert setting further down,
			// which is why the first test finds the student's alert mail and log entry.
			mestrado.setDateLimiteEnt(DateUtils.addDays(new Date(), 10));
			// Only these two records carry an enrolment id, equal to their own id and to the
			// REGISTER_ID of the enrolment rows inserted below; inscricao() reads those rows'
			// status.
			if (id == 14006 || id == 14015)
				mestrado.setIdInscri(id);
			Mestrados.getDataSetInstance().insert(mestrado);
			// Each record gets staff 14002 (i14orientador) as advisor, under an id equal to the
			// record's own, so a test can fetch the advisor as Orientador get("14001") and so on.
			Orientador orientador = new Orientador();
			orientador.setId(id);
			orientador.setMestradosId(id);
			orientador.setCodeFuncionario(14002L);
			Orientador.getDataSetInstance().insert(orientador);
		}
		// The raw SQL runs on the session's own connection inside this transaction and is
		// committed by StageDispatcher.commit() after the block.
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			statement.execute("insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('1415')");
			// the enrolments of records 14006 and 14015 (REGISTER_ID as the record's ID_INSCRI)
			statement.execute("merge into CSE.T_TBSTATUS (CD_STATUS) values (1), (2), (3)");
			statement.execute("merge into ALRATRO.T_TBPERIODOS (CD_DURACAO) values ('S1')");
			statement.execute("insert into CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) values ('1415', 'S1')");
			statement.execute("insert into CSE.T_HISTALUN (CD_LECTIVO, CD_CURSO, CD_ALUNO, CD_A_S_CUR) values ('1415', 14001, 14001, 1)");
			statement.execute("insert into CSE.T_HISTPERIODOS (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('1415', 'S1', 14001, 14001)");
			// For each of the two records, a unit named after it (the summary test looks for it)
			// and an enrolment in status 1 whose REGISTER_ID is the record id.
			for (long id : new long[] { 14006, 14015 }) {
				statement.execute("insert into CSE.T_TBDISCIP (CD_DISCIP, DS_DISCIP) values (" + id + ", 'Dissertação " + id + "')");
				statement.execute("insert into CSE.T_INSCRI (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_STATUS, REGISTER_ID) values ('1415', 'S1', 14001, 14001, " + id + ", 1, " + id + ")");
			}
			statement.execute("insert into CSD.T_TBTIPO_REGENCIA (ID, TIPO) values (14001, 'C')");
			statement.execute("insert into CSD.T_TBTIPO_REGENCIA (ID, TIPO) values (14002, 'D')");
			// the director rules the course; the advisor, a teacher, rules a unit
			statement.execute("insert into CSD.T_REG_DOCENTE (ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG, CD_CURSO) values (14001, 14003, '1415', 14001, 14001)");
			// Unlike the director's row, this regency names no course.
			statement.execute("insert into CSD.T_REG_DOCENTE (ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG) values (14002, 14002, '1415', 14002)");
			// the course's degree and the jury functions it has: a member who evaluates at each meeting, a president
			statement.execute("insert into CSE.T_TBGRAUS_CURSO (CD_GRAU) values (14001)");
			// The degree links the course to the jury compositions inserted next.
			statement.execute("update CSE.T_CURSOS set CD_GRAU1 = 14001 where CD_CURSO = 14001");
			statement.execute("insert into CSE_MESTRADOS.T_TBFUNC_JURI (CD_FUNC_JURI, DS_FUNC_JURI) values (14001, 'Vogal i14')");
			statement.execute("insert into CSE_MESTRADOS.T_TBFUNC_JURI (CD_FUNC_JURI, DS_FUNC_JURI) values (14002, 'Presidente i14')");
			// Function 14001 only evaluates at intermediate points, while 14002 gives the final
			// evaluation and sets the date and time; the profile test later finds
			// AvaliadorIntermedio for the first and AvaliadorFinal and MarcadorData for the
			// second.
			statement.execute("insert into CSE_MESTRADOS.T_COMPOSICAO_JURI_GRAUS (ID, CD_FUNC_JURI, CD_GRAU, AVALIADOR_FINAL, AVALIADOR_INTERMEDIO, MARCA_DATA_HORA)"
					+ " values (14001, 14001, 14001, 'N', 'S', 'N')");
			statement.execute("insert into CSE_MESTRADOS.T_COMPOSICAO_JURI_GRAUS (ID, CD_FUNC_JURI, CD_GRAU, AVALIADOR_FINAL, AVALIADOR_INTERMEDIO, MARCA_DATA_HORA)"
					+ " values (14002, 14002, 14001, 'S', 'N', 'S')");
		}
		// Commits the seeded rows before any user logs in or any workflow reads them.
		StageDispatcher.commit();
		// One user per role. The group doubles as the profile, and the attributes tie the user to
		// the student or staff code seeded above.
		user("i14aluno", "alunos", "cd_curso", "14001", "cd_aluno", "14001", "codeIndividuo", "14001");
		user("i14orientador", "docentes", "cd_funcionario", "14002", "codeIndividuo", "14002");
		user("i14diretor", "docentes", "cd_funcionario", "14003", "codeIndividuo", "14003");
		user("i14func", "funcionariosAdministrativos", "cd_funcionario", "14004", "codeIndividuo", "14004");
		user("i14biblioteca", "biblioteca_i14", "cd_funcionario", "14005", "codeIndividuo", "14005");
		user("i14docente", "docentes", "cd_funcionario", "14006", "codeIndividuo", "14006");
		user("i14presidente", "docentes", "cd_funcionario", "14007", "codeIndividuo", "14007");
		// The external user carries only its external teacher code, which the profile test later
		// inserts as T_DOCJURI_EXT row 14001.
		user("i14externo", "formacaoAvancadaUtilizadorExterno", "cd_docjuri_ext", "14001");
		// The configuration is a shared singleton, so these values hold for every test unless a
		// test changes them. Services validate proposals before the advisor, the director
		// validates after the advisor, alerts go out ten days before the limit, and the library
		// group name matches the group of i14biblioteca.
		CSEPostGradConfiguration configuration = CSEPostGradConfiguration.getInstance();
		configuration.setControloEnvioNotificacao("S");
		configuration.setEmailServicosAcademicos("sa@i14.pt");
		configuration.setPropostaValidacaoServicosAcademicos(true);
		configuration.setPropostaValidacaoDiretorCursoAposOrientador(true);
		configuration.setAlertarAlunosDiasAntesDataLimite("10");
		configuration.setPedidoEntregaTrabalhoFinalAtivo(true);
		configuration.setGrupoIdentificaBiblioteca("biblioteca_i14");
		configuration.setEntregaTFServicoBibliotecaAtivo(true);
	}

	/**
	 * Registers a user with the identity manager and logs it in with password "p". The attributes
	 * are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException when the last
	 * name is paired; tests call it again mid-run to add a second login for an existing staff
	 * code.
	 */
	static void user(String id, String group, String... attributes) throws Exception {
		DIFUserImpl user = new DIFUserImpl();
		user.setID(id);
		user.addGroupID(group);
		user.setProfileID(group);
		user.setPassword("p");
		for (int i = 0; i < attributes.length; i += 2)
			user.setAttribute(attributes[i], attributes[i + 1]);
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		dispatcher.login(id, id, "p");
	}

	/**
	 * Sends one event to the WorkflowInstanceStage with the name/value pairs as its parameters,
	 * fails the test on any status other than 200 (showing the response text), and returns the
	 * JSON "result" object. Gson turns JSON booleans into Boolean, so comparisons such as
	 * assertEquals(false, ...get("success")) hold.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> page(String user, String event, String... parameters) throws Exception {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch(user, "WorkflowInstanceStage", event, map);
		assertEquals(200, response.status, response.text());
		return (Map<String, Object>) new Gson().fromJson(response.text(), Map.class).get("result");
	}

	/**
	 * Prepends the fixed six parameters for the master's workflow to the form pairs. For example,
	 * act("i14func", "14003", "DOCUMENTACAO_INVALIDA_SA", "actionJustification", "Falta o resumo")
	 * sends eight entries: workflowID, mestradoID and actionKeyword, then the justification.
	 */
	static Map<String, Object> act(String user, String mestrado, String action, String... form) throws Exception {
		String[] parameters = new String[form.length + 6];
		System.arraycopy(new String[] { "workflowID", "formacaoAvancadaWorkflow", "mestradoID", mestrado, "actionKeyword", action }, 0, parameters, 0, 6);
		System.arraycopy(form, 0, parameters, 6, form.length);
		return page(user, "execute", parameters);
	}

	/** Whether a mail file to the address with the subject (and the given body texts) was written. */
	static boolean mailed(String address, String subject, String... body) throws Exception {
		// Every file in the folder is checked, including mails written by earlier tests. The
		// folder must exist, or listFiles returns null and the loop throws.
		for (File file : MailPersistentPool.getPool().getFolder().listFiles()) {
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			// The first line must hold the address and the second must be exactly the subject
			// line; the body texts may appear anywhere in the file.
			if (text.contains("To: ") && text.split("\n")[0].contains(address) && text.split("\n")[1].equals("Subject: " + subject)
					&& java.util.Arrays.stream(body).allMatch(text::contains))
				return true;
		}
		return false;
	}

	/**
	 * The basic master's path: the student creates and submits, services validate, the advisor
	 * accepts and the director approves, with the mail sent at each step.
	 */
	@Test
	void masterProposalIsSubmittedValidatedAcceptedAndApproved() throws Exception {
		Map<String, Object> page = page("i14aluno", "create", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14001");
		assertEquals("PROPOSTA_EM_ELABORACAO", page.get("state"), page.toString());
		assertEquals("[AlunoFormacaoAvancadaWorkflowProfile]", page.get("profiles").toString());
		assertTrue(page.get("actions").toString().contains("PROPOSTA_EM_ELABORACAO_SUBMETER"), page.toString());
		// ten days before the delivery limit: the student's alert is mailed once
		assertTrue(mailed("p14001@i14.pt", "Proposta | Em preenchimento", "A data limite de entrega do seu trabalho aproxima-se (Proposta | Em preenchimento)"));
		assertTrue(page.get("log").toString().contains("Alerta Aluno"));

		// the advisor may not submit the student's proposal
		page = act("i14orientador", "14001", "PROPOSTA_EM_ELABORACAO_SUBMETER");
		// The refusal comes back with status 200 but success false and a message, and the state
		// does not change.
		assertEquals(false, page.get("success"));
		assertTrue(page.get("message").toString().contains("não está disponível"), page.toString());

		page = act("i14aluno", "14001", "PROPOSTA_EM_ELABORACAO_SUBMETER");
		// Submitting mails the academic services address set in data().
		assertEquals("STATE_PROPOSTA_EM_AVALIACAO_SA", page.get("state"), page.toString());
		assertTrue(mailed("sa@i14.pt", "Proposta | Submetida com Orientador"));

		page = act("i14func", "14001", "VALIDAR_SA_SUBMETIDA");
		assertEquals("PROPOSTA_EM_AVALIACAO_ORIENTADOR", page.get("state"), page.toString());

		// Here the keyword is the action's label rather than a constant, and page() sends it as
		// actionKeyword like any other. Accepting marks the advisor row as accepted and mails the
		// director, person 14003.
		page = act("i14orientador", "14001", "Aceitar Orientação");
		assertEquals("STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO_APOS_ORIENTADOR", page.get("state"), page.toString());
		assertEquals("S", Orientador.getDataSetInstance().get("14001").getAceite());
		assertTrue(mailed("p14003@i14.pt", "Proposta | Em avaliação Coordenação Após Orientador"));

		page = act("i14diretor", "14001", "VALIDAR_D_AVALIADA");
		assertEquals("PROPOSTA_APROVADA_ORIENTADOR", page.get("state"), page.toString());
		assertTrue(mailed("p14002@i14.pt", "Proposta | Em avaliação Coordenação Após Orientador"));
		// The log may record the step by either its keyword or its label, so both are accepted.
		assertTrue(page.get("log").toString().contains("VALIDAR_D_AVALIADA") || page.get("log").toString().contains("Validar"));
	}

	/**
	 * Record 14012 is approved with a configured HTML proposal template, and its placeholders must
	 * come out filled in the stored document and in the advisor's mail attachment.
	 */
	@Test
	void submittedProposalGetsItsDocumentFromTheConfiguredTemplate() throws Exception {
		File template = File.createTempFile("proposta_i14", ".html");
		// The template names the record's id and student code, which for record 14012 give 14012
		// and 14001.
		Files.write(template.toPath(), "<p>Proposta ${mestrado.id} do aluno ${mestrado.codeAluno}</p>".getBytes("UTF-8"));
		CSEPostGradConfiguration.getInstance().setTemplatePropostaPath(template.getPath());
		try {
			approvedProposal("14012");
		} finally {
			CSEPostGradConfiguration.getInstance().setTemplatePropostaPath("");
		}
		ALRATROFactory.openTransaction(null);
		// The document is stored under the record id, a hyphen and the template's file name;
		// exactly one row must match.
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement();
				java.sql.ResultSet document = statement.executeQuery("select MIME_TYPE, BYTES from DIF_DOCUMENTS where FILE_NAME = '14012-" + template.getName() + "'")) {
			assertTrue(document.next());
			assertEquals("text/html", document.getString(1));
			assertEquals("<p>Proposta 14012 do aluno 14001</p>", new String(document.getBytes(2), "UTF-8"));
			assertFalse(document.next());
		} finally {
			// Commits in finally to close the transaction opened for this read.
			StageDispatcher.commit();
		}
		// the director's validation mails it to the advisor, beside the mail's file
		File attachment = MailPersistentPool.getPool().getFolder().listFiles((folder, name) -> name.endsWith("-14012-" + template.getName()))[0];
		// The mail must begin with the To, Subject and Attachment lines in that order, and the
		// attachment must hold the filled template.
		assertTrue(Files.readString(new File(attachment.getParent(), attachment.getName().replace("-14012-" + template.getName(), ".eml")).toPath())
				.startsWith("To: p14002@i14.pt\nSubject: Proposta | Em avaliação Coordenação Após Orientador\nAttachment: " + attachment.getName())
				&& Files.readString(attachment.toPath()).equals("<p>Proposta 14012 do aluno 14001</p>"));
	}

	/**
	 * With services validation turned off, a submitted proposal goes straight to the advisor; the
	 * flag is restored in finally before the advisor acts.
	 */
	@Test
	void advisorRejectsWithJustificationAndIsRemoved() throws Exception {
		CSEPostGradConfiguration.getInstance().setPropostaValidacaoServicosAcademicos(false);
		try {
			page("i14aluno", "create", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14002");
			assertEquals("PROPOSTA_EM_AVALIACAO_ORIENTADOR", act("i14aluno", "14002", "PROPOSTA_EM_ELABORACAO_SUBMETER").get("state"));
		} finally {
			CSEPostGradConfiguration.getInstance().setPropostaValidacaoServicosAcademicos(true);
		}
		// Rejecting without a justification is refused with a message asking for one.
		Map<String, Object> page = act("i14orientador", "14002", "REJEITAR_ORIENTACAO_AVALIACAO");
		assertTrue(page.get("message").toString().contains("justificação"), page.toString());

		page = act("i14orientador", "14002", "REJEITAR_ORIENTACAO_AVALIACAO", "actionJustification", "Sem tempo");
		// With a justification the proposal goes back to the student, the advisor row is deleted
		// and the advisor profile is gone from the instance.
		assertEquals("PROPOSTA_EM_ELABORACAO", page.get("state"), page.toString());
		assertTrue(mailed("p14001@i14.pt", "Proposta | Orientação Rejeitada"));
		assertEquals(null, Orientador.getDataSetInstance().get("14002"));
		assertFalse(page.get("profiles").toString().contains("Orientador"));

		// with no advisor the proposal can't be submitted again
		page = act("i14aluno", "14002", "PROPOSTA_EM_ELABORACAO_SUBMETER");
		assertTrue(page.get("message").toString().contains("orientador"), page.toString());
		// The "instance" event reads the current state without acting, which confirms that the
		// refused submission left it unchanged.
		assertEquals("PROPOSTA_EM_ELABORACAO", page("i14aluno", "instance", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14002").get("state"));
	}

	/** A proposal taken through submission, services, the advisor and the director to approval. */
	static void approvedProposal(String mestrado) throws Exception {
		page("i14aluno", "create", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", mestrado);
		act("i14aluno", mestrado, "PROPOSTA_EM_ELABORACAO_SUBMETER");
		act("i14func", mestrado, "VALIDAR_SA_SUBMETIDA");
		act("i14orientador", mestrado, "Aceitar Orientação");
		// Only the last step's state is checked, so any earlier step that fails shows up here as
		// the wrong final state.
		assertEquals("PROPOSTA_APROVADA_ORIENTADOR", act("i14diretor", mestrado, "VALIDAR_D_AVALIADA").get("state"));
	}

	/**
	 * The final work of record 14003: delivery is requested and authorised, the documents are
	 * delivered, services send them back once for rectification, then services and the library
	 * validate.
	 */
	@Test
	void masterFinalWorkIsAuthorisedDeliveredRectifiedAndValidated() throws Exception {
		approvedProposal("14003");
		// The request for delivery mails the advisor.
		Map<String, Object> page = act("i14aluno", "14003", "PEDIDO_ENTREGA_TF");
		assertEquals("TF_AGUARDA_AUTORIZACAO_ENTREGA", page.get("state"), page.toString());
		assertTrue(mailed("p14002@i14.pt", "Trabalho Final | Aguarda autorização entrega"));
		assertEquals("TF_AGUARDA_ENTREGA_TRABALHO", act("i14orientador", "14003", "AUTORIZAR_ENTREGA_TF_AGUARDA_AUTO").get("state"));
		page = act("i14aluno", "14003", "DOCUMENTACAO_DEFESA_TESE_SOLICITADA_ACTION_SUBMETER");
		assertEquals("TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR", page.get("state"), page.toString());
		page = act("i14orientador", "14003", "AUTORIZAR_ENTREGA_TF_ORIENTADOR");
		assertEquals("TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA", page.get("state"), page.toString());

		// services ask for a rectification: the student delivers again, straight to services
		page = act("i14func", "14003", "DOCUMENTACAO_INVALIDA_SA", "actionJustification", "Falta o resumo");
		// After a rectification request, the new delivery skips the advisor's validation, which
		// the state name records.
		assertEquals("TF_AGUARDA_ENTREGA_TRABALHO_SEM_VALIDACAO_ORIENTADOR", page.get("state"), page.toString());
		assertTrue(mailed("p14001@i14.pt", "Trabalho Final | Documentação inválida"));
		// The state after this redelivery is not asserted; the next step shows that services can
		// validate it.
		act("i14aluno", "14003", "ACTION_DOCUMENTACAO_DEFESA_TESE_SOLICITADA_SEM_VALIDACAO_ORIENTADOR");

		assertEquals("TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA", act("i14func", "14003", "DOCUMENTACAO_VALIDA_SA").get("state"));
		// the library validates; the advisor joins the jury, which is to be nominated
		page = act("i14biblioteca", "14003", "DOCUMENTACAO_VALIDA_B");
		assertEquals("TF_AGUARDA_NOMEACAO_JURI", page.get("state"), page.toString());
		// The library's validation adds the advisor to the jury exactly once, found by record and
		// staff code 14002.
		assertEquals(1, Juri.getDataSetInstance().query().equals("mestradosId", "14003").equals("codeFuncionario", "14002").count());
	}

	/**
	 * Extension requests 14004 and 14005 are set up for record 14001. A student may not open one,
	 * services hold it until it is paid, then accept it, which moves the delivery limit, or reject
	 * it.
	 */
	@Test
	void extensionIsHeldUntilPaidThenAcceptedOrRejected() throws Exception {
		// each request names its extended record (same id) and the original one
		for (long numero = 1; numero <= 2; numero++) {
			// The extended records take the two ids skipped in data(), point back to 14001 and
			// share one fixed delivery limit.
			Mestrados prorrogado = new Mestrados();
			prorrogado.setId(14003 + numero);
			prorrogado.setCodeCurso(14001L);
			prorrogado.setCodeAluno(14001L);
			prorrogado.setMestradosId(14001L);
			prorrogado.setDateLimiteEnt(new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-31"));
			Mestrados.getDataSetInstance().insert(prorrogado);
			// Two definitions for the course: numbers 1 and 2, six months each.
			DefProrrogacao definicao = new DefProrrogacao();
			definicao.setId(14000 + numero);
			definicao.setCodeCurso(14001L);
			definicao.setNumero(numero);
			definicao.setNrMeses(6L);
			// the first extension has a fee, the second is free
			definicao.setValor(numero == 1 ? new BigDecimal("50") : null);
			DefProrrogacao.getDataSetInstance().insert(definicao);
			// Each request has the same id as its extended record and names 14001 as the original.
			Prorrogacao pedido = new Prorrogacao();
			pedido.setId(14003 + numero);
			pedido.setMestradoId(14003 + numero);
			pedido.setOriginalMestradoId(14001L);
			Prorrogacao.getDataSetInstance().insert(pedido);
		}
		// the student may not create it: refused, it leaves no instance, log or mail
		long[] before = PedidosWorkflowTest.kept();
		assertEquals(false, page("i14aluno", "create", "workflowID", "prorrogacaoWorkflow", "prorrogacaoID", "14004").get("success"));
		assertArrayEquals(before, PedidosWorkflowTest.kept());
		Map<String, Object> page = page("i14func", "create", "workflowID", "prorrogacaoWorkflow", "prorrogacaoID", "14004");
		assertEquals("AGUARDA_ANALISE", page.get("state"), page.toString());
		// The new instance's log records the outstanding payment, since the first definition has a
		// fee.
		assertTrue(page.get("log").toString().contains("Pagamento por efetuar"), page.toString());
		page = page("i14func", "execute", "workflowID", "prorrogacaoWorkflow", "prorrogacaoID", "14004", "actionKeyword", "ACEITAR_PEDIDO");
		assertTrue(page.get("message").toString().contains("pagamento"), page.toString());

		// Marks the request paid through the data set and commits, so that the workflow reads the
		// paid flag on the next request.
		Prorrogacao pedido = Prorrogacao.getDataSetInstance().get("14004");
		pedido.setPago("S");
		Prorrogacao.getDataSetInstance().update(pedido);
		StageDispatcher.commit();
		page = page("i14func", "execute", "workflowID", "prorrogacaoWorkflow", "prorrogacaoID", "14004", "actionKeyword", "ACEITAR_PEDIDO");
		assertEquals("PEDIDO_ACEITE", page.get("state"), page.toString());
		assertTrue(mailed("p14001@i14.pt", "Pedido aceite", "O pedido de prorrogação 14004 foi aceite."));
		// Acceptance moves the extended record's delivery limit by the definition's six months,
		// keeping the last day of the month.
		assertEquals("2027-07-31", new SimpleDateFormat("yyyy-MM-dd").format(Mestrados.getInstance(14004L).getDateLimiteEnt()));
		// Commits after the record is read, closing the transaction.
		StageDispatcher.commit();

		// The second request is created by services and rejected with a justification, and the
		// rejection is mailed to the student.
		page("i14func", "create", "workflowID", "prorrogacaoWorkflow", "prorrogacaoID", "14005");
		page = page("i14func", "execute", "workflowID", "prorrogacaoWorkflow", "prorrogacaoID", "14005", "actionKeyword", "REJEITAR_PEDIDO",
				"actionJustification", "Fora de prazo");
		assertEquals("PEDIDO_REJEITADO", page.get("state"), page.toString());
		assertTrue(mailed("p14001@i14.pt", "Pedido rejeitado"));
	}

	/** A master's record taken from the approved proposal to the jury's nomination (the advisor already in the jury). */
	static void juryToNominate(String mestrado) throws Exception {
		approvedProposal(mestrado);
		// The six steps follow the same order that the final-work test checks state by state, each
		// done by its actor. No state is asserted here, so a failure shows up in the caller's next
		// assertion.
		for (String[] step : new String[][] { { "i14aluno", "PEDIDO_ENTREGA_TF" }, { "i14orientador", "AUTORIZAR_ENTREGA_TF_AGUARDA_AUTO" },
				{ "i14aluno", "DOCUMENTACAO_DEFESA_TESE_SOLICITADA_ACTION_SUBMETER" }, { "i14orientador", "AUTORIZAR_ENTREGA_TF_ORIENTADOR" },
				{ "i14func", "DOCUMENTACAO_VALIDA_SA" }, { "i14biblioteca", "DOCUMENTACAO_VALIDA_B" } })
			act(step[0], mestrado, step[1]);
	}

	/** Gives each jury member of the record the function and takes part in the defence. */
	static void juryFunctions(String mestrado, long function) throws Exception {
		// Every jury row of the record gets the same function code and is marked active in the
		// defence; the commit makes the workflow read them. Function 14001 makes each member an
		// intermediate evaluator and 14002 makes each one a final evaluator, as the compositions
		// in data() set.
		for (Juri juri : Juri.getDataSetInstance().query().equals("mestradosId", mestrado).asList()) {
			juri.setCodeFuncJuri(function);
			juri.setAtivoDefesa("S");
			Juri.getDataSetInstance().update(juri);
		}
		StageDispatcher.commit();
	}

	/**
	 * With meeting evaluation, intermediate jury evaluation and the library's check turned on,
	 * record 14013 goes through a first meeting where each member evaluates, then through the
	 * defence to the end. An extended record then blocks reopening.
	 */
	@Test
	void masterJuryMeetsEachMemberEvaluatesAndAnExtendedRecordIsNotReopened() throws Exception {
		CSEPostGradConfiguration configuration = CSEPostGradConfiguration.getInstance();
		configuration.setAvaliacaoReuniaoAtiva(true);
		configuration.setAvaliacaoIntermediaJuri(true);
		configuration.setAvaliacaoTFServicoBibliotecaAtivo(true);
		try {
			juryToNominate("14013");
			// the jury holds a first meeting, not a second one
			Map<String, Object> page = act("i14diretor", "14013", "NOMEACAO_JURI_ACTION_SUBMETER", "juriFuncionarios", "14003", "ativoUltReuniao", "N");
			assertEquals("TF_AGUARDA_DATA_1_REUNIAO", page.get("state"), page.toString());
			// Both members get function 14001, so each of them has to give an intermediate
			// evaluation.
			juryFunctions("14013", 14001);
			// Publishing the first meeting's data mails the student.
			page = act("i14func", "14013", "ACTION_PUBLICAR_DADOS_1_REUNIAO");
			assertEquals("TF_AGUARDA_AVALIACAO_1_REUNIAO", page.get("state"), page.toString());
			assertTrue(mailed("p14001@i14.pt", "Trabalho Final | Aguarda verificação dispensa 1ª reunião"));
			// each member evaluates; the meeting's final evaluation waits for the last one
			page = act("i14orientador", "14013", "ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO");
			assertEquals("TF_AGUARDA_AVALIACAO_1_REUNIAO", page.get("state"), page.toString());
			// The intermediate evaluator profile appears once the function is set on the jury row.
			assertTrue(page.get("profiles").toString().contains("AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile"), page.toString());
			assertEquals("TF_AGUARDA_AVALIACAO_FINAL_1_REUNIAO", act("i14diretor", "14013", "ACTION_AVALIACAO_ELEMENTO_JURI_1_REUNIAO").get("state"));
			// the meeting's result, as its evaluation form records it: accepted
			Mestrados mestrado = Mestrados.getInstance(14013L);
			// The result is written straight to the record and committed, because the final
			// evaluation reads it from there.
			mestrado.setResultado1Reuniao("A");
			Mestrados.getDataSetInstance().update(mestrado);
			StageDispatcher.commit();
			assertEquals("TF_AGUARDA_DATA_APRESENTACAO", act("i14func", "14013", "ACTION_AVALIACAO_FINAL_1_REUNIAO").get("state"));
			// With intermediate evaluation off, publishing the defence data goes straight to the
			// final evaluation; record 14014 shows the other case.
			configuration.setAvaliacaoIntermediaJuri(false);
			// Each row holds the actor, the action and the state expected after it; the action is
			// the failure message.
			String[][] path = { { "i14func", "PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER", "TF_AGUARDA_AVALIACAO_FINAL" },
					{ "i14func", "ACTION_AVALIACAO_FINAL", "TF_AGUARDA_VERIFICACAO_BIBLIOTECA" },
					{ "i14biblioteca", "DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B", "TF_AGUARDA_VERIFICACAO_SA" }, { "i14func", "FINALIZAR", "TF_FINALIZADO" } };
			for (String[] s : path)
				assertEquals(s[2], act(s[0], "14013", s[1]).get("state"), s[1]);
		} finally {
			// Both meeting flags are set back to null in finally, whatever the outcome.
			configuration.setAvaliacaoReuniaoAtiva(null);
			configuration.setAvaliacaoIntermediaJuri(null);
		}
		// a record extended from this one: the finished process can't be reopened
		Mestrados prorrogado = new Mestrados();
		prorrogado.setId(14018L);
		prorrogado.setCodeCurso(14001L);
		prorrogado.setCodeAluno(14001L);
		prorrogado.setMestradosId(14013L);
		Mestrados.getDataSetInstance().insert(prorrogado);
		StageDispatcher.commit();
		Map<String, Object> page = act("i14func", "14013", "REABRIR");
		// Reopening is refused and the finished state stays as it was.
		assertEquals(false, page.get("success"), page.toString());
		assertEquals("TF_FINALIZADO", page("i14func", "instance", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14013").get("state"));
	}

	/**
	 * With intermediate evaluation on and no meetings, both members must evaluate before the final
	 * evaluation, and reopening sets that requirement again from the start.
	 */
	@Test
	void reopenedDefenceEvaluationWaitsForEveryMemberAgain() throws Exception {
		CSEPostGradConfiguration configuration = CSEPostGradConfiguration.getInstance();
		configuration.setAvaliacaoIntermediaJuri(true);
		try {
			juryToNominate("14014");
			// Both meeting flags are N, so the jury holds neither meeting.
			act("i14diretor", "14014", "NOMEACAO_JURI_ACTION_SUBMETER", "juriFuncionarios", "14003", "ativoPriReuniao", "N", "ativoUltReuniao", "N");
			// Function 14001 makes both the advisor and the director intermediate evaluators.
			juryFunctions("14014", 14001);
			// After publishing, the state waits for evaluations; the first member's evaluation
			// leaves it waiting and the second moves it to the final evaluation.
			String[][] path = { { "i14func", "PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER", "TF_AGUARDA_AVALIACAO" },
					{ "i14orientador", "ACTION_AVALIACAO_ELEMENTO_JURI", "TF_AGUARDA_AVALIACAO" }, { "i14diretor", "ACTION_AVALIACAO_ELEMENTO_JURI", "TF_AGUARDA_AVALIACAO_FINAL" },
					// reopened: the evaluations given before count no more
					{ "i14func", "REABRIR_JURI_AGUARDA_AVALIACAO", "TF_AGUARDA_AVALIACAO" },
					{ "i14orientador", "ACTION_AVALIACAO_ELEMENTO_JURI", "TF_AGUARDA_AVALIACAO" }, { "i14diretor", "ACTION_AVALIACAO_ELEMENTO_JURI", "TF_AGUARDA_AVALIACAO_FINAL" } };
			for (String[] s : path)
				assertEquals(s[2], act(s[0], "14014", s[1]).get("state"), s[0] + " " + s[1]);
		} finally {
			configuration.setAvaliacaoIntermediaJuri(null);
		}
	}

	/**
	 * Record 14019 is inserted here with its advisor and committed before its process is created.
	 * A jury without a first meeting waits for the second meeting's date, and publishing that
	 * meeting leads to the presentation date.
	 */
	@Test
	void masterSecondMeetingWithoutEvaluationGoesOnToThePresentationDate() throws Exception {
		Mestrados mestrado = new Mestrados();
		mestrado.setId(14019L);
		mestrado.setCodeCurso(14001L);
		mestrado.setCodeAluno(14001L);
		mestrado.setTableLectivoId("1415");
		Mestrados.getDataSetInstance().insert(mestrado);
		Orientador orientador = new Orientador();
		orientador.setId(14019L);
		orientador.setMestradosId(14019L);
		orientador.setCodeFuncionario(14002L);
		Orientador.getDataSetInstance().insert(orientador);
		StageDispatcher.commit();
		juryToNominate("14019");
		// the jury holds a second meeting, not a first one
		assertEquals("TF_AGUARDA_DATA_2_REUNIAO", act("i14diretor", "14019", "NOMEACAO_JURI_ACTION_SUBMETER", "juriFuncionarios", "14003", "ativoPriReuniao", "N").get("state"));
		// Meeting evaluation is not turned on in this test, so publishing leads straight to the
		// presentation date.
		assertEquals("TF_AGUARDA_DATA_APRESENTACAO", act("i14func", "14019", "ACTION_PUBLICAR_DADOS_2_REUNIAO").get("state"));
	}

	/**
	 * Record 14006 has its jury nominated, is evaluated and finished, which sets its enrolment to
	 * status 2, and is reopened, which sets it back to 1.
	 */
	@Test
	void masterJuryIsNominatedTheDefenceEvaluatedFinishedAndReopened() throws Exception {
		juryToNominate("14006");
		// a jury without meetings: the defence date is awaited at once
		Map<String, Object> page = act("i14diretor", "14006", "NOMEACAO_JURI_ACTION_SUBMETER");
		assertTrue(page.get("message").toString().contains("júri"), page.toString());
		// A member code that is not a number gets this exact message.
		assertEquals("Código de elemento do júri inválido.", act("i14diretor", "14006", "NOMEACAO_JURI_ACTION_SUBMETER", "juriFuncionarios", "abc").get("message"));
		page = act("i14diretor", "14006", "NOMEACAO_JURI_ACTION_SUBMETER", "juriFuncionarios", "14003", "ativoPriReuniao", "N", "ativoUltReuniao", "N");
		assertEquals("TF_AGUARDA_DATA_APRESENTACAO", page.get("state"), page.toString());
		assertTrue(mailed("p14003@i14.pt", "Trabalho Final | Júri Nomeado"));
		// Two jury rows: the advisor, added at the library's validation, and the director named
		// here.
		assertEquals(2, Juri.getDataSetInstance().query().equals("mestradosId", "14006").count());

		// Intermediate evaluation is not on here, so publishing leads straight to the final
		// evaluation.
		assertEquals("TF_AGUARDA_AVALIACAO_FINAL", act("i14func", "14006", "PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER").get("state"));
		assertEquals("TF_AGUARDA_VERIFICACAO_BIBLIOTECA", act("i14func", "14006", "ACTION_AVALIACAO_FINAL").get("state"));
		// the library's check is off: not listed, and refused with the action's message
		CSEPostGradConfiguration.getInstance().setAvaliacaoTFServicoBibliotecaAtivo(null);
		assertFalse(page("i14biblioteca", "instance", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14006").get("actions").toString().contains("DOCUMENTACAO_VALIDA"));
		assertEquals(false, act("i14biblioteca", "14006", "DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B").get("success"));
		// The library's check is turned back on, so the action is offered and accepted again.
		CSEPostGradConfiguration.getInstance().setAvaliacaoTFServicoBibliotecaAtivo(true);
		assertTrue(page("i14biblioteca", "instance", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14006").get("actions").toString().contains("DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B"));
		assertEquals("TF_AGUARDA_VERIFICACAO_SA", act("i14biblioteca", "14006", "DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B").get("state"));
		// finishing is the academic services': refused to the student and to a teacher with no role on the record
		page = page("i14func", "instance", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14006");
		assertTrue(page.get("actions").toString().contains("FINALIZAR"), page.toString());
		assertEquals(false, act("i14aluno", "14006", "FINALIZAR").get("success"));
		// A second login for staff 14006, a teacher with no role on this record; a new user id is
		// needed because i14docente is already registered.
		user("i14docente24", "docentes", "cd_funcionario", "14006", "codeIndividuo", "14006");
		assertEquals(false, act("i14docente24", "14006", "FINALIZAR").get("success"));
		page = act("i14func", "14006", "FINALIZAR");
		assertEquals("TF_FINALIZADO", page.get("state"), page.toString());
		// Finishing changes the enrolment whose REGISTER_ID is 14006 from status 1 to status 2.
		assertEquals(2L, inscricao(14006));
		page = page("i14func", "summary", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14006");
		// The summary lists the enrolment's unit, named in data().
		assertTrue(page.toString().contains("[14006] Dissertação 14006"), page.toString());
		assertEquals("TF_AGUARDA_VERIFICACAO_SA", act("i14func", "14006", "REABRIR").get("state"));
		// Reopening returns the enrolment to status 1.
		assertEquals(1L, inscricao(14006));
	}

	/**
	 * Looks up the single enrolment whose registerId matches, which data() set equal to the record
	 * id, and returns its status id.
	 */
	static Long inscricao(long registerId) throws Exception {
		return Inscri.getDataSetInstance().query().equals("registerId", Long.toString(registerId)).singleValue().getTableStatusId();
	}

	/**
	 * Record 14015 is rejected at its first meeting, which sets its enrolment to status 3, and
	 * reopening the rejection sets it back to 1.
	 */
	@Test
	void masterProcessRejectedAtTheFirstMeetingFailsItsEnrolmentUntilReopened() throws Exception {
		CSEPostGradConfiguration configuration = CSEPostGradConfiguration.getInstance();
		configuration.setAvaliacaoReuniaoAtiva(true);
		try {
			juryToNominate("14015");
			act("i14diretor", "14015", "NOMEACAO_JURI_ACTION_SUBMETER", "juriFuncionarios", "14003", "ativoUltReuniao", "N");
			// Function 14002 makes both members final evaluators, so publishing the meeting data
			// leads straight to the meeting's final evaluation.
			juryFunctions("14015", 14002);
			Map<String, Object> page = act("i14func", "14015", "ACTION_PUBLICAR_DADOS_1_REUNIAO");
			assertEquals("TF_AGUARDA_AVALIACAO_FINAL_1_REUNIAO", page.get("state"), page.toString());
			Mestrados mestrado = Mestrados.getInstance(14015L);
			// "R" is written to the record and committed before the final evaluation reads it.
			mestrado.setResultado1Reuniao("R");
			Mestrados.getDataSetInstance().update(mestrado);
			StageDispatcher.commit();
			assertEquals("TF_REJEITADO", act("i14func", "14015", "ACTION_AVALIACAO_FINAL_1_REUNIAO").get("state"));
			assertEquals(3L, inscricao(14015));
			// Reopening a rejection resumes at the presentation date and sets the enrolment back
			// to status 1.
			assertEquals("TF_AGUARDA_DATA_APRESENTACAO", act("i14func", "14015", "REABRIR_REJEITADO").get("state"));
			assertEquals(1L, inscricao(14015));
		} finally {
			configuration.setAvaliacaoReuniaoAtiva(null);
		}
	}

	/**
	 * Same as act() for any workflow id. The form pairs follow the six fixed entries, and an empty
	 * form sends those six alone.
	 */
	static Map<String, Object> step(String user, String workflow, String mestrado, String action, String... form) throws Exception {
		String[] parameters = new String[form.length + 6];
		System.arraycopy(new String[] { "workflowID", workflow, "mestradoID", mestrado, "actionKeyword", action }, 0, parameters, 0, 6);
		System.arraycopy(form, 0, parameters, 6, form.length);
		return page(user, "execute", parameters);
	}

	/**
	 * The doctoral registration of theme and advisor follows the same proposal path as the
	 * master's workflow, on record 14008.
	 */
	@Test
	void doctoralRegistrationRunsToTheAcceptedAdvisor() throws Exception {
		String workflow = "doutoramentoRegistoTemaOrientadorWorkflow";
		Map<String, Object> page = page("i14aluno", "create", "workflowID", workflow, "mestradoID", "14008");
		assertEquals("PROPOSTA_EM_ELABORACAO", page.get("state"), page.toString());
		String[][] path = { { "i14aluno", "PROPOSTA_EM_ELABORACAO_SUBMETER", "STATE_PROPOSTA_EM_AVALIACAO_SA" },
				{ "i14func", "VALIDAR_SA_SUBMETIDA", "PROPOSTA_EM_AVALIACAO_ORIENTADOR" },
				{ "i14orientador", "Aceitar Orientação", "STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO_APOS_ORIENTADOR" },
				{ "i14diretor", "VALIDAR_D_AVALIADA", "PROPOSTA_APROVADA_ORIENTADOR" } };
		for (String[] s : path) {
			page = step(s[0], workflow, "14008", s[1]);
			assertEquals(s[2], page.get("state"), s[1] + " " + page);
		}
		// The page returned by the director's approval offers no further action.
		assertEquals("[]", page.get("actions").toString(), page.toString());
		assertTrue(mailed("p14002@i14.pt", "Proposta | Em avaliação Coordenação Após Orientador"));
	}

	/**
	 * The doctoral work plan: documents are required before submission, then the committee is
	 * named, a date is set, each member evaluates, and the plan is failed, reopened and approved.
	 */
	@Test
	void doctoralWorkPlanIsRejectedReopenedAndApproved() throws Exception {
		String workflow = "doutoramentoAvaliacaoPropostaTeseWorkflow";
		Map<String, Object> page = page("i14aluno", "create", "workflowID", workflow, "mestradoID", "14009");
		assertEquals("DOCUMENTACAO_SOLICITADA", page.get("state"), page.toString());
		// Submitting without the documentation parameter is refused with a message about the
		// documents.
		assertTrue(step("i14aluno", workflow, "14009", "DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER").get("message").toString().contains("documentação"));
		String[][] path = { { "i14aluno", "DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER", "DOCUMENTACAO_CARREGADA", "documentacaoCAT", "plano.pdf" },
				{ "i14orientador", "DOCUMENTACAO_VALIDA_CAT", "NOMEACAO_CAT_EM_ELABORACAO" },
				{ "i14diretor", "NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER", "PA_AGUARDA_DATA_APRESENTACAO", "catFuncionarios", "14003" },
				{ "i14func", "PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER", "PA_AGUARDA_AVALIACAO", "dataApresentacao", "2027-01-10" },
				// each member of the committee (the advisor and the director) evaluates
				{ "i14orientador", "Avaliar Plano Trabalho", "PA_AGUARDA_AVALIACAO" }, { "i14diretor", "Avaliar Plano Trabalho", "PA_AVALIADO" },
				{ "i14func", "REPROVAR_PLANO_TRABALHO", "PA_REPROVADO", "avaliacao", "Reprovado" },
				{ "i14func", "REABRIR_AVALIACAO_PLANO_TRABALHO_REPROVADO", "PA_AVALIADO" },
				{ "i14func", "PA_AGUARDA_AVALIACAO_ACTION_SUBMETER", "PA_APROVADO", "avaliacao", "Aprovado" } };
		for (String[] s : path) {
			// Entries from index 3 onward are the step's form pairs; a three-entry row gives an
			// empty array.
			page = step(s[0], workflow, "14009", s[1], java.util.Arrays.copyOfRange(s, 3, s.length));
			assertEquals(s[2], page.get("state"), s[1] + " " + page);
		}
		// The approval is mailed to the director, person 14003.
		assertTrue(mailed("p14003@i14.pt", "Plano Trabalho | Aprovado"));
	}

	/**
	 * The doctoral defence runs on record 14010 from the delivery request to the services' check,
	 * then is finished by services alone and reopened.
	 */
	@Test
	void doctoralDefenceRunsFromDeliveryToTheFinishedThesis() throws Exception {
		String workflow = "doutoramentoDefesaTeseWorkflow";
		// The library's check must be on for its two validations in the path below.
		CSEPostGradConfiguration.getInstance().setAvaliacaoTFServicoBibliotecaAtivo(true);
		Map<String, Object> page = page("i14aluno", "create", "workflowID", workflow, "mestradoID", "14010");
		assertEquals("PROCESSO_INICIADO", page.get("state"), page.toString());
		String[][] path = { { "i14aluno", "PEDIDO_ENTREGA_TF", "TF_AGUARDA_AUTORIZACAO_ENTREGA" },
				{ "i14orientador", "AUTORIZAR_ENTREGA_TF_AGUARDA_AUTO", "TF_AGUARDA_ENTREGA_TRABALHO" },
				{ "i14aluno", "DOCUMENTACAO_DEFESA_TESE_SOLICITADA_ACTION_SUBMETER", "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR" },
				{ "i14orientador", "AUTORIZAR_ENTREGA_TF_ORIENTADOR", "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA" },
				{ "i14func", "DOCUMENTACAO_VALIDA_SA", "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA" },
				{ "i14biblioteca", "DOCUMENTACAO_VALIDA_B", "TF_AGUARDA_NOMEACAO_JURI" },
				{ "i14diretor", "NOMEACAO_JURI_ACTION_SUBMETER", "TF_AGUARDA_DATA_APRESENTACAO", "juriFuncionarios", "14003", "ativoPriReuniao", "N", "ativoUltReuniao", "N" },
				{ "i14func", "PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER", "TF_AGUARDA_AVALIACAO_FINAL" },
				{ "i14func", "ACTION_AVALIACAO_FINAL", "TF_AGUARDA_VERIFICACAO_BIBLIOTECA" },
				{ "i14biblioteca", "DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B", "TF_AGUARDA_VERIFICACAO_SA" } };
		for (String[] s : path) {
			page = step(s[0], workflow, "14010", s[1], java.util.Arrays.copyOfRange(s, 3, s.length));
			assertEquals(s[2], page.get("state"), s[1] + " " + page);
		}
		assertTrue(mailed("p14003@i14.pt", "Trabalho Final | Júri Nomeado"));
		// finishing is the academic services', once the final evaluation is given: offered to them alone, refused to the
		// student and to a teacher with no role on the record
		assertFalse(page("i14aluno", "instance", "workflowID", workflow, "mestradoID", "14010").get("actions").toString().contains("FINALIZAR"));
		assertTrue(page("i14func", "instance", "workflowID", workflow, "mestradoID", "14010").get("actions").toString().contains("FINALIZAR"));
		assertEquals(false, step("i14aluno", workflow, "14010", "FINALIZAR").get("success"));
		// Another login for staff 14006, who has no role on this record.
		user("i14docente31", "docentes", "cd_funcionario", "14006", "codeIndividuo", "14006");
		assertEquals(false, step("i14docente31", workflow, "14010", "FINALIZAR").get("success"));
		assertEquals("TF_FINALIZADO", step("i14func", workflow, "14010", "FINALIZAR").get("state"));
		assertEquals("TF_AGUARDA_VERIFICACAO_SA", step("i14func", workflow, "14010", "REABRIR").get("state"));
		// the reopening's mail, the last one written, has its template's body
		File reaberto = java.util.Collections.max(java.util.Arrays.asList(MailPersistentPool.getPool().getFolder().listFiles()));
		assertTrue(new String(Files.readAllBytes(reaberto.toPath()), "UTF-8").contains("passou ao estado: Trabalho Final | Aguarda verificação serviços académicos."));
	}

	/**
	 * The full doctorate on record 14011: the proposal, the work plan and the defence in a single
	 * instance, then each actor's exact list of profiles.
	 */
	@Test
	void doctorateRunsToTheFinishedThesisAndEachActorHoldsOnlyHisProfiles() throws Exception {
		String workflow = "formacaoAvancadaDoutoramentoWorkflow";
		CSEPostGradConfiguration.getInstance().setAvaliacaoTFServicoBibliotecaAtivo(true);
		Map<String, Object> page = page("i14aluno", "create", "workflowID", workflow, "mestradoID", "14011");
		assertEquals("PROPOSTA_EM_ELABORACAO", page.get("state"), page.toString());
		String[][] path = { { "i14aluno", "PROPOSTA_EM_ELABORACAO_SUBMETER", "STATE_PROPOSTA_EM_AVALIACAO_SA" },
				{ "i14func", "VALIDAR_SA_SUBMETIDA", "PROPOSTA_EM_AVALIACAO_ORIENTADOR" },
				{ "i14orientador", "Aceitar Orientação", "STATE_PROPOSTA_EM_AVALIACAO_DIRETOR_CURSO_APOS_ORIENTADOR" },
				{ "i14diretor", "VALIDAR_D_AVALIADA", "DOCUMENTACAO_SOLICITADA" },
				{ "i14aluno", "DOCUMENTACAO_CAT_SOLICITADA_ACTION_SUBMETER", "DOCUMENTACAO_CARREGADA", "documentacaoCAT", "plano.pdf" },
				{ "i14orientador", "DOCUMENTACAO_VALIDA_CAT", "NOMEACAO_CAT_EM_ELABORACAO" },
				{ "i14diretor", "NOMEACAO_CAT_EM_ELABORACAO_ACTION_SUBMETER", "PA_AGUARDA_DATA_APRESENTACAO", "catFuncionarios", "14003" },
				{ "i14func", "PA_AGUARDA_DATA_APRESENTACAO_ACTION_SUBMETER", "PA_AGUARDA_AVALIACAO", "dataApresentacao", "2027-01-10" },
				{ "i14orientador", "Avaliar Plano Trabalho", "PA_AGUARDA_AVALIACAO" }, { "i14diretor", "Avaliar Plano Trabalho", "PA_AVALIADO" },
				{ "i14func", "PA_AGUARDA_AVALIACAO_ACTION_SUBMETER", "TF_AGUARDA_AUTORIZACAO_ENTREGA", "avaliacao", "Aprovado" },
				{ "i14orientador", "AUTORIZAR_ENTREGA_TF_AGUARDA_AUTO", "TF_AGUARDA_ENTREGA_TRABALHO" },
				{ "i14aluno", "DOCUMENTACAO_DEFESA_TESE_SOLICITADA_ACTION_SUBMETER", "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_ORIENTADOR" },
				{ "i14orientador", "AUTORIZAR_ENTREGA_TF_ORIENTADOR", "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_SA" },
				{ "i14func", "DOCUMENTACAO_VALIDA_SA", "TF_DOCUMENTACAO_TRABALHO_AGUARDA_VALIDACAO_BIBLIOTECA" },
				{ "i14biblioteca", "DOCUMENTACAO_VALIDA_B", "TF_AGUARDA_NOMEACAO_JURI" },
				{ "i14diretor", "NOMEACAO_JURI_ACTION_SUBMETER", "TF_AGUARDA_DATA_APRESENTACAO", "juriFuncionarios", "14003", "ativoPriReuniao", "N", "ativoUltReuniao", "N" },
				{ "i14func", "PUBLICAR_DADOS_PROVA_PUBLICA_ACTION_SUBMETER", "TF_AGUARDA_AVALIACAO_FINAL" },
				{ "i14func", "ACTION_AVALIACAO_FINAL", "TF_AGUARDA_VERIFICACAO_BIBLIOTECA" },
				{ "i14biblioteca", "DOCUMENTACAO_VALIDA_AGUARDA_VERIFICACAO_B", "TF_AGUARDA_VERIFICACAO_SA" },
				{ "i14func", "FINALIZAR", "TF_FINALIZADO" } };
		for (String[] s : path) {
			page = step(s[0], workflow, "14011", s[1], java.util.Arrays.copyOfRange(s, 3, s.length));
			assertEquals(s[2], page.get("state"), s[1] + " " + page);
		}
		// each actor profile is found for the user holding that role on the instance, and for nobody else
		String[][] profiles = { { "i14aluno", "[AlunoFormacaoAvancadaWorkflowProfile]" },
				{ "i14orientador", "[OrientadorInternoFormacaoAvancadaWorkflowProfile, ElementoJuriFormacaoAvancadaWorkflowProfile, ElementoCATFormacaoAvancadaWorkflowProfile]" },
				{ "i14diretor", "[DiretorCursoFormacaoAvancadaWorkflowProfile, ElementoJuriFormacaoAvancadaWorkflowProfile, ElementoCATFormacaoAvancadaWorkflowProfile]" },
				{ "i14func", "[FuncionarioFormacaoAvancadaWorkflowProfile]" }, { "i14biblioteca", "[BibliotecaFormacaoAvancadaWorkflowProfile]" } };
		// Each list must match exactly, order included; the user id is the failure message.
		for (String[] p : profiles)
			assertEquals(p[1], page(p[0], "instance", "workflowID", workflow, "mestradoID", "14011").get("profiles").toString(), p[0]);
	}

	/**
	 * Inserts the remaining roles directly: a unit taught and ruled by i14docente on record 14016,
	 * an external advisor, a jury with a president and a director, and a doctoral committee on
	 * record 14017. Each profile is then checked for its holder.
	 */
	@Test
	void theOtherActorProfilesAreEachFoundForTheirHolderOnly() throws Exception {
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String sql : new String[] {
					// the master's unit, taught and ruled by i14docente
					"insert into ALRATRO.T_TBPERIODOS (CD_DURACAO) values ('i14S')", "insert into CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) values ('1415', 'i14S')",
					"insert into CSE.T_TBDISCIP (CD_DISCIP) values (14001)", "update CSE_MESTRADOS.T_MESTRADOS set CD_DISCIP = 14001 where ID = 14016",
					"insert into CSE.T_TURMA (CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA) values ('1415', 'i14S', 14001, 'i14T')",
					"insert into CSD.T_DOC_TURMA (CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA, CD_DOCENTE) values ('1415', 'i14S', 14001, 'i14T', 14006)",
					"insert into CSD.T_REG_DOCENTE (ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG, CD_DISCIP) values (14003, 14006, '1415', 14002, 14001)",
					"insert into CSD.T_REG_DOCENTE (ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG) values (14004, 14007, '1415', 14002)",
					// an external advisor; the jury: i14presidente presides and sets the dates, the director evaluates
					"insert into CSE_MESTRADOS.T_DOCJURI_EXT (CD_DOCJURI_EXT, NM_DOCJURI_EXT, DS_EMAIL) values (14001, 'Externo i14', 'ext@i14.pt')",
					"insert into CSE_MESTRADOS.T_ORIENTADOR (ID, ID_MESTRADO, CD_DOCJURI_EXT) values (14901, 14016, 14001)",
					"insert into CSE_MESTRADOS.T_JURI (ID, ID_MESTRADO, CD_FUNCIONARIO, CD_FUNC_JURI, ATIVO_DEFESA) values (14901, 14016, 14007, 14002, 'S')",
					"insert into CSE_MESTRADOS.T_JURI (ID, ID_MESTRADO, CD_FUNCIONARIO, CD_FUNC_JURI, ATIVO_DEFESA) values (14902, 14016, 14003, 14001, 'S')",
					// the doctorate's committee: i14presidente gives its final evaluation; the external teacher is a member
					"insert into CSE_MESTRADOS.T_COMPOSICAO_CAT_GRAUS (ID, CD_FUNC_JURI, CD_GRAU, AVALIADOR_FINAL) values (14001, 14002, 14001, 'S')",
					"insert into CSE_MESTRADOS.T_COMISSAO_ACMPTO_TESE (ID, ID_MESTRADO, CD_FUNCIONARIO, CD_FUNC_JURI) values (14901, 14017, 14007, 14002)",
					"insert into CSE_MESTRADOS.T_COMISSAO_ACMPTO_TESE (ID, ID_MESTRADO, CD_FUNCIONARIO, CD_FUNC_JURI) values (14902, 14017, 14003, 14001)",
					"insert into CSE_MESTRADOS.T_COMISSAO_ACMPTO_TESE (ID, ID_MESTRADO, CD_DOCJURI_EXT) values (14903, 14017, 14001)" })
				statement.execute(sql);
		}
		// Commits the inserted roles before the two instances are created.
		StageDispatcher.commit();
		page("i14aluno", "create", "workflowID", "formacaoAvancadaWorkflow", "mestradoID", "14016");
		page("i14aluno", "create", "workflowID", "formacaoAvancadaDoutoramentoWorkflow", "mestradoID", "14017");
		// Each row holds the workflow, the record, the user and that user's expected profile list.
		String[][] profiles = { { "formacaoAvancadaWorkflow", "14016", "i14docente", "[DocenteFormacaoAvancadaWorkflowProfile, RegenteUCFormacaoAvancadaWorkflowProfile]" },
				{ "formacaoAvancadaWorkflow", "14016", "i14presidente",
						"[ElementoJuriFormacaoAvancadaWorkflowProfile, AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile, MarcadorDataJuriFormacaoAvancadaWorkflowProfile]" },
				{ "formacaoAvancadaWorkflow", "14016", "i14diretor",
						"[DiretorCursoFormacaoAvancadaWorkflowProfile, ElementoJuriFormacaoAvancadaWorkflowProfile, AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile]" },
				{ "formacaoAvancadaWorkflow", "14016", "i14externo", "[OrientadorExternoFormacaoAvancadaWorkflowProfile]" },
				{ "formacaoAvancadaWorkflow", "14016", "i14orientador", "[OrientadorInternoFormacaoAvancadaWorkflowProfile]" },
				{ "formacaoAvancadaDoutoramentoWorkflow", "14017", "i14presidente", "[ElementoCATFormacaoAvancadaWorkflowProfile, AvaliadorFinalCATFormacaoAvancadaWorkflowProfile]" },
				{ "formacaoAvancadaDoutoramentoWorkflow", "14017", "i14diretor", "[DiretorCursoFormacaoAvancadaWorkflowProfile, ElementoCATFormacaoAvancadaWorkflowProfile]" },
				// the doctorate registers no profile of its own for external committee members: they hold the committee's
				{ "formacaoAvancadaDoutoramentoWorkflow", "14017", "i14externo", "[ElementoCATFormacaoAvancadaWorkflowProfile]" } };
		for (String[] p : profiles)
			assertEquals(p[3], page(p[2], "instance", "workflowID", p[0], "mestradoID", p[1]).get("profiles").toString(), p[2] + " on " + p[1]);
	}

	/**
	 * Record 14007's registration logs the process validation on creation, and the student's
	 * submission goes to academic services.
	 */
	@Test
	void doctoralThesisRegistrationIsValidatedAndSubmitted() throws Exception {
		Map<String, Object> page = page("i14aluno", "create", "workflowID", "doutoramentoRegistoTemaOrientadorWorkflow", "mestradoID", "14007");
		assertEquals("PROPOSTA_EM_ELABORACAO", page.get("state"), page.toString());
		assertTrue(page.get("log").toString().contains("Validação do processo"), page.toString());
		// Written out in full rather than through step(); the parameters are the same.
		page = page("i14aluno", "execute", "workflowID", "doutoramentoRegistoTemaOrientadorWorkflow", "mestradoID", "14007", "actionKeyword",
				"PROPOSTA_EM_ELABORACAO_SUBMETER");
		assertEquals("STATE_PROPOSTA_EM_AVALIACAO_SA", page.get("state"), page.toString());
	}
}
