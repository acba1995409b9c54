// Stand-in for the DIF framework: general settings the application sets at start.
package pt.bratevex.dif.startup;

public class DIFGeneralConfigurationParameters {

    private static final DIFGeneralConfigurationParameters INSTANCE = new DIFGeneralConfigurationParameters();
    private String defaultLanguage = "pt";
    private String translationLanguage = "en";

    public static DIFGeneralConfigurationParameters getInstance() { return INSTANCE; }

    public String getDefaultLanguage() { return defaultLanguage; }

    public void setDefaultLanguage(String defaultLanguage) { this.defaultLanguage = defaultLanguage; }

    /** The second language labels are offered in. */
    public String getTranslationLanguage() { return translationLanguage; }

    private String client;

    /** The name of the client (institution) the installation is for; none is set here. */
    public String getClient() { return client; }
}
