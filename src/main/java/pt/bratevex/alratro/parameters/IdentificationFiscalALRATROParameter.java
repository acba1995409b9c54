/*
 * Binds an IdentificationFiscalALRATRO to a form as separate request fields. The fiscal data type
 * uses the parameter id; the country, NIF and NIF-valid flag use ids built from the linked form
 * and the associated Individuo bean path. refreshParameterValue builds a value from those fields
 * and stores it in the request before delegating to the superclass. getCompositeParameterValues
 * splits a value back into the same fields. Conversions to scalars and the string setter are
 * rejected with the "invalidUsage" message, while getValueAsString gives JSON.
 */
package pt.bratevex.alratro.parameters;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorList;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorType;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.utils.system.JSONUtils;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class IdentificationFiscalALRATROParameter extends AbstractIndividuoFieldParameter<IdentificationFiscalALRATRO> {

  private static final List<String> supportedClasses = new ArrayList<String>() {

    private static final long serialVersionUID = 3961569006737675190L;

    {
      this.add(IdentificationFiscalALRATRO.class.getCanonicalName());
    }

  };

  @Override
  protected String automaticConstraints() {

    // Names the constraint attached automatically to this parameter.
    return "identificationfiscalsigesconstraint";
  }

  @Override
  public Map<String, String> getCompositeParameterValues(IDIFContext context) throws ParameterException {

    HashMap<String, String> result = new HashMap<>();

    IdentificationFiscalALRATRO value = this.getValue(context);

    if (value != null) {
      // Only present values are output. Reading the type through the getter may derive and cache
      // it, for example "P" for a national country with an ordinary number.
      if (StringUtils.isNotBlank(value.getTipoDadosFiscais())) {
        result.put(this.getId(), value.getTipoDadosFiscais());
      }

      if (value.getPaisFiscalId() != null) {
        result.put(this.getParameterIDForPaisFiscal(), value.getPaisFiscalId().toString());
      }
      if (StringUtils.isNotBlank(value.getNumeroIdentificacaoFiscal())) {
        result.put(this.getParameterIDForNumeroContribuinte(), value.getNumeroIdentificacaoFiscal());
      }

      if (value.getValidoNIF() != null) {
        result.put(this.getParameterIDForValidoNIF(), value.getValidoNIF().toString());
      }
    }

    return result;
  }

  public String getParameterIDForNumeroContribuinte() {
    // With no linked form, the prefix is empty and the id is the bean path followed by
    // "numberContribuinte".
    return StringUtils.nvl(this.getFormLinked(), "") + this.getAssociatedParameterBeanIndividuoPath() + "numberContribuinte";
  }

  /**
   * Gets the request parameter ID for the fiscal country.
   *
   * @return the parameter ID
   */
  public String getParameterIDForPaisFiscal() {
    // The dots in the country foreign-key path become underscores in the field id.
    return StringUtils.nvl(this.getFormLinked(), "") + this.getAssociatedParameterBeanIndividuoPath()
        + Individuo.FK().tableNacionaByCdPaisFiscal().CODENACIONA().replace(".", "_");
  }

  public String getParameterIDForTiposDadosFiscais() {
    return StringUtils.nvl(this.getFormLinked(), "") + "tipoDadoFiscal";
  }

  public String getParameterIDForValidoNIF() {
    // Unlike the other ids, the whole id, prefix and path included, is lowercased.
    return (StringUtils.nvl(this.getFormLinked(), "") + this.getAssociatedParameterBeanIndividuoPath() + "nifValido").toLowerCase();
  }

  @Override
  public List<String> getSupportedClasses() {

    return supportedClasses;
  }

  @Override
  public BigDecimal getValueAsBigDecimal(IDIFContext context) throws ParameterException {

    // A composite value has no single numeric, boolean or date form, so each of these conversions
    // throws.
    throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
  }

  @Override
  public boolean getValueAsBoolean(IDIFContext context) throws ParameterException {

    throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
  }

  @Override
  public Date getValueAsDate(IDIFContext context) throws ParameterException {

    throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
  }

  @Override
  public Double getValueAsDouble(IDIFContext context) throws ParameterException {

    throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
  }

  @Override
  public Long getValueAsLong(IDIFContext context) throws ParameterException {

    throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
  }

  @Override
  public String getValueAsString(IDIFContext context) throws ParameterException {

    IdentificationFiscalALRATRO value = this.getValue(context);
    // A missing value gives an empty string rather than empty JSON.
    if (value == null)
      return "";

    return JSONUtils.mapToJson(value.getValuesAsMap(context, this.getId()));
  }

  @Override
  public boolean isCompositeParameterValues() {

    // Tells the framework to read this parameter through getCompositeParameterValues.
    return true;
  }

  @Override
  public boolean isNumeric() {

    return false;
  }

  @Override
  public boolean isStringSetterSupported() {

    return false;
  }

  @Override
  public ParameterErrorList refreshParameterValue(IStageInstance stageInstance) throws ConfigurationException, ParameterException {

    // Without a stage instance no value is rebuilt and the superclass refresh runs alone.
    IDIFContext context = stageInstance == null ? null : stageInstance.getContext();

    if (context != null) {
      String id = this.getId();
      Object tipoDadosFiscaisParameter = context.getRequest().getParameter(id);
      Object numeroIdentificaoFiscalParameter = context.getRequest().getParameter(this.getParameterIDForNumeroContribuinte());
      Object paisFiscalParameter = context.getRequest().getParameter(this.getParameterIDForPaisFiscal());
      Object validoNIFParameter = context.getRequest().getParameter(this.getParameterIDForValidoNIF());

      // A NIF-valid field alone does not trigger a rebuild. At least one of type, NIF or country
      // must be present.
      if (tipoDadosFiscaisParameter != null || numeroIdentificaoFiscalParameter != null || paisFiscalParameter != null) {
        IdentificationFiscalALRATRO identificacaoFiscalALRATRO = new IdentificationFiscalALRATRO();

        // A type taken from the request is kept as given, so it is derived only when that field is
        // absent.
        identificacaoFiscalALRATRO.setTipoDadosFiscais(StringUtils.toStringOrNull(tipoDadosFiscaisParameter));
        identificacaoFiscalALRATRO.setNumeroIdentificacaoFiscal(StringUtils.toStringOrNull(numeroIdentificaoFiscalParameter));
        identificacaoFiscalALRATRO.setPaisFiscalId(NumericUtils.toLong(paisFiscalParameter));
        // BooleanUtils gives true for text such as "true", and false for null or unrecognised
        // text.
        identificacaoFiscalALRATRO.setValidoNIF(BooleanUtils.toBoolean(StringUtils.toStringOrNull(validoNIFParameter)));

        // Replaces the raw type string under the parameter id with the assembled object, so the
        // superclass refresh reads the object.
        context.getRequest().getParameters().put(id, identificacaoFiscalALRATRO);
      }
    }

    return super.refreshParameterValue(stageInstance);
  }

  @Override
  public ParameterErrorList setValueFromString(String value, IStageInstance stageInstance, boolean initializationInProgress) {
    // Always returns one error of type OTHER, because a string cannot set this composite value.
    ParameterErrorList list = new ParameterErrorList(this, value);
    ParameterError error = new ParameterError(this.getMessages().getMessages(stageInstance.getContext().getLanguage()).get("invalidUsage"),
        ParameterErrorType.OTHER);
    list.addError(error);
    return list;
  }

}
