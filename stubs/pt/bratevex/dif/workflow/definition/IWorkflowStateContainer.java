// Stand-in for the DIF framework: what holds states (a workflow or a subprocess).
package pt.bratevex.dif.workflow.definition;

import pt.bratevex.dif.workflow.exceptions.WorkflowException;

public interface IWorkflowStateContainer {

    StateDefinition addState(String name, String keyword) throws WorkflowException;

    StateDefinition addStateInitial(String name, String keyword) throws WorkflowException;

    StateDefinition addStateFinal(String name, String keyword, boolean success) throws WorkflowException;

    StateDefinition addStartStateForHumanTrigger(String name, String keyword) throws WorkflowException;
}
