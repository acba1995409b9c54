// Stand-in for the DIF framework: a suite of sanity checks the framework runs on demand.
package pt.bratevex.dif.sanitycheck;

import java.util.Map;

public interface ISanityCheckTestSuite {

    /** Runs every test of the suite: test method name to result. */
    Map<String, TestResult> runTests();
}
