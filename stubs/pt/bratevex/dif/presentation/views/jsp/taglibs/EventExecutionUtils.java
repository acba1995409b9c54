// Stand-in for the DIF framework: runs a stage's AJAX event ("<stage>:<event>") for the tag's session
// and request and reads its rows.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import pt.bratevex.dif.controller.security.managers.SessionManagerImpl;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.utils.Option;

public class EventExecutionUtils {

    /** The rows of the event's "result" as options: the key and description fields (else "key" and "value"). */
    public static List<Option<String>> getAJAXResponseAsOptionList(IDIF2TagExecutionContext tag, String ajaxEvent, String keyField, String descriptionField) {
        String[] stageEvent = ajaxEvent.split(":", 2);
        List<Option<String>> options = new ArrayList<>();
        try {
            JsonElement json = JsonParser.parseString(SessionManagerImpl.getDispatcher().dispatch(tag.getDIFSession().getSessionID(),
                    TagLibUtils.getStageID(stageEvent[0]), stageEvent[1], tag.getMainRequest().getParameters()).text());
            for (JsonElement row : json.getAsJsonObject().getAsJsonArray("result"))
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
