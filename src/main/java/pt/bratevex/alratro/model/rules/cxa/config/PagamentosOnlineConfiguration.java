/*
 * Holds the online payment settings for each payment configuration id: bank account and payment
 * type codes for receipts of each processor, the extra fee's emolument, whether paid references
 * are marked consolidated, and whether online payments are on. getInstance reads the general
 * section, applies the id's own section by passing each of its properties to set, and caches the
 * result under the id. The null id stands for the general settings. Cached objects are kept for
 * the life of the class, so changes in the store after the first read for an id are not picked up.
 */
package pt.bratevex.alratro.model.rules.cxa.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

/**
 * Settings of online payments in CXA: for each payment processor, the payment type and bank account a receipt
 * is recorded with (blank: the CXA ones). Each payment configuration may override them in its own section.
 */
@ConfigID("PagamentosOnlineConfiguration")
@ConfigSectionID("General")
public class PagamentosOnlineConfiguration {

	/** The settings of each payment configuration, read once. */
	private static final Map<String, PagamentosOnlineConfiguration> instances = new HashMap<String, PagamentosOnlineConfiguration>();

	/**
	 * @param configurationId the payment configuration (null: the general settings)
	 * @return the general settings, overridden by those of the configuration's own section
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static synchronized PagamentosOnlineConfiguration getInstance(String configurationId) throws ConfigurationException {
		// The cache lookup, like the put below, runs under the class lock, so two first calls for
		// the same id cannot both read the store; a null id is a valid HashMap key.
		PagamentosOnlineConfiguration instance = instances.get(configurationId);
		if (instance == null) {
			IConfigurations configurations = (IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class);
			// Starts from the general section's values, defaults included, before any overrides
			// are applied.
			instance = configurations.readConfiguration(PagamentosOnlineConfiguration.class);
			if (configurationId != null) {
				// Reads the properties of the id's own section in the same configuration; each is
				// applied by name, so keys that set does not know are skipped.
				Properties own = configurations.readConfiguration("PagamentosOnlineConfiguration", configurationId);
				for (String key : own.stringPropertyNames()) {
					// For example, a section line codigoTipoPagamentoCXAAssociarRecebimentos=X
					// makes this object's getter return X, whatever the general section holds.
					instance.set(key, own.getProperty(key));
				}
			}
			// Cached only after both reads succeed, so a ConfigurationException stores nothing and
			// the next call reads again.
			instances.put(configurationId, instance);
		}
		return instance;
	}

	/** Sets the setting of this name from its text. */
	private void set(String name, String value) {
		// Names are matched exactly, case included. Each value is stored as read and untrimmed,
		// apart from the Boolean setting below. pagamentosOnlineActivos has no case here, so a
		// section cannot change it.
		if ("codigoContaBancariaCXAAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaCXAAssociarRecebimentos = value;
		}
		if ("codigoContaBancariaIFTHENPAYAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaIFTHENPAYAssociarRecebimentos = value;
		}
		if ("codigoContaBancariaMBWAYAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaMBWAYAssociarRecebimentos = value;
		}
		if ("codigoContaBancariaPaypalAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaPaypalAssociarRecebimentos = value;
		}
		if ("codigoContaBancariaREDUNICREAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaREDUNICREAssociarRecebimentos = value;
		}
		if ("codigoContaBancariaREFMBImportAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaREFMBImportAssociarRecebimentos = value;
		}
		if ("codigoContaBancariaSIBSOPPAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaSIBSOPPAssociarRecebimentos = value;
		}
		if ("codigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos = value;
		}
		if ("codigoContaBancariaTPAVIRTUALAssociarRecebimentos".equals(name)) {
			this.codigoContaBancariaTPAVIRTUALAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoCXAAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoCXAAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoIFTHENPAYAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoIFTHENPAYAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoMBWAYAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoMBWAYAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoPaypalAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoPaypalAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoREDUNICREAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoREDUNICREAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoREFMBImportAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoREFMBImportAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoSIBSOPPAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoSIBSOPPAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos = value;
		}
		if ("codigoTipoPagamentoTPAVIRTUALAssociarRecebimentos".equals(name)) {
			this.codigoTipoPagamentoTPAVIRTUALAssociarRecebimentos = value;
		}
		if ("emolumentoCXATaxaAdicional".equals(name)) {
			this.emolumentoCXATaxaAdicional = value;
		}
		if ("marcarReferenciasComoConsolidadas".equals(name)) {
			// Trimmed, then parsed, so true in any casing gives true and every other text gives
			// false; for example, " TRUE " yields true and "yes" yields false.
			this.marcarReferenciasComoConsolidadas = Boolean.valueOf(value.trim());
		}
	}

