// Stand-in for the DIF framework: the application's super user mode (an administrator's session may
// turn it on after a check of the application's own).
package pt.bratevex.dif.utils.security;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFSession;

public interface ISuperUserMode {

    /** Turns the mode on for the context's session when the request passes the check. */
    void activateForSession(IDIFContext context);

    /** Whether the session's user may turn the mode on. */
    boolean canActivate(IDIFSession session);

    /** Whether the mode is on for the session. */
    boolean isActive(IDIFSession session);
}
