/*
 * Binds the preference logic of AbstractNetpaUserPreferences to one DIF request. The preferences
 * object lives under the session key "NetpaUserPreferencesSession", a string value under the
 * client attribute "NetpaUserPreferences", and the user id, profile and attributes come from the
 * session user. The static helpers wrap a tag's or context's request in a new instance and
 * delegate to the inherited getUserPreferences, refresh or saveUserPreferences. saveInSession
 * writes to both the DIF session and the servlet session of the "originalRequest" attribute, and
 * refresh clears both plus the client value. saveUserNewData uses ResultData to sync role groups,
 * record the individual code, possibly assign a profile and copy preference attributes onto the
 * user.
 */
package pt.bratevex.alratro.users.preferences;

import java.util.HashMap;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.alratro.model.storedprocs.ResultData;
import pt.bratevex.utils.config.ConfigurationException;

@SuppressWarnings("deprecation")
public class NetpaUserPreferences extends AbstractNetpaUserPreferences {

	/**
	 * Each static helper builds a new instance, so this class keeps nothing between calls beyond
	 * what it stores in the session or client.
	 */
	final IDIFRequest request;

	protected NetpaUserPreferences(IDIFRequest request)
			throws NetpaUserPreferencesException {
		this.request = request;
	}

	public static NetpaPreferences getUserPreferences(AbstractDIFTag tag)
			throws NetpaUserPreferencesException, ConfigurationException {

		AbstractNetpaUserPreferences netpaUserPreferences = new NetpaUserPreferences(
				tag.getDIFRequest());

		return netpaUserPreferences.getUserPreferences();
	}
	
	public static boolean getHasProfiles(IDIFContext context) throws NetpaUserPreferencesException, ConfigurationException {
		AbstractNetpaUserPreferences netpaUserPreferences = new NetpaUserPreferences(
				context.getRequest());

		// Returns false when no preferences are found, rather than failing.
		return netpaUserPreferences.getUserPreferences() != null && netpaUserPreferences.getUserPreferences().isHasProfiles();
	}

	public static NetpaPreferences getUserPreferences(IDIFContext context)
			throws NetpaUserPreferencesException, ConfigurationException {
		AbstractNetpaUserPreferences netpaUserPreferences = new NetpaUserPreferences(
				context.getRequest());

		return netpaUserPreferences.getUserPreferences();
	}

	public static void refresh(IDIFContext context)
			throws NetpaUserPreferencesException {
		AbstractNetpaUserPreferences netpaUserPreferences = new NetpaUserPreferences(
				context.getRequest());
		netpaUserPreferences.refresh();
	}

	public static void saveUserPreferences(IDIFContext context,
			NetpaPreferences preferences) throws InternalFrameworkException,
			NetpaUserPreferencesException, ConfigurationException,
			IdentityManagerException {
		AbstractNetpaUserPreferences netpaUserPreferences = new NetpaUserPreferences(
				context.getRequest());
		netpaUserPreferences.saveUserPreferences(preferences);
	}

	/**
	 * A null session gives null.
	 */
	public static NetpaPreferences getFromSession(IDIFSession session) {

		if (session != null) {
			Object prefsObject = session
					.getAttribute("NetpaUserPreferencesSession");

			if (prefsObject != null) {

				NetpaPreferences preferences = (NetpaPreferences) prefsObject;

				return preferences;

			} else
				return (NetpaPreferences) session
						.getAttribute("NetpaUserPreferencesSession");
		}

		return null;

	}

	@Override
	protected String getCookieValue() {

		// The value is read from the DIF client attributes, not parsed from request headers here.
		return (String) request.getClient().getAttribute(
				"NetpaUserPreferences");
	}

	@Override
	protected NetpaPreferences getFromSession() {

		Object prefsObject = request.getSession().getAttribute(
				"NetpaUserPreferencesSession");
		if (prefsObject != null) {

			NetpaPreferences preferences = (NetpaPreferences) prefsObject;

			return preferences;

		} else
			return (NetpaPreferences) ((HttpServletRequest) request
					.getAttribute("originalRequest")).getSession().getAttribute(
					"NetpaUserPreferencesSession");
	}

	@Override
	protected String getUserAttribute(String id) {

		// Returns the attribute's toString, or null when there is no user or no such attribute.
		if (request.getSession().getUser() != null
				&& request.getSession().getUser().getAttribute(id) != null) {
			return request.getSession().getUser().getAttribute(id).toString();
		} else
			return null;
	}

	@Override
	protected String getUserID() {

		// An empty id is treated the same as having no user.
		if (request.getSession().getUser() != null
				&& !"".equals(request.getSession().getUser().getID())) {
			return request.getSession().getUser().getID();

		} else
			return null;
	}

