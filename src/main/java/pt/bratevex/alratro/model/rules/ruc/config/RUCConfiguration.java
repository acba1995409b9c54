package pt.bratevex.alratro.model.rules.ruc.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

/**
 * Settings of the RUC (curricular unit report).
 */
@ConfigID("RUCConfiguration")
@ConfigSectionID("General")
public class RUCConfiguration {

	/** The configuration, read once from the configuration store. */
	private static RUCConfiguration instance = null;

	/**
	 * @return the configuration read from the configuration store
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static RUCConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(RUCConfiguration.class);
		}
		return instance;
	}

	/** The state (see EstadoRUC) from which the RUC's totals are stored; none: never. */
	private String estadoPersistirDadosRUC;

	/** The address of the template the RUC is published with. */
	private String templatePublicacaoRuc;

	public String getEstadoPersistirDadosRUC() {
		return estadoPersistirDadosRUC;
	}

	public void setEstadoPersistirDadosRUC(String estadoPersistirDadosRUC) {
		this.estadoPersistirDadosRUC = estadoPersistirDadosRUC;
	}

	public String getTemplatePublicacaoRuc() {
		return templatePublicacaoRuc;
	}

	public void setTemplatePublicacaoRuc(String templatePublicacaoRuc) {
		this.templatePublicacaoRuc = templatePublicacaoRuc;
	}

}
