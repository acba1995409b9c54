// Stand-in for the DIF framework: a check of a parameter value that reports why it failed.
package pt.bratevex.dif.dem.objects.parameters.constraints;

import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.utils.config.ConfigurationException;

public interface IParameterConstraint {

    void configureConstraint(String configurationString);

    IParameter<?> getParameter();

    void setParameter(IParameter<?> parameter);

    boolean isSupportedClass(Class<?> clazz);

    String getJavaScriptValidationCondition(IInputDefinition inputDefinition);

    boolean validateConstraint(Object value, IStageInstance stageInstance) throws ConfigurationException;

    boolean validateConstraint(String value, IStageInstance stageInstance) throws ConfigurationException;

    ParameterConstraintResult getValidationResult(Object value, IStageInstance stageInstance) throws ConfigurationException;

    String validationErrorMessage(String language);
}
