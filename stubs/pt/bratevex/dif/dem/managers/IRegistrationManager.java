// Stand-in for the DIF framework: the application registration (licence) manager.
package pt.bratevex.dif.dem.managers;

import pt.bratevex.dif.exception.manager.RegistrationManagerException;

public interface IRegistrationManager {

    boolean isApplicationRegistered(String applicationID);

    boolean isServiceRegistered(String serviceID);

    /** The edition of the application's licence; null when it has none. */
    pt.bratevex.dif.dem.objects.LicenseEditionType getApplicationEdition(String applicationID);

    void registerApplication(String applicationID, String client, String key) throws RegistrationManagerException;
}
