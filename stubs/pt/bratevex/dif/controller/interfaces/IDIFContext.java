// Stand-in for the DIF framework: what a stage sees of the request it answers.
package pt.bratevex.dif.controller.interfaces;

import java.util.Map;

public interface IDIFContext {

    IDIFRequest getRequest();

    /** The id of the stage the request is for. */
    String getStage();

    IDIFSession getSession();

    String getLanguage();

    void addStageResult(String name, Object value);

    Map<String, Object> getStageResults();

    void redirectTo(String stageID);

    Map<String, Object> getTemporaryAttributes();

    pt.bratevex.dif.dem.interfaces.IStageInstance getStageInstance();

    /** Adds a message for the user (type "info", "warn" or "error"; popup: shown as a popup; htmlFormatted: text is HTML). */
    void addResultMessage(String type, String title, String description);

    void addResultMessage(String type, String title, String description, boolean popup);

    void addResultMessage(String type, String title, String description, boolean popup, boolean htmlFormatted);

    java.util.List<Map<String, Object>> getResultMessages();
}
