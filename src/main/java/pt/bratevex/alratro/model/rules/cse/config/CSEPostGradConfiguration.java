package pt.bratevex.alratro.model.rules.cse.config;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;
import pt.bratevex.utils.config.annotations.ConfigVirtualPathForNode;

/**
 * Settings of advanced training (post-graduation): notification templates and policy, alerts and
 * access of the library and course committee.
 */
@ConfigID("CSEConfiguration")
@ConfigSectionID("Config/PostGrad")
@ConfigVirtualPathForNode("CSE/PosGraduacao")
public class CSEPostGradConfiguration {

	/** The configuration, read once from the configuration store. */
	private static CSEPostGradConfiguration instance = null;

	/**
	 * @return the configuration read from the configuration store
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static CSEPostGradConfiguration getInstance() throws ConfigurationException {
		if (instance == null) {
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(CSEPostGradConfiguration.class);
		}
		return instance;
	}

	private String alertarAlunosDiasAntesDataLimite;

	private Boolean bibliotecaTemAcessoFuncionario;

	private String controloEnvioNotificacao;

	private Boolean dataLimiteEntregaImpedeCriacaoFA;

	private String emailFixoNotificacao;

	private String emailServicosAcademicos;

	private String grupoIdentificaBiblioteca;

	private String limitarLancamentoSumarioFAvancadaHorasSumariar;

	private String notificacaoAceitacaoPedido;

	private String notificacaoCriacaoPedido;

	private String notificacaoPagamentoPorEfetuar;

	private String notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate;

	private String notificacaoPosGraduacaoAlteracaoEstadoTemplate;

	private String notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate;

	private String notificacaoPosGraduacaoCATSubmetidaTemplate;

	private String notificacaoPosGraduacaoDocumentacaoCATTemplate;

	private String notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate;

	private String notificacaoPosGraduacaoPropostaTemplate;

	private String notificacaoRejeicaoPedido;

	private Long regenciaComissaoCreditacao;

	private String templatePropostaPath;

	/**
	 * Comma-separated day counts before the delivery limit on which the student is alerted (e.g. "30,10,1"); none by default.
	 */
	public String getAlertarAlunosDiasAntesDataLimite() {
		return alertarAlunosDiasAntesDataLimite;
	}

	public void setAlertarAlunosDiasAntesDataLimite(String alertarAlunosDiasAntesDataLimite) {
		this.alertarAlunosDiasAntesDataLimite = alertarAlunosDiasAntesDataLimite;
	}

	/**
	 * Whether library staff also hold the administrative staff profile.
	 */
	@ConfigDefault("true")
	public Boolean getBibliotecaTemAcessoFuncionario() {
		return bibliotecaTemAcessoFuncionario;
	}

	public void setBibliotecaTemAcessoFuncionario(Boolean bibliotecaTemAcessoFuncionario) {
		this.bibliotecaTemAcessoFuncionario = bibliotecaTemAcessoFuncionario;
	}

	/**
	 * Notification policy: "E" to the fixed address, "U" only to people without a user, "N" none.
	 */
	@ConfigDefault("N")
	public String getControloEnvioNotificacao() {
		return controloEnvioNotificacao;
	}

	public void setControloEnvioNotificacao(String controloEnvioNotificacao) {
		this.controloEnvioNotificacao = controloEnvioNotificacao;
	}

	/**
	 * Whether a past delivery limit stops a new advanced-training record being created.
	 */
	@ConfigDefault("false")
	public Boolean getDataLimiteEntregaImpedeCriacaoFA() {
		return dataLimiteEntregaImpedeCriacaoFA;
	}

	public void setDataLimiteEntregaImpedeCriacaoFA(Boolean dataLimiteEntregaImpedeCriacaoFA) {
		this.dataLimiteEntregaImpedeCriacaoFA = dataLimiteEntregaImpedeCriacaoFA;
	}

