// Stand-in for the DIF framework: the JSON answer of a grid built by hand (no rows).
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;

public class JSONResponseGrid implements IJSONResponse {

    public String getJSON(IDIFContext context) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("total", 0);
        result.put("result", List.of());
        return JSONWriter.toJSON(result);
    }
}
