// Stand-in for the DIF framework: a subprocess: states entered from a state or action; reaching its success end runs its own items.
package pt.bratevex.dif.workflow.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * Its states are states of the workflow; the keywords of its states and of their actions carry the
 * subprocess keyword in front. The start action (an automatic action of the element the
 * subprocess hangs from) enters its initial state. The subprocess itself is the automatic action of
 * its success end states, so its items (new state, rules, ...) and following actions run when one of
 * them is reached; the actions for its error end states run when one of those is reached.
 */
public class SubProcessDefinition extends StateActionDefinition implements IWorkflowStateContainer, IWorkflowActionContainer {

    private final WorkflowDefinition workflow;

    /** The keyword given for the subprocess: put in front of its states' and actions' keywords. */
    private final String prefix;

    private final StateActionDefinition startAction;

    private final List<StateDefinition> states = new ArrayList<StateDefinition>();

    private final List<StateDefinition> errorStates = new ArrayList<StateDefinition>();

    private final List<StateActionDefinition> errorActions = new ArrayList<StateActionDefinition>();

    private final List<TriggeredStateActionDefinition> triggeredActions = new ArrayList<TriggeredStateActionDefinition>();

    public SubProcessDefinition(WorkflowDefinition workflow, StateDefinition state, StateActionDefinition startAction, String keyword, String name, boolean flag) {
        super(state, keyword, name, null, null, true, false, false);
        this.workflow = workflow;
        this.prefix = keyword;
        this.startAction = startAction;
    }

    public List<StateDefinition> getStates() {
        return states;
    }

    @Override
    protected StateActionDefinition entryAction() {
        return startAction;
    }

    private StateDefinition register(StateDefinition state) {
        state.setKeywordPrefix(prefix);
        states.add(state);
        state.getActions().addAll(triggeredActions);
        return state;
    }

    public StateDefinition addState(String name, String keyword) {
        return register(workflow.addState(name, prefix + keyword));
    }

    public StateDefinition addStateInitial(String name, String keyword) {
        StateDefinition state = addState(name, keyword);
        startAction.addItemNewState(state);
        return state;
    }

    public StateDefinition addStateFinal(String name, String keyword, boolean success) {
        StateDefinition state = addState(name, keyword);
        if (success) {
            state.getActions().add(this);
        } else {
            errorStates.add(state);
            state.getActions().addAll(errorActions);
        }
        return state;
    }

    public StateDefinition addStartStateForHumanTrigger(String name, String keyword) {
        return register(workflow.addStartStateForHumanTrigger(name, prefix + keyword));
    }

    /** The automatic action run when the subprocess reaches one of its error end states. */
    public StateActionDefinition addActionForFinalErrorState(String keyword, String name) {
        StateActionDefinition action = new StateActionDefinition(getState(), keyword, name, null, null, true, false, false);
        errorActions.add(action);
        for (StateDefinition state : errorStates)
            state.getActions().add(action);
        return action;
    }

    /** An action triggered by date while the instance is in any state of the subprocess. */
    public TriggeredStateActionDefinition addTriggeredAction(String keyword, String name) {
        TriggeredStateActionDefinition action = new TriggeredStateActionDefinition(getState(), keyword, name);
        triggeredActions.add(action);
        for (StateDefinition state : states)
            state.getActions().add(action);
        return action;
    }
}
