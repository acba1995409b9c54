/*
 * Checks the sign-in hooks the registry supplies against one seeded person, individual 6201, who
 * is student 6201 of course 6201 and has a personal email, an institutional email and
 * identification 6201NIC. Central authentication is tried by mapped student and course attributes,
 * by the national identification attribute and by email as user name, remote user data by email
 * and by id, and password recovery through the emails of an account linked to the individual. The
 * SAML configuration is a shared instance, so its email flag is switched back off at the end of
 * that test.
 */
package pt.bratevex.alratro.ioc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.dif.centralauth.configurations.SAMLConfigurations;
import pt.bratevex.dif.centralauth.impl.BusinessUserValidationResult;
import pt.bratevex.dif.centralauth.interfaces.ICentralAuthenticationBusinessUserValidation;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.oauth.remoteauth.IRemoteUserBusinessData;
import pt.bratevex.dif.oauth.remoteauth.RemoteUserData;
import pt.bratevex.dif.presentation.entities.system.passwordrecovery.IPasswordRecoveryEmail;

class SignInHooksTest {

	@BeforeAll
	static void person() throws Exception {
		TestStart.runtime();
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(6201L);
		individuo.setEmail("a.i6@example.org");
		individuo.setEmailInst("A.Inst.i6@uni.example");
		individuo.setIdentificacao("6201NIC");
		Individuo.getDataSetInstance().insert(individuo);
		Cursos curso = new Cursos();
		curso.setCodeCurso(6201L);
		Cursos.getDataSetInstance().insert(curso);
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(6201L, 6201L));
		aluno.setIdIndividuo(6201L);
		Alunos.getDataSetInstance().insert(aluno);
	}

	/**
	 * Returns the attributes the validation adds for a valid user and null for a rejected one, so
	 * a null result is how the tests see a rejection.
	 */
	private static Map<String, Object> validate(Map<String, Object> attributes, String userName) {
		ICentralAuthenticationBusinessUserValidation validation = DIFIoCRegistry.getRegistry().getImplementation(ICentralAuthenticationBusinessUserValidation.class);
		BusinessUserValidationResult result = validation.isBusinessUserValid(attributes, new DIFContext(), userName);
		return result.isValid() ? result.getUserAttributes() : null;
	}

	@Test
	void centralAuthenticationFindsTheIndividual() throws Exception {
		// Maps the external names studentNumber and course to cd_aluno and cd_curso.
		SAMLConfigurations.getInstance().setAttributesMappingList("studentNumber=cd_aluno,course=cd_curso");
		// The key arrives in upper case and still matches, and String.valueOf lets codeIndividuo
		// be either a string or a number.
		assertEquals("6201", String.valueOf(validate(Map.of("STUDENTNUMBER", "6201", "course", "6201"), "x").get("codeIndividuo")));
		// There is no student 6201 in course 6299, so the user is rejected.
		assertEquals(null, validate(Map.of("studentNumber", "6201", "course", "6299"), "x"));
		// The national identification attribute alone finds the individual through its
		// identification.
		assertEquals("6201", validate(Map.of("http://interop.gov.pt/MDC/Cidadao/NIC", "6201NIC"), "x").get("codeIndividuo"));
		assertEquals(null, validate(Map.of("http://interop.gov.pt/MDC/Cidadao/NIC", "6299NIC"), "x"));
		SAMLConfigurations.getInstance().setSearchForEmailAsUsername(true);
		// With email search on, a user name in a different case matches the institutional email,
		// and codeIndividuo comes back as the Long 6201.
		assertEquals(6201L, validate(Map.of(), "a.inst.i6@uni.example").get("codeIndividuo"));
		assertEquals(null, validate(Map.of(), "nobody.i6@uni.example"));
		SAMLConfigurations.getInstance().setSearchForEmailAsUsername(false);
	}

	@Test
	void remoteUserDataGetsTheIndividualByEmailOrId() {
		IRemoteUserBusinessData business = DIFIoCRegistry.getRegistry().getImplementation(IRemoteUserBusinessData.class);
		RemoteUserData byEmail = new RemoteUserData();
		byEmail.setSearchEmail(true);
		// The email is given in upper case and still finds the institutional one.
		byEmail.setEmail("A.INST.i6@uni.example");
		assertEquals(6201L, business.getUserData(byEmail).getUserAttributes().get("codeIndividuo"));
		RemoteUserData byId = new RemoteUserData();
		// Without email search, the business attribute id value is taken as the individual id.
		byId.setBusinessAttributeIdValue("6201");
		assertEquals(6201L, business.getUserData(byId).getUserAttributes().get("codeIndividuo"));
	}

	@Test
	void passwordRecoveryFindsTheEmailsAndUsersOfTheIndividual() throws Exception {
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		DIFUserImpl user = new DIFUserImpl();
		user.setID("recover.i6");
		user.setPassword("segredo");
		identityManager.addUser(user);
		// Links the account to individual 6201, whose emails recovery should find.
		identityManager.updateUserAttributes("recover.i6", Map.of("codeIndividuo", "6201"));
		IPasswordRecoveryEmail recovery = DIFIoCRegistry.getRegistry().getImplementation(IPasswordRecoveryEmail.class);

		// Both emails, personal first, joined by a comma.
		assertEquals("a.i6@example.org,A.Inst.i6@uni.example", recovery.getEmails("recover.i6"));
		Set<IDIFUser> users = recovery.getUsersByEmail("a.i6@example.org", "pt");
		assertEquals(1, users.size());
		assertEquals("recover.i6", users.iterator().next().getID());
		// An unknown email finds no account, while the institutional email finds this one too.
		assertTrue(recovery.getUsersByEmail("nobody.i6@example.org", "pt").isEmpty());
		assertFalse(recovery.getUsersByEmail("A.Inst.i6@uni.example", "pt").isEmpty());
	}
}
