// Stand-in for the DIF framework: presentation settings the application sets at start.
package pt.bratevex.dif.presentation.config;

public class PresentationConfiguration {

    private static final PresentationConfiguration INSTANCE = new PresentationConfiguration();
    private boolean ignoreBrowserDefaultLanguage;

    public static PresentationConfiguration getInstance() { return INSTANCE; }

    public boolean getIgnoreBrowserDefaultLanguage() { return ignoreBrowserDefaultLanguage; }

    public void setIgnoreBrowserDefaultLanguage(boolean value) { this.ignoreBrowserDefaultLanguage = value; }
}