	/**
	 * The fixed address notifications go to under policy "E".
	 */
	@ConfigDefault("")
	public String getEmailFixoNotificacao() {
		return emailFixoNotificacao;
	}

	public void setEmailFixoNotificacao(String emailFixoNotificacao) {
		this.emailFixoNotificacao = emailFixoNotificacao;
	}

	/**
	 * The academic services address copied on notifications.
	 */
	@ConfigDefault("")
	public String getEmailServicosAcademicos() {
		return emailServicosAcademicos;
	}

	public void setEmailServicosAcademicos(String emailServicosAcademicos) {
		this.emailServicosAcademicos = emailServicosAcademicos;
	}

	/**
	 * The user group that identifies library staff.
	 */
	@ConfigDefault("")
	public String getGrupoIdentificaBiblioteca() {
		return grupoIdentificaBiblioteca;
	}

	public void setGrupoIdentificaBiblioteca(String grupoIdentificaBiblioteca) {
		this.grupoIdentificaBiblioteca = grupoIdentificaBiblioteca;
	}

	/**
	 * Whether summaries are limited to the hours to summarise: "SIM", "AVISAR" or "NAO".
	 */
	@ConfigDefault("NAO")
	public String getLimitarLancamentoSumarioFAvancadaHorasSumariar() {
		return limitarLancamentoSumarioFAvancadaHorasSumariar;
	}

	public void setLimitarLancamentoSumarioFAvancadaHorasSumariar(String limitarLancamentoSumarioFAvancadaHorasSumariar) {
		this.limitarLancamentoSumarioFAvancadaHorasSumariar = limitarLancamentoSumarioFAvancadaHorasSumariar;
	}

	/**
	 * Template of the extension accepted notification.
	 */
	@ConfigDefault("templates/posgraduacao/prorrogacao/notificacaoAceitacaoPedido.html")
	public String getNotificacaoAceitacaoPedido() {
		return notificacaoAceitacaoPedido;
	}

	public void setNotificacaoAceitacaoPedido(String notificacaoAceitacaoPedido) {
		this.notificacaoAceitacaoPedido = notificacaoAceitacaoPedido;
	}

	/**
	 * Template of the extension request created notification.
	 */
	@ConfigDefault("templates/posgraduacao/prorrogacao/notificacaoCriacaoPedido.html")
	public String getNotificacaoCriacaoPedido() {
		return notificacaoCriacaoPedido;
	}

	public void setNotificacaoCriacaoPedido(String notificacaoCriacaoPedido) {
		this.notificacaoCriacaoPedido = notificacaoCriacaoPedido;
	}

	/**
	 * Template of the payment due notification.
	 */
	@ConfigDefault("templates/posgraduacao/prorrogacao/notificacaoPagamentoPorEfetuar.html")
	public String getNotificacaoPagamentoPorEfetuar() {
		return notificacaoPagamentoPorEfetuar;
	}

	public void setNotificacaoPagamentoPorEfetuar(String notificacaoPagamentoPorEfetuar) {
		this.notificacaoPagamentoPorEfetuar = notificacaoPagamentoPorEfetuar;
	}

	/**
	 * Template of the delivery limit alert.
	 */
	@ConfigDefault("templates/posgraduacao/notificacaoPosGraduacaoAlertaDataLimiteEntrega.html")
	public String getNotificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate() {
		return notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate;
	}

	public void setNotificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate(String notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate) {
		this.notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate = notificacaoPosGraduacaoAlertaDataLimiteEntregaTemplate;
	}

	/**
	 * Template of the state change notification.
	 */
	@ConfigDefault("templates/posgraduacao/notificacaoPosGraduacaoAlteracaoEstado.html")
	public String getNotificacaoPosGraduacaoAlteracaoEstadoTemplate() {
		return notificacaoPosGraduacaoAlteracaoEstadoTemplate;
	}

	public void setNotificacaoPosGraduacaoAlteracaoEstadoTemplate(String notificacaoPosGraduacaoAlteracaoEstadoTemplate) {
		this.notificacaoPosGraduacaoAlteracaoEstadoTemplate = notificacaoPosGraduacaoAlteracaoEstadoTemplate;
	}

