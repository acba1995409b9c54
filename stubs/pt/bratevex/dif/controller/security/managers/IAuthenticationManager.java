// Stand-in for the DIF framework: signs users in and out of sessions.
package pt.bratevex.dif.controller.security.managers;

public interface IAuthenticationManager {

    /** Signs the session's user out. */
    void logOut(String sessionID);
}
