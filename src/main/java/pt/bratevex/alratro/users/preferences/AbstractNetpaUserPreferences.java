/*
 * Builds and caches the preferences of the logged-in user through subclass hooks for session,
 * cookie and user attributes. getUserPreferences first reuses a session copy. Failing that, it
 * parses a default profile from the framework's user-preferences manager or a cookie, or starts a
 * fresh object. It then collects the user's code attributes, runs the individual stored-procedure
 * lookup, saves through saveUserNewData, saveCookieValue and saveInSession, loads institutions per
 * staff code, updates the identity manager and refreshes dynamic groups. Static helpers resolve
 * the individual code straight from an IDIFUser and build a session-key suffix from the active
 * profile.
 */
package pt.bratevex.alratro.users.preferences;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.managers.IUserPreferencesManager;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.dif.utils.logging.IErrorLogManager;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.ioc.IDynamicGroupsRefresher;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.alratro.model.storedprocs.ResultData;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.UsersUtil;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractNetpaUserPreferences {

	public static final String NETPA_USER_PREFERENCES_SESSION_NAME = "NetpaUserPreferencesSession";
	public static final String VERIFICACAO_CONTA_CORRENTE_SESSION_NAME = "verificacaoContaCorrente";
	
	protected static final String NETPA_USER_PREFERENCES_COOKIE_NAME 						= "NetpaUserPreferences";
	
	/**
	 * Resolved once when the class loads and shared by all instances; in this class it only
	 * supplies the isReadOnly flag passed to the stored-procedure lookup.
	 */
	protected static IIdentityManager identityManager 		
					= (IIdentityManager) DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
	
	/**
	 * Per-instance error log, used only by processDynamicGroups to record refresh failures.
	 */
	IErrorLogManager errorLogManager = ((IErrorLogManager) DIFIoCRegistry.getRegistry().getImplementation(IErrorLogManager.class));
			
	/**
	 * Returns the attribute under originalKey when its string form is not blank; otherwise, if a
	 * fallback key is given, the raw string of that key's attribute, which may itself be null or
	 * blank. Example: cd_aluno holds "" and the configured key holds 123, so the result is "123".
	 */
	private static String getAttributeFromUser(
			IDIFUser user, String originalKey, String difFrameworkConfigKey) {
		Object value = user.getAttribute(originalKey);
		if (StringUtils.isNotBlank(StringUtils.toStringOrNull(value)))
			return StringUtils.toStringOrNull(value);
		else if (StringUtils.isNotBlank(difFrameworkConfigKey) )
			return StringUtils.toStringOrNull(user.getAttribute(difFrameworkConfigKey));
		return null;
	}
	
	/**
	 * Every one of the six code keys is put even when its value is null; the individual key is
	 * added only when found. The lookup gets an empty preferences map, and any failure from it is
	 * wrapped in NetpaUserPreferencesException.
	 */
	public static String getCodeIndividuo(IDIFUser user) throws NetpaUserPreferencesException, ConfigurationException {
		
		HashMap<String, String> userAttributes = new HashMap<String, String>();
		
		userAttributes.put("cd_curso", getAttributeFromUser(user, "cd_curso",
				ALRATROConfigurations.getInstance().getKeyCurso()));
		userAttributes.put("cd_aluno", getAttributeFromUser(user, "cd_aluno",
				ALRATROConfigurations.getInstance().getKeyAluno()));
		userAttributes.put("cd_candidato", getAttributeFromUser(user, "cd_candidato",
				ALRATROConfigurations.getInstance().getKeyCandidato()));
		userAttributes.put("cd_lectivo", getAttributeFromUser(user, "cd_lectivo",
				ALRATROConfigurations.getInstance().getKeyAnoLectivo()));
		userAttributes.put("cd_funcionario", getAttributeFromUser(user, "cd_funcionario",
				ALRATROConfigurations.getInstance().getKeyCodeFuncionario()));
		userAttributes.put("id_entidade_individuo", getAttributeFromUser(user, "id_entidade_individuo",
				ALRATROConfigurations.getInstance().getKeyIdEntidadeIndividuo()));
		
		// The configured individual key has no fallback key, so only its own attribute counts.
		String idIndividuo = getAttributeFromUser(user, 
				ALRATROConfigurations.getInstance().getKeyIndividuo(), 
				null);
		if (idIndividuo != null)
			userAttributes.put(ALRATROConfigurations.getInstance().getKeyIndividuo(), 
					idIndividuo);
		
		Map<String, String> preferencesAttributes = new HashMap<String, String>();
		
		ISIGESInstance alratroModel = null;
		try {
			alratroModel = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(
					ISIGESInstanceInitializer.class)).getALRATROInstance(null);
		} catch (ALRATROException e) {
			throw new NetpaUserPreferencesException(e);
		}
		
		ResultData resultData;
		try {
			// The literal column names tell the procedure which map keys to read, so they must
			// match the keys put into userAttributes above.
			resultData = ALRATROStoredProcedures.getIndividuoResultData(alratroModel.getSession(), "cd_curso", 
					"cd_funcionario", "cd_aluno", "cd_lectivo", "cd_candidato",
					ALRATROConfigurations.getInstance().getKeyIndividuo(), 
					"id_entidade_individuo",
					userAttributes, preferencesAttributes,
					identityManager.isReadOnly());
		} catch (Exception e) {
			
			throw new NetpaUserPreferencesException(e);
		}

		return resultData.getCodeIndividuo();
	}
	
	/**
	 * Runs the same steps as getCodeIndividuo and likewise returns only the individual code
	 * string, not the ResultData.
	 */
	public static String getIndividuoResultData(IDIFUser user) throws NetpaUserPreferencesException, ConfigurationException {
		
		HashMap<String, String> userAttributes = new HashMap<String, String>();
		
		userAttributes.put("cd_curso", getAttributeFromUser(user, "cd_curso",
				ALRATROConfigurations.getInstance().getKeyCurso()));
		userAttributes.put("cd_aluno", getAttributeFromUser(user, "cd_aluno",
				ALRATROConfigurations.getInstance().getKeyAluno()));
		userAttributes.put("cd_candidato", getAttributeFromUser(user, "cd_candidato",
				ALRATROConfigurations.getInstance().getKeyCandidato()));
		userAttributes.put("cd_lectivo", getAttributeFromUser(user, "cd_lectivo",
				ALRATROConfigurations.getInstance().getKeyAnoLectivo()));
		userAttributes.put("cd_funcionario", getAttributeFromUser(user, "cd_funcionario",
				ALRATROConfigurations.getInstance().getKeyCodeFuncionario()));
		userAttributes.put("id_entidade_individuo", getAttributeFromUser(user, "id_entidade_individuo",
				ALRATROConfigurations.getInstance().getKeyIdEntidadeIndividuo()));
		
		String idIndividuo = getAttributeFromUser(user, 
				ALRATROConfigurations.getInstance().getKeyIndividuo(), 
				null);
		if (idIndividuo != null)
			userAttributes.put(ALRATROConfigurations.getInstance().getKeyIndividuo(), 
					idIndividuo);
		
		Map<String, String> preferencesAttributes = new HashMap<String, String>();
		
		ISIGESInstance alratroModel = null;
		try {
			alratroModel = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(
					ISIGESInstanceInitializer.class)).getALRATROInstance(null);
		} catch (ALRATROException e) {
			throw new NetpaUserPreferencesException(e);
		}
		
		ResultData resultData;
		try {
			resultData = ALRATROStoredProcedures.getIndividuoResultData(alratroModel.getSession(), "cd_curso", 
					"cd_funcionario", "cd_aluno", "cd_lectivo", "cd_candidato",
					ALRATROConfigurations.getInstance().getKeyIndividuo(), 
					"id_entidade_individuo",
					userAttributes, preferencesAttributes,
					identityManager.isReadOnly());
		} catch (Exception e) {
			
			throw new NetpaUserPreferencesException(e);
		}

		return resultData.getCodeIndividuo();
	}
	
