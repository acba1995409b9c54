// Stand-in for the DIF framework: raised by the rules manager when TooManyContextParamsException applies to a rule group's context.
package pt.bratevex.dif.rules.exceptions;

public class TooManyContextParamsException extends Exception {

    private static final long serialVersionUID = 1L;

    public TooManyContextParamsException(String message) {
        super(message);
    }
}
