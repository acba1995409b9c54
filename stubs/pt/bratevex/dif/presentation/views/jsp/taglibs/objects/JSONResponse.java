// Stand-in for the DIF framework: a JSON answer to an AJAX request: success, an optional message and items.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONWriter;

public class JSONResponse implements IJSONResponse {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public JSONResponse(boolean success) {
        values.put("success", success);
    }

    public JSONResponse(boolean success, String message) {
        this(success);
        values.put("message", message);
    }

    public void addItem(String key, Object value) {
        values.put(key, value);
    }

    public String getJSON(IDIFContext context) {
        return JSONWriter.toJSON(values);
    }
}
