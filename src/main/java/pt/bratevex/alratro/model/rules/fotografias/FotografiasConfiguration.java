package pt.bratevex.alratro.model.rules.fotografias;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

/**
 * Settings of the photos (fotografias) of the individuals.
 */
@ConfigID("FotografiasConfiguration")
@ConfigSectionID("Config/General")
@ConfigVirtualPathForNode("Fotografias/Geral")
public class FotografiasConfiguration {

	/** The configuration, read once from the configuration store. */
	private static FotografiasConfiguration instance = null;

	/**
	 * @return the configuration read from the configuration store
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static FotografiasConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(FotografiasConfiguration.class);
		}
		return instance;
	}

	/** Whether a photo an individual uploads waits (pending) for validation before it is shown. */
	private Boolean quandoAtualizaFotografiasColocaPendente;

	@ConfigDefault("true")
	public Boolean getQuandoAtualizaFotografiasColocaPendente() {
		return quandoAtualizaFotografiasColocaPendente;
	}

	public void setQuandoAtualizaFotografiasColocaPendente(Boolean quandoAtualizaFotografiasColocaPendente) {
		this.quandoAtualizaFotografiasColocaPendente = quandoAtualizaFotografiasColocaPendente;
	}

}
