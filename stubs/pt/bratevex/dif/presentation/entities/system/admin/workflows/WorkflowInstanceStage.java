// Stand-in for the DIF framework: the framework's workflow page: creates the instance of a bound workflow for a business id, shows the
// signed-in user's profiles on it, its state and message, the actions the user may run with their form fields and its log, and runs an action.
package pt.bratevex.dif.presentation.entities.system.admin.workflows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowStateActionLog;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.IWorkflowPresentation;
import pt.bratevex.dif.presentation.views.jsp.taglibs.workflow.WorkflowContext;
import pt.bratevex.dif.workflow.IWorkflow;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.WorkflowManager;
import pt.bratevex.dif.workflow.actions.ActionContextParameters;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;

/**
 * Events: "instance" (the page), "summary", "create" (starts the instance for the business id the workflow's
 * parameter names, e.g. mestradoID) and "execute" (runs action actionKeyword; the other request
 * parameters are its form values). The instance is named by workflowInstanceID, or by workflowID
 * (the bound workflow id) and the business id.
 */
@StageDefinition(id = "WorkflowInstanceStage", service = "workflows")
public class WorkflowInstanceStage {

    @Context
    protected IDIFContext context;

    @Parameter
    protected String workflowID;

    @Parameter
    protected Long workflowInstanceID;

    @Parameter
    protected String actionKeyword;

    private IWorkflow workflow() throws WorkflowException {
        IWorkflow workflow = workflowID == null ? null : DIFIoCRegistry.getRegistry().getImplementation(IWorkflow.class, workflowID);
        if (workflow == null)
            throw new WorkflowException("No workflow bound with id " + workflowID);
        return workflow;
    }

    private WorkflowAPIInstance instance() throws Exception {
        WorkflowAPIInstance instance = workflowInstanceID != null ? WorkflowManager.getInstance().getWorkflowInstance(workflowInstanceID)
                : WorkflowManager.getInstance().getWorkflowInstance(workflowID, businessID());
        if (instance == null)
            throw new WorkflowException("No workflow instance");
        return instance;
    }

    private String businessID() throws WorkflowException {
        Object value = context.getRequest().getParameter(workflow().getBusinessIDParam());
        if (value == null)
            throw new WorkflowException("Parameter " + workflow().getBusinessIDParam() + " is missing");
        return value.toString();
    }

    /** The session's context; a session with no user holds only the profiles meant for anonymous users. */
    private WorkflowExecutionContext executionContext() throws WorkflowException {
        return new WorkflowExecutionContext(context);
    }

    /** The instance as the signed-in user sees it, after its due triggered actions ran. */
    @OnAJAX("instance")
    public Map<String, Object> getInstance() {
        try {
            return view(instance(), executionContext());
        } catch (Exception e) {
            return refusal(e);
        }
    }

    /**
     * Starts the instance for the business id (or gives the one there is). Where the workflow names
     * profiles that may create instances, the user must hold one of them; else any profile on the new
     * instance.
     */
    @OnAJAX("create")
    public Map<String, Object> create() {
        try {
            WorkflowExecutionContext executionContext = executionContext();
            WorkflowAPIInstance instance = WorkflowManager.getInstance().getWorkflowInstance(workflowID, businessID());
            if (instance == null) {
                instance = WorkflowManager.getInstance().createWorkflowInstance(workflowID, businessID(), executionContext);
                List<ProfileDefinition> creators = new ArrayList<ProfileDefinition>();
                for (ProfileDefinition profile : WorkflowManager.getInstance().getWorkflow(workflowID).getProfiles().values())
                    if (((pt.bratevex.dif.workflow.definition.AbstractProfileDefinition) profile).isCanCreateNewInstance())
                        creators.add(profile);
                List<ProfileDefinition> profiles = WorkflowManager.getInstance().getUserProfiles(instance, executionContext);
                if (creators.isEmpty() ? profiles.isEmpty() : java.util.Collections.disjoint(creators, profiles))
                    throw new WorkflowException("O utilizador não pode criar este processo");
            }
            return view(instance, executionContext);
        } catch (Exception e) {
            return refusal(e);
        }
    }

    /** Runs the action actionKeyword with the request's other parameters as its form values. */
    @OnAJAX("execute")
    public Map<String, Object> execute() {
        try {
            WorkflowExecutionContext executionContext = executionContext();
            WorkflowAPIInstance instance = instance();
            Map<String, Object> formValues = new LinkedHashMap<String, Object>(context.getRequest().getParameters());
            WorkflowManager.getInstance().executeAction(instance, actionKeyword, executionContext, formValues);
            return view(WorkflowManager.getInstance().getWorkflowInstance(instance.getWorkflowInstanceID()), executionContext);
        } catch (Exception e) {
            return refusal(e);
        }
    }

