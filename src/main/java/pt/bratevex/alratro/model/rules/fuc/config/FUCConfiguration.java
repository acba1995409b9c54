package pt.bratevex.alratro.model.rules.fuc.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

/**
 * Settings of the course unit sheets (FUC).
 */
@ConfigID("FUCConfiguration")
@ConfigSectionID("Config/General")
public class FUCConfiguration {

	/** The configuration, read once from the configuration store. */
	private static FUCConfiguration instance = null;

	@ConfigIgnore
	public static FUCConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(FUCConfiguration.class);
		}
		return instance;
	}

	/** Whether the migration of the sheets to report templates is done. */
	private Boolean migracaoParaReportTemplates;

	@ConfigDefault("false")
	public Boolean getMigracaoParaReportTemplates() {
		return migracaoParaReportTemplates;
	}

	public void setMigracaoParaReportTemplates(Boolean migracaoParaReportTemplates) {
		this.migracaoParaReportTemplates = migracaoParaReportTemplates;
	}
}
