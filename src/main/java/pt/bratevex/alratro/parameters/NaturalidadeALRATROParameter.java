package pt.bratevex.alratro.parameters;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorList;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorType;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.utils.system.JSONUtils;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Component for data collection on Student's naturality for ALRATRO only
 * 
 */
public class NaturalidadeALRATROParameter extends AbstractIndividuoFieldParameter<NaturalidadeALRATRO> {

	/**
	 * Sentinel value for the CdNatural field, which has no nacionality counterpart. The
	 * nacionalidade field name then ends with this text.
	 */
	public static final String														BY_CDNATURAL_CORRESPONENCE	= "NOTAVAILABLE";

	/**
	 * Lower bound, inclusive, from which a code chosen in the foreign option is treated as a
	 * naturality code.
	 */
	public static final Long														ESTRANGEIRAS_MINIMUM_VALUE	= 500000L;

	/**
	 * Radio option value for <i>foreign</i> options
	 */
	public static final String														ESTRANGEIRA_VALUE			= "E";

	/**
	 * Suffix to <b>concelho</b> HTML field
	 */
	public static final String														ID_CONCELHO_SUFIX			= "con";

	/**
	 * Suffix for <b>distrito</b>HTML field
	 */
	public static final String														ID_DISTRITO_SUFIX			= "dist";

	/**
	 * Suffix for <b>freguesia</b>HTML field
	 */
	public static final String														ID_FREGUESIA_SUFIX			= "freg";

	/**
	 * Suffix for <b>Naturalidade</b> RadioGroup field
	 */
	public static final String														ID_NATURALIDADE_RADIO_SUFIX	= "naturalidadeQuestion";

	/**
	 * Suffix for <b>pais</b>HTML field
	 */
	public static final String														ID_PAIS_SUFIX				= "pais";

	/**
	 * Radio option value for <i>national</i> options
	 */
	public static final String														NACIONAL_VALUE				= "N";

	/**
	 * Identifier of the filter on all Forms 'NaturalidadeALRATRO'. It's
	 * important that all similar filters use this same value
	 */
	public static final String														NATURALIDADE_FILTER_ID		= "naturalidade";

	/**
	 * List of supported classes by this component
	 */
	private static final List<String>												supportedClasses			= new ArrayList<String>() {

																									private static final long serialVersionUID = 436084119001385975L;

																									{
																										// Holds the only value class this parameter handles.
																										add(NaturalidadeALRATRO.class
																												.getCanonicalName());
																									}
																								};

	/**
	 * Correspondence table between fields NatAtural and nacional fields.<br/>
	 * This is used to search for corresponding fields, and also used as a
	 * <b>black list field</b>
	 */
	private static Map<String, String>												fieldCorrespondences		= CollectionUtils
																										.toMap(new String[] {

																																												Individuo
																																														.FK()
																																														.tableNaturalByCdNatural()
																																														.CODENATURAL(),
																																												BY_CDNATURAL_CORRESPONENCE,

																																												Individuo
																																														.FK()
																																														.tableNaturalByCdFregMorada()
																																														.CODENATURAL(),
																																												Individuo
																																														.FK()
																																														.tableNacionaByCdPaisMorada()
																																														.CODENACIONA(),

																																												Individuo
																																														.FK()
																																														.tableNaturalByCdFregMorada2()
																																														.CODENATURAL(),
																																												Individuo
																																														.FK()
																																														.tableNacionaByCdPaisMorada2()
																																														.CODENACIONA() });

	/**
	 * Tests if a naturality field path ends with a naturality field that has a
	 * correspondent nacionality field and returns the first found
	 * 
	 * @param codeNaturalPath
	 *            the naturality field to test
	 * 
	 * @return The first matching naturality field or null if none.
	 */
	public static String getNacionaExistente(String codeNaturalPath) {

		// A null path matches nothing.
		if (codeNaturalPath == null) {
			return null;
		}

		// Normalizes case and separators so that dotted and underscored paths match the same key.
		codeNaturalPath = codeNaturalPath.toLowerCase().replace(".", "_");

		// Matches by suffix only. If more than one key matches, the iteration order of the key set
		// decides which one is returned.
		for (String naturalField : fieldCorrespondences.keySet()) {
			if (codeNaturalPath.endsWith(naturalField.toLowerCase().replace(".", "_"))) {
				return naturalField;
			}
		}

		return null;
	}