	/**
	 * First of nine bank account codes, one for each processor named in the field; each defaults
	 * to empty, and a section can replace it through set.
	 */
	private String codigoContaBancariaCXAAssociarRecebimentos;

	/**
	 * Bank account code for the entry named in the field; a section override is stored as its raw
	 * text.
	 */
	private String codigoContaBancariaIFTHENPAYAssociarRecebimentos;

	/**
	 * Bank account code for the named entry; the null-id instance takes no section override for
	 * it.
	 */
	private String codigoContaBancariaMBWAYAssociarRecebimentos;

	/**
	 * Bank account code for the named entry, matched in set by this exact field name.
	 */
	private String codigoContaBancariaPaypalAssociarRecebimentos;

	/**
	 * Bank account code for the named entry; it stays at its default unless the general section or
	 * the id's own section sets it.
	 */
	private String codigoContaBancariaREDUNICREAssociarRecebimentos;

	/**
	 * Bank account code for the named entry; any override text, even whitespace, replaces the
	 * general value because it is not trimmed.
	 */
	private String codigoContaBancariaREFMBImportAssociarRecebimentos;

	/**
	 * Bank account code for the named entry, read for each configuration id and cached with its
	 * instance.
	 */
	private String codigoContaBancariaSIBSOPPAssociarRecebimentos;

	/**
	 * Bank account code for the named entry; it has its own key, so setting the shorter-named key
	 * above does not touch it.
	 */
	private String codigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos;

	/**
	 * Last of the bank account codes; like the others, it is a String with an empty default.
	 */
	private String codigoContaBancariaTPAVIRTUALAssociarRecebimentos;

	/**
	 * First of nine payment type codes, paired by processor name with the bank account codes
	 * above; each defaults to empty.
	 */
	private String codigoTipoPagamentoCXAAssociarRecebimentos;

	/**
	 * Payment type code for the named entry; section overrides reach it through set, not through
	 * the setter.
	 */
	private String codigoTipoPagamentoIFTHENPAYAssociarRecebimentos;

	/**
	 * Payment type code for the named entry, cached for each configuration id after the first
	 * read.
	 */
	private String codigoTipoPagamentoMBWAYAssociarRecebimentos;

	/**
	 * Payment type code for the named entry; section keys are matched with case intact, so a key
	 * in a different casing is ignored.
	 */
	private String codigoTipoPagamentoPaypalAssociarRecebimentos;

	/**
	 * Payment type code for the named entry; the value is kept as text and never parsed.
	 */
	private String codigoTipoPagamentoREDUNICREAssociarRecebimentos;

	/**
	 * Payment type code for the named entry; an id whose section has no line for it keeps the
	 * general value.
	 */
	private String codigoTipoPagamentoREFMBImportAssociarRecebimentos;

	/**
	 * Payment type code for the named entry; its key differs from the next field's key only by a
	 * suffix, and set compares whole names.
	 */
	private String codigoTipoPagamentoSIBSOPPAssociarRecebimentos;

	/**
	 * Payment type code for the named entry with the longer key.
	 */
	private String codigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos;

	/**
	 * Last of the payment type codes; it is empty unless configured.
	 */
	private String codigoTipoPagamentoTPAVIRTUALAssociarRecebimentos;

	/**
	 * Emolument code for the additional fee, kept as text; it is empty by default and can be
	 * replaced per section.
	 */
	private String emolumentoCXATaxaAdicional;

	/**
	 * Parsed from text in set, so only true in any casing turns it on.
	 */
	private Boolean marcarReferenciasComoConsolidadas;

	@ConfigDefault("")
	public String getCodigoContaBancariaCXAAssociarRecebimentos() {
		return codigoContaBancariaCXAAssociarRecebimentos;
	}

