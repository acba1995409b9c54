/*
 * Sanity-check suite that confirms a fixed set of groups exists in the identity manager. Each
 * annotated test method passes one group name to testGroup, which looks the group up and turns the
 * outcome into a TestResult. The identity manager is fetched once from the IoC registry in the
 * constructor and shared by every test, so it must be registered before the suite is built.
 */
package pt.bratevex.alratro.sanitycheck;

import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.IDIFGroup;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.sanitycheck.AbstractSanityCheckTestSuite;
import pt.bratevex.dif.sanitycheck.ExecutionResult;
import pt.bratevex.dif.sanitycheck.TestResult;
import pt.bratevex.dif.sanitycheck.annotations.SanityCheckDependency;
import pt.bratevex.dif.sanitycheck.annotations.SanityCheckTest;

@SanityCheckDependency("LDAPConfigurationsDIF2")
public class CheckALRATROBaseGroups extends AbstractSanityCheckTestSuite {

	private IIdentityManager identityManager;

	public CheckALRATROBaseGroups() {

		identityManager = (IIdentityManager) DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
	}

	protected TestResult testGroup(String groupName) {

		TestResult testResult;
		try {
			IDIFGroup group = identityManager.getGroup(groupName);
			// A lookup that returns null fails the test; any group found passes it.
			testResult = new TestResult((group == null ? ExecutionResult.FAILED : ExecutionResult.PASSED));
		} catch (IdentityManagerException e) {
			testResult = new TestResult(ExecutionResult.FAILED);
			// The message joins the exception text with the string form of its cause, so a missing
			// cause appears as "null" at the end.
			testResult.setErrorMessage(e.getMessage() + e.getCause());
		}
		return testResult;
	}

	@SanityCheckTest
	public TestResult testGroupAlumni() {
		return testGroup("alumni");
	}

	@SanityCheckTest
	public TestResult testGroupAlunos() {
		return testGroup("alunos");
	}

	@SanityCheckTest
	public TestResult testGroupAlunosLeccionamento() {
		return testGroup("alunosLeccionamento");
	}

	@SanityCheckTest
	public TestResult testGroupCandidatos() {
		return testGroup("candidatos");
	}

	@SanityCheckTest
	public TestResult testGroupDocentes() {
		return testGroup("docentes");
	}

	@SanityCheckTest
	public TestResult testGroupEntidades() {
		return testGroup("entidades");
	}

	@SanityCheckTest
	public TestResult testGroupFuncionarios() {
		return testGroup("funcionarios");
	}

}
