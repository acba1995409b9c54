/*
 * Serves the internship (Estagios) listing to students, teachers, staff and external supervisors.
 * It builds AJAX grid and combo responses whose filters depend on who is logged in and on the
 * filter form fields. The role checks come from the user preferences and from a workflow virtual
 * user, which execute() puts in the session when the request carries a wfHash. In getEstagios the
 * inner DadosEstagioCalcField loads student and location data once per result set in prepareData,
 * and getValue then reads those caches. Submit and AJAX handlers schedule summaries
 * (SumarioEstagio) for one or several internships and create internships with an optional
 * location, while subclasses supply the actions column, bulk actions and stage links.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmitValidationLogic;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorType;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.alratro.entities.calcfields.InscriCalcFromIDInscriCalcField;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.alratro.model.data.cse.EstagiosLocal;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.InscriId;
import pt.bratevex.alratro.model.data.cse.SumarioEstagio;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.alratro.presentation.calcfields.AnoLetivoFormatadoCalcField;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Concrete stages must supply the actions column, the bulk actions, the redirect link, the context
 * selector flag and the links to the edit and summary stages.
 */
public abstract class AbstractListaEstagios extends AbstractALRATROStage {

	/**
	 * Value of filtroperfil that, for a teacher, keeps only internships where they sit on the
	 * jury; also the message key for its label in getPerfis.
	 */
	public static final String	PERFIL_JURI			   = "juri";
	/**
	 * Value of filtroperfil that, for a teacher, keeps only internships they supervise; also the
	 * message key for its label.
	 */
	public static final String	PERFIL_ORIENTADOR	   = "orientador";
	public static String		ACTION_AGENDAR_SUMARIO_ESTAGIO = "agendar", ACTION_LANCAR_SUMARIO_ESTAGIO = "lancar";

	/**
	 * Date of the summary to schedule; novoAgendamentoValidacao rejects any date before today.
	 */
	@Parameter(linkToForm = "novoAgendamentoForm", constraints = "required")
	public Date							dataAgendamento;

	/**
	 * Read only when the logged user is not a teacher, because a teacher always schedules under
	 * their own employee code.
	 */
	@Parameter(linkToForm = "novoAgendamentoForm", constraints = "required")
	public Long                         docenteAgendamento;

	/*
	 * Inputs and Outputs
	 */
	@Parameter(linkToForm = "novoAgendamentoForm", constraints = "required")
	public Long
	horaAgendamento;

	/*
	 * Filtros
	 */
	@Parameter
	protected String					filtroAluno;

	/**
	 * Honoured only for staff or teachers, as a cd_discip condition inside the enrolment subquery;
	 * other users get the free-text search on course units instead.
	 */
	@Parameter(linkToForm = "filter")
	protected Long						filtroDisciplina;

	/**
	 * Applied only when the logged user is staff; teachers are restricted by filtroperfil instead.
	 */
	@Parameter(linkToForm = "filter")
	protected Long						filtroDocente;

	/**
	 * Single quotes are doubled before the value is placed inside the SQL literal.
	 */
	@Parameter(linkToForm = "filter")
	protected String					filtroLetivo;

	/**
	 * Keeps internships that have at least one location with this company code.
	 */
	@Parameter(linkToForm = "filter")
	protected Long						filtroLocalEstagio;

	/**
	 * Matched as a contains LIKE, with both the column and the pattern passed through the database
	 * function translate_palavra.
	 */
	@Parameter(linkToForm = "filter")
	protected String					filtroServico;

	@Parameter(linkToForm = "filter")
	protected Long						filtroTipo;

