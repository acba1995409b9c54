// Stand-in for the DIF framework: the session manager, over the sessions the stage dispatcher keeps.
package pt.bratevex.dif.controller.security.managers;

import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.interfaces.IDIFSession;

public class SessionManagerImpl implements ISessionManager {

    private static volatile StageDispatcher dispatcher;

    /** Called by each new dispatcher: its sessions are the ones this manager finds. */
    public static void setDispatcher(StageDispatcher stageDispatcher) {
        dispatcher = stageDispatcher;
    }

    public IDIFSession getSession(String sessionID) {
        StageDispatcher current = dispatcher;
        return current == null ? null : current.findSession(sessionID);
    }
}
