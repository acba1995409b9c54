/*
 * Publishes the AJAX data sources behind the application's grids, pickers and combo boxes. Each
 * method tagged with OnAJAX builds a JSONResponseDataSetGrid or a JSONResponseComboBox over one
 * entity's data set, chooses its fields and joins, adds filters, calculated fields and sorts, and
 * returns the configured response. The Parameter fields carry request inputs shared by all
 * methods, and each method reads only the ones it needs to narrow its rows. Several methods also
 * read raw request parameters or the inherited context's language. A few run queries of their own
 * before configuring the response, such as existingProtocols, listaIbans, listaAnoLetivosCombo and
 * listaODSs.
 */
package pt.bratevex.alratro.entities.model;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.objects.parameters.types.StringArray;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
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
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.LOVProviderCalc;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.NVL;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.TemplateFieldsCalc;
import pt.bratevex.dif.presentation.views.jsp.taglibs.utils.DatasetFilter;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.PlanoAdic;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.alratro.model.data.cse.TableAreas;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableEpoava;
import pt.bratevex.alratro.model.data.cse.TableEpoavaId;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.TableOds;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.alratro.model.data.cse.TurmasCurso;
import pt.bratevex.alratro.model.data.csh.TableSala;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CursoCand;
import pt.bratevex.alratro.model.data.css.CursoCandEdicao;
import pt.bratevex.alratro.model.data.css.CursoCandProtocolo;
import pt.bratevex.alratro.model.data.css.CursoInstituic;
import pt.bratevex.alratro.model.data.css.PeriodosCandidatura;
import pt.bratevex.alratro.model.data.css.Prioridade;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.cxa.TableEmolume;
import pt.bratevex.alratro.model.data.cxa.TableItems;
import pt.bratevex.alratro.model.data.cxa.TablePropinas;
import pt.bratevex.alratro.model.data.alratro.ProtocolosIndividuo;
import pt.bratevex.alratro.model.data.alratro.TableDepart;
import pt.bratevex.alratro.model.data.alratro.TableInstProv;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.alratro.model.data.alratro.TablePostaisId;
import pt.bratevex.alratro.model.data.web_projeto.ProjIban;
import pt.bratevex.alratro.model.data.web_projeto.Protocolo;
import pt.bratevex.alratro.model.data.web_projeto.TableProjIban;
import pt.bratevex.alratro.model.data.web_projeto.TableProjProgFin;
import pt.bratevex.alratro.model.data.web_projeto.TableProjRubDespesa;
import pt.bratevex.alratro.model.rules.ALRATRORules;
import pt.bratevex.alratro.model.rules.csd.CSDRules;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.presentation.calcfields.ODSDescriptionCalcField;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;

@StageDefinition(name = "ALRATRO Datasets Accessor", service = "ALRATROModelService")
public class ALRATROPrivateDatasets extends AbstractPrivateDatasets {
	

	/**
	 * Academic-year code read only by getListaCursosUCICandidatura, where it is written into the
	 * SQL filter as the contingent year and as the year argument of the availability function.
	 */
	@Parameter
	protected String anoLetivo;
	
	/**
	 * Read only by getListaRamos: true adds the active and public filters on both plan and branch,
	 * while null or false adds none.
	 */
	@Parameter
	protected Boolean ativos;
	
	/**
	 * Student code; getExistingProtocols uses it together with codeCurso, and the student branch
	 * runs only when both are set.
	 */
	@Parameter
	protected Long codeAluno;
	
	/**
	 * Academic-year code used by many methods as an equality filter on their year column; a null
	 * value skips that filter in every method that reads it.
	 */
	@Parameter
	protected Long codeAnoLectivo;
	
	/**
	 * Candidate code; getExistingProtocols uses it only together with codeAnoLectivo to find the
	 * candidate's priorities and earlier protocol requests.
	 */
	@Parameter
	protected Long codeCandidato;
	
	/**
	 * Course code filter for existingProtocols, listaAlunosAnoLectivo, listaRamos and
	 * turmaPickerList. In listaUCs it applies only inside the formacaoAvancada branch.
	 */
	@Parameter
	protected Long codeCurso;

	/**
	 * Evaluation group code; the three listaEpocas* methods filter CODEGRUAVA by it when it is
	 * set.
	 */
	@Parameter
	protected Long codeEpoca;
	
	@Parameter
	protected Long codeInstituic;
	
	/**
	 * Period code compared against the class's CODEDURACAO in getListaTurmas; a blank value is
	 * ignored as well as null.
	 */
	@Parameter
	protected String codePeriodo;
	
	/**
	 * Lower bound for getListaRamos: only branches whose plan code is greater than or equal to it
	 * are kept, so 3 keeps plans 3, 4 and up.
	 */
	@Parameter
	protected Long codePlano;
	
	/**
	 * IDs that getODSs removes from its list with a NOT_IN filter; null or empty adds no filter.
	 */
	@Parameter
	protected StringArray excludeIDs;
	
	/**
	 * When true, getListaUCs keeps only UCs whose plan entry is active and public and is flagged
	 * as an internship, project or thesis.
	 */
	@Parameter
	protected Boolean formacaoAvancada;
	
	/**
	 * Protocol the user already picked: getExistingProtocols removes it from the exclusion list so
	 * it stays selectable while other protocols already requested are hidden.
	 */
	@Parameter
	protected Long idProtocoloEscolhido;
	
	/**
	 * Institution code written into the SQL filter of getListaCursosUCICandidatura as the
	 * contingent's institution.
	 */
	@Parameter
	protected String instituicId;
	
	/**
	 * Defaults to false and is unboxed without a null check in getListaUCs; true restricts UCs to
	 * those returned by the docência/regência query for the current user.
	 */
	@Parameter (defaultValue = "false")
	protected Boolean onlyUCDocenciaRegencia;
	
	/**
	 * Project whose IBANs getListaIbans hides, so the picker offers only IBANs not yet linked to
	 * it.
	 */
	@Parameter
	protected Long projetoId;
	
	/**
	 * Candidature regime; when not blank, getListaCursosUCICandidatura adds a condition
	 * restricting contingents to this regime code.
	 */
	@Parameter
	protected String regimeUci;


	/**
	 * Instance handed to ALRATRORules.getInstance in getListaInstituicoes to obtain the
	 * institution query.
	 */
	@InjectALRATRO
	protected ISIGESInstance alratro;

	
	/**
	 * Builds the AJAX event string for this stage by passing the class's simple name as the stage
	 * identifier to the inherited overload; params may be null, as the two-argument form shows.
	 */
	public static final String getAjaxEvent(String eventID, IDIFContext context, Map<String, String> params) throws CryptoException, UnsupportedEncodingException {

	  return getAjaxEvent(ALRATROPrivateDatasets.class.getSimpleName(), eventID, context, params);
	}
   
    public static final String getAjaxEvent (String eventID, IDIFContext context) throws CryptoException, UnsupportedEncodingException {
        // Shorthand for an event with no extra parameters, passing null as the map.
        return getAjaxEvent(eventID, context, null);
    }

	// Doubles single quotes so the value can be placed inside an SQL string literal
	private static String escapeSQLQuotes(String value) {
		// For example O'Neil becomes O''Neil; null stays null, so callers that concatenate the
		// result must handle that case themselves.
		return value == null ? null : value.replace("'", "''");
	}

	// Quoted SQL literal for the value, or the SQL keyword null when there is no value
	private static String toSQLLiteral(String value) {
		// For example ab'c becomes 'ab''c', and null becomes the bare word null; in SQL, a
		// comparison such as CD_LECTIVO = null matches no row.
		return value == null ? "null" : "'" + escapeSQLQuotes(value) + "'";
	}

	/**
	 * Tells whether cursoId is the course linked from any candidature course flagged uci = 'S'. It
	 * loads every such row with a left outer join to the linked course, then scans the rows in
	 * Java and stops at the first match. A null cursoId throws NullPointerException as soon as a
	 * row passes the null checks.
	 */
	public boolean cursoHasUCIs(Long cursoId) throws DataSetException {
		boolean result = false;
		List<CursoCand> ucis = CursoCand.getDataSetInstance()
			.query()
			.addFields(CursoCand.Fields.values())
			.addJoin(CursoCand.FK().cursoCand(), JoinType.LEFT_OUTER_JOIN)
			.addFilter(new Filter("uci", FilterType.EQUALS, "S"))
			.asList();
		for (CursoCand uci : ucis) {
			// Rows with no linked course, or whose linked course has no cursoUci value, are
			// skipped before the code comparison.
			if(uci.getCursoCand() != null && uci.getCursoCand().getCursoUci() !=null)
				if(uci.getCursoCand().getCodeCurso().toString().equals(cursoId.toString())){
					result = true;
					break;
				}		
		}
		return result;
	}
	
	public String getAnoLetivo() {
		return anoLetivo;
	}

	public void setAnoLetivo(String anoLetivo) {
		this.anoLetivo = anoLetivo;
	}

	@OnAJAX("despesas")
	public IJSONResponse getDespesas(IDIFContext context) throws HibernateException {
		
		// Grid of expense rubrics. The financing programme is joined with a left outer join, so
		// rubrics with no programme still appear with an empty programme id and description.
		JSONResponseDataSetGrid<TableProjRubDespesa> response = new JSONResponseDataSetGrid<TableProjRubDespesa>(TableProjRubDespesa.getDataSetInstance());
		
		response.setFields(TableProjRubDespesa.Fields.values());		
		response.addField(TableProjRubDespesa.FK().tableProjProgFin().ID(), JoinType.LEFT_OUTER_JOIN);
		response.addField(TableProjRubDespesa.FK().tableProjProgFin().DESCRICAO());
		
		response.setHandleRESTActions(true, false, false, false, null);
		
		String descFinanciamento = "";
		
		// Language "pt" selects the Portuguese label; every other language gets the English one.
		if(this.context.getLanguage().equals("pt"))
			descFinanciamento = "Despesas sem programa de financiamento associado";
		else
			descFinanciamento = "Expenditure with no associated financing programme";
		
		// NVL over the programme description and the label above gives every row a group caption,
		// including rubrics with no programme.
		response.addCalculatedField("descProgramaFinanciamento", new NVL(TableProjRubDespesa.FK().tableProjProgFin().DESCRICAO(),descFinanciamento));
		
		// Sorts descending on the calculated caption, not on a database column.
		response.addMandatorySort(new Sort(SortMode.DESCENDING, "descProgramaFinanciamento"));
		
		return response;
	}
	
