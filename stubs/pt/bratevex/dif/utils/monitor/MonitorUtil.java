// Stand-in for the DIF framework: request monitor; keeps the debug parameters of the current thread's request.
package pt.bratevex.dif.utils.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

public class MonitorUtil {

    private static final ThreadLocal<Map<String, String>> PARAMETERS = ThreadLocal.withInitial(LinkedHashMap::new);

    public static void addParameter(String name, String value) {
        PARAMETERS.get().put(name, value);
    }

    public static Map<String, String> getParameters() {
        return PARAMETERS.get();
    }
}
