/*
 * Holds the user-creation settings for the Entidade user kind, identified by the configuration ID,
 * section and virtual path in the annotations below. getInstance reads the class through the
 * registry's IConfigurations implementation the first time and then keeps returning that one
 * stored instance.
 */
package pt.bratevex.alratro.users.configurations;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

@ConfigID("AlratroUserEntidade")
@ConfigSectionID(value="Config/General")
@ConfigVirtualPathForNode("ALRATRO/Utilizadores/Entidade")
public class ALRATROUserEntidadeConfigurations extends AbstractALRATROUserConfigurations {
			
	private static ALRATROUserEntidadeConfigurations  instance = null;
	
	@ConfigIgnore
	public static ALRATROUserEntidadeConfigurations getInstance() throws ConfigurationException {
		if (instance == null) {
			// The cache is filled only once this read returns; an exception leaves instance null
			// and the next getInstance call repeats the read.
			instance = ((IConfigurations)DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(ALRATROUserEntidadeConfigurations.class);
		}
		return instance;
	}
	

}
