package pt.bratevex.alratro.model.rules.cxa.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

/**
 * Settings of the CXA (current accounts) module.
 */
@ConfigID("CXAConfiguration")
@ConfigSectionID("General")
public class CXAConfiguration {

	/** The configuration, read once from the configuration store. */
	private static CXAConfiguration instance = null;

	@ConfigIgnore
	public static CXAConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(CXAConfiguration.class);
		}
		return instance;
	}

	/** Seconds between runs of the job that creates the requested real-time SIBS MB references. */
	private Long geracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobIntervaloSegundos;

	/** The SIBS entity the MB references are created for. */
	private Long entidadeReferenciasMBRealTimeSIBS;

	@ConfigDefault("3600")
	public Long getGeracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobIntervaloSegundos() {
		return geracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobIntervaloSegundos;
	}

	public void setGeracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobIntervaloSegundos(Long geracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobIntervaloSegundos) {
		this.geracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobIntervaloSegundos = geracaoReferenciasMBRealTimeSIBSParaPedidosCXAJobIntervaloSegundos;
	}

	public Long getEntidadeReferenciasMBRealTimeSIBS() {
		return entidadeReferenciasMBRealTimeSIBS;
	}

	public void setEntidadeReferenciasMBRealTimeSIBS(Long entidadeReferenciasMBRealTimeSIBS) {
		this.entidadeReferenciasMBRealTimeSIBS = entidadeReferenciasMBRealTimeSIBS;
	}

}