/**
 * Branches are tested in order aluno, docente or funcionario, candidato, entidade; the first match
 * wins. Example: an aluno with cd_aluno 42 and cd_curso 7 gets "_42_7"; a missing attribute
 * concatenates as "null". The entidade branch appends the same attribute twice, e.g. "_5_5".
 */
public static String getSessionSuffix(IDIFContext context) {		
		
		String suffix = "";
		try {
			if(NetpaUserPreferences.getUserPreferences(context).isAluno())
				suffix = suffix + "_" + context.getSession().getUser().getAttribute("cd_aluno") + "_" + context.getSession().getUser().getAttribute("cd_curso");
			else if(NetpaUserPreferences.getUserPreferences(context).isDocente() || NetpaUserPreferences.getUserPreferences(context).isFuncionario())
				suffix = suffix + "_" + context.getSession().getUser().getAttribute("cd_funcionario");
			else if(NetpaUserPreferences.getUserPreferences(context).isCandidato())
				suffix = suffix + "_" + context.getSession().getUser().getAttribute("cd_candidato") + "_" + context.getSession().getUser().getAttribute("cd_lectivo");
			else if(NetpaUserPreferences.getUserPreferences(context).isEntidade())
				suffix = suffix + "_" + context.getSession().getUser().getAttribute("id_entidade_individuo") + "_" + context.getSession().getUser().getAttribute("id_entidade_individuo");
		} catch (Exception e) {
			// Any failure, including preferences lookup errors, is logged at info level and leaves
			// the suffix empty.
			DIFLogger.getLogger().info(e);
		}
		return suffix;
	}
	
	protected void assignUserProfile(ResultData resultData, NetpaPreferences result) {

		// First stage: a last-chosen profile is kept only when resultData confirms the matching
		// role; "alunos" accepts either isAlumin or isAlunoLeccionamento.
		if (getUserProfile() != null) {
			// The last choosen profile by the user takes precedence
			if (resultData.isDocente() && getUserProfile().equals("docentes"))
				result.setProfile("docentes");
			else if ((resultData.isAlumin() || resultData.isAlunoLeccionamento()) && getUserProfile().equals("alunos")) 
				result.setProfile("alunos");			
			else if (resultData.isCandidato() && getUserProfile().equals("candidatos"))
				result.setProfile("candidatos");
			else if (resultData.isFuncionario() && getUserProfile().equals("funcionarios"))
				result.setProfile("funcionarios");
			else if (resultData.isEntidade() && getUserProfile().equals("entidades"))
				result.setProfile("entidades");
		}

		// This tests result's current profile, so a profile already present before the call also
		// skips the default mapping.
		if (result.getProfile() == null) {
			// Second stage maps the stored default to a profile only when the codes it needs are
			// set. Example: default "FUNCIONARIO" with cd_funcionario set and isDocente true gives
			// "docentes"; if not docente it falls through to "funcionarios". If nothing matches,
			// the profile stays null.
			if (resultData.getDefaultProfile() != null) {
				// But if none of the profiles was choosen, we try to satisfy the DEFAULT profile
				if (resultData.getDefaultProfile().equals("FUNCIONARIO") && result.getCodeFuncionario() != null && resultData.isDocente())
					result.setProfile("docentes");
				else if ((resultData.getDefaultProfile().equals("ALUMNI") || resultData.getDefaultProfile().equals("ALUNO_LECCIONAMENTO")) 
						&& result.getCodeCurso() != null && result.getCodeAluno() != null) 
					result.setProfile("alunos");
				else if (resultData.getDefaultProfile().equals("CANDIDATO") && result.getCodeCandidato() != null && result.getCodeLectivo() != null)
					result.setProfile("candidatos");
				else if (resultData.getDefaultProfile().equals("FUNCIONARIO") && result.getCodeFuncionario() != null)
					result.setProfile("funcionarios");
				else if (resultData.getDefaultProfile().equals("ENTIDADE") && result.getIdEntidadeIndividuo() != null)
					result.setProfile("entidades");
			}
		}
	}
	
	/**
	 * Returns the user preferences cookie value if found, otherwise null
	 * 
	 * @return
	 */
	protected abstract String getCookieValue();

	/**
	 * Returns the cached preferences or null; getUserPreferences discards a cached value that
	 * belongs to another user or has at most one attribute.
	 */
	protected abstract NetpaPreferences getFromSession();
	
	/**
	 * Must return null for an absent attribute; setUserPreferencesFromDetails depends on null to
	 * try its second key.
	 */
	protected abstract String getUserAttribute(String attributeName);
	
	/**
	 * A null result means no logged-in user: getUserPreferences then returns null and
	 * saveUserPreferences does nothing.
	 */
	protected abstract String getUserID();
	
	/**
	 * Return the user preferences stored in the user's session or if its not established, then from the user preferences cookie
	 *  if can't find any, then creates a new one
	 *  
	 * @return The user preferences
	 * @throws NetpaUserPreferencesException
	 * @throws ConfigurationException
	 */
	public NetpaPreferences getUserPreferences() throws NetpaUserPreferencesException, ConfigurationException {
		
		NetpaPreferences result = null;
		
		if (getUserID() != null) {
			boolean changeUserProfile = false;
			
			ISIGESInstance alratroModel = null;
			try {
				// The instance is obtained before the session check, so failing to get it throws
				// even when a session copy would have served.
				alratroModel = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(
						ISIGESInstanceInitializer.class)).getALRATROInstance(null);
			} catch (ALRATROException e) {
				throw new NetpaUserPreferencesException(e);
			}
			
			// First, try to check user preferences on session
			result = getFromSession();

			// Example: a session object owned by user "a" while "b" is logged in is dropped, as is
			// one whose attribute map has one entry. A kept session copy is returned as is, with
			// no database lookup.
			if (result != null && ((getUserID() != null && !getUserID().equals(result.getUser())) || result.getAttributes().size() <= 1))
				result = null;
			
			// If we are not able to fetch user preferences from session, we will read and set a cookie
			if (result == null) {
								
				IUserPreferencesManager userPreferencesManager = (IUserPreferencesManager) 
						DIFIoCRegistry.getRegistry().getImplementation(IUserPreferencesManager.class);
				
				CaseInsensitiveHashMap<Object> userPreferencesFromManager = null;
				try {
					// Manager errors are printed and rethrown wrapped; the returned map is read
					// without a null check.
					userPreferencesFromManager = userPreferencesManager.getUserPreferences(getUserID());
				} catch (InternalFrameworkException e) {
					e.printStackTrace();
					throw new NetpaUserPreferencesException(e);
				}
				
				String defaultProfile = 
						StringUtils.toStringOrNull(userPreferencesFromManager.get("defaultProfile"));
				
				// A stored default profile is parsed as serialized preferences with flag true,
				// unless it equals the literal "defautProfileAuto". That literal or no value sends
				// control to the cookie, read only when configuration enables cookies and parsed
				// with flag false. Both parsed results pass the same owner and size test.
				if (	defaultProfile != null &&
					!StringUtils.equals(defaultProfile, "defautProfileAuto") ) { // Default profile available?
					
					result = NetpaPreferences.processPreferences(defaultProfile, true);
					if (result != null && ((getUserID() != null && !getUserID().equals(result.getUser())) || result.getAttributes().size() <= 1))
						result = null;
					
				} else { // Try from Cookie 
					if (ALRATROConfigurations.getInstance().getUseUserPreferencesCookies()) {
						
						String cookieValue = getCookieValue();
						if (cookieValue != null && !"".equals(cookieValue))
							result = NetpaPreferences.processPreferences(
									cookieValue, false);
						
						if (result != null && ((getUserID() != null && !getUserID().equals(result.getUser())) || result.getAttributes().size() <= 1))
							result = null;

					}
				}
				
				// Each code is looked up under its plain name, then its configured key, and stored
				// under the plain name; codes found under neither are left out, unlike the static
				// helpers, which put null values.
				HashMap<String, String> userAttributes = new HashMap<String, String>();
				
				setUserPreferencesFromDetails(userAttributes, "cd_curso", ALRATROConfigurations.getInstance().getKeyCurso());
				setUserPreferencesFromDetails(userAttributes, "cd_aluno", ALRATROConfigurations.getInstance().getKeyAluno());
				setUserPreferencesFromDetails(userAttributes, "cd_candidato", ALRATROConfigurations.getInstance().getKeyCandidato());
				setUserPreferencesFromDetails(userAttributes, "cd_lectivo", ALRATROConfigurations.getInstance().getKeyAnoLectivo());
				setUserPreferencesFromDetails(userAttributes, "cd_funcionario", ALRATROConfigurations.getInstance().getKeyCodeFuncionario());
				setUserPreferencesFromDetails(userAttributes, "id_entidade_individuo", ALRATROConfigurations.getInstance().getKeyIdEntidadeIndividuo());
				
				String idIndividuo = 
						getUserAttribute(
								ALRATROConfigurations.getInstance().getKeyIndividuo());
				if (idIndividuo != null)
					userAttributes.put(ALRATROConfigurations.getInstance().getKeyIndividuo(), 
							idIndividuo);
				
				// With no usable preferences, a fresh object with a null profile is built from the
				// collected codes, and changeUserProfile tells saveUserNewData that a new profile
				// must be chosen.
				if (result == null) {
					
					result = new NetpaPreferences(getUserID(), null, userAttributes);
					changeUserProfile = true;
				
				} 
				
				Map<String, String> preferencesAttributes = result.getAttributes();
	
				try {
					
					// The lookup runs only when at least one code was found; users with none go to
					// the else branch.
					if (userAttributes.size() > 0) {
					
						ResultData resultData = ALRATROStoredProcedures.getIndividuoResultData(alratroModel.getSession(), "cd_curso", 
								"cd_funcionario", "cd_aluno", "cd_lectivo", "cd_candidato",
								ALRATROConfigurations.getInstance().getKeyIndividuo(), 
								"id_entidade_individuo", userAttributes, preferencesAttributes,
								identityManager.isReadOnly());
						
						// Code and name are copied only when the procedure found an individual;
						// hasProfilesToChoose is copied in both cases.
						if (resultData.getCodeIndividuo() != null) {
							preferencesAttributes.put(ALRATROConfigurations.getInstance().getKeyIndividuo(), 
									resultData.getCodeIndividuo());
							result.setCodeIndividuo(resultData.getCodeIndividuo());
							result.setNome(resultData.getNome());
						}
						
						result.setHasProfilesToChoose(resultData.isHasProfilesToChoose());
					
						// saveUserNewData gets the fresh data and the new-profile flag first;
						// saveUserPreferences then calls it again with null data and false before
						// writing cookie and session. The lists below are set on the object after
						// that save.
						saveUserNewData(result, resultData, changeUserProfile);
							
						// Update and save user preferences
						saveUserPreferences(result);
								
						result.setListaAlunos(resultData.getListaAlunos());
						result.setListaCandidatos(resultData.getListaCandidatos());
						result.setListaFuncionarios(resultData.getListaFuncionarios());
						result.setListaEntidadeIndividuo(resultData.getListaEntidadesIndividuo());
						
						// Institutions are loaded only when staff codes exist, inside a
						// transaction on the instance's session.
						if(!resultData.getListaFuncionarios().isEmpty()) {
													
							Session session = alratroModel.getSession();

							try {
								session.beginTransaction();
								
								// Example: codes [10, 20] give "10,20" after the trailing comma is
								// cut; the isEmpty check above keeps the string non-empty, so the
								// substring cannot go negative.
								String listaFuncionarios = "";
								for(Long codeFuncionario : resultData.getListaFuncionarios()){
									listaFuncionarios += codeFuncionario + ",";
								}
								listaFuncionarios = listaFuncionarios.substring(0, listaFuncionarios.length()-1);
								
								StringBuffer query = new StringBuffer();
								
								// Returns institutions linked directly to each staff code, plus
								// institutions whose CD_INST_MAE is a linked one, sorted by staff
								// code and then institution so that rows for one code arrive
								// together.
								query.append("SELECT CD_INSTITUICAO, CD_FUNCIONARIO\n");
								query.append("FROM   TBINSTFUNC\n");
								query.append("WHERE  CD_FUNCIONARIO IN (" + listaFuncionarios + ")\n");
								query.append("UNION\n");
								query.append("SELECT I.CD_INSTITUIC CD_INSTITUICAO, F.CD_FUNCIONARIO\n");
								query.append("FROM   TBINSTITUIC I, TBINSTFUNC F\n");
								query.append("WHERE  I.CD_INST_MAE = F.CD_INSTITUICAO\n");
								query.append("AND    F.CD_FUNCIONARIO IN (" + listaFuncionarios + ")\n");
								query.append("ORDER BY CD_FUNCIONARIO, CD_INSTITUICAO\n");
								
								SQLDataSet dataSetFuncionarios = new SQLDataSet(alratroModel.getSession(), query.toString(),
										SQLDialect.ORACLE);
								
								// Consecutive rows are grouped: when the staff code changes, the
								// previous code's list is flushed with its trailing comma cut.
								// Example: rows (10,1),(10,2),(20,3) store "10"→"1,2" in the loop
								// and "20"→"3" after it.
								String codeFuncionario = "";
								String listaInstituicoes = "";
								for(GenericBeanAttributes generic : dataSetFuncionarios.query().asList()){
									
									if(!generic.getAttributeAsString("CD_FUNCIONARIO").equals(codeFuncionario)){
										// On the first row codeFuncionario is still blank, so
										// nothing is flushed.
										if(StringUtils.isNotBlank(codeFuncionario)){
											listaInstituicoes = listaInstituicoes.substring(0, listaInstituicoes.length()-1);
											resultData.addInstituicoesFuncionario(codeFuncionario, listaInstituicoes);
										}
										codeFuncionario = generic.getAttributeAsString("CD_FUNCIONARIO"); 
										listaInstituicoes = "";
									}
									
									listaInstituicoes += generic.getAttributeAsString("CD_INSTITUICAO") + ",";
								}
								// Flushes the last group; skipped when the query returned no rows.
								if(StringUtils.isNotBlank(listaInstituicoes)){
									listaInstituicoes = listaInstituicoes.substring(0, listaInstituicoes.length()-1);
									resultData.addInstituicoesFuncionario(codeFuncionario, listaInstituicoes);
								}
								
								result.setInstituicoesPorFuncionario(resultData.getInstituicoesPorFuncionario());
								
								// Commits only after the map is copied; on any failure the
								// transaction is rolled back if active and the wrapped error
								// propagates, to be wrapped again by the outer catch.
								session.getTransaction().commit();
								
							} catch(Exception e) {
								e.printStackTrace();
								
								if (session.getTransaction().isActive())
									session.getTransaction().rollback();
								
								throw new NetpaUserPreferencesException(e);
							}
							
						}
						
						// Update user through identityManager
						UsersUtil.updateUserDetailsOnIdentityManager(result);
						
						// Add new user to Dynamic Groups
						processDynamicGroups(result);
						
					} else { // Utilizador externo da area da formacao avancada
						
						// Without codes, only a profile equal, ignoring case, to
						// "formacaoAvancadaUtilizadorExterno" gets the cd_docjuri_ext attribute
						// and that profile; the preferences are saved in both cases.
						if("formacaoAvancadaUtilizadorExterno".equalsIgnoreCase(getUserProfile())) {
							
							setUserPreferencesFromDetails((HashMap) result.getAttributes(), "cd_docjuri_ext", ALRATROConfigurations.getInstance().getKeyDocJuriExt());					
							result.setProfile("formacaoAvancadaUtilizadorExterno");						
						}
						
						saveUserPreferences(result);
						
					}
					
				} catch (Exception e) {
					// Failures in the lookup, saving or identity update are printed and rethrown
					// wrapped; dynamic-group failures never reach here.
					e.printStackTrace();
					throw new NetpaUserPreferencesException(e);
				}
	
			}
		}
		
		return result;
	}
	
	/**
	 * The profile last chosen by the user, or null; compared against literal profile names such as
	 * "docentes" and "alunos".
	 */
	protected abstract String getUserProfile();

	private void processDynamicGroups(NetpaPreferences netpaPreferences) {

		try {
			// Entidade users are not refreshed. Failures are logged at info and recorded under
			// "Netpa" with message, cause and localized message, never rethrown, so
			// getUserPreferences carries on.
			if(netpaPreferences.isAluno() || netpaPreferences.isCandidato() || netpaPreferences.isDocente() || netpaPreferences.isFuncionario()) {
				IDynamicGroupsRefresher dynamicGroupsRefresher = (IDynamicGroupsRefresher) DIFIoCRegistry.getRegistry().getImplementation(IDynamicGroupsRefresher.class);
				dynamicGroupsRefresher.refreshDynamicGroups(netpaPreferences.getUser());
			}
		} catch (Exception e) {
			DIFLogger.getLogger().info(e);
			errorLogManager.logError("Netpa", getClass().getSimpleName()+".getUserPreferences(DIFRequest request, DIFUserInterface " +
					"user, HttpServletResponse response,UserPreferences userPreferences)", "Message: " + e.getMessage() + " | Cause: " + e.getCause() + 
					" Localized Message: " + e.getLocalizedMessage());
			
		}
	}
	
	protected abstract void refresh();
	
	/**
	 * Receives preferences.toString(); getUserPreferences later passes getCookieValue's result to
	 * processPreferences with flag false.
	 */
	protected abstract void saveCookieValue(String cookieValue);

	/**
	 * Counterpart of getFromSession, which getUserPreferences checks first on later calls.
	 */
	protected abstract void saveInSession(NetpaPreferences preferences);
	
	/**
	 * Updates/Saves the user new data, with resultData injected. If parameter setNewProfile is true, then an action is done to
	 * set a new profile since the one that was set can be invalid. The form must then show a choice frame so the USER can
	 * choose the user new profile.
	 * 
	 * @param preferences
	 * @param resultData
	 * @param setNewProfile
	 * @throws IdentityManagerException
	 * @throws ConfigurationException
	 */
	protected abstract void saveUserNewData(NetpaPreferences preferences, ResultData resultData, Boolean setNewProfile) 
			throws IdentityManagerException, ConfigurationException;
	
	/**
	 * Saves the user preferences: user data, cookie (when enabled and not a candidate) and session
	 * 
	 * @param preferences  The user preferences
	 */
	protected void saveUserPreferences(NetpaPreferences preferences)
			throws NetpaUserPreferencesException, ConfigurationException, IdentityManagerException {

		// With no logged-in user, saving silently does nothing.
		if (getUserID() != null) {
			// The preferences must belong to the user in session
			if (!preferences.getUser().equals(getUserID()))
				throw new NetpaUserPreferencesException("The user in session doesn't match the user preferences!");
			
			// Implementations must accept a null resultData, since this call always passes null
			// and false.
			saveUserNewData(preferences, null, false);
	
			// The cookie is skipped when cookies are disabled or the current profile is
			// "candidatos", checked at save time.
			if(ALRATROConfigurations.getInstance().getUseUserPreferencesCookies() && !("candidatos".equals(preferences.getProfile())))
				// Create cookies in user's browser
				saveCookieValue(preferences.toString());
			
			// Add the user preferences to the session so that they can be re-consulted
			preferences.setUserAsChanged(true);
			saveInSession(preferences);
		}
	}
	
	/**
	 * Tries the plain key, then the secondary key, and stores under the plain key; nothing is
	 * stored when both are null. Unlike getAttributeFromUser, a blank value is kept and stops the
	 * fallback. Example: plain "" with secondary "9" stores "".
	 */
	private void setUserPreferencesFromDetails(HashMap<String, String> userAttributes, 
			String originalKey, String secondaryKey) {
		
		String value = getUserAttribute(originalKey);
		if (value == null)
			value = getUserAttribute(secondaryKey);
		
		if (value != null)
			userAttributes.put(originalKey, value);
		
	}
	
}
