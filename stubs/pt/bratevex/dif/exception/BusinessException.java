// Stand-in for the DIF framework: an error of the business logic, with a message for the user.
package pt.bratevex.dif.exception;

public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    private final java.util.Map<String, Object> exceptionContext = new java.util.LinkedHashMap<>();

    /** Records the request context (stage, event, parameters) the error happened in. */
    public BusinessException addToExceptionContext(pt.bratevex.dif.controller.interfaces.IDIFContext context) {
        if (context != null)
            exceptionContext.put("context", context);
        return this;
    }

    /** Records a named value of the context the error happened in. */
    public BusinessException addToExceptionContext(String name, Object value) {
        exceptionContext.put(name, value);
        return this;
    }

    /** Writes the error and its context to the log at the given level. */
    public BusinessException log(pt.bratevex.log.LogLevel level) {
        java.util.logging.Logger.getLogger(BusinessException.class.getName()).log(level.getLevel(), getRenderedExceptionContext(), this);
        return this;
    }

    /** The message and the recorded context, as text. */
    public String getRenderedExceptionContext() {
        return getMessage() + (exceptionContext.isEmpty() ? "" : " " + exceptionContext);
    }
}
