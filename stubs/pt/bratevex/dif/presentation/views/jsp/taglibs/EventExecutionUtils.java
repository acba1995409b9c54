// Stand-in for the DIF framework: runs a stage's AJAX event ("<stage>:<event>?<parameters>") for the
// tag's session, with the request's and the event's parameters, and reads its rows.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import pt.bratevex.dif.controller.security.managers.SessionManagerImpl;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.utils.Option;

public class EventExecutionUtils {

    /** The rows of the event's "result" (none when it answers no rows) as options: the key and description fields (else "key" and "value"). */
    public static List<Option<String>> getAJAXResponseAsOptionList(IDIF2TagExecutionContext tag, String ajaxEvent, String keyField, String descriptionField) {
        String[] stageEvent = ajaxEvent.split(":", 2);
        String[] eventQuery = stageEvent[1].split("\\?", 2);
        Map<String, Object> parameters = new HashMap<>(tag.getMainRequest().getParameters());
        if (eventQuery.length > 1)
            for (String parameter : eventQuery[1].split("&"))
                if (parameter.contains("="))
                    parameters.put(parameter.substring(0, parameter.indexOf('=')), URLDecoder.decode(parameter.substring(parameter.indexOf('=') + 1), StandardCharsets.UTF_8));
        List<Option<String>> options = new ArrayList<>();
        try {
            JsonElement json = JsonParser.parseString(SessionManagerImpl.getDispatcher().dispatch(tag.getDIFSession().getSessionID(),
                    TagLibUtils.getStageID(stageEvent[0]), eventQuery[0], parameters).text());
            JsonElement rows = json.isJsonObject() ? json.getAsJsonObject().get("result") : null;
            if (rows instanceof JsonArray)
                for (JsonElement row : (JsonArray) rows)
                    options.add(new Option<String>(field((JsonObject) row, keyField, "key"), field((JsonObject) row, descriptionField, "value")));
        } catch (Exception e) {
            throw new IllegalStateException("The options of " + ajaxEvent + " could not be read", e);
        }
        return options;
    }

    private static String field(JsonObject row, String name, String otherwise) {
        JsonElement value = row.has(name) ? row.get(name) : row.get(otherwise);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
