/*
 * Validates an IdentificationFiscalALRATRO value entered through
 * IdentificationFiscalALRATROParameter. Errors are reported against that parameter's request field
 * ids. validateConstraint(Object) first clears the per-instance state, then checks by fiscal data
 * type: a missing type, the national profile "P", or the foreign profile "E", whose rules depend
 * on a NETPA setting. validationErrorMessage must run after validation on the same instance,
 * because it renders the recorded message ids. Those messages come from static message and manager
 * fields shared by all instances and loaded on first use.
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

/**
 * Validates IdentificationFiscalALRATRO values. For the last value checked, it records one message
 * id per area (general, country, NIF) and the request parameter ids that failed.
 */
public class IdentificationFiscalALRATROConstraint extends AbstractParameterConstraint {

  /**
   * The only class accepted, matched by canonical name in isSupportedClass.
   */
  private static final List<String> supportedClasses = new ArrayList<String>() {

    private static final long serialVersionUID = 8523590931602946995L;

    {
      this.add(IdentificationFiscalALRATRO.class.getCanonicalName());
    }

  };

  static IMessageManager messageManager;
  private static MessageList messages;

  /**
   * Parameter ids of the fields that failed the last validation. In the foreign profile with NIF
   * filling enabled it can hold two entries.
   */
  List<String>        erroIDs                     = new ArrayList<>();

  /**
   * Keys are the areas "identificacaoFiscal", "identificacaoFiscalPais" and
   * "identificacaoFiscalNIF". Each holds at most one message id, and a later put in the same area
   * replaces the earlier one.
   */
  Map<String, String> lastTestedValueErrorMessageId = new HashMap<>();

