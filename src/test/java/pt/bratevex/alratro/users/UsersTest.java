/*
 * Checks the profile objects that stages get injected for a signed-in user (student, candidate,
 * staff, teacher, entity) and what those objects answer. The setup makes individual 6101 a
 * student, candidate, teaching staff member and entity member through the data sets. Rows with no
 * data-set class (institutions, periods, classes, regency, enrolments) go in through raw SQL. User
 * pessoa.i6 is registered with codeIndividuo 6101. Each test signs in under its own session id,
 * then asks TemplateResources for the object of a creator name, in a context built on that
 * session. Configuration singletons such as the LDAP attribute map are changed in place.
 */
package pt.bratevex.alratro.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.rules.alratro.config.LdapUserAttributesConfiguration;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.css.TableRegCand;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.dif.codegen.templates.TemplateResources;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class UsersTest {

	/**
	 * Sessions are created by login under a test-chosen id and looked up by that id for every
	 * injection.
	 */
	private static StageDispatcher dispatcher;

	@BeforeAll
	static void person() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// The template takes the LAST word of the staff member's individual's full name; for
		// "Pessoa i6" the test expects "i6" on the user.
		LdapUserAttributesConfiguration.getInstance().getUserAttributes().put("apelido_i6", "${funcionario.individuo.nameCompleto:LAST}");
		Individuo individuo = new Individuo();
		// Individual 6101 is behind every profile: student (6101, 6101), candidate ("6i16", 6101)
		// of regime 6101, staff 6101 marked as teacher, and active entity link 6101 of entity
		// 6101.
		individuo.setIdIndividuo(6101L);
		individuo.setNameCompleto("Pessoa i6");
		Individuo.getDataSetInstance().insert(individuo);
		Cursos curso = new Cursos();
		curso.setCodeCurso(6101L);
		Cursos.getDataSetInstance().insert(curso);
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(6101L, 6101L));
		aluno.setIdIndividuo(6101L);
		Alunos.getDataSetInstance().insert(aluno);
		// The year and the candidature regime are inserted before the candidate whose id and
		// regime use them.
		TableLectivo lectivo = new TableLectivo();
		lectivo.setCodeLectivo("6i16");
		TableLectivo.getDataSetInstance().insert(lectivo);
		TableRegCand regime = new TableRegCand();
		regime.setCodeRegCand(6101L);
		TableRegCand.getDataSetInstance().insert(regime);
		Candidatos candidato = new Candidatos();
		candidato.setCodeRegCand(6101L);
		candidato.setId(new CandidatosId("6i16", 6101L));
		candidato.setIdIndividuo(6101L);
		Candidatos.getDataSetInstance().insert(candidato);
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(6101L);
		funcionario.setIdIndividuo(6101L);
		funcionario.setDocente('S');
		Funcionarios.getDataSetInstance().insert(funcionario);
		TableEntidades tableEntidades = new TableEntidades();
		tableEntidades.setCodeEntidad(6101L);
		TableEntidades.getDataSetInstance().insert(tableEntidades);
		EntidadeIndividuo entidade = new EntidadeIndividuo();
		entidade.setCodeEntidad(6101L);
		entidade.setAtivo("S");
		entidade.setId(6101L);
		entidade.setIdIndividuo(6101L);
		EntidadeIndividuo.getDataSetInstance().insert(entidade);
		// Staff 6101 is linked only to institution 6101, so 6102 is later refused. Students 6102
		// (no individual) and 6103 (individual 6103) share course 6101 and year "6i16" with 6101.
		// Student 6101 is enrolled in class T1 of UC 6101, which the teacher teaches. Student 6103
		// is in UC 6102 with CD_CUR_DIS 0 and no class, so the teacher checks must exclude him.
		sql("insert into ALRATRO.T_TBINSTITUIC (CD_INSTITUIC) values (6101), (6102)",
				"insert into ALRATRO.T_TBINSTFUNC (CD_INSTITUICAO, CD_FUNCIONARIO) values (6101, 6101)",
				"insert into ALRATRO.T_TBPERIODOS (CD_DURACAO) values ('6i')",
				"insert into CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) values ('6i16', '6i')",
				"insert into CSE.T_TBDISCIP (CD_DISCIP) values (6101), (6102)",
				"insert into CSE.T_TURMA (CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA) values ('6i16', '6i', 6101, 'T1')",
				"insert into CSD.T_DOC_TURMA (CD_LECTIVO, CD_DURACAO, CD_DISCIP, CD_TURMA, CD_DOCENTE) values ('6i16', '6i', 6101, 'T1', 6101)",
				"insert into CSD.T_TBTIPO_REGENCIA (ID, TIPO) values (6101, 'C')",
				"insert into CSD.T_REG_DOCENTE (ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG, CD_CURSO) values (6101, 6101, '6i16', 6101, 6101)",
				// The teacher teaches student 6101 class T1 of UC 6101 and is regent of the course of student 6102's UC 6102.
				"insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO) values (6103)",
				"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO) values (6101, 6102, null, null), (6101, 6103, 6103, 6103)",
				"insert into CSE.T_HISTALUN (CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('6i16', 6101, 6101), ('6i16', 6101, 6102), ('6i16', 6101, 6103)",
				"insert into CSE.T_HISTPERIODOS (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('6i16', '6i', 6101, 6101), ('6i16', '6i', 6101, 6102), ('6i16', '6i', 6101, 6103)",
				"insert into CSE.T_INSCRI (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_TURMA_T, CD_CUR_DIS) values "
						+ "('6i16', '6i', 6101, 6101, 6101, 'T1', 0), ('6i16', '6i', 6101, 6102, 6102, null, 6101), ('6i16', '6i', 6101, 6103, 6102, null, 0)");
		// The attribute is set after addUser, and it is what ties the signed-in user to individual
		// 6101 and its profiles.
		DIFUserImpl user = new DIFUserImpl();
		user.setID("pessoa.i6");
		user.setName("Pessoa i6");
		user.setPassword("segredo");
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		identityManager.addUser(user);
		identityManager.updateUserAttributes("pessoa.i6", Map.of("codeIndividuo", "6101"));
	}

	/**
	 * The statements run in order on the factory session's connection, inside a transaction opened
	 * here. If one throws, the exception leaves before StageDispatcher.commit() and nothing is
	 * committed.
	 */
	@SuppressWarnings("deprecation")
	private static void sql(String... statements) throws Exception {
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			for (String sql : statements)
				statement.execute(sql);
		}
		StageDispatcher.commit();
	}

	/** The user object a stage's @InjectAluno, @InjectFuncionario... field gets, as the injected code asks for it. */
	private static Object injected(String sessionID, String creator) {
		// The request has no parameters and only the session found by id; for an id that never
		// signed in, such as "anonymous-i6", the test expects an AlunoUser with a null student.
		return new TemplateResources().getInjectedUser(creator, new DIFContext(new DIFRequest("i6", null, Map.of(), dispatcher.getSession(sessionID))));
	}

	@Test
	void signedInUserGetsTheProfilesOfItsIndividual() throws Exception {
		// Each creator name must give the matching profile of individual 6101, so every id
		// asserted below is 6101 (the student as the pair (6101, 6101)).
		dispatcher.login("users-i6", "pessoa.i6", "segredo");
		assertEquals(new AlunosId(6101L, 6101L), ((AlunoUser) injected("users-i6", "AlunoUser")).getAluno().getId());
		assertEquals(6101L, ((CandidatoUser) injected("users-i6", "CandidatoUser")).getCandidato().getId().getCodeCandidato());
		assertEquals(6101L, ((FuncionarioUser) injected("users-i6", "FuncionarioUser")).getFuncionario().getCodeFuncionario());
		assertEquals(6101L, ((DocenteUser) injected("users-i6", "DocenteUser")).getDocente().getCodeFuncionario());
		assertEquals(6101L, ((EntidadeUser) injected("users-i6", "EntidadeUser")).getEntidade().getId());
		assertNull(((AlunoUser) injected("anonymous-i6", "AlunoUser")).getAluno());
		// the identity manager got the configured details of the profile
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		// The "apelido_i6" template added in the setup must already be on the stored user after
		// sign-in.
		assertEquals("i6", identityManager.getUser("pessoa.i6").getAttribute("apelido_i6"));
	}

	/** A new user of the group and individual signs in and opens his first page: the attribute the sign-in gave him. */
	private static Object attributeAfterFirstPage(String userID, String group, String individuo, String attribute) throws Exception {
		// The user gets its group at creation and its codeIndividuo before login. The session id
		// equals the user id. The page must answer 200 before the attribute is read, because the
		// attribute is expected to come from the sign-in through that first page.
		DIFUserImpl user = new DIFUserImpl();
		user.setID(userID);
		user.setPassword("segredo");
		user.addGroupID(group);
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		identityManager.addUser(user);
		identityManager.updateUserAttributes(userID, Map.of("codeIndividuo", individuo));
		dispatcher.login(userID, userID, "segredo");
		assertEquals(200, dispatcher.dispatch(userID, "AtualizarFotografia", null, Map.of()).status);
		return identityManager.getUser(userID).getAttribute(attribute);
	}

	@Test
	void aSignedInStudentGetsTheConfiguredDetailsOfHisProfileOnHisFirstPage() throws Exception {
		// The template reads the profile's student number; individual 6103's student from the
		// setup is (6101, 6103), so the value is "6103".
		LdapUserAttributesConfiguration.getInstance().getUserAttributes().put("aluno_i6", "${aluno.id.codeAluno}");
		assertEquals("6103", attributeAfterFirstPage("aluno.i6", "alunos", "6103", "aluno_i6"));
	}

	@Test
	void aSignedInCandidateGetsTheConfiguredDetailsOfHisProfile() throws Exception {
		LdapUserAttributesConfiguration.getInstance().getUserAttributes().put("candidato_i31", "${candidato.id.codeCandidato}");
		// Individual 6104 and its candidate ("6i16", 6104, regime 6101) exist only for this test,
		// so the attribute read back is "6104".
		sql("insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO) values (6104)",
				"insert into CSS.T_CANDIDATOS (CD_LECTIVO, CD_CANDIDATO, CD_REG_CAND, ID_INDIVIDUO) values ('6i16', 6104, 6101, 6104)");
		assertEquals("6104", attributeAfterFirstPage("candidato.i31", "candidatos", "6104", "candidato_i31"));
	}

	@Test
	void anImpersonatedStudentIsTheStudentOfTheSession() throws Exception {
		dispatcher.login("impersonate-i6", "pessoa.i6", "segredo");
		// Impersonating student 6103 makes the session's AlunoUser (6101, 6103). Cancelling brings
		// back the signed-in individual's own student, (6101, 6101).
		ALRATROImpersonate.impersonateAluno(dispatcher.getSession("impersonate-i6"), 6103L);
		assertEquals(new AlunosId(6101L, 6103L), ((AlunoUser) injected("impersonate-i6", "AlunoUser")).getAluno().getId());
		ALRATROImpersonate.cancelImpersonation(dispatcher.getSession("impersonate-i6"));
		assertEquals(new AlunosId(6101L, 6101L), ((AlunoUser) injected("impersonate-i6", "AlunoUser")).getAluno().getId());
	}

	@Test
	void aNewlyImpersonatedStudentReplacesThePreviousOne() throws Exception {
		// Student 6105 belongs to individual 6103, so impersonating 6105 after 6103 shows that the
		// argument names a student. It also shows that a second impersonation replaces the first.
		sql("insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_ALUNO, ID_INDIVIDUO) values (6101, 6105, 6105, 6103)");
		dispatcher.login("reimpersonate-i6", "pessoa.i6", "segredo");
		ALRATROImpersonate.impersonateAluno(dispatcher.getSession("reimpersonate-i6"), 6103L);
		assertEquals(new AlunosId(6101L, 6103L), ((AlunoUser) injected("reimpersonate-i6", "AlunoUser")).getAluno().getId());
		ALRATROImpersonate.impersonateAluno(dispatcher.getSession("reimpersonate-i6"), 6105L);
		assertEquals(new AlunosId(6101L, 6105L), ((AlunoUser) injected("reimpersonate-i6", "AlunoUser")).getAluno().getId());
	}

	@Test
	void staffSelectsOnlyAnAssociatedInstitutionAndKeepsTheYear() throws Exception {
		dispatcher.login("staff-i6", "pessoa.i6", "segredo");
		FuncionarioUser funcionario = (FuncionarioUser) injected("staff-i6", "FuncionarioUser");
		// Institution 6102 exists but is not linked to staff 6101, so it is refused with a
		// BusinessException; 6101 is accepted.
		assertThrows(BusinessException.class, () -> funcionario.selectCurrentInstituicao(6102L));
		funcionario.selectCurrentInstituicao(6101L);
		funcionario.selectCurrentAnoLetivo("6i16");
		// A new session of the same user must read back the institution and year chosen in the
		// first session, so the choice outlives the session.
		dispatcher.login("staff-i6-later", "pessoa.i6", "segredo");
		FuncionarioUser later = (FuncionarioUser) injected("staff-i6-later", "FuncionarioUser");
		assertEquals(6101L, later.getCurrentInstituicao());
		assertEquals("6i16", later.getCurrentAnoLetivo());
	}

	@Test
	void teacherChecksAnswerFromTheDatabase() throws Exception {
		dispatcher.login("teacher-i6", "pessoa.i6", "segredo");
		DocenteUser docente = (DocenteUser) injected("teacher-i6", "DocenteUser");
		// Regent of course 6101 through the regency row, but not of 6199, which has none. UCs
		// taught in "6i16" are [6101] from class T1. Students 6101 and 6102 are his; 6103,
		// enrolled in UC 6102 with CD_CUR_DIS 0 and no class, is not.
		assertTrue(docente.isRegente());
		assertTrue(docente.isRegenteCurso("6i16", 6101L, null));
		assertFalse(docente.isRegenteCurso("6i16", 6199L, null));
		assertEquals(List.of(6101L), docente.getUCsLecionadas("6i16"));
		assertTrue(docente.isMeuAluno(6101L, 6101L, "6i16", true, true, true));
		assertTrue(docente.isMeuAluno(6101L, 6102L, "6i16", true, true, true));
		assertFalse(docente.isMeuAluno(6101L, 6103L, "6i16", true, true, true));
	}
}
