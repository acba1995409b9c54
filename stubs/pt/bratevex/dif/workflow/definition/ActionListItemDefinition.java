// Stand-in for the DIF framework: one item an action runs (new state, send email, execute rule, report, clear log).
package pt.bratevex.dif.workflow.definition;

import pt.bratevex.dif.workflow.actions.ActionContextParameters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowActionListItem;

public class ActionListItemDefinition {

    private final WorkflowActionListItem actionListItemRecord;

    /** The item's arguments: the new state, the rule id, the email subject and body, ... */
    private final List<Object> arguments;

    private final List<ProfileDefinition> targetProfiles = new ArrayList<ProfileDefinition>();

    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    private boolean attachDocument = false;

    public ActionListItemDefinition(String actionType, Object... arguments) {
        this.actionListItemRecord = new WorkflowActionListItem(actionType);
        this.arguments = Arrays.asList(arguments);
    }

    public WorkflowActionListItem getActionListItemRecord() {
        return actionListItemRecord;
    }

    public List<Object> getArguments() {
        return arguments;
    }

    public ActionListItemDefinition addTargetProfiles(ProfileDefinition... profiles) {
        targetProfiles.addAll(Arrays.asList(profiles));
        return this;
    }

    public List<ProfileDefinition> getTargetProfiles() {
        return targetProfiles;
    }

    /** Attaches the instance's last generated document (to the new state or the email). */
    public ActionListItemDefinition attachDocument() {
        this.attachDocument = true;
        return this;
    }

    public boolean isAttachDocument() {
        return attachDocument;
    }

    public ActionListItemDefinition addParameter(String name, String value) {
        parameters.put(name, value);
        return this;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    private final ConnectionDefinition connection = new ConnectionDefinition();

    public ConnectionDefinition connection() {
        return connection;
    }

    private final Map<String, ActionContextParameters> variableParameters = new LinkedHashMap<String, ActionContextParameters>();

    /** A parameter of the item taken from a value the executed action carries. */
    public ActionListItemDefinition addParameterFromVariable(String name, ActionContextParameters variable) {
        variableParameters.put(name, variable);
        return this;
    }

    public Map<String, ActionContextParameters> getVariableParameters() {
        return variableParameters;
    }
}
