/*
 * Backs a student-lookup page: it serves the filter combo boxes over AJAX and builds the
 * student-history (Histalun) grid that the page shows and exports to Excel. Filter values are
 * session-scoped parameters of the listaAlunosFiltro form. They may be preset by the two
 * customize…Context methods from a teaching or course-coordination context, and execute defaults
 * the year to the current one. getListaAlunos then branches on the user type: non-docentes are
 * narrowed by institution and free-text filters, docentes by SQL subqueries over their UCs,
 * coordinated courses and tutor, psychologist or pedagogical-council roles.
 * getQueryUCDocenciaRegencia supplies the UC code list both to those subqueries and to the UC
 * combo.
 */
package pt.bratevex.alratro.entities.csenet.consultadealunos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectDocente;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.ListDataSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.FilterSetList;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.TooManyContextParamsException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.entities.csenet.atividadescurriculares.funcionario.AtividadesExtraCurricularesFuncionario;
import pt.bratevex.alratro.entities.csenet.consultadealunos.calcfields.DadosExtraAluno;
import pt.bratevex.alratro.entities.csenet.consultadealunos.calcfields.InfoAlunoCalcField;
import pt.bratevex.alratro.entities.csenet.situacaoaluno.GestaoSituacaoDeAluno;
import pt.bratevex.alratro.entities.csenet.situacaoaluno.GestaoSituacaoDeAlunoDocentes;
import pt.bratevex.alratro.entities.util.AbstractUCDocente;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.csd.RegDocente;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.TableTurnos;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.ALRATRORules;
import pt.bratevex.alratro.model.rules.csd.CSDRules;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteCoordenacaoContext;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.model.rules.relatorios.RelatorioRules;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Consulta de Alunos", service = "ConsultaDeAlunosService")
@View(target = "csenet/consultaalunos/ConsultaDeAlunos.jsp")
@Callback
public class ConsultaDeAlunos extends AbstractUCDocente {

	/**
	 * Passed as the last argument of getInstituicoesRegente in getListaAlunos; the codeRegencia of
	 * each returned row becomes an institution code in the pedagogical-council filter.
	 */
	private static final Long								PRESIDENTE_CONSELHO_PEDAGOGICO	= 23L;

	@InjectDocente
	protected DocenteUser									docenteUser;
	@Parameter(linkToForm = "listaAlunosFiltro", scope = ParameterScope.SESSION)
	protected String										filtroASCur;
	@Parameter(linkToForm = "listaAlunosFiltro", scope = ParameterScope.SESSION)
	protected String										filtroAluno;
	/**
	 * Required by the form and filled by execute when absent; every grid query filters on it, and
	 * it is quoted through toSQLLiteral wherever it enters hand-written SQL.
	 */
	@Parameter(linkToForm = "listaAlunosFiltro", constraints = "required", scope = ParameterScope.SESSION, preventSQLInjection = true)
	protected String										filtroAnoLectivo;
	@Parameter(linkToForm = "listaAlunosFiltro", scope = ParameterScope.SESSION)
	protected String										filtroCurso;
	/**
	 * When set, getFiltroCursos switches from the plain course list to only the courses whose
	 * study plans contain this discipline code.
	 */
	@Parameter
	protected Long											filtroCursoCDDiscipParam;
	@Parameter(linkToForm = "listaAlunosFiltro", scope = ParameterScope.SESSION)
	protected String										filtroCursoReg;
	@Parameter(linkToForm = "listaAlunosFiltro", scope = ParameterScope.SESSION)
	protected Long											filtroInstituicao;
	@Parameter(linkToForm = "listaAlunosFiltro", scope = ParameterScope.SESSION, preventSQLInjection = true)
	protected String										filtroPeriodo;
	@Parameter(linkToForm = "listaAlunosFiltro", scope = ParameterScope.SESSION)
	protected String										filtroTurno;
	@Parameter(linkToForm = "listaAlunosFiltro", scope = ParameterScope.SESSION, preventSQLInjection = true)
	protected String										filtroUCDocReg;
	@InjectALRATRO
	protected ISIGESInstance								alratro;
	/**
	 * Built on the first filtroInstituicoes call and returned as-is afterwards, so later
	 * preference changes are not reflected while this object lives.
	 */
	private JSONResponseComboBox	comboInstituicoesCache	= null;
	/**
	 * Created lazily by getCSERules.
	 */
	private CSERules										cseRules;
	/**
	 * Created lazily by getALRATRORules and reused.
	 */
	private ALRATRORules										alratroRules;

	/* (non-Javadoc)
	 * @see pt.bratevex.alratro.entities.util.AbstractUCDocente#customizeDocenteCoordenacaoCursoContext(pt.bratevex.alratro.model.rules.csd.uc.DocenteCoordenacaoContext) */
	@Override
	public void customizeDocenteCoordenacaoCursoContext(DocenteCoordenacaoContext docenteCoordenacaoContext) {
		// A coordination context presets the year and the course; the course code is stored as
		// text because the session parameter is a String.
		filtroAnoLectivo = docenteCoordenacaoContext.getCodeLectivo();
		filtroCursoReg = docenteCoordenacaoContext.getCodeCurso().toString();
	}

