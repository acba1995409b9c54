/*
 * Builds and checks a per-session token that guards the AJAX dataset events of its subclasses.
 * getSecurityToken encrypts a map of the session ID and the user ID, with "anonymous" standing in
 * when nobody is logged in or the session has no user. getAjaxEvent puts that token, as the "ast"
 * parameter, at the end of a "stage:event?..." URL. On the way back in, the "ast" value is bound
 * to securityToken, and the @Init method rebuilds the same pair from the current session and
 * throws InvalidAccessException unless the decoded token matches it exactly.
 */
package pt.bratevex.alratro.entities.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFUserInSession;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.exception.controller.InvalidAccessException;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public abstract class AbstractPrivateDatasets {

	protected static final String	SESSION_ID_PART	= "SessionID";
	protected static final String	USER_ID_PART	= "UserID";

	protected static final String getAjaxEvent(String stageID, String eventID, IDIFContext context) throws CryptoException, UnsupportedEncodingException {

		return getAjaxEvent(stageID, eventID, context, null);

	}
	
	/**
	 * Produces "stageID:eventID?k1=v1&k2=v2&ast=token". Keys and values are URL-encoded as UTF-8
	 * and appear in the map's iteration order. A null value is written as the literal text "null",
	 * so {a=null} gives "S:E?a=null&ast=...".
	 */
	protected static final String getAjaxEvent(String stageID, String eventID, IDIFContext context, Map<String, String> params) throws CryptoException, UnsupportedEncodingException {

		String securityToken = getSecurityToken(context);

		StringBuilder ajaxEvent = new StringBuilder();

		ajaxEvent.append(stageID);
		ajaxEvent.append(":" + eventID);
		ajaxEvent.append("?");
		
		// Each pair ends with "&", so the token can always follow directly. With null or empty
		// params the URL is just "S:E?ast=token".
		if(params != null && !params.isEmpty()) {
			for(Map.Entry<String, String> entry : params.entrySet()) {
				ajaxEvent.append(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + (entry.getValue() == null ? null : URLEncoder.encode(entry.getValue(), "UTF-8"))  + "&");
			}
		}
		
		// The token is appended as it comes from DIFEncryptator and is not passed through
		// URLEncoder, unlike the parameters before it.
		ajaxEvent.append("ast=");
		ajaxEvent.append(securityToken);

		return ajaxEvent.toString();
	}

	@Context
	protected IDIFContext		context;

	protected static String getStageID() {
		return null;
	}

	/**
	 * The token binds the session ID and the login state together. A URL built before login
	 * carries "anonymous" and fails validation once the user has logged in, and the reverse holds
	 * after logout.
	 */
	public static final String getSecurityToken(IDIFContext context) throws CryptoException, UnsupportedEncodingException {

		IDIFSession session = context.getSession();
		String userId = "anonymous";

		if (session.isLogged()) {
			DIFUserInSession user = session.getUser();

			if (user != null)
				userId = user.getID();
		}

		// These keys must match SESSION_ID_PART and USER_ID_PART, which isSecurityTokenValid uses
		// to read the decoded map.
		return DIFEncryptator.encode(CollectionUtils.toMap("SessionID", session.getSessionID(), "UserID", userId));
	}

	public static final boolean isSecurityTokenValid(String securityToken, IDIFContext context) throws CryptoException, UnsupportedEncodingException {

		// A null, empty or whitespace token fails without any attempt to decode it.
		if(StringUtils.isBlank(securityToken))
			return false;
		
		// HTML entities are unescaped before decoding, so a token that was HTML-escaped when
		// written into a page still decodes.
		Map<String, Object> map = DIFEncryptator.decodeMap(StringEscapeUtils.unescapeHtml(securityToken));

		IDIFSession session = context.getSession();
		// The user ID is derived exactly as in getSecurityToken, so a token is valid only in the
		// same session and under the same login state it was issued for.
		String userId = "anonymous";

		if (session.isLogged()) {
			IDIFUser user = session.getUser();

			if (user != null)
				userId = user.getID();
		}

		// Both parts must match. A decoded map that lacks either key yields null, and the
		// comparison is then false.
		return session.getSessionID().equals(map.get(SESSION_ID_PART)) && userId.equals(map.get(USER_ID_PART));
	}

	@Parameter(id = "ast")
	protected String securityToken;
	
	
	@Init
	protected void init() throws InvalidAccessException, CryptoException, UnsupportedEncodingException {
		// A missing or mismatched "ast" parameter aborts the stage with an exception, so none of
		// the subclass's AJAX handlers produce a response.
		if (!isSecurityTokenValid(securityToken, context))
			throw new InvalidAccessException("Must provide a valid security token!");
	}
}
