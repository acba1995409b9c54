// Stand-in for the DIF framework: the web address the stand-in's server answers on.
package pt.bratevex.dif.utils.http;

import pt.bratevex.dif.exception.InternalFrameworkException;

public class HttpUtils {

    /** "http://localhost:<port>/", the port from the "dif.port" setting (default 8080). */
    public static String getBaseURL() throws InternalFrameworkException {
        return "http://localhost:" + Integer.getInteger("dif.port", 8080) + "/";
    }

    /** The stage link followed by the given query ("a=1&b=2"). */
    /** The link of a stage's event with the given query ("a=1&b=2"); no event: the stage's page. */
    public static String getStageLink(String stageId, String event, String parameters) {
        String query = (event == null || event.isEmpty() ? "" : "_event=" + event)
                + (parameters == null || parameters.isEmpty() ? "" : (event == null || event.isEmpty() ? "" : "&") + parameters);
        return getStageLinkWithParameters(stageId, query);
    }

    public static String getStageLinkWithParameters(String stageId, String parameters) {
        return pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils.getStageLinkWithParameters(stageId, parameters);
    }

    /** The framework session id of a servlet session (the stand-in's server uses the servlet session's id). */
    public static String buildSessionId(javax.servlet.http.HttpSession session) {
        return session.getId();
    }

    /** The base URL for the given request context (the stand-in serves one address). */
    public static String getBaseURL(pt.bratevex.dif.controller.interfaces.IDIFContext context) throws InternalFrameworkException {
        return getBaseURL();
    }
}
