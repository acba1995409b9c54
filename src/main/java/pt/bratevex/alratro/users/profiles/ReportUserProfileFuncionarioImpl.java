/*
 * Grants a report profile to a single staff member: the profile's ID must end with a hyphen
 * followed by the current user's staff code, and any failure gives false.
 */
package pt.bratevex.alratro.users.profiles;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;

public class ReportUserProfileFuncionarioImpl extends AbstractReportUserProfileAlratro {

	public ReportUserProfileFuncionarioImpl(Long businessID) {

		super(businessID);
	}

	public boolean validateProfile(IDIFContext ctx, Map<String, Object> atributes) {

		boolean result = false;

		try {
			
			NetpaPreferences netpaPreferences = NetpaUserPreferences.getUserPreferences(ctx);
			String codeFuncionario = netpaPreferences.getCodeFuncionario();
			
			// For example, an ID ending in "-512" matches staff code "512"; a null code is
			// concatenated as the text "null".
			result = getId().endsWith("-" + codeFuncionario);
		}
		catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}
	
}
