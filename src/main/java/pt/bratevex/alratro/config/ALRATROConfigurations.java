package pt.bratevex.alratro.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigAlias;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

@ConfigID( "ALRATRO" )
@ConfigSectionID( "General" )
@ConfigVirtualPathForNode( "ALRATRO/Gerais" )
public class ALRATROConfigurations {
	
	public static String DOMAIN_NAME_USER_ATTRIBUTE = "domainName";
	
	/**
	 * Lazily filled cache of the configuration. It is not synchronized, so two threads calling
	 * getInstance for the first time may each read the configuration, and the later assignment is
	 * kept. The field is package-visible, so setting it to null forces the next getInstance to
	 * read again.
	 */
	static ALRATROConfigurations instance =  null;
	
    @ConfigIgnore
	public static ALRATROConfigurations getInstance() throws ConfigurationException {
		if (instance == null) {
			IConfigurations configs = (IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class);
			// The configuration is read only once. Stored values changed afterwards are not seen
			// until the cached instance is cleared.
			instance = configs.readConfiguration(ALRATROConfigurations.class);
		}
		return instance;
	}
	
	private String defaultLanguange;
	
	private String keyAluno;
	
	private String keyAnoLectivo;
	
	private String keyCandidato;
	
	private String keyCodeFuncionario;
	
	private String keyCurso;
	
	private String keyDocJuriExt;
	
	private String keyIdEntidadeIndividuo;
	
	private String keyIndividuo;
	
	private String keyInstituicao;
	
	private String logoPath;
	
	private Long codigoPresidenteConselhoPedagogico;
	
	/**
	 * This is a primitive, so it is false until set. The Boolean fields below stay null if never
	 * set, so callers that unbox them must expect that.
	 */
	private boolean permiteAlterarLinguagem;
	
	private Boolean useDIF1UserDetails;
	
	private Boolean useUserPreferencesCookies;

	/**
	 * @return the defaultLanguange
	 */
	@ConfigDefault(value = "pt")
	public String getDefaultLanguange() {
		return defaultLanguange;
	}

	/**
	 * @param defaultLanguange the defaultLanguange to set
	 */
	public void setDefaultLanguange(String defaultLanguange) {
		this.defaultLanguange = defaultLanguange;
	}

	/**
	 * @return the keyAluno
	 */
	@ConfigDefault(value = "codeAluno")
	public String getKeyAluno() {
		return keyAluno;
	}

	/**
	 * @param keyAluno the keyAluno to set
	 */
	public void setKeyAluno(String keyAluno) {
		this.keyAluno = keyAluno;
	}

	/**
	 * @return the keyAnoLectivo
	 */
	@ConfigDefault(value = "cd_lectivo")
	public String getKeyAnoLectivo() {
		return keyAnoLectivo;
	}

	/**
	 * @param keyAnoLectivo the keyAnoLectivo to set
	 */
	public void setKeyAnoLectivo(String keyAnoLectivo) {
		this.keyAnoLectivo = keyAnoLectivo;
	}

	/**
	 * @return the keyCandidato
	 */
	@ConfigDefault(value = "cd_candidato")
	public String getKeyCandidato() {
		return keyCandidato;
	}

	/**
	 * @param keyCandidato the keyCandidato to set
	 */
	public void setKeyCandidato(String keyCandidato) {
		this.keyCandidato = keyCandidato;
	}

	/**
	 * @return the keyCodeFuncionario
	 */
	@ConfigDefault(value = "codeFuncionario")
	public String getKeyCodeFuncionario() {
		return keyCodeFuncionario;
	}

	/**
	 * @param keyCodeFuncionario the keyCodeFuncionario to set
	 */
	public void setKeyCodeFuncionario(String keyCodeFuncionario) {
		this.keyCodeFuncionario = keyCodeFuncionario;
	}

	/**
	 * @return the keyCurso
	 */
	@ConfigDefault(value = "codeCurso")
	public String getKeyCurso() {
		return keyCurso;
	}

