// Stand-in for the DIF framework: what a subprocess can hang from (a state, an action or another subprocess).
package pt.bratevex.dif.workflow.definition;

import pt.bratevex.dif.workflow.exceptions.WorkflowException;

public interface IWorkflowActionContainer {

    /** Adds a subprocess started from this element; its success end runs the subprocess's own items. */
    SubProcessDefinition addSubProcess(String keyword, String name) throws WorkflowException;

    /** As {@link #addSubProcess(String, String)}; the flag is kept on the subprocess. */
    SubProcessDefinition addSubProcess(String keyword, String name, boolean flag) throws WorkflowException;
}
