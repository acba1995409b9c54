/*
 * Checks that each of a fixed list of group names resolves to a group through the identity
 * manager. The identity manager is fetched once from the IoC registry in the constructor and
 * shared by every test. Each annotated test method passes one literal group name to testGroup.
 * testGroup reports PASSED when a group comes back, FAILED when the lookup returns null, and
 * FAILED with error text when the lookup throws IdentityManagerException.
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


    /**
     * The error text is the exception message joined directly to the cause's string form, with no
     * separator; when there is no cause, the word null is appended.
     */
    protected TestResult testGroup(String groupName) {
        TestResult testResult;


        try {
            IDIFGroup group = identityManager.getGroup(groupName);
            testResult = new TestResult(group == null ? ExecutionResult.FAILED : ExecutionResult.PASSED);
        }catch (IdentityManagerException e) {
            testResult = new TestResult(ExecutionResult.FAILED);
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
