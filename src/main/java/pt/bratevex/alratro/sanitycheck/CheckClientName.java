/*
 * Passes only when the configured client name is non-null and has at least one character other
 * than whitespace, so a value of spaces alone fails.
 */
package pt.bratevex.alratro.sanitycheck;

import pt.bratevex.dif.sanitycheck.AbstractSanityCheckTestSuite;
import pt.bratevex.dif.sanitycheck.ExecutionResult;
import pt.bratevex.dif.sanitycheck.TestResult;
import pt.bratevex.dif.sanitycheck.annotations.SanityCheckTest;
import pt.bratevex.dif.startup.DIFGeneralConfigurationParameters;

public class CheckClientName extends AbstractSanityCheckTestSuite {

    @SanityCheckTest
    public TestResult testClientNameConfigured() {

        String client = DIFGeneralConfigurationParameters.getInstance().getClient();
        return new TestResult(
                client != null &&  !"".equals(client.trim()) ? ExecutionResult.PASSED : ExecutionResult.FAILED);

    }

}
