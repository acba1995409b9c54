/*
 * Exposes database settings for the model: all properties come from the ALRATROFactory
 * configuration, and custom ones are read from the dif2 configuration under Model/ followed by the
 * factory's session-factory name.
 */
package pt.bratevex.alratro.model;

import java.util.Properties;

import pt.bratevex.dif.utils.configurations.AbstractApplicationModelConfigurations;
import pt.bratevex.utils.config.ConfigurationException;

public class AlraTroApplicationModels extends AbstractApplicationModelConfigurations {

    @Override
    public Properties getAllDatabaseConfigurations() {
        return ALRATROFactory.getConfiguration().getProperties();
    }

    @SuppressWarnings("deprecation")
	@Override
    public Properties getCustomDatabaseConfigurations() throws ConfigurationException {
        return getConfigurations().readConfiguration("dif2", "Model/" + ALRATROFactory.SESSION_FACTORY_NAME);
    }
    
}
