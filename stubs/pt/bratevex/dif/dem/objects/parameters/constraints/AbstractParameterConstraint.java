// Stand-in for the DIF framework: base of constraints: runs the check on text or on a typed value
// and builds the result with the failing field ids and the message.
package pt.bratevex.dif.dem.objects.parameters.constraints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractParameterConstraint implements IParameterConstraint {

    private IParameter<?> parameter;

    public IParameter<?> getParameter() {
        return parameter;
    }

    public void setParameter(IParameter<?> parameter) {
        this.parameter = parameter;
    }

    /** The field ids a failure marks: the parameter's own id. */
    protected List<String> getErrorIDs() {
        List<String> ids = new ArrayList<>();
        if (parameter != null)
            ids.add(parameter.getId());
        return ids;
    }

    /** Values to fill in the failure message ("${name}" placeholders). */
    protected abstract Map<String, String> getErrorMessageValues(boolean parseValues);

    public ParameterConstraintResult getValidationResult(Object value, IStageInstance stageInstance) throws ConfigurationException {
        boolean valid = value instanceof String ? validateConstraint((String) value, stageInstance) : validateConstraint(value, stageInstance);
        if (valid)
            return new ParameterConstraintResult(this, true, null, null);
        String language = stageInstance == null || stageInstance.getContext() == null ? null : stageInstance.getContext().getLanguage();
        return new ParameterConstraintResult(this, false, validationErrorMessage(language), getErrorIDs());
    }

    public String validationErrorMessage(String language) {
        Map<String, String> values = getErrorMessageValues(true);
        return values == null || values.isEmpty() ? "Invalid value" : "Invalid value " + values;
    }
}
