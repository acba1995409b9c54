/*
 * Holds the user-creation settings for the Funcionario user kind, bound to the configuration ID,
 * section and virtual path in the annotations below. getInstance resolves IConfigurations from the
 * IoC registry, reads the class on first use and then returns the same static instance each time.
 */
package pt.bratevex.alratro.users.configurations;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

@ConfigID("AlratroUserFuncionario")
@ConfigSectionID(value="Config/General")
@ConfigVirtualPathForNode("ALRATRO/Utilizadores/Funcionario")
public class ALRATROUserFuncionarioConfigurations extends AbstractALRATROUserConfigurations {
			
	private static ALRATROUserFuncionarioConfigurations  instance = null;
	
	@ConfigIgnore
	public static ALRATROUserFuncionarioConfigurations getInstance() throws ConfigurationException {
		if (instance == null) {
			// When readConfiguration throws, nothing is stored, so instance stays null and the
			// following call performs the read again.
			instance = ((IConfigurations)DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(ALRATROUserFuncionarioConfigurations.class);
		}
		return instance;
	}
	

}
