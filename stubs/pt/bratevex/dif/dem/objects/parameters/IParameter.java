// Stand-in for the DIF framework: a typed stage parameter, converted from request text and checked
// by its constraints.
package pt.bratevex.dif.dem.objects.parameters;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorList;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.utils.config.ConfigurationException;

public interface IParameter<T> {

    String getId();

    String getParentID();

    String getFormLinked();

    String getBusinessID();

    boolean isRequired();

    /** Whether a rule of another parameter of the stage names this one. */
    boolean isReferencedInARuleFromAnotherParameter();

    boolean getFromBeanParameter();

    void setFromBeanParameter(boolean fromBeanParameter);

    List<String> getSupportedClasses();

    boolean isNumeric();

    boolean isStringSetterSupported();

    boolean isCompositeParameterValues();

    Map<String, String> getCompositeParameterValues(IDIFContext context) throws ParameterException;

    T getValue(IDIFContext context) throws ParameterException;

    String getValueAsString(IDIFContext context) throws ParameterException;

    BigDecimal getValueAsBigDecimal(IDIFContext context) throws ParameterException;

    boolean getValueAsBoolean(IDIFContext context) throws ParameterException;

    Date getValueAsDate(IDIFContext context) throws ParameterException;

    Double getValueAsDouble(IDIFContext context) throws ParameterException;

    Long getValueAsLong(IDIFContext context) throws ParameterException;

    ParameterErrorList setValue(T value, IStageInstance stageInstance) throws ParameterException, ConfigurationException;

    ParameterErrorList setValueFromString(String value, IStageInstance stageInstance) throws ParameterException, ConfigurationException;

    ParameterErrorList setValueFromString(String value, IStageInstance stageInstance, boolean initializationInProgress);

    ParameterErrorList refreshParameterValue(IStageInstance stageInstance) throws ConfigurationException, ParameterException;
}
