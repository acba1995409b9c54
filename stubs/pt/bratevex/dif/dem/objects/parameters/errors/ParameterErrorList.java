// Stand-in for the DIF framework: the errors found for one parameter value.
package pt.bratevex.dif.dem.objects.parameters.errors;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.dem.objects.parameters.IParameter;

public class ParameterErrorList {

    private final IParameter<?> parameter;
    private final Object value;
    private final List<ParameterError> errorList = new ArrayList<>();

    public ParameterErrorList(IParameter<?> parameter, Object value) {
        this.parameter = parameter;
        this.value = value;
    }

    public void addError(ParameterError error) {
        errorList.add(error);
    }

    public List<ParameterError> getErrorList() {
        return errorList;
    }

    public boolean hasErrors() {
        return !errorList.isEmpty();
    }

    public IParameter<?> getParameter() {
        return parameter;
    }

    public Object getValue() {
        return value;
    }
}
