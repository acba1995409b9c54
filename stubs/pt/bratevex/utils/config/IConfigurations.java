// Stand-in for the DIF utilities: the configuration store.
package pt.bratevex.utils.config;

import java.util.Properties;

public interface IConfigurations {

    <T> T readConfiguration(Class<T> configurationClass) throws ConfigurationException;

    Properties readConfiguration(String applicationID, String sectionID) throws ConfigurationException;

    /** The configuration class's values from "applicationID.sectionID.property", or its defaults. */
    <T> T readConfiguration(String applicationID, String sectionID, Class<T> configurationClass);

    /** Stores the bean's values under "applicationID.sectionID.property". */
    void writeConfiguration(String applicationID, String sectionID, Object configuration);
}
