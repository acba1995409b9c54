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

    /** The running dispatcher (tags run the stage events of their controls through it). */
    public static StageDispatcher getDispatcher() {
        return dispatcher;
    }

    public IDIFSession getSession(String sessionID) {
        StageDispatcher current = dispatcher;
        return current == null ? null : current.findSession(sessionID);
    }
}
