package pt.bratevex.alratro.users;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.security.objects.IDIFUser;

/**
 * Minimal user view: its context and, when present, the DIF user.
 */
public interface ISIGESUser {

	/**
	 * Returns the context for this user
	 * 
	 * @return
	 */
	public IDIFContext getContext();
	
	/**
	 * Returns the DIF user associated with this user, if any
	 * 
	 * @return
	 */
	public IDIFUser getUser();
	
}
