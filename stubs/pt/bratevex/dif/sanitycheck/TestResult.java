// Stand-in for the DIF framework: the outcome of one sanity check test, with an error message.
package pt.bratevex.dif.sanitycheck;

public class TestResult {

    private final ExecutionResult executionResult;
    private String errorMessage;

    public TestResult(ExecutionResult executionResult) {
        this.executionResult = executionResult;
    }

    public ExecutionResult getExecutionResult() {
        return executionResult;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return executionResult + (errorMessage == null ? "" : ": " + errorMessage);
    }
}
