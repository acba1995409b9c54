// Stand-in for the DIF framework: the outcome of one sanity check test.
package pt.bratevex.dif.sanitycheck;

public enum ExecutionResult {
    PASSED, FAILED, SKIPPED
}
