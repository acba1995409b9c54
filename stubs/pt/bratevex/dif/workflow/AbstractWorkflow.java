// Stand-in for the DIF framework: base of the project's workflows: profile registration and the hooks the engine calls.
package pt.bratevex.dif.workflow;

import pt.bratevex.dif.workflow.definition.WorkflowFormToRender;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.definitions.ITreeItemDefinition;
import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.entities.system.admin.workflows.WorkflowInstanceStage;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ActionListItemDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowStageFormDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractWorkflow implements IWorkflow {

    /** Registers the profile class (by its simple name) on the definition. */
    protected ProfileDefinition addUserProfile(Class<? extends AbstractProfileDefinition> profileClass, WorkflowDefinition workflow) throws WorkflowException {
        try {
            return workflow.addProfile(profileClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new WorkflowException("Cannot create profile " + profileClass.getName(), e);
        }
    }

    /** Label/value pairs as summary lines, in the map's order. */
    protected List<SummaryItemDefinition> mapToSummaryDetails(LinkedHashMap<String, String> details) {
        List<SummaryItemDefinition> result = new ArrayList<SummaryItemDefinition>();
        for (Map.Entry<String, String> entry : details.entrySet())
            result.add(new SummaryItemDefinition(entry.getKey(), entry.getValue()));
        return result;
    }

    /** The link to the framework's page of a workflow instance. */
    public String getDirectAccessURL() {
        try {
            return HttpUtils.getBaseURL() + TagLibUtils.getStageLink(WorkflowInstanceStage.class.getSimpleName());
        } catch (InternalFrameworkException e) {
            return null;
        }
    }

    public CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance) {
        return new CaseInsensitiveHashMap<Object>();
    }

    /** The parameters an action item runs with: by default the ones given. */
    public CaseInsensitiveHashMap<Object> parseParametersForActionExecution(WorkflowAPIInstance workflowAPIInstance, StateActionDefinition stateAction, ActionListItemDefinition actionItem, CaseInsensitiveHashMap<Object> parameters) {
        return parameters;
    }

    /** Runs after an action's items ran; nothing by default. */
    public void afterExecuteActions(WorkflowAPIInstance instance, WorkflowExecutionContext context, Map<String, Object> params) {
    }

    /** Whether the stage form shows in the directory whatever the state: not by default. */
    public boolean alwaysAllowFormInDirectory(WorkflowAPIInstance workflowAPIInstance, WorkflowStageFormDefinition stageForm) throws DataSetException, WorkflowException {
        return false;
    }

    /** The directory item as shown: unchanged by default. */
    public ITreeItemDefinition customizeStageDirectoryItem(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ITreeItemDefinition item) throws DataSetException, WorkflowException, ConfigurationException, IdentityManagerException {
        return item;
    }

    /** The workflow form as shown: unchanged by default. */
    public WorkflowFormToRender customizeWorkflowFormToRender(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, WorkflowFormToRender form) throws DataSetException, WorkflowException, ConfigurationException, IdentityManagerException {
        return form;
    }

    /** The name in English: the name by default. */
    public String getNameTranslated() {
        return getName();
    }
}
