// Stand-in for the DIF framework: base of the application's own business exceptions.
package pt.bratevex.dif.exception;

public abstract class AbstractCustomBusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    public AbstractCustomBusinessException(String message) {
        super(message);
    }

    public AbstractCustomBusinessException(Exception cause) {
        super(cause);
    }
}