	/**
	 * Template of the work plan evaluation notification.
	 */
	@ConfigDefault("templates/posgraduacao/notificacaoPosGraduacaoAvaliacaoPlanoTrabalho.html")
	public String getNotificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate() {
		return notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate;
	}

	public void setNotificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate(String notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate) {
		this.notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate = notificacaoPosGraduacaoAvaliacaoPlanoTrabalhoTemplate;
	}

	/**
	 * Template of the accompanying committee submitted notification.
	 */
	@ConfigDefault("templates/posgraduacao/notificacaoPosGraduacaoCATSubmetida.html")
	public String getNotificacaoPosGraduacaoCATSubmetidaTemplate() {
		return notificacaoPosGraduacaoCATSubmetidaTemplate;
	}

	public void setNotificacaoPosGraduacaoCATSubmetidaTemplate(String notificacaoPosGraduacaoCATSubmetidaTemplate) {
		this.notificacaoPosGraduacaoCATSubmetidaTemplate = notificacaoPosGraduacaoCATSubmetidaTemplate;
	}

	/**
	 * Template of the accompanying committee documents notification.
	 */
	@ConfigDefault("templates/posgraduacao/notificacaoPosGraduacaoDocumentacaoCAT.html")
	public String getNotificacaoPosGraduacaoDocumentacaoCATTemplate() {
		return notificacaoPosGraduacaoDocumentacaoCATTemplate;
	}

	public void setNotificacaoPosGraduacaoDocumentacaoCATTemplate(String notificacaoPosGraduacaoDocumentacaoCATTemplate) {
		this.notificacaoPosGraduacaoDocumentacaoCATTemplate = notificacaoPosGraduacaoDocumentacaoCATTemplate;
	}

	/**
	 * Template of the proposal notification to the supervisor.
	 */
	@ConfigDefault("templates/posgraduacao/notificacaoPosGraduacaoPropostaNotificarOrientador.html")
	public String getNotificacaoPosGraduacaoPropostaNotificarOrientadorTemplate() {
		return notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate;
	}

	public void setNotificacaoPosGraduacaoPropostaNotificarOrientadorTemplate(String notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate) {
		this.notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate = notificacaoPosGraduacaoPropostaNotificarOrientadorTemplate;
	}

	/**
	 * Template of the proposal notification.
	 */
	@ConfigDefault("templates/posgraduacao/notificacaoPosGraduacaoProposta.html")
	public String getNotificacaoPosGraduacaoPropostaTemplate() {
		return notificacaoPosGraduacaoPropostaTemplate;
	}

	public void setNotificacaoPosGraduacaoPropostaTemplate(String notificacaoPosGraduacaoPropostaTemplate) {
		this.notificacaoPosGraduacaoPropostaTemplate = notificacaoPosGraduacaoPropostaTemplate;
	}

	/**
	 * Template of the extension rejected notification.
	 */
	@ConfigDefault("templates/posgraduacao/prorrogacao/notificacaoRejeicaoPedido.html")
	public String getNotificacaoRejeicaoPedido() {
		return notificacaoRejeicaoPedido;
	}

	public void setNotificacaoRejeicaoPedido(String notificacaoRejeicaoPedido) {
		this.notificacaoRejeicaoPedido = notificacaoRejeicaoPedido;
	}

	/**
	 * The teaching role code of the course committee that approves proposals.
	 */
	public Long getRegenciaComissaoCreditacao() {
		return regenciaComissaoCreditacao;
	}

	public void setRegenciaComissaoCreditacao(Long regenciaComissaoCreditacao) {
		this.regenciaComissaoCreditacao = regenciaComissaoCreditacao;
	}

	/**
	 * Path of the report template of a submitted proposal.
	 */
	@ConfigDefault("")
	public String getTemplatePropostaPath() {
		return templatePropostaPath;
	}

