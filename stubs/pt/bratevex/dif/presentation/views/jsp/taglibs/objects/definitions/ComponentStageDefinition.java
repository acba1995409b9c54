// Stand-in for the DIF framework: a stage drawn inside the page, with the parameters it is given.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions;

public class ComponentStageDefinition {

    private String stageID, parameters;
    private boolean renderImmediate;

    public String getStageID() { return stageID; }

    public void setStageID(String stageID) { this.stageID = stageID; }

    public String getParameters() { return parameters; }

    public void setParameters(String parameters) { this.parameters = parameters; }

    public void setRenderImmediate(boolean renderImmediate) { this.renderImmediate = renderImmediate; }
}
