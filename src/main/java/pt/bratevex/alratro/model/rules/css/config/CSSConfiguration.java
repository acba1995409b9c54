/*
 * Holds the settings of the candidaturas module, read from the configuration store into one shared
 * instance. getInstance gets the IConfigurations implementation from the DIF IoC registry and asks
 * it to build this class. Each getter and setter pair defines one setting, and the class
 * annotations give the configuration ID, section and node path. Most getters declare a
 * ConfigDefault: false for the switches, template paths for most notifications, and empty text for
 * the login pages and some templates. Callers that go through getInstance share the one object it
 * returns.
 */
package pt.bratevex.alratro.model.rules.css.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

/**
 * Settings of the candidaturas module (CSS): pages, notification templates and options.
 */
@ConfigID("CSSConfiguration")
@ConfigSectionID("Config/General")
@ConfigVirtualPathForNode("CSS/Geral")
public class CSSConfiguration {

	/** The configuration, read once from the configuration store. */
	private static CSSConfiguration instance = null;

	/**
	 * @return the configuration read from the configuration store
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static CSSConfiguration getInstance() throws ConfigurationException {
		// The store is read only on a call that finds no instance. If readConfiguration throws,
		// instance stays null, so the next call tries the read again.
		if (instance == null) {
			// The registry lookup is cast to IConfigurations, and readConfiguration receives this
			// class, whose annotations name the ID, section and node path to read.
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(CSSConfiguration.class);
		}
		// Every later call returns this same object. A value changed in the store after the first
		// read is not seen here, and a setter called on the object changes the value for every
		// caller holding it.
		return instance;
	}

	/**
	 * Its getter, unlike most in this class, declares no ConfigDefault, so any value comes only
	 * from the store.
	 */
	private String cssnetUrl;

	private Boolean permiteCandidaturaSemLogin;

	private Boolean permiteCandidaturasEmpresariais;

	private String paginaLoginRegisto;

	private String paginaLoginRegistoSemLogin;

	private String paginaLoginNetPA;

	/**
	 * Like cssnetUrl, this setting has no declared default. It is the only numeric setting here;
	 * the switches are Boolean.
	 */
	private Long regimeCursosPorAnoCivil;

	/**
	 * The notification settings hold template paths. Four default to files under
	 * templates/candidaturas, three under templates/protocolos, and three default to empty text.
	 */
	private String notificacaoCandidatoRevisaoDadosAprovacao;

	private String notificacaoCandidatoPreenchimentoDados;

	private String notificacaoCandidatoCriacaoCandidatura;

	private String notificacaoBOCriacaoPedidoAssociacao;

	private String notificacaoBOSubmissaoCandidatura;

	private String notificacaoCandidatoSubmissaoCandidatura;

	private String notificacaoEntidadeSubmissaoCandidatura;

	/**
	 * Per their default file names, this and the two protocoloFuncionario settings below point to
	 * templates for a protocol notice, its review and its refusal.
	 */
	private String protocoloFuncionarioNotificarCandidato;

	/**
	 * Although declared among the template fields, this holds the terms shown to the candidate, as
	 * its getter's comment says. Its default is empty text.
	 */
	private String termosECondicoes;

	private String protocoloFuncionarioNotificarCandidatoRevisao;

	private String protocoloFuncionarioNotificarCandidatoRecusa;

	public String getCssnetUrl() {
		return cssnetUrl;
	}

	public void setCssnetUrl(String cssnetUrl) {
		this.cssnetUrl = cssnetUrl;
	}

	/**
	 * Defaults to false, so candidaturas without login stay off unless the store turns them on.
	 */
	@ConfigDefault("false")
	public Boolean getPermiteCandidaturaSemLogin() {
		return permiteCandidaturaSemLogin;
	}

	public void setPermiteCandidaturaSemLogin(Boolean permiteCandidaturaSemLogin) {
		this.permiteCandidaturaSemLogin = permiteCandidaturaSemLogin;
	}