	@OnAJAX("epocasAvaliacaoFinais")
	public IJSONResponse getEpocasAvaliacaoFinais(IDIFContext context) throws DataSetException {
		
		// Lists the evaluation seasons whose CODEAVALIA is 99, the code that
		// getListaEpocasParciais excludes, with group, code and description.
		JSONResponseDataSetGrid<TableEpoava> response = new JSONResponseDataSetGrid<TableEpoava>(TableEpoava.getDataSetInstance());
		response.setFields(TableEpoava.Fields.values());		
		response.addField(TableEpoava.FK().id().CODEAVALIA());
		response.addField(TableEpoava.FK().id().CODEGRUAVA());
		response.addField(TableEpoava.FK().DESCAVALIA());
		
		response.addFilter(new Filter(TableEpoava.FK().id().CODEAVALIA(), FilterType.EQUALS, "99"));
		
		// Sorting by group and then by code keeps the seasons of each group together.
		response.addMandatorySort(new Sort(SortMode.ASCENDING, TableEpoava.FK().id().CODEGRUAVA()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, TableEpoava.FK().id().CODEAVALIA()));
		
		return response;
	}
	
	@OnAJAX("existingProtocols")
	public IJSONResponse getExistingProtocols(IDIFContext context)
			throws HibernateException, ALRATROException, ConfigurationException,
			NetpaUserPreferencesException, DataSetException {
		// Protocol grid. The situation and nature descriptions come through left outer joins, so
		// protocols with no situation or nature are still listed.
		JSONResponseDataSetGrid<Protocolo> response = new JSONResponseDataSetGrid<Protocolo>(
				Protocolo.getDataSetInstance());
		response.setFields(Protocolo.Fields.values());
		response.addField(Protocolo.FK().tableProtSituacao().DESCRICAO());
		response.addField(Protocolo.FK().tableProjNatureza().DESCRICAO());
		
		response.setHandleRESTActions(true, false, false, false, null);
		
		response.addJoin(Protocolo.FK().tableProtSituacao(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Protocolo.FK().tableProjNatureza(), JoinType.LEFT_OUTER_JOIN);

		// Keeps protocols in effect today, compared by day: trunc(sysdate) must fall between the
		// truncated start and end. A null start or end becomes sysdate, so an open bound never
		// excludes a row; for example, a protocol with no start and an end tomorrow is kept. The
		// {start} and {end} placeholders map to the dateInicio and dateFim properties.
		response.addFilter(new FilterExtendedSQL(
				"trunc(sysdate) between trunc(nvl({start},sysdate)) and trunc(nvl({end},sysdate))", "start",
				"dateInicio", "end", "dateFim"));

		// Newest start date first, with ties ordered by description in descending order.
		response.addDefaultSort(new Sort(SortMode.DESCENDING, "dateInicio"));
		response.addDefaultSort(new Sort(SortMode.DESCENDING, "descricao"));

		// Candidate branch: it runs only when both year and candidate are given, and limits
		// protocols to public, candidate-enabled ones linked to the candidate's priority courses.
		if ((this.codeAnoLectivo != null) && (this.codeCandidato != null)) {
			response.addFilter(new Filter("participaCnd", FilterType.EQUALS, "1"));
			response.addFilter(new Filter("publico", FilterType.EQUALS, "S"));

			// Cursos das prioridades do candidato
			List<? extends IBeanAttributes> prioridades = Prioridade
					.getDataSetInstance()
					.query()
					.equals(Prioridade.FK().candidatos().id().CODELECTIVO(),
							this.codeAnoLectivo.toString())
					.equals(Prioridade.FK().candidatos().id().CODECANDIDATO(),
							this.codeCandidato.toString()).asList();
			// Takes the CODECURSO of each of the candidate's priorities and converts the list to
			// Long[] for the IN filters below.
			@SuppressWarnings("unchecked")
			Object[] tempArray = CollectionUtils.toListFromBeans(
					Prioridade.FK().id().CODECURSO(),
					(List<? extends IBeanAttributes>) prioridades).toArray();
			// The later null checks treat a null array as "no course restriction" and skip both
			// course filters.
			Long[] array = (Long[]) CollectionUtils.convertToArrayOfType(
					tempArray, Long.class);

			// Lista apenas os cursos que permitam consulta "Cursos candidaturas
			// X protocolos"
			Query<CursoCandProtocolo> query = CursoCandProtocolo
					.getDataSetInstance().query()
					.addField(CursoCandProtocolo.FK().protocolo().ID());
			// Collects distinct protocol ids from the course-protocol links, limited below to
			// links whose course/institution is active.
			query.setDistinct(true);
			query.addJoin(CursoCandProtocolo.FK().cursoInstituic(),
					JoinType.LEFT_OUTER_JOIN);
			// Either condition is enough: ACTIVO null or 'S'. Because of the left outer join,
			// links with no course/institution row also have a null ACTIVO and pass.
			query
					.filterSet(ConditionOperator.OR)
					.isNull(
							CursoCandProtocolo.FK().cursoInstituic().ACTIVO())
					.equals(
							CursoCandProtocolo.FK().cursoInstituic().ACTIVO(),
							"S");

			// Joins through to the candidature course only when there are priority courses to
			// match against.
			if (array != null) {
				query.addJoin(CursoCandProtocolo.FK().cursoInstituic()
						.cursoCand(), JoinType.LEFT_OUTER_JOIN);
				query.in(CursoCandProtocolo.FK().cursoInstituic().cursoCand()
						.CODECURSO(), Arrays.asList(array));
			}

			// Comma-separated ids of the protocols the link query found; the grid is later limited
			// to this set.
			String listaCursosProtocolos = CollectionUtils
					.listToCommaSeparatedString(CollectionUtils
							.toListFromBeansAsType(CursoCandProtocolo.FK()
									.protocolo().ID(), query.asList(),
									Long.class));
			
			// Restricts protocols to those with a course link among the candidate's priority
			// courses.
			if (array != null)
				response.addFilter(new Filter(Protocolo.FK()
						.cursoCandProtocolos().cursoInstituic().id().CODECURSO(),
						FilterType.IN, CollectionUtils
								.listToCommaSeparatedString(Arrays.asList(array))));
			// And to protocols returned by the link query, which adds the active-link condition.
			response.addFilter(new Filter(Protocolo.FK()
					.cursoCandProtocolos().protocolo().ID(), FilterType.IN,
					listaCursosProtocolos));

			// Lista nao permitir inserir protocolos ja pedidos, tirando o
			// escolhido (caso este exista)
			List<? extends IBeanAttributes> pedidosProtocolo = ProtocolosIndividuo
					.getDataSetInstance()
					.query()
					.equals(
							ProtocolosIndividuo.FK().tableLectivo()
									.CODELECTIVO(),
							this.codeAnoLectivo.toString())
					.equals("codeCandidato", this.codeCandidato.toString())
					.asList();
			// Protocols this candidate already requested in this year are hidden, so the same one
			// cannot be requested twice.
			if (pedidosProtocolo.size() != 0) {
				tempArray = CollectionUtils.toListFromBeans(
						ProtocolosIndividuo.FK().protocolo().ID(),
						(List<? extends IBeanAttributes>) pedidosProtocolo)
						.toArray();
				
				array = (Long[]) CollectionUtils.convertToArrayOfType(
						tempArray, Long.class);
				// The ids are copied into a LinkedList because the list from Arrays.asList has a
				// fixed size and remove would throw UnsupportedOperationException.
				List<Long> list = new LinkedList<Long>(Arrays.asList(array));
				// Because idProtocoloEscolhido is a Long, this calls remove(Object) and drops the
				// first equal id, not an element by index. For example, requested [5, 9] with 9
				// chosen leaves only 5 to exclude.
				if (this.idProtocoloEscolhido != null)
					list.remove(this.idProtocoloEscolhido);
				String ids = CollectionUtils.listToCommaSeparatedString(list);
				// If the chosen protocol was the only one requested, the list is now empty and no
				// NOT_IN filter is added.
				if (!"".equals(ids)) {
					response.addFilter(new Filter("id", FilterType.NOT_IN, ids));
				}
			}
		}

		// Student branch: it needs both student and course. It adds to the same response, so when
		// candidate parameters are also set, both sets of filters apply together.
		if ((this.codeAluno != null) && (this.codeCurso != null)) {
			// Only public protocols open to students.
			response.addFilter(new Filter("participaAlu", FilterType.EQUALS, "1"));
			response.addFilter(new Filter("publico", FilterType.EQUALS, "S"));

			List<? extends IBeanAttributes> pedidosProtocolo = ProtocolosIndividuo
					.getDataSetInstance()
					.query()
					.equals("codeAluno", this.codeAluno.toString())
					.equals("codeCurso", this.codeCurso.toString()).asList();
			// Same exclusion as in the candidate branch, using the protocols this student
			// requested for this course.
			if (!pedidosProtocolo.isEmpty()) {
				Object[] tempArray = CollectionUtils.toListFromBeans(
						ProtocolosIndividuo.FK().protocolo().ID(),
						pedidosProtocolo).toArray();
				Long[] array = (Long[]) CollectionUtils.convertToArrayOfType(
						tempArray, Long.class);

				// A LinkedList again, so that the chosen protocol can be removed without an
				// UnsupportedOperationException.
				List<Long> list = new LinkedList<Long>(Arrays.asList(array));
				if (this.idProtocoloEscolhido != null)
					list.remove(this.idProtocoloEscolhido);
				String ids = CollectionUtils.listToCommaSeparatedString(list);
				if (!"".equals(ids))
					response.addFilter(new Filter("id", FilterType.NOT_IN, ids));
			}
		}

		return response;
	}

	@SuppressWarnings("unchecked")
	@OnAJAX("listaAlunos")
	public IJSONResponse getListaAlunos()
	{
		// Student grid with the person's name, identifiers, suspension and protection flags,
		// financial situation and course. The situation comes through a left outer join, so
		// students without one are kept.
		JSONResponseDataSetGrid<Alunos> response = new JSONResponseDataSetGrid<Alunos>(Alunos.getDataSetInstance());
		response.setFields(Alunos.FK().id().CODEALUNO());
		response.addField(Alunos.FK().individuo().NOME());
		response.addField(Alunos.FK().individuo().IDINDIVIDUO());
		response.addField(Alunos.FK().individuo().IDENTIFICACAO());
		response.addField("suspenso");
		response.addField("protegido");
		response.addField(Alunos.FK().tableSitaluByCdSituaFin().DESCSITALU(),JoinType.LEFT_OUTER_JOIN);
		response.addField(Alunos.FK().id().CODECURSO());
		response.addField(Alunos.FK().cursos().NAMECURSO());

		// Builds a course caption from a template over two fetched fields; course 12 named Math
		// shows as "[12] Math".
		response.addCalculatedField("curso", new TemplateFieldsCalc("[${"+Alunos.FK().id().CODECURSO()+"}] ${"+Alunos.FK().cursos().NAMECURSO()+"}"));

		response.addJoin(Alunos.FK().individuo(), JoinType.NORMAL); //Individuo

		// Course code is the mandatory sort; the defaults below order by course and then by
		// student name.
		response.addMandatorySort(new Sort(SortMode.ASCENDING, Alunos.FK().id().CODECURSO()));

		response.addDefaultSort(new Sort(SortMode.ASCENDING, Alunos.FK().id().CODECURSO()));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, Alunos.FK().individuo().NOME()));

