// Stand-in for the DIF framework: a stage (form) a workflow offers in its instances' directory.
package pt.bratevex.dif.workflow.definition;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowCustomForm;

public class WorkflowStageFormDefinition {

    private final WorkflowCustomForm formRecord;

    private String[] treePath;

    public WorkflowStageFormDefinition(String stageId, String name) {
        this.formRecord = new WorkflowCustomForm(stageId, name);
    }

    public Object getFormRecord() {
        return formRecord;
    }

    /** The label of the form's place in the directory tree, per language. */
    public WorkflowStageFormDefinition treePath(String... labels) {
        this.treePath = labels;
        return this;
    }

    private String executedStageId;

    /** The stage the form opens once the instance went past it. */
    public WorkflowStageFormDefinition bindExecutedToStage(String stageId) {
        this.executedStageId = stageId;
        return this;
    }
}
