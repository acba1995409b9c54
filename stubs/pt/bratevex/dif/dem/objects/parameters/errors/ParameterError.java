// Stand-in for the DIF framework: one refusal of a parameter value, with the fields it marks.
package pt.bratevex.dif.dem.objects.parameters.errors;

import java.util.ArrayList;
import java.util.List;

public class ParameterError {

    private final String errorMessage;
    private final ParameterErrorType errorType;
    private final List<String> errorIDs = new ArrayList<>();

    public ParameterError(String errorMessage, ParameterErrorType errorType) {
        this.errorMessage = errorMessage;
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The ids of the form fields this error marks (changeable list). */
    public List<String> getErrorIDs() {
        return errorIDs;
    }

    @Override
    public String toString() {
        return errorType + ": " + errorMessage;
    }
}
