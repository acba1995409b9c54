package pt.bratevex.alratro.model.rules.alratro.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;

/**
 * The user attributes to keep up to date in the identity manager: attribute name to value, where a
 * value may hold placeholders such as "${aluno.nome}" or "${funcionario.nome:FIRST}". Read from the
 * configuration section ALRATRO / LdapUserAttributes; none are configured by default.
 */
public class LdapUserAttributesConfiguration {

	public static final String CONFIGURATION_ID = "ALRATRO";

	public static final String SECTION_ID = "LdapUserAttributes";

	private static LdapUserAttributesConfiguration instance = null;

	private Map<String, String> userAttributes = new LinkedHashMap<String, String>();

	public static synchronized LdapUserAttributesConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			IConfigurations configs = (IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class);
			Properties properties = configs.readConfiguration(CONFIGURATION_ID, SECTION_ID);
			LdapUserAttributesConfiguration configuration = new LdapUserAttributesConfiguration();
			for (String name : properties.stringPropertyNames()) {
				configuration.userAttributes.put(name, properties.getProperty(name));
			}
			instance = configuration;
		}
		return instance;
	}

	public Map<String, String> getUserAttributes() {
		return userAttributes;
	}

}
