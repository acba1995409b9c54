// Stand-in for the DIF framework: signs the user of a dispatcher's session out.
package pt.bratevex.dif.controller.security.managers;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class AuthenticationManagerImpl implements IAuthenticationManager {

    public void logOut(String sessionID) {
        IDIFSession session = DIFIoCRegistry.getRegistry().getImplementation(ISessionManager.class).getSession(sessionID);
        if (session != null)
            session.setUser(null);
    }
}
