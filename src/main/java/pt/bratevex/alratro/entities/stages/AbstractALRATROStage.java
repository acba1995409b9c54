package pt.bratevex.alratro.entities.stages;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.alratro.InjectFuncionario;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.AbstractJSONResponseDataSet;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.FilterSetList;
import pt.bratevex.dif.utils.security.ISuperUserMode;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cxa.TableMoedas;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class AbstractALRATROStage {

	/**
	 * Text values accepted as boolean true from form fields and flags. Comparison is
	 * case-sensitive, so only the listed spellings count.
	 */
	public static final List<String> BOOLEAN_FIELDS_TRUE_VALUES = Arrays.asList("Y", "S", "true", "TRUE", "1", "on", "ON");

	public static final String CONSIDERAR_CONTAS_ENTIDADE = "E";
	public static final String CONSIDERAR_CONTAS_PARTILHA = "P";

	protected static final Long ZERO = 0L;

	/**
	 * These flags are static, so one value is shared by every stage instance in the JVM.
	 */
	public static boolean netPARunning = false;
	
	public static boolean alratroBORunning = false;

    @Context
    protected IDIFContext context;

    @Parameter
	protected String forceNewGlobalCodeLetivo;
    
	@InjectFuncionario
    protected FuncionarioUser funcionarioUser;
	
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
    protected String globalAluno;
	
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected String globalCandidato;
	
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected Long globalCurso;
	
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected Long globalCursoCand;
	
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected Long globalDocente;
	
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected Long globalEdicaoCand;

	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected String globalEpocaAvaliacao;
	
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected Long globalFuncionario;

	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected Long globalNumberConta;

	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected String globalPeriodo;

	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected Long globalPeriodoHorario;

	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected String globalTurma;

	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, includeInLinks = false)
	protected Long globalUC;

	@InjectMessages
	protected Map<String, String> messages;
	
	@InjectALRATRO
	protected ISIGESInstance alratro;

    private TableMoedas moedaReferencia = null;

    private NetpaPreferences userPreferences = null;

	/**
	 * Enables global filtering by Aluno on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param codeCursoFieldPath
	 *            DIF's data set filter field for the aluno's course code
	 *            <code>TableCursoses.CODECURSO</code> field
	 * @param codeAlunoFieldPath
	 *            DIF's data set filter field for the aluno code
	 *            <code>TableAlunos.CODEALUNO</code> field
	 */
	protected void applyAlunoFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codeCursoFieldPath, String codeAlunoFieldPath) {
        // "-1" is the value for "no aluno selected", and then no filter is added.
        if (StringUtils.isNotBlank(this.globalAluno) && !"-1".equals(this.globalAluno))
        {
            // globalAluno has the form "curso:aluno", e.g. "123:456" filters curso 123 and aluno
            // 456. The value must contain the ':' separator.
            String[] parts = this.globalAluno.split(":");

            response.addFilter(new Filter(codeCursoFieldPath, FilterType.EQUALS, parts[0]));
            response.addFilter(new Filter(codeAlunoFieldPath, FilterType.EQUALS, parts[1]));
        }
	}


    /**
     * Enables global filtering by Aluno on the specified JSON response using the defined list of fields.
     * @param context
     *            runtime stage (DIF) context object
     * @param response
     *            response on which this filter should be applied to
     * @param codeAlunoIdFieldPath
     *            DIF's data set filter field for the aluno ID <code>TableAlunos.IDALUNO</code> field
     */
    protected void applyAlunoIdFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codeAlunoIdFieldPath) throws DataSetException {
        if (StringUtils.isNotBlank(this.globalAluno) && !"-1".equals(this.globalAluno))
        {
            // The aluno is looked up by the whole "curso:aluno" string as the data set key. The
            // lookup must find a record before its ID is read.
            String[] parts = this.globalAluno.split(":");

            Alunos aluno = (Alunos) alratro.getCSE().getAlunosDataSet().get(this.globalAluno);

            response.addFilter(new Filter(codeAlunoIdFieldPath, FilterType.EQUALS, aluno.getIdAluno().toString()));
        }
    }

    /**
     * Enables global filtering by Ano Letivo on the specified JSON response using the defined list of fields.
     * 
     * @param context
     *            runtime stage context object
     * @param response
     *            response on which this filter should be applied to
     * @param codeAnoLetivoFieldPath
     *            DIF's data set filter field for the lectivo code <code>TableLectivo.CODELECTIVO</code> field
     */
    protected void applyAnoLetivoFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codeAnoLetivoFieldPath) throws Exception {
        // The check allows a null ano letivo, and the filter is skipped when blank. The value
        // itself comes from the no-argument overload.
        if (StringUtils.isNotBlank(getCurrentCodeAnoLetivo(true)))
        {
            response.addFilter(new Filter(codeAnoLetivoFieldPath, FilterType.EQUALS, getCurrentCodeAnoLetivo()));
        }
    }

	/**
	 * Enables global filtering by Candidato on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param codeLetivoFieldPath
	 *            DIF's data set filter field for the lectivo code <code>TableLectivo.CODELECTIVO</code> field
	 * @param codeCandidatoFieldPath
	 *            DIF's data set filter field for the candidate code <code>TableCandidatos.CODECANDID</code> field
	 */
	protected void applyCandidatoFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codeLetivoFieldPath, String codeCandidatoFieldPath) {
        if (StringUtils.isNotBlank(this.globalCandidato) && !"-1".equals(this.globalCandidato))
        {
            // globalCandidato has the form "letivo:candidato": the first part filters the lectivo
            // field, the second the candidate field.
            String[] parts = this.globalCandidato.split(":");

            response.addFilter(new Filter(codeLetivoFieldPath, FilterType.EQUALS, parts[0]));
            response.addFilter(new Filter(codeCandidatoFieldPath, FilterType.EQUALS, parts[1]));
        }
	}

	/**
	 * Enables global filtering by Conta Corrente on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param numberContaFieldPath
	 *            DIF's data set filter field for the account <code>TableContas.NUMBERCONTA</code> field
	 * @param outraContaConsiderar
	 *            pass this parameter with one of the following values: <br>
	 *            - {@link AbstractALRATROStage#CONSIDERAR_CONTAS_ENTIDADE} in order to also filter the
	 *            <code>TableContas.NUMBERCONTAENTIDADE</code> or <br>
	 *            - {@link AbstractALRATROStage#CONSIDERAR_CONTAS_PARTILHA} in order to also filter the
	 *            <code>TableContas.NUMBERCONTAPARTILHA</code>
	 */
	protected void applyContaCorrenteFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String numberContaFieldPath, String outraContaConsiderar) {
		// Long is compared with the int -1 by unboxing, so this is a value comparison. The same
		// holds for the other -1 checks below.
		if (this.globalNumberConta != null && this.globalNumberConta != -1) {
			if (StringUtils.isBlank(outraContaConsiderar)) {
				response.addFilter(new Filter(numberContaFieldPath, FilterType.EQUALS, this.globalNumberConta.toString()));
			} else if (AbstractALRATROStage.CONSIDERAR_CONTAS_PARTILHA.equals(outraContaConsiderar)) {
				response.addFilter(new Filter(FilterType.SQL, this.globalNumberConta.toString() + " in (this_.nr_conta, this_.nr_conta_partilha)"));
			} else if (AbstractALRATROStage.CONSIDERAR_CONTAS_ENTIDADE.equals(outraContaConsiderar)) {
				response.addFilter(new Filter(FilterType.SQL, this.globalNumberConta.toString() + " in (this_.nr_conta, this_.nr_conta_entidade)"));
			}
		}
	}
	
	/**
	 * Enables global filtering by Curso on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param codeCursoFieldPath
	 *            DIF's data set filter field for the course code <code>TableCursoses.CODECURSO</code> field
	 */
	protected void applyCursoFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codeCursoFieldPath) {
		if (this.globalCurso != null && this.globalCurso != -1) {
			response.addFilter(new Filter(codeCursoFieldPath, FilterType.EQUALS, this.globalCurso.toString()));
		}
	}

	/**
	 * Enables global filtering by Docente on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param codeDocenteFieldPath
	 *            DIF's data set filter field for the teacher code <code>TableDocentes.CODEDOCENTE</code> field
	 */
	protected void applyDocenteFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codeDocenteFieldPath) {
		if (this.globalDocente != null && this.globalDocente != -1) {
			response.addFilter(new Filter(codeDocenteFieldPath, FilterType.EQUALS, this.globalDocente.toString()));
		}
	}

	/**
	 * Enables global filtering by Edição de Candidatura on the specified JSON response using the defined list of
	 * fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param edicaoFieldPath
	 *            DIF's data set filter field
	 */
	protected void applyEdicaoCandFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String edicaoFieldPath) {
		if (this.globalEdicaoCand != null && this.globalEdicaoCand != -1) {
			response.addFilter(new Filter(edicaoFieldPath, FilterType.EQUALS, this.globalEdicaoCand.toString()));
		}
	}

	/**
	 * Enables global filtering by Funcionário on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param codeFuncionarioFieldPath
	 *            DIF's data set filter field for the employee code <code>TableFuncionarios.CODEFUNCIONARIO</code>
	 *            field
	 */
	protected void applyFuncionarioFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codeFuncionarioFieldPath) {
		if (this.globalFuncionario != null && this.globalFuncionario != -1) {
			response.addFilter(new Filter(codeFuncionarioFieldPath, FilterType.EQUALS, this.globalFuncionario.toString()));
		}
	}

	/**
	 * Enables global filtering by Instituição on the specified JSON response using the defined list of fields.
	 * <p>
	 * The instituição code is taken from the "codeinstituic" request parameter or, when absent, from the user's
	 * current instituição; the value -1 means no instituição.<br>
	 * If the user is associated to that instituição, it is selected via
	 * {@link FuncionarioUser#selectCurrentInstituicao(Long)} and records of that instituição or without one are
	 * shown. Otherwise only records without instituição are shown.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param filterFieldPath
	 *            DIF's data set filter field
	 */
    protected void applyInstituicFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String filterFieldPath) throws Exception {
        // The lowercase request parameter "codeinstituic" wins over the user's stored current
        // instituição.
        Long codeInstituicToApply = NumericUtils.toLong((Object) context.getRequest().getParameter("codeinstituic"));

        if (codeInstituicToApply == null) {
            codeInstituicToApply = funcionarioUser.getCurrentInstituicao();
        }

        // -1 is normalised to null, so both mean "no instituição" from here on.
        if (codeInstituicToApply != null && codeInstituicToApply.equals(-1L)) {
            codeInstituicToApply = null;
        }

        if (codeInstituicToApply != null) {
            if (funcionarioUser.isAssociatedToInstituicao(codeInstituicToApply)) {
                funcionarioUser.selectCurrentInstituicao(codeInstituicToApply);
                // For a path like "tableInstituic.codeInstituic", a left outer join on
                // "tableInstituic" keeps rows with no instituição. The IS NULL branch of the OR
                // below depends on it; an inner join would drop those rows.
                if (filterFieldPath.contains(".")) {
                    response.addJoin(filterFieldPath.substring(0, filterFieldPath.lastIndexOf(".")), JoinType.LEFT_OUTER_JOIN);
                }
                response.addFilterSet(ConditionOperator.OR).equals(filterFieldPath, codeInstituicToApply.toString())
                                                                       .isNull(filterFieldPath);
            } else {
                // The user is not associated with the requested instituição, so only records
                // without an instituição are shown. The current selection is left unchanged.
                response.addFilter(new Filter(filterFieldPath, FilterType.IS_NULL));
            }
        } else {
            // No filter is added here, so records of all instituições are returned and null is
            // passed as the selection.
            funcionarioUser.selectCurrentInstituicao(codeInstituicToApply);
        }
    }

	/**
	 * Enables global filtering by Período on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param codePeriodoFieldPath
	 *            DIF's data set filter field for the period code <code>TableCursoses.CODEPERIODO</code> field
	 */
	protected void applyPeriodoFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codePeriodoFieldPath) {
		// The null check must come first, because hasFiltroPeriodo dereferences globalPeriodo.
		if (this.globalPeriodo != null && hasFiltroPeriodo()) {
			response.addFilter(new Filter(codePeriodoFieldPath, FilterType.EQUALS, this.globalPeriodo));
		}
	}

	/**
	 * Enables global filtering by Turma on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param codeTurmaFieldPath
	 *            DIF's data set filter field(s) for the class code <code>TableTurma.CODETURMA</code> field. <br>
	 *            When more than one filter is defined, they will be predicated with the logical <code>OR</code>
	 *            operator.
	 */
	protected void applyTurmaFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String... codeTurmaFieldPath) throws DataSetException {
		if (this.globalTurma != null && !"-1".equals(this.globalTurma)) {
			// Several paths are combined with OR, so a match on any of them keeps the row. With no
			// paths, nothing is added.
			if (codeTurmaFieldPath.length > 1) {
				FilterSetList<? extends IBeanAttributes> filterSet = response.addFilterSet(ConditionOperator.OR);
				for (String turmaFieldPath : codeTurmaFieldPath) {
					filterSet.equals(turmaFieldPath, this.globalTurma);
				}
			} else if (codeTurmaFieldPath.length == 1) {
				response.addFilter(new Filter(codeTurmaFieldPath[0], FilterType.EQUALS, this.globalTurma));
			}
		}
	}

	/**
	 * Enables global filtering by UC on the specified JSON response using the defined list of fields.
	 * 
	 * @param context
	 *            runtime stage context object
	 * @param response
	 *            response on which this filter should be applied to
	 * @param codeUCFieldPath
	 *            DIF's data set filter field for the uc code <code>TableUC.IDUC</code> field
	 */
	protected void applyUCFilter(IDIFContext context, AbstractJSONResponseDataSet<? extends IBeanAttributes> response, String codeUCFieldPath) {
		if (this.globalUC != null && this.globalUC != -1) {
			response.addFilter(new Filter(codeUCFieldPath, FilterType.EQUALS, this.globalUC.toString()));
		}
	}

	/**
	 * Returns null when there is no funcionário user.
	 */
	public String getCurrentCodeAnoLetivo() throws Exception {
		if (funcionarioUser != null) {
			return funcionarioUser.getCurrentAnoLetivo();
		}
		return null;
	}

	/**
	 * Unlike the no-argument overload, this one has no null guard and requires funcionarioUser to
	 * be set.
	 */
	public String getCurrentCodeAnoLetivo(boolean allowNull) throws Exception {
		return funcionarioUser.getCurrentAnoLetivo(allowNull);
	}

    /**
     * Return the currently selected instituição
     * 
     * @return the instituição code, or null when there is no funcionário user
     */
    public String getCurrentCodeInstituic() throws Exception {
        if (funcionarioUser != null) {
            return StringUtils.toStringOrNull(funcionarioUser.getCurrentInstituicao());
        }

        return null;
    }
    
	public FuncionarioUser getFuncionarioUser() {
		return funcionarioUser;
	}

	public void setFuncionarioUser(FuncionarioUser funcionarioUser) {
		this.funcionarioUser = funcionarioUser;
	}

    public boolean getIsAdmin() throws IdentityManagerException
    {
    	// Login is checked first so getUser is never reached for an anonymous session.
    	return context.getSession().isLogged() && context.getSession().getUser().getGroupIDs().contains("Administrators");
    }

    public boolean getIsSuperUser() {
        return ((ISuperUserMode) DIFIoCRegistry.get(ISuperUserMode.class)).isActive(this.context.getSession());
    }

    public TableMoedas getMoedaReferencia() throws DataSetException {
        // Loaded on first use and kept for this stage instance. A null result is not cached and is
        // fetched again on the next call.
        if (this.moedaReferencia == null) {
            this.moedaReferencia = ALRATROConfigs.getConfigCXA().getTableMoedasByCdMoeda();
        }

        return this.moedaReferencia;
    }

    public String getMoedaReferenciaSigla() throws DataSetException {
        // The currency is passed through HibernateUtil.getOrLazyLoad before its sigla is read.
        return (getMoedaReferencia() == null ? null : ((TableMoedas) HibernateUtil.getOrLazyLoad(getMoedaReferencia())).getDescSigla());
    }
    
	public boolean getNetPARunning() {
		return isNetPARunning();
	}

	public boolean getSIGESBORunning() {
		return isSIGESBORunning();
	}
    
    /**
     * Get the NetPA's user preferences object, loaded once from the context.
     * 
     * @return the user preferences, or null when there is no context
     */
    public NetpaPreferences getUserPreferences() throws NetpaUserPreferencesException, ConfigurationException {
        // Loaded once per stage instance. Without a context, or if loading gives null, null is
        // returned and loading is retried on the next call.
        if (this.userPreferences == null && this.context != null) {
            this.userPreferences = NetpaUserPreferences.getUserPreferences(this.context);
        }
        return this.userPreferences;
    }
    
	private boolean hasFiltroPeriodo() {
		// Besides "-1", the value "TP" also disables the período filter.
		return !"-1".equals(this.globalPeriodo) && !this.globalPeriodo.equals("TP");
	}

    public static boolean isNetPARunning() {
        // NetPA counts as running only while ALRATRO BO is not, so the ALRATRO BO flag takes
        // precedence.
        return netPARunning && !alratroBORunning;
    }

    public static boolean isSIGESBORunning() {
        return alratroBORunning;
    }
    
    /**
     * Inicialização comum dos stages.
     * 
     * @throws Exception
     */
    @Init
    public void init() throws Exception {
    	//Altera o globalCodeLetivo, se solicitado através do parâmetro forceNewGlobalCodeLetivo.
    	if(StringUtils.isNotBlank(forceNewGlobalCodeLetivo)) {
    		// Only a non-blank parameter changes the funcionário's current ano letivo. This
    		// requires funcionarioUser to be set.
    		funcionarioUser.selectCurrentAnoLetivo(forceNewGlobalCodeLetivo);
    	}
    }

	/**
	 * @return the stage's context (the framework's generated stage gives its own)
	 */
	public IDIFContext getContext() {
		return context;
	}
}
