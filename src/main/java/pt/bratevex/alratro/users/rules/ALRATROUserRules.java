/*
 * Creates login users for people who are students, applicants, teaching staff, other staff or
 * entities, as a rule group run through the rules manager. Each typed entry point collects that
 * person's business keys, resolves their individual record and calls the shared createUser,
 * passing the configuration for its type and a base group name. createUser builds the username
 * from a template, then looks it up in the identity manager. If the user is new, it is added with
 * a generated password, default groups and key attributes, cached and mailed its credentials. If
 * the user already exists, it may only be reassigned, depending on configuration.
 */
package pt.bratevex.alratro.users.rules;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.LazyInitializationException;

import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleExecution;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.utils.identity.IdentityManagerCache;
import pt.bratevex.dif.utils.mail.MailAction;
import pt.bratevex.dif.utils.mail.MailType;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.users.configurations.AbstractALRATROUserConfigurations;
import pt.bratevex.alratro.users.configurations.ALRATROUserAlunoConfigurations;
import pt.bratevex.alratro.users.configurations.ALRATROUserCandidatoConfigurations;
import pt.bratevex.alratro.users.configurations.ALRATROUserDocenteConfigurations;
import pt.bratevex.alratro.users.configurations.ALRATROUserEntidadeConfigurations;
import pt.bratevex.alratro.users.configurations.ALRATROUserFuncionarioConfigurations;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.PasswordGenerator;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.inspection.Named;

@RuleGroup(name = "SIGESUSER", parentGroup = "NETPA")
public abstract class ALRATROUserRules extends AbstractRuleGroup {

	/**
	 * Resolved once when the class loads, from the IoC registry, and shared by every call to
	 * getInstance.
	 */
	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry
			.getRegistry().getImplementation(IRulesManager.class);
	/**
	 * Filled by the rules manager as a context parameter; getInstance supplies it in the parameter
	 * map under the key "sigesdirectory".
	 */
	@ContextParameter
	ISIGESDirectory alratroDirectory;

