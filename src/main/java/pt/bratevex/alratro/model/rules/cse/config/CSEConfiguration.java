/*
 * Holds the general settings of the academic management module, read through the configuration
 * library that pairs each getter with its setter. getInstance looks up the IConfigurations
 * implementation in the IoC registry, reads the "Config/General" section under the
 * "CSEConfiguration" id once, and caches the result in a static field that every later caller
 * shares. Each setting is a private field with a getter, usually carrying a @ConfigDefault value,
 * and a setter that stores the value read. The settings cover cancellation notification templates,
 * curricular activity permissions, summary report templates and limits, curricular situation
 * display flags, external advisor email and the student info popup.
 */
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
 * Settings of the academic management module (CSE).
 */
@ConfigID("CSEConfiguration")
@ConfigSectionID("Config/General")
@ConfigVirtualPathForNode("CSE/Geral")
public class CSEConfiguration {

	/** The configuration, read once from the configuration store. */
	private static CSEConfiguration instance = null;

	/**
	 * @return the configuration read from the configuration store
	 * @throws ConfigurationException
	 */
	@ConfigIgnore
	public static CSEConfiguration getInstance() throws ConfigurationException {
		// The store is read only on the first call. Later calls return the cached object without
		// reading the store again.
		if (instance == null) {
			// If readConfiguration throws, the exception leaves before the assignment, so instance
			// stays null and the next call tries the read again. getInstance is marked
			// @ConfigIgnore so the reader does not treat it as a setting.
			instance = ((IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class)).readConfiguration(CSEConfiguration.class);
		}
		// Every caller gets this same object, so a setter called on it changes the value that all
		// later readers see.
		return instance;
	}

	/**
	 * Paths of the three notification templates for an inscription cancellation request: one when
	 * it is submitted, one when it is approved, one when it is refused.
	 */
	private String anulacaoInscricaoUCNotificacaoTemplateSubmeter;

	private String anulacaoInscricaoUCNotificacaoTemplateAprovar;

	private String anulacaoInscricaoUCNotificacaoTemplateRecusar;

	/**
	 * The three default paths share the templates/anulacaoinscricaouc folder and differ only in
	 * the file name.
	 */
	@ConfigDefault("templates/anulacaoinscricaouc/notificacaoSubmeter.html")
	public String getAnulacaoInscricaoUCNotificacaoTemplateSubmeter() {
		return anulacaoInscricaoUCNotificacaoTemplateSubmeter;
	}

	public void setAnulacaoInscricaoUCNotificacaoTemplateSubmeter(String anulacaoInscricaoUCNotificacaoTemplateSubmeter) {
		this.anulacaoInscricaoUCNotificacaoTemplateSubmeter = anulacaoInscricaoUCNotificacaoTemplateSubmeter;
	}

	@ConfigDefault("templates/anulacaoinscricaouc/notificacaoAprovar.html")
	public String getAnulacaoInscricaoUCNotificacaoTemplateAprovar() {
		return anulacaoInscricaoUCNotificacaoTemplateAprovar;
	}

	public void setAnulacaoInscricaoUCNotificacaoTemplateAprovar(String anulacaoInscricaoUCNotificacaoTemplateAprovar) {
		this.anulacaoInscricaoUCNotificacaoTemplateAprovar = anulacaoInscricaoUCNotificacaoTemplateAprovar;
	}

	@ConfigDefault("templates/anulacaoinscricaouc/notificacaoRecusar.html")
	public String getAnulacaoInscricaoUCNotificacaoTemplateRecusar() {
		return anulacaoInscricaoUCNotificacaoTemplateRecusar;
	}

	public void setAnulacaoInscricaoUCNotificacaoTemplateRecusar(String anulacaoInscricaoUCNotificacaoTemplateRecusar) {
		this.anulacaoInscricaoUCNotificacaoTemplateRecusar = anulacaoInscricaoUCNotificacaoTemplateRecusar;
	}

	private Boolean permiteTextoLivreAtividadesCurriculares;

	private Boolean alunoPodeAdicionarAtividadesCurriculares;

	/**
	 * Whether a curricular activity may be typed as free text, not only picked from the catalogue.
	 */
	@ConfigDefault("true")
	public Boolean getPermiteTextoLivreAtividadesCurriculares() {
		return permiteTextoLivreAtividadesCurriculares;
	}

	public void setPermiteTextoLivreAtividadesCurriculares(Boolean permiteTextoLivreAtividadesCurriculares) {
		this.permiteTextoLivreAtividadesCurriculares = permiteTextoLivreAtividadesCurriculares;
	}

	/**
	 * Whether students may add their own curricular and extracurricular activities.
	 */
	@ConfigDefault("true")
	public Boolean getAlunoPodeAdicionarAtividadesCurriculares() {
		return alunoPodeAdicionarAtividadesCurriculares;
	}

	public void setAlunoPodeAdicionarAtividadesCurriculares(Boolean alunoPodeAdicionarAtividadesCurriculares) {
		this.alunoPodeAdicionarAtividadesCurriculares = alunoPodeAdicionarAtividadesCurriculares;
	}