	public void setTemplatePropostaPath(String templatePropostaPath) {
		this.templatePropostaPath = templatePropostaPath;
	}


	private Boolean propostaValidacaoServicosAcademicos;

	private Boolean propostaValidacaoDiretorCurso;

	private Boolean propostaValidacaoDiretorCursoAposOrientador;

	/**
	 * Whether academic services validate a submitted proposal before the advisor.
	 */
	@ConfigDefault("false")
	public Boolean getPropostaValidacaoServicosAcademicos() {
		return propostaValidacaoServicosAcademicos;
	}

	public void setPropostaValidacaoServicosAcademicos(Boolean propostaValidacaoServicosAcademicos) {
		this.propostaValidacaoServicosAcademicos = propostaValidacaoServicosAcademicos;
	}

	/**
	 * Whether the course director validates a submitted proposal before the advisor.
	 */
	@ConfigDefault("false")
	public Boolean getPropostaValidacaoDiretorCurso() {
		return propostaValidacaoDiretorCurso;
	}

	public void setPropostaValidacaoDiretorCurso(Boolean propostaValidacaoDiretorCurso) {
		this.propostaValidacaoDiretorCurso = propostaValidacaoDiretorCurso;
	}

	/**
	 * Whether the course director validates a proposal the advisor accepted.
	 */
	@ConfigDefault("false")
	public Boolean getPropostaValidacaoDiretorCursoAposOrientador() {
		return propostaValidacaoDiretorCursoAposOrientador;
	}

	public void setPropostaValidacaoDiretorCursoAposOrientador(Boolean propostaValidacaoDiretorCursoAposOrientador) {
		this.propostaValidacaoDiretorCursoAposOrientador = propostaValidacaoDiretorCursoAposOrientador;
	}

	private Boolean pedidoEntregaTrabalhoFinalAtivo;

	/**
	 * Whether the student asks to deliver the final work before delivering it (else the delivery is awaited at once).
	 */
	@ConfigDefault("false")
	public Boolean getPedidoEntregaTrabalhoFinalAtivo() {
		return pedidoEntregaTrabalhoFinalAtivo;
	}

	public void setPedidoEntregaTrabalhoFinalAtivo(Boolean pedidoEntregaTrabalhoFinalAtivo) {
		this.pedidoEntregaTrabalhoFinalAtivo = pedidoEntregaTrabalhoFinalAtivo;
	}

	private Boolean entregaTFServicoBibliotecaAtivo;

	/**
	 * Whether the library validates the delivered final work.
	 */
	@ConfigDefault("false")
	public Boolean getEntregaTFServicoBibliotecaAtivo() {
		return entregaTFServicoBibliotecaAtivo;
	}

	public void setEntregaTFServicoBibliotecaAtivo(Boolean entregaTFServicoBibliotecaAtivo) {
		this.entregaTFServicoBibliotecaAtivo = entregaTFServicoBibliotecaAtivo;
	}

	private Boolean invalidacaoDocumentacaoSARequerValidacaoOrientador;

	/**
	 * Whether work documentation that academic services invalidated goes back through the advisor's validation.
	 */
	@ConfigDefault("false")
	public Boolean getInvalidacaoDocumentacaoSARequerValidacaoOrientador() {
		return invalidacaoDocumentacaoSARequerValidacaoOrientador;
	}

	public void setInvalidacaoDocumentacaoSARequerValidacaoOrientador(Boolean invalidacaoDocumentacaoSARequerValidacaoOrientador) {
		this.invalidacaoDocumentacaoSARequerValidacaoOrientador = invalidacaoDocumentacaoSARequerValidacaoOrientador;
	}

	private Boolean validacaoDocumentacaoRequerValidacaoCoordenadorCurso;

	/**
	 * Whether the course director validates the final work documentation.
	 */
	@ConfigDefault("false")
	public Boolean getValidacaoDocumentacaoRequerValidacaoCoordenadorCurso() {
		return validacaoDocumentacaoRequerValidacaoCoordenadorCurso;
	}

