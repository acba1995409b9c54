/*
 * Holds the user-creation settings for the Aluno user kind, with the configuration ID, section and
 * virtual path given by the annotations below and the fields inherited from
 * AbstractALRATROUserConfigurations. getInstance asks the IConfigurations implementation in the
 * IoC registry to read them, keeps the object and returns that same object on later calls.
 */
package pt.bratevex.alratro.users.configurations;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

@ConfigID("AlratroUserAluno")
@ConfigSectionID(value="Config/General")
@ConfigVirtualPathForNode("ALRATRO/Utilizadores/Aluno")
public class ALRATROUserAlunoConfigurations extends AbstractALRATROUserConfigurations {
			
	private static ALRATROUserAlunoConfigurations  instance = null;
	
	@ConfigIgnore
	public static ALRATROUserAlunoConfigurations getInstance() throws ConfigurationException {
		if (instance == null) {
			// Only a read that returns sets the cache; if readConfiguration throws, instance stays
			// null and the next call reads again.
			instance = ((IConfigurations)DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(ALRATROUserAlunoConfigurations.class);
		}
		return instance;
	}
	

}