	private String sumarioFormacaoAvancadaPDFTemplatePath;

	/**
	 * Kept as text rather than Boolean like the other flags, so callers compare it with "S". The
	 * default "S" turns the option on.
	 */
	private String disponibilizaAcoesFormacaoAvancada;

	/**
	 * @return the report template of a printed advanced-training summary
	 */
	@ConfigDefault("reports/SumarioFormacaoAvancada.jasper")
	public String getSumarioFormacaoAvancadaPDFTemplatePath() {
		return sumarioFormacaoAvancadaPDFTemplatePath;
	}

	public void setSumarioFormacaoAvancadaPDFTemplatePath(String sumarioFormacaoAvancadaPDFTemplatePath) {
		this.sumarioFormacaoAvancadaPDFTemplatePath = sumarioFormacaoAvancadaPDFTemplatePath;
	}

	/**
	 * @return "S" when the advanced-training lists offer their actions to everyone
	 */
	@ConfigDefault("S")
	public String getDisponibilizaAcoesFormacaoAvancada() {
		return disponibilizaAcoesFormacaoAvancada;
	}

	public void setDisponibilizaAcoesFormacaoAvancada(String disponibilizaAcoesFormacaoAvancada) {
		this.disponibilizaAcoesFormacaoAvancada = disponibilizaAcoesFormacaoAvancada;
	}

	/**
	 * Takes one of three text codes rather than a Boolean. A value outside SIM, NAO and AVISAR is
	 * not checked here, so callers decide how to treat it.
	 */
	private String limitarLancamentoSumarioEstagioHorasSumariar;

	/**
	 * Separate from the advanced-training template above, so the two printed summaries can use
	 * different report files.
	 */
	private String sumarioEstagioPDFTemplatePath;

	/**
	 * @return whether an internship's summaries stop at its hours: SIM (refuse), NAO (allow) or AVISAR (warn)
	 */
	@ConfigDefault("NAO")
	public String getLimitarLancamentoSumarioEstagioHorasSumariar() {
		return limitarLancamentoSumarioEstagioHorasSumariar;
	}

	public void setLimitarLancamentoSumarioEstagioHorasSumariar(String limitarLancamentoSumarioEstagioHorasSumariar) {
		this.limitarLancamentoSumarioEstagioHorasSumariar = limitarLancamentoSumarioEstagioHorasSumariar;
	}

	/**
	 * @return the report template of a printed internship summary
	 */
	@ConfigDefault("reports/SumarioEstagio.jasper")
	public String getSumarioEstagioPDFTemplatePath() {
		return sumarioEstagioPDFTemplatePath;
	}

	public void setSumarioEstagioPDFTemplatePath(String sumarioEstagioPDFTemplatePath) {
		this.sumarioEstagioPDFTemplatePath = sumarioEstagioPDFTemplatePath;
	}


	/**
	 * First of nine Boolean display flags for the curricular situation view. Each one covers a
	 * single section: academic path, study plan, year totals, prescriptions, scientific areas, and
	 * the year-passing, inscription, course-end and project rules. All of them default to "true",
	 * so every section shows until a flag is set to false.
	 */
	private Boolean situacaoCurricularMostraPercursoAcademico;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraPercursoAcademico() {
		return situacaoCurricularMostraPercursoAcademico;
	}

	public void setSituacaoCurricularMostraPercursoAcademico(Boolean situacaoCurricularMostraPercursoAcademico) {
		this.situacaoCurricularMostraPercursoAcademico = situacaoCurricularMostraPercursoAcademico;
	}

	/**
	 * Study plan flag, independent of the academic path flag above.
	 */
	private Boolean situacaoCurricularMostraPlanoEstudos;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraPlanoEstudos() {
		return situacaoCurricularMostraPlanoEstudos;
	}

	public void setSituacaoCurricularMostraPlanoEstudos(Boolean situacaoCurricularMostraPlanoEstudos) {
		this.situacaoCurricularMostraPlanoEstudos = situacaoCurricularMostraPlanoEstudos;
	}

	/**
	 * Totals per lective year flag.
	 */
	private Boolean situacaoCurricularMostraTotaisAnoLetivo;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraTotaisAnoLetivo() {
		return situacaoCurricularMostraTotaisAnoLetivo;
	}

	public void setSituacaoCurricularMostraTotaisAnoLetivo(Boolean situacaoCurricularMostraTotaisAnoLetivo) {
		this.situacaoCurricularMostraTotaisAnoLetivo = situacaoCurricularMostraTotaisAnoLetivo;
	}

	/**
	 * Prescriptions flag.
	 */
	private Boolean situacaoCurricularMostraPrescricoes;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraPrescricoes() {
		return situacaoCurricularMostraPrescricoes;
	}

	public void setSituacaoCurricularMostraPrescricoes(Boolean situacaoCurricularMostraPrescricoes) {
		this.situacaoCurricularMostraPrescricoes = situacaoCurricularMostraPrescricoes;
	}

