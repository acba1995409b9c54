package pt.bratevex.alratro.parameters;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;

/**
 * Naturality value of a {@link NaturalidadeALRATROParameter}: a national freguesia code (or a foreign
 * code from {@link NaturalidadeALRATROParameter#ESTRANGEIRAS_MINIMUM_VALUE} up) or a nacionality code,
 * for the naturality field it was built for.
 */
public class NaturalidadeALRATRO {

	private Long	codeNacionalidade;
	private Long	codeNaturalidade;
	private String	fieldNaturalidade;

	public NaturalidadeALRATRO() {
		super();
	}

	/**
	 * @param bean
	 *            when not null, the codes are read from its naturality field and the corresponding
	 *            nacionality field
	 * @param fieldNaturalidade
	 *            the naturality field path (e.g. "tableNaturalByCdNatural.codeNatural")
	 */
	public NaturalidadeALRATRO(IBeanAttributes bean, String fieldNaturalidade) {
		this();
		this.fieldNaturalidade = fieldNaturalidade;

		if (bean != null && fieldNaturalidade != null) {
			this.codeNaturalidade = NumericUtils.toLong(bean.getAttributeAsString(fieldNaturalidade));
			String fieldNacionalidade = getFieldNacionalidade();
			if (fieldNacionalidade != null) {
				this.codeNacionalidade = NumericUtils.toLong(bean.getAttributeAsString(fieldNacionalidade));
			}
		}
	}

	public Long getCodeNacionalidade() {
		return codeNacionalidade;
	}

	public void setCodeNacionalidade(Long codeNacionalidade) {
		this.codeNacionalidade = codeNacionalidade;
	}

	public Long getCodeNaturalidade() {
		return codeNaturalidade;
	}

	public void setCodeNaturalidade(Long codeNaturalidade) {
		this.codeNaturalidade = codeNaturalidade;
	}

	public String getFieldNaturalidade() {
		return fieldNaturalidade;
	}

	/**
	 * The nacionality field path that corresponds to the naturality field, or null when it has none.
	 */
	public String getFieldNacionalidade() {
		String naturalField = NaturalidadeALRATROParameter.getNacionaExistente(fieldNaturalidade);

		if (naturalField == null || !usesCdNacionalidade()) {
			return null;
		}

		return fieldNaturalidade.substring(0, fieldNaturalidade.length() - naturalField.length())
				+ NaturalidadeALRATROParameter.getNacionaCorrespondente(naturalField);
	}

	/**
	 * Indicates whether the naturality field has a corresponding nacionality field (the CdNatural
	 * field has none).
	 */
	public boolean usesCdNacionalidade() {
		String naturalField = NaturalidadeALRATROParameter.getNacionaExistente(fieldNaturalidade);

		return naturalField != null
				&& !NaturalidadeALRATROParameter.BY_CDNATURAL_CORRESPONENCE.equals(NaturalidadeALRATROParameter.getNacionaCorrespondente(naturalField));
	}

	/**
	 * The value as the request parameters of the stage's parameter parameterID (which must be a
	 * NaturalidadeALRATROParameter): radio option, freguesia and nacionality codes.
	 */
	public Map<String, String> getValuesAsMap(IDIFContext context, String parameterID) throws ParameterException {
		NaturalidadeALRATROParameter parameter = (NaturalidadeALRATROParameter) context.getStageInstance().getParameters().getStageParameters()
				.getParameter(parameterID);
		Map<String, String> results = new HashMap<String, String>();

		results.put(parameter.getParameterIDForNaturalidadeQuestion(), getCodeNacionalidade() != null
				|| (getCodeNaturalidade() != null && getCodeNaturalidade() >= NaturalidadeALRATROParameter.ESTRANGEIRAS_MINIMUM_VALUE)
				? NaturalidadeALRATROParameter.ESTRANGEIRA_VALUE
				: NaturalidadeALRATROParameter.NACIONAL_VALUE);
		results.put(parameter.getParameterIDForNaturalidade(), StringUtils.toStringOrNull(getCodeNaturalidade()));
		results.put(parameter.getParameterIDForNacionalidade(), StringUtils.toStringOrNull(getCodeNacionalidade()));

		return results;
	}

	/**
	 * As getValuesAsMap(context, parameterID); with removeFormPrefix the keys lose the linked form's
	 * name in front, as in IdentificationALRATRO.
	 */
	public Map<String, String> getValuesAsMap(IDIFContext context, String parameterID, boolean removeFormPrefix, boolean dotNotation) throws ParameterException {
		Map<String, String> results = getValuesAsMap(context, parameterID);
		if (!removeFormPrefix)
			return results;
		String formName = ((NaturalidadeALRATROParameter) context.getStageInstance().getParameters().getStageParameters().getParameter(parameterID)).getFormLinked();
		Map<String, String> parsedResults = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : results.entrySet())
			parsedResults.put(entry.getKey().startsWith(formName) ? entry.getKey().substring(formName.length()) : entry.getKey(), entry.getValue());
		return parsedResults;
	}
}