	@Override
	protected String getUserProfile() {
		String result = null;

		try {
			// When getProfileID throws, the stack trace is printed and null is returned.
			if (request.getSession().getUser() != null
					&& !"".equals(request.getSession().getUser().getProfileID())) {

				result = request.getSession().getUser().getProfileID();
			}

		} catch (IdentityManagerException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void refresh() {

		((HttpServletRequest) request.getAttribute("originalRequest"))
				.getSession().removeAttribute("NetpaUserPreferencesSession");
		// All three stores are cleared, so both getFromSession lookups and getCookieValue then
		// find nothing.
		request.getSession().addAttribute("NetpaUserPreferencesSession", null);

		request.getClient().addAttribute("NetpaUserPreferences", null);
	}

	@Override
	protected void saveCookieValue(String value) {

		request.getClient().addAttribute("NetpaUserPreferences", value);

	}

	@Override
	protected void saveInSession(NetpaPreferences preferences) {

		request.getSession()
				.addAttribute("NetpaUserPreferencesSession", preferences);

		// Also store in the original servlet request's session
		if (((HttpServletRequest) request.getAttribute("originalRequest"))
				.getSession() != null) {
			((HttpServletRequest) request.getAttribute("originalRequest"))
					.getSession().setAttribute("NetpaUserPreferencesSession",
							preferences);
		}

	}

	@Override
	protected void saveUserNewData(NetpaPreferences preferences,
			ResultData resultData, Boolean changeUserProfile)
			throws IdentityManagerException, ConfigurationException {

		IDIFUser user = request.getSession().getUser();

		// Group sync is skipped for read-only identity managers, missing data, no user or virtual
		// users, such as those built by NetpaSSO.getNetpaSSOUser.
		if (!identityManager.isReadOnly() && resultData != null && user != null && !user.isVirtualUser()) {

			// Adding groups to user
			try {
				Set<String> groupIDs = user.getGroupIDs();
				// Only groups absent from the current set are added; for example, with docente and
				// funcionario flags set and groups {docentes}, only funcionarios is added.
				if (resultData.isAlunoLeccionamento() && !groupIDs.contains("alunosLeccionamento")) {
					identityManager.addUserToGroup(getUserID(), "alunosLeccionamento");
				}
				if (resultData.isAlumin()&& !groupIDs.contains("alumni")) {
					identityManager.addUserToGroup(getUserID(), "alumni");
				}
				if (resultData.isCandidato()&& !groupIDs.contains("candidatos")) {
					identityManager.addUserToGroup(getUserID(), "candidatos");
				}
				if (resultData.isFuncionario()&& !groupIDs.contains("funcionarios") ) {
					identityManager.addUserToGroup(getUserID(), "funcionarios");
				}
				if (resultData.isDocente() && !groupIDs.contains("docentes")) {
					identityManager.addUserToGroup(getUserID(), "docentes");
				}
				if (resultData.isEntidade() && !groupIDs.contains("entidades")) {
					identityManager.addUserToGroup(getUserID(), "entidades");
				}

			} catch (IdentityManagerException e) {
				// One failed add skips every later add in this block.
				e.printStackTrace();
			}
		}

		// This part also runs for virtual users. The preference attribute is written only when it
		// is absent and the code is non-null, while the user attribute needs a writable identity
		// manager.
		if (user != null && resultData != null
				&& (resultData.isAlunoLeccionamento() || resultData.isAlumin()
						|| resultData.isCandidato()
						|| resultData.isFuncionario() || resultData
						.isDocente() || resultData.isEntidade())) {

			// Adding codeindividual as user attribute
			if (preferences.getAttributes().get(
					ALRATROConfigurations.getInstance().getKeyIndividuo()) == null) {

				if (resultData.getCodeIndividuo() != null) {
					preferences.addAttribute(ALRATROConfigurations.getInstance()
							.getKeyIndividuo(), resultData.getCodeIndividuo());
					if(!identityManager.isReadOnly()){
						try {
							user.setAttribute(ALRATROConfigurations.getInstance()
									.getKeyIndividuo(),
									resultData.getCodeIndividuo());
						} catch (InternalFrameworkException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

		// A profile is assigned only when none exists yet and the caller asks for it.
		if (preferences.getProfile() == null && changeUserProfile) {
			assignUserProfile(resultData, preferences);
		}

		if (user != null && preferences.getProfile() != null && !identityManager.isReadOnly()) {
			user.setProfileID(preferences.getProfile());
		}

		// Copying the preferences, except user id and profile, as user attributes
		if (user != null && !identityManager.isReadOnly() && !user.isVirtualUser()) {

			// Copies into a new map so that removing UserId and ProfileId leaves the preferences'
			// own attributes intact; an empty result is not written.
			HashMap<String, Object> objectMap = new HashMap<String, Object>();
			objectMap.putAll(preferences.getAttributes());
			objectMap.remove("UserId");
			objectMap.remove("ProfileId");
			
			try {
				if (objectMap.size() > 0)
					user.setAttributes(objectMap);
			} catch (InternalFrameworkException e) {
				e.printStackTrace();
			}
		}
	}
}
