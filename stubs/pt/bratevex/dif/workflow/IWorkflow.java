// Stand-in for the DIF framework: a workflow the project binds by id; the framework asks it for its definition and business data.
package pt.bratevex.dif.workflow;

import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.objects.flow.FlowDescriptor;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

public interface IWorkflow {

    WorkflowDefinition defineWorkflow(WorkflowDefinition workflow) throws WorkflowException, DataSetException;

    String getName();

    String getDescription();

    String getApplicationID();

    /** The request parameter that carries the business id. */
    String getBusinessIDParam();

    IBeanAttributes getBusinessObject(String businessID) throws DataSetException;

    Long getCurrentBusinessVersion();

    Map<String, AbstractProfileDefinition> getProfileDefinitions();

    /** The ${...} values an instance's actions substitute. */
    CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance);

    /** The context parameters for the user of the given context: by default those of the instance. */
    default CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance, WorkflowExecutionContext context) {
        return getContextParameters(instance);
    }

    List<FlowDescriptor> getFlows();

    List<RuleGroupDescriptor> getRulesGroups();

    void afterExecuteActions(WorkflowAPIInstance instance, WorkflowExecutionContext context, Map<String, Object> params);
}
