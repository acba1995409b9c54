/*
 * Turns one completed online payment record into a receipt through the CXA rules, and reports the
 * outcome as a BusinessProcessResult. It first picks a payment type code and a bank account code
 * from the processor-specific configuration, falling back to the CXA defaults. It then takes one
 * of two paths. Most processors decode an account number from the record and split the business
 * context into items and installments. The MB-reference processors instead resolve the account and
 * items from the entity, reference and amount in the payment context. Any exception is caught and
 * returned as a failed result carrying the exception message.
 */
package pt.bratevex.alratro.ecommerce;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.managers.impl.model.data.EcommercePayments;
import pt.bratevex.dif.ecommerce.AbstractECommerceBusinessImpl;
import pt.bratevex.dif.ecommerce.BusinessProcessResult;
import pt.bratevex.dif.ecommerce.ECommerceBusinessDefinition;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.rules.cxa.CXARules;
import pt.bratevex.alratro.model.rules.cxa.config.PagamentosOnlineConfiguration;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;

@ECommerceBusinessDefinition(fullId = "PagamentosService", shortId = "CXA")
public class ECommerceBusinessCXAImpl extends AbstractECommerceBusinessImpl {
	
	/**
	 * Key read from the parsed payment context to decide whether the paying entity is used on the
	 * first path.
	 */
	public static String UTILIZAR_ENTIDADE_PAGADORA_KEY = "utilizarEntidadePagadora";
	