    /** The summary of the instance (label to value), for a workflow that presents one. */
    @OnAJAX("summary")
    public Map<String, Object> getSummary() {
        try {
            WorkflowExecutionContext executionContext = executionContext();
            WorkflowAPIInstance instance = instance();
            WorkflowContext tag = new WorkflowContext() {
                private static final long serialVersionUID = 1L;

                @Override
                public String getLanguage() {
                    return executionContext.getLanguage();
                }
            };
            tag.setParent(new WorkflowContext());
            // the page's stage, as the page's tags get theirs
            tag.setStageInstance(context.getStageInstance());
            Map<String, Object> summary = new LinkedHashMap<String, Object>();
            for (SummaryItemDefinition item : ((IWorkflowPresentation) instance.getWorkflow()).getInstanceSummaryDetails(instance, tag))
                summary.put(item.getLabel(), item.getValue());
            return summary;
        } catch (Throwable e) {
            return refusal(e instanceof Exception ? (Exception) e : new RuntimeException(e));
        }
    }

    private static Map<String, Object> refusal(Exception e) {
        StageDispatcher.rollback();
        // the framework's own wrappers (the workflow's, reflection's, the rules manager's) are passed through to the
        // exception the project's code threw
        Throwable cause = e;
        while (cause.getCause() != null && cause.getCause() != cause && (cause instanceof WorkflowException
                || cause instanceof java.lang.reflect.InvocationTargetException || (cause instanceof pt.bratevex.dif.rules.exceptions.rules.RuleGroupException
                        && cause.getStackTrace().length > 0 && cause.getStackTrace()[0].getClassName().equals(pt.bratevex.dif.rules.RulesManagerImpl.class.getName()))))
            cause = cause.getCause();
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("success", false);
        result.put("message", cause.getMessage() == null ? String.valueOf(cause) : cause.getMessage());
        return result;
    }

    private Map<String, Object> view(WorkflowAPIInstance instance, WorkflowExecutionContext executionContext) throws Exception {
        WorkflowManager.getInstance().runTriggeredActions(instance, executionContext);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("success", true);
        result.put("workflowInstanceID", instance.getWorkflowInstanceID());
        result.put("workflowID", instance.getWorkflowInstanceRecord().getWorkflow().getBusinessClassId());
        result.put("businessID", instance.getWorkflowInstanceRecord().getBusinessId());
        result.put("state", instance.getState().getStateRecord().getKeyword());
        result.put("stateName", instance.getState().getStateRecord().getName());
        List<ProfileDefinition> profiles = WorkflowManager.getInstance().getUserProfiles(instance, executionContext);
        List<String> profileIDs = new ArrayList<String>();
        for (ProfileDefinition profile : profiles)
            profileIDs.add(profile.getId());
        result.put("profiles", profileIDs);
        List<Map<String, Object>> actions = new ArrayList<Map<String, Object>>();
        for (StateActionDefinition action : WorkflowManager.getInstance().getAllowedActions(instance, profiles, executionContext)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("keyword", action.getKeyword());
            item.put("name", action.getName());
            List<String> fields = new ArrayList<String>();
            if (action.isRequiresJustification())
                fields.add(ActionContextParameters.ACTION_JUSTIFICATION.getName());
            item.put("fields", fields);
            item.put("stage", action.getStateActionRecord().getOnExecuteStage());
            actions.add(item);
        }
        result.put("actions", actions);
        List<String> stages = new ArrayList<String>();
        for (Map.Entry<String, ProfileDefinition[]> stage : instance.getState().getStages().entrySet())
            if (stage.getValue().length == 0 || !java.util.Collections.disjoint(java.util.Arrays.asList(stage.getValue()), profiles))
                stages.add(stage.getKey());
        result.put("stages", stages);
        // the message of the state, else of the last action, with the context parameters in it
        String message = instance.getState().getMessage() != null || instance.getStateAction() == null ? instance.getState().getMessage() : instance.getStateAction().getMessage();
        result.put("message", message == null ? null : WorkflowManager.substitute(message, instance.getWorkflow().getContextParameters(instance, executionContext)));
        List<String> log = new ArrayList<String>();
        for (WorkflowStateActionLog line : WorkflowStateActionLog.getDataSetInstance().query()
                .equals("workflowInstanceId", instance.getWorkflowInstanceID().toString()).sortBy("id").asList())
            log.add(line.getStateKeyword() + ": " + line.getActionName() + " (" + line.getUserId() + ")");
        result.put("log", log);
        return result;
    }
}
