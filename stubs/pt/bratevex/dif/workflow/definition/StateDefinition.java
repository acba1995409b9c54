// Stand-in for the DIF framework: a state of a workflow definition, its actions and the stages it opens.
package pt.bratevex.dif.workflow.definition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;

public class StateDefinition implements IWorkflowActionContainer {

    private final WorkflowState stateRecord;

    private final boolean initial;

    private final boolean finalState;

    private final boolean success;

    private String translation;

    private final List<StateActionDefinition> actions = new ArrayList<StateActionDefinition>();

    /** Stage id to the profiles that may open it in this state. */
    private final Map<String, ProfileDefinition[]> stages = new LinkedHashMap<String, ProfileDefinition[]>();

    public StateDefinition(WorkflowState stateRecord, boolean initial, boolean finalState, boolean success) {
        this.stateRecord = stateRecord;
        this.initial = initial;
        this.finalState = finalState;
        this.success = success;
    }

    public WorkflowState getStateRecord() {
        return stateRecord;
    }

    public boolean isInitial() {
        return initial;
    }

    public boolean isFinal() {
        return finalState;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTranslation() {
        return translation;
    }

    public List<StateActionDefinition> getActions() {
        return actions;
    }

    public Map<String, ProfileDefinition[]> getStages() {
        return stages;
    }

    /** The action with the given keyword, or null. */
    public StateActionDefinition getAction(String keyword) {
        for (StateActionDefinition action : actions)
            if (action.getKeyword().equalsIgnoreCase(keyword))
                return action;
        for (StateActionDefinition action : actions) {
            StateActionDefinition following = action.getFollowingAction(keyword);
            if (following != null)
                return following;
        }
        return null;
    }

    public StateDefinition translation(String translation) {
        this.translation = translation;
        return this;
    }

    public StateDefinition bindToStage(String stageId, ProfileDefinition... profiles) {
        stages.put(stageId, profiles);
        return this;
    }

    /** An action whose keyword is its name. */
    public StateActionDefinition addAction(String name, boolean requiresJustification) {
        return addAction(name, name, requiresJustification);
    }

    /** An action users of the bound profiles run. */
    public StateActionDefinition addAction(String keyword, String name, boolean requiresJustification) {
        return addAction(keyword, name, null, null, false, requiresJustification);
    }

    /** An action users run, only when conditionRule holds. */
    public StateActionDefinition addAction(String keyword, String name, String description, String conditionRule, boolean confirmation, boolean requiresJustification) {
        StateActionDefinition action = new StateActionDefinition(this, keyword, name, description, conditionRule, false, confirmation, requiresJustification);
        actions.add(action);
        return action;
    }

    /** An action that runs by itself on entering the state, when conditionRule holds (always when null). */
    public StateActionDefinition addAutoAction(String keyword, String name, String conditionRule) {
        StateActionDefinition action = new StateActionDefinition(this, keyword, name, null, conditionRule, true, false, false);
        actions.add(action);
        return action;
    }

    public TriggeredStateActionDefinition addTriggeredAction(String keyword, String name) {
        TriggeredStateActionDefinition action = new TriggeredStateActionDefinition(this, keyword, name);
        actions.add(action);
        return action;
    }

    /** The workflow the state belongs to. */
    private WorkflowDefinition workflowDefinition;

    private String message;

    private final Map<String, String> stageParameters = new LinkedHashMap<String, String>();

    private final UIConfigurationDefinition uiConfiguration = new UIConfigurationDefinition();

    public WorkflowDefinition getWorkflowDefinition() {
        return workflowDefinition;
    }

    public void setWorkflowDefinition(WorkflowDefinition workflowDefinition) {
        this.workflowDefinition = workflowDefinition;
    }

    /** Binds the stage, opened with the given parameters ("name=value"). */
    public StateDefinition bindToStage(String stageId, String parameters) {
        stages.put(stageId, new ProfileDefinition[0]);
        stageParameters.put(stageId, parameters);
        return this;
    }

    public Map<String, String> getStageParameters() {
        return stageParameters;
    }

    /** The message shown in the state (may hold ${...} context parameters). */
    public StateDefinition bindToMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public UIConfigurationDefinition uiConfiguration() {
        return uiConfiguration;
    }

    public UIConfigurationDefinition position() {
        return uiConfiguration;
    }

    public SubProcessDefinition addSubProcess(String keyword, String name) {
        return addSubProcess(keyword, name, false);
    }

    /** A subprocess entered as soon as the instance enters this state. */
    public SubProcessDefinition addSubProcess(String keyword, String name, boolean flag) {
        StateActionDefinition start = addAutoAction(keyword, name, null);
        return new SubProcessDefinition(workflowDefinition, this, start, keyword, name, flag);
    }

    /** The keyword of the subprocess the state belongs to, put in front of its actions' keywords; null outside subprocesses. */
    private String keywordPrefix;

    public String getKeywordPrefix() {
        return keywordPrefix;
    }

    public void setKeywordPrefix(String keywordPrefix) {
        this.keywordPrefix = keywordPrefix;
    }
}
