// Stand-in for the Ciencia Vitae API client: the error of a call, with its HTTP code.
package swagger.pt.cienciavitaeis.client.business;

public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    private int code = 0;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
        if (cause instanceof ApiException)
            this.code = ((ApiException) cause).getCode();
    }

    public int getCode() {
        return code;
    }
}
