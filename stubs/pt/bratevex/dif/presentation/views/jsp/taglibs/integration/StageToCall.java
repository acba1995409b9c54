// Stand-in for the DIF framework: the stage a component tag shows, with the parameters it is run with.
package pt.bratevex.dif.presentation.views.jsp.taglibs.integration;

import java.util.LinkedHashMap;
import java.util.Map;

public class StageToCall {

    private final String stageID;
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public StageToCall(String stageID) {
        this.stageID = stageID;
    }

    public String getStageID() { return stageID; }

    public Map<String, Object> getParameters() { return parameters; }

    /** Adds the parameter unless its value is null. */
    public void addParameterIfNotNull(String name, Object value) {
        if (value != null)
            parameters.put(name, value);
    }
}
