// Stand-in for the DIF framework: a text stage parameter.
package pt.bratevex.dif.dem.objects.parameters.types;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorList;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorType;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.utils.config.ConfigurationException;

public class StringParameter extends AbstractParameter<String> {

    public List<String> getSupportedClasses() {
        return List.of(String.class.getCanonicalName());
    }

    public boolean isNumeric() { return false; }

    public boolean isStringSetterSupported() { return true; }

    public boolean isCompositeParameterValues() { return false; }

    public Map<String, String> getCompositeParameterValues(IDIFContext context) throws ParameterException {
        return new HashMap<>();
    }

    public BigDecimal getValueAsBigDecimal(IDIFContext context) throws ParameterException {
        String value = getValue(context);
        return value == null ? null : new BigDecimal(value.trim());
    }

    public boolean getValueAsBoolean(IDIFContext context) throws ParameterException {
        return Boolean.parseBoolean(getValue(context));
    }

    public Date getValueAsDate(IDIFContext context) throws ParameterException {
        return null;
    }

    public Double getValueAsDouble(IDIFContext context) throws ParameterException {
        String value = getValue(context);
        return value == null ? null : Double.valueOf(value.trim());
    }

    public Long getValueAsLong(IDIFContext context) throws ParameterException {
        String value = getValue(context);
        return value == null ? null : Long.valueOf(value.trim());
    }

    /** Blank text gives no value. */
    public ParameterErrorList setValueFromString(String value, IStageInstance stageInstance, boolean initializationInProgress) {
        try {
            return setValue(value == null || value.isEmpty() ? null : value, stageInstance);
        } catch (ParameterException | ConfigurationException e) {
            ParameterErrorList errors = new ParameterErrorList(this, value);
            errors.addError(new ParameterError(e.getMessage(), ParameterErrorType.OTHER));
            return errors;
        }
    }
}
