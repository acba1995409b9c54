// Stand-in for the DIF framework: base of the error page stages; finds the handled exception in a raised exception's causes.
package pt.bratevex.dif.presentation.stages;

public abstract class AbstractErrorHandler {

    /** The first exception of the type in the chain of causes (the exception itself included), or null. */
    protected Exception getExceptionWithinStack(Class<? extends Exception> type, Throwable exception) {
        for (Throwable t = exception; t != null; t = t.getCause() == t ? null : t.getCause())
            if (type.isInstance(t))
                return (Exception) t;
        return null;
    }
}
