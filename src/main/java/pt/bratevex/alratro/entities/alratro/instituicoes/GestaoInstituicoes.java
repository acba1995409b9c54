/*
 * Serves two AJAX grid endpoints: one lists institution records and one lists school-calendar
 * records for a single institution. Each endpoint builds a JSONResponseDataSetGrid over a dataset
 * and enables REST actions on it. When the multi-institution configuration is on, each also keeps
 * only rows whose institution code is in the employee's institution list. The calendar grid also
 * uses the codeInstituic request parameter, both to narrow its rows and as the preset institution
 * for new records. The injected context supplies the user preferences and the REST action of the
 * current request.
 */
package pt.bratevex.alratro.entities.alratro.instituicoes;

import java.util.Date;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.model.ParameterBean;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.DeclareTrustedParameters;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse.CalendarioEscolar;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Gestão Instituicoes", service = "GestaoInstituicoesService")
@View(target = "alratro/instituicoes/GestaoInstituicoes.jsp")
@Callback
@DeclareTrustedParameters("descricao")
public class GestaoInstituicoes extends AbstractALRATROStage {

	/**
	 * Required parameter tied to the calendar detail form.
	 */
	@Parameter(id = "calendarioEscolarDetailactivo", linkToForm = "calendarioEscolarDetail", constraints = "required")
	protected String				activo;
	@ParameterBean(linkToForm = "calendarioEscolarDetail")
	protected CalendarioEscolar		calendarioEscolar;

	@Parameter
	protected Long					codeInstituic;
	@Context
	protected IDIFContext			context;
	@Parameter
	protected Date					dateFilter;
	@InjectMessages
	protected Map<String, String>	messages;

	/**
	 * Builds the calendar grid: columns, a calculated grouping column, sort order, institution
	 * filters, a default for new rows and REST handling, in that order.
	 */
	@OnAJAX("gestaoCalendarioEscolarInstituicao")
	public IJSONResponse getGestaoCalendarioEscolarInstituicao() throws Exception {

		// The foreign-key paths add the period id, the school-year code and the period code and
		// description; after them come all of CalendarioEscolar's own fields.
		JSONResponseDataSetGrid<CalendarioEscolar> response = new JSONResponseDataSetGrid<CalendarioEscolar>(CalendarioEscolar.getDataSetInstance());
		response.addField(CalendarioEscolar.FK().tablePeriodolectivo().id().path());
		response.addField(CalendarioEscolar.FK().tablePeriodolectivo().tableLectivo().CODELECTIVO());
		response.addField(CalendarioEscolar.FK().tablePeriodolectivo().tablePeriodos().CODEPERIODO());
		response.addField(CalendarioEscolar.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO());
		response.addFields(CalendarioEscolar.Fields.values());

		// The computed text is "<school-year description> - <period description>", so description
		// A and period B give "A - B". Sorting on this column uses the period code.
		response.addCalculatedField("groupColumnCalc", new AbstractCalcField() {

			@Override
			public String getOrderByField() {

				return CalendarioEscolar.FK().tablePeriodolectivo().tablePeriodos().CODEPERIODO();
			}

			@Override
			public String getValue(Object record, String calcFieldID) throws ConfigurationException {

				CalendarioEscolar calendarioEscolar = (CalendarioEscolar) record;
				return ALRATROStoredProcedures.getAnoLectivoDescription(calendarioEscolar.getTablePeriodolectivo().getTableLectivoId())
						+ " - "
						+ calendarioEscolar.getTablePeriodolectivo().getTablePeriodos().getDescPeriodo();
			}

		});

		// The school-year code sorts descending first, then dateInicio ascending within each year,
		// so the latest year comes first.
		response.sortBy(CalendarioEscolar.FK().tablePeriodolectivo().tableLectivo().CODELECTIVO(), SortMode.DESCENDING);
		response.sortBy("dateInicio", SortMode.ASCENDING);

		if (NetpaConfiguration.getInstance().getMultiInstituicaoActiva()) {

			String instituicoes = NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario();

			// A null preference becomes the literal "-1", so the IN filter always receives a
			// value.
			if (instituicoes == null) {
				instituicoes = "-1";
			}

			response.addFilter(new Filter(CalendarioEscolar.FK().tableInstituic().CODEINSTITUIC(), FilterType.IN, instituicoes));
		}

		// When codeInstituic is missing, the literal "-1" takes its place, so the grid stays bound
		// to a single code. With multi-institution on, this equality filter applies together with
		// the IN filter above.
		if (codeInstituic != null)
			response.addFilter(new Filter(CalendarioEscolar.FK().tableInstituic().CODEINSTITUIC(), FilterType.EQUALS, codeInstituic.toString()));
		else
			response.addFilter(new Filter(CalendarioEscolar.FK().tableInstituic().CODEINSTITUIC(), FilterType.EQUALS, "-1"));

		// New rows get codeInstituic as their institution, even when it is null.
		response.addDefaultValueForNewRecords(CalendarioEscolar.FK().tableInstituic().CODEINSTITUIC(), codeInstituic);

		// All four flags are true here, unlike the institution grid, which passes true, false,
		// true, false.
		response.setHandleRESTActions(true, true, true, true);
		if (context.getRequest().getRestAction() == RESTAction.POST) {
			// On POST, "S" is put under activo in the attribute map read from the JSON body, but
			// only when the body has no activo key.
			Map<String, String> params = response.getBeanAttributesFromJSONRequestBody(context);
			if (!params.containsKey("activo")) {
				params.put("activo", "S");
			}
		}

		return response;
	}

	/**
	 * Builds the institution grid, with only the optional multi-institution filter and REST
	 * handling.
	 */
	@OnAJAX("gestaoInstituicoes")
	public IJSONResponse getGestaoInstituicoes() throws Exception {

		JSONResponseDataSetGrid<TableInstituic> response = new JSONResponseDataSetGrid<TableInstituic>(TableInstituic.getDataSetInstance());
		if (NetpaConfiguration.getInstance().getMultiInstituicaoActiva()) {
			String instituicoes = NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario();

			if (instituicoes == null) {
				instituicoes = "-1";
			}
			// Filters on the plain field name "codeInstituic" rather than on a foreign-key path,
			// with the same "-1" replacement for a null preference.
			response.addFilter(new Filter("codeInstituic", FilterType.IN, instituicoes));
		}
		response.setHandleRESTActions(true, false, true, false);
		return response;
	}
}
