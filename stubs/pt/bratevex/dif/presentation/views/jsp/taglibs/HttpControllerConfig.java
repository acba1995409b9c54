// Stand-in for the DIF framework: the addresses of the HTTP listeners as the stand-in's server serves them.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

public class HttpControllerConfig {

    /** The documents listener: "doc?stage=<id>&_event=<event>&...". */
    public String getListenerDocName() {
        return "doc";
    }

    /** The id of the stage where users change their password. */
    public String getChangePasswordID() {
        return "changepassword";
    }
}
