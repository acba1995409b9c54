// Stand-in for the DIF framework: the preferences each user keeps between sessions.
package pt.bratevex.dif.controller.security.managers;

import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

public interface IUserPreferencesManager {

    /** All preferences of the user, by name; empty when it has none. */
    CaseInsensitiveHashMap<Object> getUserPreferences(String userID) throws InternalFrameworkException;

    /** Stores one preference of the user; a null value removes it. */
    void setUserPreference(String userID, String name, Object value) throws InternalFrameworkException;
}
