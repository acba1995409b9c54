// Stand-in for the DIF framework: one workflow instance as the project's code sees it: its record, state, business object and log.
package pt.bratevex.dif.workflow;

import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowStateActionLog;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.common.IBeanAttributes;

public class WorkflowAPIInstance {

    private final WorkflowInstance workflowInstanceRecord;

    private final IWorkflow workflow;

    private final WorkflowDefinition definition;

    private final Map<String, Object> cache = new HashMap<String, Object>();

    public WorkflowAPIInstance(WorkflowInstance workflowInstanceRecord, IWorkflow workflow, WorkflowDefinition definition) {
        this.workflowInstanceRecord = workflowInstanceRecord;
        this.workflow = workflow;
        this.definition = definition;
    }

    public WorkflowInstance getWorkflowInstanceRecord() {
        return workflowInstanceRecord;
    }

    public Long getWorkflowInstanceID() {
        return workflowInstanceRecord.getId();
    }

    public IWorkflow getWorkflow() {
        return workflow;
    }

    /** The definition of the instance's current state. */
    public StateDefinition getState() {
        return definition.getState(workflowInstanceRecord.getWorkflowState().getKeyword());
    }

    /** The business record the instance is about, as the workflow loads it from its business id. */
    public IBeanAttributes getBusinessObject() throws DataSetException, WorkflowException {
        return workflow.getBusinessObject(workflowInstanceRecord.getBusinessId());
    }

    /**
     * The latest log line of the named action executed in the given state of the given instance, or
     * null.
     */
    public WorkflowStateActionLog getLastWorkflowStateActionLog(String stateKeyword, String actionName, WorkflowAPIInstance instance) throws DataSetException {
        List<WorkflowStateActionLog> logs = WorkflowStateActionLog.getDataSetInstance().query()
                .equals("workflowInstanceId", instance.getWorkflowInstanceID().toString())
                .equals("stateKeyword", stateKeyword).equals("actionName", actionName).asList();
        WorkflowStateActionLog last = null;
        for (WorkflowStateActionLog log : logs)
            if (last == null || log.getActionDate().after(last.getActionDate()))
                last = log;
        return last;
    }

    public Map<String, Object> getCacheItems() {
        return cache;
    }

    public void addItemToCache(String key, Object value) {
        cache.put(key, value);
    }

    /** Whether the action (by keyword or name) was executed in the given state of this instance. */
    public boolean isActionExecuted(String stateKeyword, String action) throws DataSetException {
        // Keywords inside subprocesses carry the subprocess keyword in front, so both match by ending.
        for (StateDefinition state : definition.getStates()) {
            String keyword = state.getStateRecord().getKeyword();
            if (!keyword.endsWith(stateKeyword))
                continue;
            for (StateActionDefinition stateAction : state.getActions()) {
                StateActionDefinition found = stateAction.getKeyword().endsWith(action) ? stateAction : findFollowing(stateAction, action);
                if (found != null && (getLastWorkflowStateActionLog(keyword, found.getName(), this) != null || getLastWorkflowStateActionLog(keyword, action, this) != null))
                    return true;
            }
        }
        return false;
    }

    private static StateActionDefinition findFollowing(StateActionDefinition stateAction, String action) {
        for (StateActionDefinition following : stateAction.getFollowingActions()) {
            if (following.getKeyword().endsWith(action))
                return following;
            StateActionDefinition found = following == stateAction ? null : findFollowing(following, action);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The action being executed on the instance, or null. */
    private StateActionDefinition stateAction;

    /** The action being executed, else the last one executed while it is of the current state (its own or one hung off another), or null. */
    public StateActionDefinition getStateAction() {
        if (stateAction == null && workflowInstanceRecord.getStateActionKeyword() != null)
            return getState().getAction(workflowInstanceRecord.getStateActionKeyword());
        return stateAction;
    }

    public void setStateAction(StateActionDefinition stateAction) {
        this.stateAction = stateAction;
        workflowInstanceRecord.setStateActionKeyword(stateAction.getKeyword());
    }
}