		return response;
	}

	@SuppressWarnings("unchecked")
	@OnAJAX("listaAlunosAnoLectivo")
	public IJSONResponse getListaAlunosAnoLectivo()
	{
		// Student history grid, one row per history record, with the student's person data and
		// financial situation joined in.
		JSONResponseDataSetGrid<Histalun> response = new JSONResponseDataSetGrid<Histalun>(Histalun.getDataSetInstance());

		response.setFields(Histalun.FK().id().CODEALUNO()); //Histalun
		response.setFields(Histalun.FK().id().CODECURSO()); //Histalun
		response.addField("codeActCse");
		response.addField("codeActCxa");
		response.addField(Histalun.FK().ramos().id().path());
		response.addField(Histalun.FK().id().CODEALUNO());
		response.addField(Histalun.FK().alunos().individuo().NOME()); //Individuo
		response.addField(Histalun.FK().alunos().individuo().IDENTIFICACAO()); //Individuo
		response.addField(Histalun.FK().alunos().individuo().PROTEGIDO()); //Individuo
		response.addField(Histalun.FK().alunos().tableSitaluByCdSituaFin().DESCSITALU(), JoinType.LEFT_OUTER_JOIN);

		response.addJoin(Histalun.FK().alunos(), JoinType.NORMAL); //Alunos
		response.addJoin(Histalun.FK().alunos().individuo(), JoinType.NORMAL); //Individuo
		response.addJoin(Histalun.FK().alunos().cursos(), JoinType.NORMAL); //Cursos

		// anoLetivo is rendered from the history's year code by AnoLectivoCalcField.
		response.addCalculatedField("anoLetivo", new AnoLectivoCalcField(Histalun.FK().id().CODELECTIVO())); //Histalun
		// Course caption from the abbreviated course name, falling back to the full name and then
		// to an empty string.
		response.addCalculatedField("curso", new NVL(Histalun.FK().alunos().cursos().NAMECURABR(),
				Histalun.FK().alunos().cursos().NAMECURSO(), "")); //Cursos

		if (this.codeCurso != null) {
			response.addFilter(new Filter(Histalun.FK().id().CODECURSO(),
					FilterType.EQUALS, this.codeCurso.toString()));
		}

		if (this.codeAnoLectivo != null) {
			response.addFilter(new Filter(Histalun.FK().id().CODELECTIVO(),
					FilterType.EQUALS, this.codeAnoLectivo.toString()));
		}

		// With no year filter, rows span several years, so the newest year comes first and then
		// the name. With a year fixed, rows are ordered by course and then by student code.
		if(this.codeAnoLectivo == null){
			response.addDefaultSort(new Sort(SortMode.DESCENDING,
					Histalun.FK().id().CODELECTIVO()));
			response.addDefaultSort(new Sort(SortMode.ASCENDING, Histalun.FK().alunos().individuo().NOME()));
		}
		else{
			response.addDefaultSort(new Sort(SortMode.ASCENDING,
					Histalun.FK().id().CODECURSO()));
			response.addDefaultSort(new Sort(SortMode.ASCENDING, Histalun.FK().id().CODEALUNO()));
		}

		return response;
	}

	@SuppressWarnings("unchecked")
	@OnAJAX("listaAnoLetivos")
	public IJSONResponse getListaAnoLetivos()
	{
		// Academic-year grid. Four calculated columns come from one shared calculated field that
		// takes its values from an aggregate query over the periods.
		JSONResponseDataSetGrid<TableLectivo> response = new JSONResponseDataSetGrid<TableLectivo>(TableLectivo.getDataSetInstance());
		response.setFields(TableLectivo.Fields.values());
		// Formatted year label built from the year code.
		response.addCalculatedField("anoLectivo", new AnoLectivoCalcField(TableLectivo.FK().CODELECTIVO()));

		// A single instance serves dataInicio, dataFim, inscricao and publico. getValue chooses
		// the column by calcFieldID and looks the year up in a cache that prepareData fills, so
		// prepareData must run before getValue or the null map throws NullPointerException.
		ICalcField calc = new AbstractCalcField()	
		{
			private Map<String, GenericBeanAttributes> anoLetivoDataCache = null;

			public String getOrderByField()
			{
				return null;
			}

			public String getValue(Object record, String calcFieldID) throws ConfigurationException
			{
				TableLectivo letivo = (TableLectivo) record;

				// The cache key is the year code as text, matching the CD_LECTIVO string stored by
				// prepareData.
				GenericBeanAttributes bean = anoLetivoDataCache.get(letivo.getCodeLectivo());
				if (bean != null)
				{
					// The field ids are compared ignoring case.
					if ("dataInicio".equalsIgnoreCase(calcFieldID))
					{
						return bean.getAttributeAsString("DT_INICIO");
					} 
					else if ("dataFim".equalsIgnoreCase(calcFieldID))
					{
						return bean.getAttributeAsString("DT_FIM");
					} 
					else if ("inscricao".equalsIgnoreCase(calcFieldID))
					{
						return bean.getAttributeAsString("INSCRICAO");
					} 
					else if ("publico".equalsIgnoreCase(calcFieldID))
					{
						return bean.getAttributeAsString("PUBLICO");
					}

				}

				// Returns null when the year has no cache entry or the field id is none of the
				// four.
				return null;
			}

			@Override
			public void prepareData(List<IBeanAttributes> results) throws ConfigurationException
			{
				// One row per year: earliest period start, latest period end and the maximum
				// inscription and public codes across its periods. The left outer join keeps years
				// with no periods, which get null aggregates.
				StringBuilder b = new StringBuilder();
				b.append("select l.cd_lectivo,\n");
				b.append("       min(dt_inicio) dt_inicio,\n");
				b.append("       max(dt_fim) dt_fim,\n");
				b.append("       max(cd_inscricao) inscricao,\n");
				b.append("       max(pl.cd_publico) publico\n");
				b.append("from   tblectivo l\n");
				b.append("left outer join tbperiodolectivo pl on pl.cd_lectivo = l.cd_lectivo\n");
				b.append("group by l.cd_lectivo\n");

				// A new map is created on each call, so each run rebuilds the cache from scratch.
				anoLetivoDataCache = new HashMap<String, GenericBeanAttributes>();
				SQLDataSet ds = new SQLDataSet(ALRATROFactory.getSession(null), b.toString(), SQLDialect.ORACLE);
				try
				{
					for (GenericBeanAttributes bean : ds.query().asList())
					{
						anoLetivoDataCache.put(bean.getAttributeAsString("CD_LECTIVO"), bean);
					}
				} 
				catch (DataSetException e)
				{
					// On a query failure the stack trace is printed and the map stays empty or
					// partly filled, so the four columns show null for the missing years.
					e.printStackTrace();
				}

			}
		};

		// The same object is registered under four ids; its getValue switch is what tells them
		// apart.
		response.addCalculatedField("dataInicio", calc);
		response.addCalculatedField("dataFim", calc);
		response.addCalculatedField("inscricao", calc);
		response.addCalculatedField("publico", calc);

		// Newest year first.
		response.addDefaultSort(new Sort(SortMode.DESCENDING, TableLectivo.FK().CODELECTIVO()));
		
		
		return response;
	}
	
	
	@OnAJAX("listaAnoLetivosCombo")
	public IJSONResponse getListaAnoLetivosCombo() throws DataSetException {

		// Combo box data as a map from year code to its display label.
		JSONResponseComboBox response = new JSONResponseComboBox();

		AnoLectivoCalcField calc = new AnoLectivoCalcField("codeLectivo");

		// A LinkedHashMap keeps insertion order, so the combo lists years from newest to oldest as
		// the query returns them.
		Map<String, String> data = new LinkedHashMap<String, String>();
		for (TableLectivo tableLectivo : TableLectivo.getDataSetInstance().query().sortBy("codeLectivo", SortMode.DESCENDING).asList()) {
			// The calculated field formats the record directly; the field id is passed as null.
			data.put(tableLectivo.getCodeLectivo(), calc.getValue(tableLectivo, null));
		}
		response.setRecords(data);
		
		return response;
	}
	
	
	@OnAJAX("listaAreasInstituicao")
	public IJSONResponse getListaAreasInstituicao() throws DataSetException {

		// Active scientific areas with their institution. The left outer join keeps areas that
		// have no institution.
		JSONResponseDataSetGrid<TableAreas> response = new JSONResponseDataSetGrid<TableAreas>(TableAreas.getDataSetInstance());

		response.addJoin(TableAreas.FK().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
		response.setFields(TableAreas.Fields.values());
		response.addField(TableAreas.FK().tableInstituic().DESCINSTITUIC());
		response.addField(TableAreas.FK().tableInstituic().CODEINSTITUIC());

		response.addJoin(TableAreas.FK().tableInstituic(), JoinType.LEFT_OUTER_JOIN);

		response.addFilter(new Filter("ativa", FilterType.EQUALS, "S"));

		String descInstituic = "";
		if (context.getLanguage().equals("pt"))
			descInstituic = "Áreas científicas não associados a uma Unidade Orgânica em específico";
		else
			descInstituic = "Scientific areas not associated with a specific Organisational Unit";

		// Areas with no institution are grouped under the label above through this NVL caption.
		response.addCalculatedField("descInstituicao", new NVL(TableAreas.FK()
				.tableInstituic().DESCINSTITUIC(), descInstituic));

		// Grouped by the institution caption, then by area description.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "descInstituicao"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "descArea"));
		return response;
	}	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaCandidatos")
	public IJSONResponse getListaCandidatos()
	{
		// Candidate grid with the person's full name and identifiers, plus the situation and
		// candidature regime descriptions.
		JSONResponseDataSetGrid<Candidatos> response = new JSONResponseDataSetGrid<Candidatos>(Candidatos.getDataSetInstance() );
		response.setFields(Candidatos.FK().id().CODELECTIVO());
		response.setFields(Candidatos.FK().id().CODECANDIDATO());
		response.addField(Candidatos.FK().individuo().NAMECOMPLETO());
		response.addField(Candidatos.FK().individuo().IDINDIVIDUO());
		response.addField(Candidatos.FK().individuo().IDENTIFICACAO());
		
		response.addField(Candidatos.FK().tableSituacao().DESCSITUACAO(), JoinType.NORMAL);
		response.addField(Candidatos.FK().tableRegCand().DESCREGCAND(), JoinType.NORMAL);
		
		response.addCalculatedField("anoLetivo", new AnoLectivoCalcField(Candidatos.FK().id().CODELECTIVO())); //Candidatos
		
		response.addJoin(Candidatos.FK().individuo(), JoinType.NORMAL);
		
		// The year filter comes straight from the request parameter filtroanoletivo; a missing or
		// blank value adds no filter.
		String filtroanoletivo = (String)context.getRequest().getParameter("filtroanoletivo");
		if(StringUtils.isNotBlank(filtroanoletivo))
			response.addFilter(new Filter(Candidatos.FK().id().CODELECTIVO(), FilterType.EQUALS, filtroanoletivo));
		
		// Newest year first; within a year, by candidate code and then name.
		response.addMandatorySort(new Sort(SortMode.DESCENDING, Candidatos.FK().id().CODELECTIVO()));

		response.addDefaultSort(new Sort(SortMode.ASCENDING, Candidatos.FK().id().CODECANDIDATO()));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, Candidatos.FK().individuo().NAMECOMPLETO()));

		return response;
	}
	
	
	@OnAJAX("listaCodigosPostais")
	public IJSONResponse getListaCodigosPostais() {

		// Postal codes, including every field of the composite id.
		JSONResponseDataSetGrid<TablePostais> response = new JSONResponseDataSetGrid<TablePostais>(TablePostais.getDataSetInstance());

		response.setFields(TablePostais.Fields.values());
		response.addFields(TablePostais.FK().id(), TablePostaisId.Fields.values());

		// Ordered by postal code and then by sub-code.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, TablePostais.FK().id().CODEPOSTAL()));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, TablePostais.FK().id().CODESUBCOD()));

		return response;
	}	

	@OnAJAX("listaContasCorrentes")
	public IJSONResponse getListaContasCorrentes() {

		// Current accounts. Each possible owner (person, candidate, student, staff member, entity)
		// is joined with a left outer join, so an account linked to only one of them is still
		// listed.
		JSONResponseDataSetGrid<Contascorrentes> response = new JSONResponseDataSetGrid<Contascorrentes>(Contascorrentes.getDataSetInstance() );
		response.setFields(Contascorrentes.Fields.values());
		response.addField(Contascorrentes.FK().individuo().IDINDIVIDUO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(Contascorrentes.FK().individuo().NOME());
		response.addField(Contascorrentes.FK().candidatos().id().CODECANDIDATO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(Contascorrentes.FK().candidatos().id().CODELECTIVO());
		response.addField(Contascorrentes.FK().alunos().id().CODECURSO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(Contascorrentes.FK().alunos().id().CODEALUNO());
		response.addField(Contascorrentes.FK().funcionarios().CODEFUNCIONARIO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(Contascorrentes.FK().tableEntidades().CODEENTIDAD(), JoinType.LEFT_OUTER_JOIN);
		response.addField(Contascorrentes.FK().tableEntidades().NAMEENTIDAD(), JoinType.LEFT_OUTER_JOIN);

		// Display name from the person's name, falling back to the entity name and then to null.
		response.addCalculatedField("nome", new NVL(Contascorrentes.FK().individuo().NOME(), Contascorrentes.FK().tableEntidades().NAMEENTIDAD(), null));
		response.addCalculatedField("anoLectivo", new AnoLectivoCalcField(TableLectivo.FK().CODELECTIVO()));
		// State and type codes are shown through list-of-values providers in the context's
		// language.
		response.addCalculatedField("estado", new LOVProviderCalc("codeEstado", Contascorrentes.class, "codeEstado", context.getLanguage()));
		response.addCalculatedField("tipo", new LOVProviderCalc("ccType", Contascorrentes.class, "ccType", context.getLanguage()));

		// Balance and debt come from database functions given numberConta as {conta}. The debt
		// column negates its function's result; for example, a result of -150 is shown as 150.
		response.addSQLExpressionField("saldo", "MANU_CXA.CALC_SALDO_CONTA({conta})", StandardBasicTypes.BIG_DECIMAL, "conta", "numberConta");
		response.addSQLExpressionField("divida", "-MANU_CXA.CALC_DIVIDA_CONTA({conta})", StandardBasicTypes.BIG_DECIMAL, "conta", "numberConta");

		// Ordered by account number.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "numberConta"));

		return response;
	}
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaCursos")
	public IJSONResponse getListaCursos()
	{
		// Courses with the description of the grade linked by CdGrau1. The left outer join keeps
		// courses with no grade.
		JSONResponseDataSetGrid<Cursos> response = new JSONResponseDataSetGrid<Cursos>(Cursos.getDataSetInstance());

		response.addJoin(Cursos.FK().tableGrausCursoByCdGrau1(), JoinType.LEFT_OUTER_JOIN);

		response.setFields(Cursos.Fields.values());
		response.addField(Cursos.FK().tableGrausCursoByCdGrau1().DESCGRAU());

		return response;
	}
	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaCursosCand")
	public IJSONResponse getListaCursosCand()
	{
		// Every field of the candidature courses, with no filter or sort added.
		JSONResponseDataSetGrid<CursoCand> response = new JSONResponseDataSetGrid<CursoCand>(CursoCand.getDataSetInstance());
		response.addFields(CursoCand.Fields.values());

		return response;
	}
	
	
	@OnAJAX("listaCursosInstituicao")
	public IJSONResponse getListaCursosInstituicao() throws DataSetException {

		// Courses grouped by institution. The left outer join keeps courses with no institution,
		// which get the fallback caption below.
		JSONResponseDataSetGrid<Cursos> response = new JSONResponseDataSetGrid<Cursos>(Cursos.getDataSetInstance());

		response.setFields(Cursos.Fields.values());
		response.addField(Cursos.FK().tableInstituic().DESCINSTITUIC());		
		response.addField(Cursos.FK().tableInstituic().CODEINSTITUIC());

		response.addJoin(Cursos.FK().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
		
		String descInstituic = "";
		if (context.getLanguage().equals("pt"))
			descInstituic = "Cursos não associados a uma Unidade Orgânica em especifico";
		else
			descInstituic = "Courses not associated with a specific Organisational Unit";

		// Courses without an institution are captioned with the localised text chosen above.
		response.addCalculatedField("descInstituicao", new NVL(Cursos.FK()
				.tableInstituic().DESCINSTITUIC(), descInstituic));

		// Ordered by the institution caption and then by course name.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "descInstituicao"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "nameCurso"));
		
		return response;
	}
	
	
	@OnAJAX("cursosUCI")
	public IJSONResponse getListaCursosUCICandidatura() throws DataSetException {
		// Course/institution pairs offered as UCI courses for candidature in the given year and
		// institution.
		JSONResponseDataSetGrid<CursoInstituic> response = new JSONResponseDataSetGrid<CursoInstituic>(CursoInstituic.getDataSetInstance());
		response.addFields(CursoInstituic.Fields.values());
		response.addField(CursoInstituic.FK().tableInstituic().CODEINSTITUIC());
		response.addField(CursoInstituic.FK().tableInstituic().DESCINSTITUIC());
		response.addField(CursoInstituic.FK().cursoCand().CURSOUCI());
		response.addField(CursoInstituic.FK().cursoCand().CODECURSO());
		response.addField(CursoInstituic.FK().cursoCand().NAMECURSO());
		
		StringBuffer sqlFiltro;
		sqlFiltro = new StringBuffer();

		// Both branches build the same IN-subquery on the root alias this_. They keep pairs whose
		// contingent belongs to the year and institution and for which
		// MANU_CSS.CURSO_DISPONIVEL_CANDIDATURA returns 'S'. The first branch also requires the
		// contingent to be tied to regimeUci.
		if (StringUtils.isNotBlank(regimeUci))
		{
			sqlFiltro.append("((this_.CD_CURSO, this_.CD_INSTITUIC) IN\n");
			sqlFiltro.append("   (SELECT C.CD_CURSO, C.CD_INSTITUIC\n");
			sqlFiltro.append("    FROM   CONTIG_CURSO C, ASSOC_CTG_REG_CAND A\n");
			sqlFiltro.append("    WHERE  C.CD_CONTIGENTE = A.CD_CONTIGENTE\n");
			// The regime is written as a quoted literal with its quotes doubled; for example, the
			// value a'b becomes 'a''b'.
			sqlFiltro.append("    AND    A.CD_REG_CAND   = " + toSQLLiteral(this.regimeUci) + "\n");	
			sqlFiltro.append("    AND    C.CD_LECTIVO    = " + toSQLLiteral(this.anoLetivo) + "\n");
			sqlFiltro.append("    AND    C.CD_INSTITUIC  = " + toSQLLiteral(this.instituicId) + "\n");
			sqlFiltro.append("    AND    MANU_CSS.CURSO_DISPONIVEL_CANDIDATURA(C.CD_CURSO, A.CD_REG_CAND,\n");
			// The year is passed to the availability function as a quoted string with doubled
			// quotes.
			sqlFiltro.append("'" + escapeSQLQuotes(this.anoLetivo) + "', C.CD_INSTITUIC, C.EDICAO_ID) = 'S'))\n");
		} else 
		{
			sqlFiltro.append("((this_.CD_CURSO, this_.CD_INSTITUIC) IN\n");
			sqlFiltro.append("   (SELECT C.CD_CURSO, C.CD_INSTITUIC\n");
			sqlFiltro.append("    FROM   CONTIG_CURSO C, ASSOC_CTG_REG_CAND A\n");
			sqlFiltro.append("    WHERE  C.CD_CONTIGENTE = A.CD_CONTIGENTE\n");
			sqlFiltro.append("    AND    C.CD_LECTIVO    = " + toSQLLiteral(this.anoLetivo) + "\n");
			sqlFiltro.append("    AND    C.CD_INSTITUIC  = " + toSQLLiteral(this.instituicId) + "\n");
			sqlFiltro.append("    AND    MANU_CSS.CURSO_DISPONIVEL_CANDIDATURA(C.CD_CURSO, A.CD_REG_CAND,\n");
			sqlFiltro.append("          '" + escapeSQLQuotes(this.anoLetivo) + "', C.CD_INSTITUIC, C.EDICAO_ID) = 'S'))\n");
		}

		response.addFilter(new Filter(FilterType.SQL, sqlFiltro.toString()));
		// Keeps only courses that at least one curso_cand row names as its cd_curso_uci.
		response.addFilter(new Filter(FilterType.SQL, "0 < (select count(*) from curso_cand icc where icc.cd_curso_uci = this_.cd_curso)"));

		// The candidature course must be a public UCI course, the link must be active, and the
		// course itself must be active and public.
		response.addFilter(new Filter(CursoInstituic.FK().cursoCand().CURSOUCI(), FilterType.EQUALS, "S"));
		response.addFilter(new Filter(CursoInstituic.FK().cursoCand().PUBLICO(), FilterType.EQUALS, "S"));
		response.addFilter(new Filter("activo", FilterType.EQUALS, "S"));
		response.addFilter(new Filter(CursoInstituic.FK().cursos().CODEACTIVO(), FilterType.EQUALS, "S"));
		response.addFilter(new Filter(CursoInstituic.FK().cursos().CODEPUBLICO(), FilterType.EQUALS, "S"));
		
		// Course names in descending order.
		response.addDefaultSort(new Sort(SortMode.DESCENDING, CursoInstituic.FK().cursoCand().NAMECURSO()));
		return response;
	}
	
	
	@OnAJAX("listaDepartamentos")
	public IJSONResponse getListaDepartamentos() {

		// Departments with their parent department's description, through a left outer self-join.
		JSONResponseDataSetGrid<TableDepart> response = new JSONResponseDataSetGrid<TableDepart>(TableDepart.getDataSetInstance());

		response.addJoin(TableDepart.FK().tableDepart(), JoinType.LEFT_OUTER_JOIN);
		response.setFields(TableDepart.Fields.values());
		response.addField(TableDepart.FK().tableDepart().DESCDEPART());

		return response;
	}	
	
	@OnAJAX("listaDepartamentosInstituicao")
	public IJSONResponse getListaDepartamentosInstituicao() throws DataSetException {

		JSONResponseDataSetGrid<TableDepart> response = new JSONResponseDataSetGrid<TableDepart>(TableDepart.getDataSetInstance());

		// Departments with their institution, reached through the department-institution
		// association with a left outer join.
		response.addJoin(TableDepart.FK().assocDepartInsts().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
		response.setFields(TableDepart.Fields.values());
		response.addField(TableDepart.FK().assocDepartInsts().tableInstituic().DESCINSTITUIC());
				 
		String descInstituic = "";
		if (context.getLanguage().equals("pt"))
			descInstituic = "Departamentos não associados a uma Unidade Orgânica em especifico";
		else
			descInstituic = "Departments not associated with a specific Organisational Unit";

		// Departments with no institution are captioned with the localised text chosen above.
		response.addCalculatedField("descInstituicao", new NVL(TableDepart
				.FK().assocDepartInsts().tableInstituic().DESCINSTITUIC(),
				descInstituic));

		// The institution caption sorts descending, and departments within it sort ascending by
		// description.
		response.addDefaultSort(new Sort(SortMode.DESCENDING,
				"descInstituicao"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "descDepart"));
		return response;
	}	
	
		
	@SuppressWarnings("unchecked")
	@OnAJAX("listaDocentes")
	public IJSONResponse getListaDocentes() {

		// Teaching staff who are active, with name and identification.
		JSONResponseDataSetGrid<Funcionarios> response = new JSONResponseDataSetGrid<Funcionarios>(Funcionarios.getDataSetInstance());

		response.setFields("codeFuncionario");
		response.addField(Funcionarios.FK().individuo().NAMECOMPLETO());
		response.addField(Funcionarios.FK().individuo().IDENTIFICACAO());
		response.addField("activo");

		response.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL);

		response.addFilter(new Filter("docente", FilterType.EQUALS, "S"));
		response.addFilter(new Filter("activo", FilterType.EQUALS, "S"));

		// With a year given, the contract-history dates and hours are added. The filter on the
		// history's year keeps only teachers with a history record for that year.
		if (this.codeAnoLectivo != null) {
			response.addField(Funcionarios.FK().historicoDocentes().DATEINICIAL());
			response.addField(Funcionarios.FK().historicoDocentes().DATEFINAL());
			response.addField(Funcionarios.FK().historicoDocentes().HORASCONTPERIODO());
			response.addField(Funcionarios.FK().historicoDocentes().HORASCONTRATADAS());

			response.addFilter(new Filter(Funcionarios.FK().historicoDocentes().id().CODELECTIVO(), FilterType.EQUALS, this.codeAnoLectivo.toString()));
		}

		response.addDefaultSort(new Sort(SortMode.ASCENDING, Funcionarios.FK().individuo().NOME()));

		return response;
	}
	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaEdicoesCand")
	public IJSONResponse getListaEdicoesCand()
	{
		// Candidature course editions with their institution and course data.
		JSONResponseDataSetGrid<CursoCandEdicao> response = new JSONResponseDataSetGrid<CursoCandEdicao>(CursoCandEdicao.getDataSetInstance());
		response.addFields(CursoCandEdicao.Fields.values());
		response.addField(CursoCandEdicao.FK().cursoInstituic().tableInstituic().CODEINSTITUIC(), JoinType.NORMAL);
		response.addField(CursoCandEdicao.FK().cursoInstituic().tableInstituic().DESCINSTITUIC(), JoinType.NORMAL);
		response.addField(CursoCandEdicao.FK().cursoInstituic().tableInstituic().DESCINSTABR(), JoinType.NORMAL);
		response.addField(CursoCandEdicao.FK().cursoInstituic().cursoCand().CODECURSO(), JoinType.NORMAL);
		response.addField(CursoCandEdicao.FK().cursoInstituic().cursoCand().NAMECURSO(), JoinType.NORMAL);

		// Caption in the form institution - course [code] - edition, where a blank edition name is
		// replaced by its number. For example, institution X, course Y with code 7 and a blank
		// name with number 2 gives "X - Y [7] - 2".
		response.addCalculatedField("descCalc", new AbstractCalcField()
		{
			public String getOrderByField()
			{
				return null;
			}

			// calcFieldID is not checked; this object is registered only under descCalc.
			public String getValue(Object record, String calcFieldID) throws ConfigurationException
			{
				CursoCandEdicao edicao = (CursoCandEdicao)record;

				String result = edicao.getCursoInstituic().getTableInstituic().getDescInstituic() + " - " + 
						edicao.getCursoInstituic().getCursoCand().getNameCurso() +
						" [" + edicao.getCursoInstituic().getCursoCand().getCodeCurso() + "]";

				result += " - ";
				
				if (StringUtils.isBlank(edicao.getNome()))
					result += edicao.getNumero();
				else
					result += edicao.getNome();
				return result;
			}
		});

		// Group caption that puts the course first: course Y with code 7 at institution X gives "Y
		// [7] - X".
		response.addCalculatedField("groupCalc", new AbstractCalcField()
		{
			public String getOrderByField()
			{
				return null;
			}
	
			public String getValue(Object record, String calcFieldID) throws ConfigurationException
			{
				CursoCandEdicao edicao = (CursoCandEdicao)record;
	
				String result = edicao.getCursoInstituic().getCursoCand().getNameCurso() +
					" [" + edicao.getCursoInstituic().getCursoCand().getCodeCurso() + "]" +
					" - " +
					edicao.getCursoInstituic().getTableInstituic().getDescInstituic();
	
				return result;
			}
		});

		// Edition label from its name, falling back to its number.
		response.addCalculatedField("edicaoCalc", new NVL("nome", "numero"));

		// Ordered by course, institution and edition number, so the editions of one course at one
		// institution appear together.
		response.addMandatorySort(new Sort(SortMode.ASCENDING, CursoCandEdicao.FK().cursoInstituic().cursoCand().CODECURSO()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, CursoCandEdicao.FK().cursoInstituic().tableInstituic().CODEINSTITUIC()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, "numero"));

		return response;
	}
	
	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaEmolumentos")
	public IJSONResponse getListaEmolumentos()
	{
		// Active fees only.
		JSONResponseDataSetGrid<TableEmolume> response = new JSONResponseDataSetGrid<TableEmolume>(TableEmolume.getDataSetInstance());
		response.setFields(TableEmolume.Fields.values());
		response.addFilter(new Filter("activo", FilterType.EQUALS, "S"));

		// Optional price table read straight from the request; when it is not blank, fees are
		// limited to those listed under that price in the emolumentos table. The value goes in as
		// a quoted literal with its quotes doubled.
		String codeTabelaPreco = (String)context.getRequest().getParameter("codetabelapreco");
		
		if(StringUtils.isNotBlank(codeTabelaPreco))
			response.addFilter(new Filter(FilterType.SQL, "cd_emolume in (select cd_emolume from emolumes where cd_preco = " + toSQLLiteral(codeTabelaPreco) +")"));
		
		return response;
	}
	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaEpocaAvaliacao")
	public IJSONResponse getListaEpocaAvaliacao()
	{
		// Evaluation seasons with group, code and description only.
		JSONResponseDataSetGrid<TableEpoava> response = new JSONResponseDataSetGrid<TableEpoava>(TableEpoava.getDataSetInstance());
		response.setFields(TableEpoava.FK().id().CODEGRUAVA());
		response.addField(TableEpoava.FK().id().CODEAVALIA());
		response.addField(TableEpoava.FK().DESCAVALIA());

		// Ordered by group and then by code.
		response.addMandatorySort(new Sort(SortMode.ASCENDING, TableEpoava.FK().id().CODEGRUAVA()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, TableEpoava.FK().id().CODEAVALIA()));
		return response;
	}
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaEpocas")
	public IJSONResponse getListaEpocas()
	{
		// Every season field, including the composite id's fields.
		JSONResponseDataSetGrid<TableEpoava> response = new JSONResponseDataSetGrid<TableEpoava>(TableEpoava.getDataSetInstance());
		
		response.setFields(TableEpoava.Fields.values());
		response.addFields(TableEpoava.FK().id(), TableEpoavaId.Fields.values());

		// Limits the seasons to the group in codeEpoca when it is set.
		if (this.codeEpoca != null)
		{
			response.addFilter(new Filter(TableEpoava.FK().id().CODEGRUAVA(), FilterType.EQUALS, this.codeEpoca.toString()));
		}

		return response;
	}	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaEpocasParciais")
	public IJSONResponse getListaEpocasParciais()
	{
		JSONResponseDataSetGrid<TableEpoava> response = new JSONResponseDataSetGrid<TableEpoava>(TableEpoava.getDataSetInstance());
		
		response.setFields(TableEpoava.Fields.values());
		response.addFields(TableEpoava.FK().id(), TableEpoavaId.Fields.values());

		/* 99:  Final*/
		response.addFilter(new Filter(TableEpoava.FK().id().CODEAVALIA(), FilterType.NOT_EQUALS, "99"));
		/* S:  só público */
		response.addFilter(new Filter("codePublica", FilterType.EQUALS, "S"));

		// Applies on top of the two filters above when codeEpoca is set.
		if (this.codeEpoca != null)
		{
			response.addFilter(new Filter(TableEpoava.FK().id().CODEGRUAVA(), FilterType.EQUALS, this.codeEpoca.toString()));
		}

		return response;
	}
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaEpocasPublicas")
	public IJSONResponse getListaEpocasPublicas()
	{
		// Public seasons of every kind, including the code that getListaEpocasParciais excludes.
		JSONResponseDataSetGrid<TableEpoava> response = new JSONResponseDataSetGrid<TableEpoava>(TableEpoava.getDataSetInstance());
		
		response.setFields(TableEpoava.Fields.values());
		response.addFields(TableEpoava.FK().id(), TableEpoavaId.Fields.values());

		/* S:  só público */
		response.addFilter(new Filter("codePublica", FilterType.EQUALS, "S"));

		// Limits the public seasons to the group in codeEpoca when it is set.
		if (this.codeEpoca != null)
		{
			response.addFilter(new Filter(TableEpoava.FK().id().CODEGRUAVA(), FilterType.EQUALS, this.codeEpoca.toString()));
		}

		return response;
	}
	
	
	@OnAJAX("listaFuncionarios")
	public IJSONResponse getListaFuncionaros() {

		// All staff members, with no docente or activo filter, so inactive staff are listed too.
		JSONResponseDataSetGrid<Funcionarios> response = new JSONResponseDataSetGrid<Funcionarios>(Funcionarios.getDataSetInstance());

		response.setFields("codeFuncionario");

		response.addField(Funcionarios.FK().individuo().NOME());
		response.addField(Funcionarios.FK().individuo().IDENTIFICACAO());
		response.addField("activo");

		response.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL);
		response.addDefaultSort(new Sort(SortMode.ASCENDING, Funcionarios.FK().individuo().NOME()));

		return response;
	}
		
	@OnAJAX("listaIbans")
	public IJSONResponse getListaIbans() throws DataSetException {

		// IBAN grid. When a project is given, IBANs already linked to it are hidden.
		JSONResponseDataSetGrid<TableProjIban> response = new JSONResponseDataSetGrid<TableProjIban>(TableProjIban.getDataSetInstance());

		response.setFields(TableProjIban.Fields.values());

		// Query over project-IBAN links. It runs only inside the projetoId branch and yields the
		// IBAN ids that project already uses.
		Query<ProjIban> query = ProjIban.getDataSetInstance().query();

		query.addField(ProjIban.FK().tableProjIban().ID());
		query.addField(ProjIban.FK().tableProjIban().IBAN());
		query.addField(ProjIban.FK().tableProjIban().DESCRICAO());

		query.addJoin(ProjIban.FK().tableProjIban(), JoinType.LEFT_OUTER_JOIN);
		query.addJoin(ProjIban.FK().projeto(), JoinType.LEFT_OUTER_JOIN);

		if (projetoId != null)
		{
			query.addFilter(new Filter(ProjIban.FK().projeto().ID(), FilterType.EQUALS, this.projetoId.toString()));

			// Comma-separated IBAN ids of the project's links.
			String list = CollectionUtils.listToCommaSeparatedString(
					query.asList(),ProjIban.FK().tableProjIban().ID());
			
			// If the project has no links, the string is blank and no NOT_IN filter is added.
			if (StringUtils.isNotBlank(list))
			{
				response.addFilter(new Filter("id", FilterType.NOT_IN, list));
			}
		}

		response.addDefaultSort(new Sort(SortMode.ASCENDING, "id"));

		return response;
	}
		
	@SuppressWarnings("unchecked")
	@OnAJAX("listaInstituicoes")
	public IJSONResponse getListaInstituicoes() throws ConfigurationException, DataSetException, NetpaUserPreferencesException, MissingContextException, RuleGroupException {

		// Institution grid whose query is replaced by one taken from ALRATRORules.
		JSONResponseDataSetGrid<TableInstituic> response = new JSONResponseDataSetGrid<TableInstituic>(TableInstituic.getDataSetInstance());
		response.setFields(TableInstituic.Fields.values());

		ALRATRORules alratroRules = ALRATRORules.getInstance(alratro);
		Query<TableInstituic> query;
		// With multi-institution mode on, the query is limited to the institutions in the current
		// user's staff preferences; otherwise the rules return their full institution query.
		if(NetpaConfiguration.getInstance().getMultiInstituicaoActiva()){
			query = (Query<TableInstituic>)alratroRules.getInstituicoes(NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario()).getResult();
		} else {
			query = (Query<TableInstituic>)alratroRules.getInstituicoes().getResult();
		}
		
		// setQuery replaces the data set's default query, so only the rules' filtering applies.
		response.setQuery(query);
		return response;
	}
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaInstituicoesProveniencias")
	public IJSONResponse getListaInstituicoesProveniencias()
	{
		// Every field of the institutions of provenance, unfiltered.
		JSONResponseDataSetGrid<TableInstProv> response = new JSONResponseDataSetGrid<TableInstProv>(TableInstProv.getDataSetInstance());
		response.setFields(TableInstProv.Fields.values());
		return response;
	}
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaItensPropinas")
	public IJSONResponse getListaItensPropinas()
	{
		// Every field of the fee items, unfiltered.
		JSONResponseDataSetGrid<TableItems> response = new JSONResponseDataSetGrid<TableItems>(TableItems.getDataSetInstance());
		response.setFields(TableItems.Fields.values());
		return response;
	}	
	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaPeriodoLectivo")
	public IJSONResponse getListaPeriodoLectivo()
	{
		// Built with the context, unlike most grids here, and lists the academic periods with
		// their period description.
		JSONResponseDataSetGrid<TablePeriodolectivo> response = new JSONResponseDataSetGrid<TablePeriodolectivo>(context, TablePeriodolectivo.getDataSetInstance());
		response.addFields(TablePeriodolectivo.Fields.values());
		response.addField(TablePeriodolectivo.FK().id().CODELECTIVO());
		response.addField(TablePeriodolectivo.FK().id().CODEDURACAO());
		response.addField("numberSemanas");
		response.addField("codeInscricao");
		response.addField("codePublico");
		response.addField(TablePeriodolectivo.FK().tablePeriodos().DESCPERIODO(), JoinType.NORMAL);
		
		// Limits the periods to one year when codeAnoLectivo is set.
		if (this.codeAnoLectivo != null)
		{
			response.addFilter(new Filter(TablePeriodolectivo.FK().id().CODELECTIVO(), FilterType.EQUALS, this.codeAnoLectivo.toString()));
		}
		
		response.addCalculatedField("anoLectivo", new AnoLectivoCalcField(TablePeriodolectivo.FK().id().CODELECTIVO()));
		// Newest year first, then by duration code.
		response.addMandatorySort(new Sort(SortMode.DESCENDING, TablePeriodolectivo.FK().id().CODELECTIVO()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, TablePeriodolectivo.FK().id().CODEDURACAO()));

		return response;
	}
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaPlanos")
	public IJSONResponse getListaPlanos()
	{
		// Study plans with their course name, joined so that the course caption can be built.
		JSONResponseDataSetGrid<Planos> response = new JSONResponseDataSetGrid<Planos>(Planos.getDataSetInstance());
		response.setFields(Planos.Fields.values());
		response.addField(Planos.FK().id().CODECURSO());
		response.addField(Planos.FK().id().CODEPLANO());
		response.addField(Planos.FK().cursos().NAMECURSO());
		response.addJoin(Planos.FK().cursos(), JoinType.NORMAL);

		// Course caption in the form [code] name, for example "[12] Math".
		response.addCalculatedField("curso", new TemplateFieldsCalc("[${"+Planos.FK().id().CODECURSO()+"}] ${"+Planos.FK().cursos().NAMECURSO()+"}"));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, Planos.FK().id().CODECURSO()));

		// Within a course, the highest plan code comes first by default.
		response.addDefaultSort(new Sort(SortMode.DESCENDING, Planos.FK().id().CODEPLANO()));
		
		return response;
	}
	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaPlanosAdicionais")
	public IJSONResponse getListaPlanosAdicionais()
	{
		// Every field of the additional plans, in ascending id order.
		JSONResponseDataSetGrid<PlanoAdic> response = new JSONResponseDataSetGrid<PlanoAdic>(PlanoAdic.getDataSetInstance());
		response.setFields(PlanoAdic.Fields.values());
		
		response.addMandatorySort(new Sort(SortMode.ASCENDING, PlanoAdic.FK().ID()));
		return response;
	}
	
	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaPropinas")
	public IJSONResponse getListaPropinas()
	{
		// Every field of the fee tables, unfiltered.
		JSONResponseDataSetGrid<TablePropinas> response = new JSONResponseDataSetGrid<TablePropinas>(TablePropinas.getDataSetInstance());
		response.setFields(TablePropinas.Fields.values());
		return response;
	}
	
	@SuppressWarnings("unchecked")
	@OnAJAX("listaRamos")
	public IJSONResponse getListaRamos()
	{
		// Branches with their plan and course names, joined so that the captions below can be
		// built.
		JSONResponseDataSetGrid<Ramos> response = new JSONResponseDataSetGrid<Ramos>(Ramos.getDataSetInstance());
		response.setFields(Ramos.Fields.values());
		
		response.addField(Ramos.FK().id().CODECURSO());
		response.addField(Ramos.FK().id().CODEPLANO());
		response.addField(Ramos.FK().id().CODERAMO());
		response.addField(Ramos.FK().planos().NAMEPLANO());
		response.addField(Ramos.FK().planos().cursos().NAMECURSO());

		response.addJoin(Ramos.FK().planos(), JoinType.NORMAL);
		response.addJoin(Ramos.FK().planos().cursos(), JoinType.NORMAL);

		// Captions in the form [code] name for the course and for the plan.
		response.addCalculatedField("curso", new TemplateFieldsCalc("[${"+Ramos.FK().id().CODECURSO()+"}] ${"+Ramos.FK().planos().cursos().NAMECURSO()+"}"));
		response.addCalculatedField("plano", new TemplateFieldsCalc("[${"+Ramos.FK().id().CODEPLANO()+"}] ${"+Ramos.FK().planos().NAMEPLANO()+"}"));

		if (this.codeCurso != null) 
		{			
			response.addFilter(new Filter(Ramos.FK().id().CODECURSO(), FilterType.EQUALS, this.codeCurso.toString()));
		}

		if (this.codePlano != null) 
		{			
			response.addFilter(new Filter(Ramos.FK().id().CODEPLANO(), FilterType.GRATER_OR_EQUALS_THAN, this.codePlano.toString()));
		}

		// An explicit null check comes first, since unboxing a null Boolean would throw
		// NullPointerException.
		if (this.ativos != null && this.ativos) {
			response.addFilter(new Filter(Ramos.FK().planos().CODEACTIVO(), FilterType.EQUALS, "S"));
			response.addFilter(new Filter(Ramos.FK().planos().CODEPUBLICO(), FilterType.EQUALS, "S"));
			response.addFilter(new Filter("codeActivo", FilterType.EQUALS, "S"));
			response.addFilter(new Filter("codePublico", FilterType.EQUALS, "S"));
		}

		response.addMandatorySort(new Sort(SortMode.ASCENDING, Ramos.FK().id().CODECURSO()));

		// Within a course, the newest plan and branch codes come first by default.
		response.addDefaultSort(new Sort(SortMode.DESCENDING, Ramos.FK().id().CODEPLANO()));
		response.addDefaultSort(new Sort(SortMode.DESCENDING, Ramos.FK().id().CODERAMO()));

		return response;
	}
	
	@OnAJAX("listaSalas")
	public IJSONResponse getListaSalas() {

		// Rooms with capacity, active flag and building description. The left outer join keeps
		// rooms with no building.
		JSONResponseDataSetGrid<TableSala> response = new JSONResponseDataSetGrid<TableSala>(TableSala.getDataSetInstance());

		response.addField("codeSala");
		response.addField("descSala");
		response.addField("numberLotacao");
		response.addField("codeActiva");
		response.addField(TableSala.FK().tableEdificio().DESCEDIFICIO(), JoinType.LEFT_OUTER_JOIN);

		response.addDefaultSort(new Sort(SortMode.ASCENDING, "descSala"));

		return response;
	}	
	
	
	@SuppressWarnings("unchecked")
	@OnAJAX("turmaPickerList")
	public IJSONResponse getListaTurmas()
	{
		// Classes with their UC description and period description, joined through the academic
		// period.
		JSONResponseDataSetGrid<Turma> response = new JSONResponseDataSetGrid<Turma>(Turma.getDataSetInstance());
		response.addFields(Turma.Fields.values());
		response.addField(Turma.FK().id().CODEDISCIP());
		response.addField(Turma.FK().id().CODETURMA());
		response.addField(Turma.FK().tableDiscip().DESCDISCIP(), JoinType.NORMAL);
		response.addField(Turma.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO());

		response.addJoin(Turma.FK().tablePeriodolectivo(), JoinType.NORMAL);
		response.addJoin(Turma.FK().tablePeriodolectivo().tablePeriodos(), JoinType.NORMAL);

		// Optional filters by year, period and course, each skipped when its parameter is missing;
		// the period is also skipped when blank.
		if (this.codeAnoLectivo != null)
		{
			response.addFilter(new Filter(Turma.FK().id().CODELECTIVO(), FilterType.EQUALS, this.codeAnoLectivo.toString()));
		}

		if (StringUtils.isNotBlank(this.codePeriodo)) {
			response.addFilter(new Filter(Turma.FK().id().CODEDURACAO(), FilterType.EQUALS, this.codePeriodo));
		}
		
		if (this.codeCurso != null) {
			response.addFilter(new Filter(Turma.FK().cursos().CODECURSO(), FilterType.EQUALS, this.codeCurso.toString()));
		}

		// Year label built from the class's year code.
		response.addCalculatedField("anoLetivoCalc", new AnoLectivoCalcField(Turma.FK().id().CODELECTIVO()));
		
		// Newest year first, then by period, UC and class code.
		response.addMandatorySort(new Sort(SortMode.DESCENDING, Turma.FK().id().CODELECTIVO()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, Turma.FK().id().CODEDURACAO()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, Turma.FK().id().CODEDISCIP()));		
		response.addMandatorySort(new Sort(SortMode.ASCENDING, Turma.FK().id().CODETURMA()));		
		
		return response;
	}
	
	
	@OnAJAX("listaUCs")
	public IJSONResponse getListaUCs() throws DataSetException, NetpaUserPreferencesException, ConfigurationException {

		// UCs with their institution description through a left outer join.
		JSONResponseDataSetGrid<TableDiscip> response = new JSONResponseDataSetGrid<TableDiscip>(TableDiscip.getDataSetInstance());

		response.addJoin(TableDiscip.FK().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
		response.setFields(TableDiscip.Fields.values());
		response.addField(TableDiscip.FK().tableInstituic().DESCINSTITUIC());

		// Filtering on the classes' year needs the join to classes. setDistinctEntities then keeps
		// a UC with several classes in that year from appearing more than once.
		if (this.codeAnoLectivo != null)
		{
			response.addFilter(new Filter(TableDiscip.FK().turmas().id().CODELECTIVO(),FilterType.EQUALS, this.codeAnoLectivo.toString()));
			response.addJoin(TableDiscip.FK().turmas(), JoinType.LEFT_OUTER_JOIN);
			response.setDistinctEntities(true);
		}

		// The null check avoids unboxing a null Boolean.
		if ((this.formacaoAvancada != null) && (this.formacaoAvancada)) {
			response.addFilter(new Filter(TableDiscip.FK().plandiscs().CODEACTIVA(),FilterType.EQUALS, "S"));
			response.addFilter(new Filter(TableDiscip.FK().plandiscs().PUBLICO(),FilterType.EQUALS, "S"));

			// An OR group: the plan entry must be an internship, a project or a thesis, and any
			// one of the three is enough.
			FilterSetList<TableDiscip> filterSet = response.addFilterSet(ConditionOperator.OR);
			filterSet.equals(TableDiscip.FK().plandiscs().CODEESTAGIO(),"S");
			filterSet.equals(TableDiscip.FK().plandiscs().CODEPROJECTO(),"S");
			filterSet.equals(TableDiscip.FK().plandiscs().TESEDISSERTACAO(),"S");

			// One UC can appear in several plan entries, so distinct entities keep it to a single
			// row.
			response.setDistinctEntities(true);
			if (this.codeCurso != null) {
				response.addFilter(new Filter(TableDiscip.FK().plandiscs().CODEACTIVA(),FilterType.EQUALS, "S"));
				response.addFilter(new Filter(TableDiscip.FK().plandiscs().PUBLICO(),FilterType.EQUALS, "S"));

				response.addFilter(new Filter(TableDiscip.FK().plandiscs().id().CODECURSO(),FilterType.EQUALS, this.codeCurso.toString()));
			}
		}

		// Unboxed directly; the default false keeps this safe when the parameter is absent.
		if (this.onlyUCDocenciaRegencia) {
			String anoLetivoFromFilters = null;
			// The year comes from the grid's dataset filters in the request, not from
			// codeAnoLectivo, and the restriction is added only if that filter is present.
			Map<String, String> dataSetFilters = DatasetFilter.getFilters(context.getRequest());
			if ((dataSetFilters != null) && (dataSetFilters.containsKey("anoLetivo"))) {
				anoLetivoFromFilters = (String)dataSetFilters.get("anoLetivo");
				NetpaPreferences userPreferences = NetpaUserPreferences.getUserPreferences(this.context);
				// Limits cd_discip to the UCs returned by CSDRules for the user's staff code and
				// that year, with the subquery written inside an IN clause.
				response.addFilter(new FilterExtendedSQL("({cd_discip} in (" + CSDRules.getQueryUCDocenciaRegencia(userPreferences.getCodeFuncionario(), anoLetivoFromFilters, null, Boolean.valueOf(false)) + "))", new String[] { "cd_discip", "codeDiscip" }));

				// The year filter is taken out and the remaining filters are written back, so
				// later reads of the request's dataset filters no longer see anoLetivo.
				dataSetFilters.remove("anoLetivo");
				DatasetFilter.setFilters(context.getRequest(), dataSetFilters);
			}
		}

		return response;
	}

	@OnAJAX("listaUCsInstituicao")
	public IJSONResponse getListaUCsInstituicao() throws DataSetException {

		// UCs grouped by institution. The left outer join keeps UCs with no institution under the
		// fallback caption.
		JSONResponseDataSetGrid<TableDiscip> response = new JSONResponseDataSetGrid<TableDiscip>(TableDiscip.getDataSetInstance());

		response.addJoin(TableDiscip.FK().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
		
		response.setFields(TableDiscip.Fields.values());
		response.addField(TableDiscip.FK().tableInstituic().DESCINSTITUIC());
		response.addField(TableDiscip.FK().tableInstituic().CODEINSTITUIC());

		response.addJoin(TableDiscip.FK().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
		
		String descInstituic = "";
		if (context.getLanguage().equals("pt"))
			descInstituic = "Unidades curriculares não associados a uma Unidade Orgânica em especifico";
		else
			descInstituic = "Curricular units not associated with a specific Organisational Unit";

		// UCs without an institution are captioned with the localised text chosen above.
		response.addCalculatedField("descInstituicao", new NVL(TableDiscip.FK()
				.tableInstituic().DESCINSTITUIC(), descInstituic));

		// Ordered by the institution caption and then by UC description.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "descInstituicao"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "descDiscip"));
		return response;
	}

	
	@OnAJAX("listaODSs")
	public IJSONResponse getODSs() throws DataSetException {
		// Loads every record except id 18, then id 18 on its own. Putting that one first places it
		// at the top of the list when it exists.
		List<TableOds> values = TableOds.getDataSetInstance().query().notEquals("id", "18").asList();
		TableOds notApplicable = TableOds.getDataSetInstance().query().equals("id", "18").singleValue();
		
		List<TableOds> newList = new LinkedList<TableOds>();
		
		if (notApplicable != null)
			newList.add(notApplicable);
		
		newList.addAll(values);
		
		// The reordered records are wrapped in an in-memory data set keyed by id, so the grid's
		// filters run over this list instead of the table.
		ListDataSet<TableOds> tableOdsDataSet = new ListDataSet<TableOds>(TableOds.class, "id", newList);
		JSONResponseDataSetGrid<TableOds> response = new JSONResponseDataSetGrid<TableOds>(tableOdsDataSet);
		
		response.setFields(TableOds.Fields.values());
		
		// Removes the requested ids from the in-memory list.
		if(this.excludeIDs != null && this.excludeIDs.size() > 0)
			response.addFilter(new Filter("id", FilterType.NOT_IN, this.excludeIDs.getAsCommaSeparatedString()));
		
		response.addCalculatedField("odsDescriptionCalc", new ODSDescriptionCalcField());
		
		return response;
	}	
	
	@OnAJAX("listaPeriodosCandidatura")
	public IJSONResponse getPeriodosCandidatura()
	{
	  // Candidature periods with the year, contingent, edition, course, institution, regime and
	  // access descriptions. Every relation uses a left outer join, so periods missing any of them
	  // are kept.
	  JSONResponseDataSetGrid<PeriodosCandidatura> response = new JSONResponseDataSetGrid<PeriodosCandidatura>(PeriodosCandidatura.getDataSetInstance());
	  response.setFields("idPeriodo", "dateInicio", "dateFim",
	    PeriodosCandidatura.FK().tableLectivo().CODELECTIVO(),
	    PeriodosCandidatura.FK().tableContigente().DESCCONTIGENTE(),
	    PeriodosCandidatura.FK().cursoCandEdicao().NOME(),
	    PeriodosCandidatura.FK().cursoCand().NAMECURSO(),
	    PeriodosCandidatura.FK().tableInstituic().DESCINSTITUIC(),
	    PeriodosCandidatura.FK().tableRegCand().DESCREGCAND(),
	    PeriodosCandidatura.FK().tableAcesso().DESCACESSO());
	  response.addJoin(PeriodosCandidatura.FK().tableLectivo(), JoinType.LEFT_OUTER_JOIN);
	  response.addJoin(PeriodosCandidatura.FK().tableContigente(), JoinType.LEFT_OUTER_JOIN);
	  response.addJoin(PeriodosCandidatura.FK().cursoCandEdicao(), JoinType.LEFT_OUTER_JOIN);
	  response.addJoin(PeriodosCandidatura.FK().cursoCand(), JoinType.LEFT_OUTER_JOIN);
	  response.addJoin(PeriodosCandidatura.FK().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
	  response.addJoin(PeriodosCandidatura.FK().tableRegCand(), JoinType.LEFT_OUTER_JOIN);
	  response.addJoin(PeriodosCandidatura.FK().tableAcesso(), JoinType.LEFT_OUTER_JOIN);
	  
	  // Picker label in the form year - regime - access - start - end. Missing parts are appended
	  // as the text null, because StringBuilder.append of a null String writes "null"; for
	  // example, a period without a regime shows "... - null - ...".
	  response.addCalculatedField("pickerValue", new AbstractCalcField() {
      
      @Override
      public String getValue(Object record, String calcFieldID) throws ConfigurationException {
        // Any other field id gets null.
        if (calcFieldID.equals("pickerValue")){
          PeriodosCandidatura periodosCandidatura = (PeriodosCandidatura)record;
          StringBuilder pickerValue = new StringBuilder();
          pickerValue.append(periodosCandidatura.getTableLectivoId()).append(" - ");
          pickerValue.append(periodosCandidatura.getTableRegCand() != null ? periodosCandidatura.getTableRegCand().getDescRegCand() : null).append(" - ");
          pickerValue.append(periodosCandidatura.getTableAcesso() != null ? periodosCandidatura.getTableAcesso().getDescAcesso() : null).append(" - ");
          pickerValue.append(periodosCandidatura.getDateInicio() != null ? DateUtils.simpleDateToString(periodosCandidatura.getDateInicio()):null).append(" - ");
          pickerValue.append(periodosCandidatura.getDateFim() != null ? DateUtils.simpleDateToString(periodosCandidatura.getDateFim()):null);
          return pickerValue.toString();
        }
        return null;
      }
      
      @Override
      public String getOrderByField() {
        return null;
      }
    });
	  
	  // The filters below read raw request parameters instead of the stage's Parameter fields.
	  Map<String, Object> params = context.getRequest().getParameters();
	  
	  // Contest and year filters apply whenever their key is present, even with a blank value. The
	  // institution filter also requires a non-blank value.
	  if (params.containsKey("fltconcurso")){
	    String concursoId = (String)params.get("fltconcurso");
	    response.addFilter(new Filter(PeriodosCandidatura.FK().concurso().ID(), FilterType.EQUALS, concursoId));
	  }
	  
    if (params.containsKey("fltanoletivo")){
      String anoLetivo = (String)params.get("fltanoletivo");
      response.addFilter(new Filter(PeriodosCandidatura.FK().tableLectivo().CODELECTIVO(), FilterType.EQUALS, anoLetivo));
    }
	  
    if (params.containsKey("fltinstituicao")){
      String instituicaoId = (String)params.get("fltinstituicao");
      if (StringUtils.isNotBlank(instituicaoId)){
        response.addFilter(new Filter(PeriodosCandidatura.FK().tableInstituic().CODEINSTITUIC(), FilterType.EQUALS, instituicaoId));
      }
    }
	  
	  // Newest year first, then by start and end dates, latest first.
	  response.addMandatorySort(new Sort(SortMode.DESCENDING, PeriodosCandidatura.FK().tableLectivo().CODELECTIVO()));
	  response.addDefaultSort(new Sort(SortMode.DESCENDING, "dateInicio"));
	  response.addDefaultSort(new Sort(SortMode.DESCENDING, "dateFim"));
	  
	  return response;
	}
	
	@OnAJAX("programasFuncionamento")
	public IJSONResponse getProgramasFuncionamento(IDIFContext context) throws HibernateException {
		
		// Financing programmes with their financing type and scope descriptions. Left outer joins
		// keep programmes missing either one.
		JSONResponseDataSetGrid<TableProjProgFin> response = new JSONResponseDataSetGrid<TableProjProgFin>(TableProjProgFin.getDataSetInstance());

		response.setFields(TableProjProgFin.Fields.values());		
		response.addField(TableProjProgFin.FK().tableProjTipoFin().DESCRICAO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(TableProjProgFin.FK().tableProjAmbito().DESCRICAO(), JoinType.LEFT_OUTER_JOIN);
		
		response.setHandleRESTActions(true, false, false, false, null);
		
		// Ordered by name, then by type and scope description.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "nome"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, TableProjProgFin.FK().tableProjTipoFin().DESCRICAO()));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, TableProjProgFin.FK().tableProjAmbito().DESCRICAO()));
		
		return response;
	}
	
	@SuppressWarnings("unchecked")
	@OnAJAX("turmaUnicaPickerList")
	public IJSONResponse getTurmaUnicaPickerList()
	{
		// Distinct single-class codes for the picker.
		JSONResponseDataSetGrid<TurmasCurso> response = new JSONResponseDataSetGrid<TurmasCurso>(TurmasCurso.getDataSetInstance());
		
		response.setDistinct(true);
		response.addField(TurmasCurso.FK().id().TURMAUNICA());

		// Summary in the form curricular year / period / regime / branch / with "-" for each
		// missing part. For example, year 2, period 1S, no regime and no branch gives "2 / 1S / -
		// / - / ".
		response.addCalculatedField("informacaoTurma", new AbstractCalcField()
		{
			@Override
			public String getOrderByField()
			{
				return null;
			}

			@Override
			public String getValue(Object record, String calcFieldID) throws ConfigurationException
			{
				TurmasCurso turma = (TurmasCurso)record;
				String value = " ";
				try
				{
					// A null getCodeASCur() or getCodeRamo() is shown as "-". If anything else
					// throws, the catch returns whatever was built so far, or the single space
					// when nothing was built.
					value = StringUtils.nvl(turma.getCodeASCur() == null ? null : turma.getCodeASCur().toString(), "-") + " / ";
					if(turma.getTablePeriodos() == null)
						value = value + "- / ";
					else
						value = value + turma.getTablePeriodos().getDescPeriodo() + " / ";
					if(turma.getTableRegimeFreq() == null)
						value = value + "- / ";
					else
						value = value + turma.getTableRegimeFreq().getDescRegime() + " / ";
					value = value + StringUtils.nvl(turma.getCodeRamo() == null ? null : turma.getCodeRamo().toString(), "-") + " / ";
				}
				catch(Exception e)
				{}

				return value;
			}			
		});
		
		// Ordered by the single-class code.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, TurmasCurso.FK().id().TURMAUNICA()));	
		
		return response;
	}
	
}
