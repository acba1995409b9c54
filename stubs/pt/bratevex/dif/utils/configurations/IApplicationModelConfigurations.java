// Stand-in for the DIF framework: the database settings of an application's model.
package pt.bratevex.dif.utils.configurations;

import java.util.Properties;

import pt.bratevex.utils.config.ConfigurationException;

public interface IApplicationModelConfigurations {

    /** Every setting the model's session factory runs with. */
    Properties getAllDatabaseConfigurations();

    /** The settings the installation changed (kept in the configuration store). */
    Properties getCustomDatabaseConfigurations() throws ConfigurationException;
}
