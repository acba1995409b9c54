package pt.bratevex.alratro.model.rules.netpa.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

/**
 * Settings of the Netpa portal.
 */
@ConfigID("NetpaConfiguration")
@ConfigSectionID("Config/General")
@ConfigVirtualPathForNode("Netpa/Geral")
public class NetpaConfiguration {

	/** The configuration, read once from the configuration store. */
	private static NetpaConfiguration instance = null;

	/**
	 * @return the configuration read from the configuration store
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static NetpaConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(NetpaConfiguration.class);
		}
		return instance;
	}

	/** Whether users are restricted to the instituições they are associated with. */
	private Boolean multiInstituicaoActiva;

	@ConfigDefault("false")
	public Boolean getMultiInstituicaoActiva() {
		return multiInstituicaoActiva;
	}

	public void setMultiInstituicaoActiva(Boolean multiInstituicaoActiva) {
		this.multiInstituicaoActiva = multiInstituicaoActiva;
	}

	/** How mails are addressed: "SP" personal e-mail, "SI" institutional e-mail, otherwise either. */
	private String modoEnvioMails;

	@ConfigDefault("SI")
	public String getModoEnvioMails() {
		return modoEnvioMails;
	}

	public void setModoEnvioMails(String modoEnvioMails) {
		this.modoEnvioMails = modoEnvioMails;
	}

	/** Template of the mail telling that a data-change request was accepted. */
	private String corpoEmailNotificacaoAlteracaoDadosAceitar;

	@ConfigDefault("templates/pedidosgenericos/notificacaoAlteracaoDadosAceitar.html")
	public String getCorpoEmailNotificacaoAlteracaoDadosAceitar() {
		return corpoEmailNotificacaoAlteracaoDadosAceitar;
	}

	public void setCorpoEmailNotificacaoAlteracaoDadosAceitar(String corpoEmailNotificacaoAlteracaoDadosAceitar) {
		this.corpoEmailNotificacaoAlteracaoDadosAceitar = corpoEmailNotificacaoAlteracaoDadosAceitar;
	}

	/** Template of the mail telling that a data-change request was rejected. */
	private String corpoEmailNotificacaoAlteracaoDadosRejeitar;

	@ConfigDefault("templates/pedidosgenericos/notificacaoAlteracaoDadosRejeitar.html")
	public String getCorpoEmailNotificacaoAlteracaoDadosRejeitar() {
		return corpoEmailNotificacaoAlteracaoDadosRejeitar;
	}

	public void setCorpoEmailNotificacaoAlteracaoDadosRejeitar(String corpoEmailNotificacaoAlteracaoDadosRejeitar) {
		this.corpoEmailNotificacaoAlteracaoDadosRejeitar = corpoEmailNotificacaoAlteracaoDadosRejeitar;
	}

	/** Whether a foreign fiscal number (NIF of another country) may be filled in the personal data. */
	private Boolean dadosPessoaisPreencherNIFEstrangeiro;

	@ConfigDefault("false")
	public Boolean getDadosPessoaisPreencherNIFEstrangeiro() {
		return dadosPessoaisPreencherNIFEstrangeiro;
	}

	public void setDadosPessoaisPreencherNIFEstrangeiro(Boolean dadosPessoaisPreencherNIFEstrangeiro) {
		this.dadosPessoaisPreencherNIFEstrangeiro = dadosPessoaisPreencherNIFEstrangeiro;
	}

	/**
	 * How a student profile is identified in the profile list: "I" by the individual's id, "C" by
	 * the student number, "A" by both.
	 */
	private String visualizacaoIdentificacaoAluno;

	@ConfigDefault("C")
	public String getVisualizacaoIdentificacaoAluno() {
		return visualizacaoIdentificacaoAluno;
	}

	public void setVisualizacaoIdentificacaoAluno(String visualizacaoIdentificacaoAluno) {
		this.visualizacaoIdentificacaoAluno = visualizacaoIdentificacaoAluno;
	}

	/** The institutions (comma-separated codes) whose students may use NetPA; empty: all. */
	private String alunosDestasInstituicoesPodemAcederNetpa;

	@ConfigDefault("")
	public String getAlunosDestasInstituicoesPodemAcederNetpa() {
		return alunosDestasInstituicoesPodemAcederNetpa;
	}

	public void setAlunosDestasInstituicoesPodemAcederNetpa(String alunosDestasInstituicoesPodemAcederNetpa) {
		this.alunosDestasInstituicoesPodemAcederNetpa = alunosDestasInstituicoesPodemAcederNetpa;
	}
}