	/* (non-Javadoc)
	 * @see pt.bratevex.alratro.entities.util.AbstractUCDocente#customizeDocenteUCContext(pt.bratevex.alratro.model.rules.csd.uc.DocenteUCContext) */
	@Override
	public void customizeDocenteUCContext(DocenteUCContext docenteUCContext) {
		// A UC context presets year, period and discipline, which sends getListaAlunos down the
		// filtroUCDocReg path for docentes.
		filtroAnoLectivo = docenteUCContext.getCodeLectivo();
		filtroPeriodo = docenteUCContext.getCodePeriodo();
		filtroUCDocReg = docenteUCContext.getCodeDiscip().toString();
	}

	@Execute
	public void execute() throws Exception {
		// Only when no year is set: if the current-year rule fails or yields null, the year stays
		// null and the year clauses guarded by null checks in getListaAlunos are left out.
		if (filtroAnoLectivo == null) {
			RuleResult<TableLectivo> ruleLectivo = CSERules.getInstance(alratro).getAnoLectivoActual();
			if (ruleLectivo.isSuccess() && ruleLectivo.getResult() != null) {
				filtroAnoLectivo = ruleLectivo.getResult().getCodeLectivo();
			}
		}
		// Only docentes get the isRegenteCurso stage result for the view.
		if (getIsDocente()) {
			context.addStageResult("isRegenteCurso", docenteUser.isDocenteRegenteCurso());
		}
	}

	protected CSERules getCSERules()
			throws Exception {
		// The rules instance is fetched once and then kept in the field.
		if (cseRules == null)
			cseRules = CSERules.getInstance(alratro);
		return cseRules;
	}

	public Boolean getCanViewRelatorios()
			throws MissingContextException, RuleGroupException, TooManyContextParamsException, IdentityManagerException, DataSetException {
		return getRelatorioRules().canViewRelatorios();
	}

	/**
	 * Returns null for non-docentes; getListaAlunos calls it only inside its docente branch, where
	 * it is turned into SQL text.
	 */
	public Long getCodeDocente()
			throws Exception {
		Long codeDocente = null;
		if (getIsDocente()) {
			codeDocente = docenteUser.getCodeFuncionario();
		}
		return codeDocente;
	}

	@OnAJAX("filtroAnosLectivos")
	public IJSONResponse getFiltroAnosLectivos()
			throws Exception {
		// Keys are year codes and values their descriptions from the stored procedure; the
		// LinkedHashMap keeps the descending sort, so the newest year is listed first.
		JSONResponseComboBox response = new JSONResponseComboBox("anoLectivo", context);
		Query<TableLectivo> query = this.alratro.getCSE().getTableLectivoDataSet().query();
		query.sortBy("codeLectivo", SortMode.DESCENDING);
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		for (TableLectivo lectivo : query.asList())
			result.put(lectivo.getCodeLectivo(), ALRATROStoredProcedures.getAnoLectivoDescription(lectivo.getCodeLectivo()));
		
		response.setRecords(result);
		
		return response;
	}

