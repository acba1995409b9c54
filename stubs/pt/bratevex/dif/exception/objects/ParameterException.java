// Stand-in for the DIF framework: a stage parameter could not be read, set or used as asked.
package pt.bratevex.dif.exception.objects;

import pt.bratevex.dif.dem.objects.parameters.IParameter;

public class ParameterException extends Exception {

    private static final long serialVersionUID = 1L;

    private final IParameter<?> parameter;

    public ParameterException(String message, IParameter<?> parameter) {
        super(message);
        this.parameter = parameter;
    }

    public ParameterException(String message, Throwable cause, IParameter<?> parameter) {
        super(message, cause);
        this.parameter = parameter;
    }

    public IParameter<?> getParameter() {
        return parameter;
    }
}
