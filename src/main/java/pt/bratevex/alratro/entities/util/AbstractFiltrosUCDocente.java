/*
 * Base for stages with a filter form over curricular units. The form-linked filter fields are
 * seeded from a coordination or UC context, and execute defaults the school year to the current
 * one. AJAX handlers build combobox responses, each narrowed by the filter values already chosen,
 * so the choices cascade from school year to periods, disciplines, epochs and turmas. The user's
 * preferences decide whether disciplines and turmas come from the docente's own teaching and
 * regency or from the funcionario. Subclasses narrow the results by overriding
 * considerarApenasEpocasFinais and getTipoRegenciaStage.
 */
package pt.bratevex.alratro.entities.util;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectDocente;
import pt.bratevex.dif.dem.annotations.alratro.InjectFuncionario;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.alratro.model.data.alratro.TableDepart;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.ALRATRORules;
import pt.bratevex.alratro.model.rules.csd.TipoRegencia;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteCoordenacaoContext;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractFiltrosUCDocente extends AbstractUCDocente {

	@Parameter(linkToForm = "filterForm")
	protected Long codeCursoFilter;

	@Parameter(linkToForm = "filterForm")
	protected String codeDepartamentoFilter;

	@Parameter(linkToForm = "filterForm")
	protected Long codeDiscipFilter;

	@Parameter(linkToForm = "filterForm")
	protected String codeEpocaFilter;

	@Parameter(linkToForm = "filterForm")
	protected Long codeInstituicaoFilter;

	@Parameter(linkToForm = "filterForm", constraints = "required")
	protected String codeLectivoFilter;

	@Parameter(linkToForm = "filterForm")
	protected String codePeriodoFilter;

	@Parameter(linkToForm = "filterForm")
	protected String codeTurmaFilter;

	@InjectDocente
	protected DocenteUser docenteUser;

	@InjectFuncionario
	protected FuncionarioUser funcionarioUser;

	@InjectALRATRO
	protected ISIGESInstance alratro;

	@Parameter(linkToForm = "filterForm")
	protected String tipoPauta;

	private JSONResponseComboBox comboInstituicoesCache = null;

	private ALRATRORules alratroRules;

	/**
	 * Override point; the value is passed straight to the epoch lookup in getEpocasFilter.
	 */
	public boolean considerarApenasEpocasFinais() {
		return false;
	}

	/**
	 * Only the school year and course are taken; the other filters keep their request values.
	 */
	@Override
	public void customizeDocenteCoordenacaoCursoContext(DocenteCoordenacaoContext docenteCoordenacaoContext) {
		codeLectivoFilter = docenteCoordenacaoContext.getCodeLectivo();
		codeCursoFilter = docenteCoordenacaoContext.getCodeCurso();
	}

	/**
	 * Course, institution and turma are not set here and keep their request values.
	 */
	@Override
	public void customizeDocenteUCContext(DocenteUCContext docenteUCContext) {
		codeLectivoFilter = docenteUCContext.getCodeLectivo();
		codePeriodoFilter = docenteUCContext.getCodePeriodo();
		codeDiscipFilter = docenteUCContext.getCodeDiscip();
		codeEpocaFilter = docenteUCContext.getCodeEpocaAvaliacao();
	}

	@Execute
	public void execute() throws Exception {
		// Defaults to the string "false", which is neither of the "SF"/"CF" codes offered by
		// getTipoPautaOptions.
		if (tipoPauta == null)
			tipoPauta = "false";
		// Runs only when the year is blank. A failed rule or a null result leaves it blank.
		if (StringUtils.isBlank(codeLectivoFilter)) {
			RuleResult<TableLectivo> ruleLectivo = CSERules.getInstance(alratro).getAnoLectivoActual();
			if (ruleLectivo.isSuccess() && ruleLectivo.getResult() != null)
				codeLectivoFilter = ruleLectivo.getResult().getCodeLectivo();
		}
	}

	public List<Option<String>> getAnosLectivosFilter() throws Exception {
		return CSERules.getInstance(alratro).getAnosLetivosComboBoxOptions();
	}

	@OnAJAX("cursosFilter")
	public IJSONResponse getCursosFilter() throws Exception {
		return CSERules.getInstance(alratro).getJSONResponseCursosByFilter(codeDiscipFilter);
	}

	@OnAJAX("departamentosFilter")
	public IJSONResponse getDepartamentosFilter() throws Exception {
		JSONResponseDataSetComboBox<TableDepart> response = new JSONResponseDataSetComboBox<TableDepart>(alratro.getALRATRO().getTableDepartDataSet(), "descDepart", Boolean.TRUE);
		// Only departments whose codePublico equals "S" are listed.
		response.addFilter(new Filter("codePublico", FilterType.EQUALS, "S"));
		return response;
	}

	@OnAJAX("disciplinasFilter")
	public IJSONResponse getDisciplinasFilter() throws Exception {
		// The same year, period, institution and regency type go to whichever injected user the
		// preferences select.
		if (getNetPAuserPreferences().isDocente()) {
			return docenteUser.getDisciplinasDocenciaRegenciaJSONResponse(context, codeLectivoFilter, codePeriodoFilter, codeInstituicaoFilter, getTipoRegenciaStage());
		} else {
			return funcionarioUser.getDisciplinasDocenciaRegenciaJSONResponse(context, codeLectivoFilter, codePeriodoFilter, codeInstituicaoFilter, getTipoRegenciaStage());
		}
	}

	@OnAJAX("epocasFilter")
	public IJSONResponse getEpocasFilter() throws Exception {
		return CSERules.getInstance(alratro).getJSONResponseEpocasByFilter(codeLectivoFilter, codePeriodoFilter, codeDiscipFilter, codeTurmaFilter, considerarApenasEpocasFinais());
	}

	@OnAJAX("instituicoesFilter")
	public IJSONResponse getInstituicoesFilter() throws Exception {

		// Built once per stage instance and then reused, so later changes to the filter fields do
		// not rebuild the list.
		if (comboInstituicoesCache == null) {
			Query<TableInstituic> query = null;
			// With multi-institution active, a non-docente sees only the institutions listed in
			// their funcionario preferences; otherwise every institution returned by the rule is
			// listed.
			if (NetpaConfiguration.getInstance().getMultiInstituicaoActiva() && !NetpaUserPreferences.getUserPreferences(context).isDocente())
				query = (Query<TableInstituic>) getALRATRORules().getInstituicoes(NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario()).getResult();
			else
				query = (Query<TableInstituic>) getALRATRORules().getInstituicoes().getResult();
			comboInstituicoesCache = new JSONResponseComboBox("instituic", context);
			// Records are keyed by codeInstituic and labelled with descInstituic.
			List<TableInstituic> instituicoes = query.asList();
			comboInstituicoesCache.setRecords(instituicoes, "codeInstituic", "descInstituic");
		}

		return comboInstituicoesCache;
	}

	public Boolean getIsAluno() throws NetpaUserPreferencesException, ConfigurationException {
		return NetpaUserPreferences.getUserPreferences(context).isAluno();
	}

	public Boolean getIsDocente() throws NetpaUserPreferencesException, ConfigurationException {
		return NetpaUserPreferences.getUserPreferences(context).isDocente();
	}

	public Boolean getIsFuncionario() throws NetpaUserPreferencesException, ConfigurationException {
		return NetpaUserPreferences.getUserPreferences(context).isFuncionario();
	}

	@OnAJAX("periodosLectivosFilter")
	public IJSONResponse getPeriodosLectivosFilter() throws Exception {
		return CSERules.getInstance(alratro).getPeriodosComboBoxJSONResponse(codeLectivoFilter);
	}

	/**
	 * Created on first use and then reused for the life of this instance.
	 */
	protected ALRATRORules getALRATRORules() throws Exception {
		if (alratroRules == null) {
			alratroRules = ALRATRORules.getInstance(alratro);
		}
		return alratroRules;
	}

	public List<Option<String>> getTipoPautaOptions() {
		List<Option<String>> result = new ArrayList<Option<String>>();
		// Labels come from the stage messages "semFoto" and "comFoto"; a missing key gives a null
		// label.
		result.add(new Option<String>("SF", stageMessages.get("semFoto")));
		result.add(new Option<String>("CF", stageMessages.get("comFoto")));
		return result;
	}

	/**
	 * The default null is passed to both discipline and turma lookups; subclasses return a regency
	 * type to narrow them.
	 */
	protected TipoRegencia getTipoRegenciaStage() {
		return null;
	}

	@OnAJAX("turmasFilter")
	public IJSONResponse getTurmasFilter() throws Exception {

		// Turmas are listed and keyed by id.codeTurma.
		JSONResponseDataSetComboBox<Turma> response = new JSONResponseDataSetComboBox<Turma>(alratro.getCSE().getTurmaDataSet(), "id.codeTurma");

		response.setKeyField("id.codeTurma");

		// Each filter that is set adds an equality condition, so any filter left null is
		// unrestricted.
		if (codeLectivoFilter != null) {
			response.addFilter(new Filter(Turma.FK().id().CODELECTIVO(), FilterType.EQUALS, codeLectivoFilter.toString()));
		}

		if (codePeriodoFilter != null) {
			response.addFilter(new Filter(Turma.FK().id().CODEDURACAO(), FilterType.EQUALS, codePeriodoFilter.toString()));
		}

		if (codeDiscipFilter != null) {

			response.addFilter(new Filter(Turma.FK().id().CODEDISCIP(), FilterType.EQUALS, codeDiscipFilter.toString()));

			// A docente is further limited to their own discipline–turma pairs. The SQL expression
			// joins cd_discip, '-' and cd_turma, so an entry such as "101-T1" matches discipline
			// 101, turma T1.
			if (getNetPAuserPreferences().isDocente()) {
				List<String> ucTurma = docenteUser.getUCTurmaDocenciaRegencia(codeLectivoFilter, codePeriodoFilter, getTipoRegenciaStage());
				// An empty list adds no restriction, so every turma matching the equality filters
				// is shown.
				if (!ucTurma.isEmpty()) {

					Filter filterIn = new Filter("(cd_discip ||'-'|| cd_turma)", FilterType.IN, CollectionUtils.listToCommaSeparatedString(ucTurma));
					// The IN filter is rendered as Oracle SQL text and added as a raw SQL filter.
					response.addFilter(new Filter(FilterType.SQL, filterIn.getSQLExpresionRepresentation(null, SQLDialect.ORACLE, null)));

				}
			}

		} else {

			// Caso do utilizador escolher apenas o ano lectivo e selecionar
			// todas as disciplinas
			if (getNetPAuserPreferences().isDocente()) {
				// The same pair restriction applies when no discipline is chosen, which limits the
				// list to the docente's turmas for the chosen year and period.
				List<String> ucTurma = docenteUser.getUCTurmaDocenciaRegencia(codeLectivoFilter, codePeriodoFilter, getTipoRegenciaStage());
				if (!ucTurma.isEmpty()) {

					Filter filterIn = new Filter("(cd_discip ||'-'|| cd_turma)", FilterType.IN, CollectionUtils.listToCommaSeparatedString(ucTurma));
					response.addFilter(new Filter(FilterType.SQL, filterIn.getSQLExpresionRepresentation(null, SQLDialect.ORACLE, null)));

				}
			}

		}

		// Rows that share a turma code but differ in other key parts appear once.
		response.setDistinct(true);

		return response;
	}

	@Override
	@Init
	public void init() throws Exception {
		super.init();
	}

}
