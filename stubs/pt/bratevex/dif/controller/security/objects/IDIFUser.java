// Stand-in for the DIF framework: a user of the identity manager.
package pt.bratevex.dif.controller.security.objects;

import java.util.Map;
import java.util.Set;

public interface IDIFUser {

    String getID();

    String getName();

    String getEmail();

    Object getAttribute(String name);

    void setAttribute(String name, Object value) throws pt.bratevex.dif.exception.InternalFrameworkException;

    /** Sets (adds or replaces) the given attributes. */
    void setAttributes(Map<String, Object> attributes) throws pt.bratevex.dif.exception.InternalFrameworkException;

    /** A user made up for one session (single sign-on, workflows), not kept by the identity manager. */
    boolean isVirtualUser();

    Map<String, Object> getAttributes();

    Set<String> getGroupIDs() throws pt.bratevex.dif.exception.security.IdentityManagerException;

    void setID(String id);

    void setNick(String nick);

    void setName(String name);

    void setEmail(String email);

    void setPassword(String password);

    String getProfileID() throws pt.bratevex.dif.exception.security.IdentityManagerException;

    /** Sets the user's profile (its main group). */
    void setProfileID(String profileID);

    IDIFGroup getProfile();
}
