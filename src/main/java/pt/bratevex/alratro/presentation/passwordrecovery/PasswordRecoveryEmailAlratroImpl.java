/*
 * Maps between identity-manager users and person records in the ALRATRO data set through the
 * "codeindividuo" attribute. getEmails goes from a user name to that person's personal and
 * institutional addresses, or to the user's own email when no code is found. getUsersByEmail goes
 * the other way, matching either address and collecting the users who carry a matching code. Both
 * fetch the ALRATRO instance from the IoC registry on each call and share the identity manager
 * field.
 */
package pt.bratevex.alratro.presentation.passwordrecovery;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.entities.system.passwordrecovery.IPasswordRecoveryEmail;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.utils.common.StringUtils;

public class PasswordRecoveryEmailAlratroImpl implements IPasswordRecoveryEmail {

	IIdentityManager	identityManager	= DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);

	public String getEmails(String userName) throws Exception {

		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		IDIFUser difUser = identityManager.getUser(userName);

		// The attribute on the user wins; the user preferences are read only when it is absent.
		String idIndividuo = difUser.getAttribute("codeindividuo") != null ? difUser.getAttribute("codeindividuo").toString() : null;

		if (idIndividuo == null) {
			idIndividuo = NetpaUserPreferences.getCodeIndividuo(difUser);
		}

		if (StringUtils.isNotEmpty(idIndividuo)) {
			Individuo individuo = alratro.getALRATRO().getIndividuoDataSet().get(idIndividuo);
			// Each present address gets a trailing comma, so "a@x" and "b@y" build "a@x,b@y,"
			// before trimming; with neither present, an empty string is returned.
			String emails = "";
			if (StringUtils.isNotEmpty(individuo.getEmail())) {
				emails += individuo.getEmail() + ",";
			}
			if (StringUtils.isNotEmpty(individuo.getEmailInst())) {
				emails += individuo.getEmailInst() + ",";
			}
			if (StringUtils.isNotEmpty(emails)) {
				// Drops the final comma; the guard keeps an empty string from being cut.
				emails = emails.substring(0, emails.length() - 1);
			}
			return emails;
		} else {

			return difUser.getEmail();
		}
	}

	@Override
	public Set<IDIFUser> getUsersByEmail(String email, String language) throws Exception {
		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		
		// With the OR filter set, a person matches when either the personal or the institutional
		// field equals the email exactly.
		Query<Individuo> query = alratro.getALRATRO().getIndividuoDataSet().query();
		((FilterSet) (Object) query.filterSet(ConditionOperator.OR))
			.addFilter(new Filter("email", FilterType.EQUALS, email))
			.addFilter(new Filter("emailInst", FilterType.EQUALS, email));
		
		List<Individuo> individuos = query.asList();	
		
		Set<IDIFUser> set = new HashSet<IDIFUser>();
		
		//get the users of each individuo that has the given email
		for(Individuo individuo : individuos){
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("codeindividuo", individuo.getIdIndividuo().toString());
			Set<IDIFUser> users = identityManager.getUsersByAnyAttribute(attributes);
			
			//set user email as the email used to begin recovery
			for(IDIFUser difUser : users){
				// Overwrites each user's email with the address that started recovery before
				// adding it to the result set.
				difUser.setEmail(email);
				set.add(difUser);
			}
		}
		return set;
	}

	@Override
	public Boolean hasUserGivenConsentForEmail(IDIFUser difUser) throws Exception {
		// Consent is reported for every user without reading any stored data.
		return true;
	}

}
