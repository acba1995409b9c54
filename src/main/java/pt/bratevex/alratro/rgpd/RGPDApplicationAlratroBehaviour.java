/*
 * Adapts the individual records from the ISIGESService dataset to the RGPD business-user contract.
 * Platform user IDs are mapped to individual codes through the identity manager and
 * NetpaUserPreferences, and names are looked up by idIndividuo. E-mail is resolved from a consent
 * user's business ID or, failing that, from its user ID, before ConsentsALRATRO picks the allowed
 * address. Checked lookup failures are rewrapped as RGPD exceptions. Lookups that find nothing
 * return null, except the e-mail lookup, which throws.
 */
package pt.bratevex.alratro.rgpd;

import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.dem.managers.impl.model.data.DataConsentUser;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationBehaviour;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDCannotDetermineUserEmail;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.alratro.model.ISIGESService;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Exposes ALRATRO individuals to the RGPD framework as business users, keyed by idIndividuo and
 * named by nameCompleto.
 */
public class RGPDApplicationAlratroBehaviour implements IRGPDApplicationBehaviour {
    
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    @Override
    public IDataSet<? extends IBeanAttributes> getBusinessUsersDataSet() throws DataSetException {

        // Uses the same service call and null argument as getUserBusinessName.
        IDataSet dataSet = DIFIoCRegistry
            .getRegistry()
            .getImplementation(ISIGESService.class)
            .getIndividuoDataSet(null);

        return dataSet;

    }

    @Override
    public String getBusinessUsersIDField() {

        // Matches the field that getUserBusinessName queries by.
        return "idIndividuo";

    }

    @Override
    public String getBusinessUsersNameField() {

        return "nameCompleto";

    }

    @Override
    public String getConfigurationsDefaultID() {

        return "alratro";

    }

    @Override
    public String getUserBusinessID(String userID) throws RGPDException {

        IIdentityManager identityManager = DIFIoCRegistry
            .getRegistry()
            .getImplementation(IIdentityManager.class);

        IDIFUser difUser;

        try {

            difUser = identityManager.getUser(userID);

        } catch(IdentityManagerException e) {

            throw new RGPDException(e);

        }
        
        // An unknown user gives null rather than an exception, so callers simply see no business
        // ID.
        if (difUser == null) {
        
        	return null;
        
        }

        try {

            String codeIndividuo = NetpaUserPreferences.getCodeIndividuo(difUser);

            // A blank code falls through to the final null, so a user without an individual looks
            // the same to callers as an unknown user.
            if (!StringUtils.isBlank(codeIndividuo)) {

                return codeIndividuo;

            }

        } catch(NetpaUserPreferencesException e) {

            throw new RGPDException(e);

        } catch(ConfigurationException e) {
			
			throw new RGPDException(e);
			
		}

        return null;
    }

    @Override
    public String getUserBusinessName(String businessID) throws RGPDException, DataSetException {

        Individuo individuo = DIFIoCRegistry
            .getRegistry()
            .getImplementation(ISIGESService.class)
            .getIndividuoDataSet(null)
            .query()
            .equals("idIndividuo", businessID)
            .singleValue();

        // A missing individual yields a null name instead of an error.
        if (individuo == null) {

            return null;

        }

        return individuo.getNome();
        
    }

    @Override
    public String getUserEMail(DataConsentUser dataConsentUser) throws RGPDCannotDetermineUserEmail, ConfigurationException {

        String        codeIndividuo = dataConsentUser.getBusinessId();
        IDIFUser      difUser       = null;
        IIdentityManager identityManager;

        // The identity manager is only asked when a user ID is present; with none, the business ID
        // alone must identify the individual.
        if (StringUtils.isNotBlank(dataConsentUser.getUserId())) {

            try {

                identityManager = DIFIoCRegistry
                    .getRegistry()
                    .getImplementation(IIdentityManager.class);

                difUser = identityManager.getUser(dataConsentUser.getUserId());

            } catch(IdentityManagerException e) {

                throw new RGPDCannotDetermineUserEmail(e);

            }

        }

        // Fails early when neither source can identify the individual: no user was found and there
        // is no business ID.
        if ( (difUser == null) && (StringUtils.isBlank(codeIndividuo)) ) {
            
        	throw new RGPDCannotDetermineUserEmail("User/Individuo does not exist");
            
        }

        try {

            // A business ID on the consent user takes precedence, and preferences are consulted
            // only when it is blank; by then difUser is non-null because of the check above.
            if (StringUtils.isBlank(codeIndividuo)) {

                codeIndividuo = NetpaUserPreferences.getCodeIndividuo(difUser);

            }

            // For example, a user found by ID whose preferences hold no code reaches the first
            // message, which names that user's ID.
            if (StringUtils.isBlank(codeIndividuo)) {

                if (difUser != null) {

                    throw new RGPDCannotDetermineUserEmail("Não foi possível determinar o individuo para o utilizador '" + difUser.getID() + "'.");

                } else {

                    throw new RGPDCannotDetermineUserEmail("User/Individuo does not exist");

                }

            }
            
            try {

                // Reads the individual by code through a directory built with a null argument; any
                // failure here, including one while choosing the allowed e-mail, becomes
                // RGPDCannotDetermineUserEmail.
                Individuo individuo = (Individuo) new ALRATRODirectoryImpl(null).getALRATRO().getIndividuoDataSet().get(codeIndividuo);

                return ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);

            } catch(Exception e) {

                throw new RGPDCannotDetermineUserEmail(e);

            }
            
        } catch(NetpaUserPreferencesException e) {

            throw new RGPDCannotDetermineUserEmail(e);

        }

    }

	@Override
	public boolean hasBusinessUserInfo() {
		
		return true;
		
	}

}
