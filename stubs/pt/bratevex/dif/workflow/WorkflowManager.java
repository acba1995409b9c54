// Stand-in for the DIF framework: the workflow engine: defines the bound workflows, keeps their states and
// instances in the database, and runs actions (items in order: new state, rules, flows, mails, reports, log).
package pt.bratevex.dif.workflow;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.managers.impl.model.data.Workflow;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowStateActionLog;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryException;
import pt.bratevex.dif.utils.extensions.document.IDocumentRepositoryManager;
import pt.bratevex.dif.utils.mail.MailAction;
import pt.bratevex.dif.utils.mail.MailType;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.dif.workflow.actions.ActionContextParameters;
import pt.bratevex.dif.workflow.actions.WorkflowActionSendEmail;
import pt.bratevex.dif.workflow.definition.ActionType;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ActionListItemDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.StateActionDefinition;
import pt.bratevex.dif.workflow.definition.StateDefinition;
import pt.bratevex.dif.workflow.definition.TriggeredStateActionDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;

public class WorkflowManager {

    private static final WorkflowManager INSTANCE = new WorkflowManager();

    private final Map<String, WorkflowDefinition> definitions = new HashMap<String, WorkflowDefinition>();

    public static WorkflowManager getInstance() {
        return INSTANCE;
    }

    private static IWorkflow getWorkflowImplementation(String businessClassId) throws WorkflowException {
        IWorkflow workflow = DIFIoCRegistry.getRegistry().getImplementation(IWorkflow.class, businessClassId);
        if (workflow == null)
            throw new WorkflowException("No workflow bound with id " + businessClassId);
        return workflow;
    }

    /**
     * The definition of the workflow bound with the given id. The first call defines it and stores
     * its record and its states' records for its current business version; a definition whose stored
     * record is gone (its rows rolled back with a refused request) is defined again.
     */
    public synchronized WorkflowDefinition getWorkflow(String businessClassId) throws WorkflowException, DataSetException {
        WorkflowDefinition definition = definitions.get(businessClassId);
        if (definition != null && Workflow.getDataSetInstance().get(definition.getWorkflowRecord().getId().toString()) == null)
            definition = null;
        if (definition == null) {
            IWorkflow workflow = getWorkflowImplementation(businessClassId);
            String version = String.valueOf(workflow.getCurrentBusinessVersion());
            Workflow record = Workflow.getDataSetInstance().query().equals(Workflow.FK().BUSINESSCLASSID(), businessClassId)
                    .equals(Workflow.FK().BUSINESSVERSION(), version).singleValue();
            boolean stored = record != null;
            if (!stored) {
                record = new Workflow();
                record.setBusinessClassId(businessClassId);
                record.setBusinessVersion(workflow.getCurrentBusinessVersion());
                record.setName(workflow.getName());
                Workflow.getDataSetInstance().insert(record);
            }
            definition = workflow.defineWorkflow(new WorkflowDefinition(record));
            for (StateDefinition state : definition.getStates()) {
                WorkflowState storedState = stored ? WorkflowState.getDataSetInstance().query().equals("workflow.id", record.getId().toString())
                        .equals("keyword", state.getStateRecord().getKeyword()).singleValue() : null;
                if (storedState == null)
                    WorkflowState.getDataSetInstance().insert(state.getStateRecord());
                else
                    state.getStateRecord().setId(storedState.getId());
            }
            definitions.put(businessClassId, definition);
        }
        return definition;
    }

    public List<StateDefinition> getWorkflowStates(String businessClassId) throws DataSetException, ConfigurationException, WorkflowException {
        return getWorkflow(businessClassId).getStates();
    }

    /** The stored instance with the given id, or null. */
    public WorkflowAPIInstance getWorkflowInstance(Long workflowInstanceID) throws DataSetException, WorkflowException {
        WorkflowInstance record = WorkflowInstance.getDataSetInstance().get(workflowInstanceID.toString());
        if (record == null)
            return null;
        String businessClassId = record.getWorkflow().getBusinessClassId();
        return new WorkflowAPIInstance(record, getWorkflowImplementation(businessClassId), getWorkflow(businessClassId));
    }

