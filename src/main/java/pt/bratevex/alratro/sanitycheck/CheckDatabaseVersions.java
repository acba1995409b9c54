/*
 * Runs a database version rule and maps its answer to PASSED or FAILED. The rules object and the
 * boolean answer are both built lazily on first use and kept in fields, so later calls on the same
 * suite object reuse them. The rules object is created from an instance built with a null argument
 * when the field is initialized.
 */
package pt.bratevex.alratro.sanitycheck;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.sanitycheck.AbstractSanityCheckTestSuite;
import pt.bratevex.dif.sanitycheck.ExecutionResult;
import pt.bratevex.dif.sanitycheck.TestResult;
import pt.bratevex.dif.sanitycheck.annotations.SanityCheckTest;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;
import pt.bratevex.alratro.model.rules.ALRATRORules;

public class CheckDatabaseVersions extends AbstractSanityCheckTestSuite {

    Boolean       isUppperTo11_2_0_2 = null;
    ISIGESInstance alratroInstance      = new ALRATROInstanceImpl(null);
    ALRATRORules     alratroRules         = null;

    /**
     * A null field means the rule has not run yet; once it holds an answer, the rule is never
     * called again for this object.
     */
    public Boolean getIsUppperTo11_2_0_2() throws MissingContextException, DataSetException, RuleGroupException {
        if(isUppperTo11_2_0_2 == null){
            isUppperTo11_2_0_2 = getAlratroRule().isOracleDBVersionEqualOrUpperTo_11_2_0_2_();
        }
        return isUppperTo11_2_0_2;
    }

    private ALRATRORules getAlratroRule() throws MissingContextException, RuleGroupException{
        if(alratroRules == null){
            alratroRules = ALRATRORules.getInstance(alratroInstance);
        }
        return alratroRules;
    }

    @SanityCheckTest
    public TestResult testSupportedOracleVersion() throws MissingContextException, DataSetException, RuleGroupException {
        return new TestResult(getIsUppperTo11_2_0_2() ? ExecutionResult.PASSED : ExecutionResult.FAILED);
    }

}
