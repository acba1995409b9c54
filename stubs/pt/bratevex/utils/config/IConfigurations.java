// Stand-in for the DIF utilities: the configuration store.
package pt.bratevex.utils.config;

import java.util.Properties;

public interface IConfigurations {

    <T> T readConfiguration(Class<T> configurationClass) throws ConfigurationException;

    Properties readConfiguration(String applicationID, String sectionID) throws ConfigurationException;
}
