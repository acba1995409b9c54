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

    public void setAttribute(String name, Object value) { attributes.put(name, value); }

    public Map<String, Object> getAttributes() { return attributes; }

    public Set<String> getGroupIDs() { return groupIDs; }
}
