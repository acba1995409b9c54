// Stand-in for the DIF framework: a source of the notifications pushed to a user's pages.
package pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces;

import pt.bratevex.dif.controller.interfaces.IDIFSession;

public interface IPushNotificationHandler {

    /** Drops what the handler keeps for the session, so that it is read again. */
    void invalidateCache(IDIFSession session);
}