	/**
	 * Setters serve whoever fills this object. set bypasses them and writes the fields directly,
	 * so logic added to a setter would not run for section overrides.
	 */
	public void setCodigoContaBancariaCXAAssociarRecebimentos(String codigoContaBancariaCXAAssociarRecebimentos) {
		this.codigoContaBancariaCXAAssociarRecebimentos = codigoContaBancariaCXAAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoContaBancariaIFTHENPAYAssociarRecebimentos() {
		return codigoContaBancariaIFTHENPAYAssociarRecebimentos;
	}

	public void setCodigoContaBancariaIFTHENPAYAssociarRecebimentos(String codigoContaBancariaIFTHENPAYAssociarRecebimentos) {
		this.codigoContaBancariaIFTHENPAYAssociarRecebimentos = codigoContaBancariaIFTHENPAYAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoContaBancariaMBWAYAssociarRecebimentos() {
		return codigoContaBancariaMBWAYAssociarRecebimentos;
	}

	public void setCodigoContaBancariaMBWAYAssociarRecebimentos(String codigoContaBancariaMBWAYAssociarRecebimentos) {
		this.codigoContaBancariaMBWAYAssociarRecebimentos = codigoContaBancariaMBWAYAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoContaBancariaPaypalAssociarRecebimentos() {
		return codigoContaBancariaPaypalAssociarRecebimentos;
	}

	public void setCodigoContaBancariaPaypalAssociarRecebimentos(String codigoContaBancariaPaypalAssociarRecebimentos) {
		this.codigoContaBancariaPaypalAssociarRecebimentos = codigoContaBancariaPaypalAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoContaBancariaREDUNICREAssociarRecebimentos() {
		return codigoContaBancariaREDUNICREAssociarRecebimentos;
	}

	public void setCodigoContaBancariaREDUNICREAssociarRecebimentos(String codigoContaBancariaREDUNICREAssociarRecebimentos) {
		this.codigoContaBancariaREDUNICREAssociarRecebimentos = codigoContaBancariaREDUNICREAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoContaBancariaREFMBImportAssociarRecebimentos() {
		return codigoContaBancariaREFMBImportAssociarRecebimentos;
	}

	public void setCodigoContaBancariaREFMBImportAssociarRecebimentos(String codigoContaBancariaREFMBImportAssociarRecebimentos) {
		this.codigoContaBancariaREFMBImportAssociarRecebimentos = codigoContaBancariaREFMBImportAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoContaBancariaSIBSOPPAssociarRecebimentos() {
		return codigoContaBancariaSIBSOPPAssociarRecebimentos;
	}

	public void setCodigoContaBancariaSIBSOPPAssociarRecebimentos(String codigoContaBancariaSIBSOPPAssociarRecebimentos) {
		this.codigoContaBancariaSIBSOPPAssociarRecebimentos = codigoContaBancariaSIBSOPPAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos() {
		return codigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos;
	}

	public void setCodigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos(String codigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos) {
		this.codigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos = codigoContaBancariaSIBSOPPRefMBRealTimeAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoContaBancariaTPAVIRTUALAssociarRecebimentos() {
		return codigoContaBancariaTPAVIRTUALAssociarRecebimentos;
	}

	public void setCodigoContaBancariaTPAVIRTUALAssociarRecebimentos(String codigoContaBancariaTPAVIRTUALAssociarRecebimentos) {
		this.codigoContaBancariaTPAVIRTUALAssociarRecebimentos = codigoContaBancariaTPAVIRTUALAssociarRecebimentos;
	}

	/**
	 * The payment type getters mirror the bank account getters above, one per entry, all with
	 * empty defaults.
	 */
	@ConfigDefault("")
	public String getCodigoTipoPagamentoCXAAssociarRecebimentos() {
		return codigoTipoPagamentoCXAAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoCXAAssociarRecebimentos(String codigoTipoPagamentoCXAAssociarRecebimentos) {
		this.codigoTipoPagamentoCXAAssociarRecebimentos = codigoTipoPagamentoCXAAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoTipoPagamentoIFTHENPAYAssociarRecebimentos() {
		return codigoTipoPagamentoIFTHENPAYAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoIFTHENPAYAssociarRecebimentos(String codigoTipoPagamentoIFTHENPAYAssociarRecebimentos) {
		this.codigoTipoPagamentoIFTHENPAYAssociarRecebimentos = codigoTipoPagamentoIFTHENPAYAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoTipoPagamentoMBWAYAssociarRecebimentos() {
		return codigoTipoPagamentoMBWAYAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoMBWAYAssociarRecebimentos(String codigoTipoPagamentoMBWAYAssociarRecebimentos) {
		this.codigoTipoPagamentoMBWAYAssociarRecebimentos = codigoTipoPagamentoMBWAYAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoTipoPagamentoPaypalAssociarRecebimentos() {
		return codigoTipoPagamentoPaypalAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoPaypalAssociarRecebimentos(String codigoTipoPagamentoPaypalAssociarRecebimentos) {
		this.codigoTipoPagamentoPaypalAssociarRecebimentos = codigoTipoPagamentoPaypalAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoTipoPagamentoREDUNICREAssociarRecebimentos() {
		return codigoTipoPagamentoREDUNICREAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoREDUNICREAssociarRecebimentos(String codigoTipoPagamentoREDUNICREAssociarRecebimentos) {
		this.codigoTipoPagamentoREDUNICREAssociarRecebimentos = codigoTipoPagamentoREDUNICREAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoTipoPagamentoREFMBImportAssociarRecebimentos() {
		return codigoTipoPagamentoREFMBImportAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoREFMBImportAssociarRecebimentos(String codigoTipoPagamentoREFMBImportAssociarRecebimentos) {
		this.codigoTipoPagamentoREFMBImportAssociarRecebimentos = codigoTipoPagamentoREFMBImportAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoTipoPagamentoSIBSOPPAssociarRecebimentos() {
		return codigoTipoPagamentoSIBSOPPAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoSIBSOPPAssociarRecebimentos(String codigoTipoPagamentoSIBSOPPAssociarRecebimentos) {
		this.codigoTipoPagamentoSIBSOPPAssociarRecebimentos = codigoTipoPagamentoSIBSOPPAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos() {
		return codigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos(String codigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos) {
		this.codigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos = codigoTipoPagamentoSIBSOPPRefMBRealTimeAssociarRecebimentos;
	}

	@ConfigDefault("")
	public String getCodigoTipoPagamentoTPAVIRTUALAssociarRecebimentos() {
		return codigoTipoPagamentoTPAVIRTUALAssociarRecebimentos;
	}

	public void setCodigoTipoPagamentoTPAVIRTUALAssociarRecebimentos(String codigoTipoPagamentoTPAVIRTUALAssociarRecebimentos) {
		this.codigoTipoPagamentoTPAVIRTUALAssociarRecebimentos = codigoTipoPagamentoTPAVIRTUALAssociarRecebimentos;
	}

	/**
	 * Same empty default as the codes; override text is taken verbatim.
	 */
	@ConfigDefault("")
	public String getEmolumentoCXATaxaAdicional() {
		return emolumentoCXATaxaAdicional;
	}

	public void setEmolumentoCXATaxaAdicional(String emolumentoCXATaxaAdicional) {
		this.emolumentoCXATaxaAdicional = emolumentoCXATaxaAdicional;
	}

	/** Whether a paid MB reference is marked as consolidated. */
	@ConfigDefault("false")
	public Boolean getMarcarReferenciasComoConsolidadas() {
		// Off by default; an id's own section can switch it on, because set parses this one key.
		return marcarReferenciasComoConsolidadas;
	}

	/**
	 * Unlike the text parsing in set, this setter takes a Boolean directly.
	 */
	public void setMarcarReferenciasComoConsolidadas(Boolean marcarReferenciasComoConsolidadas) {
		this.marcarReferenciasComoConsolidadas = marcarReferenciasComoConsolidadas;
	}

	/** Whether users may pay their current account's items online. */
	private Boolean pagamentosOnlineActivos;

	/**
	 * PagamentosOnlineRules reads this from the null-id instance, so only the general section's
	 * value matters there.
	 */
	@ConfigDefault("false")
	public Boolean getPagamentosOnlineActivos() {
		return pagamentosOnlineActivos;
	}

	public void setPagamentosOnlineActivos(Boolean pagamentosOnlineActivos) {
		this.pagamentosOnlineActivos = pagamentosOnlineActivos;
	}

}
