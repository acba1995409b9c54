// Stand-in for the DIF framework: what a workflow shows of an instance: its summary lines and direct link.
package pt.bratevex.dif.presentation.views.jsp.taglibs.workflow;

import java.util.List;

import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;

public interface IWorkflowPresentation {

    List<SummaryItemDefinition> getInstanceSummaryDetails(WorkflowAPIInstance workflowAPIInstance, AbstractInnerDIFTag tag) throws Throwable;

    /** The URL that opens the workflow's instances directly. */
    String getDirectAccessURL();
}
