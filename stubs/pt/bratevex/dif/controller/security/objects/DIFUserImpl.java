// Stand-in for the DIF framework: a plain user bean, as the identity manager keeps it.
package pt.bratevex.dif.controller.security.objects;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DIFUserImpl implements IDIFUser {

    private String id;
    private String name;
    private String email;
    private String password;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final Set<String> groupIDs = new LinkedHashSet<>();

    public String getID() { return id; }

    public void setID(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public Object getAttribute(String name) { return attributes.get(name); }

    public void setAttribute(String name, Object value) throws pt.bratevex.dif.exception.InternalFrameworkException { attributes.put(name, value); }

    public Map<String, Object> getAttributes() { return attributes; }

    public void setAttributes(Map<String, Object> attributes) { this.attributes.putAll(attributes); }

    private boolean virtualUser;

    public boolean isVirtualUser() { return virtualUser; }

    public void setVirtualUser(boolean virtualUser) { this.virtualUser = virtualUser; }

    public Set<String> getGroupIDs() throws pt.bratevex.dif.exception.security.IdentityManagerException { return groupIDs; }

    /** Adds the user to a group (as the identity manager reads it). */
    public void addGroupID(String groupID) { groupIDs.add(groupID); }

    private String nick;
    private String profileID;

    public void setNick(String nick) { this.nick = nick; }

    public String getProfileID() throws pt.bratevex.dif.exception.security.IdentityManagerException { return profileID; }

    public void setProfileID(String profileID) { this.profileID = profileID; }

    public IDIFGroup getProfile() {
        String id = profileID;
        return id == null ? null : () -> id;
    }
}