	@OnAJAX("filtroCursos")
	public IJSONResponse getFiltroCursos()
			throws NetpaUserPreferencesException, DataSetException, HibernateException, IdentityManagerException,
			InternalFrameworkException, ALRATROException {
		
		// Two modes: without a discipline, all active public courses from the data set; with one,
		// only courses offering that discipline, read through raw Oracle SQL.
		if (filtroCursoCDDiscipParam == null) {
			// Caso nao exista filtro (que exige colocar uma disciplina para
			// estar contido)
			
			JSONResponseDataSetComboBox<Cursos> response = new JSONResponseDataSetComboBox<Cursos>(this.alratro.getCSE().getCursosDataSet(), "nameCurso", true);
			// Both filters must hold, so only courses flagged active and public with "S" are
			// listed.
			response.addFilter(new Filter("codeActivo", FilterType.EQUALS, "S"));
			response.addFilter(new Filter("codePublico", FilterType.EQUALS, "S"));
			return response;
		} 
		else {
			// LinkedHashMap keeps the NM_CURSO order produced by the in-memory sort below.
			Map<String, String> map = new LinkedHashMap<String, String>();
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("SELECT DISTINCT PD.CD_CURSO, C.NM_CURSO\n");
			sqlBuffer.append("FROM   PLANDISC PD, DISOPCAO OPC, CURSOS C, PLANOS P, RAMOS R\n");
			// The Oracle (+) outer join keeps plan rows whose group has no DISOPCAO row; NVL then
			// takes the option's discipline when one exists, else the plan's, so a discipline
			// matches both directly and as an option.
			sqlBuffer.append("WHERE  PD.CD_GRUPO = OPC.CD_GRUPO (+)\n");
			// conectar PLANOS
			sqlBuffer.append("AND    P.CD_CURSO  = C.CD_CURSO\n"); // conectar
																	// PLANOS
			sqlBuffer.append("AND    R.CD_CURSO  = P.CD_CURSO\n"); // conectar
																	// RAMOS
			sqlBuffer.append("AND    R.CD_PLANO  = P.CD_PLANO\n"); // conectar
																	// RAMOS
			sqlBuffer.append("AND    PD.CD_CURSO = R.CD_CURSO\n"); // conectar
																	// PLANDISC
			sqlBuffer.append("AND    PD.CD_PLANO = R.CD_PLANO\n"); // conectar
																	// PLANDISC
			sqlBuffer.append("AND    PD.CD_RAMO  = R.CD_RAMO\n"); // conectar
																// PLANDISC
			sqlBuffer.append("AND    NVL(OPC.CD_DISCIP, PD.CD_DISCIP) = " + filtroCursoCDDiscipParam + "\n");
			// Course, plan and branch must each be public and active; DISTINCT on the select
			// collapses a course reached through several plans or branches to one row.
			sqlBuffer.append("AND    C.CD_PUBLICO = 'S' AND C.CD_ACTIVO = 'S'\n");
			sqlBuffer.append("AND    P.CD_PUBLICO = 'S' AND P.CD_ACTIVO = 'S'\n");
			sqlBuffer.append("AND    R.CD_PUBLICO = 'S' AND R.CD_ACTIVO = 'S'\n");
			// The raw query runs on the current Hibernate session in the Oracle dialect.
			SQLDataSet ds = new SQLDataSet(alratro.getSession(), sqlBuffer.toString(), SQLDialect.ORACLE);
			// The rows are wrapped in a ListDataSet keyed by CD_CURSO so they can be sorted by
			// name in memory before building the map.
			ListDataSet<GenericBeanAttributes> cursos = new ListDataSet<GenericBeanAttributes>(GenericBeanAttributes.class, "CD_CURSO", ds.query().asList(), ds.getAttributesDefinition());
			Query<GenericBeanAttributes> query = cursos.query();
			query.sortBy("NM_CURSO", SortMode.ASCENDING);
			
			for (GenericBeanAttributes generic : query.asList())
				map.put(generic.getAttributeAsString("CD_CURSO"), generic.getAttributeAsString("NM_CURSO"));
			
			JSONResponseComboBox result = new JSONResponseComboBox();
			result.setRecords(map);
			return result;
		}
	}

	@OnAJAX("filtroCursosRegencia")
	public IJSONResponse getFiltroCursosRegencia()
			throws NetpaUserPreferencesException, DataSetException, HibernateException, IdentityManagerException,
			InternalFrameworkException, ALRATROException, MissingContextException, RuleGroupException,
			NumberFormatException, ConfigurationException {
		JSONResponseComboBox response = new JSONResponseComboBox();
		// Non-docentes get the response with no records set.
		if (getIsDocente()) {
			Long codeDocente = docenteUser.getCodeFuncionario();
			LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
			Query<RegDocente> query = CSDRules.getInstance(alratro, context).getCursosRegente(codeDocente, filtroAnoLectivo);
			// Courses come sorted by code descending; for course 9119 named Informatica the entry
			// is key "9119", label "Informatica (9119)".
			query.sortBy(RegDocente.FK().cursosByCdCurso().CODECURSO(), SortMode.DESCENDING);
			for (RegDocente regcurso : query.asList()) {
				result.put(regcurso.getCursosByCdCurso().getCodeCurso().toString(), regcurso.getCursosByCdCurso().getNameCurso() + " (" + regcurso.getCursosByCdCurso().getCodeCurso().toString() + ")");
			}
			response.setRecords(result);
		}
		return response;
	}

	@OnAJAX("filtroInstituicoes")
	public IJSONResponse getFiltroInstituicoes()
			throws Exception {
		// The institution list is queried only on the first call; every later call returns the
		// same cached response.
		if (comboInstituicoesCache == null) {
			Query<TableInstituic> query = null;

			// With multi-institution mode on, a non-docente sees only the institutions in their
			// employee preferences; docentes, and everyone when the mode is off, see all
			// institutions.
			if (NetpaConfiguration.getInstance().getMultiInstituicaoActiva() && (!NetpaUserPreferences.getUserPreferences(context).isDocente())) {
				query = (Query<TableInstituic>) getALRATRORules().getInstituicoes(NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario()).getResult();
			}
			else {
				query = (Query<TableInstituic>) getALRATRORules().getInstituicoes().getResult();
			}
			comboInstituicoesCache = new JSONResponseComboBox("instituic", context);
			List<TableInstituic> instituicoes = query.asList();

			// Each option uses codeInstituic as value and descInstituic as label.
			comboInstituicoesCache.setRecords(instituicoes, "codeInstituic", "descInstituic");
		}
		return comboInstituicoesCache;
	}

