// Stand-in for the DIF framework: general settings the application sets at start.
package pt.bratevex.dif.startup;

public class DIFGeneralConfigurationParameters {

    private static final DIFGeneralConfigurationParameters INSTANCE = new DIFGeneralConfigurationParameters();
    private String defaultLanguage = "pt";

    public static DIFGeneralConfigurationParameters getInstance() { return INSTANCE; }

    public String getDefaultLanguage() { return defaultLanguage; }

    public void setDefaultLanguage(String defaultLanguage) { this.defaultLanguage = defaultLanguage; }
}
