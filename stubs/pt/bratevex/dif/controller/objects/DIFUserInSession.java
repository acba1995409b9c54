// Stand-in for the DIF framework: the user signed in to a session.
package pt.bratevex.dif.controller.objects;

import java.util.Map;

import pt.bratevex.dif.controller.security.managers.IUserPreferencesManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.controller.security.objects.IDIFGroup;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class DIFUserInSession extends DIFUserImpl {

    public DIFUserInSession() {}

    public DIFUserInSession(IDIFUser user, String password) {
        this(user);
        setPassword(password);
    }

    /** Sets the attributes the user starts its session with. */
    public void initializeAttributes(Map<String, Object> attributes) {
        getAttributes().putAll(attributes);
    }

    /** A preference the user keeps between sessions, from the bound preferences manager. */
    public Object getUserPreference(String name) throws InternalFrameworkException {
        return DIFIoCRegistry.getRegistry().getImplementation(IUserPreferencesManager.class).getUserPreferences(getID()).get(name);
    }

    public void setUserPreference(String name, Object value) throws InternalFrameworkException {
        DIFIoCRegistry.getRegistry().getImplementation(IUserPreferencesManager.class).setUserPreference(getID(), name, value);
    }

    /** Whether the user may run the stage (its access control, as the dispatcher checks it). */
    public boolean canAccess(pt.bratevex.dif.dem.interfaces.IStage stage) throws pt.bratevex.dif.exception.security.IdentityManagerException {
        return pt.bratevex.dif.controller.security.managers.SessionManagerImpl.getDispatcher().allows(stage.getStageClass(), this);
    }

    /** The user's groups, by id. */
    public Map<String, IDIFGroup> getGroups() throws pt.bratevex.dif.exception.security.IdentityManagerException {
        Map<String, IDIFGroup> groups = new java.util.LinkedHashMap<>();
        for (String id : getGroupIDs())
            groups.put(id, () -> id);
        return groups;
    }

    public DIFUserInSession(IDIFUser user) {
        setID(user.getID());
        setName(user.getName());
        setEmail(user.getEmail());
        getAttributes().putAll(user.getAttributes());
        try {
            getGroupIDs().addAll(user.getGroupIDs());
            setProfileID(user.getProfileID());
        } catch (pt.bratevex.dif.exception.security.IdentityManagerException e) {
            throw new IllegalStateException(e);
        }
    }
}
