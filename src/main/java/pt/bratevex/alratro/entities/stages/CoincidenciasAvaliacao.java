/*
 * Stage that shows one student evaluation and the evaluations coinciding with it. The codeLectivo
 * and nia parameters are shared state: execute reads them to load a single Avaluno record into
 * avaliacao, which the view reads through getAvaliacao. The AJAX handler reads the same two fields
 * to build a grid of Avaluno rows. Only the pairs listed as EPO2 in CSE.T_COINCIDENCIAS for that
 * EPO1 pair are kept. avaliacao stays null unless execute ran with both parameters set.
 */
package pt.bratevex.alratro.entities.stages;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Avaluno;
import pt.bratevex.alratro.model.data.cse.HistPeriodos;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableEpoava;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.alratro.model.data.cse.TableStaepo;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.utils.common.StringUtils;

@StageDefinition(name="Coincidências Avaliação", service="ALRATROModelService")
@View(target="alratro/coincidencias/coincidenciasAvaliacao.jsp")
public class CoincidenciasAvaliacao
{
	/**
	 * Declared with preventSQLInjection because getCoincidenciasAvaliacao splices this value into
	 * raw SQL, where its quotes are also doubled.
	 */
	@Parameter(preventSQLInjection=true)
	protected String codeLectivo;

	@Context
	protected IDIFContext context;

	/**
	 * Compared as text in execute, but appended as a number in the raw SQL filter.
	 */
	@Parameter
	protected Long nia;

	@InjectParameterErrors
	protected ParameterErrors parameterErrors;
	@InjectALRATRO
	protected ISIGESInstance alratro;
	/**
	 * Set only by execute, so it is null until execute runs with both parameters present.
	 */
	private pt.bratevex.alratro.model.data.cse.Avaluno avaliacao;

	public CoincidenciasAvaliacao()
	{
	}

	@Execute
	public void execute()
			throws Exception
	{
		// Both parameters are required; otherwise no stage results are added and avaliacao keeps
		// its previous value.
		if (nia != null && codeLectivo != null )
		{
			context.addStageResult("codeLectivo", codeLectivo);
			context.addStageResult("nia", nia);
			
			Query<pt.bratevex.alratro.model.data.cse.Avaluno> avaluno = alratro.getCSE().getAvalunoDataSet().query();
			avaluno.addFilter(new Filter("id." + "codeLectivo", FilterType.EQUALS, codeLectivo));
			avaluno.addFilter(new Filter("nia", FilterType.EQUALS, nia.toString()));
			// Field paths come from class names with the first letter lowered, so TableEpoava
			// becomes "tableEpoava.descAvalia".
			avaluno.addField(StringUtils.toLowerFirstChar(TableEpoava.class.getSimpleName()) + "." + "descAvalia");
			// Two levels deep, this gives "inscri.tableDiscip.descDiscip".
			avaluno.addField(StringUtils.toLowerFirstChar(Inscri.class.getSimpleName()) + "." + StringUtils.toLowerFirstChar(TableDiscip.class.getSimpleName()) + "." + "descDiscip");
			// singleValue yields one record, which is cast to the concrete Avaluno type.
			avaliacao = (Avaluno) avaluno.singleValue();
		}
	}

	public pt.bratevex.alratro.model.data.cse.Avaluno getAvaliacao()
	{
		return avaliacao;
	}

	@OnAJAX("coincidenciasAvaliacao")
	public IJSONResponse getCoincidenciasAvaliacao()
	{
		// The grid starts from the whole Avaluno dataset; only the SQL filter below narrows it.
		JSONResponseDataSetGrid<pt.bratevex.alratro.model.data.cse.Avaluno> response = new JSONResponseDataSetGrid<pt.bratevex.alratro.model.data.cse.Avaluno>(alratro.getCSE().getAvalunoDataSet());
		String fields[] = { 
				"dateAvalia", 
				StringUtils.toLowerFirstChar(TableStaepo.class.getSimpleName()) + "." + "descStaEpo", 
				StringUtils.toLowerFirstChar(TableEpoava.class.getSimpleName()) + "." + "descAvalia",
				StringUtils.toLowerFirstChar(Inscri.class.getSimpleName()) + "." + "codeASCur",
				StringUtils.toLowerFirstChar(Inscri.class.getSimpleName()) + "." + StringUtils.toLowerFirstChar(TableDiscip.class.getSimpleName()) + "." + "descDiscip",
				StringUtils.toLowerFirstChar(Inscri.class.getSimpleName()) + "." + 
				StringUtils.toLowerFirstChar(HistPeriodos.class.getSimpleName()) + "." +
				StringUtils.toLowerFirstChar(TablePeriodolectivo.class.getSimpleName()) + "." +
				StringUtils.toLowerFirstChar(TablePeriodos.class.getSimpleName()) + "." +
				"descPeriodo"
		};

		// Keeps rows whose own lectivo and NIA, under the query alias this_, appear as an EPO2
		// pair for the current EPO1 pair. For example, codeLectivo "ab'c" is written as 'ab''c'.
		response.addFilter(new Filter(FilterType.SQL, "(this_.CD_LECTIVO, this_.NIA) IN (SELECT EPO2_LECTIVO, EPO2_NIA \n" +
				"FROM CSE.T_COINCIDENCIAS\n" +
				"WHERE EPO1_LECTIVO ='" + toSQLStringLiteralContent(codeLectivo) + "'\n AND EPO1_NIA = " + nia + ")\n"));
		response.setFields(fields);
		return response;
	}

	private static String toSQLStringLiteralContent(String value)
	{
		// A null value is passed through. Each single quote is doubled, so "a'b" becomes "a''b"
		// inside the SQL literal.
		return value == null ? null : value.replace("'", "''");
	}
}
