// Stand-in for the DIF framework: the answer to a grid's REST action (create, update, delete): success,
// an optional message and the data acted on.
package pt.bratevex.dif.presentation.restfull;

public class RESTfullResponse {

    private final String message;

    private final boolean success;

    private final Object data;

    public RESTfullResponse(boolean success, Object data) {
        this(null, success, data);
    }

    public RESTfullResponse(String message, boolean success, Object data) {
        this.message = message;
        this.success = success;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
