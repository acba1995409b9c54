// Stand-in for the DIF framework: a session kept by the dispatcher between requests.
package pt.bratevex.dif.controller.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.startup.DIFGeneralConfigurationParameters;

public class DIFSession implements IDIFSession {

    private final String sessionID;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private DIFUserInSession user;
    private String language;

    public DIFSession(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() { return sessionID; }

    public Object getAttribute(String name) { return attributes.get(name); }

    public String getAttributeAsString(String name) {
        Object value = attributes.get(name);
        return value == null ? null : value.toString();
    }

    public void addAttribute(String name, Object value) { attributes.put(name, value); }

    public Map<String, Object> getAttributes() { return attributes; }

    public DIFUserInSession getUser() { return user; }

    public void setUser(DIFUserInSession user) { this.user = user; }

    public boolean isLogged() { return user != null; }

    public String getLanguage() {
        return language != null ? language : DIFGeneralConfigurationParameters.getInstance().getDefaultLanguage();
    }

    public void setLanguage(String language) { this.language = language; }
}
