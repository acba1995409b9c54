/*
 * Checks that with nothing registered the registration helpers report false and the
 * auto-registration calls leave sigesnet unregistered, and that no license key can be generated or
 * used for it.
 */
package pt.bratevex.alratro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import pt.bratevex.dif.dem.Entity;
import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.dem.objects.ILicense;
import pt.bratevex.dif.dem.objects.LicenseEditionType;
import pt.bratevex.dif.exception.manager.RegistrationManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class ALRATROAppRegistrationUtilsTest {

	@Test
	void nothingIsRegisteredAndNoKeyIsMade() throws Exception {
		// Called only to start the runtime; the returned runtime isn't needed here.
		TestStart.runtime();
		IRegistrationManager registrationManager = DIFIoCRegistry.getRegistry().getImplementation(IRegistrationManager.class);

		assertFalse(ALRATROAppRegistrationUtils.isAplicacaoBORegistada("CSE"));
		assertFalse(ALRATROAppRegistrationUtils.isOpcaoBORegistada("CSE", "X"));
		// CSE and its option X were just reported unregistered, and the test expects both
		// auto-registration calls to leave sigesnet unregistered.
		ALRATROAppRegistrationUtils.autoRegistoSeAppBORegistada("CSE", "sigesnet");
		ALRATROAppRegistrationUtils.autoRegistoSeFeatureBORegistada("CSE", "X", "sigesnet");
		assertFalse(registrationManager.isApplicationRegistered("sigesnet"));

		// The key is requested for entity APPLICATION plus ":sigesnet" in the standard edition,
		// and the test expects null.
		String key = DIFIoCRegistry.getRegistry().getImplementation(ILicense.class).generateKey("client", Entity.APPLICATION + ":sigesnet", null, LicenseEditionType.STANDARD);
		assertNull(key);
		// Registering with an arbitrary key must throw, and the check after it shows the failed
		// call left sigesnet unregistered.
		assertThrows(RegistrationManagerException.class, () -> registrationManager.registerApplication("sigesnet", "client", "any key"));
		assertFalse(registrationManager.isApplicationRegistered("sigesnet"));
	}
}
