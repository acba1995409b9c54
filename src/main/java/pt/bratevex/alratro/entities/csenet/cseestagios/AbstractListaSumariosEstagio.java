/*
 * Backs a stage that lists the summaries recorded for one internship and lets users schedule new
 * ones. The internship id is kept in the session as idestagio. getEstagio loads the matching
 * Estagios record and caches it, and getAluno, getTitulo and getPodeLancarSumario read that
 * record. Role checks come from the user preferences or from the session user. getSumarios
 * combines them with the hour limit to build the AJAX grid, its action links and its filters.
 * novoAgendamentoValidacao can add parameter errors, and novoAgendamento inserts a SumarioEstagio
 * only when no parameter errors are present.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmitValidationLogic;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorType;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.alratro.model.data.cse.SumarioEstagio;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractListaSumariosEstagio extends AbstractALRATROStage {

	
	/**
	 * Form fields of novoAgendamentoForm. The required constraint lets the framework record a
	 * parameter error when one is missing, and that error stops novoAgendamento from inserting.
	 */
	@Parameter(linkToForm="novoAgendamentoForm", constraints="required")
	public Date 	dataAgendamento;
		
	@Parameter(linkToForm="novoAgendamentoForm", constraints="required")
	public Long 	docenteAgendamento;
	
	@Parameter(linkToForm="novoAgendamentoForm", constraints="required")
	public Long 	horaAgendamento;
	
	/**
	 * Kept in session scope so the chosen internship survives across requests. It is compared as
	 * text in the queries and filters below.
	 */
	@Parameter(scope=ParameterScope.SESSION)	
	protected String idestagio;
  
	@InjectMessages
	protected Map<String, String> messages;	
	
	@InjectParameterErrors
	protected ParameterErrors parameterErrors;

	/**
	 * Cache filled by getEstagio. It stays null while idestagio is null or no record matched.
	 */
	protected Estagios registoEstagio = null;

	
	/**
	 * Returns null here, meaning no student filter. A subclass can override it.
	 */
	public Filter aplicarFiltroAluno() {
		return null;
	}
	
	/**
	 * Returns null here, so getSumarios adds no docente filter unless a subclass overrides it.
	 */
	public Filter aplicarFiltroDocente() {
		return null;
	}
	
	/**
	 * Builds the student label as code and full name: code 1234 and name N give "1234 - N". It is
	 * null when no internship is loaded. The join on individuo loads the person together with the
	 * student, so getIndividuo has data.
	 */
	public String getAluno() throws DataSetException {
		
		String result = null;
		
		if (getEstagio() != null) {
			
			Alunos aluno = (Alunos)
				alratro
					.getCSE()
					.getAlunosDataSet()
					.query()
					.addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
					.equals("idAluno", getEstagio().getIdAluno().toString())
					.singleValue();
		
			result = aluno.getId().getCodeAluno() + " - " + aluno.getIndividuo().getNameCompleto();
			
		}
		
		return result;
		
	}
	
	/**
	 * Joins the course and student codes with a colon: course 9 and student 1234 give "9:1234".
	 * Returns null for users who are not students, and getIsStageAluno relies on that null.
	 */
	public String getCodeAluno() throws NetpaUserPreferencesException, ConfigurationException {
		
		NetpaPreferences netPAUser = NetpaUserPreferences.getUserPreferences(this.context);
		
		if (!netPAUser.isAluno()) {
			return null;
		} else {
			return netPAUser.getCodeCurso() + ":" + netPAUser.getCodeAluno();
		}
		
	}
	
	
	/**
	 * Returns the employee code only for docente users, otherwise null. novoAgendamento uses it to
	 * assign the logged-in docente to a new schedule.
	 */
	public String getCodeDocente() throws NetpaUserPreferencesException, ConfigurationException {
		
		NetpaPreferences netPAUser = NetpaUserPreferences.getUserPreferences(this.context);
		
		if (!netPAUser.isDocente()) {
			return null;
		} else {
			return netPAUser.getCodeFuncionario();
		}
		
	}
	
	
	/**
	 * An external supervisor is recognised by a session user of type WorkflowVirtualUser. Its
	 * business profile instance id is the value getSumarios compares with the external docjuri
	 * code.
	 */
	protected String getCodeOrientadorExterno() {
		if (this.context.getSession().getUser() != null && this.context.getSession().getUser() instanceof WorkflowVirtualUser) {
			WorkflowVirtualUser util = (WorkflowVirtualUser)this.context.getSession().getUser();
			return util.getBusinessProfileInstanceID();
		} else {
			return null;
		}
	}
	
	
	/**
	 * Loads the internship lazily by idestagio and keeps it in registoEstagio, so later calls on
	 * this instance reuse it. A null result is not remembered, and the query runs again on the
	 * next call.
	 */
	public Estagios getEstagio() throws DataSetException {
		
		if (registoEstagio == null) {
			
			if (idestagio != null) {
				registoEstagio = 
						alratro
							.getCSE()
							.getEstagiosDataSet()
							.query()
							.equals("id", idestagio)
							.singleValue();
			} else {
				registoEstagio = null;
			}
			
		}
		
		return registoEstagio;
		
	}
	
	
	/**
	 * True exactly when getCodeAluno returns a value, that is, when the user is a student.
	 */
	public Boolean getIsStageAluno() throws NetpaUserPreferencesException, ConfigurationException {
		
		if (getCodeAluno() == null) {
			return false;
		} else {
			return true;
		}
		
	}
	
	
	/**
	 * True when the user is a docente, judged by whether getCodeDocente returns a value.
	 */
	public Boolean getIsStageDocente() throws NetpaUserPreferencesException, ConfigurationException {
		
		if (getCodeDocente() == null) {
			return false;
		} else {
			return true;
		}
		
	}
	
	
	/**
	 * True when the session user is an external supervisor.
	 */
	public Boolean getIsStageOrientadorExterno() {
		
		if (getCodeOrientadorExterno() == null) {
			return false;
		} else {
			return true;
		}
		
	}
	
	
	/**
	 * Starts as true and turns false only when all of these hold: the configuration setting equals
	 * LIMITE_SUMARIO_ESTAGIO_SIM, the internship has hours to summarise and an inscription, and
	 * the hours already summarised reach that amount. Any other setting, missing data or a failed
	 * sum query leaves launching allowed.
	 */
	public Boolean getPodeLancarSumario() throws ConfigurationException, DataSetException {
		
	    Boolean result = 
	    	true;
	    
		boolean limitarLancamento = 
			EstagiosConstantes.LIMITE_SUMARIO_ESTAGIO_SIM.equals(CSEConfiguration.getInstance().getLimitarLancamentoSumarioEstagioHorasSumariar());
	    
		if (
			limitarLancamento && 
			getEstagio() != null &&
			getEstagio().getHorasSumariar() != null &&
			getEstagio().getIdInscri() != null
		) {
	    
			StringBuffer sql =
				new StringBuffer();
			
			// Sums the length of each linked class summary and divides the total by 60. For
			// example, rows 540 to 600 and 600 to 660 give 120 / 60 = 2.
			sql.append("select sum(sa.hora_final-sa.hora_inicial)/60 horasSumariadas\n");
			sql.append("from   sumario_estagio se, sumarios_aulas sa\n");
			sql.append("where  se.cd_sumario = sa.cd_sumario\n");
			sql.append("and    se.id_estagio = " + getEstagio().getId() + "\n");
	
			// Runs the raw query on the current session with the Oracle dialect. The internship id
			// is appended directly into the query text.
			SQLDataSet ds = 
				new SQLDataSet(alratro.getSession(), sql.toString(), SQLDialect.ORACLE);
			
			BigDecimal horasSumariadas = 
				null;
			
			GenericBeanAttributes bean = 
				null;
			
			try {
				
				// A query failure is only printed, which leaves horasSumariadas null and the
				// result true.
				bean = (GenericBeanAttributes)ds.query().singleValue();
				// sem sumários lançados a soma vem vazia
				if (bean != null && StringUtils.isNotBlank(bean.getAttributeAsString("horasSumariadas"))) {
					// Parsed into a BigDecimal so it compares exactly with getHorasSumariar.
					horasSumariadas = new BigDecimal(bean.getAttributeAsString("horasSumariadas"));
				}
				
			} catch (DataSetException e) {
				e.printStackTrace();
			}
			
			// Uses >= so that reaching the limit exactly already blocks launching. With 2 hours
			// summarised and 2 to summarise, the result is false.
			if (
				horasSumariadas != null &&
				horasSumariadas.compareTo(getEstagio().getHorasSumariar()) >= 0
			) {
				result = false;
			}
		
		}
		
		return result;
		
	}
	
	/**
	 * Subclasses name the stage used to launch a summary.
	 */
	public abstract String getStageLancarSumario();
	
	/**
	 * Answers the sumarios AJAX call with a grid of SumarioEstagio rows. The grid carries the
	 * joined docente, external member, internship and class summary fields, three calculated
	 * columns, filters and a default sort.
	 */
	@OnAJAX("sumarios")
	public IJSONResponse getSumarios() throws NetpaUserPreferencesException, ConfigurationException, DataSetException {
		
		JSONResponseDataSetGrid<SumarioEstagio> response = 
			new JSONResponseDataSetGrid<SumarioEstagio>(SumarioEstagio.getDataSetInstance());
		
		response.setHandleRESTActions(true, true, true, true);
		
		response.setFields(SumarioEstagio.Fields.values());
		
		// Left outer joins keep summaries that have no employee, external member or class summary
		// yet. The internship join is a normal join, so a row without an internship is excluded.
		response.addField(SumarioEstagio.FK().funcionarios().CODEFUNCIONARIO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(SumarioEstagio.FK().funcionarios().individuo().NAMECOMPLETO(), JoinType.LEFT_OUTER_JOIN);
		
		response.addField(SumarioEstagio.FK().docjuriExt().CODEDOCJURIEXT(), JoinType.LEFT_OUTER_JOIN);
		response.addField(SumarioEstagio.FK().docjuriExt().NAMEDOCJURIEXT(), JoinType.LEFT_OUTER_JOIN);
		
		response.addField(SumarioEstagio.FK().estagios().ID(), JoinType.NORMAL);
		
		response.addField(SumarioEstagio.FK().sumariosAulas().CODESUMARIO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(SumarioEstagio.FK().sumariosAulas().TITULO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(SumarioEstagio.FK().sumariosAulas().HORAFINAL(), JoinType.LEFT_OUTER_JOIN);
		
		// Action links become read-only for students, or once the hour limit blocks launching.
		response.addCalculatedField("tipo", new TipoRegistoSumarioEstagioCalcField(messages));
		response.addCalculatedField("acoes", new ListaSumariosEstagioAcaoCalcField(messages, (getIsStageAluno() || !getPodeLancarSumario())));
		
		// Shows who supervises the summary. It gives the employee code and name when set,
		// otherwise the external member code and name, otherwise null.
		response.addCalculatedField("docenteOrientador", new AbstractCalcField() {
		
			public String getOrderByField() {
				return null;
			}
		
			public String getValue(Object record, String calcFieldID) throws ConfigurationException {
				
				SumarioEstagio sumario = 
					(SumarioEstagio) record;
	
				if (sumario.getFuncionarios() != null) {
					return sumario.getFuncionarios().getCodeFuncionario() + " - " + sumario.getFuncionarios().getIndividuo().getNameCompleto();
				} else if (sumario.getDocjuriExt() != null) {
					return sumario.getDocjuriExt().getCodeDocjuriExt() + " - " + sumario.getDocjuriExt().getNameDocjuriExt();
				} else {
					return null;
				}
				
			}
			
		});
		
		//filtro por id_estagio
		if (idestagio != null) {
			response.addFilter(new Filter(SumarioEstagio.FK().estagios().ID(), FilterType.EQUALS, idestagio));
		}
		
		//aplicar o filtro do docente (quando acedido por um docente)
		Filter filtroDocente = 
			aplicarFiltroDocente();
		
		if (filtroDocente != null) {
			response.addFilter(filtroDocente);
		}
		
		// External supervisors see only the summaries whose external member code equals their
		// profile id.
		if (getIsStageOrientadorExterno()) {
			response.addFilter(new Filter(SumarioEstagio.FK().docjuriExt().CODEDOCJURIEXT(), FilterType.EQUALS, getCodeOrientadorExterno()));
		}
		
		// Sorts by date, newest first, as the default order.
		response.addDefaultSort(new Sort(SortMode.DESCENDING, "data"));
		
		return response;
		
	}

	/**
	 * Returns the internship theme, or null when no internship is loaded.
	 */
	public String getTitulo() throws DataSetException {
		String result = null;
		if (getEstagio() != null) {
			result = getEstagio().getTema();
		}
		return result;
	}
	
	
	/**
	 * Inserts a new scheduled summary for the session internship, but only when the form left no
	 * parameter errors.
	 */
	@OnSubmit("novoAgendamentoForm")
	public void novoAgendamento() throws Exception {
		
		if (!this.parameterErrors.hasErrors()) {

			SumarioEstagio sumario = 
				new SumarioEstagio();
			
			// Loads the internship directly by idestagio rather than through the cached
			// getEstagio.
			Estagios estagio =
				alratro
					.getCSE()
					.getEstagiosDataSet()
					.get(idestagio);
			
			Funcionarios docente = 
				null;
			
			// A docente schedules for themself using their own employee code. Other users pick the
			// docente through docenteAgendamento.
			if (!getIsStageDocente()) {
				docente =
					alratro
						.getCSP()
						.getFuncionariosDataSet()
						.get(docenteAgendamento);
			} else {
				docente =
						alratro
							.getCSP()
							.getFuncionariosDataSet()
							.get(getCodeDocente());
			}
			
			sumario.setEstagios(estagio);
			sumario.setData(dataAgendamento);
			sumario.setHora(horaAgendamento);
			sumario.setFuncionarios(docente);
			
			sumario = 
				(SumarioEstagio)
					alratro
						.getCSE()
						.getSumarioEstagioDataSet()
						.insert(sumario);
		
		}

	}
	
	
	/**
	 * Rejects dates before the start of today. DateUtils.truncDate cuts the current time down to
	 * the day, so a date of today at 00:00 passes and a date of yesterday fails. A null date is
	 * left to the required constraint.
	 */
	@OnSubmitValidationLogic("novoAgendamentoForm")
	public void novoAgendamentoValidacao() throws ParameterException {
		
		if (
			dataAgendamento != null &&
			dataAgendamento.before(DateUtils.truncDate(new Date(), "day"))
		) {
			this.parameterErrors.addParameterError(
				"dataAgendamento",
				new ParameterError("Não pode registar um agendamento no passado!", ParameterErrorType.OTHER)
			);
		}
		
	}

}
