// Stand-in for the DIF framework: an error of a rule flow.
package pt.bratevex.dif.rules.exceptions.flow;

public class FlowException extends Exception {

    private static final long serialVersionUID = 1L;

    public FlowException(String message) {
        super(message);
    }
}
