/*
 * Exposes Ciência Vitae integration to the rules engine. It stores and reads a person's Ciência
 * ID, calls the remote REST API for degrees, person info and an access check, and marks
 * synchronised records as processed. Instances come from getInstance, which asks the shared rules
 * manager to build one from a directory and an optional context. Every remote call goes through
 * processCallToCienciaVitae, which reads the current configuration for base URL and token; the
 * JSON body is then mapped with Jackson. Rule methods catch failures and report them in the
 * RuleResult instead of throwing; the availability check instead keeps a JVM-wide configuration
 * snapshot plus per-session flags, so the API is probed again only after the configuration
 * changes.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.rules;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleEvaluation;
import pt.bratevex.dif.rules.annotations.RuleExecution;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.flow.FlowException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model.ApiUser;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model.Degrees;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model.PersonInfo;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeContentAction;
import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.csd.CienciaVitae;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.alratro.CodigoIdentificacao;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableInstProv;
import pt.bratevex.alratro.model.rules.cienciavitaeis.config.CienciaVitaeISConfigurations;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.inspection.Named;

import swagger.pt.cienciavitaeis.client.model.business.Degree;
import swagger.pt.cienciavitaeis.client.model.business.Distinction;
import swagger.pt.cienciavitaeis.client.model.business.Employment;
import swagger.pt.cienciavitaeis.client.model.business.Output;
import swagger.pt.cienciavitaeis.client.model.business.Service;

@RuleGroup(name = "cienciavitaeis", parentGroup = "NETPA")
public abstract class CienciaVitaeISRules extends AbstractRuleGroup {

	/**
	 * Three groups of four letters or digits joined by hyphens, anchored at both ends:
	 * "AB12-CD34-EF56" matches, while "AB12-CD34" or a trailing space does not.
	 */
	public static final String                REGEX_CIENCIA_ID         = "^([A-Za-z0-9]{4}-){2}[A-Za-z0-9]{4}$";
	/**
	 * Session attribute holding the last access-check outcome (true or false) for the current user
	 * session.
	 */
	private static final String             HAS_ACCESS_SESSION_NAME = "hasAccessSession";
	/**
	 * Session attribute holding the configuration string that the cached outcome was computed
	 * with, so a session notices configuration changes made after its own check.
	 */
	private static final String             HAS_ACCESS_CONFIG_SESSION_NAME = "hasAccessSessionConfig";
	/**
	 * JVM-wide snapshot of the configuration's string form, shared by every instance and session
	 * and read and written only while holding the class lock in isCurriculumApiAvailable.
	 */
	private static String                   configurationCacheAsString = null;

	/**
	 * Passes a null context, so rules that read the user session, such as
	 * isCurriculumApiAvailable, need the two-argument variant.
	 */
	public static CienciaVitaeISRules getInstance(ISIGESDirectory alratro) throws MissingContextException, RuleGroupException, FlowException {
		return getInstance(alratro, null);
	}

	/**
	 * The rules manager builds the instance from these named parameters; the keys must stay as
	 * written because they are the only link to the group's context parameters.
	 */
	public static CienciaVitaeISRules getInstance(ISIGESDirectory alratro, IDIFContext context) throws MissingContextException, RuleGroupException, FlowException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("sigesdirectory", alratro);
		parameters.put("context", context);
		return (CienciaVitaeISRules) ruleManager.getRuleGroupInstance(CienciaVitaeISRules.class, parameters);
	}

	/**
	 * Resolved once, when the class is initialised, from the IoC registry and shared by both
	 * getInstance overloads.
	 */
	private static IRulesManager              ruleManager              = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	@ContextParameter
	IDIFContext                               context;

	@ContextParameter
	ISIGESDirectory                           alratroDirectory;

	@RuleExecution(name = "associaCienciaIdAoFuncionario", description = "Associa um ID de ciência vitae ao funcionário fornecido")
	public RuleResult<Boolean> associaCienciaIdAoFuncionario(@Named("funcionario") Funcionarios funcionario,
			                                                 @Named("cienciaID") String cienciaID) {

		// Starts as success with TRUE; any exception below turns both the success flag and the
		// value to false and attaches the exception.
		RuleResult<Boolean> result = new RuleResult<Boolean>(true, Boolean.TRUE);

		try {

			// The employee's individual may be a lazy proxy, so it is loaded before its id is
			// read.
			Individuo individuo = HibernateUtil.getOrLazyLoad(funcionario.getIndividuo(), Individuo.class);

			// The lookup filters by individual and by the configured Ciência Vitae identification
			// type. If such a row exists for this person, its code is overwritten; otherwise a new
			// row of that type is inserted.
			Long codTipoIdentificacaoCv = CienciaVitaeISConfigurations.getInstance().getIdTipoCodIdentificacaoCienciaVitae();
			// singleValue expects at most one matching row. If the configured type id is null, its
			// toString throws, and the catch turns that into a failed result before anything is
			// written.
			CodigoIdentificacao cienciaIdExistente = CodigoIdentificacao.getDataSetInstance().query()
					.equals(CodigoIdentificacao.FK().individuo().IDINDIVIDUO(), individuo.getIdIndividuo().toString())
					.equals(CodigoIdentificacao.FK().tableTipoCodIdentificacao().CODETIPOCODID(), codTipoIdentificacaoCv.toString()).singleValue();

			if (cienciaIdExistente != null) {

				cienciaIdExistente.setCodigo(cienciaID);
				CodigoIdentificacao.getDataSetInstance().update(cienciaIdExistente);

			} else {
				cienciaIdExistente = new CodigoIdentificacao();
				cienciaIdExistente.setIndividuo(individuo);
				cienciaIdExistente.setTableTipoCodIdentificacaoProxyFromId(codTipoIdentificacaoCv);
				cienciaIdExistente.setCodigo(cienciaID);
				CodigoIdentificacao.getDataSetInstance().insert(cienciaIdExistente);
			}

		} catch (Exception e) {

			result.setException(e);
			result.setResult(false);
			result.setSuccess(false);

		}

		return result;

	}

	/**
	 * Reads the stored code through a database function instead of the mapped entities, passing
	 * the individual id and the configured identification type.
	 */
	@RuleExecution(name = "getCienciaIdByIdIndividuo", description = "Obtém o Ciência ID a partir do código de um ID Individuo fornecido")
	public RuleResult<String> getCienciaIdByIdIndividuo(@Named("idIndividuo") Long idIndividuo) {

		RuleResult<String> result = new RuleResult<String>(true);

		// A null id is not an error: the result stays successful with a null value, and the
		// database is never touched.
		if (idIndividuo == null) {
			result.setResult(null);
			return result;
		}

		try {

			Long codTipoIdentificacaoCv = CienciaVitaeISConfigurations.getInstance().getIdTipoCodIdentificacaoCienciaVitae();

			if (codTipoIdentificacaoCv == null) {
				throw new BusinessException("Não é possível obter o ID do Ciência Vitae, pois, ainda não foi configurado o ID do código da identificação do Ciência Vitae.");
			}

			// Oracle-style anonymous block: placeholder 1 receives the function's return value,
			// placeholders 2 and 3 are its arguments, and the statement calls below bind them in
			// that order.
			String query = "BEGIN ? := CALC.DEVOLVE_COD_IDENTIFICACAO(?, ?); END;";
			Session session = ALRATROFactory.getSession(null);

			// Joins a transaction the caller already opened; only when none was active does this
			// method begin one and, further down, commit or roll it back.
			boolean wasActive = session.getTransaction().isActive();
			if (!wasActive)
				session.beginTransaction();

			Connection hibConnection = session.connection();
			CallableStatement storedProc = null;
			try {
				storedProc = hibConnection.prepareCall(query);
				storedProc.registerOutParameter(1, java.sql.Types.VARCHAR);
				storedProc.setLong(2, idIndividuo);
				storedProc.setLong(3, codTipoIdentificacaoCv);

				storedProc.execute();

				String cienciaID = storedProc.getString(1);
				result.setResult(cienciaID);
			} catch (Exception e) {
				// Rolls back only a transaction this method began, then rethrows so the outer
				// catch records the failure.
				if (!wasActive)
					session.getTransaction().rollback();
				throw e;
			} finally {
				if (storedProc != null)
					storedProc.close();
			}

			hibConnection.close();

			// Commit or rollback happens only for a transaction begun above; a caller's
			// transaction is left open for the caller to finish.
			if (!wasActive) {
				if (result.isSuccess())
					session.getTransaction().commit();
				else
					session.getTransaction().rollback();
			}

		} catch (Exception e) {

			result.setSuccess(false);
			result.setException(e);
			// On failure the value carries the exception message rather than an id, so callers
			// must check isSuccess before treating the value as a Ciência ID.
			result.setResult(e.getMessage());

		}

		return result;
	}

	@RuleEvaluation(name = "getCienciaVitaeDegrees", description = "Obtém os degrees do Ciência Vitae")
	public RuleResult<Degrees> getCienciaVitaeDegrees(@Named("cienciaId") String cienciaId, @Named("language") String language) {

		RuleResult<Degrees> result = new RuleResult<Degrees>(true);

		try {

			// The id is concatenated into the path unchecked; with language "pt" the path becomes
			// "/v1.1/curriculum/{id}/degree?lang=pt" appended to the configured base URL.
			String response = this.processCallToCienciaVitae("/v1.1/curriculum/" + cienciaId + "/degree", language);

			ObjectMapper objectMapper = new ObjectMapper();
			Degrees degrees = objectMapper.readValue(response, Degrees.class);

			// Failures in the HTTP call or in mapping the body land in the catch, leaving success
			// false, the exception attached and no Degrees value.
			result.setSuccess(true);
			result.setResult(degrees);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleEvaluation(name = "isCienciaIDValid", description = "Obtém o PersonInfo do sistema Ciência Vitae")
	public RuleResult<PersonInfo> getPersonInfo(@Named("cienciaId") String cienciaId, @Named("language") String language) {

		RuleResult<PersonInfo> result = new RuleResult<PersonInfo>(true);

		try {

			// Same path scheme as the degrees rule, ending in "/person-info"; a body that cannot
			// be read as PersonInfo becomes a failed result with the mapping exception.
			String response = this.processCallToCienciaVitae("/v1.1/curriculum/" + cienciaId + "/person-info", language);

			ObjectMapper objectMapper = new ObjectMapper();
			PersonInfo personInfo = objectMapper.readValue(response, PersonInfo.class);

			result.setResult(personInfo);
			result.setSuccess(true);

		} catch (Exception e) {

			result.setSuccess(false);
			result.setException(e);

		}

		return result;

	}

	/**
	 * Returns an unexecuted query over all TableInstProv rows from the injected directory, so the
	 * caller adds filters before running it.
	 */
	public Query<TableInstProv> getTableInstProvQuery() {

		Query<TableInstProv> query = alratroDirectory.getALRATRO().getTableInstProvDataSet().query();

		return query;

	}

	/**
	 * Returns a plain Boolean, not a RuleResult; every failure, including an inactive
	 * configuration or an unreachable API, is reported as false.
	 */
	@RuleEvaluation(name = "isCurriculumApiAvailable", description = "Verifica se a api está acessível, realizando para tal um teste de autenticação e chamando o método viewUser da api")
	public Boolean isCurriculumApiAvailable() {

		Boolean configurationsChanged = false;
		Boolean hasAccess = false;

		try {


			// When the integration is switched off the method returns at once, without touching
			// the cache or the session.
			if (!CienciaVitaeISConfigurations.getInstance().getActive()) {
				return false;
			}

			String cienciaVitaeConfigurations = CienciaVitaeISConfigurations.getInstance().toString();

			// Only the first caller to see a new configuration string gets configurationsChanged
			// set; other sessions detect the change by comparing with their own stored
			// configuration attribute below.
			synchronized (CienciaVitaeISRules.class) {
				if (configurationCacheAsString == null) {
					configurationCacheAsString = cienciaVitaeConfigurations;
				} else if (!configurationCacheAsString.equals(cienciaVitaeConfigurations)) {
					configurationCacheAsString = cienciaVitaeConfigurations;
					configurationsChanged = true;
				}
			}

			// Reuse happens only when a cached outcome exists, the JVM snapshot did not just
			// change, and this session's stored configuration equals the current one. A cached
			// false is reused too, so a failed probe is not retried until the configuration string
			// changes.
			if (context.getSession().getAttribute(HAS_ACCESS_SESSION_NAME) != null && !configurationsChanged
					&& cienciaVitaeConfigurations.equals(context.getSession().getAttribute(HAS_ACCESS_CONFIG_SESSION_NAME))) {
				hasAccess = (Boolean) context.getSession().getAttribute(HAS_ACCESS_SESSION_NAME);
			} else {
				// Stored before the remote call, so if the call fails the session keeps this
				// configuration together with the false outcome written by the catch.
				context.getSession().addAttribute(HAS_ACCESS_CONFIG_SESSION_NAME, cienciaVitaeConfigurations);

				String response = this.processCallToCienciaVitae("/v1.1/api-user", null);

				ObjectMapper objectMapper = new ObjectMapper();
				// The parsed user is not inspected; access counts as granted once the api-user
				// response maps to ApiUser without an exception.
				ApiUser apiUser = objectMapper.readValue(response, ApiUser.class);

				context.getSession().addAttribute(HAS_ACCESS_SESSION_NAME, true);
				hasAccess = true;
			}

		} catch (Exception e) {
			// Records the failure in the session so later calls with the same configuration return
			// false without calling the API.
			context.getSession().addAttribute(HAS_ACCESS_SESSION_NAME, false);
			hasAccess = false;
		}

		return hasAccess;

	}

	/**
	 * Builds the full URL, performs a GET with the configured token and returns the response body
	 * decoded as UTF-8.
	 */
	private String processCallToCienciaVitae(String serviceUrlPart, String language) throws IOException, ConfigurationException {

		CienciaVitaeISConfigurations conf = CienciaVitaeISConfigurations.getInstance();

		// Production mode picks the production URL; otherwise the homologation URL is used, and
		// the choice is re-read from the configuration on each call.
		String basePath = conf.getProductionMode() ? conf.getProductionModeURL() : conf.getHomologationModeURL();

		String langParameter = "";

		// A null, empty or whitespace-only language adds no query string; "en" yields "?lang=en"
		// after the service path.
		if (StringUtils.isNotBlank(language)) {
			langParameter = "?lang=" + language;
		}

		URL url = null;

		StringBuffer data = new StringBuffer();
		data.insert(0, basePath + serviceUrlPart + langParameter);

		url = new URL(data.toString());

		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// The configured token is sent as the Basic credential exactly as stored, with no encoding
		// applied here.
		conn.setRequestProperty("Authorization", "Basic " + CienciaVitaeISConfigurations.getInstance().getToken());
		conn.setRequestProperty("accept", "application/json");
		conn.setRequestProperty("content-type", "application/json;  charset=UTF-8");

		InputStream is = null;

		try {
			int responseCode = conn.getResponseCode();

			// For status 400 or above the error body is read and returned as text, so the caller
			// gets the error body instead of an exception and sees a failure only if mapping that
			// body fails.
			if (responseCode >= 400) {
				is = conn.getErrorStream();
			} else {
				is = conn.getInputStream();
			}

			// Either stream can be null, for example when there is no body; the status code is
			// then the only detail in the exception.
			if (is == null) {
				throw new IOException("HTTP " + responseCode);
			}

			String response = IOUtils.toString(is, "UTF-8");

			return response;
		} finally {
			// Runs on success and on failure, closing the stream quietly and releasing the
			// connection.
			IOUtils.closeQuietly(is);
			conn.disconnect();
		}
	}

	@RuleExecution(name = "translateCienciaVitaeDegreeToCSDForDelete", description = "Will translate Ciência Vitae degree to csd. Doing delete")
	public RuleResult<CienciaVitae> translateCienciaVitaeDegreeToCSDForDelete(@Named("cienciaVitae") CienciaVitae cienciaVitae) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.DELETED.toString())) {
			}

			// Sets the processed flag to 1 on the passed record, whatever its action; the change
			// is made only on this object and is not saved here.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeDegreeToCSDForInserOrUpdate", description = "Will translate Ciência Vitae degree to csd. Doing insert or update")
	public RuleResult<CienciaVitae> translateCienciaVitaeDegreeToCSDForInserOrUpdate(@Named("cienciaVitae") CienciaVitae cienciaVitae, @Named("degree") Degree degree) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.INSERTED.toString())
					|| StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.UPDATED.toString())) {
			}

			// Marks the record processed on the passed object; an exception leaves the result
			// unsuccessful with the exception attached.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeDistinctionToCSDForDelete", description = "Will translate Ciência Vitae distinction to CSD. Doing delete.")
	public RuleResult<CienciaVitae> translateCienciaVitaeDistinctionToCSDForDelete(@Named("cienciaVitae") CienciaVitae cienciaVitae) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.DELETED.toString())) {
			}

			// Sets the processed flag to 1 on the record passed in, whatever its action value.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeDistinctionToCSDForInserOrUpdate", description = "Will translate Ciência Vitae distinction to csd. Doing insert or update")
	public RuleResult<CienciaVitae> translateCienciaVitaeDistinctionToCSDForInserOrUpdate(@Named("cienciaVitae") CienciaVitae cienciaVitae, @Named("distinction") Distinction distinction) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.INSERTED.toString())
					|| StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.UPDATED.toString())) {
			}

			// Marks the distinction record processed on the passed object; any exception becomes a
			// failed result.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeEmploymentToCSDForDelete", description = "Will translate Ciência Vitae employment to csd. Doing delete")
	public RuleResult<CienciaVitae> translateCienciaVitaeEmploymentToCSDForDelete(@Named("cienciaVitae") CienciaVitae cienciaVitae) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.DELETED.toString())) {
			}

			// Sets the processed flag to 1 on the employment record, whatever its action value.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeEmploymentToCSDForInserOrUpdate", description = "Will translate Ciência Vitae employment to csd. Doing insert or update")
	public RuleResult<CienciaVitae> translateCienciaVitaeEmploymentToCSDForInserOrUpdate(@Named("cienciaVitae") CienciaVitae cienciaVitae, @Named("degree") Employment employment) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.INSERTED.toString())
					|| StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.UPDATED.toString())) {
			}

			// Marks the employment record processed on the passed object; failures are reported in
			// the result, not thrown.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeOutputToCSDForDelete", description = "Will translate Ciência Vitae output to csd. Doing delete")
	public RuleResult<CienciaVitae> translateCienciaVitaeOutputToCSDForDelete(@Named("cienciaVitae") CienciaVitae cienciaVitae) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.DELETED.toString())) {
			}

			// Sets the processed flag to 1 on the output record, whatever its action value.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeOutputToCSDForInserOrUpdate", description = "Will translate Ciência Vitae service to csd. Doing insert or update")
	public RuleResult<CienciaVitae> translateCienciaVitaeOutputToCSDForInserOrUpdate(@Named("cienciaVitae") CienciaVitae cienciaVitae, @Named("output") Output output) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.INSERTED.toString())
					|| StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.UPDATED.toString())) {
			}

			// Marks the output record processed on the passed object; an exception becomes a
			// failed result.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeServiceToCSDForDelete", description = "Will translate Ciência Vitae service to csd. Doing delete")
	public RuleResult<CienciaVitae> translateCienciaVitaeServiceToCSDForDelete(@Named("cienciaVitae") CienciaVitae cienciaVitae) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.DELETED.toString())) {
			}

			// Sets the processed flag to 1 on the service record, whatever its action value.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

	@RuleExecution(name = "translateCienciaVitaeServiceToCSDForInserOrUpdate", description = "Will translate Ciência Vitae service to csd. Doing insert or update")
	public RuleResult<CienciaVitae> translateCienciaVitaeServiceToCSDForInserOrUpdate(@Named("cienciaVitae") CienciaVitae cienciaVitae, @Named("degree") Service service) {

		RuleResult<CienciaVitae> result = new RuleResult<CienciaVitae>(true);

		try {

			if (StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.INSERTED.toString())
					|| StringUtils.equals(cienciaVitae.getAction(), CienciaVitaeContentAction.UPDATED.toString())) {
			}

			// Marks the service record processed on the passed object; failures are reported
			// through the result.
			cienciaVitae.setProcessed(1L);

		} catch (Exception e) {
			result.setSuccess(false);
			result.setException(e);
		}

		return result;
	}

}
