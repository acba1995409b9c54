// Stand-in for the DIF framework: the context a stage runs in: request, session, results, redirect.
package pt.bratevex.dif.controller.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.controller.interfaces.IDIFSession;

public class DIFContext implements IDIFContext, pt.bratevex.dif.controller.interfaces.IDIFResponse {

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

    public String getStage() { return request.getStage(); }

    public String getLanguage() { return getSession().getLanguage(); }

    public void addStageResult(String name, Object value) { stageResults.put(name, value); }

    public Map<String, Object> getStageResults() { return stageResults; }

    public Object getStageResult(String name) { return stageResults.get(name); }

    public void redirectTo(String stageID) { this.redirectTo = stageID; }

    public String getRedirectTo() { return redirectTo; }

    public Map<String, Object> getTemporaryAttributes() { return temporaryAttributes; }

    private pt.bratevex.dif.dem.interfaces.IStageInstance stageInstance;

    public pt.bratevex.dif.dem.interfaces.IStageInstance getStageInstance() { return stageInstance; }

    public void setStageInstance(pt.bratevex.dif.dem.interfaces.IStageInstance stageInstance) { this.stageInstance = stageInstance; }

    private final java.util.List<Map<String, Object>> resultMessages = new java.util.ArrayList<>();

    public void addResultMessage(String type, String title, String description) {
        addResultMessage(type, title, description, false, false);
    }

    public void addResultMessage(String type, String title, String description, boolean popup) {
        addResultMessage(type, title, description, popup, false);
    }

    public void addResultMessage(String type, String title, String description, boolean popup, boolean htmlFormatted) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", type);
        message.put("title", title);
        message.put("description", description);
        message.put("popup", popup);
        message.put("htmlFormatted", htmlFormatted);
        resultMessages.add(message);
    }

    public java.util.List<Map<String, Object>> getResultMessages() { return resultMessages; }
}
