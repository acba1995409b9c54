// Stand-in for the DIF framework: what a stage sees of the request it answers.
package pt.bratevex.dif.controller.interfaces;

import java.util.Map;

public interface IDIFContext {

    IDIFRequest getRequest();

    IDIFSession getSession();

    String getLanguage();

    void addStageResult(String name, Object value);

    Map<String, Object> getStageResults();

    void redirectTo(String stageID);

    Map<String, Object> getTemporaryAttributes();
}
