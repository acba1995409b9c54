// Stand-in for the DIF framework: raised by the rules manager when MissingContextException applies to a rule group's context.
package pt.bratevex.dif.rules.exceptions;

public class MissingContextException extends Exception {

    private static final long serialVersionUID = 1L;

    public MissingContextException(String message) {
        super(message);
    }
}