	/**
	 * Whether a candidatura may be made for an entity (business candidatura) besides a personal one.
	 */
	@ConfigDefault("false")
	public Boolean getPermiteCandidaturasEmpresariais() {
		return permiteCandidaturasEmpresariais;
	}

	public void setPermiteCandidaturasEmpresariais(Boolean permiteCandidaturasEmpresariais) {
		this.permiteCandidaturasEmpresariais = permiteCandidaturasEmpresariais;
	}

	/**
	 * The three login page settings all default to empty text. A page is only named when the store
	 * sets one.
	 */
	@ConfigDefault("")
	public String getPaginaLoginRegisto() {
		return paginaLoginRegisto;
	}

	public void setPaginaLoginRegisto(String paginaLoginRegisto) {
		this.paginaLoginRegisto = paginaLoginRegisto;
	}

	@ConfigDefault("")
	public String getPaginaLoginRegistoSemLogin() {
		return paginaLoginRegistoSemLogin;
	}

	public void setPaginaLoginRegistoSemLogin(String paginaLoginRegistoSemLogin) {
		this.paginaLoginRegistoSemLogin = paginaLoginRegistoSemLogin;
	}

	@ConfigDefault("")
	public String getPaginaLoginNetPA() {
		return paginaLoginNetPA;
	}

	public void setPaginaLoginNetPA(String paginaLoginNetPA) {
		this.paginaLoginNetPA = paginaLoginNetPA;
	}

	public Long getRegimeCursosPorAnoCivil() {
		return regimeCursosPorAnoCivil;
	}

	public void setRegimeCursosPorAnoCivil(Long regimeCursosPorAnoCivil) {
		this.regimeCursosPorAnoCivil = regimeCursosPorAnoCivil;
	}

	@ConfigDefault("templates/candidaturas/notificacaoCandidatoRevisaoDadosAprovacao.html")
	public String getNotificacaoCandidatoRevisaoDadosAprovacao() {
		return notificacaoCandidatoRevisaoDadosAprovacao;
	}

	public void setNotificacaoCandidatoRevisaoDadosAprovacao(String notificacaoCandidatoRevisaoDadosAprovacao) {
		this.notificacaoCandidatoRevisaoDadosAprovacao = notificacaoCandidatoRevisaoDadosAprovacao;
	}

	@ConfigDefault("templates/candidaturas/notificacaoCandidatoPreenchimentoDados.html")
	public String getNotificacaoCandidatoPreenchimentoDados() {
		return notificacaoCandidatoPreenchimentoDados;
	}

	public void setNotificacaoCandidatoPreenchimentoDados(String notificacaoCandidatoPreenchimentoDados) {
		this.notificacaoCandidatoPreenchimentoDados = notificacaoCandidatoPreenchimentoDados;
	}

	/**
	 * This template and the two submission notifications below default to empty text. The other
	 * notification templates default to a file path.
	 */
	@ConfigDefault("")
	public String getNotificacaoCandidatoCriacaoCandidatura() {
		return notificacaoCandidatoCriacaoCandidatura;
	}

	public void setNotificacaoCandidatoCriacaoCandidatura(String notificacaoCandidatoCriacaoCandidatura) {
		this.notificacaoCandidatoCriacaoCandidatura = notificacaoCandidatoCriacaoCandidatura;
	}

	@ConfigDefault("templates/candidaturas/notificacaoBOCriacaoPedidoAssociacao.html")
	public String getNotificacaoBOCriacaoPedidoAssociacao() {
		return notificacaoBOCriacaoPedidoAssociacao;
	}

	public void setNotificacaoBOCriacaoPedidoAssociacao(String notificacaoBOCriacaoPedidoAssociacao) {
		this.notificacaoBOCriacaoPedidoAssociacao = notificacaoBOCriacaoPedidoAssociacao;
	}

	@ConfigDefault("")
	public String getNotificacaoBOSubmissaoCandidatura() {
		return notificacaoBOSubmissaoCandidatura;
	}

	public void setNotificacaoBOSubmissaoCandidatura(String notificacaoBOSubmissaoCandidatura) {
		this.notificacaoBOSubmissaoCandidatura = notificacaoBOSubmissaoCandidatura;
	}

