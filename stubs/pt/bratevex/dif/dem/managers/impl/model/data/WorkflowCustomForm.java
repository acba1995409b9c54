// Stand-in for the DIF framework: the record of a stage form of a workflow (the stage it opens).
package pt.bratevex.dif.dem.managers.impl.model.data;

public class WorkflowCustomForm {

    private String stageId;

    private String name;

    public WorkflowCustomForm(String stageId, String name) {
        this.stageId = stageId;
        this.name = name;
    }

    public String getStageId() {
        return stageId;
    }

    public String getName() {
        return name;
    }
}
