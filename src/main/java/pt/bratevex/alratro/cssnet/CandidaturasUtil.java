/*
 * Offers two static helpers. One reads a per-user flag through NetpaUserPreferences and caches it
 * in the session, and the other fetches the css application's messages from managers found in the
 * DIF IoC registry.
 */
package pt.bratevex.alratro.cssnet;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

public class CandidaturasUtil {

	public static final String SHOW_PERFIL_HOME_DISPLAY = "SHOW_PERFIL_HOME_DISPLAY";

	public static boolean getShowPerfilHomeDisplay(IDIFContext context) throws NetpaUserPreferencesException,
			ConfigurationException {

		// The key carries the user ID when the session is logged in, e.g.
		// SHOW_PERFIL_HOME_DISPLAY-42, and ends in a bare dash otherwise, so a value cached before
		// login is not reused after it.
		String SESSION_KEY = SHOW_PERFIL_HOME_DISPLAY + "-"
				+ (context.getSession().isLogged() ? context.getSession().getUser().getID() : "");

		Boolean result = (Boolean) context.getSession().getAttribute(SESSION_KEY);

		// Only a missing attribute triggers the preferences lookup, and a cached false is returned
		// as it is without asking again.
		if (result == null) {
			result = NetpaUserPreferences.getHasProfiles(context);
			context.getSession().addAttribute(SESSION_KEY, result);
		}

		return result;
	}
	
	public static Map<String, String> getApplicationMessages(String language) {
		IDEMManager demManager = (IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
		IApplication app = demManager.getApplication("css");
		
		IMessageManager messageManager = (IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
		return messageManager.getMessages(app, language);
	}
	
}