	@ConfigDefault("")
	public String getNotificacaoCandidatoSubmissaoCandidatura() {
		return notificacaoCandidatoSubmissaoCandidatura;
	}

	public void setNotificacaoCandidatoSubmissaoCandidatura(String notificacaoCandidatoSubmissaoCandidatura) {
		this.notificacaoCandidatoSubmissaoCandidatura = notificacaoCandidatoSubmissaoCandidatura;
	}

	/**
	 * The terms and conditions a candidate accepts when starting a candidatura.
	 */
	@ConfigDefault("")
	public String getTermosECondicoes() {
		return termosECondicoes;
	}

	public void setTermosECondicoes(String termosECondicoes) {
		this.termosECondicoes = termosECondicoes;
	}

	/**
	 * The entity submission template has a path default, while the back-office and candidate
	 * submission templates above it default to empty.
	 */
	@ConfigDefault("templates/candidaturas/notificacaoEntidadeSubmissaoCandidatura.html")
	public String getNotificacaoEntidadeSubmissaoCandidatura() {
		return notificacaoEntidadeSubmissaoCandidatura;
	}

	public void setNotificacaoEntidadeSubmissaoCandidatura(String notificacaoEntidadeSubmissaoCandidatura) {
		this.notificacaoEntidadeSubmissaoCandidatura = notificacaoEntidadeSubmissaoCandidatura;
	}

	/**
	 * Protocol templates live under templates/protocolos rather than templates/candidaturas, so
	 * moving template folders means changing these three defaults too.
	 */
	@ConfigDefault("templates/protocolos/notificacaoProtocolo.html")
	public String getProtocoloFuncionarioNotificarCandidato() {
		return protocoloFuncionarioNotificarCandidato;
	}

	public void setProtocoloFuncionarioNotificarCandidato(String protocoloFuncionarioNotificarCandidato) {
		this.protocoloFuncionarioNotificarCandidato = protocoloFuncionarioNotificarCandidato;
	}

	@ConfigDefault("templates/protocolos/notificacaoProtocoloRevisao.html")
	public String getProtocoloFuncionarioNotificarCandidatoRevisao() {
		return protocoloFuncionarioNotificarCandidatoRevisao;
	}

	public void setProtocoloFuncionarioNotificarCandidatoRevisao(String protocoloFuncionarioNotificarCandidatoRevisao) {
		this.protocoloFuncionarioNotificarCandidatoRevisao = protocoloFuncionarioNotificarCandidatoRevisao;
	}

	@ConfigDefault("templates/protocolos/notificacaoProtocoloRecusa.html")
	public String getProtocoloFuncionarioNotificarCandidatoRecusa() {
		return protocoloFuncionarioNotificarCandidatoRecusa;
	}

	public void setProtocoloFuncionarioNotificarCandidatoRecusa(String protocoloFuncionarioNotificarCandidatoRecusa) {
		this.protocoloFuncionarioNotificarCandidatoRecusa = protocoloFuncionarioNotificarCandidatoRecusa;
	}

	/**
	 * These two switches are declared after the other accessors but are read the same way, through
	 * getters that default to false.
	 */
	private Boolean activarClassificacoes;

	private Boolean percursoAcademicoOutras;

	/**
	 * @return whether regimes use classifications unless they say otherwise
	 */
	@ConfigDefault("false")
	public Boolean getActivarClassificacoes() {
		return activarClassificacoes;
	}

	public void setActivarClassificacoes(Boolean activarClassificacoes) {
		this.activarClassificacoes = activarClassificacoes;
	}

	/**
	 * @return whether regimes ask for other academic paths unless they say otherwise
	 */
	@ConfigDefault("false")
	public Boolean getPercursoAcademicoOutras() {
		return percursoAcademicoOutras;
	}

	public void setPercursoAcademicoOutras(Boolean percursoAcademicoOutras) {
		this.percursoAcademicoOutras = percursoAcademicoOutras;
	}

}
