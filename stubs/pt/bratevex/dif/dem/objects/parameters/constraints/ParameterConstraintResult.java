// Stand-in for the DIF framework: the outcome of one constraint on one value.
package pt.bratevex.dif.dem.objects.parameters.constraints;

import java.util.ArrayList;
import java.util.List;

public class ParameterConstraintResult {

    private final boolean valid;
    private final String errorMessage;
    private final List<String> errorIDs;

    public ParameterConstraintResult(IParameterConstraint constraint, boolean valid, String errorMessage, List<String> errorIDs) {
        this.valid = valid;
        this.errorMessage = errorMessage;
        this.errorIDs = errorIDs == null ? new ArrayList<>() : errorIDs;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<String> getErrorIDs() {
        return errorIDs;
    }
}
