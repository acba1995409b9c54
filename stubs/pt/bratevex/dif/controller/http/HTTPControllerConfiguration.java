// Stand-in for the DIF framework: HTTP controller settings the application sets at start.
package pt.bratevex.dif.controller.http;

public class HTTPControllerConfiguration {

    private static final HTTPControllerConfiguration INSTANCE = new HTTPControllerConfiguration();
    private boolean showChangeLanguage;
    private boolean showChangeUIMode = true;

    public static HTTPControllerConfiguration getInstance() { return INSTANCE; }

    public boolean getShowChangeLanguage() { return showChangeLanguage; }

    public void setShowChangeLanguage(boolean value) { this.showChangeLanguage = value; }

    public boolean getShowChangeUIMode() { return showChangeUIMode; }

    public void setShowChangeUIMode(boolean value) { this.showChangeUIMode = value; }
}
