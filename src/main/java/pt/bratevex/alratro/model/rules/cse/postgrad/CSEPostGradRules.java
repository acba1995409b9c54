package pt.bratevex.alratro.model.rules.cse.postgrad;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse_mestrados.ComissaoAcmptoTese;
import pt.bratevex.alratro.model.data.cse_mestrados.DefProrrogacao;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.cse_mestrados.Juri;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.cse_mestrados.Orientador;
import pt.bratevex.alratro.model.data.cse_mestrados.Prorrogacao;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.rules.annotations.RuleEvaluation;
import pt.bratevex.dif.rules.annotations.RuleExecution;
import pt.bratevex.dif.utils.mail.MailAction;
import pt.bratevex.dif.utils.mail.MailType;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.alratro.workflows.FormacaoAvancada.FuncionarioFormacaoAvancadaWorkflowProfile;
import pt.bratevex.dif.workflow.actions.ActionContextParameters;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry;
import pt.bratevex.dif.utils.extensions.document.IDocumentRepositoryManager;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.utils.documents.DocumentFactory;

/**
 * Rules of advanced training (post-graduation): the labels of the module, extension definitions
 * and the jury stage an advanced-training workflow instance is in. The workflows name its rules
 * "NETPA.CSEPostGrad.&lt;rule&gt;".
 */
@RuleGroup(name = "NETPA.CSEPostGrad")
public class CSEPostGradRules extends AbstractRuleGroup {

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static CSEPostGradRules getInstance() throws MissingContextException, RuleGroupException {
		return (CSEPostGradRules) ruleManager.getRuleGroupInstance(CSEPostGradRules.class, new HashMap<String, Object>());
	}

