/*
 * Rules that the candidature workflows evaluate (boolean conditions) or execute (actions) on a
 * workflow transition, each receiving the workflow instance and the execution context of the
 * acting user. Most rules first resolve the Candidatura through getCandidatura, from the business
 * object itself or from the candidatura of a CandidaturaPessoa, then walk its persons through
 * getCandidaturaPessoas; user data such as the individuo or entity code comes from the NetPA
 * preferences of the context. Many conditions come in pairs whose negative form simply inverts the
 * positive one, so changing one side changes both. Actions either write to the datasets
 * (Candidatura, CandidaturaPessoa, Candidatos, EntidadeIndividuo), queue mails through sendMail,
 * start personal-data workflow instances, or throw a BusinessException to refuse the transition.
 * The shown members keep no fields, so every call reads its data fresh from the datasets.
 */
package pt.bratevex.alratro.workflows.Candidatura.rules;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowInstance;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.RuleEvaluation;
import pt.bratevex.dif.rules.annotations.RuleExecution;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry;
import pt.bratevex.dif.utils.extensions.document.IDocumentRepositoryManager;
import pt.bratevex.dif.utils.mail.MailAction;
import pt.bratevex.dif.utils.mail.MailType;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.WorkflowManager;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.alratro.model.data.css.DocInscricao;
import pt.bratevex.alratro.model.data.css.TableDocCand;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.inspection.Named;

/**
 * Rules of the candidature workflows ("CandidaturaWorkflowRules.xxx" in the workflow definitions).
 * Every rule receives the workflow instance, whose business object is a {@link Candidatura} or a
 * {@link CandidaturaPessoa}, and the execution context of the user running the action. A
 * candidatura with "pessoal" equal to 1 is personal; otherwise it is a business (empresarial) one,
 * which may carry several candidates and is tied to an entity.
 */
@RuleGroup(name = "CandidaturaWorkflowRules", parentGroup = "NETPA")
public abstract class CandidaturaWorkflowRules extends AbstractRuleGroup {

	/**
	 * The binding ID of the workflow in which each person of a candidatura fills in the personal
	 * data (CandidatoDadosPessoaisWorkflow, bound by ALRATROAppModule).
	 */
	public static final String DADOS_PESSOAIS_WORKFLOW_ID = "candidatoDadosPessoaisWorkflow";

