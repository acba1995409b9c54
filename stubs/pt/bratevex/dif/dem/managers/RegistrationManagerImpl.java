// Stand-in for the DIF framework: the registration manager. It holds no licence: no application is
// registered and every key is refused.
package pt.bratevex.dif.dem.managers;

import pt.bratevex.dif.exception.manager.RegistrationManagerException;

public class RegistrationManagerImpl implements IRegistrationManager {

    public boolean isApplicationRegistered(String applicationID) {
        return false;
    }

    public boolean isServiceRegistered(String serviceID) {
        return false;
    }

    /** No application holds a licence, so none has an edition. */
    public pt.bratevex.dif.dem.objects.LicenseEditionType getApplicationEdition(String applicationID) {
        return null;
    }

    public void registerApplication(String applicationID, String client, String key) throws RegistrationManagerException {
        throw new RegistrationManagerException("The key for " + applicationID + " is not valid");
    }
}
