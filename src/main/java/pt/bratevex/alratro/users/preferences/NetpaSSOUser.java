/*
 * Session user type that adds no state or behaviour beyond its DIFUserInSession superclass,
 * passing the user and password to it unchanged.
 */
package pt.bratevex.alratro.users.preferences;

import pt.bratevex.dif.controller.objects.DIFUserInSession;
import pt.bratevex.dif.controller.security.objects.IDIFUser;

public class NetpaSSOUser extends DIFUserInSession {

	public NetpaSSOUser(IDIFUser user, String password) {
		super(user, password);
	}

}
