// Stand-in for the DIF framework: an internal error of the framework (e.g. a link it cannot build).
package pt.bratevex.dif.exception;

public class InternalFrameworkException extends Exception {

    private static final long serialVersionUID = 1L;

    public InternalFrameworkException(String message) {
        super(message);
    }

    public InternalFrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