	/**
	 * The labels of the advanced-training module in the given language (CSEPostGradRules.messages).
	 */
	public static Map<String, String> getApplicationMessages(String language) {
		IMessageManager messageManager = (IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
		return messageManager.getMessages(CSEPostGradRules.class, language);
	}

	/**
	 * The definition of the extension with the given number ("1" for the first) for the course of
	 * the record, or null.
	 */
	public static DefProrrogacao getDefProrrogacao(Mestrados mestrado, String numero) throws DataSetException {
		return DefProrrogacao.getDataSetInstance().query()
				.equals(DefProrrogacao.FK().CODECURSO(), mestrado.getCodeCurso().toString())
				.equals(DefProrrogacao.FK().NUMERO(), numero).singleValue();
	}

	/**
	 * The query of the advanced-training records of the student (course and student code).
	 */
	public RuleResult<Query<Mestrados>> getFormacoesAvancadasDoAluno(Long codeCurso, Long codeAluno) {
		Query<Mestrados> query = Mestrados.getDataSetInstance().query()
				.equals(Mestrados.FK().CODECURSO(), codeCurso.toString())
				.equals(Mestrados.FK().CODEALUNO(), codeAluno.toString());
		return new RuleResult<Query<Mestrados>>(true, query);
	}

	/**
	 * The keyword of the instance's current state.
	 */
	private static String getStateKeyword(WorkflowAPIInstance workflowAPIInstance) {
		return workflowAPIInstance.getWorkflowInstanceRecord().getWorkflowState().getKeyword();
	}

	/**
	 * Whether the instance awaits the jury's evaluation of the first meeting.
	 */
	public boolean aguardaAvaliacaoJuri1Reuniao(WorkflowAPIInstance workflowAPIInstance) {
		String keyword = getStateKeyword(workflowAPIInstance);
		return keyword.startsWith("TF_AGUARDA_AVALIACAO") && keyword.endsWith("_1_REUNIAO");
	}

	/**
	 * Whether the instance awaits the jury's evaluation of the second meeting.
	 */
	public boolean aguardaAvaliacaoJuri2Reuniao(WorkflowAPIInstance workflowAPIInstance) {
		String keyword = getStateKeyword(workflowAPIInstance);
		return keyword.startsWith("TF_AGUARDA_AVALIACAO") && keyword.endsWith("_2_REUNIAO");
	}

	/**
	 * Whether the instance is at a stage of the first jury meeting.
	 */
	public boolean aguardaJuri1Reuniao(WorkflowAPIInstance workflowAPIInstance) {
		return getStateKeyword(workflowAPIInstance).endsWith("_1_REUNIAO");
	}

	/**
	 * Whether the instance is at a stage of the second jury meeting.
	 */
	public boolean aguardaJuri2Reuniao(WorkflowAPIInstance workflowAPIInstance) {
		return getStateKeyword(workflowAPIInstance).endsWith("_2_REUNIAO");
	}

	/**
	 * Generates the document that the action's report item asks for, once the action has run: its
	 * template (none while the configuration names none) filled with the action's parameters and the
	 * instance's record ("mestrado"), kept in the document repository as
	 * "&lt;record id&gt;-&lt;template file name&gt;".
	 */
	public void geracaoAutomaticaDocumentos(WorkflowAPIInstance workflowAPIInstance, Map<String, Object> params) throws Exception {
		String template = StringUtils.toStringOrNull(params.get(ActionContextParameters.REPORT_TEMPLATE.getName()));
		if (template == null || template.trim().isEmpty())
			return;
		String content;
		try (InputStream in = TemplateUtils.getTemplateStream(template)) {
			if (in == null)
				throw new RuleGroupException("Modelo de documento não encontrado: " + template);
			content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, Object> data = new HashMap<String, Object>(params);
		data.put("mestrado", workflowAPIInstance.getBusinessObject());
		String fileName = workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() + "-" + new File(template).getName();
		DocumentRepositoryEntry document = new DocumentRepositoryEntry();
		document.setFileName(fileName);
		document.setMimeType(StringUtils.nvl(URLConnection.guessContentTypeFromName(fileName), "text/plain"));
		document.setBytes(DocumentFactory.getFreeMarkerDocument(fileName, content, data).exportAsString().getBytes(StandardCharsets.UTF_8));
		((IDocumentRepositoryManager) DIFIoCRegistry.getRegistry().getImplementation(IDocumentRepositoryManager.class)).addDocument(document);
	}

	/**
	 * The advisors (internal and external) of the instance's record.
	 */
	private static List<Orientador> getOrientadores(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return Orientador.getDataSetInstance().query()
				.equals(Orientador.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()).asList();
	}

	/**
	 * The user's preferences in the execution context, or null (no request, as for a system user).
	 */
	private static NetpaPreferences getPreferences(WorkflowExecutionContext workflowExecutionContext)
			throws NetpaUserPreferencesException, ConfigurationException {
		return workflowExecutionContext == null || workflowExecutionContext.getContext() == null ? null
				: NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
	}

	/**
	 * The advisor rows of the instance that the context's user is: as teacher by staff code, as
	 * external by the external teacher code.
	 */
	private static List<Orientador> getOrientadoresDoUtilizador(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowExecutionContext) throws DataSetException, NetpaUserPreferencesException, ConfigurationException {
		NetpaPreferences preferences = getPreferences(workflowExecutionContext);
		List<Orientador> result = new ArrayList<Orientador>();
		for (Orientador orientador : getOrientadores(workflowAPIInstance))
			if (preferences != null && (preferences.getCodeFuncionario() != null && orientador.getCodeFuncionario() != null
					&& preferences.getCodeFuncionario().equals(orientador.getCodeFuncionario().toString())
					|| preferences.getCodeDocjuriExt() != null && orientador.getCodeDocjuriExt() != null
							&& preferences.getCodeDocjuriExt().equals(orientador.getCodeDocjuriExt().toString())))
				result.add(orientador);
		return result;
	}

	/**
	 * Refuses the submission of a proposal that names no advisor, internal or external.
	 */
	@RuleExecution(name = "verificacaoObrigatoriedadeOrientador")
	public void verificacaoObrigatoriedadeOrientador(WorkflowAPIInstance workflowAPIInstance) throws DataSetException, RuleGroupException {
		if (getOrientadores(workflowAPIInstance).isEmpty())
			throw new RuleGroupException("A proposta tem de indicar um orientador.");
	}

	/**
	 * Whether every external advisor of the proposal has the name and email the application needs.
	 */
	@RuleEvaluation(name = "propostaComDadosCandidaturaObrigatoriosOrientador")
	public boolean propostaComDadosCandidaturaObrigatoriosOrientador(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		for (Orientador orientador : getOrientadores(workflowAPIInstance))
			if (orientador.getCodeDocjuriExt() != null) {
				DocjuriExt externo = DocjuriExt.getInstance(orientador.getCodeDocjuriExt());
				if (externo == null || StringUtils.isBlank(externo.getNameDocjuriExt()) || StringUtils.isBlank(externo.getDescEmail()))
					return false;
			}
		return true;
	}

	/**
	 * Whether an external advisor of the proposal lacks the name or email the application needs.
	 */
	@RuleEvaluation(name = "propostaSemDadosCandidaturaObrigatorios")
	public boolean propostaSemDadosCandidaturaObrigatorios(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return !propostaComDadosCandidaturaObrigatoriosOrientador(workflowAPIInstance);
	}

	/**
	 * Whether the proposal has an internal advisor (a teacher of the institution).
	 */
	@RuleEvaluation(name = "propostaComOrientadorInterno")
	public boolean propostaComOrientadorInterno(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		for (Orientador orientador : getOrientadores(workflowAPIInstance))
			if (orientador.getCodeFuncionario() != null)
				return true;
		return false;
	}

	/**
	 * Whether the proposal has no internal advisor.
	 */
	@RuleEvaluation(name = "propostaSemOrientadorInterno")
	public boolean propostaSemOrientadorInterno(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return !propostaComOrientadorInterno(workflowAPIInstance);
	}

	/**
	 * Whether academic services validate submitted proposals (configuration).
	 */
	@RuleEvaluation(name = "propostaValidacaoServicosAcademicos")
	public boolean propostaValidacaoServicosAcademicos() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getPropostaValidacaoServicosAcademicos());
	}