	/**
	 * @param keyCurso the keyCurso to set
	 */
	public void setKeyCurso(String keyCurso) {
		this.keyCurso = keyCurso;
	}

	/**
	 * @return the keyDocJuriExt
	 */
	public String getKeyDocJuriExt() {
		return keyDocJuriExt;
	}

	/**
	 * @param keyDocJuriExt the keyDocJuriExt to set
	 */
	public void setKeyDocJuriExt(String keyDocJuriExt) {
		this.keyDocJuriExt = keyDocJuriExt;
	}

	/**
	 * @return the keyIdEntidadeIndividuo
	 */
	public String getKeyIdEntidadeIndividuo() {
		return keyIdEntidadeIndividuo;
	}

	/**
	 * @param keyIdEntidadeIndividuo the keyIdEntidadeIndividuo to set
	 */
	public void setKeyIdEntidadeIndividuo(String keyIdEntidadeIndividuo) {
		this.keyIdEntidadeIndividuo = keyIdEntidadeIndividuo;
	}

	/**
	 * @return the keyIndividuo
	 */
	@ConfigDefault(value = "codeIndividuo")
	public String getKeyIndividuo() {
		return keyIndividuo;
	}

	/**
	 * @param keyIndividuo the keyIndividuo to set
	 */
	public void setKeyIndividuo(String keyIndividuo) {
		this.keyIndividuo = keyIndividuo;
	}

	/**
	 * @return the keyInstituicao
	 */
	@ConfigDefault(value = "instituicao")
	public String getKeyInstituicao() {
		return keyInstituicao;
	}

	/**
	 * @param keyInstituicao the keyInstituicao to set
	 */
	public void setKeyInstituicao(String keyInstituicao) {
		this.keyInstituicao = keyInstituicao;
	}

	/**
	 * @return the logoPath
	 */
	@ConfigDefault(value = "templates/header_logo.png")
	@ConfigAlias(name = "Path para a imagem do logotipo para listagens", description = "Customização do logotipo da instituição para as listagens")
	public String getLogoPath() {
		return logoPath;
	}

	/**
	 * @param logoPath the logoPath to set
	 */
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	/**
	 * @return the codigoPresidenteConselhoPedagogico
	 */
	public Long getCodigoPresidenteConselhoPedagogico() {
		return codigoPresidenteConselhoPedagogico;
	}

	/**
	 * @param codigoPresidenteConselhoPedagogico the codigoPresidenteConselhoPedagogico to set
	 */
	public void setCodigoPresidenteConselhoPedagogico(Long codigoPresidenteConselhoPedagogico) {
		this.codigoPresidenteConselhoPedagogico = codigoPresidenteConselhoPedagogico;
	}

	/**
	 * Language switching is off unless configured otherwise.
	 */
	@ConfigDefault(value = "false")
	public boolean getPermiteAlterarLinguagem() {
		return permiteAlterarLinguagem;
	}

	public void setPermiteAlterarLinguagem(boolean permiteAlterarLinguagem) {
		this.permiteAlterarLinguagem = permiteAlterarLinguagem;
	}
	
	/**
	 * @return the useDIF1UserDetails
	 */
	@ConfigDefault(value = "false")
	public Boolean getUseDIF1UserDetails() {
		return useDIF1UserDetails;
	}

	/**
	 * @param useDIF1UserDetails the useDIF1UserDetails to set
	 */
	public void setUseDIF1UserDetails(Boolean useDIF1UserDetails) {
		this.useDIF1UserDetails = useDIF1UserDetails;
	}	
	
	/**
	 * @return the useUserPreferencesCookies
	 */
	@ConfigDefault(value = "true")
	public Boolean getUseUserPreferencesCookies() {
		return useUserPreferencesCookies;
	}

	/**
	 * @param useUserPreferencesCookies the useUserPreferencesCookies to set
	 */
	public void setUseUserPreferencesCookies(Boolean useUserPreferencesCookies) {
		this.useUserPreferencesCookies = useUserPreferencesCookies;
	}	
	
}
