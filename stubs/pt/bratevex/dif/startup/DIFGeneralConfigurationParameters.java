// Stand-in for the DIF framework: general settings the application sets at start.
package pt.bratevex.dif.startup;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;

public class DIFGeneralConfigurationParameters {

    private static final DIFGeneralConfigurationParameters INSTANCE = new DIFGeneralConfigurationParameters();
    private String defaultLanguage = "pt";
    private String translationLanguage = "en";

    public static DIFGeneralConfigurationParameters getInstance() { return INSTANCE; }

    public String getDefaultLanguage() { return defaultLanguage; }

    public void setDefaultLanguage(String defaultLanguage) { this.defaultLanguage = defaultLanguage; }

    /** The second language labels are offered in. */
    public String getTranslationLanguage() { return translationLanguage; }

    /** The name of the client (institution) the installation is for: setting DIFGeneralConfigurationParameters.General.client. */
    public String getClient() {
        try {
            return DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)
                    .readConfiguration("DIFGeneralConfigurationParameters", "General").getProperty("client");
        } catch (ConfigurationException e) {
            return null;
        }
    }
}
