// Stand-in for the DIF framework: a business action offered on a report area (id, client script, descriptions by language).
package pt.bratevex.dif.reporting.engine;

import java.util.LinkedHashMap;
import java.util.Map;

public class AreaBusinessAction {

    private final String id;
    private final String javascript;
    private final Map<String, String> descriptions = new LinkedHashMap<>();

    public AreaBusinessAction(String id, String javascript) {
        this.id = id;
        this.javascript = javascript;
    }

    public String getId() { return id; }

    public String getJavascript() { return javascript; }

    public Map<String, String> getDescriptions() { return descriptions; }

    public void addDescription(String language, String description) {
        descriptions.put(language, description);
    }
}
