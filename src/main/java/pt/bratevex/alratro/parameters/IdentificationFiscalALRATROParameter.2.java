/*
 * Binds an IdentificationFiscalALRATRO to a form as one composite parameter spread over several
 * request fields. refreshParameterValue reads the type, number, country and validity fields from
 * the request, builds the value and stores it under the parameter's own ID before the base refresh
 * runs; getCompositeParameterValues maps a value back onto those field IDs. The field IDs carry
 * the linked form name and, when the form's bean manages an individuo relation, the individuo_
 * prefix. String setting and scalar access are refused with the invalidUsage message.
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

	private static final List<String>	supportedClasses	= new ArrayList<String>() {
																private static final long serialVersionUID = 3961569006737675190L;

																{
																	add(IdentificationFiscalALRATRO.class.getCanonicalName());
																}
															};

	protected String automaticConstraints() {
		return "identificationfiscalsigesconstraint";
	}

	/**
	 * The type code is stored under getId(), not under getParameterIDForTiposDadosFiscais. Blank
	 * strings and null fields are left out, so a missing entry means no value.
	 */
	public Map<String, String> getCompositeParameterValues(IDIFContext context) throws ParameterException {
		HashMap<String, String> result = new HashMap<>();
		IdentificationFiscalALRATRO value = (IdentificationFiscalALRATRO) getValue(context);
		if (value != null) {
			if (StringUtils.isNotBlank(value.getTipoDadosFiscais())) {
				result.put(getId(), value.getTipoDadosFiscais());
			}
			if (value.getPaisFiscalId() != null) {
				result.put(getParameterIDForPaisFiscal(), value.getPaisFiscalId().toString());
			}
			if (StringUtils.isNotBlank(value.getNumeroIdentificacaoFiscal())) {
				result.put(getParameterIDForNumeroContribuinte(), value.getNumeroIdentificacaoFiscal());
			}
			if (value.getValidoNIF() != null) {
				result.put(getParameterIDForValidoNIF(), value.getValidoNIF().toString());
			}
		}
		return result;
	}

	public String getParameterIDForNumeroContribuinte() {
		// For example, form "f1" whose bean manages an individuo relation gives
		// "f1individuo_numberContribuinte"; with an Individuo bean or no bean it gives
		// "f1numberContribuinte". A null form gives an empty prefix.
		return StringUtils.nvl(getFormLinked(), "") + getAssociatedParameterBeanIndividuoPath() + "numberContribuinte";
	}

	public String getParameterIDForPaisFiscal() {
		// The dots in the foreign key attribute path of the fiscal country are replaced by
		// underscores to form a single request field name.
		return StringUtils.nvl(getFormLinked(), "") + getAssociatedParameterBeanIndividuoPath() + Individuo.FK().tableNacionaByCdPaisFiscal().CODENACIONA().replace(".", "_");
	}

	public String getParameterIDForTiposDadosFiscais() {
		// Unlike the other field IDs, this one never includes the individuo_ prefix.
		return StringUtils.nvl(getFormLinked(), "") + "tipoDadoFiscal";
	}

	public String getParameterIDForValidoNIF() {
		// The whole ID is lower-cased, form name and prefix included; form "F1" with the individuo
		// relation gives "f1individuo_nifvalido".
		return (StringUtils.nvl(getFormLinked(), "") + getAssociatedParameterBeanIndividuoPath() + "nifValido").toLowerCase();
	}

	public List<String> getSupportedClasses() {
		return supportedClasses;
	}

	public BigDecimal getValueAsBigDecimal(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	public boolean getValueAsBoolean(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	public Date getValueAsDate(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	public Double getValueAsDouble(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	public Long getValueAsLong(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	@Override
	public String getValueAsString(IDIFContext context) throws ParameterException {
		// A null value becomes an empty string; otherwise the value's map for this ID is
		// serialized as JSON.
		IdentificationFiscalALRATRO value = (IdentificationFiscalALRATRO) getValue(context);
		if (value == null) {
			return "";
		} else {
			return JSONUtils.mapToJson(value.getValuesAsMap(context, getId()));
		}
	}

	public boolean isCompositeParameterValues() {
		return true;
	}

	public boolean isNumeric() {
		return false;
	}

	public boolean isStringSetterSupported() {
		return false;
	}

	@Override
	public ParameterErrorList refreshParameterValue(IStageInstance stageInstance) throws ConfigurationException, ParameterException {
		IDIFContext context = (stageInstance == null ? null : stageInstance.getContext());
		if (context != null) {
			String id = getId();
			Object tipoDadosFiscaisParameter = context.getRequest().getParameter(id);
			Object numeroIdentificaoFiscalParameter = context.getRequest().getParameter(getParameterIDForNumeroContribuinte());
			Object paisFiscalParameter = context.getRequest().getParameter(getParameterIDForPaisFiscal());
			Object validoNIFParameter = context.getRequest().getParameter(getParameterIDForValidoNIF());

			// A validity field alone does not create a value; at least one of type, number or
			// country must be present. The built object is put under the parameter's own ID,
			// replacing the raw type string, before super.refreshParameterValue runs.
			if (tipoDadosFiscaisParameter != null || numeroIdentificaoFiscalParameter != null || paisFiscalParameter != null) {
				IdentificationFiscalALRATRO identificacaoFiscalALRATRO = new IdentificationFiscalALRATRO();

				identificacaoFiscalALRATRO.setTipoDadosFiscais(StringUtils.toStringOrNull(tipoDadosFiscaisParameter));
				identificacaoFiscalALRATRO.setNumeroIdentificacaoFiscal(StringUtils.toStringOrNull(numeroIdentificaoFiscalParameter));
				// The country arrives as text and NumericUtils turns it into a Long.
				// BooleanUtils.toBoolean is true only for words such as "true", "yes" or "on", so
				// a missing validity field becomes false.
				identificacaoFiscalALRATRO.setPaisFiscalId(NumericUtils.toLong(paisFiscalParameter));
				identificacaoFiscalALRATRO.setValidoNIF(BooleanUtils.toBoolean(StringUtils.toStringOrNull(validoNIFParameter)));
				context.getRequest().getParameters().put(id, identificacaoFiscalALRATRO);
			}
		}
		return super.refreshParameterValue(stageInstance);
	}

	public ParameterErrorList setValueFromString(String valueAsString, IStageInstance stageInstance, boolean initializationInProgress) {
		// Always returns a list holding one invalidUsage error, consistent with
		// isStringSetterSupported returning false.
		ParameterErrorList list = new ParameterErrorList(this, valueAsString);

		ParameterError error = new ParameterError(getMessages().getMessages(stageInstance.getContext().getLanguage()).get("invalidUsage"),
			ParameterErrorType.OTHER);

		list.addError(error);

		return list;
	}

}
