// Stand-in for the DIF framework: HTTP controller settings the application sets at start.
package pt.bratevex.dif.controller.http;

public class HTTPControllerConfiguration {

    private static final HTTPControllerConfiguration INSTANCE = new HTTPControllerConfiguration();
    private boolean showChangeLanguage;
    private boolean showChangeUIMode = true;

    public static HTTPControllerConfiguration getInstance() { return INSTANCE; }

    /** The server's base URL: system property dif.serverBaseURL, default http://localhost:{dif.port}/. */
    public String getServerBaseURL() {
        return System.getProperty("dif.serverBaseURL", "http://localhost:" + Integer.getInteger("dif.port", 8080) + "/");
    }

    public void setShowChangeLanguage(boolean value) { this.showChangeLanguage = value; }

    public boolean getShowChangeUIMode() { return showChangeUIMode; }

    public void setShowChangeUIMode(boolean value) { this.showChangeUIMode = value; }

    /** The stage users are sent to as their start page: system property dif.homeStage, default the framework's difhomestage. */
    public String getHomeStageID() { return System.getProperty("dif.homeStage", "difhomestage"); }
}
