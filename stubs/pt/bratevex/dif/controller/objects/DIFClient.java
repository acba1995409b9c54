// Stand-in for the DIF framework: a client's kept values (cookies), in a map.
package pt.bratevex.dif.controller.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFClient;

public class DIFClient implements IDIFClient {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public Object getAttribute(String name) { return attributes.get(name); }

    public void addAttribute(String name, Object value) {
        if (value == null)
            attributes.remove(name);
        else
            attributes.put(name, value);
    }
}