	@OnAJAX("filtroPeriodos")
	public IJSONResponse getFiltroPeriodos()
			throws Exception {
		JSONResponseDataSetComboBox<TablePeriodos> response = new JSONResponseDataSetComboBox<TablePeriodos>(this.alratro.getALRATRO().getTablePeriodosDataSet(), "descPeriodo");
		Query<TablePeriodos> query = this.alratro.getALRATRO().getTablePeriodosDataSet().query();
		// Only periods whose period-year link is public and that belong to the selected academic
		// year are offered, ordered by period code.
		query.equals(TablePeriodos.FK().tablePeriodolectivos().CODEPUBLICO(), "S");
		query.equals(TablePeriodos.FK().tablePeriodolectivos().tableLectivo().CODELECTIVO(), filtroAnoLectivo);
		query.sortBy("codePeriodo");
		response.setQuery(query);
		return response;
	}

	@OnAJAX("filtroTurnos")
	public IJSONResponse getFiltroTurnos()
			throws Exception {
		JSONResponseDataSetComboBox<TableTurnos> response = new JSONResponseDataSetComboBox<TableTurnos>(this.alratro.getCSE().getTableTurnosDataSet(), "descricao");
		Query<TableTurnos> query = this.alratro.getCSE().getTableTurnosDataSet().query();
		// Only shifts of type "P" are offered, sorted by description.
		query.equals("tipo", "P");
		query.sortBy("descricao");
		response.setQuery(query);
		return response;
	}

	@OnAJAX("filtroUCDocenciaRegencia")
	public IJSONResponse getFiltroUCDocenciaRegencia()
			throws Exception {
		JSONResponseComboBox response = new JSONResponseComboBox();
		// Non-docentes get the response with no records set.
		if (getIsDocente()) {
			LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
			StringBuffer query = new StringBuffer();
			query.append("SELECT CD_DISCIP,\n");
			// The label falls back to the abbreviation when DS_DISCIP is null, and appends the
			// code in parentheses.
			query.append("       NVL(DS_DISCIP, DS_ABREVIATURA) ||' ('|| CD_DISCIP ||')' AS DS_DISCIP\n");
			query.append("FROM   TBDISCIP\n");
			query.append("WHERE  CD_PUBLICO = 'S'\n");
			// The extra parentheses group the list, because a long list comes back as several IN
			// clauses joined by OR and must not mix with the CD_PUBLICO condition.
			query.append("AND   (CD_DISCIP IN " + getQueryUCDocenciaRegencia() + ")\n");
			SQLDataSet dsDisciplinas = new SQLDataSet(alratro.getCSE().getTableDiscipDataSet().getSession(), query.toString(), SQLDialect.ORACLE);
			for (GenericBeanAttributes docenciaRegenciaUC : dsDisciplinas.query().asList()) {
				result.put(docenciaRegenciaUC.getAttributeAsString("cd_discip"), docenciaRegenciaUC.getAttributeAsString("ds_discip"));
			}
			response.setRecords(result);
		}
		return response;
	}

	/**
	 * User preferences are read again on each call; nothing is cached here.
	 */
	public Boolean getIsDocente()
			throws NetpaUserPreferencesException, ConfigurationException {
		return NetpaUserPreferences.getUserPreferences(context).isDocente();
	}

	public Boolean getIsFuncionario()
			throws NetpaUserPreferencesException, ConfigurationException {
		return NetpaUserPreferences.getUserPreferences(context).isFuncionario();
	}

	public Boolean getIsPresidenteConselhoPedagogico()
			throws ConfigurationException {
		// Depends on the selected year, so the answer can change when the user switches year.
		return docenteUser.isPresidenteConselhoPedagogico(filtroAnoLectivo);
	}

	public Boolean getIsPsicologo() {
		return docenteUser.isPsicologo();
	}

	public Boolean getIsTutor() {
		return docenteUser.isTutor();
	}

