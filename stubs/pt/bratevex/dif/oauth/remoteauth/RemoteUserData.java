// Stand-in for the DIF framework: a user signed in by a remote (OAuth) provider: e-mail, business id and attributes.
package pt.bratevex.dif.oauth.remoteauth;

import java.util.HashMap;
import java.util.Map;

public class RemoteUserData {

    private String email;
    private boolean searchEmail;
    private String businessAttributeIdValue;
    private final Map<String, Object> userAttributes = new HashMap<>();

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public boolean getSearchEmail() { return searchEmail; }
    public void setSearchEmail(boolean searchEmail) { this.searchEmail = searchEmail; }
    public String getBusinessAttributeIdValue() { return businessAttributeIdValue; }
    public void setBusinessAttributeIdValue(String businessAttributeIdValue) { this.businessAttributeIdValue = businessAttributeIdValue; }
    public Map<String, Object> getUserAttributes() { return userAttributes; }
}
