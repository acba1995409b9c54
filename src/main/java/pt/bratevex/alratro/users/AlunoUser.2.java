/*
 * Resolves the student record of the logged-in session user and lazily caches it, along with the
 * student's current account, history and student types taken from that history. getAluno finds
 * course and student codes from impersonation or user preferences, and, if configured, falls back
 * to user details looked up by domain name. It then loads the record inside a transaction that it
 * opens only when none is active. The other instance getters call getAluno or getHistorico first,
 * so they depend on that order. The static helpers read course and institution names and cache
 * them in session attributes.
 */
package pt.bratevex.alratro.users;

import java.util.List;

import org.hibernate.HibernateException;

import pt.bratevex.dif.codegen.templates.IInjectUserCreator;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.SQLDatasetALRATROTranslation;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.utils.monitor.MonitorUtil;
import pt.bratevex.dif1.model.IDIF1UsersService;
import pt.bratevex.dif1.model.data.Userdetails;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.Tipaluno;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.cxa.CXARules;
import pt.bratevex.alratro.model.rules.alratro.config.ALRATROConfigurations;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class AlunoUser extends AbstractALRATROUser implements IInjectUserCreator  {
	
	/**
	 * Null means either not loaded yet or no student found, so getAluno repeats the whole lookup
	 * on every call until a student resolves.
	 */
	Alunos aluno = null;
	List<Tipaluno> tiposAlunoHistoricoAtual = null;
	private Contascorrentes contaCorrente = null;
	/**
	 * The Checked flags let a null result be cached too: once a lookup has run, its null answer is
	 * returned without querying again.
	 */
	private Boolean contaCorrenteChecked = false;
	private Histalun histalun = null;
	private Boolean histalunChecked = false;
	private Boolean tiposAlunoHistoricoAtualChecked = false; 
	
	/**
	 * The context-less constructor lets an instance serve as the factory in newUser.
	 */
	public AlunoUser() {
		super(null);
	}
	
	public AlunoUser(IDIFContext context) {
		super(context);
	}
	
	/**
	 * Defaults to the full name rather than the abbreviation.
	 */
	public static String getNomeCurso(IDIFSession session, ISIGESInstance alratro, Long codeCurso) {
		return getNomeCurso(session, alratro, codeCurso, false);
	}
	
	/**
	 * <b>getNomeCurso</b>
	 * Obtem o nome do curso.
	 * @param session IDIFSession
	 * @param alratro ISIGESInstance
	 * @param codeCurso Long
	 * @param abreviado boolean - <code>false</code> devolve o nome extenso, <code>true</code> devolve a abreviatura
	 * @return String
	 */
	public static String getNomeCurso(IDIFSession session, ISIGESInstance alratro, Long codeCurso, boolean abreviado) {		
		// The key holds the language, the code and the flag, so each combination is cached
		// separately; for example language pt, code 12 and abreviado true give "
		// NomeCurso-pt-12-abrevtrue".
		String key = " " + "NomeCurso-" + session.getLanguage() + "-" + codeCurso + "-abrev" + abreviado;
		String result = (String)session.getAttribute(key);
		
		// A cached blank value counts as a miss, so an empty name is queried again on each call.
		if (StringUtils.isBlank(result)) {
			try {
				String campoDevolver = "nameCurso";
				if (abreviado) {
					campoDevolver = "nameCurAbr";
				}
				// The property is mapped to its real column and aliased back to the property name,
				// so the dataset and getAttributeAsString below read it under the same name.
				String sql = "SELECT CD_CURSO AS codeCurso, " + HibernateUtil.getColumnRealName(alratro.getSession(), Cursos.class.getCanonicalName(), campoDevolver) + " AS " + campoDevolver 
						+ "  from CSE.T_CURSOS c" +
					" WHERE CD_CURSO = " + codeCurso;  
				
				// The dataset is told the key field, the value field and the session language.
				SQLDatasetALRATROTranslation<Cursos>  ds = new SQLDatasetALRATROTranslation<Cursos>(
						alratro.getSession(), sql, Cursos.class, "codeCurso", campoDevolver, session.getLanguage()
					);
				GenericBeanAttributes generic = ds.singleValue();
				result = generic.getAttributeAsString(campoDevolver);
				session.addAttribute(key, result);
				
			} catch (DataSetException e) {
				e.printStackTrace();
			}
			
		}
		return result;
	}
		
	/**
	 * <b>getNomeInstituicao</b>
	 * Obtem o nome desta instituição.
	 * @param session IDIFSession
	 * @param alratro ISIGESInstance
	 * @param codeInstituicao Long
	 * @return String
	 */
	public static String getNomeInstituicao(IDIFSession session, ISIGESInstance alratro, Long codeInstituicao) {
		return getNomeInstituicao(session, alratro, codeInstituicao, false);
	}
	
	/**
	 * <b>getNomeInstituicao</b>
	 * Obtem o nome desta instituição.
	 * @param session IDIFSession
	 * @param alratro ISIGESInstance
	 * @param codeInstituicao Long
	 * @param abreviado boolean - <code>false</code> devolve o nome extenso, <code>true</code> devolve a abreviatura
	 * @return String
	 */
	public static String getNomeInstituicao(IDIFSession session, ISIGESInstance alratro, Long codeInstituicao, boolean abreviado) {		
		// Same flow as getNomeCurso, using the institution table and its description fields; the
		// key prefix differs, so course and institution entries never collide.
		String key = " " + "NomeInstituicao-" + session.getLanguage() + "-" + codeInstituicao + "-abrev" + abreviado;
		String result = (String)session.getAttribute(key);
		
		if (StringUtils.isBlank(result)) {
			try {
				String campoDevolver = "descInstituic";
				if (abreviado) {
					campoDevolver = "descInstAbr";
				}
				String sql = "SELECT CD_INSTITUIC AS codeInstituic, " + HibernateUtil.getColumnRealName(alratro.getSession(), TableInstituic.class.getCanonicalName(), campoDevolver) + " AS " + campoDevolver 
						+ "  from ALRATRO.T_TBINSTITUIC I" +
					" WHERE CD_INSTITUIC = " + codeInstituicao;  
				
				SQLDatasetALRATROTranslation<TableInstituic> ds = new SQLDatasetALRATROTranslation<TableInstituic>(
						alratro.getSession(), sql, TableInstituic.class, "codeInstituic", campoDevolver, session.getLanguage()
					);
				GenericBeanAttributes generic = ds.singleValue();
				result = generic.getAttributeAsString(campoDevolver);
				session.addAttribute(key, result);
			} catch (DataSetException e) {
				e.printStackTrace();
			}
			
		}		
		
		return result;
	}	
	
	/**
	 * <b>getAlunoCacheContext</b>
	 * Obtem o aluno, guardado em cache nos atributos temporarios do contexto.
	 * @param context IDIFContext
	 * @param alratro ISIGESInstance
	 * @param codeCurso Long
	 * @param codeAluno Long
	 * @return Alunos
	 * @throws DataSetException
	 */
	public static Alunos getAlunoCacheContext(IDIFContext context, ISIGESInstance alratro, Long codeCurso, Long codeAluno) throws DataSetException {			
		// The cache key is fixed for the class and does not include the codes, so within one
		// context the first student loaded is returned for any later codes. A null result is never
		// stored, so it is queried again.
		Alunos aluno = (Alunos) context.getTemporaryAttributes().get(AlunoUser.class.getSimpleName() + ":" + "AlunoCache" );
		if (aluno == null) {
			aluno = getAluno(alratro, codeCurso, codeAluno);
			context.getTemporaryAttributes().put(AlunoUser.class.getSimpleName() + ":" + "AlunoCache" , aluno);
		}
		return aluno;
	}
	
	/**
	 * <b>getAluno</b>
	 * Obtem o aluno.
	 * @param alratro ISIGESInstance
	 * @param codeCurso Long
	 * @param codeAluno Long
	 * @return Alunos
	 * @throws DataSetException
	 */
	public static Alunos getAluno(ISIGESInstance alratro, Long codeCurso, Long codeAluno) throws DataSetException {			
		// Filters on both id parts as strings. The institution join is left outer, so students
		// whose course has no institution still match, while the course and individual joins are
		// inner.
		return alratro.getCSE().getAlunosDataSet().query()
				.equals(Alunos.FK().id().CODECURSO(), codeCurso.toString())
				.equals(Alunos.FK().id().CODEALUNO(), codeAluno.toString())
				.addJoin(Alunos.FK().cursos(), JoinType.NORMAL)
				.addJoin(Alunos.FK().cursos().tableInstituic(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Alunos.FK().individuo(),JoinType.NORMAL)
				.singleValue();
	}

	
	public Alunos getAluno() throws HibernateException, ALRATROException, NetpaUserPreferencesException, ConfigurationException {
		
		if(aluno == null) {
			Object codCursoObj = null;
			Object codAlunoObj = null;
			
			// A session that is not logged in yields null without any query.
			if(!getContext().getSession().isLogged()) {			
				aluno = null;
			} else {
				
				boolean saveUserAttributes = false;
				
				// Impersonation takes precedence over the user's own preferences.
				if(ALRATROImpersonate.isImpersonatedAluno(getContext().getSession())) {
					try {
						// This local variable shadows the field, which is only assigned later from
						// the query.
						Alunos aluno = ALRATROImpersonate.getImpersonatedAluno(getContext().getSession());
						if(aluno != null && aluno.getId() != null) {
							codCursoObj = aluno.getId().getCodeCurso();
							codAlunoObj = aluno.getId().getCodeAluno();
						}
						
					} catch(DataSetException e) {
						throw new ALRATROException(e);
					}
				} else {
				
					codCursoObj = NetpaUserPreferences.getUserPreferences(getContext()).getCodeCurso();
					codAlunoObj = NetpaUserPreferences.getUserPreferences(getContext()).getCodeAluno();
				}
				
				// The user-details fallback runs only when the configuration enables it, no
				// student code was found yet, and the user has a domain-name attribute; that
				// attribute is matched against the external id.
				if(ALRATROConfigurations.getInstance().getUseDIF1UserDetails()) {
					if(codAlunoObj == null) {
						Object userDomainName = getContext().getSession().getUser().getAttribute(ALRATROConfigurations.DOMAIN_NAME_USER_ATTRIBUTE);
						if(userDomainName != null) {
							IDIF1UsersService usersService = (IDIF1UsersService) DIFIoCRegistry.getRegistry().getImplementation(IDIF1UsersService.class);
							
							// The users transaction is begun, committed or rolled back here only
							// when this code opened it, so a caller's transaction is left
							// untouched.
							boolean wasUsersTransactionActive = usersService.getUserdetailsDataSet().getSession().getTransaction().isActive();
							if (!wasUsersTransactionActive) {
								usersService.getUserdetailsDataSet().getSession().beginTransaction();
							}
							
							List<Userdetails> listUsersDetails;
							try {
								listUsersDetails = usersService.getUserdetailsDataSet().query().equals(Userdetails.FK().users().EXTERNALID(), (String)userDomainName).asList();
							} catch (DataSetException e) {
								if (!wasUsersTransactionActive) {
									usersService.getUserdetailsDataSet().getSession().getTransaction().rollback();
								}
								throw new ALRATROException(e);
							}
							// Keys are matched ignoring case, and the loop stops once both codes
							// are set; for rows cd_aluno=5 then CD_CURSO=9, both codes are set
							// after the second row and the loop breaks.
							for(Userdetails userdetail : listUsersDetails) {
								if("cd_curso".equalsIgnoreCase(userdetail.getId().getKey())) {
									codCursoObj = userdetail.getValue();
								}
								if("cd_aluno".equalsIgnoreCase(userdetail.getId().getKey())) {
									codAlunoObj = userdetail.getValue();
								}
								if(codCursoObj != null && codAlunoObj != null) {
									break;
								}
							}
							if (!wasUsersTransactionActive) {
								usersService.getUserdetailsDataSet().getSession().getTransaction().commit();
							}
							saveUserAttributes = true;
						}
					}
				}
				
				if(codCursoObj != null && codAlunoObj != null) {
					// The codes may be Long or String values, so both go through toString; a
					// non-numeric value makes parseLong throw NumberFormatException.
					Long codCurso = Long.parseLong(codCursoObj.toString());
					Long codAluno = Long.parseLong(codAlunoObj.toString());
					
					AlunosId id = new AlunosId(codCurso, codAluno);
					
					boolean wasTransactionActive = false;
					// A null transaction is treated like an inactive one.
					if (getALRATROInstance().getSession().getTransaction() != null && getALRATROInstance().getSession().getTransaction().isActive()) {
						wasTransactionActive = true;
					}
					
					if (!wasTransactionActive) {
						getALRATROInstance().getSession().beginTransaction();
					}
					try {
					try {
						aluno = getAluno(getALRATROInstance(), id.getCodeCurso(), id.getCodeAluno());
					} catch (DataSetException e) {
						throw new ALRATROException(e);
					}

					// Codes found through user details are written back into user attributes under
					// the configured keys and the preferences are refreshed. A failure there is
					// only printed, and the load still succeeds.
					if(saveUserAttributes) {
						try {
							getContext().getSession().getUser().setAttribute(ALRATROConfigurations.getInstance().getKeyCurso(), codCurso);
							getContext().getSession().getUser().setAttribute(ALRATROConfigurations.getInstance().getKeyAluno(), codAluno);
							NetpaUserPreferences.refresh(super.getContext());
						} catch (InternalFrameworkException e) {
							e.printStackTrace();
						}
					}
					
					
					if (!wasTransactionActive) {
						getALRATROInstance().getSession().getTransaction().commit();
					}
					} finally {
						// Rolls back only a transaction this method opened that is still active,
						// which happens when the load threw before the commit.
						if (!wasTransactionActive && getALRATROInstance().getSession().getTransaction().isActive()) {
							getALRATROInstance().getSession().getTransaction().rollback();
						}
					}
				} else {
					aluno = null;
				}
			}
		}
		
		// Monitor parameters are added on every call that has a student, including calls that hit
		// the cache.
		if(aluno != null){
			MonitorUtil.addParameter("Código de Curso", StringUtils.toStringOrNull(aluno.getId().getCodeCurso()));
			MonitorUtil.addParameter("Código de Aluno", StringUtils.toStringOrNull(aluno.getId().getCodeAluno()));
		}
		
		return aluno;
	}
	
	public Contascorrentes getContasCorrente() throws HibernateException, NetpaUserPreferencesException {

		// The flag is set only after success, so a failure leaves it false and the next call
		// retries. Any exception, including one from a missing student, is wrapped in
		// NetpaUserPreferencesException.
		if (!contaCorrenteChecked) {
			try {
				contaCorrente = (Contascorrentes)CXARules.getInstance(getALRATROInstance()).getContaCorrenteAluno(getAluno().getId().getCodeCurso(), getAluno().getId().getCodeAluno()).getResult();
			} catch (Exception e) {
				throw new NetpaUserPreferencesException(e);
			} 
			contaCorrenteChecked = true;
		}
		
		return contaCorrente;
	}
	
	public Histalun getHistorico() throws NetpaUserPreferencesException {		
		// Same caching rule as the account; the history is looked up by the student's course and
		// student codes.
		if (!histalunChecked) {
			try {
				histalun = (Histalun)CSERules.getInstance(getALRATROInstance()).getHistorico(getAluno().getId().getCodeCurso(), getAluno().getId().getCodeAluno()).getResult();
			} catch (Exception e) {
				throw new NetpaUserPreferencesException(e);
			}  
			histalunChecked = true;
		}
		
		return histalun;
	}
	
	public List<Tipaluno> getTiposAlunosUltimoHistorico() throws MissingContextException, NetpaUserPreferencesException, DataSetException, RuleGroupException, ALRATROException {

		// With no history this returns null without setting the flag, so the history check repeats
		// on each call.
		if (getHistorico() == null) {
			return null;
		}

		if (!tiposAlunoHistoricoAtualChecked) {		
			tiposAlunoHistoricoAtual = CSERules.getInstance(getALRATROInstance()).getTiposAlunos(getHistorico().getId().getCodeLectivo(), getHistorico().getId().getCodeAluno(), getHistorico().getId().getCodeCurso());
			tiposAlunoHistoricoAtualChecked = true;
		}

		return tiposAlunoHistoricoAtual;
	}
	
	/**
	 * Each code is followed by a comma, the last one included; codes 1 and 3 give "1,3,". Both a
	 * null list and an empty list give "".
	 */
	public String getTiposAlunosUltimoHistoricoSeparatedByComma() throws MissingContextException, NetpaUserPreferencesException, DataSetException, RuleGroupException, ALRATROException {		
		String tiposAlunos = "";
		List<Tipaluno> tiposAlunosUltimoHistorico = getTiposAlunosUltimoHistorico();
		if (tiposAlunosUltimoHistorico == null) {
			return tiposAlunos;
		}
		for (Tipaluno tipaluno : tiposAlunosUltimoHistorico) {
			tiposAlunos += tipaluno.getId().getCodeTipAlu() + ",";
		}
		return tiposAlunos;
	}

	/**
	 * Builds a fresh user bound to the given context; nothing cached on this instance carries
	 * over.
	 */
	@Override
	public Object newUser(IDIFContext context) {
		return new AlunoUser(context);
	}
	
}
