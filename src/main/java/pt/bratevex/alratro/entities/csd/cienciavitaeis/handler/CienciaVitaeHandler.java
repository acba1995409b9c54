/*
 * Wraps the CurriculumApi client for the remote curriculum service. getInstance hands out a lazily
 * created singleton and throttles callers through a shared static counter. Each instance method
 * builds a new CurriculumApi, configures it through initializer, and makes one remote call. Every
 * method except getApiUser records success or failure through the IWebServiceCallLogger taken from
 * the IoC registry. A ConfigurationException becomes a RuntimeException, and an ApiException is
 * rethrown wrapped in a new ApiException.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.handler;

import org.apache.commons.collections4.map.PassiveExpiringMap;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.dif.utils.logging.IWebServiceCallLogger;
import pt.bratevex.alratro.model.rules.cienciavitaeis.config.CienciaVitaeISConfigurations;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

import swagger.pt.cienciavitaeis.client.api.business.CurriculumApi;
import swagger.pt.cienciavitaeis.client.business.ApiException;
import swagger.pt.cienciavitaeis.client.model.business.AccessPrivileges;
import swagger.pt.cienciavitaeis.client.model.business.ApiUser;
import swagger.pt.cienciavitaeis.client.model.business.Curriculum;
import swagger.pt.cienciavitaeis.client.model.business.Person;
import swagger.pt.cienciavitaeis.client.model.business.PersonInfo;
import swagger.pt.cienciavitaeis.client.model.business.Search;

public class CienciaVitaeHandler {
	
	/**
	 * Sole key in callsSemaphore; the map never holds any other entry.
	 */
	private final static String					CALL_PER_MINUTE_COUNTER	= "CALLS_PER_MINUTE_COUNTER";
	// Call counter whose entries expire after one second, used to throttle calls
	protected static PassiveExpiringMap<String, Integer>	callsSemaphore			= new PassiveExpiringMap<String, Integer>(1000);
	/**
	 * Created on first getInstance call; it has no instance fields, so all the shared state is
	 * static.
	 */
	private static CienciaVitaeHandler			cienciaVitaeHandler		= null;
	
	/**
	 * Reads the configuration again on every call. The base path is the production URL when
	 * production mode is on, otherwise the homologation URL.
	 */
	private static void initializer(CurriculumApi curriculumApi) throws ConfigurationException {
		curriculumApi.getApiClient().setConnectTimeout(CienciaVitaeISConfigurations.getInstance().getTimeOutInMilliseconds());
		curriculumApi.getApiClient().setDebugging(DIFLogger.getLogger().isDebugEnabled());
		curriculumApi.getApiClient().setUsername(CienciaVitaeISConfigurations.getInstance().getUser());
		curriculumApi.getApiClient().setPassword(CienciaVitaeISConfigurations.getInstance().getPassword());
		String url = CienciaVitaeISConfigurations.getInstance().getHomologationModeURL();
		if (CienciaVitaeISConfigurations.getInstance().getProductionMode()) {
			url = CienciaVitaeISConfigurations.getInstance().getProductionModeURL();
		}
		curriculumApi.getApiClient().setBasePath(url);
	}

	/**
	 * Synchronized so that the lazy creation and the read-increment-put of the counter are not
	 * interleaved. Because the wait loop runs while this lock is held, other callers block on the
	 * lock rather than spinning themselves.
	 */
	public static synchronized CienciaVitaeHandler getInstance() {
		if (CienciaVitaeHandler.cienciaVitaeHandler == null) {
			CienciaVitaeHandler.cienciaVitaeHandler = new CienciaVitaeHandler();
		}
		

		// Spins without sleeping until the entry expires. A missing entry reads as "null" after
		// the string concatenation, so it never equals "2". Trace: a call at 0 ms stores 1, and a
		// call at 200 ms stores 2, which restarts the lifetime to end at 1200 ms. A third call
		// then loops until 1200 ms.
		while (!CienciaVitaeHandler.callsSemaphore.isEmpty() && StringUtils.equals(CienciaVitaeHandler.callsSemaphore.get(CienciaVitaeHandler.CALL_PER_MINUTE_COUNTER) + "", "2")) {
			DIFLogger.getLogger().debug(CienciaVitaeHandler.class.getSimpleName()+" semaphore cycle pause because already made two calls in this second");
		}

		// No entry means this is the first call or the previous count expired, so counting
		// restarts from 0.
		Integer numberOfCalls = CienciaVitaeHandler.callsSemaphore.get(CienciaVitaeHandler.CALL_PER_MINUTE_COUNTER) == null ? 0
				: CienciaVitaeHandler.callsSemaphore.get(CienciaVitaeHandler.CALL_PER_MINUTE_COUNTER);
		numberOfCalls++;
		// Putting the entry again restarts its 1000 ms lifetime in PassiveExpiringMap. The window
		// therefore runs from the latest call, not the first.
		CienciaVitaeHandler.callsSemaphore.put(CienciaVitaeHandler.CALL_PER_MINUTE_COUNTER, numberOfCalls);

		return CienciaVitaeHandler.cienciaVitaeHandler;
	}
	
	public AccessPrivileges getAccessPrivileges(String cienciaID, String language) throws ApiException {
		
		// Looked up before the call so that both the success path and the failure path can log
		// through it.
		IWebServiceCallLogger webServiceCallLogger = (IWebServiceCallLogger) DIFIoCRegistry.getRegistry()
				.getImplementation(IWebServiceCallLogger.class);
		CurriculumApi curriculumApi = new CurriculumApi();

		Person person = null;
		try {
			initializer(curriculumApi);
			AccessPrivileges accessPrivileges = curriculumApi.viewAccessPrivileges(cienciaID, language);
			// If logging the success fails, the caller gets a RuntimeException and the fetched
			// privileges are lost, even though the remote call worked.
			try {
				webServiceCallLogger.registerWebServiceCallLogSuccess(this.getClass().getName(),
						"getAccessPrivileges(" + cienciaID + ", " + language + ")");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return accessPrivileges;
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		} catch (ApiException e) {
			try {
				// The failure detail is formatted as "code:<code>|message:<message>", e.g.
				// "code:404|message:Not Found".
				webServiceCallLogger.registerWebServiceCallLogFailure(this.getClass().getName(),
						"getAccessPrivileges(" + cienciaID + ", " + language + ")",
						"code:" + e.getCode() + "|message:" + e.getMessage());
			} catch (Exception e1) {
				// A failure while logging replaces the ApiException with a RuntimeException.
				throw new RuntimeException(e1);
			}
			throw new ApiException(e);
		}
		
	}
	
	/**
	 * Same exception mapping as the other methods, but no call logging.
	 */
	public ApiUser getApiUser(String language) throws ApiException {
		
		CurriculumApi curriculumApi = new CurriculumApi();

		try {
			initializer(curriculumApi);
			ApiUser apiUser = curriculumApi.viewUser(language);
			return apiUser;
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		} catch (ApiException e) {
			throw new ApiException(e);
		}
		
	}
	public Curriculum getCurriculum(String cienciaID, String language) throws ApiException {
		IWebServiceCallLogger webServiceCallLogger = (IWebServiceCallLogger) DIFIoCRegistry.getRegistry()
				.getImplementation(IWebServiceCallLogger.class);
		CurriculumApi curriculumApi = new CurriculumApi();
		
		try {
			initializer(curriculumApi);
			// The third argument of viewCurriculum is always passed as null.
			Curriculum curriculum = curriculumApi.viewCurriculum(cienciaID, language,null);
			try {
				webServiceCallLogger.registerWebServiceCallLogSuccess(this.getClass().getName(),
						"getCurriculum(" + cienciaID + ", " + language + ")");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return curriculum;
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		} catch (ApiException e) {
			try {
				webServiceCallLogger.registerWebServiceCallLogFailure(this.getClass().getName(),
						"getCurriculum(" + cienciaID + ", " + language + ")",
						"code:" + e.getCode() + "|message:" + e.getMessage());
			} catch (Exception e1) {
				throw new RuntimeException(e1);
			}
			throw new ApiException(e);
		}
	}
	
	public Person getPerson(String cienciaID,String language) throws ApiException {

		IWebServiceCallLogger webServiceCallLogger = (IWebServiceCallLogger) DIFIoCRegistry.getRegistry()
				.getImplementation(IWebServiceCallLogger.class);
		CurriculumApi curriculumApi = new CurriculumApi();

		Person person = null;
		try {
			initializer(curriculumApi);
			Search personsFound = curriculumApi.searchPersons(cienciaID, "Ascending", false, 1, 1, 1, language);
			// A person is returned only when the search reports exactly one match. Zero or several
			// matches yield null, and the call is still logged as a success.
			if (personsFound.getTotal().intValue() == 1) {
				person = personsFound.getResult().getPerson().get(0);
			}
			try {
				webServiceCallLogger.registerWebServiceCallLogSuccess(this.getClass().getName(),
						"getPerson(" + cienciaID + ", " + language + ")");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return person;
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		} catch (ApiException e) {
			try {
				webServiceCallLogger.registerWebServiceCallLogFailure(this.getClass().getName(),
						"getPerson(" + cienciaID + ", " + language + ")",
						"code:" + e.getCode() + "|message:" + e.getMessage());
			} catch (Exception e1) {
				throw new RuntimeException(e1);
			}
			throw new ApiException(e);
		}
	}

	/**
	 * Follows the same configure, call, log and rethrow sequence as getCurriculum.
	 */
	public PersonInfo getPersonInfo(String cienciaID, String language) throws ApiException {
		IWebServiceCallLogger webServiceCallLogger = (IWebServiceCallLogger) DIFIoCRegistry.getRegistry()
				.getImplementation(IWebServiceCallLogger.class);
		CurriculumApi curriculumApi = new CurriculumApi();

		try {
			initializer(curriculumApi);
			PersonInfo personInfo = 
			curriculumApi.viewPersonInfo(cienciaID, language);
			try {
				webServiceCallLogger.registerWebServiceCallLogSuccess(this.getClass().getName(),
						"getPersonInfo(" + cienciaID + ", " + language + ")");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return personInfo;
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		} catch (ApiException e) {
			try {
				webServiceCallLogger.registerWebServiceCallLogFailure(this.getClass().getName(),
						"getPersonInfo(" + cienciaID + ", " + language + ")",
						"code:" + e.getCode() + "|message:" + e.getMessage());
			} catch (Exception e1) {
				throw new RuntimeException(e1);
			}
			throw new ApiException(e);
		}
	}
	

}
