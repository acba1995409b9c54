/*
 * Keeps one internal flag in the configuration store that it fetches from the DIF IoC registry.
 * getInstance reads one shared object from that section on first use, and the setter writes the
 * whole object back there.
 */
package pt.bratevex.alratro.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigIgnore;

/**
 * Uses the same "ALRATRO" ID as ALRATROConfigurations but the "General/Internal" section, so these
 * values are kept apart from the General ones.
 */
public class ALRATROInternalConfigurations {

	/**
	 * Looked up once, when the class is first loaded, so the registry must already hold an
	 * IConfigurations implementation before this class is used.
	 */
	private static final IConfigurations configs			   		  			= (IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class);	
	static ALRATROInternalConfigurations    instance 			 	      			= null;
	private static String                 ALRATRO_INTERNAL_CONFIG_ID 	  			= "ALRATRO";
	private static String                 ALRATRO_INTERNAL_CONFIG_SECTION_ID 			= "General/Internal";
	
	private Boolean revisaoNotasApplicationMigrate;

	
	@ConfigIgnore
	public static ALRATROInternalConfigurations getInstance() {
		// Only the first call reads the store; later calls return the cached object without
		// rereading.
		if (instance == null) {
			instance = (ALRATROInternalConfigurations) configs.readConfiguration(ALRATRO_INTERNAL_CONFIG_ID, ALRATRO_INTERNAL_CONFIG_SECTION_ID, ALRATROInternalConfigurations.class);
		}
		return instance;
	}
	
	@ConfigDefault( value = "false" )
	public Boolean getRevisaoNotasApplicationMigrate() {
		return revisaoNotasApplicationMigrate;
	}
	
	// Persists the configuration right after the value changes
	public void setRevisaoNotasApplicationMigrate(Boolean revisaoNotasApplicationMigrate) {
		this.revisaoNotasApplicationMigrate = revisaoNotasApplicationMigrate;
		// Passes this, the object being changed, to the write, and each call to the setter
		// triggers its own write.
		configs.writeConfiguration(ALRATRO_INTERNAL_CONFIG_ID, ALRATRO_INTERNAL_CONFIG_SECTION_ID, this);
	}
	
}