	/**
	 * Instances come from the rules manager.
	 */
	public static CandidaturaWorkflowRules getInstance() throws MissingContextException, RuleGroupException {
		// The rules manager is looked up in the IoC registry on every call, not cached, so each
		// call sees whatever implementation the registry holds at that moment.
		IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);
		// The class is abstract and cannot be built with new; the rules manager supplies the group
		// instance and the cast assumes it belongs to this group. An empty map is passed as the
		// second argument.
		return (CandidaturaWorkflowRules) ruleManager.getRuleGroupInstance(CandidaturaWorkflowRules.class,
				new HashMap<String, Object>());
	}

	/**
	 * The profile instance of the person of a candidatura: its individuo (ID, name and email) when it
	 * has one, else the candidatura person record itself, with no user.
	 */
	public static WorkflowProfileInstanceInfo<? extends IBeanAttributes> getCandidatoIndividuoProfileInstance(
			CandidaturaPessoa candidaturaPessoa, ProfileDefinition profile) throws Exception {
		// The info is typed on CandidaturaPessoa, but only its ID, name, email and user flag are
		// filled in below; no bean is stored in it.
		WorkflowProfileInstanceInfo<CandidaturaPessoa> profileInstance = new WorkflowProfileInstanceInfo<CandidaturaPessoa>(profile);
		// Checking the foreign key first means the individuo association is only resolved when
		// there is a key to resolve; a person with no individuoId goes straight to the else
		// branch.
		Individuo individuo = candidaturaPessoa.getIndividuoId() == null ? null
				: HibernateUtil.getOrLazyLoad(candidaturaPessoa.getIndividuo());
		if (individuo != null) {
			// The profile ID is the individuo ID as text, so individuo 42 gives "42" whichever
			// candidatura the person belongs to.
			profileInstance.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
			// The full name is used when present; when it is null the short name is used instead.
			profileInstance.setBusinessProfileInstanceName(StringUtils.nvl(individuo.getNameCompleto(), individuo.getNome()));
			// The personal e-mail comes first, with the institutional one as the fallback when the
			// personal one is null; no consent is consulted here.
			profileInstance.setEmail(StringUtils.nvl(individuo.getEmail(), individuo.getEmailInst()));
			// Only a person resolved to an individuo is flagged as having a user account.
			profileInstance.setHasUser(true);
		} else {
			// Without an individuo the ID is the candidatura person's own id, not an individuo id,
			// and no name or e-mail is set.
			profileInstance.setBusinessProfileInstanceID(candidaturaPessoa.getId().toString());
			// A profile built on this branch is flagged as having no user.
			profileInstance.setHasUser(false);
		}
		return profileInstance;
	}

	/**
	 * The candidatura of the instance: the business object itself, or the one of its candidatura
	 * person.
	 */
	protected Candidatura getCandidatura(WorkflowAPIInstance workflowAPIInstance) throws Exception {
		// The business object decides the path: a Candidatura is returned as is, while a
		// CandidaturaPessoa leads to a fresh load of its candidatura by id.
		Object businessObject = workflowAPIInstance.getBusinessObject();
		if (businessObject instanceof Candidatura)
			return (Candidatura) businessObject;
		// A person with no candidaturaId, or a business object of any other type, falls through to
		// null; every caller below checks for that null before using the result.
		if (businessObject instanceof CandidaturaPessoa && ((CandidaturaPessoa) businessObject).getCandidaturaId() != null)
			return Candidatura.getDataSetInstance().get(((CandidaturaPessoa) businessObject).getCandidaturaId().toString());
		// Null means "no candidatura", and most rules read it as false or as nothing to do.
		return null;
	}

	/**
	 * Callers must pass a non-null candidatura with an id, since the id is read right away. The
	 * list holds every person of the candidatura, with no order imposed by the query.
	 */
	protected List<CandidaturaPessoa> getCandidaturaPessoas(Candidatura candidatura) throws Exception {
		return CandidaturaPessoa.getDataSetInstance().query()
				.equals(CandidaturaPessoa.Fields.CANDIDATURAID, candidatura.getId().toString()).asList();
	}

	/**
	 * With no context there are no preferences; rules treat a null result as "no individuo and no
	 * entity for the user".
	 */
	protected NetpaPreferences getPreferences(WorkflowExecutionContext workflowExecutionContext) throws Exception {
		return workflowExecutionContext.getContext() == null ? null
				: NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
	}

	/**
	 * Only the value 1 means personal; null, 0, 2 or any other value counts as a business
	 * candidatura, so isPessoal and the business checks never both hold.
	 */
	protected boolean isPessoal(Candidatura candidatura) {
		return candidatura.getPessoal() != null && candidatura.getPessoal().longValue() == 1;
	}

	/**
	 * A blank recipient returns quietly, so callers need no check of their own and a person with
	 * no address is simply skipped.
	 */
	protected void sendMail(String to, String subject, String body) throws Exception {
		if (StringUtils.isBlank(to))
			return;
		MailAction mailAction = new MailAction();
		mailAction.setSubject(subject);
		mailAction.setAddressTo(to);
		// The body is always sent as HTML, whether it came from a template or is plain text.
		mailAction.setType(MailType.HTML);
		// A null body becomes an empty string before being handed to the template lookup.
		String text = StringUtils.nvl(body, "");
		try {
			// The text is first tried as a template, with no extra values passed for it; on
			// success the rendered content replaces it.
			text = TemplateUtils.getTemplateContent(text, null, null).toString();
		} catch (IOException e) {
			// Not a template: the text itself is the body.
		}
		// At this point the body is either the rendered template or, after an IOException, the
		// original text unchanged.
		mailAction.setBody(text);
		// The mail is handed to the persistent mail pool instead of being sent inline, so a mail
		// failure does not surface through this rule.
		MailPersistentPool.getPool().addActionWaitIfEmpty(mailAction);
	}

	/** Sends the given text to every person of the candidatura that has an individuo. */
	protected void sendMailToPessoas(Candidatura candidatura, String subject, String body) throws Exception {
		// Persons without an individuo are skipped, since they have no address to mail to.
		for (CandidaturaPessoa pessoa : getCandidaturaPessoas(candidatura)) {
			if (pessoa.getIndividuoId() == null)
				continue;
			// When the association resolves to null, that person is skipped as well; for the
			// others the personal e-mail is used, else the institutional one, and sendMail drops
			// the person if both are null.
			Individuo individuo = HibernateUtil.getOrLazyLoad(pessoa.getIndividuo());
			if (individuo != null)
				sendMail(StringUtils.nvl(individuo.getEmail(), individuo.getEmailInst()), subject, body);
		}
	}

	// ---------------------------------------------------------------- user and login

	@RuleEvaluation(name = "isUserLogado", description = "Utilizador está autenticado")
	public boolean isUserLogado(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) {
		// Being logged in depends only on the context having a user; the workflow instance plays
		// no part.
		return workflowExecutionContext.getUser() != null;
	}

	@RuleEvaluation(name = "isUserNaoLogado", description = "Utilizador não está autenticado")
	public boolean isUserNaoLogado(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) {
		// Exact complement of isUserLogado for the same context.
		return !isUserLogado(workflowAPIInstance, workflowExecutionContext);
	}

	@RuleEvaluation(name = "permiteCandidaturaSemLogin", description = "Permite candidatura sem login")
	public boolean permiteCandidaturaSemLogin(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// A null setting counts as not allowed, since only Boolean.TRUE matches.
		return Boolean.TRUE.equals(CSSConfiguration.getInstance().getPermiteCandidaturaSemLogin());
	}

	@RuleEvaluation(name = "naoPermiteCandidaturaSemLogin", description = "Não permite candidatura sem login")
	public boolean naoPermiteCandidaturaSemLogin(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Because a null setting reads as not allowed above, an unset configuration makes this
		// rule true.
		return !permiteCandidaturaSemLogin(workflowAPIInstance, workflowExecutionContext);
	}

	/**
	 * A candidatura with no creator gets the current user as its creator.
	 */
	@RuleExecution(name = "associarUtilizadorCasoNaoEstejaAssociado", description = "Associa o utilizador à candidatura caso não esteja associado")
	public void associarUtilizadorCasoNaoEstejaAssociado(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// An existing creator is never overwritten; only a blank creator field is filled in.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		if (candidatura != null && workflowExecutionContext.getUser() != null
				&& StringUtils.isBlank(candidatura.getCreatedByUser())) {
			// The creator is stored as the user's ID, which
			// enviarEmailSubmissaoCandidaturasResponsavel later resolves back to a user.
			candidatura.setCreatedByUser(workflowExecutionContext.getUser().getID());
			// The change is written at once through the dataset.
			Candidatura.getDataSetInstance().update(candidatura);
		}
	}

	/**
	 * For a personal candidatura, the individuo of the current user is bound to its person record
	 * (a new one when the candidatura has none without individuo).
	 */
	@RuleExecution(name = "bindCandidaturaIndividuo", description = "Associa o indivíduo do utilizador à candidatura")
	public void bindCandidaturaIndividuo(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Only a personal candidatura with a user whose preferences carry an individuo code goes
		// on; any missing piece leaves the data untouched.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		NetpaPreferences preferences = getPreferences(workflowExecutionContext);
		if (candidatura == null || !isPessoal(candidatura) || preferences == null
				|| StringUtils.isBlank(preferences.getCodeIndividuo()))
			return;
		// The code must be numeric text, or Long.valueOf throws a NumberFormatException.
		Long individuoID = Long.valueOf(preferences.getCodeIndividuo());
		// Remembers the first person that has no individuo, to be reused instead of adding a new
		// record.
		CandidaturaPessoa semIndividuo = null;
		// Example: persons A (individuo 5), B (none) and C (none) with user individuo 9; no person
		// matches 9, B is remembered, and B gets 9 while C stays empty.
		for (CandidaturaPessoa pessoa : getCandidaturaPessoas(candidatura)) {
			// If any person already carries the user's individuo, nothing changes, even when an
			// empty person was seen before it; the loop keeps scanning until it finds one.
			if (individuoID.equals(pessoa.getIndividuoId()))
				return;
			if (pessoa.getIndividuoId() == null && semIndividuo == null)
				semIndividuo = pessoa;
		}
		// Reusing an empty record keeps the candidatura at one person, which verificaCandidatos
		// requires for personal ones.
		if (semIndividuo != null) {
			semIndividuo.setIndividuoId(individuoID);
			CandidaturaPessoa.getDataSetInstance().update(semIndividuo);
		} else {
			// With no reusable record, a new person is inserted for the candidatura.
			CandidaturaPessoa pessoa = new CandidaturaPessoa();
			pessoa.setCandidaturaId(candidatura.getId());
			pessoa.setIndividuoId(individuoID);
			CandidaturaPessoa.getDataSetInstance().insert(pessoa);
		}
	}

	/**
	 * The person record of the instance gets the individuo of the user who signed in.
	 */
	@RuleExecution(name = "bindIndividuoCandidaturaPessoa", description = "Associa o indivíduo do utilizador à pessoa da candidatura")
	public void bindIndividuoCandidaturaPessoa(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Preferences are null when the context is null.
		NetpaPreferences preferences = getPreferences(workflowExecutionContext);
		// Only applies when the business object is a candidatura person and the user has an
		// individuo code.
		if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa && preferences != null
				&& StringUtils.isNotBlank(preferences.getCodeIndividuo())) {
			CandidaturaPessoa pessoa = (CandidaturaPessoa) workflowAPIInstance.getBusinessObject();
			// Any individuo already on the record is replaced by the user's; the code must be
			// numeric text.
			pessoa.setIndividuoId(Long.valueOf(preferences.getCodeIndividuo()));
			// The update is made on the instance's own business object.
			CandidaturaPessoa.getDataSetInstance().update(pessoa);
		}
	}

	// ---------------------------------------------------------------- type of candidatura

	@RuleEvaluation(name = "permiteCandidaturasEmpresariais", description = "Permite candidaturas empresariais")
	public boolean permiteCandidaturasEmpresariais(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// A null setting counts as not allowed.
		return Boolean.TRUE.equals(CSSConfiguration.getInstance().getPermiteCandidaturasEmpresariais());
	}

	@RuleEvaluation(name = "naoPermiteCandidaturasEmpresariais", description = "Não permite candidaturas empresariais")
	public boolean naoPermiteCandidaturasEmpresariais(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Complement of the rule above, so it is true when the setting is unset.
		return !permiteCandidaturasEmpresariais(workflowAPIInstance, workflowExecutionContext);
	}

	@RuleEvaluation(name = "isUtilizadorEntidade", description = "O utilizador é uma entidade")
	public boolean isUtilizadorEntidade(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		NetpaPreferences preferences = getPreferences(workflowExecutionContext);
		// A null entity flag counts as not an entity.
		return preferences != null && Boolean.TRUE.equals(preferences.isEntidade());
	}

	/**
	 * The candidatura of an entity user becomes a business candidatura of the user's entity.
	 */
	@RuleExecution(name = "associaEntidadeAutomaticamente", description = "Associa a entidade do utilizador à candidatura")
	public void associaEntidadeAutomaticamente(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Resolves the candidatura and the user's preferences; nothing happens unless both exist
		// and the user has an entity code.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		NetpaPreferences preferences = getPreferences(workflowExecutionContext);
		if (candidatura != null && preferences != null && preferences.getCodEntidade() != null) {
			// The user's entity replaces any entity already set.
			candidatura.setTableEntidadesId(preferences.getCodEntidade());
			// The candidatura is forced to business, even if it had been chosen as personal.
			candidatura.setPessoal(0L);
			Candidatura.getDataSetInstance().update(candidatura);
		}
	}

	@RuleEvaluation(name = "candidaturaPessoalSelecionada", description = "Candidatura pessoal selecionada")
	public boolean candidaturaPessoalSelecionada(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		// With no candidatura the rule is false.
		return candidatura != null && isPessoal(candidatura);
	}

	/**
	 * A business candidatura with no entity: a new entity is to be created, through an association
	 * request.
	 */
	@RuleEvaluation(name = "novaEntidadeSelecionada", description = "Criação de nova entidade selecionada")
	public boolean novaEntidadeSelecionada(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		// Same condition as existePedidoAssociacaoEntidade: a business candidatura still without
		// an entity.
		return candidatura != null && !isPessoal(candidatura) && candidatura.getTableEntidadesId() == null;
	}

	@RuleEvaluation(name = "entidadeExistenteSelecionada", description = "Entidade existente selecionada")
	public boolean entidadeExistenteSelecionada(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		// A business candidatura already tied to an entity.
		return candidatura != null && !isPessoal(candidatura) && candidatura.getTableEntidadesId() != null;
	}

	/**
	 * The user may associate the selected entity when it is the entity of the user.
	 */
	@RuleEvaluation(name = "associacaoEntidadePagadora", description = "Entidade selecionada pode ser associada ao utilizador")
	public boolean associacaoEntidadePagadora(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		NetpaPreferences preferences = getPreferences(workflowExecutionContext);
		// True only when the candidatura's entity equals the user's entity code; a null user
		// entity code gives false.
		return candidatura != null && candidatura.getTableEntidadesId() != null && preferences != null
				&& candidatura.getTableEntidadesId().equals(preferences.getCodEntidade());
	}

	@RuleEvaluation(name = "naoPodeAssociarEntidadeSelecionada", description = "Entidade selecionada não pode ser associada ao utilizador")
	public boolean naoPodeAssociarEntidadeSelecionada(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Also true when there is no candidatura or no preferences, since the positive rule is
		// false then.
		return !associacaoEntidadePagadora(workflowAPIInstance, workflowExecutionContext);
	}

	@RuleEvaluation(name = "permiteMultiplosCandidatos", description = "Permite múltiplos candidatos")
	public boolean permiteMultiplosCandidatos(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Several candidates are allowed exactly when the candidatura is a business one.
		return isCandidaturaEmpresarial(workflowAPIInstance, workflowExecutionContext);
	}

	@RuleEvaluation(name = "naoPermiteMultiplosCandidatos", description = "Não permite múltiplos candidatos")
	public boolean naoPermiteMultiplosCandidatos(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// True for personal candidaturas and when no candidatura resolves.
		return !permiteMultiplosCandidatos(workflowAPIInstance, workflowExecutionContext);
	}

	@RuleEvaluation(name = "isCandidaturaEmpresarial", description = "Candidatura empresarial")
	public boolean isCandidaturaEmpresarial(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		// A missing candidatura counts as not business.
		return candidatura != null && !isPessoal(candidatura);
	}

	@RuleEvaluation(name = "isCandidaturaNaoEmpresarial", description = "Candidatura não empresarial")
	public boolean isCandidaturaNaoEmpresarial(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Because of the null case above, this is true when there is no candidatura.
		return !isCandidaturaEmpresarial(workflowAPIInstance, workflowExecutionContext);
	}

	// ---------------------------------------------------------------- candidates

	/**
	 * The candidatura must have at least one person, and every person of a personal candidatura
	 * only one.
	 */
	@RuleExecution(name = "verificaCandidatos", description = "Verifica os candidatos da candidatura")
	public void verificaCandidatos(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// A missing candidatura counts as zero persons, so it fails on the first check before
		// isPessoal could be called with null.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		int count = candidatura == null ? 0 : getCandidaturaPessoas(candidatura).size();
		// Zero persons always refuse the transition.
		if (count == 0)
			throw new BusinessException("A candidatura não tem candidatos.");
		// Example: a personal candidatura with 2 persons is refused; a business one with 2 passes.
		if (isPessoal(candidatura) && count > 1)
			throw new BusinessException("Uma candidatura pessoal só pode ter um candidato.");
	}

	/**
	 * Submission needs the candidatura's edition and lective year and a person with an individuo.
	 */
	@RuleExecution(name = "verificaSubmissaoCandidatura", description = "Verifica se a candidatura pode ser submetida")
	public void verificaSubmissaoCandidatura(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// The edition and lective year are both required; a missing candidatura gets the same
		// message.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		if (candidatura == null || candidatura.getCursoCandEdicaoId() == null || candidatura.getTableLectivoId() == null)
			throw new BusinessException("A candidatura não tem curso ou ano letivo definidos.");
		// An empty person list passes this loop; verificaCandidatos is the rule that catches it.
		for (CandidaturaPessoa pessoa : getCandidaturaPessoas(candidatura))
			if (pessoa.getIndividuoId() == null)
				throw new BusinessException("Existem candidatos sem dados pessoais submetidos.");
	}

	/**
	 * Every person of the candidatura with an individuo gets a candidate of the candidatura's lective
	 * year, numbered after the year's last one, unless the candidatura has one for it already.
	 */
	@RuleExecution(name = "criacaoCandidatosEmFalta", description = "Cria os candidatos em falta da candidatura")
	public void criacaoCandidatosEmFalta(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Without a lective year there is nothing to number candidates against, so the rule does
		// nothing.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		if (candidatura == null || candidatura.getTableLectivoId() == null)
			return;
		// Persons without an individuo are skipped, since a candidate needs one.
		for (CandidaturaPessoa pessoa : getCandidaturaPessoas(candidatura)) {
			if (pessoa.getIndividuoId() == null)
				continue;
			// The existing check is by candidatura and individuo, so a person who is a candidate
			// in another candidatura still gets a new one here.
			long existing = Candidatos.getDataSetInstance().query()
					.equals(Candidatos.FK().candidatura().ID(), candidatura.getId().toString())
					.equals(Candidatos.FK().IDINDIVIDUO(), pessoa.getIndividuoId().toString()).count();
			// Skipping existing candidates keeps the rule from adding duplicates when it runs
			// again.
			if (existing > 0)
				continue;
			// The next number is the highest candidate number of the lective year plus one,
			// starting from 0 when the year has none.
			long last = 0;
			// Every candidate of the year is loaded to find the maximum, and this is done again
			// for each person inside the loop.
			for (Candidatos candidato : Candidatos.getDataSetInstance().query()
					.equals(Candidatos.FK().id().CODELECTIVO(), candidatura.getTableLectivoId()).asList())
				if (candidato.getId().getCodeCandidato() != null)
					last = Math.max(last, candidato.getId().getCodeCandidato());
			Candidatos candidato = new Candidatos();
			// The key pairs the lective year with the new number.
			candidato.setId(new CandidatosId(candidatura.getTableLectivoId(), last + 1));
			candidato.setIdIndividuo(pessoa.getIndividuoId());
			// Linking the candidatura is what the existing-candidate query above matches on later
			// runs.
			candidato.setCandidatura(candidatura);
			Candidatos.getDataSetInstance().insert(candidato);
		}
	}

	// ---------------------------------------------------------------- association to entity

	/**
	 * A business candidatura with no entity yet waits for the association request to be handled.
	 */
	@RuleEvaluation(name = "existePedidoAssociacaoEntidade", description = "Existe pedido de associação a entidade pendente")
	public boolean existePedidoAssociacaoEntidade(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Pending means a business candidatura without an entity; approval is read from the same
		// field in pedidoAssociacaoAprovado.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		// Same condition as novaEntidadeSelecionada.
		return candidatura != null && !isPessoal(candidatura) && candidatura.getTableEntidadesId() == null;
	}

	@RuleEvaluation(name = "naoExistePedidoAssociacaoEntidade", description = "Não existe pedido de associação a entidade pendente")
	public boolean naoExistePedidoAssociacaoEntidade(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// True for personal candidaturas, for missing ones, and once an entity is set.
		return !existePedidoAssociacaoEntidade(workflowAPIInstance, workflowExecutionContext);
	}

	/**
	 * Continuing is allowed only for a business candidatura, the only kind that has an association
	 * request.
	 */
	@RuleExecution(name = "verificaExistenciaPedidoAssociacaoEntidade", description = "Verifica a existência do pedido de associação a entidade")
	public void verificaExistenciaPedidoAssociacaoEntidade(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// A personal or missing candidatura refuses the transition.
		if (!isCandidaturaEmpresarial(workflowAPIInstance, workflowExecutionContext))
			throw new BusinessException("A candidatura não tem pedido de associação a entidade.");
	}

	@RuleEvaluation(name = "alwaysFalseResult", description = "Sempre falso")
	public boolean alwaysFalseResult(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) {
		// Returns false whatever the input.
		return false;
	}

	/**
	 * The request is approved once the candidatura is tied to an entity.
	 */
	@RuleEvaluation(name = "pedidoAssociacaoAprovado", description = "Pedido de associação aprovado")
	public boolean pedidoAssociacaoAprovado(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Approval is read only from the candidatura having an entity; no request record is
		// consulted.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		// Any candidatura with an entity counts, personal ones included.
		return candidatura != null && candidatura.getTableEntidadesId() != null;
	}

	@RuleEvaluation(name = "pedidoAssociacaoNaoAprovado", description = "Pedido de associação não aprovado")
	public boolean pedidoAssociacaoNaoAprovado(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Also true when no candidatura resolves.
		return !pedidoAssociacaoAprovado(workflowAPIInstance, workflowExecutionContext);
	}

	// ---------------------------------------------------------------- notifications

	/**
	 * Every person of the candidatura gets an instance of the personal data workflow, unless it has
	 * one already.
	 */
	@RuleExecution(name = "criarWorkflowDadosPessoais", description = "Cria o workflow de dados pessoais de cada candidato")
	public void criarWorkflowDadosPessoais(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// With no candidatura there are no persons to start workflows for.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		if (candidatura == null)
			return;
		WorkflowManager workflowManager = WorkflowManager.getInstance();
		// The workflow record id is resolved from the binding ID, which must match
		// CandidatoDadosPessoaisWorkflow.ID.
		Long workflowID = workflowManager.getWorkflow(DADOS_PESSOAIS_WORKFLOW_ID).getWorkflowRecord().getId();
		for (CandidaturaPessoa pessoa : getCandidaturaPessoas(candidatura)) {
			// Instances are matched by workflow id and by the person's id as the business ID, the
			// same value passed to createWorkflowInstance below.
			long existing = WorkflowInstance.getDataSetInstance().query().equals("workflow.id", workflowID.toString())
					.equals("businessId", pessoa.getId().toString()).count();
			// Creating only when none exists makes a repeated run start no second instance for the
			// same person.
			if (existing == 0)
				workflowManager.createWorkflowInstance(DADOS_PESSOAIS_WORKFLOW_ID, pessoa.getId().toString(),
						workflowExecutionContext);
		}
	}

	/**
	 * The body is the configured notification, which sendMail tries as a template; only persons
	 * with an individuo are mailed.
	 */
	@RuleExecution(name = "enviarEmailCandidaturasPessoas", description = "Notifica os candidatos para o preenchimento dos dados pessoais")
	public void enviarEmailCandidaturasPessoas(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		if (candidatura != null)
			sendMailToPessoas(candidatura, "Preenchimento de dados pessoais | Personal data",
					CSSConfiguration.getInstance().getNotificacaoCandidatoPreenchimentoDados());
	}

	/**
	 * Same recipients as the rule above, with the configured review notification as the body.
	 */
	@RuleExecution(name = "enviarEmailCandidaturasPessoasComDadosPorSubmeter", description = "Notifica os candidatos com dados pessoais por submeter")
	public void enviarEmailCandidaturasPessoasComDadosPorSubmeter(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		if (candidatura != null)
			sendMailToPessoas(candidatura, "Dados pessoais por submeter | Personal data to be submitted",
					CSSConfiguration.getInstance().getNotificacaoCandidatoRevisaoDadosAprovacao());
	}

	/**
	 * Mails the creator stored by associarUtilizadorCasoNaoEstejaAssociado.
	 */
	@RuleExecution(name = "enviarEmailSubmissaoCandidaturasResponsavel", description = "Notifica o responsável da submissão da candidatura")
	public void enviarEmailSubmissaoCandidaturasResponsavel(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		// With no candidatura or no creator there is no one to mail.
		if (candidatura == null || StringUtils.isBlank(candidatura.getCreatedByUser()))
			return;
		// The identity manager is looked up in the IoC registry on each call.
		IIdentityManager identityManager = (IIdentityManager) DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		// The stored creator ID is resolved back to a user to get an e-mail address.
		IDIFUser responsavel = identityManager.getUser(candidatura.getCreatedByUser());
		// An unknown user is skipped; a user with a blank e-mail is dropped by sendMail.
		if (responsavel != null)
			sendMail(responsavel.getEmail(), "Submissão de candidatura | Application submission",
					CSSConfiguration.getInstance().getNotificacaoEntidadeSubmissaoCandidatura());
	}

	// ---------------------------------------------------------------- cancelling

	@RuleEvaluation(name = "canCancelarCandidatura", description = "A candidatura pode ser cancelada")
	public boolean canCancelarCandidatura(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Any resolvable candidatura can be cancelled.
		return getCandidatura(workflowAPIInstance) != null;
	}

	/**
	 * Cancelling is the move of the workflow to its cancelled state; the rule refuses it when the
	 * candidatura cannot be cancelled.
	 */
	@RuleExecution(name = "cancelarCandidatura", description = "Cancela a candidatura")
	public void cancelarCandidatura(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// The rule changes no data; it only refuses the transition when no candidatura resolves.
		if (!canCancelarCandidatura(workflowAPIInstance, workflowExecutionContext))
			throw new BusinessException("A candidatura não pode ser cancelada.");
	}

	// ---------------------------------------------------------------- personal data

	@RuleEvaluation(name = "canCancelarDadosPessoais", description = "O preenchimento dos dados pessoais pode ser cancelado")
	public boolean canCancelarDadosPessoais(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Cancelling is allowed whenever the instance has a business object.
		return workflowAPIInstance.getBusinessObject() != null;
	}

	@RuleExecution(name = "cancelarDadosPessoais", description = "Cancela o preenchimento dos dados pessoais")
	public void cancelarDadosPessoais(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// As with cancelarCandidatura, no data changes here.
		if (!canCancelarDadosPessoais(workflowAPIInstance, workflowExecutionContext))
			throw new BusinessException("O preenchimento dos dados pessoais não pode ser cancelado.");
	}

	@RuleEvaluation(name = "canSubmeterDadosPessoais", description = "Os dados pessoais podem ser submetidos")
	public boolean canSubmeterDadosPessoais(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Same condition as canCancelarDadosPessoais.
		return workflowAPIInstance.getBusinessObject() != null;
	}

	/**
	 * Submitted personal data must belong to an individuo.
	 */
	@RuleExecution(name = "verificaSubmissaoDados", description = "Verifica a submissão dos dados pessoais")
	public void verificaSubmissaoDados(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// The check relies on isIndividuoAssociado, including its fallback to the user's
		// individuo.
		if (!isIndividuoAssociado(workflowAPIInstance, workflowExecutionContext))
			throw new BusinessException("Os dados pessoais não estão preenchidos.");
	}

	/**
	 * A candidatura person with an individuo; for a candidatura, one of its persons with an individuo
	 * or the individuo of the current user.
	 */
	@RuleEvaluation(name = "isIndividuoAssociado", description = "Candidatura tem indivíduo associado")
	public boolean isIndividuoAssociado(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// A candidatura person answers directly from its own individuoId, with no fallback.
		Object businessObject = workflowAPIInstance.getBusinessObject();
		if (businessObject instanceof CandidaturaPessoa)
			return ((CandidaturaPessoa) businessObject).getIndividuoId() != null;
		// For a candidatura, any one person with an individuo is enough.
		if (businessObject instanceof Candidatura)
			for (CandidaturaPessoa pessoa : getCandidaturaPessoas((Candidatura) businessObject))
				if (pessoa.getIndividuoId() != null)
					return true;
		// Reached for a candidatura whose persons all lack an individuo, or for any other business
		// object: the user's individuo code then decides.
		NetpaPreferences preferences = getPreferences(workflowExecutionContext);
		// Example: a candidatura with one empty person, and a user whose code is "9", gives true.
		return preferences != null && StringUtils.isNotBlank(preferences.getCodeIndividuo());
	}

	@RuleEvaluation(name = "isIndividuoNaoAssociado", description = "Candidatura não tem indivíduo associado")
	public boolean isIndividuoNaoAssociado(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Also true for a candidatura person with no individuo, even when the user has one.
		return !isIndividuoAssociado(workflowAPIInstance, workflowExecutionContext);
	}

	/**
	 * There is a NetPA connection when the NetPA login page is configured.
	 */
	@RuleEvaluation(name = "temLigacaoNETPA", description = "Existe ligação com o NetPA")
	public boolean temLigacaoNETPA(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// A blank login page counts as no NetPA connection.
		return StringUtils.isNotBlank(CSSConfiguration.getInstance().getPaginaLoginNetPA());
	}

	@RuleEvaluation(name = "naoTemLigacaoNETPA", description = "Não existe ligação com o NetPA")
	public boolean naoTemLigacaoNETPA(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Complement of the rule above.
		return !temLigacaoNETPA(workflowAPIInstance, workflowExecutionContext);
	}

	/**
	 * Business candidatura persons get their individuo associated to the candidatura's entity.
	 */
	@RuleExecution(name = "associacaoCandidatosEntidade", description = "Associação dos candidatos à entidade")
	public void associacaoCandidatosEntidade(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Persons are only linked when the candidatura has an entity; a personal one with an
		// entity also takes part.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		if (candidatura == null || candidatura.getTableEntidadesId() == null)
			return;
		// Persons without an individuo are skipped.
		for (CandidaturaPessoa pessoa : getCandidaturaPessoas(candidatura)) {
			if (pessoa.getIndividuoId() == null)
				continue;
			// Any existing link counts, whatever its active flag, so an inactive link is neither
			// added again nor reactivated.
			long existing = EntidadeIndividuo.getDataSetInstance().query()
					.equals(EntidadeIndividuo.Fields.IDINDIVIDUO, pessoa.getIndividuoId().toString())
					.equals(EntidadeIndividuo.Fields.CODEENTIDAD, candidatura.getTableEntidadesId().toString()).count();
			// Links are created only when missing, so running the rule again adds nothing new.
			if (existing == 0) {
				EntidadeIndividuo entidadeIndividuo = new EntidadeIndividuo();
				entidadeIndividuo.setIdIndividuo(pessoa.getIndividuoId());
				entidadeIndividuo.setCodeEntidad(candidatura.getTableEntidadesId());
				// New links are created active.
				entidadeIndividuo.setAtivo("S");
				EntidadeIndividuo.getDataSetInstance().insert(entidadeIndividuo);
			}
		}
	}

	// ---------------------------------------------------------------- terms, documents and contract

	/**
	 * On accepting the terms, the user (or the candidatura person) is mailed the terms and
	 * conditions accepted.
	 */
	@RuleExecution(name = "generateMessageTermosECondicoes", description = "Gera a mensagem dos termos e condições aceites")
	public void generateMessageTermosECondicoes(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// The user's own e-mail comes first.
		String email = workflowExecutionContext.getUser() == null ? null : workflowExecutionContext.getUser().getEmail();
		Object businessObject = workflowAPIInstance.getBusinessObject();
		// Only when the user gives no address and the business object is a person with an
		// individuo is the individuo's address used instead.
		if (StringUtils.isBlank(email) && businessObject instanceof CandidaturaPessoa
				&& ((CandidaturaPessoa) businessObject).getIndividuoId() != null) {
			Individuo individuo = HibernateUtil.getOrLazyLoad(((CandidaturaPessoa) businessObject).getIndividuo());
			// Personal e-mail first, then institutional.
			email = individuo == null ? null : StringUtils.nvl(individuo.getEmail(), individuo.getEmailInst());
		}
		// With no address found, sendMail drops the mail without error.
		sendMail(email, "Termos e condições | Terms and conditions", CSSConfiguration.getInstance().getTermosECondicoes());
	}

	/**
	 * Every document type is due; one is still to be loaded while the candidatura has no document of
	 * that type with a file.
	 */
	@RuleEvaluation(name = "existemDocumentosPorCarregar", description = "Existem documentos por carregar")
	public boolean existemDocumentosPorCarregar(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// With no candidatura nothing is counted as due.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		if (candidatura == null)
			return false;
		// Every document type in the table counts as required; with an empty table the rule is
		// false.
		for (TableDocCand tipo : TableDocCand.getDataSetInstance().query().asList())
			if (DocInscricao.getDataSetInstance().query().equals(DocInscricao.Fields.CANDIDATURAID, candidatura.getId().toString())
					.equals(DocInscricao.Fields.CODEDOCUMENTO, tipo.getCodeDocumento().toString())
					.isNotNull(DocInscricao.Fields.DOCID).count() == 0)
				return true;
		// Example: types 1 and 2, a document of type 1 with a file and one of type 2 without: type
		// 2 counts none, so the loop returns true before reaching this line.
		return false;
	}

	@RuleEvaluation(name = "naoExistemDocumentosPorCarregar", description = "Não existem documentos por carregar")
	public boolean naoExistemDocumentosPorCarregar(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// True as well when no candidatura resolves.
		return !existemDocumentosPorCarregar(workflowAPIInstance, workflowExecutionContext);
	}

	/**
	 * Documents are submitted only when none is still to be loaded.
	 */
	@RuleExecution(name = "verificaSubmissaoDocumentos", description = "Verifica a submissão dos documentos")
	public void verificaSubmissaoDocumentos(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Uses the same counting as existemDocumentosPorCarregar, so both rules always agree.
		if (existemDocumentosPorCarregar(workflowAPIInstance, workflowExecutionContext))
			throw new BusinessException("Existem documentos por carregar.");
	}

	/**
	 * The contract of a candidatura with an entity: a document naming the entity, the course edition
	 * and the candidates, stored in the document repository and kept in docContratoId.
	 */
	@RuleExecution(name = "geracaoContrato", description = "Geração do contrato")
	public void geracaoContrato(@Named("workflowAPIInstance") WorkflowAPIInstance workflowAPIInstance,
			@Named("workflowExecutionContext") WorkflowExecutionContext workflowExecutionContext) throws Exception {
		// Only a candidatura tied to an entity gets a contract; the personal flag is not checked.
		Candidatura candidatura = getCandidatura(workflowAPIInstance);
		// With no candidatura or no entity the rule does nothing.
		if (candidatura == null || candidatura.getTableEntidadesId() == null)
			return;
		// The entity name is read directly from the resolved association; a missing edition is
		// written as an empty string.
		StringBuilder contrato = new StringBuilder("Contrato da candidatura " + candidatura.getId() + "\nEntidade: "
				+ HibernateUtil.getOrLazyLoad(candidatura.getTableEntidades()).getNameEntidad() + "\nEdição: "
				+ StringUtils.nvl(candidatura.getCursoCandEdicaoId() == null ? null : candidatura.getCursoCandEdicaoId().toString(), "") + "\nCandidatos:");
		// Only persons with a resolvable individuo are listed, each on its own line by full name
		// or, failing that, short name.
		for (CandidaturaPessoa pessoa : getCandidaturaPessoas(candidatura)) {
			Individuo individuo = pessoa.getIndividuoId() == null ? null : HibernateUtil.getOrLazyLoad(pessoa.getIndividuo());
			if (individuo != null)
				contrato.append("\n- ").append(StringUtils.nvl(individuo.getNameCompleto(), individuo.getNome()));
		}
		DocumentRepositoryEntry document = new DocumentRepositoryEntry();
		// The file name carries the candidatura id, e.g. "contrato15.txt" for candidatura 15.
		document.setFileName("contrato" + candidatura.getId() + ".txt");
		document.setMimeType("text/plain");
		// The text is encoded as UTF-8, matching the plain-text mime type set above.
		document.setBytes(contrato.toString().getBytes("UTF-8"));
		// The entry returned by the repository is kept, since its id is the one stored next.
		document = ((IDocumentRepositoryManager) DIFIoCRegistry.getRegistry().getImplementation(IDocumentRepositoryManager.class)).addDocument(document);
		// Running the rule again stores another document and points docContratoId to the newest
		// one.
		candidatura.setDocContratoId(document.getId());
		// The new contract id is written to the candidatura at once.
		Candidatura.getDataSetInstance().update(candidatura);
	}
}