    /** Starts an instance of the workflow for the business id in its initial state and runs that state's automatic actions. */
    public WorkflowAPIInstance createWorkflowInstance(String businessClassId, String businessId, WorkflowExecutionContext context) throws DataSetException, WorkflowException {
        WorkflowDefinition definition = getWorkflow(businessClassId);
        WorkflowInstance record = new WorkflowInstance();
        record.setBusinessId(businessId);
        record.setWorkflow(definition.getWorkflowRecord());
        record.setWorkflowState(definition.getInitialState().getStateRecord());
        WorkflowInstance.getDataSetInstance().insert(record);
        WorkflowAPIInstance instance = new WorkflowAPIInstance(record, getWorkflowImplementation(businessClassId), definition);
        runAutomaticActions(instance, definition.getInitialState(), context, new HashMap<String, Object>());
        return instance;
    }

    /** The stored instance of the workflow for the business id, or null. */
    public WorkflowAPIInstance getWorkflowInstance(String businessClassId, String businessId) throws DataSetException, WorkflowException {
        WorkflowDefinition definition = getWorkflow(businessClassId);
        WorkflowInstance record = WorkflowInstance.getDataSetInstance().query().equals("workflow.id", definition.getWorkflowRecord().getId().toString())
                .equals("businessId", businessId).singleValue();
        return record == null ? null : new WorkflowAPIInstance(record, getWorkflowImplementation(businessClassId), definition);
    }

    /** The profiles of the workflow the context's user holds on the instance. */
    public List<ProfileDefinition> getUserProfiles(WorkflowAPIInstance instance, WorkflowExecutionContext context) throws WorkflowException, DataSetException {
        List<ProfileDefinition> result = new java.util.ArrayList<ProfileDefinition>();
        for (ProfileDefinition profile : getWorkflow(instance.getWorkflowInstanceRecord().getWorkflow().getBusinessClassId()).getProfiles().values())
            try {
                if (profile instanceof AbstractProfileDefinition && ((AbstractProfileDefinition) profile).validateProfile(instance, context))
                    result.add(profile);
            } catch (Exception e) {
                // a profile whose check fails is not held
            }
        return result;
    }

    /**
     * The actions that one of the given profiles may run (not the automatic ones): those of the
     * instance's state, those hung off the last action executed in it and, out of a final state, those
     * of the workflow's global states; one bound to no profile is open to any of them. Listed only where
     * its condition and conditional execution rules allow it for the context's user.
     */
    public List<StateActionDefinition> getAllowedActions(WorkflowAPIInstance instance, List<ProfileDefinition> profiles, WorkflowExecutionContext context) throws DataSetException, WorkflowException {
        List<StateActionDefinition> result = new java.util.ArrayList<StateActionDefinition>();
        for (StateActionDefinition action : profileActions(instance, profiles))
            if (conditionHolds(instance, action, context, new HashMap<String, Object>()))
                result.add(action);
        return result;
    }

    private List<StateActionDefinition> profileActions(WorkflowAPIInstance instance, List<ProfileDefinition> profiles) throws DataSetException, WorkflowException {
        List<StateActionDefinition> actions = new java.util.ArrayList<StateActionDefinition>(instance.getState().getActions());
        StateActionDefinition last = instance.getWorkflowInstanceRecord().getStateActionKeyword() == null ? null
                : instance.getState().getAction(instance.getWorkflowInstanceRecord().getStateActionKeyword());
        if (last != null)
            actions.addAll(last.getFollowingActions());
        for (StateDefinition global : getWorkflow(instance.getWorkflowInstanceRecord().getWorkflow().getBusinessClassId()).getHumanTriggerStates())
            if (!instance.getState().isFinal())
                actions.addAll(global.getActions());
        List<StateActionDefinition> result = new java.util.ArrayList<StateActionDefinition>();
        for (StateActionDefinition action : actions)
            if (!action.isAutomatic() && (action.getProfiles().isEmpty() ? !profiles.isEmpty() : !java.util.Collections.disjoint(action.getProfiles().keySet(), profiles)))
                result.add(action);
        return result;
    }

