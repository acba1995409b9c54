package pt.bratevex.alratro.model.rules.previna;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

/**
 * Settings of the PREVINA module.
 */
@ConfigID("PREVINAConfiguration")
@ConfigSectionID("Config/General")
@ConfigVirtualPathForNode("PREVINA/Geral")
public class PREVINAConfiguration {

	/** The configuration, read once from the configuration store. */
	private static PREVINAConfiguration instance = null;

	/**
	 * @return the configuration read from the configuration store
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static PREVINAConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(PREVINAConfiguration.class);
		}
		return instance;
	}

	/** Comma-separated codes of the regency types that make a docente regent of a curso, e.g. "3, 7". */
	private String codigosRegenciasRegentesDeCurso;

	@ConfigDefault("")
	public String getCodigosRegenciasRegentesDeCurso() {
		return codigosRegenciasRegentesDeCurso;
	}

	public void setCodigosRegenciasRegentesDeCurso(String codigosRegenciasRegentesDeCurso) {
		this.codigosRegenciasRegentesDeCurso = codigosRegenciasRegentesDeCurso;
	}

	/** Whether the student info popup shows all the student's fields (sex, age, civil status, nationality, student types). */
	private Boolean showAllFieldsOnAlunoInfoForPREVINA;

	@ConfigDefault("false")
	public Boolean getShowAllFieldsOnAlunoInfoForPREVINA() {
		return showAllFieldsOnAlunoInfoForPREVINA;
	}

	public void setShowAllFieldsOnAlunoInfoForPREVINA(Boolean showAllFieldsOnAlunoInfoForPREVINA) {
		this.showAllFieldsOnAlunoInfoForPREVINA = showAllFieldsOnAlunoInfoForPREVINA;
	}

}
