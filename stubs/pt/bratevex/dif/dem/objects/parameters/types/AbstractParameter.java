// Stand-in for the DIF framework: base of typed stage parameters: keeps the value of the current
// request in its context, converts request text (subclasses), and checks values with the
// constraints named by the parameter (looked up in IoC by id).
package pt.bratevex.dif.dem.objects.parameters.types;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.objects.messages.MessageList;
import pt.bratevex.dif.dem.objects.parameters.IEditableParameter;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.constraints.IParameterConstraint;
import pt.bratevex.dif.dem.objects.parameters.constraints.ParameterConstraintResult;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorList;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorType;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractParameter<T> implements IParameter<T>, IEditableParameter {

    private String id;
    private String parentID;
    private String formLinked;
    private String businessID;
    private String constraints;
    private boolean required;
    private boolean fromBeanParameter;
    private List<IParameterConstraint> constraintInstances;
    private MessageList messages;

    /** Sets the parameter up as the framework does for a stage's declaration: its id, its stage, its constraints. */
    public void initialize(String id, String parentID, String constraints) {
        this.id = id;
        this.parentID = parentID;
        this.constraints = constraints;
        this.constraintInstances = null;
    }

    public String getId() { return id; }

    public String getParentID() { return parentID; }

    public String getFormLinked() { return formLinked; }

    public void setFormLinked(String formLinked) { this.formLinked = formLinked; }

    public String getBusinessID() { return businessID; }

    public void setBusinessID(String businessID) { this.businessID = businessID; }

    public boolean isRequired() { return required; }

    public void setRequired(boolean required) { this.required = required; }

    /** Whether a @Rule on another field of the parameter's stage names this parameter. */
    public boolean isReferencedInARuleFromAnotherParameter() {
        Class<?> stage = pt.bratevex.dif.dem.DEMRegistry.getCurrent() == null ? null : pt.bratevex.dif.dem.DEMRegistry.getCurrent().getStage(parentID);
        for (Class<?> type = stage; type != null; type = type.getSuperclass())
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                pt.bratevex.dif.dem.annotations.parameter.Rule rule = field.getAnnotation(pt.bratevex.dif.dem.annotations.parameter.Rule.class);
                if (rule != null && !field.getName().equals(id) && java.util.Arrays.asList(String.join(",", rule.parameters()).split(",")).contains(id))
                    return true;
            }
        return false;
    }

    public boolean getFromBeanParameter() { return fromBeanParameter; }

    public void setFromBeanParameter(boolean fromBeanParameter) { this.fromBeanParameter = fromBeanParameter; }

    /** Constraint ids (comma separated) every instance of the parameter type gets. */
    protected String automaticConstraints() {
        return null;
    }

    /** The parameter's messages: the framework's own, then those kept beside the parameter class. */
    protected MessageList getMessages() {
        if (messages == null) {
            MessageList list = new MessageList();
            list.addMessage(MessageList.DEFAULT_LANGUAGE, "invalidUsage", "Invalid usage of the parameter");
            list.addMessage(MessageList.DEFAULT_LANGUAGE, "required", "Required field");
            IMessageManager manager = DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
            if (manager != null)
                for (String language : new String[] { MessageList.DEFAULT_LANGUAGE, "en" })
                    for (Map.Entry<String, String> e : manager.collectEntityMessagesFromRepository(getClass()).getMessages(language).entrySet())
                        list.addMessage(language, e.getKey(), e.getValue());
            messages = list;
        }
        return messages;
    }

    /** The constraints named by automaticConstraints() and the declaration ("id" or "id=configuration"). */
    protected List<IParameterConstraint> getConstraints() {
        if (constraintInstances == null) {
            List<IParameterConstraint> list = new ArrayList<>();
            String all = (automaticConstraints() == null ? "" : automaticConstraints()) + "," + (constraints == null ? "" : constraints);
            for (String entry : all.split(",")) {
                if (entry.trim().isEmpty())
                    continue;
                String[] parts = entry.trim().split("=", 2);
                IParameterConstraint constraint = DIFIoCRegistry.getRegistry().getImplementation(IParameterConstraint.class, parts[0]);
                if (constraint != null) {
                    constraint.setParameter(this);
                    constraint.configureConstraint(parts.length > 1 ? parts[1] : null);
                    list.add(constraint);
                }
            }
            constraintInstances = list;
        }
        return constraintInstances;
    }

    private String valueKey() {
        return "DIFParameter:" + parentID + ":" + id;
    }

    @SuppressWarnings("unchecked")
    public T getValue(IDIFContext context) throws ParameterException {
        return context == null ? null : (T) context.getTemporaryAttributes().get(valueKey());
    }

    public String getValueAsString(IDIFContext context) throws ParameterException {
        T value = getValue(context);
        return value == null ? null : value.toString();
    }

    /** Keeps the value for the stage's request and checks it: required, then each constraint that takes its class. */
    public ParameterErrorList setValue(T value, IStageInstance stageInstance) throws ParameterException, ConfigurationException {
        ParameterErrorList errors = new ParameterErrorList(this, value);
        IDIFContext context = stageInstance == null ? null : stageInstance.getContext();
        if (context != null)
            context.getTemporaryAttributes().put(valueKey(), value);
        String language = context == null ? null : context.getLanguage();
        if (value == null) {
            if (required)
                errors.addError(new ParameterError(getMessages().getMessages(language).get("required"), ParameterErrorType.MISSING));
            return errors;
        }
        for (IParameterConstraint constraint : getConstraints()) {
            if (!constraint.isSupportedClass(value.getClass()))
                continue;
            ParameterConstraintResult result = constraint.getValidationResult(value, stageInstance);
            if (!result.isValid()) {
                ParameterError error = new ParameterError(result.getErrorMessage(), ParameterErrorType.CONSTRAINT);
                error.getErrorIDs().addAll(result.getErrorIDs());
                errors.addError(error);
            }
        }
        return errors;
    }

    public ParameterErrorList setValueFromString(String value, IStageInstance stageInstance) throws ParameterException, ConfigurationException {
        return setValueFromString(value, stageInstance, false);
    }

    /**
     * Reads the parameter's entry in the request: text goes through setValueFromString, an object of a
     * supported class (or none) through setValue.
     */
    @SuppressWarnings("unchecked")
    public ParameterErrorList refreshParameterValue(IStageInstance stageInstance) throws ConfigurationException, ParameterException {
        IDIFContext context = stageInstance == null ? null : stageInstance.getContext();
        if (context == null)
            return new ParameterErrorList(this, null);
        Object raw = context.getRequest().getParameter(getId());
        if (raw instanceof String)
            return setValueFromString((String) raw, stageInstance, false);
        if (raw == null || getSupportedClasses().contains(raw.getClass().getCanonicalName()))
            return setValue((T) raw, stageInstance);
        ParameterErrorList errors = new ParameterErrorList(this, raw);
        errors.addError(new ParameterError(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), ParameterErrorType.OTHER));
        return errors;
    }
}