	/**
	 * Whether the course director validates submitted proposals (configuration).
	 */
	@RuleEvaluation(name = "propostaValidacaoDiretorCurso")
	public boolean propostaValidacaoDiretorCurso() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getPropostaValidacaoDiretorCurso());
	}

	/**
	 * Whether the course director validates proposals the advisors accepted (configuration).
	 */
	@RuleEvaluation(name = "propostaValidacaoDiretorCursoAposOrientador")
	public boolean propostaValidacaoDiretorCursoAposOrientador() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getPropostaValidacaoDiretorCursoAposOrientador());
	}

	/**
	 * Stores the acceptance of the advisor who runs the action.
	 */
	@RuleExecution(name = "gravarAceitacaoOrientadores")
	public void gravarAceitacaoOrientadores(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws DataSetException, NetpaUserPreferencesException, ConfigurationException {
		for (Orientador orientador : getOrientadoresDoUtilizador(workflowAPIInstance, workflowExecutionContext)) {
			orientador.setAceite("S");
			Orientador.getDataSetInstance().update(orientador);
		}
	}

	/**
	 * Stores the acceptance of all the advisors, given by staff.
	 */
	@RuleExecution(name = "gravarAceitacaoOrientadoresFuncionario")
	public void gravarAceitacaoOrientadoresFuncionario(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		for (Orientador orientador : getOrientadores(workflowAPIInstance)) {
			orientador.setAceite("S");
			Orientador.getDataSetInstance().update(orientador);
		}
	}

	/**
	 * Clears the advisors' acceptance, as the proposal goes back to filling.
	 */
	@RuleExecution(name = "limpaAceitacaoOrientadores")
	public void limpaAceitacaoOrientadores(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		for (Orientador orientador : getOrientadores(workflowAPIInstance)) {
			orientador.setAceite(null);
			Orientador.getDataSetInstance().update(orientador);
		}
	}

	/**
	 * Removes the advisor who rejected the supervision from the proposal.
	 */
	@RuleExecution(name = "removeOrientadorAposRejeicao")
	public void removeOrientadorAposRejeicao(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws DataSetException, NetpaUserPreferencesException, ConfigurationException {
		for (Orientador orientador : getOrientadoresDoUtilizador(workflowAPIInstance, workflowExecutionContext))
			Orientador.getDataSetInstance().delete(orientador.getId().toString());
	}

	/**
	 * Stores the internal advisor the form names (parameter codeFuncionario) on the proposal.
	 */
	@RuleExecution(name = "gravarDadosOrientador")
	public void gravarDadosOrientador(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws DataSetException, RuleGroupException {
		Object codeFuncionario = workflowExecutionContext.getContext().getRequest().getParameter("codeFuncionario");
		if (codeFuncionario == null || !codeFuncionario.toString().matches("\\d+"))
			throw new RuleGroupException("Indique o orientador (codeFuncionario).");
		Long mestradoId = Long.valueOf(workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
		for (Orientador orientador : getOrientadores(workflowAPIInstance))
			if (codeFuncionario.toString().equals(String.valueOf(orientador.getCodeFuncionario())))
				return;
		Orientador orientador = new Orientador();
		orientador.setMestradosId(mestradoId);
		orientador.setCodeFuncionario(Long.valueOf(codeFuncionario.toString()));
		Orientador.getDataSetInstance().insert(orientador);
	}

	/**
	 * Mails each external advisor of the proposal the link to the process, where the advisor acts
	 * without an account of the institution.
	 */
	@RuleExecution(name = "notificarCriacaoUtilizadorExterno")
	public void notificarCriacaoUtilizadorExterno(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		for (Orientador orientador : getOrientadores(workflowAPIInstance))
			if (orientador.getCodeDocjuriExt() != null) {
				DocjuriExt externo = DocjuriExt.getInstance(orientador.getCodeDocjuriExt());
				if (externo != null && StringUtils.isNotBlank(externo.getDescEmail())) {
					MailAction mail = new MailAction();
					mail.setAddressTo(externo.getDescEmail());
					mail.setSubject("Acesso ao processo de formação avançada");
					mail.setBody("Caro(a) " + externo.getNameDocjuriExt() + ", foi indicado(a) como orientador(a) do processo "
							+ workflowAPIInstance.getWorkflowInstanceID() + ": " + workflowAPIInstance.getWorkflow().getName() + ".");
					mail.setType(MailType.HTML);
					MailPersistentPool.getPool().addAction(mail);
				}
			}
	}

	/**
	 * Whether the student asks to deliver the final work before delivering it (configuration).
	 */
	@RuleEvaluation(name = "pedidoEntregaTrabalhoFinalAtivo")
	public boolean pedidoEntregaTrabalhoFinalAtivo() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getPedidoEntregaTrabalhoFinalAtivo());
	}

	/**
	 * Whether one internal advisor authorises the delivered final work (configuration "O").
	 */
	@RuleEvaluation(name = "entregaTFValidacaoOrientador")
	public boolean entregaTFValidacaoOrientador() throws ConfigurationException {
		return "O".equals(CSEPostGradConfiguration.getInstance().getEntregaTFValidacaoOrientadores());
	}

	/**
	 * Whether every advisor authorises the delivered final work (configuration "T").
	 */
	@RuleEvaluation(name = "entregaTFValidacaoTodosOrientadores")
	public boolean entregaTFValidacaoTodosOrientadores() throws ConfigurationException {
		return "T".equals(CSEPostGradConfiguration.getInstance().getEntregaTFValidacaoOrientadores());
	}

	/**
	 * Whether every internal advisor authorises the delivered final work (configuration "I").
	 */
	@RuleEvaluation(name = "entregaTFValidacaoTodosOrientadoresInternos")
	public boolean entregaTFValidacaoTodosOrientadoresInternos() throws ConfigurationException {
		return "I".equals(CSEPostGradConfiguration.getInstance().getEntregaTFValidacaoOrientadores());
	}

	/**
	 * Whether the library validates the delivered final work (configuration).
	 */
	@RuleEvaluation(name = "isEntregaTFServicoBibliotecaAtivo")
	public boolean isEntregaTFServicoBibliotecaAtivo() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getEntregaTFServicoBibliotecaAtivo());
	}

	/**
	 * Whether work documentation invalidated by academic services goes back through the advisor.
	 */
	@RuleEvaluation(name = "isInvalidacaoDocumentacaoSARequerValidacaoOrientador")
	public boolean isInvalidacaoDocumentacaoSARequerValidacaoOrientador() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getInvalidacaoDocumentacaoSARequerValidacaoOrientador());
	}

	/**
	 * Whether the course director validates the final work documentation (configuration).
	 */
	@RuleEvaluation(name = "isValidacaoDocumentacaoRequerValidacaoCoordenadorCurso")
	public boolean isValidacaoDocumentacaoRequerValidacaoCoordenadorCurso() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getValidacaoDocumentacaoRequerValidacaoCoordenadorCurso());
	}

	/**
	 * The jury members of the instance's record.
	 */
	private static List<Juri> getJuri(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return Juri.getDataSetInstance().query().equals(Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
				.asList();
	}

	/**
	 * Adds a jury member (teacher or external teacher) to the record, active in both meetings and
	 * in the defence, unless already there.
	 */
	private static void addJuri(WorkflowAPIInstance workflowAPIInstance, Long codeFuncionario, Long codeDocjuriExt) throws DataSetException {
		for (Juri juri : getJuri(workflowAPIInstance))
			if (codeFuncionario != null && codeFuncionario.equals(juri.getCodeFuncionario())
					|| codeDocjuriExt != null && codeDocjuriExt.equals(juri.getCodeDocjuriExt()))
				return;
		Juri juri = new Juri();
		juri.setMestradosId(Long.valueOf(workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()));
		juri.setCodeFuncionario(codeFuncionario);
		juri.setCodeDocjuriExt(codeDocjuriExt);
		juri.setAtivoPriReuniao("S");
		juri.setAtivoUltReuniao("S");
		juri.setAtivoDefesa("S");
		Juri.getDataSetInstance().insert(juri);
	}

	/**
	 * Makes the advisors of the record members of its jury, as the documentation of the work is
	 * validated.
	 */
	@RuleExecution(name = "associarPerfisJuri")
	public void associarPerfisJuri(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		for (Orientador orientador : getOrientadores(workflowAPIInstance))
			addJuri(workflowAPIInstance, orientador.getCodeFuncionario(), orientador.getCodeDocjuriExt());
	}

	/**
	 * Stores the jury the form names: teachers in juriFuncionarios and external teachers in
	 * juriExternos (codes separated by commas), and the meetings it holds; refused when it names
	 * none.
	 */
	@RuleExecution(name = "gravarDadosJuri")
	public void gravarDadosJuri(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws DataSetException, RuleGroupException {
		Object funcionarios = workflowExecutionContext.getContext().getRequest().getParameter("juriFuncionarios");
		Object externos = workflowExecutionContext.getContext().getRequest().getParameter("juriExternos");
		if (StringUtils.isBlank(StringUtils.toStringOrNull(funcionarios)) && StringUtils.isBlank(StringUtils.toStringOrNull(externos)))
			throw new RuleGroupException("Indique os elementos do júri.");
		try {
			for (String code : StringUtils.isBlank(StringUtils.toStringOrNull(funcionarios)) ? new String[0] : funcionarios.toString().split(","))
				addJuri(workflowAPIInstance, Long.valueOf(code.trim()), null);
			for (String code : StringUtils.isBlank(StringUtils.toStringOrNull(externos)) ? new String[0] : externos.toString().split(","))
				addJuri(workflowAPIInstance, null, Long.valueOf(code.trim()));
		} catch (NumberFormatException e) {
			throw new RuleGroupException("Código de elemento do júri inválido.", e);
		}
		// the meetings the jury holds (ativoPriReuniao, ativoUltReuniao: "S" or "N"; held by default)
		for (Juri juri : getJuri(workflowAPIInstance)) {
			juri.setAtivoPriReuniao("N".equals(workflowExecutionContext.getContext().getRequest().getParameter("ativoPriReuniao")) ? "N" : "S");
			juri.setAtivoUltReuniao("N".equals(workflowExecutionContext.getContext().getRequest().getParameter("ativoUltReuniao")) ? "N" : "S");
			Juri.getDataSetInstance().update(juri);
		}
	}

	/**
	 * The extension request of the instance.
	 */
	private static Prorrogacao getProrrogacao(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return Prorrogacao.getDataSetInstance().get(workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
	}

	/**
	 * The definition of the request's extension: the one numbered as the request is among the
	 * requests of its original record, for that record's course.
	 */
	private static DefProrrogacao getDefProrrogacao(Prorrogacao prorrogacao) throws DataSetException {
		long numero = Prorrogacao.getDataSetInstance().query().equals(Prorrogacao.FK().mestradosByOriginalMestradoId().ID(),
				prorrogacao.getOriginalMestradoId().toString()).lesserOrEqualsThan("id", prorrogacao.getId().toString()).count();
		return getDefProrrogacao(Mestrados.getInstance(prorrogacao.getOriginalMestradoId()), String.valueOf(numero));
	}

	/**
	 * Whether the extension requested has a fee to pay.
	 */
	@RuleEvaluation(name = "existePagamentoProrrogacao")
	public boolean existePagamentoProrrogacao(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		DefProrrogacao definicao = getDefProrrogacao(getProrrogacao(workflowAPIInstance));
		return definicao != null && definicao.getValor() != null && definicao.getValor().signum() > 0;
	}

	/**
	 * Refuses to go on with a request whose fee is not paid.
	 */
	@RuleExecution(name = "verificaPagamento")
	public void verificaPagamento(WorkflowAPIInstance workflowAPIInstance) throws DataSetException, RuleGroupException {
		if (existePagamentoProrrogacao(workflowAPIInstance) && !"S".equals(getProrrogacao(workflowAPIInstance).getPago()))
			throw new RuleGroupException("O pagamento da prorrogação ainda não foi efetuado.");
	}

	/**
	 * Grants the extension: the extended record's delivery limit moves by the months the
	 * extension's definition gives, and the request is approved today.
	 */
	@RuleExecution(name = "finalizacaoProrrogacao")
	public void finalizacaoProrrogacao(WorkflowAPIInstance workflowAPIInstance) throws DataSetException, RuleGroupException {
		Prorrogacao prorrogacao = getProrrogacao(workflowAPIInstance);
		DefProrrogacao definicao = getDefProrrogacao(prorrogacao);
		Mestrados mestrado = Mestrados.getInstance(prorrogacao.getMestradoId());
		if (definicao == null || definicao.getNrMeses() == null || mestrado.getDateLimiteEnt() == null)
			throw new RuleGroupException("A prorrogação não tem duração definida para o curso.");
		mestrado.setDateLimiteEnt(org.apache.commons.lang.time.DateUtils.addMonths(mestrado.getDateLimiteEnt(), definicao.getNrMeses().intValue()));
		Mestrados.getDataSetInstance().update(mestrado);
		prorrogacao.setDataAprovacao(new java.util.Date());
		Prorrogacao.getDataSetInstance().update(prorrogacao);
	}

	/**
	 * Rejects the extension: the request keeps no approval date.
	 */
	@RuleExecution(name = "rejeitarProrrogacao")
	public void rejeitarProrrogacao(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		Prorrogacao prorrogacao = getProrrogacao(workflowAPIInstance);
		prorrogacao.setDataAprovacao(null);
		Prorrogacao.getDataSetInstance().update(prorrogacao);
	}

	/**
	 * Whether each jury member evaluates the work before the final evaluation (configuration).
	 */
	@RuleEvaluation(name = "verificaJuriComAvaliacaoIntermedia")
	public boolean verificaJuriComAvaliacaoIntermedia() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getAvaliacaoIntermediaJuri());
	}

	/**
	 * Whether the jury goes straight to the final evaluation (configuration).
	 */
	@RuleEvaluation(name = "verificaJuriSemAvaliacaoIntermedia")
	public boolean verificaJuriSemAvaliacaoIntermedia() throws ConfigurationException {
		return !Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getAvaliacaoIntermediaJuri());
	}

	/**
	 * Whether jury members may be excused from the first meeting (configuration).
	 */
	@RuleEvaluation(name = "isDispensa1ReuniaoAtiva")
	public boolean isDispensa1ReuniaoAtiva() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getDispensaReuniaoAtiva());
	}

	/**
	 * Whether jury members may be excused from the second meeting (configuration).
	 */
	@RuleEvaluation(name = "isDispensa2ReuniaoAtiva")
	public boolean isDispensa2ReuniaoAtiva() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getDispensaReuniaoAtiva());
	}

	/**
	 * Whether the jury evaluates the work at the first meeting (configuration).
	 */
	@RuleEvaluation(name = "isAvaliacao1ReuniaoAtiva")
	public boolean isAvaliacao1ReuniaoAtiva() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getAvaliacaoReuniaoAtiva());
	}

	/**
	 * Whether the jury evaluates the work at the second meeting (configuration).
	 */
	@RuleEvaluation(name = "isAvaliacao2ReuniaoAtiva")
	public boolean isAvaliacao2ReuniaoAtiva() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getAvaliacaoReuniaoAtiva());
	}

	/**
	 * Whether the advisor checks the evaluated final work (configuration).
	 */
	@RuleEvaluation(name = "isAvaliacaoTFOrientadorAtivo")
	public boolean isAvaliacaoTFOrientadorAtivo() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getAvaliacaoTFOrientadorAtivo());
	}

	/**
	 * Whether academic services validate the evaluated final work (configuration).
	 */
	@RuleEvaluation(name = "isAvaliacaoTFSAAtivo")
	public boolean isAvaliacaoTFSAAtivo() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getAvaliacaoTFSAAtivo());
	}

	/**
	 * Whether the library checks the evaluated final work (configuration).
	 */
	@RuleEvaluation(name = "isAvaliacaoTFServicoBibliotecaAtivo")
	public boolean isAvaliacaoTFServicoBibliotecaAtivo() throws ConfigurationException {
		return Boolean.TRUE.equals(CSEPostGradConfiguration.getInstance().getAvaliacaoTFServicoBibliotecaAtivo());
	}

	/**
	 * Whether a jury member takes part in the given meeting ("S" in the flag the getter reads).
	 */
	private static boolean reuniaoAtiva(WorkflowAPIInstance workflowAPIInstance, boolean primeira) throws DataSetException {
		for (Juri juri : getJuri(workflowAPIInstance))
			if ("S".equals(primeira ? juri.getAtivoPriReuniao() : juri.getAtivoUltReuniao()))
				return true;
		return false;
	}

	/**
	 * Whether the jury holds a first meeting: one of its members takes part in it.
	 */
	@RuleEvaluation(name = "is1ReuniaoAtiva")
	public boolean is1ReuniaoAtiva(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return reuniaoAtiva(workflowAPIInstance, true);
	}

	/**
	 * Whether the jury holds a second meeting: one of its members takes part in it.
	 */
	@RuleEvaluation(name = "is2ReuniaoAtiva")
	public boolean is2ReuniaoAtiva(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return reuniaoAtiva(workflowAPIInstance, false);
	}

	/**
	 * The result of the given meeting's final evaluation on the record ("A" accepted, "C" changes
	 * asked, "R" rejected), or null.
	 */
	private static String resultadoReuniao(WorkflowAPIInstance workflowAPIInstance, boolean primeira) throws DataSetException {
		Mestrados mestrado = Mestrados.getInstance(Long.valueOf(workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()));
		return primeira ? mestrado.getResultado1Reuniao() : mestrado.getResultado2Reuniao();
	}

	@RuleEvaluation(name = "is1ReuniaoAceite")
	public boolean is1ReuniaoAceite(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return "A".equals(resultadoReuniao(workflowAPIInstance, true));
	}

	@RuleEvaluation(name = "is1ReuniaoAlteracoes")
	public boolean is1ReuniaoAlteracoes(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return "C".equals(resultadoReuniao(workflowAPIInstance, true));
	}

	@RuleEvaluation(name = "is1ReuniaoRejeitada")
	public boolean is1ReuniaoRejeitada(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return "R".equals(resultadoReuniao(workflowAPIInstance, true));
	}

	@RuleEvaluation(name = "is2ReuniaoAceite")
	public boolean is2ReuniaoAceite(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return "A".equals(resultadoReuniao(workflowAPIInstance, false));
	}

	@RuleEvaluation(name = "is2ReuniaoAlteracoes")
	public boolean is2ReuniaoAlteracoes(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return "C".equals(resultadoReuniao(workflowAPIInstance, false));
	}

	@RuleEvaluation(name = "is2ReuniaoRejeitada")
	public boolean is2ReuniaoRejeitada(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return "R".equals(resultadoReuniao(workflowAPIInstance, false));
	}

	/**
	 * Whether the process may be finished: by the academic services, once the jury's final evaluation was given.
	 */
	@RuleEvaluation(name = "canFinalizarPedido")
	public boolean canFinalizarPedido(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) throws Exception {
		return new FuncionarioFormacaoAvancadaWorkflowProfile().validateProfile(workflowAPIInstance, workflowExecutionContext)
				&& workflowAPIInstance.isActionExecuted("TF_AGUARDA_AVALIACAO_FINAL", "ACTION_AVALIACAO_FINAL");
	}

	/**
	 * Whether a finished or rejected process may be reopened: no record was extended from it.
	 */
	@RuleEvaluation(name = "canReabrirPedido")
	public boolean canReabrirPedido(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		return Mestrados.getDataSetInstance().query()
				.equals(Mestrados.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()).count() == 0;
	}

	/**
	 * Evaluates the record's enrolment (Mestrados.idInscri, the enrolment's REGISTER_ID) by the state its
	 * process has just reached: a finished process or an approved doctoral work plan approves it (status
	 * 2), a rejected process or a failed work plan fails it (status 3), a reopened one is enrolled again
	 * (status 1). The model keeps no grade of the final work, so the enrolment's grade stays as it is.
	 */
	@RuleExecution(name = "avaliarInscricao")
	public void avaliarInscricao(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		Mestrados mestrado = Mestrados.getInstance(Long.valueOf(workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()));
		if (mestrado == null || mestrado.getIdInscri() == null)
			return;
		Inscri inscri = Inscri.getDataSetInstance().query().equals(Inscri.FK().REGISTERID(), mestrado.getIdInscri().toString()).singleValue();
		if (inscri == null)
			return;
		String state = workflowAPIInstance.getWorkflowInstanceRecord().getWorkflowState().getKeyword();
		if ("TF_FINALIZADO".equals(state) || "PA_APROVADO".equals(state))
			inscri.setTableStatusId(2L);
		else if ("TF_REJEITADO".equals(state) || "PA_REPROVADO".equals(state))
			inscri.setTableStatusId(3L);
		else
			inscri.setTableStatusId(1L);
		Inscri.getDataSetInstance().update(inscri);
	}

	/**
	 * Whether the instance's record can start its process: it is found with its student.
	 */
	@RuleEvaluation(name = "validarProcesso")
	public boolean validarProcesso(WorkflowAPIInstance workflowAPIInstance) throws DataSetException, pt.bratevex.dif.workflow.exceptions.WorkflowException {
		return workflowAPIInstance.getBusinessObject() != null;
	}

	/**
	 * Refuses the action when the form leaves the named value blank.
	 */
	private static void obrigatorio(WorkflowExecutionContext workflowExecutionContext, String parameter, String message) throws RuleGroupException {
		if (StringUtils.isBlank(StringUtils.toStringOrNull(workflowExecutionContext.getContext().getRequest().getParameter(parameter))))
			throw new RuleGroupException(message);
	}

	/**
	 * Refuses the CAT documentation's submission without the documentation (form value documentacaoCAT).
	 */
	@RuleExecution(name = "documentacaoCATObrigatoriaPreenchida")
	public void documentacaoCATObrigatoriaPreenchida(WorkflowExecutionContext workflowExecutionContext) throws RuleGroupException {
		obrigatorio(workflowExecutionContext, "documentacaoCAT", "Indique a documentação para a comissão de acompanhamento.");
	}

	/**
	 * Refuses to publish the CAT presentation without its date (form value dataApresentacao).
	 */
	@RuleExecution(name = "dataApresentacaoCATObrigatoriaPreenchida")
	public void dataApresentacaoCATObrigatoriaPreenchida(WorkflowExecutionContext workflowExecutionContext) throws RuleGroupException {
		obrigatorio(workflowExecutionContext, "dataApresentacao", "Indique a data de apresentação do plano de trabalho.");
	}

	/**
	 * Refuses the CAT's decision on the work plan without its evaluation (form value avaliacao).
	 */
	@RuleExecution(name = "avaliacaoCATObrigatoriaPreenchida")
	public void avaliacaoCATObrigatoriaPreenchida(WorkflowExecutionContext workflowExecutionContext) throws RuleGroupException {
		obrigatorio(workflowExecutionContext, "avaliacao", "Indique a avaliação do plano de trabalho.");
	}

	/**
	 * Adds a member (teacher or external teacher) to the record's follow-up committee (CAT), unless
	 * already there.
	 */
	private static void addCAT(WorkflowAPIInstance workflowAPIInstance, Long codeFuncionario, Long codeDocjuriExt) throws DataSetException {
		for (ComissaoAcmptoTese membro : ComissaoAcmptoTese.getDataSetInstance().query()
				.equals(ComissaoAcmptoTese.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()).asList())
			if (codeFuncionario != null && codeFuncionario.equals(membro.getCodeFuncionario())
					|| codeDocjuriExt != null && codeDocjuriExt.equals(membro.getCodeDocjuriExt()))
				return;
		ComissaoAcmptoTese membro = new ComissaoAcmptoTese();
		membro.setMestradosId(Long.valueOf(workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()));
		membro.setCodeFuncionario(codeFuncionario);
		membro.setCodeDocjuriExt(codeDocjuriExt);
		ComissaoAcmptoTese.getDataSetInstance().insert(membro);
	}

	/**
	 * Makes the advisors of the record members of its follow-up committee (CAT).
	 */
	@RuleExecution(name = "associarPerfisCAT")
	public void associarPerfisCAT(WorkflowAPIInstance workflowAPIInstance) throws DataSetException {
		for (Orientador orientador : getOrientadores(workflowAPIInstance))
			addCAT(workflowAPIInstance, orientador.getCodeFuncionario(), orientador.getCodeDocjuriExt());
	}

	/**
	 * Stores the follow-up committee the form names: teachers in catFuncionarios and external
	 * teachers in catExternos (codes separated by commas); refused when it names none.
	 */
	@RuleExecution(name = "gravarDadosComissaoAcompanhamento")
	public void gravarDadosComissaoAcompanhamento(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws DataSetException, RuleGroupException {
		String funcionarios = StringUtils.toStringOrNull(workflowExecutionContext.getContext().getRequest().getParameter("catFuncionarios"));
		String externos = StringUtils.toStringOrNull(workflowExecutionContext.getContext().getRequest().getParameter("catExternos"));
		if (StringUtils.isBlank(funcionarios) && StringUtils.isBlank(externos))
			throw new RuleGroupException("Indique os elementos da comissão de acompanhamento.");
		try {
			for (String code : StringUtils.isBlank(funcionarios) ? new String[0] : funcionarios.split(","))
				addCAT(workflowAPIInstance, Long.valueOf(code.trim()), null);
			for (String code : StringUtils.isBlank(externos) ? new String[0] : externos.split(","))
				addCAT(workflowAPIInstance, null, Long.valueOf(code.trim()));
		} catch (NumberFormatException e) {
			throw new RuleGroupException("Código de elemento da comissão inválido.", e);
		}
	}
}
