// Stand-in for the DIF framework: the context a stage runs in: request, session, results, redirect.
package pt.bratevex.dif.controller.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.controller.interfaces.IDIFSession;

public class DIFContext implements IDIFContext {

    private final IDIFRequest request;
    private final Map<String, Object> stageResults = new LinkedHashMap<>();
    private final Map<String, Object> temporaryAttributes = new LinkedHashMap<>();
    private String redirectTo;

    public DIFContext() {
        this(new DIFRequest(null, null, null, new DIFSession("internal")));
    }

    public DIFContext(IDIFRequest request) {
        this.request = request;
    }

    public IDIFRequest getRequest() { return request; }

    public IDIFSession getSession() { return request.getSession(); }

    public String getLanguage() { return getSession().getLanguage(); }

    public void addStageResult(String name, Object value) { stageResults.put(name, value); }

    public Map<String, Object> getStageResults() { return stageResults; }

    public void redirectTo(String stageID) { this.redirectTo = stageID; }

    public String getRedirectTo() { return redirectTo; }

    public Map<String, Object> getTemporaryAttributes() { return temporaryAttributes; }
}