	/**
	 * Any value other than the two profile constants, including "T" from getPerfis, makes a
	 * teacher see internships they supervise or judge.
	 */
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST)
	protected String 					filtroperfil;

	/**
	 * idestagio holds one internship id; idestagiobulk holds a comma-separated list.
	 * novoAgendamento uses idestagio whenever it is set.
	 */
	@Parameter
	protected String					idestagio, idestagiobulk;

	/**
	 * Parsed by Alunos.setAttributeFromString into the course code and student code; it is never
	 * looked up as a row key.
	 */
	@Parameter
	protected String					insertAlunoID;

	@Parameter(constraints = "required", linkToForm = "estagioOpcoes")
	protected Date						insertDataInicio;

	/**
	 * Optional company; when present, novoEstagio also inserts an EstagiosLocal linking it to the
	 * new internship.
	 */
	@Parameter(linkToForm = "estagioOpcoes")
	protected Long						insertEmpresa;

	/**
	 * Optional enrolment key; if it does not match a row, the internship is saved with no
	 * enrolment.
	 */
	@Parameter
	protected String					insertInscriID;

	@Parameter(constraints = "required", linkToForm = "estagioOpcoes")
	protected Long						insertTipoEstagio;

	/**
	 * Supplies the labels for getPerfis.
	 */
	@InjectMessages
	protected Map<String, String>		messages;

	/**
	 * Checked by novoAgendamento and novoEstagio, so nothing is written when a constraint or the
	 * validation logic has failed.
	 */
	@InjectParameterErrors
	protected ParameterErrors			parameterErrors;

	/**
	 * A null result means getEstagios adds no acoes column.
	 */
	public abstract ICalcField getAcoesCalcField() throws ConfigurationException;

	public abstract List<Option<String>> getBulkActions();

	/**
	 * Hook for an extra grid filter; returning null here adds nothing, and subclasses may override
	 * it.
	 */
	public Filter aplicarFiltroAluno(){
				
		return null;
		
	}
	/**
	 * Funcao para obter o codigo (curso:aluno) do aluno logado no portal
	 * 
	 * @return codigo do curso e do aluno separados por ":"
	 * @throws NetpaUserPreferencesException
	 * @throws ConfigurationException
	 */
	public String getCodeAluno() throws NetpaUserPreferencesException, ConfigurationException {

		// Null preferences or a non-student both give null, which getIsStageAluno reads as not a
		// student; course 9 and student 123 give "9:123".
		NetpaPreferences netPAUser = NetpaUserPreferences.getUserPreferences(context);

		if (netPAUser == null)
			return null;

		if (!netPAUser.isAluno())
			return null;

		return netPAUser.getCodeCurso() + ":" + netPAUser.getCodeAluno();

	}

	/**
	 * Funcao para obter o codigo do Docente logado no portal
	 * 
	 * @return codigo de funcionario do docente
	 * @throws ConfigurationException
	 * @throws NetpaUserPreferencesException
	 * 
	 */
	public String getCodeDocente() throws NetpaUserPreferencesException, ConfigurationException {

		// Null preferences or a non-teacher give null, which getIsStageDocente reads as not a
		// teacher.
		NetpaPreferences netPAUser = NetpaUserPreferences.getUserPreferences(context);

		if (netPAUser == null)
			return null;

		if (!netPAUser.isDocente())
			return null;

		return netPAUser.getCodeFuncionario();
	}

	/**
	 * Obtem o codigo do orientador externo quando o utilizador e um utilizador virtual de workflow
	 */
	protected String getCodeOrientadorExterno() {

		// Only the WorkflowVirtualUser that execute() stores in the session yields a code, namely
		// its business profile instance id; any other user gives null.
		if (getContext().getSession().getUser() != null && getContext().getSession().getUser() instanceof WorkflowVirtualUser) {
			WorkflowVirtualUser util = (WorkflowVirtualUser) getContext().getSession().getUser();
			return util.getBusinessProfileInstanceID();
		}
		return null;
	}

	@OnAJAX("entidade")
	public IJSONResponse getEntidade(){
		
		// Combo of entities keyed by CODEENTIDAD and labelled by NAMEENTIDAD, limited through the
		// ambits join to entities whose AMBITO equals "3".
		JSONResponseDataSetComboBox<TableEntidades> response = 
				new JSONResponseDataSetComboBox<TableEntidades>(TableEntidades.getDataSetInstance(), TableEntidades.FK().NAMEENTIDAD(), true); 
				response.setKeyField(TableEntidades.FK().CODEENTIDAD());
				response.addJoin(TableEntidades.FK().tableEntAmbitos(),JoinType.NORMAL);
                response.addFilter(new Filter(TableEntidades.FK().tableEntAmbitos().id().AMBITO(),FilterType.EQUALS,"3"));
		
		return response;		
		
	}
	
	@OnAJAX("estagios")
	public IJSONResponse getEstagios() throws Exception {

		JSONResponseDataSetGrid<Estagios> response = new JSONResponseDataSetGrid<Estagios>(Estagios.getDataSetInstance());

		response.setHandleRESTActions(true, false, false, true);

		// The type description uses an inner join, so internships without a type drop out; the
		// status description uses a left join, so internships without a status stay.
		response.setFields(Estagios.Fields.values());
		response.addField(Estagios.FK().tableTipoEstagio().DESCRICAO(), JoinType.NORMAL);
		response.addField(Estagios.FK().tableStatus().DESCSTATUS(), JoinType.LEFT_OUTER_JOIN);

		// One instance serves three columns, so its caches are filled once in prepareData and
		// shared by all three.
		AbstractCalcField dados = new DadosEstagioCalcField();
		response.addCalculatedField("codigoAluno", dados);
		response.addCalculatedField("nomeAluno", dados);
		response.addCalculatedField("locaisEstagio", dados);
		response.addCalculatedField("uc", new InscriCalcFromIDInscriCalcField("idInscri"));

		if (getAcoesCalcField() != null) {
			response.addCalculatedField("acoes", getAcoesCalcField());
		}

		// Students and external supervisors do not get the summarised-hours column.
		if (!getIsStageAluno() && !getIsStageOrientadorExterno()) {

			StringBuffer sql = new StringBuffer();

			// Adds up hora_final minus hora_inicial over every summary of the internship, divides
			// by 60 and formats to two decimals; a total of 90 gives "1.50".
			sql.append("(select to_char(sum(sa.hora_final-sa.hora_inicial)/60, 'FM99990.00') horasSumariadas\n");
			sql.append(" from   sumario_estagio se, sumarios_aulas sa\n");
			sql.append(" where  se.cd_sumario = sa.cd_sumario\n");
			sql.append(" and    se.id_estagio = {idestagio})\n");

			// The placeholder {idestagio} in the subquery is paired with the row's id field by the
			// last argument.
			response.addSQLExpressionField("horasSumariadas", sql.toString(), StandardBasicTypes.STRING, new String[] { "idestagio", "id" });

		}

		//aplica filtro ao aluno
		//se funcionario ou docente, pode ver todos os alunos
		if ((getUserPreferences().getIsFuncionario() || getUserPreferences().getIsDocente()) && StringUtils.isNotBlank(filtroAluno)){
			
			// filtroAluno is used as an Alunos key; when no student matches, no filter is added
			// and all students remain.
			Alunos aluno = (Alunos) Alunos.getDataSetInstance().get(filtroAluno);
			if (aluno!=null) 
				response.addFilter(new Filter("idAluno", FilterType.EQUALS, StringUtils.toStringOrNull(aluno.getIdAluno())));
			
		}
		else { //se nao for, aplica o filtro de pesquisa basica
			
			// Free-text search on course code, student code or name, for users who are neither
			// staff nor teachers or who gave no student.
			response.addAutoSearchBySQLFilter("filterText", " id_aluno in (select id_aluno from alunos a join individuo i on i.id_individuo = a.id_individuo where cd_curso like '%{filterText}%' or cd_aluno like '%{filterText}%' or nome like upper('%{filterText}%'))");		
		
		}
			
		
		
		
		
		// filtrar por disciplina
		
		String inscriFilter = "";
		
		// inscriFilter collects enrolment conditions; filtroDisciplina is a Long, so it is
		// appended without quotes.
		if ((getUserPreferences().getIsFuncionario() || getUserPreferences().getIsDocente()) && filtroDisciplina!=null)
			
			inscriFilter += " and cd_discip = "+filtroDisciplina;
		
		else //faz pesquisa simples
			
			response.addAutoSearchBySQLFilter("filterText", " id_inscri in (select i.register_id from inscri i, tbdiscip d, estagios e where i.cd_discip = d.cd_discip and e.id_inscri = i.register_id and (i.cd_lectivo like '%{filterText}%' or i.cd_discip like '%{filterText}%' or upper(ds_discip) like upper('%{filterText}%')))");		
		
		
		//filtrar por letivo
		if (getUserPreferences().getIsFuncionario() || getUserPreferences().getIsDocente() || getIsStageOrientadorExterno()) {

			// The year filter applies to staff, teachers and external supervisors.
			if(StringUtils.isNotBlank(filtroLetivo))
				inscriFilter += " and cd_lectivo = '"+filtroLetivo.replace("'", "''")+"'";

			// A subquery filter is built only if a condition was collected; course unit 101 and
			// year "A1" give "id_inscri in (select ... and cd_discip = 101 and cd_lectivo =
			// 'A1')".
			if (StringUtils.isNotBlank(inscriFilter)){
			
				inscriFilter = "id_inscri in (select i.register_id from inscri i, estagios e where e.id_inscri = i.register_id "+inscriFilter+")"; 
				response.addFilter(new Filter(FilterType.SQL, inscriFilter));
				
			}				

			// A teacher's filtroDocente is ignored here.
			if (filtroDocente != null && getUserPreferences().getIsFuncionario()) {
				response.addFilter(new Filter(Estagios.FK().funcionarios().CODEFUNCIONARIO(), FilterType.EQUALS, filtroDocente.toString()));
			}

			if (filtroTipo != null) {
				response.addFilter(new Filter(Estagios.FK().tableTipoEstagio().ID(), FilterType.EQUALS, filtroTipo.toString()));
			}

			if (filtroLocalEstagio != null) {
				// Matches through a subquery on estagios_local, so an internship with several
				// locations is kept if any of them matches.
				response.addFilter(new Filter(FilterType.SQL, "this_.id in (select id_estagio from estagios_local where cd_empresa = "+filtroLocalEstagio+")"));
			}

			if (StringUtils.isNotBlank(filtroServico)) {
				response.addFilter(new Filter(FilterType.SQL, "this_.id in (select id_estagio from estagios_local where manu_alratro.translate_palavra(servico, 'S') like manu_alratro.translate_palavra('%"+filtroServico.replace("'", "''")+"%'))"));
			}
		}
				

		applyAlunoIdFilter(context, response, "idAluno");

		// Teachers are always narrowed to their own internships, as supervisor, as jury member, or
		// either.
		if (getIsStageDocente()) {

			if (PERFIL_ORIENTADOR.equalsIgnoreCase(filtroperfil))
				response.addFilter(new Filter(Estagios.FK().funcionarios().CODEFUNCIONARIO(), FilterType.EQUALS, getCodeDocente()));
			else if (PERFIL_JURI.equalsIgnoreCase(filtroperfil))
				response.addFilter(new Filter(Estagios.FK().estagiosJuris().funcionarios().CODEFUNCIONARIO(), FilterType.EQUALS, getCodeDocente()));
			else {
				// Left joins keep internships that have no supervisor or no jury, so the OR set
				// below can still match through the other side.
				response.addJoin(Estagios.FK().funcionarios(), JoinType.LEFT_OUTER_JOIN);
				response.addJoin(Estagios.FK().estagiosJuris().funcionarios(), JoinType.LEFT_OUTER_JOIN);

				response.addFilterSet(ConditionOperator.OR).equals(Estagios.FK().funcionarios().CODEFUNCIONARIO(), getCodeDocente())
						.equals(Estagios.FK().estagiosJuris().funcionarios().CODEFUNCIONARIO(), getCodeDocente());

			}

		}

		/*
		 * Filtro a se auto-apoicar
		 */
		Filter filtroAluno = aplicarFiltroAluno();
		// The local variable hides the filtroAluno field; it holds only the hook's result.
		if (filtroAluno!=null) response.addFilter(filtroAluno);
		
		/**
		 * Aplicamos um filtro para que o orientador exterior possa apenas ver estagios ligados a ele
		 */
		if (getIsStageOrientadorExterno()) {
	
			// External supervisors see only internships with a location whose supervisor row has
			// their code, which comes from the workflow virtual user.
			response.addFilter(new Filter(FilterType.SQL, "this_.id in (select id_estagio from estagios_local l, estagios_orientador o where o.id_estagio_local = l.id and o.cd_orientador = "+getCodeOrientadorExterno()+")"));
	
		}

		/*
		 * Predefinindo a ordenacao
		 */
		response.addDefaultSort(new Sort(SortMode.DESCENDING, "id"));
		

		return response;

	}

	@OnAJAX("inscricoesAluno")
	public IJSONResponse getInscricoesAluno() throws NumberFormatException, MissingContextException, DataSetException, RuleGroupException,
			NetpaUserPreferencesException, ConfigurationException {

		// With no student chosen the call returns null instead of a grid.
		if (StringUtils.isBlank(insertAlunoID))
			return null;

		Alunos aluno = new Alunos();

		// The codes come straight from the parsed input, with no database read.
		aluno.setAttributeFromString("id", insertAlunoID);

		String codeCurso = aluno.getId().getCodeCurso().toString();
		String codeAluno = aluno.getId().getCodeAluno().toString();

		JSONResponseDataSetGrid<Inscri> response = new JSONResponseDataSetGrid<Inscri>(Inscri.getDataSetInstance());

		// Adds the composite key path and each of its parts, then the course unit, status and
		// period descriptions through inner joins.
		response.addField(Inscri.FK().id().path());
		response.addFields(Inscri.FK().id(), InscriId.Fields.values());
		response.addField(Inscri.FK().tableDiscip().DESCDISCIP(), JoinType.NORMAL);
		response.addField(Inscri.FK().tableStatus().DESCSTATUS(), JoinType.NORMAL);
		response.addField(Inscri.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO(), JoinType.NORMAL);
		response.addCalculatedField("letivo", new AnoLetivoFormatadoCalcField(Inscri.FK().id().CODELECTIVO()));

		// Both filters together list every enrolment of that student in that course.
		response.addFilter(new Filter(Inscri.FK().id().CODECURSO(), FilterType.EQUALS, codeCurso.toString()));
		response.addFilter(new Filter(Inscri.FK().id().CODEALUNO(), FilterType.EQUALS, codeAluno.toString()));

		return response;

	}

	/**
	 * Funcao que indica ao Portal se o utilizador logado e um aluno
	 * 
	 * @return TRUE ou FALSE
	 * @throws ConfigurationException
	 * @throws NetpaUserPreferencesException
	 */
	public Boolean getIsStageAluno() throws NetpaUserPreferencesException, ConfigurationException {

		// True exactly when getCodeAluno finds a logged student.
		if (getCodeAluno() == null)
			return false;

		return true;

	}

	/**
	 * Funcao que indica ao Portal se o utilizador logado e um Docente
	 * 
	 * @return TRUE ou FALSE
	 * @throws ConfigurationException
	 * @throws NetpaUserPreferencesException
	 */
	public Boolean getIsStageDocente() throws NetpaUserPreferencesException, ConfigurationException {

		// True exactly when getCodeDocente finds a logged teacher.
		if (getCodeDocente() == null)
			return false;

		return true;
	}

	/**
	 * Funcao que indica ao Portal se o utilizador logado e um Orientador Exterior
	 * 
	 * @return TRUE ou FALSE
	 */
	public Boolean getIsStageOrientadorExterno() {
		// True only once execute() has placed a workflow virtual user in the session.
		if (getCodeOrientadorExterno() == null)
			return false;
		return true;
	}

	/**
	 * Devolve a lista de valores para o Filtro por Perfil do user
	 */
	public List<Option<String>> getPerfis() {

		// "T" stands for both profiles; getEstagios treats any unrecognised value the same way.
		List<Option<String>> result = new ArrayList<Option<String>>();

		result.add(new Option<String>("T", messages.get("todos")));
		result.add(new Option<String>(PERFIL_ORIENTADOR, messages.get(PERFIL_ORIENTADOR)));
		result.add(new Option<String>(PERFIL_JURI, messages.get(PERFIL_JURI)));

		return result;
	}

	public Boolean getPodeInserirEditarEstagios() {

		// Always true here; subclasses can override it to hide insert and edit.
		return true;
	}

	public abstract String getRedirectLink();

	public abstract Boolean getShowContextSelector();

	public abstract String getStageEdicaoEstagio();

	public abstract String getStageLancarSumario();

	protected void criarSumarioEstagio(String idestagio, Funcionarios docente, Date data, Long hora) throws DataSetException {

		// Links the internship, teacher, date and hour in one summary row and inserts it;
		// novoAgendamento calls it once for each internship.
		SumarioEstagio sumario = new SumarioEstagio();
		Estagios		estagio = alratro.getCSE().getEstagiosDataSet().get(idestagio);
		sumario.setEstagios(estagio);
		sumario.setData(data);
		sumario.setHora(hora);
		sumario.setFuncionarios(docente);

		sumario = alratro.getCSE().getSumarioEstagioDataSet().insert(sumario);

	}

	/**
	 * Initial stage, checks for workflows.
	 * 
	 * @throws Exception
	 */
	@Execute
	public void execute() throws Exception {

		/*
		 * Lets see if we have any workflow session to resume or initiate
		 */
		String hash = StringUtils.toStringOrNull(context.getRequest().getParameter("wfHash")), workflowInstanceId = StringUtils
				.toStringOrNull(context.getRequest().getParameter("workflowInstanceId"));

		// With a wfHash the session user is replaced by a virtual user, which later makes
		// getIsStageOrientadorExterno true; with no hash the session is left as is.
		if (StringUtils.isNotBlank(hash)) {
			// a workflow initial request
			WorkflowVirtualUser virtualUser = WorkflowVirtualUser.getVirtualUserFromHash(hash, workflowInstanceId, this.context);
			this.context.getSession().setUser(virtualUser);
		}

	}

	@OnSubmit("novoAgendamentoForm")
	public void novoAgendamento() throws Exception {
		// Runs only if validation left no errors, the user is not a student, and at least one
		// internship id was sent.
		if (!this.parameterErrors.hasErrors() && !getIsStageAluno() && (idestagio != null || idestagiobulk != null)) {

			Funcionarios docente = null;

			// Non-teachers schedule for the teacher picked in the form; a teacher always schedules
			// for themself.
			if (!getIsStageDocente())
				docente = alratro.getCSP().getFuncionariosDataSet().get(docenteAgendamento);
			else
				docente = alratro.getCSP().getFuncionariosDataSet().get(getCodeDocente());

			// A single id takes priority over the bulk list, and only this path sets
			// redirectToUrl, to the redirect link carrying idestagio.
			if (idestagio != null) {

				criarSumarioEstagio(idestagio, docente, dataAgendamento, horaAgendamento);
				context.getRequest().getParameters().put("redirectToUrl", HttpUtils.getStageLinkWithParameters(getRedirectLink(), "idestagio=" + idestagio));

			} else {

				// "12,15" gives two summaries sharing the same teacher, date and hour.
				List<String> estagios = CollectionUtils.toListFromCommaSeparatedString(idestagiobulk);

				for (String id : estagios) {
					criarSumarioEstagio(id, docente, dataAgendamento, horaAgendamento);
				}
			}
		}
	}

	@OnSubmitValidationLogic("novoAgendamentoForm")
	public void novoAgendamentoValidacao() throws ParameterException, NetpaUserPreferencesException, ConfigurationException {
		// The student check comes first; otherwise a date before today's midnight is refused,
		// while today itself is allowed.
		if (getIsStageAluno())
			parameterErrors.addParameterError("dataAgendamento", new ParameterError("O aluno não pode fazer agendamentos!", ParameterErrorType.OTHER));
		else if (dataAgendamento != null && dataAgendamento.before(DateUtils.truncDate(new Date(), "day")))
			parameterErrors.addParameterError("dataAgendamento", new ParameterError("Não pode registar um agendamento no passado!", ParameterErrorType.OTHER));
	}

	@OnAJAX("novoEstagio")
	public boolean novoEstagio() throws Exception {

		// Stays false on parameter errors, for a student user, for an unknown student, or when the
		// type or start date is missing.
		boolean result = false;

		if (!this.parameterErrors.hasErrors() && !getIsStageAluno()) {
			Estagios estagio = new Estagios();

			Alunos aluno = new Alunos();
			aluno.setAttributeFromString("id", insertAlunoID);
			String codeCurso = aluno.getId().getCodeCurso().toString();
			String codeAluno = aluno.getId().getCodeAluno().toString();

			// Looks up the stored student by course and student code to get the numeric idAluno
			// that the internship references.
			Alunos alunoRegisto = (Alunos) Alunos.getDataSetInstance().query().equals(Alunos.FK().id().CODECURSO(), codeCurso)
					.equals(Alunos.FK().id().CODEALUNO(), codeAluno).singleValue();
			Long idAluno = alunoRegisto != null ? alunoRegisto.getIdAluno() : null;

			Long inscriID = null;

			if (StringUtils.isNotBlank(insertInscriID)) {
				Inscri inscri = (Inscri) Inscri.getDataSetInstance().get(insertInscriID);
				if (inscri != null)
					inscriID = inscri.getRegisterId();
			}
			if (idAluno != null && insertTipoEstagio != null && insertDataInicio != null) {
				// New internships start with status id 1.
				estagio.setTableStatusProxyFromId(1L);
				estagio.setIdAluno(idAluno);
				estagio.setDateInicio(insertDataInicio);
				estagio.setTableTipoEstagioProxyFromId(insertTipoEstagio);
				estagio.setIdInscri(inscriID);

				// The returned, persisted entity is kept so the optional location points to the
				// saved internship.
				estagio = Estagios.getDataSetInstance().insert(estagio);

				if (insertEmpresa != null) {
					EstagiosLocal local = new EstagiosLocal();
					local.setEstagios(estagio);
					local.setTableEntidadesProxyFromId(insertEmpresa);
					local = EstagiosLocal.getDataSetInstance().insert(local);
				}

				result = true;
			}
		}

		return result;
	}

	/**
	 * Inner class, so it reaches the outer stage's alratro data access; prepareData must run
	 * before getValue, which reads only the caches.
	 */
	private class DadosEstagioCalcField extends AbstractCalcField {

		/**
		 * Keyed by idAluno as a string and rebuilt on each prepareData call.
		 */
		private Map<String, Alunos>				alunosCache		= new HashMap<String, Alunos>();

		/**
		 * Keyed by internship id as a string, holding that internship's locations with entity and
		 * service joined.
		 */
		private Map<String, List<EstagiosLocal>>	locaisCache		= new HashMap<String, List<EstagiosLocal>>();

		@Override
		public String getOrderByField() {
			return null;
		}

		@Override
		public String getValue(Object record, String calcFieldID) {
			Estagios estagio = (Estagios) record;

			if ("codigoAluno".equals(calcFieldID) || "nomeAluno".equals(calcFieldID)) {
				// A student missing from the cache gives an empty cell instead of a query.
				Alunos aluno = alunosCache.get(estagio.getIdAluno().toString());

				if (aluno == null) {
					return null;
				}

				if ("codigoAluno".equals(calcFieldID)) {
					return aluno.getId().getCodeAluno().toString();
				} else {
					return aluno.getIndividuo().getNameCompleto();
				}
			} else {
				// Any column other than the two student columns is served here, which in
				// getEstagios means locaisEstagio.
				String locais = null;

				List<String> listaLocais = new ArrayList<String>();
				List<EstagiosLocal> listaLocaisEstagio = locaisCache.get(estagio.getId().toString());

				if (listaLocaisEstagio != null) {
					for (EstagiosLocal local : listaLocaisEstagio) {
						// Each location reads as "Entity (Service)" or just "Entity" without a
						// service; repeats are dropped, so two rows with the same entity and
						// service appear once.
						String infoLocal = local.getTableEntidades().getNameEntidad() 
								+ (local.getTableEntServicos() != null ? (" (" + local.getTableEntServicos().getServico() + ")") : "");
						if (!listaLocais.contains(infoLocal)) listaLocais.add(infoLocal);
					}

				}

				// With no locations the cell stays null; otherwise entries are joined with " | ".
				if (!listaLocais.isEmpty())
					locais = CollectionUtils.listToSeparatedString(listaLocais, " | ");

				return locais;
			}
		}

		@Override
		public void prepareData(List<IBeanAttributes> results) throws ConfigurationException {
			// Collects the ids of the current result rows into comma-separated lists for the IN
			// queries below.
			String idsAlunos = CollectionUtils.listToCommaSeparatedString(results, "idAluno");
			String idsEstagio = CollectionUtils.listToCommaSeparatedString(results, "id");

			alunosCache.clear();
			locaisCache.clear();

			try {
				// One query loads every student on the page, with individuo joined so getValue can
				// read the full name.
				for (Alunos aluno : alratro.getCSE().getAlunosDataSet().query().addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
						.in("idAluno", idsAlunos).asList()) {
					alunosCache.put(aluno.getIdAluno().toString(), aluno);
				}

				// Runs one location query for each internship on the page.
				for (Estagios estagios : Estagios.getDataSetInstance().query().in("id", idsEstagio).asList()) {
					locaisCache.put(estagios.getId().toString(), EstagiosLocal.getDataSetInstance().query()
							.addJoin(EstagiosLocal.FK().tableEntidades(), JoinType.NORMAL)
							.addJoin(EstagiosLocal.FK().tableEntServicos(), JoinType.LEFT_OUTER_JOIN)
							.equals(EstagiosLocal.FK().estagios().ID(), estagios.getId().toString()).asList());
				}
			} catch (DataSetException e) {
				// The exception is printed and not rethrown, so the caches may be partly filled
				// and the affected cells come out null.
				e.printStackTrace();
			}
		}
	}

}
