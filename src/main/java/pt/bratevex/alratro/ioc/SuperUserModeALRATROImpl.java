/*
 * Grants a per-session super-user mode. activateForSession first checks that the logged user has
 * the fixed ID and belongs to the Administrators group. It then checks that the request's
 * "specialkey" parameter matches a key built from a fixed prefix plus the hour and minute taken
 * from the browser's "currenttimestamp" parameter. On a match, innerActivate stores an encoded
 * token in the session. isActive recomputes that token from the session ID, the user ID and the
 * class-level random key, so activation only holds for the same session and the same class load.
 * canActivate checks only login and user ID, and getActivationStage names the stage class that
 * performs the validation.
 */
package pt.bratevex.alratro.ioc;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.RandomStringUtils;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFUserInSession;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;
import pt.bratevex.dif.utils.security.ISuperUserMode;
import pt.bratevex.alratro.entities.stages.ALRATROSuperUserValidationStage;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class SuperUserModeALRATROImpl implements ISuperUserMode {

	/**
	 * Ten random letters chosen once when the class loads. The value serves both as the session
	 * attribute name and as part of the encoded token, so tokens stored before the class is
	 * reloaded stop matching afterwards.
	 */
	private final static String	SUPER_USER_KEY	= RandomStringUtils.random(10, true, false);
	// Prefix of the activation key; the browser's current hour and minute are appended to it
	private final static String	yek				= "SUPER_USER_SECRET_PLACEHOLDER";

	@Override
	public void activateForSession(IDIFContext context) {
		try {
			boolean valid = false;
			// Any missing context, session or login leaves valid false, so nothing is activated
			// and no exception is thrown.
			if (context != null && context.getSession() != null && context.getSession().isLogged()) {
				DIFUserInSession user = context.getSession().getUser();
				// Here the user ID must match exactly, case included, and the user must also be in
				// the Administrators group.
				if (user != null && "bratevex".equals(user.getID()) && user.getGroupIDs().contains("Administrators")) {
					String secretKey = StringUtils.toStringOrNull(context.getRequest().getParameter("specialkey"));
					Date browserCurrentDate = DateUtils.stringToSimpleDateTime(StringUtils.toStringOrNull(context.getRequest().getParameter(
							"currenttimestamp")));
					// A blank key or a timestamp that parses to null skips the comparison, leaving
					// valid false.
					if (StringUtils.isNotBlank(secretKey) && browserCurrentDate != null) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(browserCurrentDate);
						// The hour is used as is, without padding, while the minute is left-padded
						// to two characters. For example, 9:05 gives the prefix followed by "9"
						// and then the two-character minute.
						String correctKey = yek + cal.get(Calendar.HOUR_OF_DAY)
								+ StringUtils.leftPad(StringUtils.toStringOrNull(cal.get(Calendar.MINUTE)), 2);
						// The comparison ignores case, so the key may differ from the built value
						// in letter case only.
						valid = correctKey.equalsIgnoreCase(secretKey);
					}
				}
			}
			if (valid) {
				innerActivate(context.getSession());
			}
		} catch (ParseException | IdentityManagerException e) {
			// A currenttimestamp that fails to parse, or an identity lookup error, is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean canActivate(IDIFSession session) {
		// This check is looser than activateForSession: it ignores case in the ID and does not
		// check the group.
		return (session != null && session.isLogged()) && (session.getUser().getID().equalsIgnoreCase("bratevex"));
	}

	public String getActivationStage() {
		return ALRATROSuperUserValidationStage.class.getSimpleName();
	}

	private void innerActivate(IDIFSession session) {
		try {
			// The stored value is the encoding of session ID + user ID + SUPER_USER_KEY. If
			// encoding fails, the error is only printed and no attribute is set, so isActive then
			// returns false.
			session.addAttribute(SUPER_USER_KEY, DIFEncryptator.encode(session.getSessionID() + session.getUser().getID() + SUPER_USER_KEY));
		} catch (CryptoException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isActive(IDIFSession session) {

		if (session != null && session.isLogged()) {
			String sessionKey = StringUtils.toStringOrNull(session.getAttribute(SUPER_USER_KEY));
			try {
				// Returns true only when the stored value is non-blank and equals a fresh encoding
				// of the same three parts. This relies on encode giving the same output for the
				// same input, and it fails once the session ID changes.
				return StringUtils.isNotBlank(sessionKey)
						&& sessionKey.equals(DIFEncryptator.encode(session.getSessionID() + session.getUser().getID() + SUPER_USER_KEY));
			} catch (CryptoException | UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;

	}

}