	@OnAJAX("listaAlunos")
	public JSONResponseDataSetGrid<Histalun> getListaAlunos()
			throws Exception {
		
		// Messages are loaded on demand because the detail link, the action links and the Excel
		// headers below all read from stageMessages.
		if (stageMessages == null) {
			stageMessages = this.instanciateMessages();
		}

		// Columns sent to the grid; "codeASCur" and "materialEstudo" are given as plain attribute
		// names rather than through the FK path helpers.
		String fields[] = { 
				Histalun.FK().id().CODELECTIVO(), 
				Histalun.FK().id().CODECURSO(), 
				Histalun.FK().id().CODEALUNO(), 
				"codeASCur", 
				Histalun.FK().alunos().cursos().NAMECURSO(), 
				Histalun.FK().alunos().individuo().EMAILINST(), 
				Histalun.FK().alunos().individuo().NAMECOMPLETO(), 
				Histalun.FK().alunos().tableSitaluByCdSituaFin().DESCSITALU(), 
				Histalun.FK().tableTurnos().CODETURNO(),
				Histalun.FK().tableTurnos().DESCRICAO(), 
				"materialEstudo" 
				};
		
		JSONResponseDataSetGrid<Histalun> response = new JSONResponseDataSetGrid<Histalun>(alratro.getCSE().getHistalunDataSet(), fields);
		// Normal joins require the student, their id, person and course rows to exist; the
		// final-situation and shift joins are left outer so students without them still appear
		// with empty cells.
		response.addJoin(Histalun.FK().alunos(), JoinType.NORMAL);
		response.addJoin(Histalun.FK().alunos().id(), JoinType.NORMAL);
		response.addJoin(Histalun.FK().alunos().individuo(), JoinType.NORMAL);
		response.addJoin(Histalun.FK().alunos().cursos(), JoinType.NORMAL);
		response.addJoin(Histalun.FK().alunos().tableSitaluByCdSituaFin(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Histalun.FK().tableTurnos(), JoinType.LEFT_OUTER_JOIN);

		// Add calculated fields
		DadosExtraAluno dadosExtra = new DadosExtraAluno(alratro);
		// The same DadosExtraAluno instance is registered under three field IDs.
		response.addCalculatedField("situacoeshistorico", dadosExtra);
		response.addCalculatedField("tiposhistorico", dadosExtra);
		response.addCalculatedField("situacaoFinal", dadosExtra);
							
		// The student info column receives the HTTP session and the configuration flag that
		// decides whether all fields are shown.
		response.addCalculatedField(
				"aluno",
				new InfoAlunoCalcField(context.getSession(), CSEConfiguration.getInstance()
						.getShowAllFieldOnAlunoInfo()));
		
		response.addCalculatedField(
				"detalheCalc", 
				new AbstractCalcField() {
					
					public String getOrderByField() {
						return null;
					}
					
					public String getValue(
							Object record, 
							String calcFieldID)
									throws ConfigurationException{
						
						// Records handed to calculated fields are the grid's Histalun rows.
						Histalun histalun = (Histalun) record;				
						
						try {
							// The detail link targets the docente variant of the situation stage
							// for docentes and the staff variant otherwise; for course 10 and
							// student 2001 the query string is "codeCurso=10&codeAluno=2001", and
							// the image alt and link title both use the consultarDetalhes message.
							return TagLibUtils.getLink(
									TagLibUtils.getStageLink(
											NetpaUserPreferences.getUserPreferences(context).isDocente() ?  GestaoSituacaoDeAlunoDocentes.class.getSimpleName() :  GestaoSituacaoDeAluno.class.getSimpleName(),
											"",
											"codeCurso=" + histalun.getId().getCodeCurso() + "&codeAluno=" + histalun.getId().getCodeAluno() 
											),
									null, 
									"<img src=\"img/spacer.gif\" class=\"iconImage\" alt=\"" + stageMessages.get("consultarDetalhes") + "\">",
									stageMessages.get("consultarDetalhes"), null, 
									"class=\"detailsIcon iconImage\"");
						} catch (NetpaUserPreferencesException e) {
							e.printStackTrace();
							// If preferences cannot be read, the cell shows "-" instead of a link.
							return "-";
						}			
					}
				});
		
		response.addCalculatedField(
				"actions", 
				new AbstractActionCalcField() {

					@Override
					protected List<String> getActions(
							Object record)
									throws ConfigurationException {

						// Two links to the same stage, differing only in activePanel; both take
						// course and student codes from the joined Alunos id, not the history id.
						List<String> actions = new ArrayList<String>();						
						Histalun histalun = (Histalun) record;
						
						actions.add(TagLibUtils.getLink(
								HttpUtils.getStageLinkWithParameters(
										AtividadesExtraCurricularesFuncionario.class.getSimpleName(),
										"activePanel=atividadesCurriculares&codeCurso=" + histalun.getAlunos().getId().getCodeCurso() + "&codeAluno=" + histalun.getAlunos().getId().getCodeAluno()),							      
								null,
								stageMessages.get("atividadesCurriculares"),
								stageMessages.get("atividadesCurriculares"),
								null,
								null));
						
						actions.add(TagLibUtils.getLink(
								HttpUtils.getStageLinkWithParameters(
										AtividadesExtraCurricularesFuncionario.class.getSimpleName(),
										"activePanel=atividadesExtraCurriculares&codeCurso=" + histalun.getAlunos().getId().getCodeCurso() + "&codeAluno=" + histalun.getAlunos().getId().getCodeAluno()),							      
								null,
								stageMessages.get("atividadesExtracurriculares"),
								stageMessages.get("atividadesExtracurriculares"),
								null,
								null));											

						// A new list is returned rather than the working one.
						return new ArrayList<String>(actions);
					}

					@Override
					public int getTotalVisibleActions(
							Object record) {
						return 0;
					}
				});
		
		// Year and the codeActCse "S" flag are applied to every user type before the role-specific
		// filters.
		response.addFilter(new Filter(Histalun.FK().id().CODELECTIVO(), FilterType.EQUALS, filtroAnoLectivo));
		response.addFilter(new Filter("codeActCse", FilterType.EQUALS, "S"));
		// The period join on histPeriodoses is added only together with its filter.
		if (filtroPeriodo != null) {
			response.addJoin(Histalun.FK().histPeriodoses(), JoinType.NORMAL);
			response.addFilter(new Filter(Histalun.FK().histPeriodoses().id().CODEDURACAO(), FilterType.EQUALS, filtroPeriodo));
		}
		if (filtroCurso != null) {
			// The course text matches either the course code or the course name, combined with OR.
			response.addFilterSet(ConditionOperator.OR).like(Histalun.FK().alunos().id().CODECURSO(), filtroCurso).like(Histalun.FK().alunos().cursos().NAMECURSO(), filtroCurso);
		}
		if (filtroASCur != null) {
			response.addFilter(new Filter("codeASCur", FilterType.EQUALS, filtroASCur));
		}
		if (filtroTurno != null) {
			response.addFilter(new Filter(Histalun.FK().tableTurnos().CODETURNO(), FilterType.EQUALS, filtroTurno));
		}
		// Non-docentes are restricted by institution and may search students; docentes get the
		// subquery filters in the else branch.
		if (!getIsDocente()) {

			if (NetpaConfiguration.getInstance().getMultiInstituicaoActiva()) {
				String instituicoes = null;
				instituicoes = NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario();
				// With no institutions in the preferences the filter compares against "-1";
				// otherwise a student passes when the course has no institution or one from the
				// list.
				if (instituicoes == null) {
					response.addFilter(new Filter(Histalun.FK().alunos().cursos().tableInstituic().CODEINSTITUIC(), FilterType.EQUALS, "-1"));
				}
				else {
					response.addFilterSet(ConditionOperator.OR).isNull(Histalun.FK().alunos().cursos().tableInstituic().CODEINSTITUIC()).in(
							Histalun.FK().alunos().cursos().tableInstituic().CODEINSTITUIC(), instituicoes);
				}

			}

			// An explicit institution choice is applied on top of the preference-based
			// restriction.
			if (filtroInstituicao != null) {
				response.addFilter(new Filter(Histalun.FK().alunos().cursos().tableInstituic().CODEINSTITUIC(), FilterType.EQUALS, filtroInstituicao.toString()));
			}
			// The student text matches either the student number or the full name.
			if (filtroAluno != null) {
				response.addFilterSet(ConditionOperator.OR).like(Histalun.FK().alunos().id().CODEALUNO(), filtroAluno).like(Histalun.FK().alunos().individuo().NAMECOMPLETO(), filtroAluno);
			}
		}
		else {
			// Clauses in this OR set are alternatives: a student shows if any of the broad or
			// role-based subqueries includes them.
			FilterSetList<Histalun> filterset = response.addFilterSet(ConditionOperator.OR);
			// Only when no specific course or UC was chosen does the docente see the union of all
			// their relations to students.
			if (filtroCursoReg == null && filtroUCDocReg == null) {
				StringBuffer sqlFiltro = new StringBuffer();
				// this_ refers to the grid's root Histalun table in the generated SQL; the pair
				// (course, student) is matched against enrolments.
				sqlFiltro.append("((this_.CD_CURSO, this_.CD_ALUNO) IN\n");
				sqlFiltro.append("     (SELECT CD_CURSO, CD_ALUNO\n");
				sqlFiltro.append("      FROM   INSCRI\n");
				// First alternative: students enrolled in any UC the docente teaches or regents,
				// limited to the selected year and period when set.
				sqlFiltro.append("      WHERE (CD_DISCIP IN " + getQueryUCDocenciaRegencia() + ")\n");
				if (filtroAnoLectivo != null) {
					sqlFiltro.append("  AND    CD_LECTIVO = " + toSQLLiteral(filtroAnoLectivo) + "\n");
				}
				if (filtroPeriodo != null) {
					sqlFiltro.append("  AND    CD_DURACAO = " + toSQLLiteral(filtroPeriodo) + "\n");
				}
				sqlFiltro.append("     )\n");
				sqlFiltro.append(" OR\n");
				// Second alternative: all students of courses where the docente holds a regency
				// whose type is 'C', for the selected year when set.
				sqlFiltro.append(" this_.CD_CURSO IN (SELECT R.CD_CURSO\n");
				sqlFiltro.append("                    FROM   REG_DOCENTE R, TBTIPO_REGENCIA T\n");
				sqlFiltro.append("                    WHERE  R.ID_TIPO_REG = T.ID\n");
				sqlFiltro.append("                    AND    T.TIPO        = 'C'\n");
				sqlFiltro.append("                    AND    R.CD_DOCENTE  = " + getCodeDocente().toString() + "\n");
				if (filtroAnoLectivo != null) {
					sqlFiltro.append("                 AND    R.CD_LECTIVO = " + toSQLLiteral(filtroAnoLectivo) + "\n");
				}
				sqlFiltro.append("                   )\n");
				sqlFiltro.append(")\n");

				filterset.addFilter(new Filter(FilterType.SQL, sqlFiltro.toString()));

				// Tracks whether sqlFiltro already holds a clause, so " OR " is written only
				// between clauses and the filter is added only when non-empty.
				boolean addFilterTutorPsicologoConselhoPedagogico = false;

				sqlFiltro = new StringBuffer();

				// Tutors also see the students assigned to them in TUTORIA for the year.
				if (docenteUser.isTutor()) {

					addFilterTutorPsicologoConselhoPedagogico = true;

					sqlFiltro.append("\n ((this_.CD_CURSO, this_.CD_ALUNO) IN\n");
					sqlFiltro.append(" (SELECT CD_CURSO, CD_ALUNO\n");
					sqlFiltro.append(" FROM TUTORIA T\n");
					sqlFiltro.append(" WHERE T.ID_TUTOR IN (SELECT ID FROM TUTORES WHERE CD_DOCENTE = " + getCodeDocente() + "\n");
					if (filtroAnoLectivo != null) {
						sqlFiltro.append(" AND T.CD_LECTIVO = " + toSQLLiteral(filtroAnoLectivo) + "\n");
					}
					sqlFiltro.append("))\n");
					sqlFiltro.append(")\n");
				}
				// Psychologists also see their students from PSICOLOGO_ALUNO, looked up by the
				// same code used as the docente code.
				if (docenteUser.isPsicologo()) {

					if (addFilterTutorPsicologoConselhoPedagogico) {
						sqlFiltro.append("\n OR\n");
					}

					sqlFiltro.append("((this_.CD_CURSO, this_.CD_ALUNO) IN\n");
					sqlFiltro.append(" (SELECT CD_CURSO, CD_ALUNO\n");
					sqlFiltro.append(" FROM PSICOLOGO_ALUNO T\n");
					sqlFiltro.append(" WHERE T.PSICOLOGO_ID IN (SELECT ID FROM PSICOLOGO WHERE CD_FUNCIONARIO = " + getCodeDocente() + "\n");
					if (filtroAnoLectivo != null) {
						sqlFiltro.append(" AND T.CD_LECTIVO = " + toSQLLiteral(filtroAnoLectivo) + "\n");
					}
					sqlFiltro.append("))\n");
					sqlFiltro.append(")\n");

					addFilterTutorPsicologoConselhoPedagogico = true;
				}

				// Council presidents also see every student of the courses in the institutions of
				// their matching regency rows.
				if (docenteUser.isPresidenteConselhoPedagogico(filtroAnoLectivo)) {
					List<RegDocente> instituicoesRegente = CSDRules.getInstance(alratro, context).getInstituicoesRegente(docenteUser.getCodeFuncionario(), filtroAnoLectivo, null, PRESIDENTE_CONSELHO_PEDAGOGICO).asList();

					// With no matching regency rows the clause is skipped, so no empty IN list is
					// written.
					if (!instituicoesRegente.isEmpty()) {
						if (addFilterTutorPsicologoConselhoPedagogico) {
							sqlFiltro.append("\n OR\n");
						}

						sqlFiltro.append("(this_.CD_CURSO IN (SELECT C.CD_CURSO\n");
						sqlFiltro.append("                    FROM   CURSOS C\n");
						sqlFiltro.append("                    WHERE  C.CD_INSTITUIC in (\n");
						// The codeRegencia values of the returned rows fill the institution IN
						// list.
						sqlFiltro.append("                    " + CollectionUtils.listToCommaSeparatedString(instituicoesRegente, "codeRegencia") + "\n");
						sqlFiltro.append("                    )\n");
						if (filtroAnoLectivo != null) {
							// Here the year limits the history row itself, not a subquery table.
							sqlFiltro.append(" AND this_.CD_LECTIVO = " + toSQLLiteral(filtroAnoLectivo) + "\n");
						}

						sqlFiltro.append(")\n");
						sqlFiltro.append(")\n");

						addFilterTutorPsicologoConselhoPedagogico = true;
					}
				}

				// If no role applied, only the broad filter from above remains in the OR set.
				if (addFilterTutorPsicologoConselhoPedagogico) {
					filterset.addFilter(new Filter(FilterType.SQL, sqlFiltro.toString()));
				}
			}
			else {
				// Course and UC filters are separate AND filters, so with both set a student must
				// be in that course and enrolled in that UC.
				if (filtroCursoReg != null) {
					response.addFilter(new Filter(Histalun.FK().id().CODECURSO(), FilterType.EQUALS, filtroCursoReg));
				}
				if (filtroUCDocReg != null) {
					StringBuffer sqlFiltroUCDocReg = new StringBuffer();
					sqlFiltroUCDocReg.append("(this_.cd_curso, this_.cd_aluno) in\n");
					sqlFiltroUCDocReg.append(" (select cd_curso, cd_aluno\n");
					sqlFiltroUCDocReg.append("  from   inscri\n");
					// Long.valueOf rejects non-numeric text with NumberFormatException before the
					// SQL is built.
					sqlFiltroUCDocReg.append("  where  cd_discip = " + Long.valueOf(filtroUCDocReg.trim()) + "\n");
					if (filtroAnoLectivo != null) {
						sqlFiltroUCDocReg.append("  and    cd_lectivo = " + toSQLLiteral(filtroAnoLectivo) + "\n");
					}
					if (filtroPeriodo != null) {
						sqlFiltroUCDocReg.append("  and    cd_duracao = " + toSQLLiteral(filtroPeriodo) + "\n");
					}
					sqlFiltroUCDocReg.append(" )");
					response.addFilter(new Filter(FilterType.SQL, sqlFiltroUCDocReg.toString()));
				}
			}

		}
		// Default order is by course, then student number, both ascending.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, Histalun.FK().id().CODECURSO()));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, Histalun.FK().id().CODEALUNO()));
		// Staff users call setHandleRESTActions with other flags and a key made of the history id
		// path and the shift code; others call it with no key.
		if (getIsFuncionario()) {
			response.setHandleRESTActions(
					true, 
					false, 
					true,
					false, 
					new String[] {
							Histalun.FK().id() + "," + Histalun.FK().tableTurnos().CODETURNO()});
		} else {
			response.setHandleRESTActions(
					true,
					false,
					false,
					false,
					null);		
		}

		// The comma-split field path gives the list of fields left out of the export.
		response.setFieldsToExcludeFromExport(Arrays.asList(Histalun.FK().tableTurnos().CODETURNO().split(",")));

		// The Excel header is title, blank line, year, then period and institution only when
		// filtered, then a closing blank line.
		response.addExcelHeader(this.stageMessages.get("title"), "");
		response.addNewExcelHeaderEmptyLine();

		response.addExcelHeader(
				this.stageMessages.get("filtroAnoLectivo") + ": ",
				ALRATROStoredProcedures.getAnoLectivoDescription(filtroAnoLectivo));

		if (filtroPeriodo != null) {
			response.addExcelHeader(
					this.stageMessages.get("filtroPeriodo") + ": ",
					ALRATROStoredProcedures.getDescricaoPeriodo(filtroPeriodo));
		}

		if (filtroInstituicao != null) {

			// The institution description is looked up by code through singleValue for the header.
			TableInstituic instituicao = this.alratro.getALRATRO().getTableInstituicDataSet().query()
					.equals("codeInstituic", filtroInstituicao.toString()).singleValue();
			response.addExcelHeader(this.stageMessages.get("filtroInstituicao") + ": ", instituicao.getDescInstituic());
		}

		response.addNewExcelHeaderEmptyLine();

		return response;
	}

	/**
	 * Builds the SQL list of UC codes, split into several IN clauses when longer than the database limit.
	 */
	public String getQueryUCDocenciaRegencia()
			throws Exception {
		// Codes of the UCs the docente teaches or regents for the selected year and period.
		List<String> codes = docenteUser.getUCDocenciaRegencia(filtroAnoLectivo, filtroPeriodo);
		if (codes.isEmpty()) {
			// "(-1)" keeps the IN clause syntactically valid when the docente has no UCs.
			return "(-1)";
		}
		else if (codes.size() <= 1000) {
			// Up to 1000 codes fit in a single parenthesised list.
			return "(" + CollectionUtils.listToCommaSeparatedString(codes) + ")";
		}
		else {
			// For 1500 codes, the first 999 fill the first list; the 1000th closes it, appends ")
			// OR CD_DISCIP IN (" and starts the next list with itself, giving "(c1,…,c999) OR
			// CD_DISCIP IN (c1000,…,c1500)".
			int totalCodeDiscip = 0;
			String regencia = "(";
			for (String code : codes) {
				totalCodeDiscip++;
				if (totalCodeDiscip <= 999)
					regencia += code + ",";
				else {
					totalCodeDiscip = 0;
					regencia = regencia.substring(0, regencia.length() - 1) + ") OR CD_DISCIP IN (" + code + ",";
				}
			}
			// Drops the trailing comma and closes the last list; callers must prefix "CD_DISCIP
			// IN" and wrap the result in parentheses.
			regencia = regencia.substring(0, regencia.length() - 1) + ")";
			return regencia;
		}
	}

	protected RelatorioRules getRelatorioRules()
			throws MissingContextException, RuleGroupException, TooManyContextParamsException {
		// Not cached: a new getInstance call is made each time.
		return RelatorioRules.getInstance(alratro, context);
	}

	protected ALRATRORules getALRATRORules()
			throws Exception {
		if (alratroRules == null)
			alratroRules = ALRATRORules.getInstance(alratro);
		return alratroRules;
	}

	private static String toSQLLiteral(String value) {
		// Doubling single quotes keeps the value inside one SQL string literal, so O'Neil becomes
		// 'O''Neil'.
		return "'" + value.replace("'", "''") + "'";
	}

	private Map<String,String> instanciateMessages () {
		
		// Messages for this stage are resolved through the IoC registry in the request's language.
		IDEMManager demManager = (IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);		
		IStage estadoActivos = demManager.getStage(ConsultaDeAlunos.class.getSimpleName());
		Map<String,String> stageMessages = ((IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class)).getMessages(estadoActivos, context.getLanguage());
		
		return stageMessages;
	}

}