	/**
	 * Gets the nacional field that corresponds to a naturalidade certain field
	 * using the correspondence table.
	 * 
	 * @param codeNaturalPath
	 *            the naturality field
	 * @return the corresponding nacional field or null if none
	 */
	public static String getNacionaCorrespondente(String codeNaturalPath) {

		// Exact key lookup with no normalization. Pass a key returned by getNacionaExistente.
		return fieldCorrespondences.get(codeNaturalPath);
	}

	/** Stores the nacionality field's name. */
	private String	fieldNacionalidadeCache;

	/** Stores the naturality field's name. */
	private String	fieldNaturalidadeCache;

	/** Tests if this parameter was initialized or not */
	private boolean	initialized					= false;

	/** Stores parameter ID for nacionality field */
	private String	parameterIDNacionalidadeCache;

	/** Stores parameter ID for naturality field */
	private String	parameterIDNaturalidadeCache;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.dem.objects.parameters.IParameter#getCompositeParameterValues
	 * (pt.bratevex.dif.controller.interfaces.IDIFContext)
	 */
	@Override
	public Map<String, String> getCompositeParameterValues(IDIFContext context) throws ParameterException {

		// Stays empty when there is no value.
		HashMap<String, String> result = new HashMap<String, String>();

		NaturalidadeALRATRO value = getValue(context);

		if (value != null) {

			// A non-null nacionalidade selects the foreign radio option.
			if (value.getCodeNacionalidade() != null) {
				result.put(getParameterIDForNaturalidadeQuestion(), ESTRANGEIRA_VALUE);
				result.put(getParameterIDForNacionalidade(), StringUtils.toStringOrNull(value.getCodeNacionalidade()));
			} else {
				result.put(getParameterIDForNaturalidadeQuestion(), NACIONAL_VALUE);

				// A national answer with no freguesia code sets only the radio.
				if (value.getCodeNaturalidade() != null) {
					String codeFreguesia = value.getCodeNaturalidade().toString();

					result.put(getParameterIDForNaturalidade(), codeFreguesia);

					// Pads the freguesia code to six characters so the first two give the distrito
					// and the first four the concelho. For example, 110508 gives distrito 110000
					// and concelho 110500. A five-digit code such as 10508 is padded to " 10508"
					// and, after trim, gives 10000 and 10500.
					codeFreguesia = StringUtils.fillStringLeft(codeFreguesia, 6, " ");
					String codeDestrito = (codeFreguesia.substring(0, 2) + "0000").trim();
					String codeConcelho = (codeFreguesia.substring(0, 4) + "00").trim();

					result.put(getParameterIDForDistrito(), codeDestrito);
					result.put(getParameterIDForConcelho(), codeConcelho);
				}
			}
		}

		return result;
	}

	/**
	 * @return the fieldNacionalidade
	 */
	public String getFieldNacionalidade() {

		// Field names are resolved lazily on first use.
		this.initializeFields();

		return fieldNacionalidadeCache;
	}

	/**
	 * @return the fieldNaturalidade
	 */
	public String getFieldNaturalidade() {

		this.initializeFields();

		return fieldNaturalidadeCache;
	}

	/**
	 * Creates and returns the ID for the <b>concelho</b> HTML field
	 * 
	 * @return a string
	 */
	public String getParameterIDForConcelho() {
		return this.getId() + ID_CONCELHO_SUFIX;
	}

	/**
	 * Creates and returns the ID for the <b>distrito</b> HTML field
	 * 
	 * @return a string
	 */
	public String getParameterIDForDistrito() {
		return this.getId() + ID_DISTRITO_SUFIX;
	}

	/**
	 * Creates and returns the ID for the <b>nacionalidade</b> HTML field
	 * (correspondent to <i>foreign</i> field of the individuo table)
	 * 
	 * @return a string
	 */
	public String getParameterIDForNacionalidade() {
		return this.getParameterIDForNacionalidade(false);
	}

	/**
	 * Creates and returns the ID for the <b>nacionalidade</b> HTML field
	 * 
	 * @param dotNotation
	 *            indicates whether the parameter ID must be retrieved full
	 *            qualified or in dot notation
	 * @return the Id string
	 */
	public String getParameterIDForNacionalidade(boolean dotNotation) {
		this.initializeFields();

		// Returns null in dot notation when the businessID matched no known field.
		return dotNotation ? fieldNacionalidadeCache : parameterIDNacionalidadeCache;
	}

