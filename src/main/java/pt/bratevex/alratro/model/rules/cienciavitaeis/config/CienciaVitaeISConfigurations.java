package pt.bratevex.alratro.model.rules.cienciavitaeis.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

/**
 * Settings of the Ci&ecirc;ncia Vitae integration.
 */
@ConfigID("CienciaVitaeISConfigurations")
@ConfigSectionID("General")
public class CienciaVitaeISConfigurations {

	/** The configuration, read once from the configuration store. */
	private static CienciaVitaeISConfigurations instance = null;

	/**
	 * @return the configuration read from the configuration store
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static CienciaVitaeISConfigurations getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(CienciaVitaeISConfigurations.class);
		}
		return instance;
	}

	/** Whether the Ciência Vitae integration is on. */
	private Boolean active;

	/** Whether the production address is used (otherwise the homologation one). */
	private Boolean productionMode;

	/** The base address of the production API. */
	private String productionModeURL;

	/** The base address of the homologation API. */
	private String homologationModeURL;

	/** The API user. */
	private String user;

	/** The API user's password. */
	private String password;

	/** The API credentials, already encoded for the Basic scheme. */
	private String token;

	/** The connection time-out of API calls. */
	private Integer timeOutInMilliseconds;

	/** The identification type the Ciência ID is stored under. */
	private Long idTipoCodIdentificacaoCienciaVitae;

	/** The least likeness (0-100) a fuzzy match must reach. */
	private Integer percentageLikenessFuzzySearch;

	/** The code used when no fuzzy match is found ("other"). */
	private Long defaultOtherValue;

	@ConfigDefault("false")
	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	@ConfigDefault("false")
	public Boolean getProductionMode() {
		return productionMode;
	}

	public void setProductionMode(Boolean productionMode) {
		this.productionMode = productionMode;
	}

	@ConfigDefault("https://localhost:8443")
	public String getProductionModeURL() {
		return productionModeURL;
	}

	public void setProductionModeURL(String productionModeURL) {
		this.productionModeURL = productionModeURL;
	}

	@ConfigDefault("https://localhost:8443")
	public String getHomologationModeURL() {
		return homologationModeURL;
	}

	public void setHomologationModeURL(String homologationModeURL) {
		this.homologationModeURL = homologationModeURL;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@ConfigDefault("30000")
	public Integer getTimeOutInMilliseconds() {
		return timeOutInMilliseconds;
	}

	public void setTimeOutInMilliseconds(Integer timeOutInMilliseconds) {
		this.timeOutInMilliseconds = timeOutInMilliseconds;
	}

	public Long getIdTipoCodIdentificacaoCienciaVitae() {
		return idTipoCodIdentificacaoCienciaVitae;
	}

	public void setIdTipoCodIdentificacaoCienciaVitae(Long idTipoCodIdentificacaoCienciaVitae) {
		this.idTipoCodIdentificacaoCienciaVitae = idTipoCodIdentificacaoCienciaVitae;
	}

	@ConfigDefault("90")
	public Integer getPercentageLikenessFuzzySearch() {
		return percentageLikenessFuzzySearch;
	}

	public void setPercentageLikenessFuzzySearch(Integer percentageLikenessFuzzySearch) {
		this.percentageLikenessFuzzySearch = percentageLikenessFuzzySearch;
	}

	public Long getDefaultOtherValue() {
		return defaultOtherValue;
	}

	public void setDefaultOtherValue(Long defaultOtherValue) {
		this.defaultOtherValue = defaultOtherValue;
	}

	/**
	 * All the settings as text (the secrets only as hash codes), so that a change to any of them shows.
	 */
	@Override
	public String toString() {
		return "CienciaVitaeISConfigurations[active=" + active + ", productionMode=" + productionMode + ", productionModeURL=" + productionModeURL + ", homologationModeURL=" + homologationModeURL + ", user=" + user + ", password=" + java.util.Objects.hashCode(password) + ", token=" + java.util.Objects.hashCode(token) + ", timeOutInMilliseconds=" + timeOutInMilliseconds + ", idTipoCodIdentificacaoCienciaVitae=" + idTipoCodIdentificacaoCienciaVitae + ", percentageLikenessFuzzySearch=" + percentageLikenessFuzzySearch + ", defaultOtherValue=" + defaultOtherValue + "]";
	}

}
