// Stand-in for the DIF framework: finds the framework session of a session id.
package pt.bratevex.dif.controller.security.managers;

import pt.bratevex.dif.controller.interfaces.IDIFSession;

public interface ISessionManager {

    /** The session with this id, or null when there is none. */
    IDIFSession getSession(String sessionID);
}
