// Stand-in for the DIF framework: parameters by id.
package pt.bratevex.dif.dem.objects.parameters;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.exception.objects.ParameterException;

public class ParameterList {

    private final Map<String, IParameter<?>> parameters = new LinkedHashMap<>();

    public void addParameter(IParameter<?> parameter) {
        parameters.put(parameter.getId().toLowerCase(), parameter);
    }

    /** The parameter with this id (any case), or null when the list has none. */
    public IParameter<?> getParameter(String id) throws ParameterException {
        return id == null ? null : parameters.get(id.toLowerCase());
    }

    public Map<String, IParameter<?>> getParameters() {
        return parameters;
    }
}