	public static ALRATROUserRules getInstance(ISIGESDirectory alratro)
			throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("sigesdirectory", alratro);
		return (ALRATROUserRules) ruleManager.getRuleGroupInstance(
				ALRATROUserRules.class, parameters);
	}

	/**
	 * Does nothing if the user ID or the group list is blank, so callers may pass an unset
	 * configuration value.
	 */
	public static void addGroupsToUser(String userID,
			IIdentityManager identityManager, String groupsString)
			throws IdentityManagerException {
		if (StringUtils.isBlank(userID) || StringUtils.isBlank(groupsString)) {
			return;
		}
		// Splits on commas only and passes each segment unchanged, without trimming, so "a,b"
		// makes two addUserToGroup calls, for "a" and "b".
		String[] groups = groupsString.split(",");
		for (String group : groups) {
			identityManager.addUserToGroup(userID, group);
		}
	}

	@RuleExecution(name = "createAlunoUser", description = "Criar um utilizador do tipo Aluno")
	public RuleResult<IDIFUser> createAlunoUser(
			@Named("stageContext") IDIFContext stageContext,
			@Named("aluno") Alunos aluno,
			@Named("criacaoUserTemplate") String criacaoUserTemplate)
			throws ConfigurationException {
		Map<String, Object> atributosKeyValues = new HashMap<String, Object>();
		// Student and course codes together identify the student; they are written as user
		// attributes once the user exists.
		atributosKeyValues.put("cd_aluno", aluno.getId().getCodeAluno());
		atributosKeyValues.put("cd_curso", aluno.getId().getCodeCurso());
		// getOrLazyLoad is used here, while the other entry points catch
		// LazyInitializationException and reload the individual by its ID.
		Individuo individuo = (Individuo) HibernateUtil
				.getOrLazyLoad(aluno.getIndividuo());

		// The caller's template is passed as the username template; if it is null or empty,
		// createUser falls back to the configured template.
		return createUser(stageContext, individuo, aluno,
				ALRATROUserAlunoConfigurations.getInstance(),
				"alunosLeccionamento", atributosKeyValues,
				criacaoUserTemplate);
	}
	
	@RuleExecution(name = "createCandidatoUser", description = "Criar um utilizador do tipo Candidato")
	public RuleResult<IDIFUser> createCandidatoUser(@Named("stageContext") IDIFContext stageContext,
			@Named("candidato") Candidatos candidato) throws ConfigurationException {
		
		Map<String, Object> atributosKeyValues = new HashMap<String, Object>();
		atributosKeyValues.put("cd_candidato", candidato.getId().getCodeCandidato());
		atributosKeyValues.put("cd_lectivo", candidato.getId().getCodeLectivo());
		
		Individuo individuo;
		try {
			individuo = candidato.getIndividuo();
		} catch (LazyInitializationException e) {
			// Reached when the association cannot be loaded outside its session; the individual is
			// then fetched again by its stored ID.
			individuo = Individuo.getInstance(candidato.getIndividuoId());
		}
		
		// Uses the six-argument overload, so the username comes from the candidate configuration's
		// template.
		return createUser(stageContext, individuo, candidato, ALRATROUserCandidatoConfigurations.getInstance(), "candidatos", atributosKeyValues);
	}
	
	@RuleExecution(name = "createDocenteUser", description = "Criar um utilizador do tipo Docente")
	public RuleResult<IDIFUser> createDocenteUser(@Named("stageContext") IDIFContext stageContext,
			@Named("docente") Funcionarios docente) throws BusinessException, ConfigurationException {
		// Only a staff member whose docente flag is 'S' passes; any other value is rejected before
		// any user is looked up or created.
		if (new Character('S').compareTo(docente.getDocente()) != 0)
			throw new BusinessException("Funcionário fornecido para criação de utilizador docente não é um docente");
		
		Map<String, Object> atributosKeyValues = new HashMap<String, Object>();
		atributosKeyValues.put("cd_funcionario", docente.getCodeFuncionario());
		
		Individuo individuo;
		try {
			individuo = docente.getIndividuo();
		} catch (LazyInitializationException e) {
			individuo = Individuo.getInstance(docente.getIndividuoId());
		}
		
		return createUser(stageContext, individuo, docente, ALRATROUserDocenteConfigurations.getInstance(), "docentes", atributosKeyValues);
	}
	
	@RuleExecution(name = "createEntidadeUser", description = "Criar um utilizador do tipo Entidade")
	public RuleResult<IDIFUser> createEntidadeUser(@Named("stageContext") IDIFContext stageContext,
			@Named("entidade") EntidadeIndividuo entidadeIndividuo) throws ConfigurationException {
		
		Map<String, Object> atributosKeyValues = new HashMap<String, Object>();
		atributosKeyValues.put("id_entidade_individuo", entidadeIndividuo.getId());
		
		Individuo individuo;
		try {
			individuo = entidadeIndividuo.getIndividuo();
		} catch (LazyInitializationException e) {
			individuo = Individuo.getInstance(entidadeIndividuo.getIndividuoId());
		}
		
		return createUser(stageContext, individuo, entidadeIndividuo, ALRATROUserEntidadeConfigurations.getInstance(), "entidades", atributosKeyValues);
	}
	
	@RuleExecution(name = "createFuncionarioUser", description = "Criar um utilizador do tipo Funcionario")
	public RuleResult<IDIFUser> createFuncionarioUser(@Named("stageContext") IDIFContext stageContext,
			@Named("funcionario") Funcionarios funcionario) throws BusinessException, ConfigurationException {
		// The reverse of the teacher check, so one staff record is accepted by exactly one of the
		// two entry points, depending on its flag.
		if (new Character('S').compareTo(funcionario.getDocente()) == 0)
			throw new BusinessException("Funcionário fornecido para criação de utilizador é um docente, deve ser apenas funcionário");
		
		Map<String, Object> atributosKeyValues = new HashMap<String, Object>();
		atributosKeyValues.put("cd_funcionario", funcionario.getCodeFuncionario());
		
		Individuo individuo;
		try {
			individuo = funcionario.getIndividuo();
		} catch (LazyInitializationException e) {
			individuo = Individuo.getInstance(funcionario.getIndividuoId());
		}
		
		return createUser(stageContext, individuo, funcionario, ALRATROUserFuncionarioConfigurations.getInstance(), "funcionarios", atributosKeyValues);
	}
	
	/**
	 * Convenience overload that passes a null template, which makes createUser use
	 * config.getUsernameTemplate().
	 */
	public RuleResult<IDIFUser> createUser(IDIFContext stageContext,
			Individuo individuo, IBeanAttributes bean,
			AbstractALRATROUserConfigurations config, String grupoBase,
			Map<String, Object> userBusinessKeyValues) {
		return createUser(stageContext, individuo, bean, config, grupoBase,
				userBusinessKeyValues, null);
	}

	@RuleExecution(name = "createUser", description = "Criar um utilizador do tipo Aluno")
	public RuleResult<IDIFUser> createUser(
			@Named("stageContext") IDIFContext stageContext,
			@Named("individuo") Individuo individuo,
			@Named("bean") IBeanAttributes bean,
			@Named("config") AbstractALRATROUserConfigurations config,
			@Named("grupoBase") String grupoBase,
			@Named("userBusinessKeyValues") Map<String, Object> userBusinessKeyValues,
			@Named("usernameTemplate") String usernameTemplate)
	{

		// Starts as a failure, so each early return below reports failure unless success is set
		// explicitly.
		RuleResult<IDIFUser> result = new RuleResult<IDIFUser>(false);

		try {
			
			// An explicit template wins only when it is non-empty; the username is then rendered
			// from the bean's attributes.
			usernameTemplate = StringUtils.nvlAndEmptyValue(usernameTemplate,
					config.getUsernameTemplate());
			String username = TemplateUtils.parseTemplateLine(
					usernameTemplate, bean);

			IIdentityManager identityManager = (IIdentityManager) DIFIoCRegistry
					.get(IIdentityManager.class);

			// Spaces become underscores before lookup, the same rewrite the creation branch
			// applies, so both paths use one user ID; a null username stays null.
			IDIFUser user = identityManager
					.getUser(username != null ? username.replace(" ", "_")
							: null);

			if (user != null) {

				// Only behaviour "A" touches an existing user; with any other value the existing
				// user is returned unchanged as a success.
				if ("A".equals(config.getComportamentoCriacaoUtilizadorExistente())) {
				
					Map<String, String> userAttributes = new HashMap<String, String>();
					// Attribute values are converted with toString because NetpaPreferences takes
					// string attributes.
					for (Map.Entry<String, Object> entry : user.getAttributes()
							.entrySet()) {
						userAttributes.put(entry.getKey(), entry.getValue()
								.toString());
					}
					NetpaPreferences preferences = new NetpaPreferences(
							user.getID(), user.getProfile().getID(),
							userAttributes);
	
					// Only an existing user with no individual code in its preferences is moved to
					// the base group and given this record's keys and default groups.
					if (StringUtils.isBlank(preferences.getCodeIndividuo())) {
												
						user.setProfileID(grupoBase);
						identityManager.updateUserAttributes(user.getID(),
								userBusinessKeyValues);

						if (StringUtils.isNotBlank(config.getGruposDefault())) {
							addGroupsToUser(user.getID(), identityManager,
									config.getGruposDefault());
						}
					}
				}
			} else {

				// A fresh user object comes from the IoC registry rather than from a constructor.
				user = (IDIFUser) DIFIoCRegistry.getRegistry().getImplementation(IDIFUser.class);
				username = username != null ? username.replace(" ", "_") : null;
				user.setID(username);
				user.setNick(username);
				user.setProfileID(grupoBase);
				
				String password;
				
				// "P" (in any case) means a password set on first access, which is refused here
				// with a business exception before anything is written; every other value gets a
				// generated password.
				if ("P".equalsIgnoreCase(config.getInicializacaoPassword())) {
					result.setException(new pt.bratevex.dif.exception.BusinessException("Ainda não é suportado a definição de password no primeiro acesso. Por favor, altere a configuração para autogerada."));
					return result;
				} else {
					password = PasswordGenerator.getPassword();
				}
				
				user.setPassword(password);
				user.setName(individuo.getNameCompleto());
				user.setEmail(individuo.getEmail());
				user.setProfileID(grupoBase);
				
				try
				{
					// If adding fails but the user can then be found, the found user is returned
					// as success and no mail is sent.
					identityManager.addUser(user);
				}
				catch(IdentityManagerException e)
				{
					// The user may already exist; only fail if it cannot be found
					user = identityManager.getUser(user.getID());
					
					if(user == null)
					{
						result.setException(e);
						
						return result;
					}
					result.setSuccess(true);
					result.setResult(user);
					return result;
				}
				

				// Groups and attributes are written only after addUser succeeds, since both calls
				// need the user to exist in the identity manager.
				if (StringUtils.isNotBlank(config.getGruposDefault())) {
					addGroupsToUser(user.getID(), identityManager,
							config.getGruposDefault());
				}

				identityManager.updateUserAttributes(user.getID(),
						userBusinessKeyValues);

				// Adds the new user to the identity cache once its groups and attributes have been
				// written.
				IdentityManagerCache.addUserToCache(user);

				MailAction mailAction = new MailAction();

				// Falls back to the built-in subject when the configuration gives none.
				mailAction
						.setSubject(StringUtils
								.nvl(config.getAssuntoEmailNetpa(),
										"Dados de autenticação do seu utilizador de NetPA"));
				mailAction.setAddressTo(individuo.getEmail());
				mailAction.setType(MailType.HTML);

				// Escape template markers so the values are inserted literally
				username = username.replace("$", "\\$");
				username = username.replace("{", "\\{");
				username = username.replace("}", "\\}");
				password = password.replace("$", "\\$");
				password = password.replace("{", "\\{");
				password = password.replace("}", "\\}");

				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				params.put("password", password);
				params.put("baseURL", HttpUtils.getBaseURL(stageContext));
				String netpaUrl = HTTPControllerConfiguration.getInstance().getServerBaseURL();
				// A server base URL already containing "/netpa" is used as is; otherwise "netpa"
				// is appended after a slash, so a base ending in "/portal" becomes "/portal/netpa"
				// and one ending in "/portal/" gives the same.
				if (!netpaUrl.contains("/netpa")) {
					if (!netpaUrl.endsWith("/")) {
						netpaUrl += "/";
					}
					netpaUrl += "netpa";
				}
				params.put("netpaURL", netpaUrl);

				// The mail template is chosen by the configuration and rendered in the stage
				// context's language with the four parameters above.
				mailAction.setBody(TemplateUtils.getTemplateContent(
						config.getTemplateEmail(), stageContext.getLanguage(),
						params).toString());
				// The mail is handed to the shared mail pool instead of being sent from this
				// method.
				MailPersistentPool.getPool().addActionWaitIfEmpty(mailAction);
			}

			// Reached both for a newly created user and for an existing user, reassigned or not.
			result.setSuccess(true);
			result.setResult(user);
		} catch (Exception e) {
			result.setException(e);
		}

		return result;
	}

}
