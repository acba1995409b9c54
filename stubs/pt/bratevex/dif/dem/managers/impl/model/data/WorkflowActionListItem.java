// Stand-in for the DIF framework: the record of one item of an action (its type, e.g. "sendEmail", and arguments).
package pt.bratevex.dif.dem.managers.impl.model.data;

public class WorkflowActionListItem {

    private String actionType;

    public WorkflowActionListItem(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }
}
