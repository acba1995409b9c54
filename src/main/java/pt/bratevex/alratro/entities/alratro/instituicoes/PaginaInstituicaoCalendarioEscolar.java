/*
 * Serves a page that lists one institution's school calendar entries for the current academic
 * year. On page load, execute takes the current lectivo code, works out which institution to show,
 * and publishes stage results for the JSP view. The AJAX handler then builds a grid of active
 * calendar entries filtered by year and institution, with two calculated columns. The handler
 * reads the same codeLectivoFilter and codeInstituicFilter parameters that execute fills in.
 */
package pt.bratevex.alratro.entities.alratro.instituicoes;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse.CalendarioEscolar;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Stage que contém a página que lista o calendário escolar de uma instituição.
 * 
 */
@StageDefinition(name = "Página Instituição Calendário Escolar", service = "InstituicaoService")
@View(target = "alratro/instituicoes/PaginaInstituicaoCalendarioEscolar.jsp")
public class PaginaInstituicaoCalendarioEscolar extends AbstractALRATROStage {

	/**
	 * When present, this takes precedence over codeInstituicFilter in both methods, and execute
	 * then reports onlyOneInstitution as true.
	 */
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST)
	public Long codeInstituic;
	
	@Parameter(constraints = "required")
	public Long codeInstituicFilter;

	@Parameter(constraints = "required")
	protected String codeLectivoFilter;

	@Context
	protected IDIFContext context;

	@InjectMessages
	protected Map<String, String> messages;
	
	@Execute
	public void execute() throws Exception {
		// The current academic year is always written into codeLectivoFilter, replacing any
		// incoming value for this request.
		String codeLectivo = ((TableLectivo) CSERules.getInstance(alratro).getAnoLectivoActual().getResult()).getCodeLectivo();

		this.codeLectivoFilter = codeLectivo;
		
		TableInstituic tableInstituic = null;
		// Stays true only on the codeInstituic path; every other path sets it to false below.
		boolean onlyOneInstitution = true;
		
		if (codeInstituic != null) {
			tableInstituic = TableInstituic.getInstance(codeInstituic);
		} else {
			NetpaPreferences prefs = NetpaUserPreferences.getUserPreferences(context);
			
			// A student fallback used only when no institution filter arrived: it finds the
			// institution whose courses include the student's course code. A null result leaves
			// the filter unset, so the next step still runs.
			if (codeInstituicFilter == null && prefs != null && prefs.isAluno()) {
				tableInstituic = TableInstituic.getDataSetInstance().query().equals(TableInstituic.FK().cursoses().CODECURSO(), prefs.getCodeCurso()).singleValue();
				if (tableInstituic != null) {
					this.codeInstituicFilter = tableInstituic.getCodeInstituic();
				}
			}
			
			if (codeInstituicFilter == null) {
				// When no other source gave an institution, the single result of an unfiltered
				// institution query is used.
				tableInstituic = TableInstituic.getDataSetInstance().query().singleValue();
				this.codeInstituicFilter = tableInstituic.getCodeInstituic();
			}
			
			onlyOneInstitution = false;
		}
		
		// tableInstituic stays null when the institution came from the student or general lookup,
		// since it is only kept on the codeInstituic path and these lookups.
		context.addStageResult("onlyOneInstitution", onlyOneInstitution);
		context.addStageResult("tableInstituic", tableInstituic);
		// The description is built from the same code used as codeLectivoFilter, so the page title
		// and the grid's year filter agree.
		context.addStageResult("anoLetivo", ALRATROStoredProcedures.getAnoLectivoDescription(codeLectivo));
	}
	
	@OnAJAX("calendarioEscolarInstituicao")
	public IJSONResponse getCalendarioEscolarInstituicao() throws Exception {
		JSONResponseDataSetGrid<CalendarioEscolar> response = new JSONResponseDataSetGrid<CalendarioEscolar>(CalendarioEscolar.getDataSetInstance());
		
		response.addField(CalendarioEscolar.FK().tablePeriodolectivo().tableLectivo().CODELECTIVO());
		response.addField(CalendarioEscolar.FK().tablePeriodolectivo().tablePeriodos().CODEPERIODO());
		response.addField(CalendarioEscolar.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO());
		response.addFields(CalendarioEscolar.Fields.values());
		
		// Only calendar entries flagged active with "S" are returned.
		response.addFilter(new Filter("activo", FilterType.EQUALS, "S"));
		
		if (StringUtils.isNotBlank(this.codeLectivoFilter)) {
			response.addFilter(new Filter(CalendarioEscolar.FK().tablePeriodolectivo().tableLectivo().CODELECTIVO(), FilterType.EQUALS, this.codeLectivoFilter));
		} else {
			// A blank year still gets an equality filter, on "-1", so the year condition is never
			// dropped from the query.
			response.addFilter(new Filter(CalendarioEscolar.FK().tablePeriodolectivo().tableLectivo().CODELECTIVO(), FilterType.EQUALS, "-1"));
		}
		
		response.sortBy("dateInicio", SortMode.ASCENDING);
		
		// Builds the group label as the year description, " - ", and the period description, and
		// sorts by period code so grouped rows stay together.
		response.addCalculatedField("groupColumnCalc", new AbstractCalcField() {
			
			@Override
			public String getOrderByField() {
				return CalendarioEscolar.FK().tablePeriodolectivo().tablePeriodos().CODEPERIODO();
			}
			
			@Override
			public String getValue(Object record, String calcFieldID) throws ConfigurationException {
				CalendarioEscolar calendarioEscolar = (CalendarioEscolar) record;
				return ALRATROStoredProcedures.getAnoLectivoDescription(calendarioEscolar.getTablePeriodolectivo().getTableLectivoId()) + " - " + calendarioEscolar.getTablePeriodolectivo().getTablePeriodos().getDescPeriodo();
			}
		});

		response.addCalculatedField("datasCalc", new AbstractCalcField() {
			
			@Override
			public String getOrderByField() {
				return "dateInicio";
			}

			@Override
			public String getValue(Object record, String calcFieldID) throws ConfigurationException {
				CalendarioEscolar calendarioEscolar = (CalendarioEscolar) record;
				String result = "";
				// The end date is shown only when it differs from the start date. A one-day entry
				// yields an empty string, so the grid shows just its start.
				if (!calendarioEscolar.getDateInicio().equals(calendarioEscolar.getDateFim())) {
					result = DateUtils.simpleDateToString(calendarioEscolar.getDateFim());
				}
				return result;
			}
		});
		
		// Uses the same precedence as execute: codeInstituic, then codeInstituicFilter, then "-1",
		// so an institution condition is always added.
		if (codeInstituic != null) {
			response.addFilter(new Filter(CalendarioEscolar.FK().tableInstituic().CODEINSTITUIC(), FilterType.EQUALS, codeInstituic.toString()));
		} else if (this.codeInstituicFilter != null) {
			response.addFilter(new Filter(CalendarioEscolar.FK().tableInstituic().CODEINSTITUIC(), FilterType.EQUALS, this.codeInstituicFilter.toString()));
		} else {
			response.addFilter(new Filter(CalendarioEscolar.FK().tableInstituic().CODEINSTITUIC(), FilterType.EQUALS, "-1"));
		}
		
		// Passes false for all four REST action flags of the grid response.
		response.setHandleRESTActions(false, false, false, false);
		
		return response;
	}

}
