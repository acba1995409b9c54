/*
 * Carries fiscal identification values in plain fields with getters and setters, and
 * getValuesAsMap exports them as strings under keys taken from the linked parameter. The class
 * declares no abstract methods, but since it is abstract it is only instantiated through
 * subclasses.
 */
package pt.bratevex.alratro.parameters;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.utils.common.StringUtils;

/**
 * Fiscal identification values (NIF, country, validity, data type) backing an
 * IdentificationFiscalALRATROParameter.
 */
public abstract class AbstractIdentificationFiscalALRATRO {

	/**
	 * Boxed Boolean, so null is a third state apart from true and false.
	 */
	protected Boolean forceTiposDadosFiscais;
	protected String  numeroIdentificacaoFiscal;
	protected Long    paisFiscalId;
	protected String  tipoDadosFiscais;
	/**
	 * Boxed Boolean: null means the flag was never set, which is distinct from false.
	 */
	protected Boolean validoNIF;

	public Boolean getForceTiposDadosFiscais() {
		return forceTiposDadosFiscais;
	}

	public void setForceTiposDadosFiscais(Boolean forceTiposDadosFiscais) {
		this.forceTiposDadosFiscais = forceTiposDadosFiscais;
	}

	public String getNumeroIdentificacaoFiscal() {
		return numeroIdentificacaoFiscal;
	}

	/**
	 * Unlike the document number in the identification class, the fiscal number is stored as
	 * given, without upper-casing.
	 */
	public void setNumeroIdentificacaoFiscal(String numeroIdentificacaoFiscal) {
		this.numeroIdentificacaoFiscal = numeroIdentificacaoFiscal;
	}

	public Long getPaisFiscalId() {
		return paisFiscalId;
	}

	public void setPaisFiscalId(Long paisFiscalId) {
		this.paisFiscalId = paisFiscalId;
	}

	public String getTipoDadosFiscais() {
		return tipoDadosFiscais;
	}

	public void setTipoDadosFiscais(String tipoDadosFiscais) {
		this.tipoDadosFiscais = tipoDadosFiscais;
	}

	public Boolean getValidoNIF() {
		return validoNIF;
	}

	public void setValidoNIF(Boolean validoNIF) {
		this.validoNIF = validoNIF;
	}

	/**
	 * parameterID must name an IdentificationFiscalALRATROParameter in the current stage, or the
	 * cast fails. Keys come from that parameter. Null values are stored as null entries, and
	 * forceTiposDadosFiscais is never included.
	 */
	public Map<String, String> getValuesAsMap(IDIFContext context, String parameterID) throws ParameterException {
		IdentificationFiscalALRATROParameter parameter = (IdentificationFiscalALRATROParameter) context.getStageInstance().getParameters().getStageParameters().getParameter(parameterID);
		// A new map is built on every call, so callers can change it without affecting this
		// object.
		HashMap<String, String> results = new HashMap<String, String>();
		results.put(parameter.getParameterIDForNumeroContribuinte(), StringUtils.toStringOrNull(getNumeroIdentificacaoFiscal()));
		results.put(parameter.getParameterIDForPaisFiscal(), StringUtils.toStringOrNull(getPaisFiscalId()));
		results.put(parameter.getParameterIDForValidoNIF(), StringUtils.toStringOrNull(getValidoNIF()));
		results.put(parameter.getParameterIDForTiposDadosFiscais(), StringUtils.toStringOrNull(getTipoDadosFiscais()));
		return results;
	}

}
