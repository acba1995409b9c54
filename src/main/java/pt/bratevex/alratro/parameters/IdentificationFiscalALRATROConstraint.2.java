/*
 * Validates an IdentificationFiscalALRATRO on the server and builds the HTML error text for the
 * checks that failed. validateConstraint records which message belongs to the general, country and
 * number slots, and which request parameter IDs are in error, using the IDs built by the
 * IdentificationFiscalALRATROParameter this constraint is attached to. That state lives in the
 * instance, so getErrorIDs and validationErrorMessage report the outcome of the most recent
 * validateConstraint call and must be called after it. The message manager and message list are
 * looked up once and shared through static fields.
 */
package pt.bratevex.alratro.parameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.objects.messages.MessageList;
import pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint;
import pt.bratevex.dif.dem.objects.parameters.constraints.IInputDefinition;
import pt.bratevex.dif.dem.objects.parameters.constraints.ParameterConstraintResult;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class IdentificationFiscalALRATROConstraint extends AbstractParameterConstraint {
	/**
	 * Canonical class names accepted by isSupportedClass; the list holds only
	 * IdentificationFiscalALRATRO.
	 */
	private static final List<String>	supportedClasses	= new ArrayList<String>() {
															private static final long serialVersionUID = 8523590931602946995L;

															{
																add(IdentificationFiscalALRATRO.class.getCanonicalName());
															}
														};
	static IMessageManager				messageManager;
	private static MessageList			messages;

	private static IMessageManager getMessageManager() {
		if (messageManager == null) {
			messageManager = DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
		}
		return messageManager;
	}

	/**
	 * Used to retrieve messages
	 */
	protected static MessageList getMessages() {
		// Loaded lazily on first use and then kept for all instances and all languages.
		if (messages == null) {
			messages = getMessageManager().collectEntityMessagesFromRepository(IdentificationFiscalALRATROConstraint.class);
		}
		return messages;
	}

	/**
	 * Request parameter IDs of the fields that failed the last validation, in the order the checks
	 * failed.
	 */
	List<String>		erroIDs							= new ArrayList<>();
	/**
	 * Maps a slot key (identificacaoFiscal, identificacaoFiscalPais or identificacaoFiscalNIF) to
	 * the message ID shown for it; each slot holds at most one message.
	 */
	Map<String, String>	lastTestedValueErrorMessageId	= new HashMap<>();

	public void configureConstraint(String configurationString) {
		// No configuration needed
	}

	@Override
	protected List<String> getErrorIDs() {
		// Returns the recorded IDs followed by the base IDs; the recorded list is only cleared by the
		// next validateConstraint on an IdentificationFiscalALRATRO.
		List<String> result = new ArrayList<>(erroIDs);
		result.addAll(super.getErrorIDs());
		return result;
	}

	protected Map<String, String> getErrorMessageValues(boolean parseValues) {
		return new HashMap<>();
	}

	/**
	 * The literal condition "true" lets any input pass in the browser; the rules run only in
	 * validateConstraint.
	 */
	public String getJavaScriptValidationCondition(IInputDefinition inputDefinition) {
		return "true";
	}

	@Override
	public IdentificationFiscalALRATROParameter getParameter() {
		// The cast assumes this constraint is attached to an IdentificationFiscalALRATROParameter;
		// any other parameter type raises ClassCastException here and in validateConstraint.
		return (IdentificationFiscalALRATROParameter) super.getParameter();
	}

	@Override
	public ParameterConstraintResult getValidationResult(Object toValidate, IStageInstance stageInstance) throws ConfigurationException {
		return super.getValidationResult(toValidate, stageInstance);
	}

	public boolean isSupportedClass(Class<?> fieldClass) {
		return supportedClasses.contains(fieldClass.getCanonicalName());
	}

	public boolean validateConstraint(Object stringOrObject, IStageInstance stageInstance) throws ConfigurationException {
		boolean validate = true;
		// Any other object, including null, passes and leaves the previous errors untouched; only
		// this branch clears them.
		if (stringOrObject != null && stringOrObject instanceof IdentificationFiscalALRATRO) {
			lastTestedValueErrorMessageId.clear();
			erroIDs.clear();
			
			IdentificationFiscalALRATRO identification = (IdentificationFiscalALRATRO) stringOrObject;

			// A null code comes from getTipoDadosFiscais when no code and no country are set, or
			// when forceTiposDadosFiscais applies to the national country with number 999999990.
			// Any code other than "P" or "E" passes with no further check.
			if (identification.getTipoDadosFiscais() == null) {
				lastTestedValueErrorMessageId.put("identificacaoFiscal", "dadosFiscaisErro");
				validate = false;
				erroIDs.add(getParameter().getId());
			} else if ("P".equals(identification.getTipoDadosFiscais())) {
				// Same default and override as in IdentificationFiscalALRATRO.getTipoDadosFiscais.
				Long nacionaId = ALRATROStoredProcedures.PAIS_PORTUGAL;
				try {
					if (ALRATROConfigs.getConfigALRATRO().getTableNacionaId() != null) {
						nacionaId = ALRATROConfigs.getConfigALRATRO().getTableNacionaId();
					}
				} catch (DataSetException e) {
					e.printStackTrace();
				}
				// The checks form an else-if chain, so at most one error is recorded. The order
				// is: missing country, then a country other than PAIS_PORTUGAL when the configured
				// id is 1, then a blank number, then the stored-procedure check, then the number
				// 999999990.
				if (identification.getPaisFiscalId() == null) {
					lastTestedValueErrorMessageId.put("identificacaoFiscalPais", "numeroIdentificacaoFiscalPaisError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForPaisFiscal());
				} else if (nacionaId == 1 && !identification.getPaisFiscalId().equals(ALRATROStoredProcedures.PAIS_PORTUGAL)) {
					lastTestedValueErrorMessageId.put("identificacaoFiscalPais", "numeroIdentificacaoFiscalPaisPortugalError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForPaisFiscal());
				} else if (StringUtils.isBlank(identification.getNumeroIdentificacaoFiscal())) {
					lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
				} else if (!ALRATROStoredProcedures.validateContribuinte(identification.getNumeroIdentificacaoFiscal(), identification.getPaisFiscalId())) {
					lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalNotValid");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
				} else if (identification.getNumeroIdentificacaoFiscal().length() == 9
						&& "999999990".equals(identification.getNumeroIdentificacaoFiscal())) {
					lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalNotValid");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
				}
			} else if ("E".equals(identification.getTipoDadosFiscais())) {
				// When foreign numbers must be filled, the two checks are independent, so a blank
				// number and a missing country both report; with both empty, two error IDs are
				// recorded, the number first.
				if (NetpaConfiguration.getInstance().getDadosPessoaisPreencherNIFEstrangeiro()) {
					if (StringUtils.isBlank(identification.getNumeroIdentificacaoFiscal())) {
						lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalError");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
					}
					if (identification.getPaisFiscalId() == null) {
						lastTestedValueErrorMessageId.put("identificacaoFiscalPais", "numeroIdentificacaoFiscalPaisError");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForPaisFiscal());
					}
				} else {
					// Otherwise a foreign code is accepted only with country PAIS_PORTUGAL and the
					// number 999999990, checked in that order.
					if (!ALRATROStoredProcedures.PAIS_PORTUGAL.equals(identification.getPaisFiscalId())) {
						lastTestedValueErrorMessageId.put("identificacaoFiscalPais", "numeroIdentificacaoFiscalPaisPortugalError");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForPaisFiscal());
					} else if (!"999999990".equals(identification.getNumeroIdentificacaoFiscal())) {
						lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalNotValid");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
					}
				}
			}
		}

		return validate;
	}

	/**
	 * Always false, so a plain string is never accepted as this value.
	 */
	public boolean validateConstraint(String stringOrObject, IStageInstance stageInstance) {
		return false;
	}

	public String validationErrorMessage(String language) {
		// Appends one line for each filled slot in the order general, country, number, each looked
		// up by message ID in the given language; with no recorded error the result is an empty
		// div.
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div class='marginleft20'>");

		if (lastTestedValueErrorMessageId.containsKey("identificacaoFiscal")) {
			buffer.append(getMessages().getMessages(language).get(lastTestedValueErrorMessageId.get("identificacaoFiscal")));
			buffer.append("<br />");
		}
		if (lastTestedValueErrorMessageId.containsKey("identificacaoFiscalPais")) {
			buffer.append(getMessages().getMessages(language).get(lastTestedValueErrorMessageId.get("identificacaoFiscalPais")));
			buffer.append("<br />");
		}
		if (lastTestedValueErrorMessageId.containsKey("identificacaoFiscalNIF")) {
			buffer.append(getMessages().getMessages(language).get(lastTestedValueErrorMessageId.get("identificacaoFiscalNIF")));
			buffer.append("<br />");
		}

		buffer.append("</div>");

		return buffer.toString();
	}
}
