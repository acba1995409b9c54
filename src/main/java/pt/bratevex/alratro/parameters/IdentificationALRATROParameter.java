/*
 * Binds one identification value, built from several request fields (type, number, check digit,
 * archive id and issue, expiry and visa dates), to a single parameter. refreshParameterValue reads
 * each part from the request under the parameter id plus a suffix. It builds an
 * IdentificationALRATRO, keeps only the parts that the type's TableTiposId row allows, and stores
 * the object under the bare id before the inherited refresh runs. getCompositeParameterValues goes
 * the other way, splitting a stored value back into the same suffixed keys. The scalar getters
 * throw and setValueFromString always returns an error, so this class reads and writes the value
 * only in its composite form.
 */
package pt.bratevex.alratro.parameters;

import java.math.BigDecimal;
import java.util.ArrayList;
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
import pt.bratevex.alratro.model.data.alratro.TableTiposId;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class IdentificationALRATROParameter extends AbstractIndividuoFieldParameter<IdentificationALRATRO> {

	

	/**
	 * Holds the one class this parameter accepts. The anonymous ArrayList subclass fills it in an
	 * instance initializer; because that subclass is serializable, it declares its own
	 * serialVersionUID.
	 */
	private static final List<String>	supportedClasses	= new ArrayList<String>() {
		                                                        private static final long	serialVersionUID	= -1669542288652773489L;

		                                                        {
			                                                        add(IdentificationALRATRO.class.getCanonicalName());
		                                                        }
	                                                        };

	/**
	 * Names the constraint this parameter gets by default, by its configured id rather than by
	 * class name.
	 */
	protected String automaticConstraints() {
		return "identificationsigesconstraint";
	}

	@Override
	public Map<String, String> getCompositeParameterValues(IDIFContext context) throws ParameterException {
		// The keys use the same suffixes that refreshParameterValue reads, so a value written out
		// here can be read back in. Null parts and blank strings are skipped, so a missing key
		// means the part has no value. For example, id "doc" with type 2 and number "123" gives
		// {docTipo=2, docNumero=123}.
		Map<String, String> result = new HashMap<String, String>();

		// A null value yields an empty map rather than null.
		IdentificationALRATRO value = (IdentificationALRATRO) this.getValue(context);
		if (value != null) {
			if (value.getArquivoId() != null)
				result.put(this.getId() + "Arquivo", value.getArquivoId().toString());
			if (value.getTipoIdentificacao() != null)
				result.put(this.getId() + "Tipo", value.getTipoIdentificacao().toString());
			if (StringUtils.isNotBlank(value.getNumeroIdentificacao()))
				result.put(this.getId() + "Numero", value.getNumeroIdentificacao());
			if (StringUtils.isNotBlank(value.getDigito()))
				result.put(this.getId() + "Digito", value.getDigito());
			if (value.getDataEmissao() != null)
				result.put(this.getId() + "DataEmissao", DateUtils.simpleDateToString(value.getDataEmissao()));
			if (value.getDataValidade() != null)
				result.put(this.getId() + "DataValidade", DateUtils.simpleDateToString(value.getDataValidade()));
			if (value.getDataVisto() != null)
				result.put(this.getId() + "DataVisto", DateUtils.simpleDateToString(value.getDataVisto()));
		}

		return result;
	}

	@Override
	public List<String> getSupportedClasses() {
		return supportedClasses;
	}

	@Override
	public BigDecimal getValueAsBigDecimal(IDIFContext context) throws ParameterException {
		// A composite value has no single number, boolean or date form, so each scalar getter
		// throws with the localized "invalidUsage" message.
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	@Override
	public boolean getValueAsBoolean(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	@Override
	public Date getValueAsDate(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	@Override
	public Double getValueAsDouble(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	@Override
	public Long getValueAsLong(IDIFContext context) throws ParameterException {
		throw new ParameterException(getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	@Override
	public boolean isCompositeParameterValues() {
		// Marks the value as composite, which matches the split-out keys from
		// getCompositeParameterValues.
		return true;
	}

	@Override
	public boolean isNumeric() {
		return false;
	}

	@Override
	public boolean isStringSetterSupported() {
		// Consistent with setValueFromString, which always reports an error.
		return false;
	}

	@Override
	public ParameterErrorList refreshParameterValue(IStageInstance stageInstance) throws ConfigurationException, ParameterException {
		// A null stage instance gives a null context, which is handled like a request with every
		// part absent; the inherited refresh still runs afterwards.
		IDIFContext context = stageInstance == null ? null : stageInstance.getContext();
		boolean allNull = false;

		if (context == null) {
			allNull = true;
		} else {
			Object arquivoSufixParameter = context.getRequest().getParameter(this.getId() + "Arquivo");
			Object tipoSufixParameter = context.getRequest().getParameter(this.getId() + "Tipo");
			Object numeroSufixParameter = context.getRequest().getParameter(this.getId() + "Numero");
			Object digitoSufixParameter = context.getRequest().getParameter(this.getId() + "Digito");
			Object dataEmissaoSufixParameter = context.getRequest().getParameter(this.getId() + "DataEmissao");
			Object dataValidadeSufixParameter = context.getRequest().getParameter(this.getId() + "DataValidade");
			Object dataVistoSufixParameter = context.getRequest().getParameter(this.getId() + "DataVisto");

			// Parts count as absent only when they are null, so an empty string counts as present.
			// A type of "-1" also counts as absent. When everything is absent, nothing is stored
			// and the inherited refresh sees whatever the request already holds under the id.
			if (arquivoSufixParameter == null && (tipoSufixParameter == null || tipoSufixParameter.equals("-1")) && numeroSufixParameter == null && digitoSufixParameter == null && dataEmissaoSufixParameter == null
				&& dataValidadeSufixParameter == null && dataVistoSufixParameter == null) {
				allNull = true;
			}

			if (!allNull) {
				IdentificationALRATRO identificacaoALRATRO = new IdentificationALRATRO();

				// Type and number are set before the table lookup, so they survive even when the
				// type has no row.
				identificacaoALRATRO.setTipoIdentificacao(NumericUtils.toLong(tipoSufixParameter));
				identificacaoALRATRO.setNumeroIdentificacao(StringUtils.toStringOrNull(numeroSufixParameter));

				// When the type is not in the table, only type and number are set. The other
				// fields keep the defaults of a new IdentificationALRATRO.
				TableTiposId tipo = IdentificationALRATROConstraint.getTableTiposId(stageInstance).get(NumericUtils.toLong(tipoSufixParameter));
				if (tipo != null) {
					// The digit is kept only for types whose table code is 1 or 4; every other
					// known type drops it.
					if (tipo.getCodeTipoId().longValue() == 1l || tipo.getCodeTipoId().longValue() == 4l) {
						identificacaoALRATRO.setDigito(StringUtils.toStringOrNull(digitoSufixParameter));
					} else {
						identificacaoALRATRO.setDigito(null);
					}
					// A literal "NULL" string, compared case-insensitively, also clears the digit.
					if ("NULL".equalsIgnoreCase(identificacaoALRATRO.getDigito())) {
						identificacaoALRATRO.setDigito(null);
					}

					// Each "S" flag on the type's row decides whether a part is read. Any other
					// flag value, including null (which "S".equals tolerates), forces that field
					// to null, so request parts the type does not use are discarded.
					if ("S".equals(tipo.getArqIdObr())) {
						identificacaoALRATRO.setArquivoId(NumericUtils.toLong(arquivoSufixParameter));
					} else {
						identificacaoALRATRO.setArquivoId(null);
					}
					if ("S".equals(tipo.getDateEmisObr())) {
						// Dates are parsed with stringToSimpleDateOrNull, the same simple date
						// format that getCompositeParameterValues writes.
						identificacaoALRATRO.setDataEmissao(DateUtils.stringToSimpleDateOrNull(dataEmissaoSufixParameter));
					} else {
						identificacaoALRATRO.setDataEmissao(null);
					}
					if ("S".equals(tipo.getDateValObr())) {
						identificacaoALRATRO.setDataValidade(DateUtils.stringToSimpleDateOrNull(dataValidadeSufixParameter));
					} else {
						identificacaoALRATRO.setDataValidade(null);
					}
					if ("S".equals(tipo.getDateVistoObr())) {
						identificacaoALRATRO.setDataVisto(DateUtils.stringToSimpleDateOrNull(dataVistoSufixParameter));
					} else {
						identificacaoALRATRO.setDataVisto(null);
					}
				}

				// The object is stored under the bare id and replaces any earlier entry, so the
				// inherited refresh below finds this object.
				context.getRequest().getParameters().put(this.getId(), identificacaoALRATRO);
			}
		}

		// Runs in every case, including when every part was absent.
		ParameterErrorList result = super.refreshParameterValue(stageInstance);

		for (ParameterError parameterError : result.getErrorList()) {
			if (parameterError.getErrorIDs().isEmpty()) {
				// An error that names no field is attached to the type part, so each returned
				// error points at a request field.
				parameterError.getErrorIDs().add(this.getId() + "Tipo");
			}
		}

		return result;
	}

	@Override
	public ParameterErrorList setValueFromString(String value, IStageInstance stageInstance, boolean initializationInProgress) {
		ParameterErrorList list = new ParameterErrorList(this, value);
		// Whatever the value, the list gets one OTHER error. The stage instance must be non-null,
		// because its context supplies the language.
		ParameterError error = new ParameterError(getMessages().getMessages(stageInstance.getContext().getLanguage()).get("invalidUsage"), ParameterErrorType.OTHER);

		list.addError(error);
		return list;
	}

	/**
	 * Request ids of the parts of the value: this parameter's id plus the part's suffix, as
	 * refreshParameterValue reads them. In dot notation, underscores of the id (bean paths) become dots.
	 */
	public String getParameterIDForTipoIdentificacao() {
		return getParameterIDForTipoIdentificacao(false);
	}

	public String getParameterIDForTipoIdentificacao(boolean dotNotation) {
		// Dot notation turns every underscore into a dot; for example, id "a_b" gives "a.bTipo".
		return toNotation(this.getId() + "Tipo", dotNotation);
	}

	public String getParameterIDForArquivo() {
		return getParameterIDForArquivo(false);
	}

	public String getParameterIDForArquivo(boolean dotNotation) {
		return toNotation(this.getId() + "Arquivo", dotNotation);
	}

	public String getParameterIDForNumero() {
		// Unlike type and archive, the remaining ids never offer dot notation.
		return this.getId() + "Numero";
	}

	public String getParameterIDForDigito() {
		return this.getId() + "Digito";
	}

	public String getParameterIDForDigitoBI() {
		// The DigitoBI, DigitoCC and IDValido suffixes are not read by refreshParameterValue.
		return this.getId() + "DigitoBI";
	}

	public String getParameterIDForDigitoCC() {
		return this.getId() + "DigitoCC";
	}

	public String getParameterIDForDataEmissao() {
		return this.getId() + "DataEmissao";
	}

	public String getParameterIDForDataValidade() {
		return this.getId() + "DataValidade";
	}

	public String getParameterIDForDataVisto() {
		return this.getId() + "DataVisto";
	}

	public String getParameterIDForIDValido() {
		return this.getId() + "IDValido";
	}

	private static String toNotation(String parameterID, boolean dotNotation) {
		return dotNotation ? parameterID.replace("_", ".") : parameterID;
	}
}
