package pt.bratevex.alratro.users.preferences;

import pt.bratevex.dif.exception.AbstractCustomBusinessException;

public class NetpaUserPreferencesException extends AbstractCustomBusinessException {

	/**
	 * @param e the exception to wrap
	 */
	public NetpaUserPreferencesException(Exception e) {
		super(e);
	}

	/**
	 * @param message message of the exception
	 */
	public NetpaUserPreferencesException(String message) {
		super(message);
	}
	
	/**
	 * Generated serial version UID
	 */
	private static final long	serialVersionUID	= 1L;

}