	/**
	 * Creates and returns the ID for the <b>freguesia</b> HTML field
	 * (correspondent to <i>National</i> field of the individuo table)
	 * 
	 * @return a string
	 */
	public String getParameterIDForNaturalidade() {
		return this.getParameterIDForNaturalidade(false);
	}

	/**
	 * Creates and returns the ID for the <b>freguesia</b> HTML field
	 * (correspondent to <i>National</i> field of the individuo table)
	 * 
	 * @param dotNotation
	 *            indicates whether the parameter ID must be retrieved full
	 *            qualified or in dot notation
	 * @return a string
	 */
	public String getParameterIDForNaturalidade(boolean dotNotation) {
		this.initializeFields();

		return dotNotation ? fieldNaturalidadeCache : parameterIDNaturalidadeCache;
	}

	/**
	 * Creates and returns the ID for the <b>radio option Nat/Nac</b>HTML field
	 * 
	 * @return a string
	 */
	public String getParameterIDForNaturalidadeQuestion() {
		return this.getId() + ID_NATURALIDADE_RADIO_SUFIX;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.dem.objects.parameters.IParameter#getSupportedClasses
	 * ()
	 */
	@Override
	public List<String> getSupportedClasses() {
		return supportedClasses;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.dem.objects.parameters.IParameter#getValueAsBigDecimal
	 * (pt.bratevex.dif.controller.interfaces.IDIFContext)
	 */
	@Override
	public BigDecimal getValueAsBigDecimal(IDIFContext context) throws ParameterException {
		// This parameter has no scalar form, so every typed getter throws.
		throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.dem.objects.parameters.IParameter#getValueAsBoolean(
	 * pt.bratevex.dif.controller.interfaces.IDIFContext)
	 */
	@Override
	public boolean getValueAsBoolean(IDIFContext context) throws ParameterException {
		throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.dem.objects.parameters.IParameter#getValueAsDate(pt
	 * .bratevex.dif.controller.interfaces.IDIFContext)
	 */
	@Override
	public Date getValueAsDate(IDIFContext context) throws ParameterException {
		throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.dem.objects.parameters.IParameter#getValueAsDouble(
	 * pt.bratevex.dif.controller.interfaces.IDIFContext)
	 */
	@Override
	public Double getValueAsDouble(IDIFContext context) throws ParameterException {
		throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.dem.objects.parameters.IParameter#getValueAsLong(pt
	 * .bratevex.dif.controller.interfaces.IDIFContext)
	 */
	@Override
	public Long getValueAsLong(IDIFContext context) throws ParameterException {
		throw new ParameterException(this.getMessages().getMessages(context.getLanguage()).get("invalidUsage"), this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.dem.objects.parameters.IParameter#getValueAsString(
	 * pt.bratevex.dif.controller.interfaces.IDIFContext)
	 */
	@Override
	public String getValueAsString(IDIFContext context) throws ParameterException {

		NaturalidadeALRATRO value = getValue(context);

		if (value == null) {
			// An empty string stands for no value.
			return "";
		}

		// Serializes the value's field map, keyed by this parameter's id, as JSON.
		return JSONUtils.mapToJson(value.getValuesAsMap(context, this.getId()));
	}

	/**
	 * Initializes the prefixed fields by a single correspondence if none was passed as prefix
	 */
	private void initializeFields() {

		if (!this.initialized) {
			String businessID = StringUtils.nvl(this.getBusinessID(), this.getId());

			String correspondenceNatural = getNacionaExistente(businessID);

			if (StringUtils.isNotBlank(correspondenceNatural)) {
				// First lets discover the field prefix
				String businessIdPrefix = businessID.substring(0, businessID.length() - correspondenceNatural.length());

				this.fieldNaturalidadeCache = businessIdPrefix + correspondenceNatural;
				this.fieldNacionalidadeCache = businessIdPrefix + getNacionaCorrespondente(correspondenceNatural);

				this.parameterIDNaturalidadeCache = StringUtils.nvl(this.getFormLinked(), "")
						+ this.fieldNaturalidadeCache.replace(".", "_");
				this.parameterIDNacionalidadeCache = StringUtils.nvl(this.getFormLinked(), "")
						+ this.fieldNacionalidadeCache.replace(".", "_");

				// This must run after the parameter IDs are built. The IDs keep underscores, while
				// the cached field names are turned into dot notation.
				this.fieldNaturalidadeCache = this.fieldNaturalidadeCache.replace("_", ".");
				this.fieldNacionalidadeCache = this.fieldNacionalidadeCache.replace("_", ".");
			} else {
				// With no known suffix there are no dot-notation field names, so
				// getParameterIDFor...(true) returns null. The HTML IDs fall back to the id plus
				// the freguesia or pais suffix.
				this.fieldNaturalidadeCache = null;
				this.fieldNacionalidadeCache = null;
				this.parameterIDNaturalidadeCache = this.getId() + ID_FREGUESIA_SUFIX;
				this.parameterIDNacionalidadeCache = this.getId() + ID_PAIS_SUFIX;
			}

			// Runs only once, so a later change to the businessID, id or linked form is not picked
			// up.
			this.initialized = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.dem.objects.parameters.IParameter#isCompositeParameterValues
	 * ()
	 */
	@Override
	public boolean isCompositeParameterValues() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pt.bratevex.dif.dem.objects.parameters.IParameter#isNumeric()
	 */
	@Override
	public boolean isNumeric() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.dem.objects.parameters.IParameter#isStringSetterSupported
	 * ()
	 */
	@Override
	public boolean isStringSetterSupported() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.alratro.parameters.AbstractIndividuoFieldParameter
	 * #refreshParameterValue(pt.bratevex.dif.dem.interfaces.IStageInstance)
	 */
	@Override
	public ParameterErrorList refreshParameterValue(IStageInstance stageInstance) throws ConfigurationException,
			ParameterException {
		NaturalidadeALRATRO naturalidadeAlratro;
		ParameterError parameterError;
		// Without a stage context only the superclass refresh runs.
		IDIFContext context = (stageInstance == null ? null : stageInstance.getContext());

		this.initializeFields();

		// This is required to keep this parameter from directly picking the
		// specified parameter value (as we may be dealing with different types
		// of parameter values)
		if (context != null) {
			// Clearing the raw request value stops the superclass from reading it directly. The
			// composite value is put back under the same id once built.
			context.getRequest().getParameters().put(this.getId(), null);

			// But we do try to refresh this field from source (if possible)
			IParameter<?> codeNaturalidadeParameter = stageInstance.getParameters().getStageParameters()
					.getParameter(this.getParameterIDForNaturalidade());

			if (codeNaturalidadeParameter != null) {
				// Follows the bean-sourced flag of the underlying freguesia parameter.
				this.setFromBeanParameter(codeNaturalidadeParameter.getFromBeanParameter());
			}
		}

		parameterError = null;

		if (context != null) {
			boolean allNull = false;
			Object tipoSufixParameter = context.getRequest().getParameter(this.getParameterIDForNaturalidadeQuestion());
			Object freguesiaSufixParameter = context.getRequest().getParameter(this.getParameterIDForNaturalidade());
			Object estrangeiraSufixParameter = context.getRequest().getParameter(this.getParameterIDForNacionalidade());

			// The radio answer is not considered here. With both code fields absent, no value is
			// built from the request and no MISSING error is raised.
			if (freguesiaSufixParameter == null && estrangeiraSufixParameter == null) {
				allNull = true;
			}

			// The field names derive from the businessID, so it must be set whenever a context is
			// present.
			if ("CGID:Parameter ommited".equals(this.getBusinessID()) || StringUtils.isBlank(this.getBusinessID())) {
				throw new ParameterException("When using NaturalidadeAlraTro component you must define the businessID attribute", this);
			}

			naturalidadeAlratro = null;

			// naturalidadeAlratro stays null only when the value comes from the bean and both fields
			// are absent. In that case allNull is true, so the block below never dereferences it.
			if (!this.getFromBeanParameter() || (this.getFromBeanParameter() && !allNull)) {
				naturalidadeAlratro = new NaturalidadeALRATRO(null, this.getBusinessID());
			}

			if (!allNull) {

				// National case
				if (tipoSufixParameter != null && NACIONAL_VALUE.equals(StringUtils.toStringOrNull(tipoSufixParameter))
						&& freguesiaSufixParameter != null) {

					// A national answer always stores nacionalidade 1 and writes "1" to the linked
					// nacionalidade field.
					naturalidadeAlratro.setCodeNacionalidade(1L);

					this.setParameterValueAndLinkedFormBeanValue(stageInstance, this.getParameterIDForNacionalidade(),
							"1");
					try {
						naturalidadeAlratro.setCodeNaturalidade(Long.valueOf(StringUtils.toStringOrNull(freguesiaSufixParameter)));
					} catch (NumberFormatException e) {
						// An unparsable freguesia code clears both codes, as in the foreign case.
						naturalidadeAlratro.setCodeNaturalidade(null);
						naturalidadeAlratro.setCodeNacionalidade(null);
					}

					// Foreign case
				} else if (tipoSufixParameter != null
						&& ESTRANGEIRA_VALUE.equals(StringUtils.toStringOrNull(tipoSufixParameter))
						&& estrangeiraSufixParameter != null) {

					try {
						// Tests if the selected foreign value is equal or above
						// the foreign minimum value.
						// Codes from 500 000 up are treated as naturality
						// codes instead of nacionality codes
						Long codEstrangeira = Long.valueOf(StringUtils.toStringOrNull(estrangeiraSufixParameter));

						// Codes from 500000 up are stored as naturalidade with no nacionalidade.
						// For example, 500123 goes to the freguesia field, while 1234 is kept as a
						// nacionalidade and the freguesia field is cleared.
						if (codEstrangeira >= ESTRANGEIRAS_MINIMUM_VALUE) {
							// in that case assume that this option of foreign
							// is selected, but as a freguesia
							naturalidadeAlratro.setCodeNaturalidade(codEstrangeira);
							// Cleared explicitly so that a nacionalidade set earlier does not
							// remain alongside the naturalidade.
							naturalidadeAlratro.setCodeNacionalidade(null);

							this.setParameterValueAndLinkedFormBeanValue(stageInstance,
									this.getParameterIDForNaturalidade(), codEstrangeira.toString());
						} else {
							naturalidadeAlratro.setCodeNaturalidade(null);
							naturalidadeAlratro.setCodeNacionalidade(codEstrangeira);

							this.setParameterValueAndLinkedFormBeanValue(stageInstance,
									this.getParameterIDForNacionalidade(), codEstrangeira.toString());
							this.setParameterValueAndLinkedFormBeanValue(stageInstance,
									this.getParameterIDForNaturalidade(), null);
						}
					} catch (Exception e) {
						// An unparsable foreign code clears both codes. If the parameter is
						// required, the check below then reports MISSING.
						naturalidadeAlratro.setCodeNaturalidade(null);
						naturalidadeAlratro.setCodeNacionalidade(null);

						this.setParameterValueAndLinkedFormBeanValue(stageInstance,
								this.getParameterIDForNaturalidade(), null);
					}
				}

				// Runs only when some code field was sent, so naturalidadeAlratro is non-null here.
				if (this.isRequired() && naturalidadeAlratro.getCodeNaturalidade() == null
						&& naturalidadeAlratro.getCodeNacionalidade() == null) {
					parameterError = new ParameterError(this.getParameterIDForNaturalidadeQuestion(),
							ParameterErrorType.MISSING);
				}
			}

			// May store null when the value is bean-sourced and nothing was sent.
			context.getRequest().getParameters().put(this.getId(), naturalidadeAlratro);
		}

		// The superclass refresh reads the value stored above. The local MISSING error is appended
		// to its list afterwards.
		ParameterErrorList errors = super.refreshParameterValue(stageInstance);

		if (parameterError != null) {
			errors.addError(parameterError);
		}

		return errors;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.dem.objects.parameters.IParameter#setValueFromString(java
	 * .lang.String, pt.bratevex.dif.dem.interfaces.IStageInstance,
	 * boolean)
	 */
	@Override
	public ParameterErrorList setValueFromString(String value, IStageInstance stageInstance,
			boolean initializationInProgress) {
		ParameterErrorList list = new ParameterErrorList(this, value);
		// Setting from a string is always reported as an error, matching isStringSetterSupported
		// returning false.
		ParameterError error = new ParameterError(this.getMessages().getMessages(stageInstance.getContext().getLanguage())
				.get("invalidUsage"), ParameterErrorType.OTHER);
		list.addError(error);
		return list;
	}
}
