// Stand-in for the DIF framework: the outcome of a rule: success flag, value and exception.
package pt.bratevex.dif.rules.objects.rules;

public class RuleResult<T> {

    private boolean success;
    private T result;
    private Exception exception;

    public RuleResult() {
    }

    public RuleResult(boolean success) {
        this.success = success;
    }

    public RuleResult(boolean success, T result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public T getResult() { return result; }

    public void setResult(T result) { this.result = result; }

    public Exception getException() { return exception; }

    public void setException(Exception exception) { this.exception = exception; }

}
