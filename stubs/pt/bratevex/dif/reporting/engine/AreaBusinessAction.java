// Stand-in for the DIF framework: a business action offered on a report area (id, client script, descriptions by language).
package pt.bratevex.dif.reporting.engine;

import java.util.LinkedHashMap;
import java.util.Map;

public class AreaBusinessAction {

    private final String id;
    private final Map<String, String> descriptions = new LinkedHashMap<>();

    public AreaBusinessAction(String id, String javascript) {
        this.id = id;
    }

    public String getId() { return id; }

    public void addDescription(String language, String description) {
        descriptions.put(language, description);
    }
}
