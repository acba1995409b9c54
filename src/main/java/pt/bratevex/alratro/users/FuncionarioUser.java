/*
 * Models a logged-in employee: it loads the Funcionarios record from the employee code in the user
 * preferences and tracks the chosen academic year, the chosen institution and the institutions the
 * employee is linked to. The record and the current account are cached on the instance. The chosen
 * year and institution, the institution list and a "code found" flag are stored in the web
 * session, and the year and institution are also saved as user preferences. The getCurrent methods
 * fall back from the session to the preference and write what they find back through the matching
 * select method. selectCurrentInstituicao checks the code against getInstituicoesFuncionario
 * before storing it.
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
     * The first two keys name both a session attribute and a user preference. The third names only
     * a session attribute.
     */
    private static final String CURRENT_ANOLETIVO_USER = "anoLetivoAtualEscolhidoFuncionario";
    private static final String CURRENT_INSTITUICAO_USER = "instituicaoAtualEscolhidaFuncionario";
    private static final String INSTITUICOES_FUNCIONARIO_CACHE = "instituicoesFuncionarioCacheInSession";
    protected ISIGESDirectory alratro;
    Funcionarios funcionario = null;
    private Contascorrentes contaCorrente = null;
    /**
     * Kept apart from contaCorrente so that a null account result is also cached and not fetched
     * again.
     */
    private Boolean contaCorrenteChecked = false;

    public FuncionarioUser() {
        super(null);
    }

    public FuncionarioUser(IDIFContext context) {
        super(context);
    }

    public Long getCodeFuncionario(boolean forceGetCodeFuncionario) throws HibernateException, ALRATROException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, NumberFormatException, ConfigurationException {

        Long result = null;

        // Once the session flag is true, the code is parsed straight from the preferences without
        // touching the database. A non-numeric value throws NumberFormatException.
        if (getContext().getSession().getAttribute(getValidCodeSessionId()) != null && (Boolean) getContext().getSession().getAttribute(getValidCodeSessionId())) {
            NetpaPreferences netpaPreferences = NetpaUserPreferences.getUserPreferences(getContext());

            if (netpaPreferences != null && netpaPreferences.getCodeFuncionario(forceGetCodeFuncionario) != null) {
                result = Long.parseLong(netpaPreferences.getCodeFuncionario(forceGetCodeFuncionario));
            }
        } else {
            // When no record is found, null is returned without setting the flag, so the next call
            // tries the database again.
            if (getFuncionario(forceGetCodeFuncionario) == null)
                return null;

            result = getFuncionario(forceGetCodeFuncionario).getCodeFuncionario();

            // Setting the flag sends later calls in this session down the cheaper preferences
            // branch above.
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
                // Any failure, including getFuncionario returning null, is wrapped in
                // NetpaUserPreferencesException. The checked flag stays false, so the lookup is
                // retried next time.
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

    @Override
    public String getCurrentAnoLetivo(boolean allowNone) throws InternalFrameworkException, DataSetException, ALRATROException, NetpaUserPreferencesException, ConfigurationException, BusinessException, IdentityManagerException {

        String currentValue = StringUtils.toStringOrNull(getContext().getSession().getAttribute(CURRENT_ANOLETIVO_USER));

        if (currentValue == null && !allowNone) {
            if (getContext().getSession().isLogged())
                currentValue = StringUtils.toStringOrNull(getContext().getSession().getUser().getUserPreference(CURRENT_ANOLETIVO_USER));

            // isBlank treats a missing preference and an empty one alike.
            if (StringUtils.isBlank(currentValue)) {
                try {
                    currentValue = ((TableLectivo) CSERules.getInstance(getALRATROInstance()).getAnoLectivoActual().getResult()).getCodeLectivo();
                } catch (MissingContextException e) {
                    throw new NetpaUserPreferencesException(e);
                } catch (RuleGroupException e) {
                    throw new NetpaUserPreferencesException(e);
                }
            }

            // A preference of "-1" is returned as it is, but selectCurrentAnoLetivo clears the
            // session attribute for it, so each call repeats this lookup.
            if (currentValue != null) {
                selectCurrentAnoLetivo(currentValue);
            }
        }

        return currentValue;
    }

    /**
     * Unlike the academic year, there is no rules-based default, so with neither a session value
     * nor a preference the result is null.
     */
    public Long getCurrentInstituicao() throws InternalFrameworkException, DataSetException, ALRATROException, NetpaUserPreferencesException, ConfigurationException, BusinessException, IdentityManagerException {

        Long currentValue = NumericUtils.toLong((Object) getContext().getSession().getAttribute(CURRENT_INSTITUICAO_USER));

        if (currentValue == null) {
            if (getContext().getSession().isLogged())
                currentValue = NumericUtils.toLong((Object) getContext().getSession().getUser().getUserPreference(CURRENT_INSTITUICAO_USER));

            if (currentValue != null) {
                // This goes through the association check. A saved preference for an institution
                // the employee is no longer linked to therefore throws BusinessException here.
                selectCurrentInstituicao(currentValue);
            }
        }

        return currentValue;
    }

    public IDIFUser getDIFUser() {
        return getContext().getSession().getUser();
    }

    /**
     * isDocente returns false in this class, so instances of this class always take the second
     * path. That path is limited to the employee's institutions only when multi-institution mode
     * is active.
     */
    public JSONResponseDataSetComboBox<GenericBeanAttributes> getDisciplinasDocenciaRegenciaJSONResponse(IDIFContext context, String codeLectivoFilter, String codePeriodoFilter, Long codeInstituicaoFilter,
                                                                                                         TipoRegencia tipoRegencia) throws MissingContextException, RuleGroupException, NumberFormatException, HibernateException, IdentityManagerException, NetpaUserPreferencesException,
            InternalFrameworkException, ALRATROException, ConfigurationException, DataSetException {

        ISIGESInstance alratro = new ALRATROInstanceImpl(null);

        if (this.isDocente()) {
            return CSERules.getInstance(alratro).getJSONResponseDisciplinasDocenciaRegencia(context, codeLectivoFilter, codePeriodoFilter, getCodeFuncionario(), codeInstituicaoFilter,
                    NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario(), tipoRegencia);
        }

        String listaInscituicoesFilter = null;

        if (NetpaConfiguration.getInstance().getMultiInstituicaoActiva()) {
            listaInscituicoesFilter = NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario();
        }

        return CSERules.getInstance(alratro).getJSONResponseDisciplinas(context, codeLectivoFilter, codePeriodoFilter, codeInstituicaoFilter, listaInscituicoesFilter, tipoRegencia);
    }

    public Funcionarios getFuncionario(boolean forceGetCodeFuncionario) throws HibernateException, ALRATROException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException {

        if (funcionario == null) {

            // Null is not cached, so while logged out or with no code in the preferences, every
            // call repeats these checks.
            if (!getContext().getSession().isLogged()) {
                funcionario = null;
            } else {
                Object objCodeFuncionario = NetpaUserPreferences.getUserPreferences(getContext()).getCodeFuncionario(forceGetCodeFuncionario);
                if (objCodeFuncionario == null) {
                    funcionario = null;
                } else {
                    // Long.parseLong throws NumberFormatException if the preference value is not
                    // numeric.
                    Long codeFuncionario = Long.parseLong(objCodeFuncionario.toString());

                    // A transaction is started only when none is active, and it is committed or
                    // rolled back only if it was started here. This leaves a transaction owned by
                    // the caller untouched.
                    boolean wasTransactionActive =  getALRATROInstance().getSession().getTransaction() != null && getALRATROInstance().getSession().getTransaction().isActive();

                    if( !wasTransactionActive )
                        getALRATROInstance().getSession().beginTransaction();

                    try {
                        funcionario = getALRATROInstance().getCSP()
                                .getFuncionariosDataSet()
                                .query()
                                .equals("codeFuncionario", codeFuncionario.toString())
                                .addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL)
                                .singleValue();
                    } catch (DataSetException e) {			
                        if (!wasTransactionActive)
                            getALRATROInstance().getSession().getTransaction().rollback();
                        throw new ALRATROException(e);
                    }

                    if (!wasTransactionActive)
                        getALRATROInstance().getSession().getTransaction().commit();

                }
            }
        }

        if (funcionario != null) {
            // This runs on every call that has a record, cached or not.
            MonitorUtil.addParameter("Código de Funcionário", StringUtils.toStringOrNull(funcionario.getCodeFuncionario()));
        }

        return funcionario;
    }

    public Funcionarios getFuncionario() throws HibernateException, ALRATROException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException {
        return getFuncionario(false);
    }

    public Individuo getIndividuo() {
        try {
            if (!getContext().getSession().isLogged()) {
                return null;
            } else {
                // If getFuncionario returns null, the NullPointerException falls into the catch
                // below, so the result is null in that case too.
                return getFuncionario().getIndividuo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<TableInstituic> getInstituicoesFuncionario() throws IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException, ALRATROException, DataSetException {
        return getInstituicoesFuncionario(false);
    }

    /**
     * Get funcionario's intituicoes.
     *
     * @return All the intituicoes where the funcionario works, based on the table instfunc
     */
    @SuppressWarnings("unchecked")
    public List<TableInstituic> getInstituicoesFuncionario(boolean forceGetCodeFuncionario) throws IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException,
            ALRATROException, DataSetException {

        // The list is built once per session. After that, forceGetCodeFuncionario has no effect,
        // and an empty list is cached as well.
        List<TableInstituic> instituicoesInCache = (List<TableInstituic>) getContext().getSession().getAttribute(INSTITUICOES_FUNCIONARIO_CACHE);

        if (instituicoesInCache == null) {
            // Joins institutions to their employee links, so the filter below keeps only the
            // institutions linked to this employee's code.
            Query<TableInstituic> instituicoesQuery = this.getALRATROInstance().getALRATRO().getTableInstituicDataSet().query().addJoin(TableInstituic.FK().tableInstfuncs(), JoinType.NORMAL);

            if (getCodeFuncionario(forceGetCodeFuncionario) != null) {
                instituicoesQuery.equals(TableInstituic.FK().tableInstfuncs().funcionarios().CODEFUNCIONARIO(), getCodeFuncionario(forceGetCodeFuncionario).toString());
                instituicoesInCache = instituicoesQuery.asList();

            } else
                instituicoesInCache = new ArrayList<TableInstituic>();

            getContext().getSession().addAttribute(INSTITUICOES_FUNCIONARIO_CACHE, instituicoesInCache);

        }

        return instituicoesInCache;

    }

    public String getListCodigosInstituicaoFuncionario() throws InternalFrameworkException, ALRATROException, DataSetException, ConfigurationException, NetpaUserPreferencesException, IdentityManagerException {
        return getListCodigosInstituicaoFuncionario(false);

    }

    /**
     * @return the codes of the funcionario's instituicoes, comma separated
     */
    public String getListCodigosInstituicaoFuncionario(boolean forceGetCodeFuncionario) throws InternalFrameworkException, ALRATROException, DataSetException, ConfigurationException, NetpaUserPreferencesException,
            IdentityManagerException {

        List<String> list = new ArrayList<String>();

        // Uses the same session-cached list, so the codes reflect the first computation in this
        // session.
        for (TableInstituic instituic : getInstituicoesFuncionario(forceGetCodeFuncionario)) {
            list.add(instituic.getCodeInstituic().toString());
        }

        return CollectionUtils.listToCommaSeparatedString(list);

    }

    /**
     * Session key for the flag that getCodeFuncionario sets once a Funcionarios record has been
     * found.
     */
    protected String getValidCodeSessionId() {
        return "codeFuncionarioValid";
    }

    public boolean isAssociatedToInstituicao(Long codeInstituic) throws ALRATROException, ConfigurationException, NetpaUserPreferencesException, InternalFrameworkException, IdentityManagerException,
            DataSetException {

        // Starts true when the list is empty, so an employee with no linked institutions is
        // accepted for any code. For example, with linked codes 1 and 3, a code of 3 gives true
        // and a code of 2 gives false; the loop stops at the first match.
        boolean found = this.getInstituicoesFuncionario().isEmpty();
        Iterator<TableInstituic> iterator = this.getInstituicoesFuncionario().iterator();

        while (!found && iterator.hasNext()) {
            found = found || iterator.next().getCodeInstituic().equals(codeInstituic);
        }

        return found;

    }

    public boolean isDocente() {
        return false;
    }

    @Override
    public Object newUser(IDIFContext context) {
        return new FuncionarioUser(context);
    }

    @Override
    public void selectCurrentAnoLetivo(String codeLetivo) throws BusinessException, InternalFrameworkException, ALRATROException, DataSetException, NetpaUserPreferencesException, IdentityManagerException,
            ConfigurationException {

        // A null code is ignored. "-1" clears only the session value and leaves the saved
        // preference as it is.
        if (codeLetivo != null) {
            if (codeLetivo.equals("-1")) {
                this.getContext().getSession().addAttribute(CURRENT_ANOLETIVO_USER, null);
            } else if (getContext().getSession().isLogged()) {
                this.getContext().getSession().addAttribute(CURRENT_ANOLETIVO_USER, codeLetivo);
                this.getContext().getSession().getUser().setUserPreference(CURRENT_ANOLETIVO_USER, codeLetivo);
            }
        }

    }

    public void selectCurrentInstituicao(Long codeInstituic) throws BusinessException, InternalFrameworkException, ALRATROException, DataSetException, NetpaUserPreferencesException, IdentityManagerException,
            ConfigurationException {

        // -1 means "no institution": it is turned into null, which clears the session value and,
        // when logged in, the preference.
        if (codeInstituic != null && codeInstituic.equals(-1L)) {
            codeInstituic = null;
        }

        // A non-null code must belong to the employee's institutions, or to any institution when
        // that list is empty.
        if (codeInstituic != null && !isAssociatedToInstituicao(codeInstituic)) {
            throw new BusinessException("Instituição não associada ao utilizador");
        }

        // Unlike the academic year, the session value is stored even when the user is not logged
        // in.
        this.getContext().getSession().addAttribute(CURRENT_INSTITUICAO_USER, codeInstituic);

        if (getContext().getSession().isLogged())
            this.getContext().getSession().getUser().setUserPreference(CURRENT_INSTITUICAO_USER, codeInstituic);

    }

}
