/*
 * Holds the documents module setting that enables requests. The setting is read on first use
 * through the IConfigurations implementation from the IoC registry and kept in a static field for
 * later calls.
 */
package pt.bratevex.alratro.model.rules.documentos.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

/**
 * Settings of the documents module (documentosnet).
 */
@ConfigID("DocumentosConfiguration")
@ConfigSectionID("General")
public class DocumentosConfiguration {

	/** The configuration, read once from the configuration store. */
	private static DocumentosConfiguration instance = null;

	@ConfigIgnore
	public static DocumentosConfiguration getInstance() throws ConfigurationException {
		// Lazy, unsynchronized read: the first call loads the settings and later calls return the
		// same object, so later changes in the store are not seen.
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(DocumentosConfiguration.class);
		}
		return instance;
	}

	/** Whether users may make requests (requerimentos). */
	private Boolean requerimentosActivos;

	/**
	 * Requests stay disabled unless the store sets this to true.
	 */
	@ConfigDefault("false")
	public Boolean getRequerimentosActivos() {
		return requerimentosActivos;
	}

	public void setRequerimentosActivos(Boolean requerimentosActivos) {
		this.requerimentosActivos = requerimentosActivos;
	}
}
