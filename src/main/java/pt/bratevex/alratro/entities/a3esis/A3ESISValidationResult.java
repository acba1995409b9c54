package pt.bratevex.alratro.entities.a3esis;

/**
 * The outcome of one A3ES validation check of a study plan, with its message (an HTML fragment).
 */
public class A3ESISValidationResult {

    public enum ExecutionResult {
        PASSED, WARNING, FAILED
    }

    private final ExecutionResult executionResult;

    private String errorMessage;

    public A3ESISValidationResult(ExecutionResult executionResult) {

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
}
