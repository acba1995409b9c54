// Stand-in for the DIF framework: a workflow form about to be shown (the stage it includes, whether read-only).
package pt.bratevex.dif.workflow.definition;

public class WorkflowFormToRender {

    private final String stageToInclude;

    private boolean workflowFormReadonly;

    public WorkflowFormToRender(String stageToInclude, boolean workflowFormReadonly) {
        this.stageToInclude = stageToInclude;
        this.workflowFormReadonly = workflowFormReadonly;
    }

    public String getStageToInclude() {
        return stageToInclude;
    }

    public void setWorkflowFormReadonly(boolean workflowFormReadonly) {
        this.workflowFormReadonly = workflowFormReadonly;
    }
}