    /**
     * Runs the action with the given keyword on the instance for the context's user, with the form
     * values: refused when none of the user's profiles may run it or its condition does not hold.
     * A profile bound with LogActionOnly only logs; one bound with
     * ExecuteOnlyWhenAllUsersOfProfileExecutedAction runs the action once each holder logged it.
     */
    public void executeAction(WorkflowAPIInstance instance, String actionKeyword, WorkflowExecutionContext context, Map<String, Object> formValues) throws DataSetException, WorkflowException {
        List<ProfileDefinition> profiles = getUserProfiles(instance, context);
        StateActionDefinition action = null;
        for (StateActionDefinition allowed : profileActions(instance, profiles))
            if (allowed.getKeyword().equals(actionKeyword))
                action = allowed;
        if (action == null)
            throw new WorkflowException("A ação " + actionKeyword + " não está disponível para o utilizador no estado " + instance.getState().getStateRecord().getName());
        if (action.isRequiresJustification() && (formValues.get(ActionContextParameters.ACTION_JUSTIFICATION.getName()) == null
                || formValues.get(ActionContextParameters.ACTION_JUSTIFICATION.getName()).toString().trim().isEmpty()))
            throw new WorkflowException("A ação " + action.getName() + " requer justificação");
        if (!conditionHolds(instance, action, context, formValues))
            throw new WorkflowException(action.getMessage() != null ? action.getMessage() : "A ação " + action.getName() + " não pode ser executada");
        ActionType type = null;
        for (ProfileDefinition profile : profiles)
            if (action.getProfiles().containsKey(profile))
                type = type == null || action.getProfiles().get(profile) == null ? action.getProfiles().get(profile) : type;
        if (type == ActionType.LogActionOnly || type == ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction) {
            log(instance, action, context);
            if (type == ActionType.LogActionOnly || !allHoldersExecuted(instance, action, context))
                return;
            runAction(instance, action, context, formValues, false);
        } else
            runAction(instance, action, context, formValues, true);
    }

    /**
     * The holders of the profile on the instance; where the profile answers null, the members of its
     * group (none without one); where it answers none for the context's user, the members of its
     * group for whom it answers as themselves.
     */
    private static List<WorkflowProfileInstanceInfo<?>> holders(AbstractProfileDefinition profile, WorkflowAPIInstance instance, WorkflowExecutionContext context) {
        List<WorkflowProfileInstanceInfo<?>> holders = profile.getInstancesInfo(instance, context, profile);
        if (holders != null && (!holders.isEmpty() || profile.getGroupID() == null))
            return holders;
        boolean asked = holders != null;
        holders = new java.util.ArrayList<WorkflowProfileInstanceInfo<?>>();
        if (profile.getGroupID() != null)
            try {
                for (pt.bratevex.dif.controller.security.objects.IDIFUser user : DIFIoCRegistry.getRegistry().getImplementation(pt.bratevex.dif.controller.security.managers.IIdentityManager.class).getGroupUsers(profile.getGroupID())) {
                    if (asked) {
                        try {
                            WorkflowProfileInstanceInfo<?> info = profile.getInstanceInfo(instance, new WorkflowExecutionContext(user, context.getLanguage()), profile);
                            if (info != null && user.getID().equals(info.getBusinessProfileInstanceID()))
                                holders.add(info);
                        } catch (RuntimeException e) {
                            // a profile that needs a request context does not answer for other users
                        }
                        continue;
                    }
                    WorkflowProfileInstanceInfo<pt.bratevex.utils.common.IBeanAttributes> info = new WorkflowProfileInstanceInfo<pt.bratevex.utils.common.IBeanAttributes>(profile);
                    info.setBusinessProfileInstanceID(user.getID());
                    info.setBusinessProfileInstanceName(user.getName());
                    info.setEmail(user.getEmail());
                    info.setHasUser(true);
                    holders.add(info);
                }
            } catch (pt.bratevex.dif.exception.security.IdentityManagerException e) {
                throw new RuntimeException(e);
            }
        return holders;
    }