  private static IMessageManager getMessageManager() {

    // The first call resolves the implementation from the IoC registry and later calls reuse it.
    if (messageManager == null) {
      messageManager = (IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
    }

    return messageManager;
  }

  protected static MessageList getMessages() {

    if (IdentificationFiscalALRATROConstraint.messages == null) {
      // Messages are collected once per class and then shared by every instance.
      IdentificationFiscalALRATROConstraint.messages = getMessageManager().collectEntityMessagesFromRepository(IdentificationFiscalALRATROConstraint.class);
    }
    return IdentificationFiscalALRATROConstraint.messages;
  }

  @Override
  public void configureConstraint(String configurationString) {
  }

  @Override
  protected List<String> getErrorIDs() {

    // Returns the ids of the last validation followed by the inherited ids. The list of the last
    // validation is cleared only when a new value is validated.
    List<String> result = new ArrayList<>(erroIDs);
    result.addAll(super.getErrorIDs());
    return result;
  }

  @Override
  protected Map<String, String> getErrorMessageValues(boolean parseValues) {

    // No placeholder values are supplied to the messages.
    return new HashMap<>();
  }

  @Override
  public String getJavaScriptValidationCondition(IInputDefinition inputDefinition) {

    // No client-side check is made; every rule runs in validateConstraint on the server.
    return "true";
  }

  @Override
  public IdentificationFiscalALRATROParameter getParameter() {

    // Assumes the constraint is attached to an IdentificationFiscalALRATROParameter; any other
    // parameter type fails the cast.
    return (IdentificationFiscalALRATROParameter) super.getParameter();

  }

  @Override
  public ParameterConstraintResult getValidationResult(Object value, IStageInstance stageInstance) throws ConfigurationException {

    return super.getValidationResult(value, stageInstance);
  }

  @Override
  public boolean isSupportedClass(Class<?> clazz) {

    return supportedClasses.contains(clazz.getCanonicalName());
  }

  @Override
  public boolean validateConstraint(Object value, IStageInstance stageInstance) throws ConfigurationException {

    boolean validate = true;

    // Null or any other type returns true and leaves the previous errors in place.
    if (value != null && value instanceof IdentificationFiscalALRATRO) {

      lastTestedValueErrorMessageId.clear();
      erroIDs.clear();
      IdentificationFiscalALRATRO identification = (IdentificationFiscalALRATRO) value;

      // Verifica se o tipo de dados fiscais nao foi inserido
      if (identification.getTipoDadosFiscais() == null) {
        // The type may be derived inside getTipoDadosFiscais. It is null when no type was
        // submitted and there is no country, or when a forced national country is paired with
        // 999999990. The error is attached to the parameter's own id.
        lastTestedValueErrorMessageId.put("identificacaoFiscal", "dadosFiscaisErro");
        validate = false;
        erroIDs.add(getParameter().getId());
      }

      // Perfil portugues
      else if ("P".equals(identification.getTipoDadosFiscais())) {
      	
      	// Same national-country lookup as in IdentificationFiscalALRATRO. A DataSetException keeps
      	// PAIS_PORTUGAL.
      	Long nacionaId = ALRATROStoredProcedures.PAIS_PORTUGAL;
      	
      	try {
					if (ALRATROConfigs.getConfigALRATRO().getTableNacionaId() != null) {
						nacionaId = ALRATROConfigs.getConfigALRATRO().getTableNacionaId();
					}
				} catch (DataSetException e) {
					e.printStackTrace();
				}

        // Verifica que tem pais nacionalidade
        if (identification.getPaisFiscalId() == null) {
          // The national checks are chained with else-if, so at most one of them records an error,
          // in the order country, country match, blank NIF, NIF validity, 999999990.
          lastTestedValueErrorMessageId.put("identificacaoFiscalPais", "numeroIdentificacaoFiscalPaisError");
          validate = false;
          erroIDs.add(getParameter().getParameterIDForPaisFiscal());
        }

        // Verifica que não está preeenchido sem ser NIF Português
        else if (nacionaId == 1 && !identification.getPaisFiscalId().equals(ALRATROStoredProcedures.PAIS_PORTUGAL)) {
          // Runs only when the national id unboxes to 1 and the fiscal country differs from
          // PAIS_PORTUGAL.
          lastTestedValueErrorMessageId.put("identificacaoFiscalPais", "numeroIdentificacaoFiscalPaisPortugalError");
          validate = false;
          erroIDs.add(getParameter().getParameterIDForPaisFiscal());
        }

        // Verifica que tem o numero de identificacao fiscal
        else if (StringUtils.isBlank(identification.getNumeroIdentificacaoFiscal())) {
          lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalError");
          validate = false;
          erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
        }

        // Verifica que o numero de identificacao fiscal e valido
        else if (!ALRATROStoredProcedures.validateContribuinte(identification.getNumeroIdentificacaoFiscal(), identification.getPaisFiscalId())) {
          // The number is checked by the stored-procedure helper together with its country.
          lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalNotValid");
          validate = false;
          erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
        }

        // Caso seja um individuo portugues nao pode ser preenchido com NIF dos estrangeiros
        else if (identification.getNumeroIdentificacaoFiscal().length() == 9
            && "999999990".equals(identification.getNumeroIdentificacaoFiscal())) {
          // Reachable when "P" arrives from the request with the number 999999990. It is reported
          // with the same message id as an invalid number.
          lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalNotValid");
          validate = false;
          erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
        }
      }

      // Perfil estrangeiro
      else if ("E".equals(identification.getTipoDadosFiscais())) {

        // With foreign NIF filling disabled, a foreigner must use PAIS_PORTUGAL with 999999990.
        // For example, another country fails on the country alone and the number is not checked.
        if (!NetpaConfiguration.getInstance().getDadosPessoaisPreencherNIFEstrangeiro()) {

          // Verifica que esta preenchido com nacionalidade Portuguesa
          if (!ALRATROStoredProcedures.PAIS_PORTUGAL.equals(identification.getPaisFiscalId())) {
            lastTestedValueErrorMessageId.put("identificacaoFiscalPais", "numeroIdentificacaoFiscalPaisPortugalError");
            validate = false;
            erroIDs.add(getParameter().getParameterIDForPaisFiscal());
          }

          else if (!"999999990".equals(identification.getNumeroIdentificacaoFiscal())) {
            lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalNotValid");
            validate = false;
            erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
          }
        }

        else {

          // Verifica que tem o numero de identificacao fiscal
          if (StringUtils.isBlank(identification.getNumeroIdentificacaoFiscal())) {
            // With filling enabled these two checks are independent. A blank number and a null
            // country record both message ids and both field ids.
            lastTestedValueErrorMessageId.put("identificacaoFiscalNIF", "numeroIdentificacaoFiscalError");
            validate = false;
            erroIDs.add(getParameter().getParameterIDForNumeroContribuinte());
          }

          // Verifica que tem pais nacionalidade
          if (identification.getPaisFiscalId() == null) {
            lastTestedValueErrorMessageId.put("identificacaoFiscalPais", "numeroIdentificacaoFiscalPaisError");
            validate = false;
            erroIDs.add(getParameter().getParameterIDForPaisFiscal());
          }
        }
      }

    }

    // A type other than "P" or "E" passes with no check.
    return validate;
  }

  @Override
  public boolean validateConstraint(String value, IStageInstance stageInstance) {

    // Always fails; the parameter does not accept a value set from a string.
    return false;
  }

  @Override
  public String validationErrorMessage(String language) {

    // Sections are appended in a fixed order (general, country, NIF), each followed by a line
    // break. With nothing recorded, only the empty div is returned.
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
