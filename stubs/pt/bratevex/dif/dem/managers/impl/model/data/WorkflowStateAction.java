// Stand-in for the DIF framework: the record of one action of a defined workflow (its keyword and the stage it opens).
package pt.bratevex.dif.dem.managers.impl.model.data;

public class WorkflowStateAction {

    private final String keyword;

    private final String name;

    private String onExecuteStage;

    private String onExecuteStageParam;

    public WorkflowStateAction(String keyword, String name) {
        this.keyword = keyword;
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public String getOnExecuteStage() {
        return onExecuteStage;
    }

    public void setOnExecuteStage(String onExecuteStage) {
        this.onExecuteStage = onExecuteStage;
    }

    public void setOnExecuteStageParam(String onExecuteStageParam) {
        this.onExecuteStageParam = onExecuteStageParam;
    }
}
