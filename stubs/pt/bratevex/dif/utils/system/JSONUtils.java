// Stand-in for the DIF framework: maps to and from JSON objects text (with gson).
package pt.bratevex.dif.utils.system;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JSONUtils {

    private static final Gson GSON = new Gson();

    /** The map as a JSON object, e.g. {"a":"1"}. */
    public static String mapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    /** The JSON object as a map (nested objects as maps, arrays as lists); null or blank text gives an empty map. */
    public static Map<String, Object> jsonToMap(String json) {
        if (json == null || json.trim().isEmpty())
            return new LinkedHashMap<>();
        Type type = new TypeToken<LinkedHashMap<String, Object>>() {}.getType();
        return GSON.fromJson(json, type);
    }
}
