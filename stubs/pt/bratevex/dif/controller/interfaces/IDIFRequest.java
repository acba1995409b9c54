// Stand-in for the DIF framework: one request to a stage.
package pt.bratevex.dif.controller.interfaces;

import java.util.Map;

import pt.bratevex.dif.controller.objects.RESTAction;

public interface IDIFRequest {

    Object getParameter(String name);

    String getParameterAsString(String name);

    /** The parameter as the client sent it, before any conversion. */
    Object getParameterRawValue(String name);

    Map<String, Object> getParameters();

    void addParameter(String name, Object value);

    Object getAttribute(String name);

    void addAttribute(String name, Object value);

    Map<String, Object> getAttributes();

    /** Whether the page is being exported (the stand-in never exports pages). */
    default boolean isExportModeActive() { return false; }

    RESTAction getRestAction();

    /** Whether the stage runs as a component inside another page. */
    boolean isComponentMode();

    IDIFSession getSession();

    /** The client (browser) of the request and its kept values. */
    IDIFClient getClient();

    String getStage();

    String getEvent();
}
