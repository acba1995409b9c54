// Stand-in for the DIF framework: the error a workflow definition or execution raises.
package pt.bratevex.dif.workflow.exceptions;

public class WorkflowException extends Exception {

    private static final long serialVersionUID = 1L;

    public WorkflowException(String message) {
        super(message);
    }

    public WorkflowException(Throwable cause) {
        super(cause);
    }

    public WorkflowException(String message, Throwable cause) {
        super(message, cause);
    }
}
