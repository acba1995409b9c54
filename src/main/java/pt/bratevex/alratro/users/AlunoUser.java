/*
 * Resolves, for a logged-in student user, the student record from the ALRATRO database, and from
 * it the current account, the latest history entry and the student types. getAluno takes course
 * and student codes from impersonation data or user preferences, falls back to DIF1 user details
 * when enabled, then loads the record and caches it in the instance. The other instance getters
 * build on getAluno and each caches its own result behind a checked flag, so they depend on
 * getAluno succeeding. Static helpers fetch translated course and institution names and cache them
 * in the session per language, code and abbreviation flag. newUser creates instances bound to a
 * given context.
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
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class AlunoUser extends AbstractALRATROUser implements IInjectUserCreator {

    /**
     * Cached student record; it stays null until a lookup finds one, so a logged-out or unresolved
     * user is looked up again on every call.
     */
    Alunos             aluno                     = null;
    /**
     * Student types of the latest history entry; only meaningful once
     * tiposAlunoHistoricoAtualChecked is true.
     */
    List<Tipaluno>     tiposAlunoHistoricoAtual  = null;
    private Contascorrentes contaCorrente        = null;
    /**
     * These checked flags separate "not loaded" from "loaded as null", so a null account or
     * history is not queried again once a lookup has completed.
     */
    private Boolean contaCorrenteChecked         = false;
    private Histalun   histalun                  = null;
    private Boolean    histalunChecked           = false;
    private Boolean    tiposAlunoHistoricoAtualChecked = false;

    /**
     * Builds an instance with no context, from which newUser can create context-bound users.
     */
    public AlunoUser() {
        super(null);
    }

    public AlunoUser(IDIFContext context) {
        super(context);
    }

    /**
     * Returns the full, not abbreviated, course name.
     */
    public static String getNomeCurso(IDIFSession session, ISIGESInstance alratro, Long codeCurso) {
        return getNomeCurso(session, alratro, codeCurso, false);
    }

    public static String getNomeCurso(IDIFSession session, ISIGESInstance alratro, Long codeCurso, boolean abreviado) {
        // Cache key per language, course code and abbreviation flag, with a leading space; for
        // language L, code 12 and full name it is " NomeCurso-L-12-abrevfalse".
        String key = " NomeCurso-" + session.getLanguage() + "-" + codeCurso+"-abrev"+abreviado;
        String result = (String) session.getAttribute(key);
        // A blank cached value counts as absent, so a blank name is fetched again on each call.
        if (StringUtils.isBlank(result)) {

            try {
                String campoDevolver="nameCurso";
                if(abreviado)
                    campoDevolver="nameCurAbr";
                // The column for the chosen property is resolved from the Cursos mapping and
                // aliased with the property name, so the dataset can read it back under that name.
                String sql = "SELECT CD_CURSO AS codeCurso, "
                                    + HibernateUtil.getColumnRealName(alratro.getSession(), Cursos.class.getCanonicalName(), campoDevolver) + " AS "+campoDevolver
                                    + "  from CSE.T_CURSOS c WHERE CD_CURSO = " + codeCurso;
                // The dataset gets the key alias, the value alias and the session language, and
                // singleValue yields the single matching row.
                SQLDatasetALRATROTranslation<Cursos> ds = new SQLDatasetALRATROTranslation<Cursos>(alratro.getSession(), sql, Cursos.class, "codeCurso",campoDevolver, session.getLanguage());
                GenericBeanAttributes generic = ds.singleValue();
                result = generic.getAttributeAsString(campoDevolver);

                // Only a successful lookup is cached; on DataSetException the trace is printed and
                // the earlier blank or null value is returned.
                session.addAttribute(key, result);

            }
            catch (DataSetException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String getNomeInstituicao(IDIFSession session, ISIGESInstance alratro, Long codeInstituicao) {
        return getNomeInstituicao(session, alratro, codeInstituicao, false);
    }

    public static String getNomeInstituicao(IDIFSession session, ISIGESInstance alratro, Long codeInstituicao, boolean abreviado) {

        // Same scheme as getNomeCurso, keyed on the institution code and reading the
        // TableInstituic mapping; failures likewise return the earlier blank or null value.
        String key = " NomeInstituicao-" + session.getLanguage() + "-" + codeInstituicao+"-abrev"+abreviado;
        String result = (String) session.getAttribute(key);
        if (StringUtils.isBlank(result)) {

            try {
                String campoDevolver="descInstituic";
                if(abreviado)
                    campoDevolver="descInstAbr";
                String sql = "SELECT CD_INSTITUIC AS codeInstituic, "
                                    + HibernateUtil.getColumnRealName(alratro.getSession(), TableInstituic.class.getCanonicalName(), campoDevolver) + " AS "+campoDevolver
                                    + "  from ALRATRO.T_TBINSTITUIC I WHERE CD_INSTITUIC = " + codeInstituicao;
                SQLDatasetALRATROTranslation<TableInstituic> ds = new SQLDatasetALRATROTranslation<TableInstituic>(alratro.getSession(), sql, TableInstituic.class, "codeInstituic", campoDevolver, session.getLanguage());
                GenericBeanAttributes generic = ds.singleValue();
                result = generic.getAttributeAsString(campoDevolver);

                session.addAttribute(key, result);

            }
            catch (DataSetException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Alunos getAlunoCacheContext(IDIFContext context, ISIGESInstance alratro, Long codeCurso, Long codeAluno)
                    throws DataSetException {

        // The cache key is fixed and does not include the codes, so within one context the first
        // student loaded is returned for any later codes; a null result stays null and is queried
        // again.
        Alunos aluno = (Alunos) context.getTemporaryAttributes().get(AlunoUser.class.getSimpleName() + ":AlunoCache");
        if (aluno == null) {
            aluno = getAluno(alratro, codeCurso, codeAluno);
            context.getTemporaryAttributes().put(AlunoUser.class.getSimpleName() + ":AlunoCache", aluno);
        }
        return aluno;
    }

    public static Alunos getAluno(ISIGESInstance alratro, Long codeCurso, Long codeAluno)
    throws DataSetException {

        // Codes are compared as strings. Course and individual are inner joins, so a student
        // lacking either is not returned; the course's institution is a left outer join, so a
        // missing institution does not exclude the row.
        return (Alunos) alratro.getCSE().getAlunosDataSet()
                .query()
                .equals(Alunos.FK().id().CODECURSO(), codeCurso.toString())
                .equals(Alunos.FK().id().CODEALUNO(), codeAluno.toString())
                .addJoin(Alunos.FK().cursos(), JoinType.NORMAL)
                .addJoin(Alunos.FK().cursos().tableInstituic(), JoinType.LEFT_OUTER_JOIN)
                .addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
                .singleValue();

    }

    public Alunos getAluno() throws HibernateException, ALRATROException, NetpaUserPreferencesException, ConfigurationException {
        // The lookup runs only while no student is cached. A logged-out session yields null, and
        // any null outcome is recomputed on the next call.
        if (aluno == null) {

            if (!getContext().getSession().isLogged()) {
                aluno = null;
            } else {
                // Obter codCurso e codAluno do local apropriado
                boolean saveUserAttributes = false;
                Object codCursoObj = null;
                Object codAlunoObj = null;
                // An impersonated student takes precedence over the user's own preferences.
                if (ALRATROImpersonate.isImpersonatedAluno(getContext().getSession())) {
                    try {
                        Alunos aluno = ALRATROImpersonate.getImpersonatedAluno(getContext().getSession());
                        if ((aluno != null) && (aluno.getId() != null)) {
                            codCursoObj = aluno.getId().getCodeCurso();
                            codAlunoObj = aluno.getId().getCodeAluno();
                        }
                    } catch (DataSetException e) {
                        throw new ALRATROException(e);
                    }
                } else {
                    codCursoObj = NetpaUserPreferences.getUserPreferences(getContext()).getCodeCurso();
                    codAlunoObj = NetpaUserPreferences.getUserPreferences(getContext()).getCodeAluno();
                }

                // Obter codCurso e codAluno a partir de DIF1
                if ((ALRATROConfigurations.getInstance().getUseDIF1UserDetails()) && (codAlunoObj == null)) {
                    // Without the user's domain name attribute the DIF1 step is skipped entirely.
                    Object userDomainName = getContext().getSession().getUser().getAttribute(ALRATROConfigurations.DOMAIN_NAME_USER_ATTRIBUTE);
                    if (userDomainName != null) {
                        IDIF1UsersService usersService = (IDIF1UsersService) DIFIoCRegistry.getRegistry().getImplementation(IDIF1UsersService.class);

                        // The DIF1 query needs an active transaction, so one is begun only if none
                        // is active. A transaction begun here is committed after the lookup.
                        boolean wasUserdetailsTransactionActive = usersService.getUserdetailsDataSet().getSession().getTransaction().isActive();
                        if (!wasUserdetailsTransactionActive) {
                            usersService.getUserdetailsDataSet().getSession().beginTransaction();
                        }

                        List<Userdetails> listUsersDetails;
                        try {
                            listUsersDetails = usersService.getUserdetailsDataSet().query()
                                .equals(Userdetails.FK().users().EXTERNALID(), (String) userDomainName)
                                .asList();
                        } catch (DataSetException e) {
                            // Only a transaction begun here is rolled back, leaving a caller's
                            // transaction untouched.
                            if (!wasUserdetailsTransactionActive) {
                                usersService.getUserdetailsDataSet().getSession().getTransaction().rollback();
                            }
                            throw new ALRATROException(e);
                        }

                        // Keys are matched case-insensitively and the scan stops once both codes
                        // are set, which may include a course code found before this step.
                        for (Userdetails userdetail : listUsersDetails) {
                            if ("cd_curso".equalsIgnoreCase(userdetail.getId().getKey())) {
                                codCursoObj = userdetail.getValue();
                            }
                            if ("cd_aluno".equalsIgnoreCase(userdetail.getId().getKey())) {
                                codAlunoObj = userdetail.getValue();
                            }
                            if ((codCursoObj != null) && (codAlunoObj != null)) {
                                break;
                            }
                        }

                        if (!wasUserdetailsTransactionActive) {
                            usersService.getUserdetailsDataSet().getSession().getTransaction().commit();
                        }
                        // Marks the codes as coming from DIF1 so they are written to the user
                        // below, once both codes are present.
                        saveUserAttributes = true;
                    }
                }

                // Se codigo aluno e curso for válido obter aluno
                if ((codCursoObj != null) && (codAlunoObj != null)) {
                    // The codes can be any object whose string form parses as a long, e.g. "1234"
                    // gives 1234L; otherwise NumberFormatException propagates.
                    Long codCurso = Long.parseLong(codCursoObj.toString());
                    Long codAluno = Long.parseLong(codAlunoObj.toString());
                    AlunosId id = new AlunosId(codCurso, codAluno);

                    // As with DIF1, a transaction is begun only if none is active, and only that
                    // one is rolled back on failure or committed at the end.
                    boolean wasTransactionActive = (getALRATROInstance().getSession().getTransaction() != null && getALRATROInstance().getSession().getTransaction().isActive());

                    if (!wasTransactionActive) {
                        getALRATROInstance().getSession().beginTransaction();
                    }

                    try {
                        aluno = getAluno(getALRATROInstance(), id.getCodeCurso(), id.getCodeAluno());
                    } catch (DataSetException e) {
                        if (!wasTransactionActive) {
                            getALRATROInstance().getSession().getTransaction().rollback();
                        }
                        throw new ALRATROException(e);
                    }

                    // Se obtido com DIF1 é necessário gravar forçosamente os attributos.
                    if (saveUserAttributes) {
                        try {
                            // Storing the codes under the configured keys and refreshing
                            // preferences lets later preference reads see them without another
                            // DIF1 lookup.
                            getContext().getSession().getUser().setAttribute(ALRATROConfigurations.getInstance().getKeyCurso(), codCurso);
                            getContext().getSession().getUser().setAttribute(ALRATROConfigurations.getInstance().getKeyAluno(), codAluno);
                            NetpaUserPreferences.refresh(super.getContext());
                        } catch (InternalFrameworkException e) {
                            // A failure to save only prints its trace; the student already loaded
                            // is still returned.
                            e.printStackTrace();
                        }
                    }

                    // Commits after the attribute writes, so the lookup and the saving share one
                    // transaction when it was begun here.
                    if (!wasTransactionActive) {
                        getALRATROInstance().getSession().getTransaction().commit();
                    }

                } else
                    aluno = null;
            }
        }

        // Monitoring parameters are added on every call that returns a student, whether cached or
        // freshly loaded.
        if (aluno != null) {
            // Add Debug Data
            MonitorUtil.addParameter("Código de Curso", StringUtils.toStringOrNull(aluno.getId().getCodeCurso()));
            MonitorUtil.addParameter("Código de Aluno", StringUtils.toStringOrNull(aluno.getId().getCodeAluno()));
        }
        return aluno;
    }

    public Contascorrentes getContasCorrente() throws HibernateException, NetpaUserPreferencesException {
        // Loads the account once by course and student code. Any failure, including a null student
        // from getAluno, is wrapped and leaves the flag unset, so the next call retries.
        if (!contaCorrenteChecked) {
            try {
                this.contaCorrente = (Contascorrentes) CXARules.getInstance(getALRATROInstance()).getContaCorrenteAluno(getAluno().getId().getCodeCurso(), getAluno().getId().getCodeAluno()).getResult();
            } catch (Exception e) {
                throw new NetpaUserPreferencesException(e);
            }
            this.contaCorrenteChecked = true;
        }
        return contaCorrente;
    }
    
    public Histalun getHistorico() throws NetpaUserPreferencesException {
        // Same load-once pattern as getContasCorrente: a failure, including a null student, is
        // wrapped and the flag stays unset for a retry.
        if (!histalunChecked) {
            try {
                this.histalun = (Histalun) CSERules.getInstance(getALRATROInstance()).getHistorico(getAluno().getId().getCodeCurso(), getAluno().getId().getCodeAluno()).getResult();
            } catch (Exception e) {
                throw new NetpaUserPreferencesException(e);
            }
            this.histalunChecked = true;
        }
        return histalun;
    }

    /**
     * Returns null when there is no history, without setting the flag, so a later history can
     * still be used.
     */
    public List<Tipaluno> getTiposAlunosUltimoHistorico() throws MissingContextException, NetpaUserPreferencesException, DataSetException, RuleGroupException, ALRATROException {
        Histalun historico = this.getHistorico();

        if (historico == null)
            return null;

        if (!this.tiposAlunoHistoricoAtualChecked){
            // The types are queried by the history's year, student and course, in that argument
            // order, and cached after the first query.
            this.tiposAlunoHistoricoAtual = CSERules.getInstance(getALRATROInstance()).getTiposAlunos(historico.getId().getCodeLectivo(), historico.getId().getCodeAluno(), historico.getId().getCodeCurso());
            this.tiposAlunoHistoricoAtualChecked = true;
        }

        return this.tiposAlunoHistoricoAtual;
    }

    /**
     * Each type code is followed by a comma, so a trailing comma remains; codes X and Y give
     * "X,Y,", and an empty list gives "".
     */
    public String getTiposAlunosUltimoHistoricoSeparatedByComma() throws MissingContextException, NetpaUserPreferencesException, DataSetException, RuleGroupException, ALRATROException {
        String tiposAlunos = "";
        List<Tipaluno> tiposAlunosHistorico = this.getTiposAlunosUltimoHistorico();

        // Without a history there are no student types to list
        if (tiposAlunosHistorico == null)
            return tiposAlunos;

        for (Tipaluno tipaluno : tiposAlunosHistorico) {
            tiposAlunos += tipaluno.getId().getCodeTipAlu() + ",";
        }
        return tiposAlunos;
    }

	/**
	 * Creates a user bound to the given context through IInjectUserCreator.
	 */
	@Override
	public Object newUser(IDIFContext context) {
		return new AlunoUser(context);
	}

}
