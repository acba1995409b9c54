// Stand-in for the DIF framework: an action of a state: who may run it, its condition rule and the items it runs.
package pt.bratevex.dif.workflow.definition;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowStateAction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StateActionDefinition implements IWorkflowActionContainer {

    private final StateDefinition state;

    private final String keyword;

    private final String name;

    private final String description;

    /** The rule that must hold for the action to run ("!" before the id negates it); null for none. */
    private final String conditionRule;

    private final boolean automatic;

    private final Map<ProfileDefinition, ActionType> profiles = new LinkedHashMap<ProfileDefinition, ActionType>();

    private final List<ActionListItemDefinition> items = new ArrayList<ActionListItemDefinition>();

    /** Actions that run automatically after this one, in order. */
    private final List<StateActionDefinition> followingActions = new ArrayList<StateActionDefinition>();

    /** Further rules that must all hold for the action to run. */
    private final List<String> conditionalExecutionRules = new ArrayList<String>();

    private String translation;

    private boolean clearActionExecutionLogOnReturnToAction = false;

    public StateActionDefinition(StateDefinition state, String keyword, String name, String description, String conditionRule, boolean automatic, boolean confirmation, boolean requiresJustification) {
        this.state = state;
        // Inside a subprocess, keywords carry the subprocess keyword in front.
        this.keyword = state != null && state.getKeywordPrefix() != null ? state.getKeywordPrefix() + keyword : keyword;
        this.name = name;
        this.description = description;
        this.conditionRule = conditionRule;
        this.automatic = automatic;
        this.requiresJustification = requiresJustification;
    }

    private final boolean requiresJustification;

    /** Whether a user runs the action only with a justification (form field "actionJustification"). */
    public boolean isRequiresJustification() {
        return requiresJustification;
    }

    public StateDefinition getState() {
        return state;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getConditionRule() {
        return conditionRule;
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public String getTranslation() {
        return translation;
    }

    public Map<ProfileDefinition, ActionType> getProfiles() {
        return profiles;
    }

    public List<String> getConditionalExecutionRules() {
        return conditionalExecutionRules;
    }

    public StateActionDefinition addConditionalExecutionRule(String ruleId) {
        conditionalExecutionRules.add(ruleId);
        return this;
    }

    /** Runs the given action after this one (when its rule holds), as one of its following actions. */
    public StateActionDefinition linkAction(StateActionDefinition action) {
        followingActions.add(action.entryAction());
        return this;
    }

    /** Whether one of the action's items is of the given type (e.g. "sendEmail"). */
    public boolean hasActionItemForType(String actionType) {
        for (ActionListItemDefinition item : items)
            if (actionType.equals(item.getActionListItemRecord().getActionType()))
                return true;
        return false;
    }

    public List<ActionListItemDefinition> getItems() {
        return items;
    }

    public List<StateActionDefinition> getFollowingActions() {
        return followingActions;
    }

    public StateActionDefinition translation(String translation) {
        this.translation = translation;
        return this;
    }

    public StateActionDefinition bindToProfiles(ProfileDefinition... profileDefinitions) {
        for (ProfileDefinition profile : profileDefinitions)
            profiles.put(profile, null);
        return this;
    }

    public StateActionDefinition bindToProfile(ProfileDefinition profile, ActionType actionType) {
        profiles.put(profile, actionType);
        return this;
    }

    /** When the instance comes back to this action's state, the action's earlier executions are forgotten. */
    public StateActionDefinition clearActionExecutionLogOnReturnToAction() {
        this.clearActionExecutionLogOnReturnToAction = true;
        return this;
    }

    public boolean isClearActionExecutionLogOnReturnToAction() {
        return clearActionExecutionLogOnReturnToAction;
    }

    /** An automatic action run right after this one, when its rule holds. */
    public StateActionDefinition addAutoAction(String keyword, String name, String conditionRule) {
        StateActionDefinition action = new StateActionDefinition(state, keyword, name, null, conditionRule, true, false, false);
        followingActions.add(action);
        return action;
    }

    private ActionListItemDefinition addItem(String actionType, Object... arguments) {
        ActionListItemDefinition item = new ActionListItemDefinition(actionType, arguments);
        items.add(item);
        return item;
    }

    public ActionListItemDefinition addItemNewState(StateDefinition newState) {
        return addItem("newState", newState);
    }

    public ActionListItemDefinition addItemSendEmail(String subject, String body) {
        return addItem("sendEmail", subject, body);
    }

    /** An email also sent to the given address(es), besides the target profiles. */
    public ActionListItemDefinition addItemSendEmail(String subject, String body, String toAddresses) {
        return addItem("sendEmail", subject, body, toAddresses);
    }

    public ActionListItemDefinition addItemExecuteRule(String ruleId) {
        return addItem("executeRule", ruleId);
    }

    public ActionListItemDefinition addItemGenerateReport(String templatePath) {
        return addItem("generateReport", templatePath);
    }

    public ActionListItemDefinition addItemClearStateActionExecutionLog(StateActionDefinition action) {
        return addItem("clearStateActionExecutionLog", action);
    }

    /** The action's record: keyword and the stage it opens. */
    private WorkflowStateAction stateActionRecord;

    private String message;

    private final UIConfigurationDefinition uiConfiguration = new UIConfigurationDefinition();

    private final ConnectionDefinition connection = new ConnectionDefinition();

    public WorkflowStateAction getStateActionRecord() {
        if (stateActionRecord == null)
            stateActionRecord = new WorkflowStateAction(keyword, name);
        return stateActionRecord;
    }

    /** The stage opened when the action runs. */
    public StateActionDefinition bindToOnExecuteStage(String stageId) {
        getStateActionRecord().setOnExecuteStage(stageId);
        return this;
    }

    /** The message shown when the action leads to a choice (may hold ${...} context parameters). */
    public StateActionDefinition bindToMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public UIConfigurationDefinition uiConfiguration() {
        return uiConfiguration;
    }

    public ConnectionDefinition connection() {
        return connection;
    }

    /** An action users of the bound profiles may run after this one ran. */
    public StateActionDefinition addAction(String keyword, String name, boolean requiresJustification) {
        return addAction(keyword, name, null, null, false, requiresJustification);
    }

    /** An action users may run after this one ran, only when conditionRule holds. */
    public StateActionDefinition addAction(String keyword, String name, String description, String conditionRule, boolean confirmation, boolean requiresJustification) {
        StateActionDefinition action = new StateActionDefinition(state, keyword, name, description, conditionRule, false, confirmation, requiresJustification);
        followingActions.add(action);
        return action;
    }

    /** What runs when another action links to this one: the action itself. */
    protected StateActionDefinition entryAction() {
        return this;
    }

    public SubProcessDefinition addSubProcess(String keyword, String name) {
        return addSubProcess(keyword, name, false);
    }

    /** A subprocess entered right after this action ran. */
    public SubProcessDefinition addSubProcess(String keyword, String name, boolean flag) {
        StateActionDefinition start = addAutoAction(keyword, name, null);
        return new SubProcessDefinition(state.getWorkflowDefinition(), state, start, keyword, name, flag);
    }

    /** Runs the flow with the given id (its parameters set on the returned item). */
    public ActionListItemDefinition addItemExecuteFlow(String flowId) {
        ActionListItemDefinition item = new ActionListItemDefinition("executeFlow", flowId);
        items.add(item);
        return item;
    }

    /** The action with the given keyword among the actions that follow this one (at any depth), or null. */
    public StateActionDefinition getFollowingAction(String keyword) {
        for (StateActionDefinition action : followingActions) {
            if (action.getKeyword().equalsIgnoreCase(keyword))
                return action;
            StateActionDefinition found = action == this ? null : action.getFollowingAction(keyword);
            if (found != null)
                return found;
        }
        return null;
    }
}
