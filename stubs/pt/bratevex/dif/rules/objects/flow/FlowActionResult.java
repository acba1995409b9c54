// Stand-in for the DIF framework: the outcome of a flow action: how it ended, its value and the error that stopped it.
package pt.bratevex.dif.rules.objects.flow;

public class FlowActionResult<T> {

    private FlowActionResults result = FlowActionResults.FAILED;

    private T value;

    private Exception exception;

    public FlowActionResults getResult() { return result; }

    public void setResult(FlowActionResults result) { this.result = result; }

    public T getValue() { return value; }

    public void setValue(T value) { this.value = value; }

    public Exception getException() { return exception; }

    public void setException(Exception exception) { this.exception = exception; }
}
