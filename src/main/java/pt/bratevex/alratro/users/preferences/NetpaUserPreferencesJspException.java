/*
 * Wraps a preferences exception as a JspException so JSP tag code can throw it with its cause
 * kept.
 */
package pt.bratevex.alratro.users.preferences;

import javax.servlet.jsp.JspException;

public class NetpaUserPreferencesJspException extends JspException {

	private static final long	serialVersionUID	= 1L;

	public NetpaUserPreferencesJspException(NetpaUserPreferencesException netpaUserPreferencesException) {
		super(netpaUserPreferencesException);
	}
	
}
