// Stand-in for the DIF framework: a workflow as the project's code defines it: profiles, states and stage forms, kept in memory.
package pt.bratevex.dif.workflow.definition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.Workflow;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;

public class WorkflowDefinition implements IWorkflowStateContainer {

    private final Workflow workflowRecord;

    private final Map<String, ProfileDefinition> profiles = new LinkedHashMap<String, ProfileDefinition>();

    private final List<StateDefinition> states = new ArrayList<StateDefinition>();

    private final List<WorkflowStageFormDefinition> stageForms = new ArrayList<WorkflowStageFormDefinition>();

    public WorkflowDefinition(Workflow workflowRecord) {
        this.workflowRecord = workflowRecord;
    }

    /** The stage that shows the workflow's instances. */
    private String stageID;

    public String getStageID() {
        return stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public Workflow getWorkflowRecord() {
        return workflowRecord;
    }

    public Map<String, ProfileDefinition> getProfiles() {
        return profiles;
    }

    public ProfileDefinition addProfile(ProfileDefinition profile) {
        profiles.put(profile.getId(), profile);
        return profile;
    }

    public List<StateDefinition> getStates() {
        return states;
    }

    /** The state with the given keyword (any case), or null. */
    public StateDefinition getState(String keyword) {
        for (StateDefinition state : states)
            if (state.getStateRecord().getKeyword().equalsIgnoreCase(keyword))
                return state;
        return null;
    }

    /** The state instances start in. */
    public StateDefinition getInitialState() {
        for (StateDefinition state : states)
            if (state.isInitial())
                return state;
        return null;
    }

    private StateDefinition addState(String name, String keyword, boolean initial, boolean finalState, boolean success) {
        WorkflowState record = new WorkflowState();
        record.setName(name);
        record.setKeyword(keyword);
        record.setWorkflow(workflowRecord);
        StateDefinition state = new StateDefinition(record, initial, finalState, success);
        state.setWorkflowDefinition(this);
        states.add(state);
        return state;
    }

    public StateDefinition addStateInitial(String name, String keyword) {
        return addState(name, keyword, true, false, false);
    }

    public StateDefinition addState(String name, String keyword) {
        return addState(name, keyword, false, false, false);
    }

    public StateDefinition addStateFinal(String name, String keyword, boolean success) {
        return addState(name, keyword, false, true, success);
    }

    public WorkflowStageFormDefinition addStageForm(String stageId, String name) {
        WorkflowStageFormDefinition form = new WorkflowStageFormDefinition(stageId, name);
        stageForms.add(form);
        return form;
    }

    private final List<StateDefinition> humanTriggerStates = new ArrayList<StateDefinition>();

    public List<StateDefinition> getHumanTriggerStates() {
        return humanTriggerStates;
    }

    /** A state whose actions users may run whatever state the instance is in ("global actions"). */
    public StateDefinition addStartStateForHumanTrigger(String name, String keyword) {
        StateDefinition state = addState(name, keyword, false, false, false);
        humanTriggerStates.add(state);
        return state;
    }
}