	public void setValidacaoDocumentacaoRequerValidacaoCoordenadorCurso(Boolean validacaoDocumentacaoRequerValidacaoCoordenadorCurso) {
		this.validacaoDocumentacaoRequerValidacaoCoordenadorCurso = validacaoDocumentacaoRequerValidacaoCoordenadorCurso;
	}

	private String entregaTFValidacaoOrientadores;

	/**
	 * Which advisors authorise the delivered final work: "O" any one internal advisor, "T" every
	 * advisor, "I" every internal advisor.
	 */
	@ConfigDefault("O")
	public String getEntregaTFValidacaoOrientadores() {
		return entregaTFValidacaoOrientadores;
	}

	public void setEntregaTFValidacaoOrientadores(String entregaTFValidacaoOrientadores) {
		this.entregaTFValidacaoOrientadores = entregaTFValidacaoOrientadores;
	}

	private Boolean avaliacaoIntermediaJuri;

	/**
	 * Whether each jury member evaluates the work before the final evaluation.
	 */
	@ConfigDefault("false")
	public Boolean getAvaliacaoIntermediaJuri() {
		return avaliacaoIntermediaJuri;
	}

	public void setAvaliacaoIntermediaJuri(Boolean avaliacaoIntermediaJuri) {
		this.avaliacaoIntermediaJuri = avaliacaoIntermediaJuri;
	}

	private Boolean dispensaReuniaoAtiva;

	/**
	 * Whether jury members may ask to be excused from a meeting.
	 */
	@ConfigDefault("false")
	public Boolean getDispensaReuniaoAtiva() {
		return dispensaReuniaoAtiva;
	}

	public void setDispensaReuniaoAtiva(Boolean dispensaReuniaoAtiva) {
		this.dispensaReuniaoAtiva = dispensaReuniaoAtiva;
	}

	private Boolean avaliacaoReuniaoAtiva;

	/**
	 * Whether the jury evaluates the work at its meetings.
	 */
	@ConfigDefault("false")
	public Boolean getAvaliacaoReuniaoAtiva() {
		return avaliacaoReuniaoAtiva;
	}

	public void setAvaliacaoReuniaoAtiva(Boolean avaliacaoReuniaoAtiva) {
		this.avaliacaoReuniaoAtiva = avaliacaoReuniaoAtiva;
	}

	private Boolean avaliacaoTFOrientadorAtivo;

	/**
	 * Whether the advisor checks the evaluated final work.
	 */
	@ConfigDefault("false")
	public Boolean getAvaliacaoTFOrientadorAtivo() {
		return avaliacaoTFOrientadorAtivo;
	}

	public void setAvaliacaoTFOrientadorAtivo(Boolean avaliacaoTFOrientadorAtivo) {
		this.avaliacaoTFOrientadorAtivo = avaliacaoTFOrientadorAtivo;
	}

	private Boolean avaliacaoTFSAAtivo;

	/**
	 * Whether academic services validate the evaluated final work.
	 */
	@ConfigDefault("false")
	public Boolean getAvaliacaoTFSAAtivo() {
		return avaliacaoTFSAAtivo;
	}

	public void setAvaliacaoTFSAAtivo(Boolean avaliacaoTFSAAtivo) {
		this.avaliacaoTFSAAtivo = avaliacaoTFSAAtivo;
	}

	private Boolean avaliacaoTFServicoBibliotecaAtivo;

	/**
	 * Whether the library checks the evaluated final work.
	 */
	@ConfigDefault("false")
	public Boolean getAvaliacaoTFServicoBibliotecaAtivo() {
		return avaliacaoTFServicoBibliotecaAtivo;
	}

	public void setAvaliacaoTFServicoBibliotecaAtivo(Boolean avaliacaoTFServicoBibliotecaAtivo) {
		this.avaliacaoTFServicoBibliotecaAtivo = avaliacaoTFServicoBibliotecaAtivo;
	}
}
