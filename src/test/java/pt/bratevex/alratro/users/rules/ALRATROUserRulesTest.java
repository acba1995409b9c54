/*
 * Runs the SIGESUSER user-creation rules through the rules manager, one rule per kind of person
 * (student, candidate, teacher, staff, entity). It checks the users that land in the identity
 * manager and the credential mails, which are files in the mail pool folder. The setup removes
 * earlier mails to p600<digit>.i6 addresses, sets the default student groups and the teacher
 * username template, and inserts individuals 6001–6006 with the records each rule reads. Each rule
 * run opens a transaction, passes the record fetched by id under the rule's parameter name, and
 * commits in finally. Tests that change a configuration put it back in finally.
 */
package pt.bratevex.alratro.users.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.users.configurations.ALRATROUserAlunoConfigurations;
import pt.bratevex.alratro.users.configurations.ALRATROUserDocenteConfigurations;
import pt.bratevex.alratro.users.configurations.ALRATROUserFuncionarioConfigurations;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleResult;

class ALRATROUserRulesTest {

	/**
	 * Shared by all tests to read back the users the rules create.
	 */
	private static IIdentityManager identityManager;

	@BeforeAll
	static void people() throws Exception {
		TestStart.runtime();
		identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		// The pattern uses (?s) so '.' crosses line breaks, and matches() needs the whole text, so
		// only files starting "To: p600<digit>.i6@" are deleted (p6007 included). This keeps the
		// per-address mail counts starting at zero.
		for (File file : MailPersistentPool.getPool().getFolder().listFiles())
			if (Files.readString(file.toPath()).matches("(?s)To: p600\\d\\.i6@.*"))
				file.delete();
		// Every student user created afterwards must carry both groups; teacher usernames become
		// "d" plus the staff code, so staff 6003 becomes user d6003.
		ALRATROUserAlunoConfigurations.getInstance().setGruposDefault("alunos_i6,leitores_i6");
		ALRATROUserDocenteConfigurations.getInstance().setUsernameTemplate("d${codeFuncionario}");
		for (long id = 6001; id <= 6006; id++)
			individuo(id, "Pessoa " + id, "p" + id + ".i6@example.org");
		Cursos curso = new Cursos();
		curso.setCodeCurso(6001L);
		Cursos.getDataSetInstance().insert(curso);
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(6001L, 6001L));
		aluno.setIdIndividuo(6001L);
		Alunos.getDataSetInstance().insert(aluno);
		TableLectivo lectivo = new TableLectivo();
		lectivo.setCodeLectivo("6i06");
		TableLectivo.getDataSetInstance().insert(lectivo);
		Candidatos candidato = new Candidatos();
		candidato.setId(new CandidatosId("6i06", 6002L));
		candidato.setIdIndividuo(6002L);
		Candidatos.getDataSetInstance().insert(candidato);
		// 6003 is a teacher ('S') and 6004 is not ('N'); each of the two staff rules must refuse
		// the other one.
		funcionario(6003L, 'S');
		funcionario(6004L, 'N');
		EntidadeIndividuo entidade = new EntidadeIndividuo();
		entidade.setId(6005L);
		entidade.setIdIndividuo(6005L);
		EntidadeIndividuo.getDataSetInstance().insert(entidade);
	}

	private static void individuo(Long id, String name, String email) throws Exception {
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(id);
		individuo.setNameCompleto(name);
		individuo.setEmail(email);
		Individuo.getDataSetInstance().insert(individuo);
	}

	private static void funcionario(Long id, char docente) throws Exception {
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(id);
		funcionario.setIdIndividuo(id);
		funcionario.setDocente(docente);
		Funcionarios.getDataSetInstance().insert(funcionario);
	}

	/** Runs the rule by name as the framework does, in the request's transaction. */
	@SuppressWarnings("unchecked")
	private static RuleResult<IDIFUser> run(String rule, String name, IDataSet<?> people, String id) throws Exception {
		// The rule is called as "SIGESUSER.<rule>", with the directory as its first map. The
		// second map holds the stage context and the record, fetched by its string id ("6001:6001"
		// for a student, "6i06:6002" for a candidate). The commit in finally closes the
		// transaction opened here, even when the rule throws.
		IRulesManager rules = DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);
		ALRATROFactory.openTransaction(null);
		try {
			return (RuleResult<IDIFUser>) rules.executeRule("SIGESUSER." + rule, Map.of("sigesdirectory", new ALRATRODirectoryImpl(null)),
					Map.of("stageContext", new DIFContext(), name, people.get(id)));
		} finally {
			StageDispatcher.commit();
		}
	}

	/**
	 * A mail counts only if its first line is exactly "To: <address>", so an address that merely
	 * starts with the asked one is not counted.
	 */
	private static List<String> mailsTo(String address) throws Exception {
		List<String> mails = new ArrayList<>();
		for (File file : MailPersistentPool.getPool().getFolder().listFiles()) {
			String mail = Files.readString(file.toPath());
			if (mail.startsWith("To: " + address + "\n"))
				mails.add(mail);
		}
		return mails;
	}

	@Test
	void createsAUserOfEachKindAndMailsItsCredentials() throws Exception {
		assertTrue(run("createAlunoUser", "aluno", Alunos.getDataSetInstance(), "6001:6001").isSuccess());
		assertTrue(run("createCandidatoUser", "candidato", Candidatos.getDataSetInstance(), "6i06:6002").isSuccess());
		assertTrue(run("createDocenteUser", "docente", Funcionarios.getDataSetInstance(), "6003").isSuccess());
		assertTrue(run("createFuncionarioUser", "funcionario", Funcionarios.getDataSetInstance(), "6004").isSuccess());
		assertTrue(run("createEntidadeUser", "entidade", EntidadeIndividuo.getDataSetInstance(), "6005").isSuccess());

		IDIFUser aluno = identityManager.getUser("p6001.i6@example.org");
		assertEquals("Pessoa 6001", aluno.getName());
		assertEquals("alunosLeccionamento", aluno.getProfileID());
		assertTrue(aluno.getGroupIDs().containsAll(List.of("alunos_i6", "leitores_i6")));
		assertEquals("6001", String.valueOf(aluno.getAttribute("cd_aluno")));
		assertEquals("6001", String.valueOf(aluno.getAttribute("cd_curso")));
		List<String> mails = mailsTo("p6001.i6@example.org");
		assertEquals(1, mails.size());
		assertTrue(mails.get(0).contains("Content-Type: text/html"));
		// The HTML mail shows the username and the password in bold; the password taken from it
		// must be valid for the user, so the mailed credentials work.
		Matcher credentials = Pattern.compile("Utilizador: <b>(.*)</b><br/>\\s*Palavra-passe: <b>(.*)</b>").matcher(mails.get(0));
		assertTrue(credentials.find(), mails.get(0));
		assertEquals("p6001.i6@example.org", credentials.group(1));
		assertTrue(identityManager.isIdentityValid("p6001.i6@example.org", credentials.group(2)));

		assertEquals("candidatos", identityManager.getUser("p6002.i6@example.org").getProfileID());
		// The teacher's user id comes from the template "d${codeFuncionario}" and not from the
		// e-mail.
		assertEquals("6003", String.valueOf(identityManager.getUser("d6003").getAttribute("cd_funcionario")));
		assertEquals("funcionarios", identityManager.getUser("p6004.i6@example.org").getProfileID());
		assertEquals("6005", String.valueOf(identityManager.getUser("p6005.i6@example.org").getAttribute("id_entidade_individuo")));

		// A person who already has a user: the existing user is answered and no second mail is sent.
		RuleResult<IDIFUser> again = run("createAlunoUser", "aluno", Alunos.getDataSetInstance(), "6001:6001");
		assertTrue(again.isSuccess());
		assertEquals("p6001.i6@example.org", again.getResult().getID());
		assertEquals(1, mailsTo("p6001.i6@example.org").size());
	}

	@Test
	void anExistingUserWithoutIndividualIsUpdatedWhenConfigured() throws Exception {
		// The user exists under the student's e-mail with another profile and no individual. With
		// behaviour "A" the rule must update it (profile, cd_aluno "6006", group) and send no
		// mail. "C" is put back in finally.
		DIFUserImpl existing = new DIFUserImpl();
		existing.setID("p6006.i6@example.org");
		existing.setProfileID("convidados_i6");
		identityManager.addUser(existing);
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(6001L, 6006L));
		aluno.setIdIndividuo(6006L);
		Alunos.getDataSetInstance().insert(aluno);
		ALRATROUserAlunoConfigurations.getInstance().setComportamentoCriacaoUtilizadorExistente("A");
		try {
			assertTrue(run("createAlunoUser", "aluno", Alunos.getDataSetInstance(), "6001:6006").isSuccess());
		} finally {
			ALRATROUserAlunoConfigurations.getInstance().setComportamentoCriacaoUtilizadorExistente("C");
		}
		IDIFUser user = identityManager.getUser("p6006.i6@example.org");
		assertEquals("alunosLeccionamento", user.getProfileID());
		assertEquals("6006", String.valueOf(user.getAttribute("cd_aluno")));
		assertTrue(user.getGroupIDs().contains("alunos_i6"));
		assertTrue(mailsTo("p6006.i6@example.org").isEmpty());
	}

	@Test
	void aUsernameWithSpacesIsCreatedOnceWithUnderscores() throws Exception {
		// Individual and staff 6007 exist only for this test, so its mail count starts at zero.
		individuo(6007L, "Pessoa 6007", "p6007.i6@example.org");
		funcionario(6007L, 'N');
		String template = ALRATROUserFuncionarioConfigurations.getInstance().getUsernameTemplate();
		// "f ${codeFuncionario}" gives "f 6007"; the user is stored as f_6007. The second run
		// finds that user, so only one mail is sent. The previous template is restored in finally.
		ALRATROUserFuncionarioConfigurations.getInstance().setUsernameTemplate("f ${codeFuncionario}");
		try {
			assertTrue(run("createFuncionarioUser", "funcionario", Funcionarios.getDataSetInstance(), "6007").isSuccess());
			assertTrue(run("createFuncionarioUser", "funcionario", Funcionarios.getDataSetInstance(), "6007").isSuccess());
		} finally {
			ALRATROUserFuncionarioConfigurations.getInstance().setUsernameTemplate(template);
		}
		assertEquals("funcionarios", identityManager.getUser("f_6007").getProfileID());
		assertEquals(1, mailsTo("p6007.i6@example.org").size());
	}

	@Test
	void teacherAndStaffRulesRefuseTheOtherKind() throws Exception {
		// Staff 6004 is not a teacher and 6003 is one; each wrong rule comes out of run as a
		// thrown RuleGroupException, not as a failed result.
		assertThrows(RuleGroupException.class, () -> run("createDocenteUser", "docente", Funcionarios.getDataSetInstance(), "6004"));
		assertThrows(RuleGroupException.class, () -> run("createFuncionarioUser", "funcionario", Funcionarios.getDataSetInstance(), "6003"));
	}
}
