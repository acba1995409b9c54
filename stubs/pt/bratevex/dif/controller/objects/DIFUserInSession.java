// Stand-in for the DIF framework: the user signed in to a session.
package pt.bratevex.dif.controller.objects;

import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.controller.security.objects.IDIFUser;

public class DIFUserInSession extends DIFUserImpl {

    public DIFUserInSession() {}

    public DIFUserInSession(IDIFUser user) {
        setID(user.getID());
        setName(user.getName());
        setEmail(user.getEmail());
        getAttributes().putAll(user.getAttributes());
        getGroupIDs().addAll(user.getGroupIDs());
    }
}
