/*
 * Abstract page stage that lists the schedule entries and summaries of one advanced-training
 * record, chosen by the session parameter idfavancada, and lets the user schedule new entries.
 * getFAvancada loads that Mestrados record once per stage instance, and getAluno, getTitulo and
 * getPodeLancarSumario read from it. getSumarios answers the "sumarios" AJAX call with a
 * SumarioFavancada grid filtered to that record, with calculated type and action columns. Their
 * read-only flag comes from getIsStageAluno and from the hour limit in getPodeLancarSumario. On
 * submit of novoAgendamentoForm, novoAgendamentoValidacao may add errors, and novoAgendamento
 * inserts a row only when none were recorded. Subclasses supply getStageLancarSumario and may
 * narrow the grid through aplicarFiltroDocente.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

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
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.cse_mestrados.SumarioFavancada;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractListaSumariosFAvancada extends AbstractALRATROStage {

	/**
	 * Date, teacher and hour fields are bound to novoAgendamentoForm and marked required, so a
	 * missing value becomes a parameter error that stops novoAgendamento from inserting.
	 */
	@Parameter(linkToForm = "novoAgendamentoForm", constraints = "required")
	public Date dataAgendamento; 
	
	@Parameter(linkToForm = "novoAgendamentoForm", constraints = "required")
	public Long docenteAgendamento; 
	
	@Parameter(linkToForm = "novoAgendamentoForm", constraints = "required")
	public Long horaAgendamento; 

	/**
	 * Session scope keeps the selected record across requests, and every lookup, grid filter and
	 * insert here keys on it.
	 */
	@Parameter(scope = ParameterScope.SESSION)
	protected String idfavancada;
	
	@InjectMessages
	protected Map<String, String> messages;
	
	@InjectParameterErrors()
	protected ParameterErrors parameterErrors;
	/**
	 * Cache filled by getFAvancada; while it is null, each call to getFAvancada runs the query
	 * again.
	 */
	protected Mestrados registoFAvancada = null;
	
	/**
	 * Hook that returns no filter here; getSumarios adds the returned filter only when it is
	 * non-null, so a subclass can narrow the rows by returning one.
	 */
	public Filter aplicarFiltroDocente(){
		return null;
	}

	/**
	 * Joins course code, student code and full name with " - ", for example course 12 and student
	 * 345 give "12 - 345 - " followed by the name; the result is null when no record is loaded.
	 */
	public String getAluno() throws DataSetException {
		
		String result = null;
		
		if (getFAvancada() != null)
			result = getFAvancada().getAlunos().getId().getCodeCurso() + " - " + getFAvancada().getAlunos().getId().getCodeAluno()+" - "+getFAvancada().getAlunos().getIndividuo().getNameCompleto();
		
		return result;
	}
	
	/**
	 * Returns the employee code only for teacher users and null otherwise; getIsStageDocente and
	 * novoAgendamento rely on that null.
	 */
	public String getCodeDocente() throws NetpaUserPreferencesException, ConfigurationException {

		NetpaPreferences netPAUser = NetpaUserPreferences.getUserPreferences(context);
		
		if (!netPAUser.isDocente()) {
			return null;
		}
		
		return netPAUser.getCodeFuncionario();

	}

	public abstract String getStageLancarSumario();
	
	public Mestrados getFAvancada() throws DataSetException {

		// Loads the record only on the first call with a non-null idfavancada, joining the
		// student's individual so getAluno can read the name.
		if (registoFAvancada == null) {
			
			if (idfavancada != null)
			
				registoFAvancada = 
						alratro.getCSE_MESTRADOS().getMestradosDataSet().query()
							.addJoin(Mestrados.FK().alunos().individuo(), JoinType.NORMAL)
							.equals("id", idfavancada).singleValue();
			else
				registoFAvancada = null;
		}			

		return registoFAvancada;
	}
	
	/**
	 * Any exception while reading preferences counts as "not a student", so this getter never
	 * throws.
	 */
	public Boolean getIsStageAluno() {
	
		NetpaPreferences netPAUser = null;
		try {
			netPAUser = NetpaUserPreferences.getUserPreferences(context);
			if (!netPAUser.isAluno()) {
				return false;
			} else {
				return true;
			}
		}
		catch (Exception e) {
			return false;
		}
	
	}

	/**
	 * True exactly when getCodeDocente returns a code; unlike getIsStageAluno, preference errors
	 * propagate to the caller.
	 */
	public Boolean getIsStageDocente() throws NetpaUserPreferencesException, ConfigurationException {
		
		if (getCodeDocente() == null) {
			return false;
		}
		else {
			return true;
		}
	
	}

	public Boolean getPodeLancarSumario() throws ConfigurationException, DataSetException {

		// Stays true unless the limit setting equals SIM, the record has both horasSumariar and
		// idInscri, and the hours already summarised reach horasSumariar.
		Boolean result = true;
		
		boolean limitarLancamento = FAvancadaConstantes.LIMITE_SUMARIO_FAVANCADA_SIM.equals(CSEPostGradConfiguration.getInstance().getLimitarLancamentoSumarioFAvancadaHorasSumariar());

		if (limitarLancamento && 
				getFAvancada() != null &&
				getFAvancada().getHorasSumariar() != null &&
				getFAvancada().getIdInscri() != null
				) {
			
			StringBuffer sql = new StringBuffer();
			
			// Sums end minus start over all lesson summaries linked to this record and divides by
			// 60; for example, differences totalling 180 yield 3.
			sql.append("select sum(sa.hora_final-sa.hora_inicial)/60 horasSumariadas\n");
			sql.append("from   sumario_favancada sfa, sumarios_aulas sa\n");
			sql.append("where  sfa.cd_sumario = sa.cd_sumario\n");
			sql.append("and    sfa.id_favancada = " + getFAvancada().getId() + "\n");
			
			SQLDataSet ds = new SQLDataSet(alratro.getSession(),sql.toString(),SQLDialect.ORACLE);
			
			BigDecimal horasSumariadas = null;
			GenericBeanAttributes bean = null;
			
			// A query error is only printed, which leaves horasSumariadas null, so the method
			// keeps returning true.
			try {
			
				bean = (GenericBeanAttributes) ds.query().singleValue();
				if (bean != null && bean.getAttributeAsString("horasSumariadas") != null) {
					horasSumariadas = new BigDecimal(bean.getAttributeAsString("horasSumariadas"));
				}
			}
			catch (DataSetException e) {
				e.printStackTrace();
			}
				
			if (horasSumariadas != null) {
			
				// Reaching the target also blocks: 3 summarised against 3 required gives false.
				if (horasSumariadas.compareTo(getFAvancada().getHorasSumariar()) >= 0) {
					
					result = false;
					
				}
				
			}
			
		}
		
	    return result;

	}

	@OnAJAX("sumarios")
	public IJSONResponse getSumarios() throws DataSetException, ConfigurationException {

		// The grid allows all REST actions and adds the teacher code and name by inner join; the
		// lesson summary code and title use a left outer join, so schedule entries without a
		// summary still appear.
		JSONResponseDataSetGrid<SumarioFavancada> response = new JSONResponseDataSetGrid<SumarioFavancada>(
				SumarioFavancada.getDataSetInstance());

		response.setHandleRESTActions(true, true, true, true);
		response.setFields(SumarioFavancada.Fields.values());

		response.addField(SumarioFavancada.FK().funcionarios().CODEFUNCIONARIO(),JoinType.NORMAL);
		response.addField(SumarioFavancada.FK().funcionarios().individuo().NAMECOMPLETO(),JoinType.NORMAL);
		response.addField(SumarioFavancada.FK().mestrados().ID(),JoinType.NORMAL);
		response.addField(SumarioFavancada.FK().sumariosAulas().CODESUMARIO(),JoinType.LEFT_OUTER_JOIN);
		response.addField(SumarioFavancada.FK().sumariosAulas().TITULO(), JoinType.LEFT_OUTER_JOIN);
		
		response.addCalculatedField("tipo",new TipoRegistoSumarioFAvancadaCalcField(messages));
		// The action column becomes read-only for students and once the hour limit is reached.
		response.addCalculatedField("acoes",new ListaSumariosFAvancadaAcaoCalcField(messages,(getIsStageAluno() || !getPodeLancarSumario())));
		
		// With no idfavancada in session, no record filter is added.
		if (idfavancada != null) {
			response.addFilter(new Filter(SumarioFavancada.FK().mestrados().ID(), FilterType.EQUALS, idfavancada));
		}
		
		Filter filtroDocente = aplicarFiltroDocente();
		if (filtroDocente != null){
			response.addFilter(filtroDocente);
		}

		// Newest dates come first unless the client asks for another order.
		response.addDefaultSort(new Sort(SortMode.DESCENDING, "data"));
		return response;

	}
	
	public String getTitulo() throws DataSetException {

		String result = null;
		
		if (getFAvancada() != null)
			result = getFAvancada().getTitulo();
		
		return result;
	}

	@OnSubmit("novoAgendamentoForm")
	public void novoAgendamento() throws Exception {
		if(!parameterErrors.hasErrors()){
			SumarioFavancada sumario = new SumarioFavancada();
			Mestrados mestrado = (Mestrados)alratro.getCSE_MESTRADOS().getMestradosDataSet().get(idfavancada);
			Funcionarios docente = null;
			// Non-teachers choose the teacher in the form; a teacher user is always recorded as
			// themselves, and docenteAgendamento is then ignored.
			if (!getIsStageDocente()) {
				docente = (Funcionarios)alratro.getCSP().getFuncionariosDataSet().get(docenteAgendamento);
			} else {
				docente = (Funcionarios)alratro.getCSP().getFuncionariosDataSet().get(getCodeDocente());
			}
			sumario.setMestrados(mestrado);
			sumario.setData(dataAgendamento);
			sumario.setHora(horaAgendamento);
			sumario.setFuncionarios(docente);
			sumario = alratro.getCSE_MESTRADOS().getSumarioFavancadaDataSet().insert(sumario);
		}
	}
	
	@OnSubmitValidationLogic("novoAgendamentoForm")
	public void novoAgendamentoValidacao() throws ParameterException {
		
		// Today is truncated to the start of the day, so a date earlier today passes and any
		// earlier day is rejected.
		if (dataAgendamento!=null && dataAgendamento.before(DateUtils.truncDate(new Date(), "day")))
			parameterErrors.addParameterError("dataAgendamento", new ParameterError("Não pode registar um agendamento no passado!", ParameterErrorType.OTHER));
	}

}