    /** Whether each holder of the profiles bound to run the action only when all did has logged it in this state. */
    private boolean allHoldersExecuted(WorkflowAPIInstance instance, StateActionDefinition action, WorkflowExecutionContext context) throws DataSetException {
        java.util.Set<String> users = new java.util.HashSet<String>();
        for (WorkflowStateActionLog log : WorkflowStateActionLog.getDataSetInstance().query().equals("workflowInstanceId", instance.getWorkflowInstanceID().toString())
                .equals("stateKeyword", instance.getState().getStateRecord().getKeyword()).equals("actionName", action.getName()).asList())
            users.add(log.getUserId());
        for (Map.Entry<ProfileDefinition, ActionType> bound : action.getProfiles().entrySet())
            if (bound.getValue() == ActionType.ExecuteOnlyWhenAllUsersOfProfileExecutedAction
                    && holders((AbstractProfileDefinition) bound.getKey(), instance, context).size() > users.size())
                return false;
        return true;
    }

    /**
     * Runs each triggered action of the instance's state that is due: its date is the context
     * variable it names, less the days before (or plus the days after); one not repeated runs once
     * per state and date.
     */
    public void runTriggeredActions(WorkflowAPIInstance instance, WorkflowExecutionContext context) throws DataSetException, WorkflowException {
        for (StateActionDefinition action : instance.getState().getActions())
            if (action instanceof TriggeredStateActionDefinition) {
                TriggeredStateActionDefinition triggered = (TriggeredStateActionDefinition) action;
                Object date = instance.getWorkflow().getContextParameters(instance, context).get(triggered.getContextVar());
                if (!(date instanceof Date))
                    continue;
                java.util.Calendar due = java.util.Calendar.getInstance();
                due.setTime((Date) date);
                due.add(java.util.Calendar.DATE, (int) (triggered.getDaysAfter() != null ? triggered.getDaysAfter() : -triggered.getDaysBefore()));
                if (due.getTime().after(new Date()))
                    continue;
                WorkflowStateActionLog last = instance.getLastWorkflowStateActionLog(instance.getState().getStateRecord().getKeyword(), action.getName(), instance);
                if (!triggered.isRepeat() && last != null && !last.getActionDate().before(org.apache.commons.lang.time.DateUtils.truncate(due.getTime(), java.util.Calendar.DATE)))
                    continue;
                runAction(instance, action, context, new HashMap<String, Object>(), true);
            }
    }

    private boolean conditionHolds(WorkflowAPIInstance instance, StateActionDefinition action, WorkflowExecutionContext context, Map<String, Object> params) throws WorkflowException {
        List<String> rules = new java.util.ArrayList<String>(action.getConditionalExecutionRules());
        if (action.getConditionRule() != null)
            rules.addAll(0, java.util.Arrays.asList(action.getConditionRule().split("&&")));
        for (String rule : rules) {
            rule = rule.trim();
            boolean negate = rule.startsWith("!");
            Object result = runRule(negate ? rule.substring(1) : rule, instance, context, params);
            if (Boolean.TRUE.equals(result) == negate)
                return false;
        }
        return true;
    }

