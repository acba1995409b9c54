/*
 * Resolves the Funcionarios record for the current session from the user's preferences, and keeps
 * the session's chosen academic year and institution. Results are cached at three levels. The
 * Funcionarios record and its Contascorrentes live in instance fields. The institution list and a
 * code-valid flag live in session attributes. The current year and institution are kept both in
 * the session and as persistent user preferences. getCodeFuncionario, getContasCorrente and
 * getIndividuo build on getFuncionario; getInstituicoesFuncionario builds on getCodeFuncionario.
 * The select methods write what the getCurrent methods read, and a chosen institution is checked
 * against the institution list.
 */
package pt.bratevex.alratro.users;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;

import pt.bratevex.dif.codegen.templates.IInjectUserCreator;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.utils.monitor.MonitorUtil;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.csd.TipoRegencia;
import pt.bratevex.alratro.model.rules.cxa.CXARules;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class FuncionarioUser extends AbstractALRATROUser implements IFuncionarioUser, IInjectUserCreator {

	/**
	 * Used as both a session attribute key and a user preference key, so the chosen year is held
	 * for the session and also restored in later sessions from the preference.
	 */
	private static final String CURRENT_ANOLETIVO_USER      = "anoLetivoAtualEscolhidoFuncionario";
	private static final String CURRENT_INSTITUICAO_USER    = "instituicaoAtualEscolhidaFuncionario";
	/**
	 * Session key under which the institution list is cached; once set, it is reused for the rest
	 * of the session, including when it is an empty list.
	 */
	private static final String INSTITUICOES_FUNCIONARIO_CACHE = "instituicoesFuncionarioCacheInSession";

	protected ISIGESDirectory alratro;

	/**
	 * Filled lazily by getFuncionario. A null result is not remembered, so each call retries the
	 * lookup until a record is found.
	 */
	Funcionarios                    funcionario     = null;

	private Contascorrentes         contaCorrente   = null;

	/**
	 * Marks that the account lookup has run, so a null contaCorrente is also cached and not looked
	 * up again; it stays false when the lookup throws, so the next call retries.
	 */
	private Boolean contaCorrenteChecked = false;

	public FuncionarioUser() {
		super(null);
	}

	public FuncionarioUser(IDIFContext context) {
		super(context);
	}

	/**
	 * The first successful call goes through getFuncionario and sets the session flag named by
	 * getValidCodeSessionId. Later calls read the code from the user preferences and parse it. A
	 * non-numeric preference value therefore surfaces as NumberFormatException.
	 */
	public Long getCodeFuncionario(boolean forceGetCodeFuncionario) throws HibernateException, ALRATROException,
		IdentityManagerException,
		NetpaUserPreferencesException,
		InternalFrameworkException,
		NumberFormatException,
		ConfigurationException {

		Long result = null;

		// The attribute must hold a Boolean for the cast; only a stored true takes the preference
		// path.
		if (getContext().getSession().getAttribute(getValidCodeSessionId()) != null &&
				(Boolean) getContext().getSession().getAttribute(getValidCodeSessionId())) {
			NetpaPreferences netpaPreferences = NetpaUserPreferences.getUserPreferences(getContext());
			if (netpaPreferences != null && netpaPreferences.getCodeFuncionario(forceGetCodeFuncionario) != null) {
				result = Long.parseLong(netpaPreferences.getCodeFuncionario(forceGetCodeFuncionario));
			}
		} else {
			if (getFuncionario(forceGetCodeFuncionario) == null) {
				return null;
			}
			// The second getFuncionario call returns the record already cached in the funcionario
			// field by the check above.
			result = getFuncionario(forceGetCodeFuncionario).getCodeFuncionario();
			// The flag is set only after a record was found, so a null result leaves later calls
			// on the database path.
			getContext().getSession().addAttribute(getValidCodeSessionId(), true);
		}

		return result;
	}

	public Long getCodeFuncionario() throws HibernateException, ALRATROException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, NumberFormatException, ConfigurationException {
		return getCodeFuncionario(false);
	}

	public Contascorrentes getContasCorrente() throws HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException {
		if (!contaCorrenteChecked) {
			try {
				// Any failure here is wrapped, including a NullPointerException when
				// getFuncionario returns null.
				contaCorrente = (Contascorrentes) CXARules.getInstance(getALRATROInstance()).getContaCorrenteFuncionario(getFuncionario().getCodeFuncionario()).getResult();
			} catch (Exception e) {
				throw new NetpaUserPreferencesException(e);
			}
			contaCorrenteChecked = true;
		}

		return contaCorrente;
	}

	@Override
	public String getCurrentAnoLetivo() throws InternalFrameworkException, BusinessException, DataSetException, NetpaUserPreferencesException, ConfigurationException, IdentityManagerException, ALRATROException {
		return getCurrentAnoLetivo(false);
	}

	/**
	 * With allowNone true, only the session value is returned, possibly null, and no fallback or
	 * store happens. Otherwise the order is session, then stored preference (logged users only),
	 * then the current year from CSERules. A value found by fallback is written back through
	 * selectCurrentAnoLetivo, which stores nothing when the session is not logged.
	 */
	@Override
	public String getCurrentAnoLetivo(boolean allowNone) throws InternalFrameworkException, DataSetException, ALRATROException, NetpaUserPreferencesException, ConfigurationException, BusinessException, IdentityManagerException {
		String currentValue = StringUtils.toStringOrNull(getContext().getSession().getAttribute(FuncionarioUser.CURRENT_ANOLETIVO_USER));

		if (currentValue == null && !allowNone) {
			if (getContext().getSession().isLogged()) {
				currentValue = StringUtils.toStringOrNull(getContext().getSession().getUser().getUserPreference(FuncionarioUser.CURRENT_ANOLETIVO_USER));
			}
			if (StringUtils.isBlank(currentValue)) {
				try {
					currentValue = ((TableLectivo) CSERules.getInstance(getALRATROInstance()).getAnoLectivoActual().getResult()).getCodeLectivo();
				} catch (MissingContextException e) {
					throw new NetpaUserPreferencesException(e);
				} catch (RuleGroupException e) {
					throw new NetpaUserPreferencesException(e);
				}
			}
			if (currentValue != null) {
				selectCurrentAnoLetivo(currentValue);
			}
		}

		return currentValue;
	}

	/**
	 * Unlike the academic year, there is no default. It returns the session value, else the logged
	 * user's preference, else null. Restoring a preference goes through selectCurrentInstituicao,
	 * so a stored institution no longer in the user's list raises BusinessException here.
	 */
	public Long getCurrentInstituicao() throws InternalFrameworkException, DataSetException, ALRATROException, NetpaUserPreferencesException, ConfigurationException, BusinessException, IdentityManagerException {
		Long currentValue = NumericUtils.toLong(getContext().getSession().getAttribute(FuncionarioUser.CURRENT_INSTITUICAO_USER));

		if (currentValue == null) {
			if (getContext().getSession().isLogged()) {
				currentValue = NumericUtils.toLong(getContext().getSession().getUser().getUserPreference(FuncionarioUser.CURRENT_INSTITUICAO_USER));
			}
			if (currentValue != null) {
				selectCurrentInstituicao(currentValue);
			}
		}

		return currentValue;
	}

	public IDIFUser getDIFUser() {
		return getContext().getSession().getUser();
	}

	public JSONResponseDataSetComboBox<GenericBeanAttributes> getDisciplinasDocenciaRegenciaJSONResponse(IDIFContext context, String codeLectivoFilter, String codePeriodoFilter, Long codeInstituicaoFilter, TipoRegencia tipoRegencia) throws MissingContextException, RuleGroupException, NumberFormatException, HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException, ConfigurationException, DataSetException {
		// Builds its own instance here instead of using getALRATROInstance.
		ISIGESInstance alratro = new ALRATROInstanceImpl(null);
		// isDocente is false in this class, so only an override can reach the teaching branch,
		// which always filters by the user's institutions.
		if (isDocente()) {
			return CSERules
					   .getInstance(alratro)
					   .getJSONResponseDisciplinasDocenciaRegencia(context,
					   		                                       codeLectivoFilter,
					   		                                       codePeriodoFilter,
					   		                                       getCodeFuncionario(),
					   		                                       codeInstituicaoFilter,
					   		                                       NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario(),
					   		                                       tipoRegencia);
		} else {
			
			String listaInscituicoesFilter = null;
			
			// Outside multi-institution mode the list filter stays null and only
			// codeInstituicaoFilter narrows the result.
			if(NetpaConfiguration.getInstance().getMultiInstituicaoActiva()){
				listaInscituicoesFilter = NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario();
			}
			
			return  CSERules
						.getInstance(alratro)
						.getJSONResponseDisciplinas(context,
													codeLectivoFilter,
													codePeriodoFilter,
													codeInstituicaoFilter,
													listaInscituicoesFilter,
													tipoRegencia);
		}
	}

	/**
	 * A transaction is opened only when none is active. The same wasTransactionActive flag decides
	 * whether to commit or roll back, so a caller's transaction is left for the caller to end. The
	 * query matches codeFuncionario as a string and joins individuo so getIndividuo can read it
	 * from the loaded record.
	 */
	public Funcionarios getFuncionario(boolean forceGetCodeFuncionario) throws HibernateException, ALRATROException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException {

		if (funcionario == null) {

			if (!getContext().getSession().isLogged()) {
				funcionario = null;
			} else {

				Object objCodeFuncionario = NetpaUserPreferences.getUserPreferences(getContext()).getCodeFuncionario(forceGetCodeFuncionario);

				if (objCodeFuncionario == null) {
					funcionario = null;
				} else {
					Long codeFuncionario = Long.parseLong(objCodeFuncionario.toString());

					boolean wasTransactionActive = getALRATROInstance().getSession().getTransaction() != null && getALRATROInstance().getSession().getTransaction().isActive();
					if (!wasTransactionActive) {
						getALRATROInstance().getSession().beginTransaction();
					}

					try {
						funcionario = (Funcionarios) getALRATROInstance().getCSP().getFuncionariosDataSet().query().equals("codeFuncionario", codeFuncionario.toString()).addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL).singleValue();
					} catch (DataSetException e) {
						// Rolls back only a transaction this method began; the error is rethrown
						// as ALRATROException.
						if (!wasTransactionActive) {
							getALRATROInstance().getSession().getTransaction().rollback();
						}
						throw new ALRATROException(e);
					}

					if (!wasTransactionActive) {
						getALRATROInstance().getSession().getTransaction().commit();
					}
				}
			}

		}

		if (funcionario != null) {
			// Runs on every call, not just on the first load, so each request's monitor gets the
			// code.
			MonitorUtil.addParameter("Código de Funcionário", StringUtils.toStringOrNull(funcionario.getCodeFuncionario()));
		}

		return funcionario;
	}

	public Funcionarios getFuncionario() throws HibernateException, ALRATROException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException {
		return getFuncionario(false);
	}

	/**
	 * Returns null when not logged in. It also returns null on any exception, such as a missing
	 * Funcionarios record, which is printed and not rethrown.
	 */
	public Individuo getIndividuo() {

		try {

			if (!getContext().getSession().isLogged()) {
				return null;
			} else {
					return getFuncionario().getIndividuo();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<TableInstituic> getInstituicoesFuncionario() throws IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException, ALRATROException, DataSetException {
		return getInstituicoesFuncionario(false);
	}


	/**
	 * forceGetCodeFuncionario only matters on the first call of a session, before the result is
	 * cached. Without a code, an empty list is cached and stays for the session even if a code
	 * becomes available later.
	 */
	@SuppressWarnings("unchecked")
	public List<TableInstituic> getInstituicoesFuncionario(boolean forceGetCodeFuncionario) throws IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException, ALRATROException, DataSetException {
		List<TableInstituic> instituicoesInCache = (List<TableInstituic>) getContext().getSession().getAttribute(
			FuncionarioUser.INSTITUICOES_FUNCIONARIO_CACHE);

		if(instituicoesInCache == null){
			Query<TableInstituic> instituicoesQuery = getALRATROInstance().getALRATRO().getTableInstituicDataSet().query().addJoin(TableInstituic.FK().tableInstfuncs(),
				JoinType.NORMAL);

			if(getCodeFuncionario(forceGetCodeFuncionario) != null){			
				instituicoesQuery.equals(TableInstituic.FK().tableInstfuncs().funcionarios().CODEFUNCIONARIO(), getCodeFuncionario(forceGetCodeFuncionario).toString());
				instituicoesInCache = instituicoesQuery.asList();
			}else{
				instituicoesInCache = new ArrayList<TableInstituic>();
			}

			getContext().getSession().addAttribute(FuncionarioUser.INSTITUICOES_FUNCIONARIO_CACHE, instituicoesInCache);
		}
		
		return instituicoesInCache;
	}
	
	public String getListCodigosInstituicaoFuncionario() throws InternalFrameworkException, ALRATROException, DataSetException, ConfigurationException, NetpaUserPreferencesException, IdentityManagerException{
		return getListCodigosInstituicaoFuncionario(false);
	}

	/**
	 * Joins the institution codes with CollectionUtils, e.g. institutions 3 and 7 give the two
	 * codes separated by a comma; no institutions give the result for an empty list.
	 */
	public String getListCodigosInstituicaoFuncionario(boolean forceGetCodeFuncionario) throws InternalFrameworkException, ALRATROException, DataSetException, ConfigurationException, NetpaUserPreferencesException, IdentityManagerException{
		List<String> list = new ArrayList<String>();

		for (TableInstituic instituic : getInstituicoesFuncionario(forceGetCodeFuncionario)) {
			list.add(instituic.getCodeInstituic().toString());
		}

		return CollectionUtils.listToCommaSeparatedString(list);
	}

	/**
	 * Overriding this changes the session key of the code-valid flag used by getCodeFuncionario.
	 */
	protected String getValidCodeSessionId() {
		return "codeFuncionarioValid";
	}

	public boolean isAssociatedToInstituicao(Long codeInstituic) throws ALRATROException, ConfigurationException, NetpaUserPreferencesException, InternalFrameworkException, IdentityManagerException, DataSetException {
		// Starting from isEmpty makes a user with no institutions count as associated with any
		// code. Otherwise it is a linear search that stops at the first match, e.g. list [3, 7]
		// with 7 gives true, with 5 gives false.
		boolean found = getInstituicoesFuncionario().isEmpty();
		Iterator<TableInstituic> iterator = getInstituicoesFuncionario().iterator();
		while (!found && iterator.hasNext()) {
			TableInstituic insituicao = iterator.next();

			found = found || insituicao.getCodeInstituic().equals(codeInstituic);
		}

		return found;
	}

	public boolean isDocente() {
		return false;
	}

	/**
	 * Builds a fresh instance bound to the given context; no cached state of this instance is
	 * carried over.
	 */
	public Object newUser(IDIFContext context) {
		return new FuncionarioUser(context);
	}

	@Override
	public void selectCurrentAnoLetivo(String codeLetivo) throws BusinessException, InternalFrameworkException, ALRATROException, DataSetException, NetpaUserPreferencesException, IdentityManagerException, ConfigurationException {
		// null is ignored and "-1" clears only the session value; the stored preference is kept.
		// So a later getCurrentAnoLetivo() finds the session empty and restores the old
		// preference. Any other code is stored in session and preference only for a logged
		// session.
		if (codeLetivo != null) {
			if (codeLetivo.equals("-1")) {
				getContext().getSession().addAttribute(FuncionarioUser.CURRENT_ANOLETIVO_USER, null);
			} else {
				if (getContext().getSession().isLogged()) {
					getContext().getSession().addAttribute(FuncionarioUser.CURRENT_ANOLETIVO_USER, codeLetivo);
					getContext().getSession().getUser().setUserPreference(FuncionarioUser.CURRENT_ANOLETIVO_USER, codeLetivo);
				}
			}
		}
	}

	public void selectCurrentInstituicao(Long codeInstituic) throws BusinessException, InternalFrameworkException, ALRATROException, DataSetException, NetpaUserPreferencesException, IdentityManagerException, ConfigurationException {
		// -1 means no institution: null is written to the session and, when logged, to the
		// preference, clearing both.
		if (codeInstituic != null && codeInstituic.equals(-1L)) {
			codeInstituic = null;
		}
		// Only a real code is checked against the user's institutions; an unassociated one throws
		// before anything is stored.
		if (codeInstituic != null && !isAssociatedToInstituicao(codeInstituic)) {
			throw new BusinessException("Instituição não associada ao utilizador");
		}
		getContext().getSession().addAttribute(FuncionarioUser.CURRENT_INSTITUICAO_USER, codeInstituic);
		if (getContext().getSession().isLogged()) {
			getContext().getSession().getUser().setUserPreference(FuncionarioUser.CURRENT_INSTITUICAO_USER, codeInstituic);
		}
	}
}
