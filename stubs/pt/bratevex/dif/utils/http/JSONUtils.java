// Stand-in for the DIF framework: writes a map of strings as a JSON object.
package pt.bratevex.dif.utils.http;

import java.util.Map;

import com.google.gson.Gson;

public class JSONUtils {

    public static String mapToJson(Map<String, String> map) {
        return new Gson().toJson(map);
    }
}
