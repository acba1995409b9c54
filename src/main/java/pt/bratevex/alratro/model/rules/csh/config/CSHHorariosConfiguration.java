package pt.bratevex.alratro.model.rules.csh.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

/**
 * Settings of the schedules (CSH).
 */
@ConfigID("CSHHorariosConfiguration")
@ConfigSectionID("Config/General")
public class CSHHorariosConfiguration {

	/** The configuration, read once from the configuration store. */
	private static CSHHorariosConfiguration instance = null;

	@ConfigIgnore
	public static CSHHorariosConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(CSHHorariosConfiguration.class);
		}
		return instance;
	}

	/** For how many minutes a room's schedule key (QR code) is accepted after it is made. */
	private Long qrCodeMinutosNoFuturoParaAceitarPresencas;

	@ConfigDefault("30")
	public Long getQrCodeMinutosNoFuturoParaAceitarPresencas() {
		return qrCodeMinutosNoFuturoParaAceitarPresencas;
	}

	public void setQrCodeMinutosNoFuturoParaAceitarPresencas(Long qrCodeMinutosNoFuturoParaAceitarPresencas) {
		this.qrCodeMinutosNoFuturoParaAceitarPresencas = qrCodeMinutosNoFuturoParaAceitarPresencas;
	}
}