	@Override
	public BusinessProcessResult processPayment(EcommercePayments ePaymentRecord) {
		BusinessProcessResult result = new BusinessProcessResult();
		try {
			// The instance comes from the IoC registry with a null argument, and the CXA rules
			// used for every lookup and insert below are bound to it.
			ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
			CXARules cxaRules = CXARules.getInstance(alratro);
			// Stays null when the record has no transaction date, and null is then passed to
			// inserirRecebimento. Otherwise the same millisecond value is wrapped as a
			// java.sql.Date.
			Date dataTransaccao = null;
			if (ePaymentRecord.getTransactionDate() != null)
				dataTransaccao = new java.sql.Date(ePaymentRecord.getTransactionDate().getTime());
			BigDecimal valorTransaccao = ePaymentRecord.getPaymentValue();
			BigDecimal valorTaxaAdicional = ePaymentRecord.getPaymentFee();
			String refAssociarRecebimento = ePaymentRecord.getBusinessId();
			String tipoPagamentoAssociar = null;
			String contaBancariaAssociar = null;
			
			// Each branch reads the processor's own type and bank account codes, and a blank value
			// leaves the variable null. Some branches serve two processors with one setting: MBWAY
			// with SPG2_MBWAY, SIBSOPP with SPG2_CREDIT_CARD, and SIBSOPP_REFMB_REALTIME with
			// SPG2_REFMB. A processor matching no branch skips them all. A null processor name
			// throws NullPointerException here, which ends in the outer catch.
			if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_PAYPAL")) {
				String parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoTipoPagamentoPaypalAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	tipoPagamentoAssociar = parValue;
	            }
	            parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoContaBancariaPaypalAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	contaBancariaAssociar = parValue;
	            }
			} else if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_MBWAY")
					|| ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SPG2_MBWAY")) {
				String parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoTipoPagamentoMBWAYAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	tipoPagamentoAssociar = parValue;
	            }
	            parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoContaBancariaMBWAYAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	contaBancariaAssociar = parValue;
	            }
			} else if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_IFTHENPAY")) {
				String parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoTipoPagamentoIFTHENPAYAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	tipoPagamentoAssociar = parValue;
	            }
	            parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoContaBancariaIFTHENPAYAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	contaBancariaAssociar = parValue;
	            }
			} else if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_REDUNICRE")) {
				String parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoTipoPagamentoREDUNICREAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	tipoPagamentoAssociar = parValue;
	            }
	            parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoContaBancariaREDUNICREAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	contaBancariaAssociar = parValue;
	            }
			} else if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_REFMB_IMPORT")) {
				String parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoTipoPagamentoREFMBImportAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	tipoPagamentoAssociar = parValue;
	            }
	            parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoContaBancariaREFMBImportAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	contaBancariaAssociar = parValue;
	            }
			} else if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SIBSOPP")
					|| ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SPG2_CREDIT_CARD")) {
				String parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoTipoPagamentoSIBSOPPAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	tipoPagamentoAssociar = parValue;
	            }
	            parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoContaBancariaSIBSOPPAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	contaBancariaAssociar = parValue;
	            }
			} else if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_TPAVIRTUAL")) {
				String parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoTipoPagamentoTPAVIRTUALAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	tipoPagamentoAssociar = parValue;
	            }
	            parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoContaBancariaTPAVIRTUALAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	contaBancariaAssociar = parValue;
	            }
			} else if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SIBSOPP_REFMB_REALTIME")
					|| ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SPG2_REFMB")) {
				String parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId())
						.getCodigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	tipoPagamentoAssociar = parValue;
	            }
	            parValue = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId())
	            		.getCodigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos();
	            if (!StringUtils.isBlank(parValue)) {
	            	contaBancariaAssociar = parValue;
	            }
			}
			// The two codes fall back independently. For example, PayPal with a blank type but a
			// filled account setting gets the CXA default type and keeps the PayPal account.
			if (StringUtils.isBlank(tipoPagamentoAssociar)) {
				tipoPagamentoAssociar = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoTipoPagamentoCXAAssociarRecebimentos();
			}
			if (StringUtils.isBlank(contaBancariaAssociar)) {
				contaBancariaAssociar = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getCodigoContaBancariaCXAAssociarRecebimentos();
			}
			
			// Stays null when the record has no payment context. It is only used on the first
			// path, because the MB-reference path always passes true.
			Boolean utilizarEntidadePagadora = null;
			if (ePaymentRecord.getPaymentContext() != null) {
				Map<String,String> payementContext = CollectionUtils.stringToKeyValueMap(ePaymentRecord.getPaymentContext());
				if (payementContext != null) {
					try {
						// Boolean.valueOf returns false for a missing key or any text other than
						// "true" in any letter case. So a context without this key yields false,
						// not null.
						utilizarEntidadePagadora = Boolean.valueOf(payementContext.get(UTILIZAR_ENTIDADE_PAGADORA_KEY));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// IFTHENPAY, SIBSOPP_REFMB_REALTIME, SPG2_REFMB and REFMB_IMPORT take the MB-reference
			// path in the else branch. Every other processor, including one matching no branch
			// above, comes here.
			if (!ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_IFTHENPAY") && !ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SIBSOPP_REFMB_REALTIME")
					&& !ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SPG2_REFMB")
					&& !ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_REFMB_IMPORT")) {
				// Long.valueOf throws NumberFormatException if the decoded text is not a number,
				// and the payment then fails through the outer catch.
				Long numberConta = Long.valueOf(decode(ePaymentRecord));
				String businessContext = ePaymentRecord.getBusinessContext();
				List<String> items = new ArrayList<>();
				List<String> prestacoes = new ArrayList<>();
				if (StringUtils.isNotBlank(businessContext)) {
					// Blank entries are dropped and installment entries lose their prefix. For
					// example, "12,PrestacaoPP:7,,15" gives items [12, 15] and installments [7].
					// replace strips every occurrence of the prefix, not only a leading one.
					for (String value : businessContext.split(",")) {
						if (StringUtils.isNotBlank(value)) {
							if (value.startsWith("PrestacaoPP:")) {
								prestacoes.add(value.replace("PrestacaoPP:", ""));
							} else {
								items.add(value);
							}
						}
					}
				}
				// false and null fill the reference-specific arguments that the MB-reference path
				// sets. The rule's success flag and message are copied as they are, so a failure
				// here is reported without throwing.
				RuleResult<String> ruleResult = cxaRules.inserirRecebimento(numberConta, CollectionUtils.listToCommaSeparatedString(items), CollectionUtils.listToCommaSeparatedString(prestacoes),
						dataTransaccao, valorTransaccao, refAssociarRecebimento, tipoPagamentoAssociar, contaBancariaAssociar, utilizarEntidadePagadora, valorTaxaAdicional, PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getEmolumentoCXATaxaAdicional(), false, null,
						ePaymentRecord.getConfigurationId());
				result.setSuccess(ruleResult.isSuccess());
				result.setMessage(ruleResult.getResult());
			} else {
				// The context is parsed again here because this path reads entity, reference and
				// amount from it.
				Map<String,String> payementContext = CollectionUtils.stringToKeyValueMap(ePaymentRecord.getPaymentContext());
				
				if (ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SIBSOPP_REFMB_REALTIME")
						|| ePaymentRecord.getEcommerceProcessor().equalsIgnoreCase("ECOMMERCE_SPG2_REFMB")) {
					// The entity and reference are inserted before the part after the last dash.
					// For example, "ABC-5" with entity 100 and reference 777 becomes
					// "ABC-100-777-5". A business id without a dash makes substring throw, which
					// ends in the outer catch.
					String refAssociarRecebimentoStart = refAssociarRecebimento.substring(0,refAssociarRecebimento.lastIndexOf("-"));
					String refAssociarRecebimentoEnd = refAssociarRecebimento.substring(refAssociarRecebimento.lastIndexOf("-")+1);
					refAssociarRecebimento = refAssociarRecebimentoStart + "-" + payementContext.get("entity") + "-" + payementContext.get("reference") + "-" + refAssociarRecebimentoEnd;
				}
				
				// The entity must parse as a number, while the amount is passed on as the raw
				// context string.
				RuleResult<List<GenericBeanAttributes>> resultItems = cxaRules.getItemsReferenciaMB(new Long(payementContext.get("entity")), payementContext.get("reference"),
						payementContext.get("amount"));
				if (!resultItems.isSuccess()) {
					throw new Exception("A referência '" + payementContext.get("reference") + "' não existe. EcommercePayments id : " + ePaymentRecord.getId());
				}
				
				Long numberConta = null;
				
				// The account number is taken from the first item found. With no items, a separate
				// reference lookup supplies NR_CONTA, and a missing row fails the payment.
				if (!resultItems.getResult().isEmpty()) {
					numberConta = new Long(resultItems.getResult().get(0).getAttributeAsString("NUMBERCONTA"));
				} else {
					GenericBeanAttributes conta = cxaRules.getReferenciaMB(new Long(payementContext.get("entity")), payementContext.get("reference"), payementContext.get("amount")).getResult();
					if (conta == null)
						throw new Exception("Erro a pagar item");
					numberConta = new Long(conta.getAttributeAsString("NR_CONTA"));
				}

				// Codes are joined with a trailing comma that is trimmed below. For example, items
				// 4 and 9 give "4,9," and then "4,9".
				String items = "";
				for (GenericBeanAttributes genericBean : resultItems.getResult()) {
					items += genericBean.getAttributeAsString("ITEMCONTA") + ",";
				}
				
				if (StringUtils.isNotEmpty(items)) {
					items = items.substring(0, items.length() - 1);
				} else {
					items = "-1"; // neste cenario nao deve associar items
				}
				
				// Read from configuration and passed to the insert together with the raw
				// reference.
				Boolean marcarREFMBComoConsolidadas = PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getMarcarReferenciasComoConsolidadas();
				
				// No installments are passed, and the paying-entity flag is fixed to true
				// regardless of the context value parsed above.
				RuleResult<String> ruleResult = cxaRules.inserirRecebimento(numberConta, items, null, dataTransaccao, valorTransaccao, refAssociarRecebimento, tipoPagamentoAssociar,
						contaBancariaAssociar, true, valorTaxaAdicional, PagamentosOnlineConfiguration.getInstance(ePaymentRecord.getConfigurationId()).getEmolumentoCXATaxaAdicional(),
						marcarREFMBComoConsolidadas, payementContext.get("reference"), ePaymentRecord.getConfigurationId());
				// Unlike the first path, a failed insert is thrown, so its text becomes the result
				// message in the catch. The rule's own message is preferred, otherwise a generic
				// text with the rule's exception message and the record id.
				if (!ruleResult.isSuccess()) {
					if (StringUtils.isNotEmpty(ruleResult.getResult())) {
						throw new Exception(ruleResult.getResult());
					}
					throw new Exception("Não foi possível processar o pedido associado ao pagamento."
							+ ((ruleResult.getException() != null) ? "Excepção: " + ruleResult.getException().getMessage() + "." : "") + " EcommercePayments id : " + ePaymentRecord.getId());
				}
				result.setSuccess(ruleResult.isSuccess());
				result.setMessage(ruleResult.getResult());
			}
		} catch (Exception e) {
			// Every failure from either path or from the configuration lookups ends here as
			// success false. The message may be null for exceptions without one, such as a
			// NullPointerException.
			e.printStackTrace();
			result.setSuccess(false);
			result.setMessage(e.getMessage());
		}
		// Always returns a result object and never throws to the caller.
		return result;
	}	
}
