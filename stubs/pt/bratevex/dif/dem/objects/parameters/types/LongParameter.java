// Stand-in for the DIF framework: a whole-number stage parameter.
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

public class LongParameter extends AbstractParameter<Long> {

    public List<String> getSupportedClasses() {
        return List.of(Long.class.getCanonicalName());
    }

    public boolean isNumeric() { return true; }

    public boolean isStringSetterSupported() { return true; }

    public boolean isCompositeParameterValues() { return false; }

    public Map<String, String> getCompositeParameterValues(IDIFContext context) throws ParameterException {
        return new HashMap<>();
    }

    public BigDecimal getValueAsBigDecimal(IDIFContext context) throws ParameterException {
        Long value = getValue(context);
        return value == null ? null : BigDecimal.valueOf(value);
    }

    public boolean getValueAsBoolean(IDIFContext context) throws ParameterException {
        Long value = getValue(context);
        return value != null && value != 0;
    }

    public Date getValueAsDate(IDIFContext context) throws ParameterException {
        Long value = getValue(context);
        return value == null ? null : new Date(value);
    }

    public Double getValueAsDouble(IDIFContext context) throws ParameterException {
        Long value = getValue(context);
        return value == null ? null : value.doubleValue();
    }

    public Long getValueAsLong(IDIFContext context) throws ParameterException {
        return getValue(context);
    }

    /** Blank text gives no value; other text must be a whole number. */
    public ParameterErrorList setValueFromString(String value, IStageInstance stageInstance, boolean initializationInProgress) {
        try {
            if (value == null || value.trim().isEmpty())
                return setValue(null, stageInstance);
            return setValue(Long.valueOf(value.trim()), stageInstance);
        } catch (NumberFormatException e) {
            ParameterErrorList errors = new ParameterErrorList(this, value);
            errors.addError(new ParameterError("Not a whole number: " + value, ParameterErrorType.VALIDATOR));
            return errors;
        } catch (ParameterException | ConfigurationException e) {
            ParameterErrorList errors = new ParameterErrorList(this, value);
            errors.addError(new ParameterError(e.getMessage(), ParameterErrorType.OTHER));
            return errors;
        }
    }
}
