// Stand-in for the DIF framework: base of the push notification handlers: the handler's values are
// kept in the session under the handler's class name.
package pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces;

import pt.bratevex.dif.controller.interfaces.IDIFSession;

public abstract class AbstractPushNotificationHandler implements IPushNotificationHandler {

    public void invalidateCache(IDIFSession session) {
        session.addAttribute(getClass().getName(), null);
    }
}
