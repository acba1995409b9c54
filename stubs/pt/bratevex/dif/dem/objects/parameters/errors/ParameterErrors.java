// Stand-in for the DIF framework: a stage's parameter errors by parameter id (what
// @InjectParameterErrors gives); kept in the map the dispatcher answers with.
package pt.bratevex.dif.dem.objects.parameters.errors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParameterErrors {

    private final Map<String, Object> errors;

    public ParameterErrors() {
        this(new LinkedHashMap<>());
    }

    public ParameterErrors(Map<String, Object> errors) {
        this.errors = errors;
    }

    @SuppressWarnings("unchecked")
    public void addParameterError(String parameterID, ParameterError error) {
        Object current = errors.get(parameterID);
        List<String> messages;
        if (current instanceof List) {
            messages = (List<String>) current;
        } else {
            messages = new ArrayList<>();
            if (current != null)
                messages.add(current.toString());
            errors.put(parameterID, messages);
        }
        messages.add(error.getErrorMessage());
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }
}