    private Object runRule(String ruleID, WorkflowAPIInstance instance, WorkflowExecutionContext context, Map<String, Object> params) throws WorkflowException {
        IRulesManager rulesManager = DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);
        Map<String, Object> ruleParameters = new HashMap<String, Object>(params);
        ruleParameters.put("workflowAPIInstance", instance);
        ruleParameters.put("workflowExecutionContext", context);
        try {
            return rulesManager.executeRule(ruleID, ruleParameters, ruleParameters);
        } catch (Exception e) {
            throw new WorkflowException("Rule " + ruleID + " failed", e);
        }
    }

    private void log(WorkflowAPIInstance instance, StateActionDefinition action, WorkflowExecutionContext context) throws DataSetException {
        WorkflowStateActionLog log = new WorkflowStateActionLog();
        log.setWorkflowInstanceId(instance.getWorkflowInstanceID());
        log.setStateKeyword(instance.getWorkflowInstanceRecord().getWorkflowState().getKeyword());
        log.setActionName(action.getName());
        log.setUserId(context.getUser() == null ? null : context.getUser().getID());
        log.setActionDate(new Date());
        WorkflowStateActionLog.getDataSetInstance().insert(log);
    }

    private void runAction(WorkflowAPIInstance instance, StateActionDefinition action, WorkflowExecutionContext context, Map<String, Object> params) throws DataSetException, WorkflowException {
        runAction(instance, action, context, params, true);
    }

    private void runAction(WorkflowAPIInstance instance, StateActionDefinition action, WorkflowExecutionContext context, Map<String, Object> params, boolean log) throws DataSetException, WorkflowException {
        instance.setStateAction(action);
        IWorkflow workflow = instance.getWorkflow();
        CaseInsensitiveHashMap<Object> parameters = workflow.getContextParameters(instance, context);
        parameters.putAll(params);
        // only the action's own report item names a report template, never a form value
        parameters.remove(ActionContextParameters.REPORT_TEMPLATE.getName());
        if (log)
            log(instance, action, context);
        StateDefinition newState = null;
        for (ActionListItemDefinition item : action.getItems()) {
            if (workflow instanceof AbstractWorkflow)
                parameters = ((AbstractWorkflow) workflow).parseParametersForActionExecution(instance, action, item, parameters);
            String type = item.getActionListItemRecord().getActionType();
            if ("newState".equals(type)) {
                newState = (StateDefinition) item.getArguments().get(0);
                instance.getWorkflowInstanceRecord().setWorkflowState(newState.getStateRecord());
                // back in a state, its actions that say so forget their earlier executions there
                for (StateActionDefinition returning : newState.getActions())
                    if (returning.isClearActionExecutionLogOnReturnToAction())
                        for (WorkflowStateActionLog old : WorkflowStateActionLog.getDataSetInstance().query()
                                .equals("workflowInstanceId", instance.getWorkflowInstanceID().toString())
                                .equals("stateKeyword", newState.getStateRecord().getKeyword()).equals("actionName", returning.getName()).asList())
                            WorkflowStateActionLog.getDataSetInstance().delete(old.getId().toString());
                for (Map.Entry<String, String> parameter : item.getParameters().entrySet())
                    parameters.put(parameter.getKey(), substitute(parameter.getValue(), parameters));
                WorkflowInstance.getDataSetInstance().update(instance.getWorkflowInstanceRecord());
            } else if ("executeRule".equals(type)) {
                runRule((String) item.getArguments().get(0), instance, context, parameters);
            } else if ("executeFlow".equals(type)) {
                CaseInsensitiveHashMap<Object> flowParameters = new CaseInsensitiveHashMap<Object>(parameters);
                for (Map.Entry<String, ActionContextParameters> variable : item.getVariableParameters().entrySet())
                    flowParameters.put(variable.getKey(), variable.getValue() == ActionContextParameters.WORKFLOW_INSTANCE_BUSINESS_OBJECT
                            ? instance.getBusinessObject() : parameters.get(variable.getValue().getName()));
                runRule((String) item.getArguments().get(0), instance, context, flowParameters);
            } else if ("generateReport".equals(type)) {
                // the report's template, handed on to the workflow's afterExecuteActions, which makes the document
                parameters.put(ActionContextParameters.REPORT_TEMPLATE.getName(), substitute((String) item.getArguments().get(0), parameters));
            } else if ("sendEmail".equals(type)) {
                sendEmail(instance, item, context, parameters);
            } else if ("clearStateActionExecutionLog".equals(type)) {
                StateActionDefinition cleared = (StateActionDefinition) item.getArguments().get(0);
                for (WorkflowStateActionLog old : WorkflowStateActionLog.getDataSetInstance().query()
                        .equals("workflowInstanceId", instance.getWorkflowInstanceID().toString())
                        .equals("actionName", cleared.getName()).asList())
                    WorkflowStateActionLog.getDataSetInstance().delete(old.getId().toString());
            }
        }
        WorkflowInstance.getDataSetInstance().update(instance.getWorkflowInstanceRecord());
        workflow.afterExecuteActions(instance, context, parameters);
        for (StateActionDefinition following : action.getFollowingActions())
            if (following.isAutomatic() && conditionHolds(instance, following, context, parameters)) {
                runAction(instance, following, context, params);
                return;
            }
        if (newState != null)
            runAutomaticActions(instance, newState, context, params);
    }

    /** Replaces each ${name} of the text by the named parameter (any case); unknown names stay. */
    public static String substitute(String text, Map<String, Object> parameters) {
        if (text == null)
            return null;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{([^}]+)\\}").matcher(text);
        StringBuffer result = new StringBuffer();
        while (m.find()) {
            Object value = parameters.get(m.group(1));
            m.appendReplacement(result, java.util.regex.Matcher.quoteReplacement(value == null ? m.group() : String.valueOf(value)));
        }
        m.appendTail(result);
        return result.toString();
    }

    /**
     * Mails the item's subject and body (a template when one of that name can be read, else the
     * text itself) to the holders of the target profiles and the item's extra addresses (each once), as the
     * sending policy in the parameters says.
     */
    private void sendEmail(WorkflowAPIInstance instance, ActionListItemDefinition item, WorkflowExecutionContext context, CaseInsensitiveHashMap<Object> parameters) {
        CaseInsensitiveHashMap<Object> vars = new CaseInsensitiveHashMap<Object>(parameters);
        vars.put("state_name", instance.getWorkflowInstanceRecord().getWorkflowState().getName());
        for (Map.Entry<String, String> parameter : item.getParameters().entrySet())
            vars.put(parameter.getKey(), substitute(parameter.getValue(), vars));
        Object policy = parameters.get("WorkflowActionSendEmailConfigurationParameter");
        if (policy == WorkflowActionSendEmail.SendEmailOperation.DONT_SEND_EMAILS)
            return;
        java.util.Set<String> addresses = new java.util.LinkedHashSet<String>();
        if (policy == WorkflowActionSendEmail.SendEmailOperation.SEND_TO_FIXED_EMAIL) {
            addresses.add(String.valueOf(parameters.get("WorkflowActionSendEmailConfigurationParameterFixedEmail")));
        } else {
            for (ProfileDefinition profile : item.getTargetProfiles())
                if (profile instanceof AbstractProfileDefinition)
                    for (WorkflowProfileInstanceInfo<?> info : holders((AbstractProfileDefinition) profile, instance, context))
                        if (info != null && info.getEmail() != null && !info.getEmail().isEmpty()
                                && (policy != WorkflowActionSendEmail.SendEmailOperation.SEND_EMAIL_ONLY_HAS_NO_USER || !info.getHasUser()))
                            addresses.add(info.getEmail());
            if (item.getArguments().size() > 2 && item.getArguments().get(2) != null)
                addresses.add(String.valueOf(item.getArguments().get(2)));
        }
        if (addresses.isEmpty())
            return;
        String body = substitute((String) item.getArguments().get(1), vars);
        try {
            body = TemplateUtils.getTemplateContent(body, context.getLanguage(), vars).toString();
        } catch (java.io.IOException e) {
            // Not a readable template: the text itself is the body.
        }
        MailAction mail = new MailAction();
        mail.setAddressTo(String.join(",", addresses));
        mail.setSubject(substitute((String) item.getArguments().get(0), vars));
        mail.setBody(body);
        mail.setType(MailType.HTML);
        // the item that says so carries the instance's last generated document (named "<business id>-...")
        if (item.isAttachDocument())
            try {
                mail.setAttachment(DIFIoCRegistry.getRegistry().getImplementation(IDocumentRepositoryManager.class)
                        .getLastDocument(instance.getWorkflowInstanceRecord().getBusinessId() + "-"));
            } catch (DocumentRepositoryException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        MailPersistentPool.getPool().addAction(mail);
    }

    /** Runs the first automatic action of the state whose condition holds. */
    private void runAutomaticActions(WorkflowAPIInstance instance, StateDefinition state, WorkflowExecutionContext context, Map<String, Object> params) throws DataSetException, WorkflowException {
        for (StateActionDefinition action : state.getActions())
            if (action.isAutomatic() && !(action instanceof TriggeredStateActionDefinition) && conditionHolds(instance, action, context, params)) {
                runAction(instance, action, context, params);
                return;
            }
    }
}
