// Stand-in for the DIF framework: why a parameter value was refused.
package pt.bratevex.dif.dem.objects.parameters.errors;

public enum ParameterErrorType {
    MISSING, CONSTRAINT, VALIDATOR, OTHER
}
