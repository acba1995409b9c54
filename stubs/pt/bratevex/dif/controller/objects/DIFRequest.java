// Stand-in for the DIF framework: a stage request, its parameters (names ignore case, as the
// framework's parameter ids) and attributes.
package pt.bratevex.dif.controller.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFClient;
import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.controller.interfaces.IDIFSession;

public class DIFRequest implements IDIFRequest {

    private final String stage;
    private final String event;
    private final Map<String, Object> parameters = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final IDIFSession session;
    private RESTAction restAction = RESTAction.GET;


    public DIFRequest(String stage, String event, Map<String, ?> parameters, IDIFSession session) {
        this.stage = stage;
        this.event = event;
        if (parameters != null)
            this.parameters.putAll(parameters);
        if (this.parameters.get("_restAction") != null)
            this.restAction = RESTAction.valueOf(this.parameters.get("_restAction").toString().toUpperCase());
        this.session = session;
        this.attributes.put("originalRequest", ServletRequestView.of(this));
    }

    public Object getParameter(String name) { return parameters.get(name); }

    public Object getParameterRawValue(String name) { return parameters.get(name); }

    public String getParameterAsString(String name) {
        Object value = parameters.get(name);
        return value == null ? null : value.toString();
    }

    public Map<String, Object> getParameters() { return parameters; }

    public void addParameter(String name, Object value) { parameters.put(name, value); }

    public Object getAttribute(String name) { return attributes.get(name); }

    public void addAttribute(String name, Object value) { attributes.put(name, value); }

    public Map<String, Object> getAttributes() { return attributes; }

    /** GET, or the grid's REST verb given as parameter _restAction (the start passes the HTTP PUT and DELETE so). */
    public RESTAction getRestAction() { return restAction; }

    /** The stand-in runs every stage as a page of its own. */
    public boolean isComponentMode() { return false; }

    public IDIFSession getSession() { return session; }

    /** The client's kept values live as long as its session (one session per browser here). */
    public IDIFClient getClient() {
        if (session == null)
            return new DIFClient();
        IDIFClient client = (IDIFClient) session.getAttribute(DIFClient.class.getName());
        if (client == null) {
            client = new DIFClient();
            session.addAttribute(DIFClient.class.getName(), client);
        }
        return client;
    }

    public String getStage() { return stage; }

    public String getEvent() { return event; }
}
