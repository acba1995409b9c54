/*
 * Answers whether a back-office (BO) application or option is registered, and registers the
 * matching DIF application when it is not registered yet. Both lookups read their list from
 * ALRATRORules on first use and keep it in a static field, so later calls do not go back to the
 * rules. Each autoRegisto method checks a BO condition and then asks the IoC registration manager
 * whether the DIF application is registered. If the BO condition holds and the DIF application is
 * not registered, it fetches the application from the DEM manager. When the application exists, it
 * generates a standard-edition license key for the configured client and registers the application
 * with that key.
 */
package pt.bratevex.alratro;

import java.util.List;

import pt.bratevex.dif.dem.Entity;
import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.dem.objects.ILicense;
import pt.bratevex.dif.dem.objects.LicenseEditionType;
import pt.bratevex.dif.exception.manager.RegistrationManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.startup.DIFGeneralConfigurationParameters;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.model.rules.ALRATRORules;
import pt.bratevex.utils.config.ConfigurationException;

public class ALRATROAppRegistrationUtils {
	
	/**
	 * Cached BO application names; null until the first call to isAplicacaoBORegistada fills it.
	 */
	private static List<String> aplicacoesBORegistadas = null;
	/**
	 * Cached BO option keys, each stored as the application name followed directly by the option,
	 * with no separator.
	 */
	private static List<String> opcoesBORegistadas = null; 
	
	public static boolean isAplicacaoBORegistada(String appName) throws DataSetException, MissingContextException, RuleGroupException {
		
		// The rules are queried only while the cache is null, so the list read on first use serves
		// every later call.
		if(aplicacoesBORegistadas == null){
			ALRATRORules alratroRules = ALRATRORules.getInstance(new ALRATRODirectoryImpl(null));
			aplicacoesBORegistadas = alratroRules.getAplicacoesBORegistadas();
		}
		return aplicacoesBORegistadas.contains(appName);
	}
	
	public static boolean isOpcaoBORegistada(String appName, String opcao) throws DataSetException, MissingContextException, RuleGroupException {
		
		if(opcoesBORegistadas == null){
			ALRATRORules alratroRules = ALRATRORules.getInstance(new ALRATRODirectoryImpl(null));
			opcoesBORegistadas = alratroRules.getOpcoesBORegistadas();
		}
		// The key is built the same way the cache stores it, for example "APP" and "OPT" become
		// "APPOPT".
		return opcoesBORegistadas.contains(appName+opcao);
	}	
	
	public static void autoRegistoSeAppBORegistada(String alratroAppNameBO, String dif2AppID) throws MissingContextException, RuleGroupException, DataSetException, RegistrationManagerException, ConfigurationException {
		
		// The returned instance is discarded; isAplicacaoBORegistada obtains its own rules
		// instance when its cache is empty.
		ALRATRORules.getInstance(new ALRATRODirectoryImpl(null));
		IRegistrationManager registrationManager = (IRegistrationManager) DIFIoCRegistry.getRegistry().getImplementation(IRegistrationManager.class);
		Boolean isSIGESBOAppRegistada = isAplicacaoBORegistada(alratroAppNameBO);
		Boolean isDIF2AppRegistada = registrationManager.isApplicationRegistered(dif2AppID);
		// Registration happens only for a registered BO application whose DIF application is not
		// yet registered, so repeating the call after a successful registration does nothing.
		if (isSIGESBOAppRegistada && !isDIF2AppRegistada) {
			ILicense license = (ILicense) DIFIoCRegistry.getRegistry().getImplementation(ILicense.class);
			IApplication application = ((IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class)).getApplication(dif2AppID);
			// An application unknown to the DEM manager is only logged as a warning and is not
			// registered.
			if (application == null) {
				DIFLogger.getLogger().warn("Não foi registada a aplicação " + dif2AppID + " porque não está presente!");
			} else {
				// The key is tied to the configured client and to an entity descriptor made of
				// Entity.APPLICATION, a colon and the DIF application ID.
				String key = license.generateKey(DIFGeneralConfigurationParameters.getInstance().getClient(), Entity.APPLICATION + ":" + dif2AppID, null, LicenseEditionType.STANDARD);
				registrationManager.registerApplication(dif2AppID, DIFGeneralConfigurationParameters.getInstance().getClient(), key);
			}
		}		
		
	}
	
	/**
	 * Same flow as autoRegistoSeAppBORegistada, but gated on the BO option key alratroAppNameBO +
	 * alratroFeatureID.
	 */
	public static void autoRegistoSeFeatureBORegistada(String alratroAppNameBO, String alratroFeatureID, String dif2AppID) throws MissingContextException, RuleGroupException, DataSetException, RegistrationManagerException, ConfigurationException {
		

		ALRATRORules.getInstance(new ALRATRODirectoryImpl(null));
		IRegistrationManager registrationManager = (IRegistrationManager) DIFIoCRegistry.getRegistry().getImplementation(IRegistrationManager.class);
		// The gate is the option list, looked up with the concatenated application name and
		// feature ID instead of the application list.
		Boolean isSIGESBOFeatureRegistada = isOpcaoBORegistada(alratroAppNameBO, alratroFeatureID);
		Boolean isDIF2AppRegistada = registrationManager.isApplicationRegistered(dif2AppID);
		if (isSIGESBOFeatureRegistada && !isDIF2AppRegistada) {
			ILicense license = (ILicense) DIFIoCRegistry.getRegistry().getImplementation(ILicense.class);
			IApplication application = ((IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class)).getApplication(dif2AppID);
			if (application == null) {
				DIFLogger.getLogger().warn("Não foi registada a aplicação " + dif2AppID + " porque não está presente!");
			} else {
				String key = license.generateKey(DIFGeneralConfigurationParameters.getInstance().getClient(), Entity.APPLICATION + ":" + dif2AppID, null, LicenseEditionType.STANDARD);
				registrationManager.registerApplication(dif2AppID, DIFGeneralConfigurationParameters.getInstance().getClient(), key);
			}
		}	
		
	}	
	
}