	/**
	 * Scientific areas flag.
	 */
	private Boolean situacaoCurricularMostraAreasCientificas;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraAreasCientificas() {
		return situacaoCurricularMostraAreasCientificas;
	}

	public void setSituacaoCurricularMostraAreasCientificas(Boolean situacaoCurricularMostraAreasCientificas) {
		this.situacaoCurricularMostraAreasCientificas = situacaoCurricularMostraAreasCientificas;
	}

	/**
	 * Year-passing rules flag.
	 */
	private Boolean situacaoCurricularMostraRegrasPassagemAno;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraRegrasPassagemAno() {
		return situacaoCurricularMostraRegrasPassagemAno;
	}

	public void setSituacaoCurricularMostraRegrasPassagemAno(Boolean situacaoCurricularMostraRegrasPassagemAno) {
		this.situacaoCurricularMostraRegrasPassagemAno = situacaoCurricularMostraRegrasPassagemAno;
	}

	/**
	 * Inscription rules flag.
	 */
	private Boolean situacaoCurricularMostraRegrasInscricao;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraRegrasInscricao() {
		return situacaoCurricularMostraRegrasInscricao;
	}

	public void setSituacaoCurricularMostraRegrasInscricao(Boolean situacaoCurricularMostraRegrasInscricao) {
		this.situacaoCurricularMostraRegrasInscricao = situacaoCurricularMostraRegrasInscricao;
	}

	/**
	 * Course-end rules flag.
	 */
	private Boolean situacaoCurricularMostraRegrasFimCurso;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraRegrasFimCurso() {
		return situacaoCurricularMostraRegrasFimCurso;
	}

	public void setSituacaoCurricularMostraRegrasFimCurso(Boolean situacaoCurricularMostraRegrasFimCurso) {
		this.situacaoCurricularMostraRegrasFimCurso = situacaoCurricularMostraRegrasFimCurso;
	}

	/**
	 * Projects flag, the last of the nine.
	 */
	private Boolean situacaoCurricularMostraProjetos;

	@ConfigDefault("true")
	public Boolean getSituacaoCurricularMostraProjetos() {
		return situacaoCurricularMostraProjetos;
	}

	public void setSituacaoCurricularMostraProjetos(Boolean situacaoCurricularMostraProjetos) {
		this.situacaoCurricularMostraProjetos = situacaoCurricularMostraProjetos;
	}

	/**
	 * The next three settings make up the email sent to an internship's external advisor: the
	 * template path, the sender and the subject.
	 */
	private String notificacaoOrientadorExternoEmailTemplate;

	/**
	 * The default template sits in the templates/estagios folder.
	 */
	@ConfigDefault("templates/estagios/notificacaoOrientadorExterno.html")
	public String getNotificacaoOrientadorExternoEmailTemplate() {
		return notificacaoOrientadorExternoEmailTemplate;
	}

	public void setNotificacaoOrientadorExternoEmailTemplate(String notificacaoOrientadorExternoEmailTemplate) {
		this.notificacaoOrientadorExternoEmailTemplate = notificacaoOrientadorExternoEmailTemplate;
	}

	private String notificacaoOrientadorExternoEmailFrom;

	/**
	 * The default sender only fits a local setup, so installations set their own address.
	 */
	@ConfigDefault("netpa@localhost")
	public String getNotificacaoOrientadorExternoEmailFrom() {
		return notificacaoOrientadorExternoEmailFrom;
	}

	public void setNotificacaoOrientadorExternoEmailFrom(String notificacaoOrientadorExternoEmailFrom) {
		this.notificacaoOrientadorExternoEmailFrom = notificacaoOrientadorExternoEmailFrom;
	}

	private String notificacaoOrientadorExternoEmailAssunto;

	/**
	 * The subject is sent as configured. The default is a single word with no student or
	 * internship data in it.
	 */
	@ConfigDefault("Estágio")
	public String getNotificacaoOrientadorExternoEmailAssunto() {
		return notificacaoOrientadorExternoEmailAssunto;
	}

	public void setNotificacaoOrientadorExternoEmailAssunto(String notificacaoOrientadorExternoEmailAssunto) {
		this.notificacaoOrientadorExternoEmailAssunto = notificacaoOrientadorExternoEmailAssunto;
	}

	/** Whether the student info popup of the student lookup shows all the student's fields. */
	private Boolean showAllFieldOnAlunoInfo;

	/**
	 * Defaults to "false", so the popup shows only its reduced set of fields unless this is
	 * enabled.
	 */
	@ConfigDefault("false")
	public Boolean getShowAllFieldOnAlunoInfo() {
		return showAllFieldOnAlunoInfo;
	}

	public void setShowAllFieldOnAlunoInfo(Boolean showAllFieldOnAlunoInfo) {
		this.showAllFieldOnAlunoInfo = showAllFieldOnAlunoInfo;
	}
}
