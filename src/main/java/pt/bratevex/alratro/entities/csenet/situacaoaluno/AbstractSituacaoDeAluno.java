/*
 * Backs a student's curricular-situation page. execute() loads the student and the latest history
 * record, formats grades, degree, plan, enrolment and prescription data into stage results, and
 * builds the side menu. Each @OnAJAX method returns one grid or HTML fragment that the page asks
 * for later. The student, academic year, history record, first and last years and prescription
 * info are cached in instance fields on first use, so all handlers share one lookup per instance.
 * Grade visibility for student users depends on session attributes that execute() stores, so the
 * calculated fields that read them need execute() to have run earlier in the same session.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.DEMRegistryImpl;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.GenericServerProcessWorker;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.IServerProcessExecutor;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseGrid;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.ServerProcessResult;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.NVL;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.YearCalc;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.flow.FlowException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.alratro.entities.calcfields.SituacaoPlanoCalcField;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.ConfigCse;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.MediaAlunoAno;
import pt.bratevex.alratro.model.data.cse.PrescPlano;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.web_projeto.Projeto;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.PrescricaoInfo;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.alratro.model.rules.cse.config.AlunosComPermissoesVisualizarNotas;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.model.rules.cse.config.MediaAluno;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.model.storedprocs.cse.CSEStoredProcedures;
import pt.bratevex.alratro.presentation.calcfields.AnoLetivoFormatadoCalcField;
import pt.bratevex.alratro.presentation.utils.NetPAExecutionContext;
import pt.bratevex.alratro.presentation.utils.SideMenuOption;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Subclasses decide which student is shown by implementing getCustomAluno(); everything else in
 * the page derives from that record through getAluno().
 */
public abstract class AbstractSituacaoDeAluno {
	
	/**
	 * Renders one plan-of-studies column (numeric grade, qualitative grade or status text) per
	 * row, hiding the value from student users when configuration or their permissions forbid it.
	 * As an inner class it reads the enclosing instance's stageMessages, so it only works inside a
	 * stage that has injected them.
	 */
	public class NotaFinalSituacaoCalcField extends AbstractCalcField {

		/**
		 * Column read from each row; it is also returned as the sort field, so the grid orders
		 * this column by the raw value rather than the rendered HTML.
		 */
		String attributeName;
		IDIFContext context;
		public NotaFinalSituacaoCalcField(IDIFContext context, String attribute) {
			this.context = context;
			attributeName = attribute;
		}

		@Override
		public String getOrderByField() {
			return attributeName;
		}

		@Override
		public String getValue(Object record, String calcFieldID) throws ConfigurationException {
			GenericBeanAttributes generic = (GenericBeanAttributes) record;
			// The check-mark icon is appended to DS_STATUS when any one of the three flags holds.
			// For example, a row with CD_STATUS "2" gets the icon even if CORRESPONDENCIA is "N"
			// and GRUPO_OPCAO_FEITO is not "S".
			boolean aprovada = "2".equals(generic.getAttributeAsString("CD_STATUS"));
			// Any value other than "N", including a missing one (null), counts as having a
			// correspondence and so shows the icon.
			boolean temCorrespondencia = !"N".equals(generic.getAttributeAsString("CORRESPONDENCIA"));
			boolean grupoFeito = "S".equals(generic.getAttributeAsString("GRUPO_OPCAO_FEITO"));
			String situacao = generic.getAttributeAsString("DS_STATUS")+
					(aprovada || temCorrespondencia || grupoFeito ? "<img width=\"20\" class=\"floatRight leftPad5 inlineOK iconImage\" src=\"img/s.gif\">" : "");

			// Non-student users always see the raw value or the status with its icon. If reading
			// the preferences throws, the exception is only printed and the code falls through to
			// the restricted student rules below.
			try {
				if (!NetpaUserPreferences.getUserPreferences(context).isAluno()) {
					if(attributeName.equals("DS_STATUS")) 
						return situacao;
					else 
						return generic.getAttributeAsString(attributeName);
				}
			} catch (NetpaUserPreferencesException e) {
				e.printStackTrace();
			}
			String result = "-";
			// Reads the configuration that execute() stored in the session under
			// CSE_CONFIGURATION.
			ConfigCse cseConfig = (ConfigCse) context.getSession().getAttribute(CSE_CONFIGURATION);
			// isMostraNota already includes the validation check, so mostraNota false with
			// mostraNotaValidada true means only the per-student permission blocks the value.
			boolean mostraNotaValidada = isMostraNotaValidada(cseConfig, generic);
			Boolean mostraNota = isMostraNota(context, generic);
			
			
			if (mostraNota)			
			{
				if(attributeName.equals("DS_STATUS"))
					result = situacao;
				else
					result = generic.getAttributeAsString(attributeName);
			}
			else			
				if ( !mostraNotaValidada )
					result = stageMessages.get("mensagemNaoValidada"); 
				else
				{
					result = "<sup>(1)</sup>";
					// Value columns also get an info icon whose title and alt text hold the
					// "informacaoNaoDisponivel" message. The status column shows only the marker.
					if (!attributeName.equals("DS_STATUS"))
						result = "<img src=\"img/spacer.gif\" class=\"iconImageInlineText inlineInfo\" title=\""+ stageMessages.get("informacaoNaoDisponivel") + "\" alt=\""+ stageMessages.get("informacaoNaoDisponivel") + "\"><sup>(1)</sup>";
				}	
			
			return result;
		}
		
		
		
	}
	
	/**
	 * Shows how many enrolment records the student has for each unit in the plan. prepareData runs
	 * one grouped query for the whole student, and getValue then answers each row from the
	 * in-memory map.
	 */
	public class ContaInscricoesUCAlunoCalcField extends AbstractCalcField {

		Long codeAluno;
		Long codeCurso;
		/**
		 * Maps a unit code to its number of enrolment records. It is filled only by prepareData;
		 * until then every lookup finds nothing and rows show "0".
		 */
		HashMap<Long, Long> contagemUCS = new HashMap<>();

		public ContaInscricoesUCAlunoCalcField(Long codeCurso, Long codeAluno) {
			this.codeCurso = codeCurso;
			this.codeAluno = codeAluno;
		}

		@Override
		public String getOrderByField() {
			return null;
		}

		@Override
		public String getValue(Object record, String calcFieldID) throws ConfigurationException {
			GenericBeanAttributes bean = (GenericBeanAttributes) record;
			// Rows for a chosen option carry the chosen unit in CD_OPCAO, and that unit is counted
			// instead of the parent unit.
			String codDiscip = bean.getAttributeAsString("CD_OPCAO");

			// An option group row (ESTRUTURA_DISCIP "O") with no chosen unit has no single unit to
			// count.
			if (StringUtils.isBlank(codDiscip)) {
				// group of options without a chosen unit has no count
				if ("O".equalsIgnoreCase(bean.getAttributeAsString("ESTRUTURA_DISCIP"))) {
					return "";
				}
				codDiscip = bean.getAttributeAsString("CD_DISCIP");
			}

			// The code must be numeric, because Long.valueOf throws NumberFormatException
			// otherwise. A unit the student never enrolled in has no map entry and shows "0".
			Long total = contagemUCS.get(Long.valueOf(codDiscip));
			return total == null ? "0" : String.valueOf(total);
		}

		@Override
		public void prepareData(List<IBeanAttributes> results) throws ConfigurationException {
			try {
				// Groups the enrolment rows by course, student and unit and counts each group. For
				// example, three rows for unit 101 yield one record with group count 3, stored as
				// 101 -> 3.
				Query<Inscri> query = Inscri.getDataSetInstance().query();
				query.addFields(new String[] { Inscri.FK().id().CODECURSO(), Inscri.FK().id().CODEALUNO(),
						Inscri.FK().id().CODEDISCIP() });
				query.addGroupCount();
				query.groupBy(new String[] { Inscri.FK().id().CODECURSO(), Inscri.FK().id().CODEALUNO(),
						Inscri.FK().id().CODEDISCIP() });
				// Restricts the count to the course and student passed to the constructor, so the
				// map only holds this student's units.
				query.addFilter(new Filter(Inscri.FK().id().CODECURSO(), FilterType.EQUALS, String.valueOf(codeCurso)));
				query.addFilter(new Filter(Inscri.FK().id().CODEALUNO(), FilterType.EQUALS, String.valueOf(codeAluno)));

				List<Inscri> ucsList = query.asList();
				if (!CollectionUtils.isEmpty(ucsList)) {
					for (Inscri inscri : ucsList) {
						contagemUCS.put(inscri.getId().getCodeDiscip(), inscri.getGroupCount());
					}
				}
			} catch (DataSetException e) {
				// prepareData may only throw ConfigurationException, so the dataset error is
				// rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * True only when the validation rule allows the row and the per-student permission object in
	 * the session allows grades. The permission object is read only when the first check passes.
	 * It must already be in the session under MOSTRA_NOTA_SESSIONS_ID, which execute() stores only
	 * for student users.
	 */
	public static Boolean isMostraNota(IDIFContext context, AbstractBeanAttributes generic)
	{
		ConfigCse cseConfig = (ConfigCse) context.getSession().getAttribute(CSE_CONFIGURATION);

		
		boolean mostraNota = isMostraNotaValidada(cseConfig, generic);
		if ( mostraNota )
		{
			AlunosComPermissoesVisualizarNotas alunosComPermissoesVisualizarNotas = (AlunosComPermissoesVisualizarNotas) context.getSession().getAttribute(MOSTRA_NOTA_SESSIONS_ID);
			mostraNota = alunosComPermissoesVisualizarNotas.getMostraNota(); 
		}	
		
		
		
		return mostraNota;
	}

	/**
	 * With the flag "S", only rows whose VALIDADA is "S" pass. With "N", every row passes. Any
	 * other flag value, including null, makes every row fail. For example, flag "S" and VALIDADA
	 * "N" gives false, while flag "N" and VALIDADA "N" gives true.
	 */
	public static Boolean isMostraNotaValidada(ConfigCse cseConfig,	AbstractBeanAttributes generic) {
		return ((("S".equals(cseConfig.getMostraNotaNaoValdList())) && ( "S".equals(generic.getAttributeAsString("VALIDADA"))) ) || "N".equals(cseConfig.getMostraNotaNaoValdList()));
	}
	
	
	/**
	 * Session key under which execute() stores the CSE configuration read by the grade calculated
	 * fields.
	 */
	public static final String CSE_CONFIGURATION = "CSE_CONFIGURATION";

	public static final String GENERO_FEMININO 						= "F";

	public static final String GENERO_MASCULINO 					= "M";

	/**
	 * Key used both for the session attribute holding the student's grade permissions and for the
	 * stage result holding the show-grades flag.
	 */
	public static final String MOSTRA_NOTA_SESSIONS_ID				= "MOSTRA_NOTA_SESSIONS_ID";

	/**
	 * Prefix of a per-student session key. It is joined with the student id when
	 * refreshStudentData succeeds and when execute() reads the flag back.
	 */
	private static final String REFRESH_STUDENT_DATA_DONE = "refreshStudentDataDone";

	/**
	 * Builds the SQL listing the optional units of one option group under a parent unit, taken
	 * from the plan in the student's latest history record. The four arguments are appended
	 * verbatim as numeric literals, so the caller must pass numeric codes. Output columns are
	 * renamed (CD_A_S_CUR, CD_DURACAO_PD, DS_DURACAO_PD, NR_CRE_EUR_PD) to match the names the
	 * option dialog grid sorts and shows.
	 */
	public static StringBuffer getListaUCOpcaoQuery(String curso, String aluno, String ucMae, String grupo) {

		StringBuffer sql = new StringBuffer();

		sql.append("SELECT H.CD_CURSO, H.CD_ALUNO,\n");
		sql.append("       H.CD_RAMO, H.CD_A_S_CUR_DIS CD_A_S_CUR,\n");
		sql.append("       H.CD_DURACAO_DIS CD_DURACAO_PD,\n");
		sql.append("       SUBSTR(CALC.DEVOLVE_DS_PERIODO(H.CD_DURACAO_DIS), 1, 100) DS_DURACAO_PD,\n");
		sql.append("       H.CD_DISCIP, H.DS_DISCIP,\n");
		sql.append("       H.CD_GRUPO, H.ECTS_DIS NR_CRE_EUR_PD\n");
		// The inner select yields one row per option unit, carrying the option's own duration,
		// ECTS and curricular year next to the parent unit code.
		sql.append("FROM ( SELECT H.CD_LECTIVO, H.CD_CURSO, H.CD_ALUNO, H.CD_A_S_CUR,\n");
		sql.append("              H.CD_PLANO, H.CD_PESPECIAL, H.CD_RAMO,\n");
		sql.append("              PD.CD_DISCIP CD_DIS_MAE,\n");
		sql.append("              O.CD_DISCIP, MANU_CSE.DEVOLVE_DS_DISCIP(O.CD_DISCIP) DS_DISCIP,\n");
		sql.append("              O.NR_CRE_EUR ECTS_DIS,\n");
		sql.append("              PD.CD_GRUPO, PD.ESTRUTURA_DISCIP,\n");
		sql.append("              O.CD_DURACAO CD_DURACAO_DIS, PA.CD_A_S_CUR CD_A_S_CUR_DIS\n");
		sql.append("       FROM   HISTALUN H, PLANOS P, PLANDISC PD, PLANDISC_ATRIB PA, DISOPCAO O\n");
		// Correlated subquery that keeps only the history row with the highest academic-year code
		// for this course and student.
		sql.append("       WHERE  H.CD_LECTIVO    = (SELECT MAX(UH.CD_LECTIVO)\n");
		sql.append("                                 FROM   HISTALUN UH\n");
		sql.append("                                 WHERE  UH.CD_CURSO = H.CD_CURSO\n");
		sql.append("                                 AND    UH.CD_ALUNO = H.CD_ALUNO)\n");
		sql.append("       AND    P.CD_CURSO      = H.CD_CURSO\n");
		sql.append("       AND    P.CD_PLANO      = H.CD_PLANO\n");
		sql.append("       AND    PD.CD_CURSO     = H.CD_CURSO\n");
		sql.append("       AND    PD.CD_PLANO     = H.CD_PLANO\n");
		// Plan units of branch 0 apply to every branch, so they are included along with the
		// student's own branch.
		sql.append("       AND    PD.CD_RAMO IN (0, H.CD_RAMO)\n");
		sql.append("       AND    PD.CD_CURSO     = PA.CD_CURSO\n");
		sql.append("       AND    PD.CD_PLANO     = PA.CD_PLANO\n");
		sql.append("       AND    PD.CD_RAMO      = PA.CD_RAMO\n");
		sql.append("       AND    H.CD_PESPECIAL  = PA.CD_PESPECIAL\n");
		sql.append("       AND    PD.CD_DISCIP    = PA.CD_DISCIP\n");
		sql.append("       AND    PD.CD_GRUPO     = O.CD_GRUPO\n");
		// Both the parent plan unit and the option unit must be active and public ('S') for the
		// option to be listed.
		sql.append("       AND    PD.CD_ACTIVA    = 'S'\n");
		sql.append("       AND    PD.PUBLICO      = 'S'\n");
		sql.append("       AND    O.CD_ACTIVA     = 'S'\n");
		sql.append("       AND    O.PUBLICO       = 'S'\n");
		// These four filters pin the result to one student and one option group of one parent
		// unit.
		sql.append("       AND    H.CD_CURSO      = " + curso + "\n");
		sql.append("       AND    H.CD_ALUNO      = " + aluno + "\n");
		sql.append("       AND    PD.CD_DISCIP    = " + ucMae + "\n");
		sql.append("       AND    PD.CD_GRUPO     = " + grupo + " ) H\n");

		return sql;

	}

	@Context
	protected IDIFContext context;

	/**
	 * Free text typed in the projects grid filter. When it is non-blank, getProjetos matches it
	 * against several columns.
	 */
	@Parameter
	protected String filterTextProjetos;

	/**
	 * HTML footnotes shown below the grades, numbered by their position. execute() appends the
	 * reason a student cannot see grades, which matches the "(1)" marker rendered by
	 * NotaFinalSituacaoCalcField.
	 */
	protected ArrayList<String> footNotesNotas = new ArrayList<>();

	@InjectALRATRO
	protected ISIGESInstance alratro;

	@InjectMessages
	protected Map<String, String> stageMessages;

	/**
	 * Starts as true and is replaced in execute() by whether the course's valid flag is "S".
	 */
	Boolean cursoValido = true;

	/**
	 * The following fields are lazy caches: null means the value has not been loaded yet, so a
	 * lookup that yields null is repeated on the next call.
	 */
	private Alunos aluno = null;

	private String anoLectivo = null;

	private Histalun historicoAluno = null;

	private String maxAnoLectivo = null;

	private String minAnoLectivo = null;

	private PrescricaoInfo prescricaoInfo = null;
	
	/**
	 * Runs the final-average rule for the student's current course, student number and plan, and
	 * returns an HTML tip with a timestamp, the formula and the current average. When a final
	 * grade above zero is already recorded, only the "calcularMediaError" message is returned,
	 * although the rule has still run.
	 */
	@OnAJAX("calcularNotaAtual")
	public String calcularNotaAtual() throws Exception {
		String result = null;
		
		Histalun histalun = getHistoricoAluno();
		// openTransaction reports whether a transaction was already active. The commit below runs
		// only when none was, so an outer transaction is not ended here.
		boolean wasActive = ALRATROFactory.openTransaction(null);
		alratro.getSession().beginTransaction();
		RuleResult<MediaAluno> mediaResult = CSERules.getInstance(alratro).calculoMediaFinal(histalun.getId().getCodeCurso(), histalun.getId().getCodeAluno(), histalun.getRamosId().getCodePlano());
		if (!wasActive) {
			alratro.getSession().getTransaction().commit();
		}
		
		// A null grade and a grade of 0 both count as not assigned. For example, a final grade of
		// 0.0 still shows the calculation tip.
		boolean notaFinalAtribuida = getAluno().getNumberNotFin() != null && getAluno().getNumberNotFin().doubleValue() > 0;
		if(!notaFinalAtribuida){
			result = stageMessages.get("calcularMediaTip1");
			result = result + "<br />";
			result = result + stageMessages.get("calcularMediaTip2");
			result = result + "<br />";
			result = result + DateUtils.simpleDateTimeToString(new Date());
			result = result + "<br />";
			result = result + "<br />";
			result = result + stageMessages.get("formula") + ": " + mediaResult.getResult().getFormula();
			result = result + "<br />";
			result = result + "<br />";
			// A null average is shown as "-".
			result = result + stageMessages.get("mediaAtual") + ": <label>" + StringUtils.nvl(mediaResult.getResult().getMedia(), "-") + "</label>";
		}
		else {
			result = stageMessages.get("calcularMediaError");
		}
		
		return result;
	}

	/**
	 * Same output as calcularNotaAtual, but for the partial average and the partial grade, using
	 * the partial tip and error message keys.
	 */
	@OnAJAX("calcularNotaParcialAtual")
	public String calcularNotaParcialAtual() throws Exception {
		String result = null;
		
		Histalun histalun = getHistoricoAluno();
		
		RuleResult<MediaAluno> mediaResult = CSERules.getInstance(alratro).calculoMediaParcial(histalun.getId().getCodeCurso(), histalun.getId().getCodeAluno(), histalun.getRamosId().getCodePlano());
		
		// As with the final grade, a null or zero partial grade means no partial grade is assigned
		// yet.
		boolean notaParcialAtribuida = getAluno().getNumberNotPar() != null && getAluno().getNumberNotPar().doubleValue() > 0;	
		if(!notaParcialAtribuida){
			result = stageMessages.get("calcularMediaParcialTip1");
			result = result + "<br />";
			result = result + stageMessages.get("calcularMediaTip2");
			result = result + "<br />";
			result = result + DateUtils.simpleDateTimeToString(new Date());
			result = result + "<br />";
			result = result + "<br />";
			result = result + stageMessages.get("formula") + ": " + mediaResult.getResult().getFormula();
			result = result + "<br />";
			result = result + "<br />";
			result = result + stageMessages.get("mediaAtual") + ": <label>" + StringUtils.nvl(mediaResult.getResult().getMedia(), "-") + "</label>";
		}
		else {
			result = stageMessages.get("calcularMediaParcialError");
		}
		
		return result;
	}

	/**
	 * Fills every stage result the page renders on first load. It must run before the grade
	 * calculated fields, because it stores the CSE configuration and, for student users, the grade
	 * permissions in the session. Later steps depend on getAluno() and getHistoricoAluno(), whose
	 * results are cached on the first call.
	 */
	@Execute
	public void execute() throws Exception {

		// The configuration goes into the session so the calculated fields of later AJAX requests
		// can read it.
		ConfigCse cseConfig = ALRATROConfigs.getConfigCSE();
		context.getSession().addAttribute(CSE_CONFIGURATION, cseConfig);

		cursoValido = getAluno().getCursos().getValido().equals("S");


		// The pattern "###.00" always gives two decimals and no mandatory integer digit. For
		// example, 14.5 becomes "14.50" and 0.5 becomes ".50".
		DecimalFormat numberFormater = new DecimalFormat("###.00");

		boolean notaParcialAtribuida = getAluno().getNumberNotPar() != null && getAluno().getNumberNotPar().doubleValue() > 0;

		boolean notaFinalAtribuida = getAluno().getNumberNotFin() != null && getAluno().getNumberNotFin().doubleValue() > 0;


		String notaParcial = "";
		String notaFinal = "";

		// The partial grade text becomes "grade | qualitative (date)", and each optional part is
		// left out when its value is missing, for example "14.50 (date)".
		if (notaParcialAtribuida) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(numberFormater.format(getAluno().getNumberNotPar()
					.doubleValue()));
			if (getAluno().getTableQualitaByCdQualitaPar() != null) {
				buffer.append(" | "
						+ getAluno().getTableQualitaByCdQualitaPar()
								.getDescQualita());
			}
			if (getAluno().getDateNotPar() != null) {
				buffer.append(" ("
						+ DateUtils.simpleDateToString(getAluno().getDateNotPar())
						+ ")");
			}
			
			notaParcial = buffer.toString();
		}

		// Same format as the partial grade, with the number wrapped in bold.
		if (notaFinalAtribuida) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<b>"
					+ numberFormater.format(getAluno().getNumberNotFin()
							.doubleValue()) + "</b>");
			if (getAluno().getTableQualitaByCdQualitaFin() != null){
				buffer.append(" | "
						+ getAluno().getTableQualitaByCdQualitaFin()
								.getDescQualita());
			}
			if (getAluno().getDateNotFin() != null) {
				buffer.append(" ("
						+ DateUtils.simpleDateToString(getAluno().getDateNotFin())
						+ ")");
			}
			
			notaFinal = buffer.toString();
		}
		
		// Only student users get the permission object. It is stored in the session for
		// isMostraNota and published as a flag, and a footnote is added when grades are hidden and
		// a reason is given.
		if(NetpaUserPreferences.getUserPreferences(context).isAluno() && getAluno() != null) {
			AlunosComPermissoesVisualizarNotas visualizarNotas = (AlunosComPermissoesVisualizarNotas) CSERules.getInstance(alratro).getAlunoComPermissoesVisualizarNotas(getAluno().getId(),"codeCurso","codeAluno").getResult();
				
			context.getSession().addAttribute(MOSTRA_NOTA_SESSIONS_ID, visualizarNotas);
			context.addStageResult(MOSTRA_NOTA_SESSIONS_ID, visualizarNotas.getMostraNota());
			
			if(!visualizarNotas.getMostraNota() && StringUtils.isNotBlank(visualizarNotas.getRazaoNaoMostraNota())) {
				// The number is the list size plus one, so the first footnote reads
				// "<sup>(1)</sup> reason", the marker the grade cells use.
				footNotesNotas.add("<sup>("+(footNotesNotas.size()+1)+")</sup> "+visualizarNotas.getRazaoNaoMostraNota());
			}
		}
			
		context.addStageResult("notaParcialAtribuida", notaParcialAtribuida);
		context.addStageResult("notaFinalAtribuida", notaFinalAtribuida);
		
		String situacaoParcial = getAluno().getTableSitaluByCdSituaPar() == null ? "" : getAluno().getTableSitaluByCdSituaPar().getDescSitAlu();
		String situacaoFinal = getAluno().getTableSitaluByCdSituaFin() == null ? "" : getAluno().getTableSitaluByCdSituaFin().getDescSitAlu();
		
		StringBuffer buffer;
		
		// A course with a second degree shows both degrees on two lines, both the partial and the
		// final situation, and both grades. Otherwise only the first degree, the final situation
		// and the final grade are published.
		if (getCursoTemGrauPosterior()) {
			StringBuffer buffer1 = new StringBuffer();
			buffer1.append(StringUtils.nvl(getAluno().getCursos().getDescGrau1(), "-"));
			
			if ((getAluno().getCursos().getTableGrausCursoByCdGrau1() != null) && (getAluno().getCursos().getTableGrausCursoByCdGrau1().getCiclo() != '0')) {
				// The message key is the cycle character followed by "ciclo"; for example, cycle
				// '2' looks up "2ciclo". Cycle '0' shows no cycle text.
				buffer1.append(" (" + stageMessages.get(getAluno().getCursos().getTableGrausCursoByCdGrau1().getCiclo() + "ciclo") + ")<br/>");
			}
			
			buffer1.append(StringUtils.nvl(getAluno().getCursos().getDescGrau2(), "-"));
			
			if ((getAluno().getCursos().getTableGrausCursoByCdGrau2() != null) && (getAluno().getCursos().getTableGrausCursoByCdGrau2().getCiclo() != '0')) {
				buffer1.append(" (" + stageMessages.get(getAluno().getCursos().getTableGrausCursoByCdGrau2().getCiclo() + "ciclo") + ")");
			}
			
			context.addStageResult("grauAtual", buffer1.toString());
			context.addStageResult("situacaoAtual", situacaoParcial + "<br/>" + situacaoFinal);
			context.addStageResult("notaParcial", notaParcial);
			context.addStageResult("notaFinal", notaFinal);
		} else {
			buffer = new StringBuffer();
			buffer.append(StringUtils.nvl(getAluno().getCursos().getDescGrau1(), "-"));
			
			if ((getAluno().getCursos().getTableGrausCursoByCdGrau1() != null) && (getAluno().getCursos().getTableGrausCursoByCdGrau1().getCiclo() != '0')) {
				buffer.append(" (" + stageMessages.get(getAluno().getCursos().getTableGrausCursoByCdGrau1().getCiclo() + "ciclo") + ")");
			}
			
			context.addStageResult("grauAtual", buffer.toString());
			context.addStageResult("situacaoAtual", situacaoFinal);
			context.addStageResult("notaFinal", notaFinal);
		}
		
		context.addStageResult("letivoFormatado", ALRATROStoredProcedures.getAnoLectivoDescription(getAnoLectivo()));
		
		// getCodeActCse is compared with the boxed character 'S'. Any other value publishes the
		// "inativoCSE" message.
		if (!getHistoricoAluno().getCodeActCse().equals('S')) {
			context.addStageResult("inativoCSE", stageMessages.get("inativoCSE"));
		}
		
		// Enrolment date, with a second line holding the "finalizadaEm" end date when one is
		// recorded.
		buffer = new StringBuffer();
		buffer.append(DateUtils.simpleDateToString(getHistoricoAluno().getDateMatric()));
		
		if (getHistoricoAluno().getDateFimIns() != null) {
			buffer.append("<br/>(" + stageMessages.get("finalizadaEm") + ": " +
					 DateUtils.simpleDateToString(getHistoricoAluno().getDateFimIns()) + ")");
		}
		
		
		context.addStageResult("dataInscricao", buffer.toString());
		
		// Builds "[plan code] plan name", adds the special plan in brackets when its code is not
		// 0, then "[branch code] branch name" on a new line.
		buffer = new StringBuffer();
		buffer.append("[" + 
					 getHistoricoAluno().getRamos().getId().getCodePlano() + "] " + 
					 getHistoricoAluno().getRamos().getPlanos().getNamePlano());
		
		if (getHistoricoAluno().getPlanoEspecial() != null &&
			getHistoricoAluno().getPlanoEspecial().getId().getCodePespecial() != 0) {
			buffer.append(" (" + stageMessages.get("planoEspecial") + ": [" + getHistoricoAluno().getPlanoEspecial().getId().getCodePespecial() + 
						  "] " + getHistoricoAluno().getPlanoEspecial().getDescPespecial() + ")");
		}
		
		buffer.append("<br/>[" + getHistoricoAluno().getRamos().getId().getCodeRamo() + "]" + " " + getHistoricoAluno().getRamos().getNameRamo());
		context.addStageResult("planoEstudos", buffer.toString());

		//para saber se alguma prescrição tem o segundo limite
		boolean prescicoesTemSegundoLimite = false;
		// Reuses the prescriptions grid's filters to read every prescription row of the student's
		// plan. The flag becomes true as soon as any row has a second limit (numberMaxInsPresc)
		// set.
		for (Object item : getTabelaPrescricoes().getRawData(context).getResults()) {
			PrescPlano itemTabelaPrescricao = (PrescPlano) item;

			if (itemTabelaPrescricao.getNumberMaxInsPresc() != null) {
				prescicoesTemSegundoLimite = true;
			}
		}

		context.addStageResult("prescicoesTemSegundoLimite", prescicoesTemSegundoLimite);

		context.addStageResult("prescicoesInfo", getPrescricaoInfo());

		// One calculator instance evaluates the current history record under several ids to
		// produce the header values.
		SituacaoAlunoHistoricosCalc historicoCalc = new SituacaoAlunoHistoricosCalc(stageMessages);
		context.addStageResult("turmasUnicas", historicoCalc.getValue(getHistoricoAluno(), "turmasUnicas"));
		context.addStageResult("tiposAluno", historicoCalc.getValue(getHistoricoAluno(), "tiposAluno"));
		context.addStageResult("situacoesAluno", historicoCalc.getValue(getHistoricoAluno(), "situacoesAluno"));
		context.addStageResult("cicloAtual", historicoCalc.getValue(getHistoricoAluno(), "ciclo"));
		context.addStageResult("emMobilidade", historicoCalc.getValue(getHistoricoAluno(), "mobilidade"));
		// Same course and plan filter as tabelaPrescricoes, loaded here as a list sorted by
		// ascending numberMaxInsc.
		context.addStageResult("prescricoesCurso", alratro.getCSE().getPrescPlanoDataSet().query()
				.addFilter(new Filter(PrescPlano.FK().planos().id().CODECURSO(), FilterType.EQUALS, Long.toString(getHistoricoAluno().getRamos().getId().getCodeCurso())))
				.addFilter(new Filter(PrescPlano.FK().planos().id().CODEPLANO(), FilterType.EQUALS, Long.toString(getHistoricoAluno().getRamos().getId().getCodePlano())))
				.sortBy("numberMaxInsc", SortMode.ASCENDING).asList()
		);

		// Publishes the flag refreshStudentData sets for this student in this session. It is null
		// when no refresh has finished.
		context.addStageResult(REFRESH_STUDENT_DATA_DONE, context.getSession().getAttribute(REFRESH_STUDENT_DATA_DONE + getAluno().getIdAluno()));
		boolean isNetQAMode = NetPAExecutionContext.NETQA_QUALIDADE.isActive();
		context.addStageResult("isNetQAMode", isNetQAMode);
		
		// Each section link is added only when its configuration switch is on. The order of these
		// lines is the order of the menu entries.
		List<SideMenuOption> options = new ArrayList<SideMenuOption>();
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraPercursoAcademico()) 	options.add(new SideMenuOption(stageMessages.get("tabelaHistoricos"), "historicosAnchor"));
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraPlanoEstudos()) 		options.add(new SideMenuOption(stageMessages.get("tabelaPlanoEstudos"), "planoEstudosAnchor"));
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraTotaisAnoLetivo()) 	options.add(new SideMenuOption(stageMessages.get("tabelaTotais"), "totaisAnchor"));
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraPrescricoes()) 		options.add(new SideMenuOption(stageMessages.get("tabelaPrescricoes"), "prescricoesAnchor"));
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraAreasCientificas()) 	options.add(new SideMenuOption(stageMessages.get("tabelaAreas"), "areasAnchor"));
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraRegrasPassagemAno()) 	options.add(new SideMenuOption(stageMessages.get("tabelaRegrasPassagemAno"), "regrasPassagemAnoAnchor"));
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraRegrasInscricao()) 	options.add(new SideMenuOption(stageMessages.get("tabelaRegrasInscricao"), "regrasInscricaoAnchor"));
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraRegrasFimCurso()) 		options.add(new SideMenuOption(stageMessages.get("tabelaRegrasFimCurso"), "regrasFimCursoAnchor"));
		if(CSEConfiguration.getInstance().getSituacaoCurricularMostraProjetos()) 			options.add(new SideMenuOption(stageMessages.get("tabelaProjetos"), "tabelaProjetosAnchor"));

		// When NETQA_QUALIDADE is active the options go through SideMenuOption.addToContext.
		// Otherwise they are left in the session under the named key.
		if(isNetQAMode)
			SideMenuOption.addToContext(context, options);
		else
			context.getSession().addAttribute("SituacaoDeAlunorightNavBarLinks", options);
	}

	/**
	 * Loads the student from the subclass once and then returns the cached record to every caller
	 * in this instance.
	 */
	public Alunos getAluno() throws Exception {
		if (aluno == null) {
			aluno = getCustomAluno();
		}

		return aluno;
	}

	/**
	 * Base student query with the relations execute() and the plan grid read. The optional
	 * relations (institution, second degree, situations, qualitative grades) use outer joins so a
	 * student lacking them is still found. It is final, so subclasses can call it but not change
	 * it.
	 */
	protected final Query<Alunos> getAlunoMainQuery() throws DataSetException {
		return alratro.getCSE().getAlunosDataSet().query()
				.addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
				.addJoin(Alunos.FK().cursos(), JoinType.NORMAL)
				.addJoin(Alunos.FK().cursos().tableInstituic(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Alunos.FK().cursos().tableGrausCursoByCdGrau1(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Alunos.FK().cursos().tableGrausCursoByCdGrau2(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Alunos.FK().tableSitaluByCdSituaPar(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Alunos.FK().tableSitaluByCdSituaFin(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Alunos.FK().tableQualitaByCdQualitaFin(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Alunos.FK().tableQualitaByCdQualitaPar(), JoinType.LEFT_OUTER_JOIN);
	}

	/**
	 * The year code comes from the history record that CSERules.getHistorico returns for the
	 * student's course and number. It is cached, and getHistoricoAluno filters on it.
	 */
	public String getAnoLectivo() throws Exception {
		if (anoLectivo == null) {
			anoLectivo = ((Histalun) CSERules
				.getInstance(alratro)
				.getHistorico(getAluno().getId().getCodeCurso(),
					getAluno().getId().getCodeAluno()).getResult())
					.getId().getCodeLectivo();
		}

		return anoLectivo;
	}

	/**
	 * True when the course has a second degree; execute() uses it to choose between the one-degree
	 * and two-degree layouts.
	 */
	public Boolean getCursoTemGrauPosterior() throws Exception {
		return getAluno().getCursos().getTableGrausCursoByCdGrau2() != null;
	}

	public Boolean getCursoValido() {
		return cursoValido;
	}

	public void setCursoValido(Boolean cursoValido) {
		this.cursoValido = cursoValido;
	}

	protected abstract Alunos getCustomAluno() throws Exception;

	/**
	 * Returns null when the student has no student code. Otherwise a stored procedure resolves the
	 * district from the parish of the individual's address.
	 */
	public String getDistritoDoAluno() throws Exception {
		Alunos aluno = getAluno();
		
		if(aluno.getId().getCodeAluno() != null) {
			ALRATROFactory.openTransaction(null);
			
			return ALRATROStoredProcedures.getDistrito(alratro.getSession(), getAluno().getIndividuo().getTableNaturalByCdFregMoradaId());
		}
		return null;
	}
	
	@OnAJAX("mediaAoMomento")
	public Long getEstimativaMediaFimCurso() {
		return null;
	}

	public ArrayList<String> getFootNotesNotas() {
		return footNotesNotas;
	}

	/**
	 * Maps the individual's sex case-insensitively: "M" gives "masculino", "F" gives "feminino".
	 * Any other value, or a student without a code, gives "indefinido".
	 */
	public String getGeneroDoAluno() throws Exception {
		Alunos aluno = getAluno();
		String generoIndividuo = String.valueOf(aluno.getIndividuo().getSexo());
		
		if(aluno.getId().getCodeAluno() != null) {
			if ("M".equalsIgnoreCase(generoIndividuo)) {
				return stageMessages.get("masculino");
				} else if ("F".equalsIgnoreCase(generoIndividuo)) {
					return stageMessages.get("feminino");
				} 
		}
		
		return stageMessages.get("indefinido");
	}

	/**
	 * Loads, once, the history record for the student's course and number in the year from
	 * getAnoLectivo(), with its plan, branch, regimes, periods, situations, student types and
	 * classes joined for the header and grids.
	 */
	public Histalun getHistoricoAluno() throws Exception {
		if (historicoAluno == null) {
			historicoAluno = (Histalun) alratro.getCSE().getHistalunDataSet().query()
			.addJoin(Histalun.FK().ramos(), JoinType.NORMAL, true)
			.addJoin(Histalun.FK().ramos().planos(), JoinType.NORMAL, true)
			.addJoin(Histalun.FK().planoEspecial(), JoinType.NORMAL, true)
			.addJoin(Histalun.FK().histPeriodoses(), JoinType.LEFT_OUTER_JOIN, true)
			.addJoin(Histalun.FK().tableRegimeFreq(), JoinType.LEFT_OUTER_JOIN, true)
			.addJoin(Histalun.FK().tableRegimesEstudo(), JoinType.LEFT_OUTER_JOIN, true)
			.addJoin(Histalun.FK().regimesAluno(), JoinType.NORMAL, true)

			.addJoin(Histalun.FK().histPeriodoses().sitalunos(), JoinType.LEFT_OUTER_JOIN, true)
			.addJoin(Histalun.FK().histPeriodoses().sitalunos().tableSitalu(), JoinType.LEFT_OUTER_JOIN, true)
			.addJoin(Histalun.FK().histPeriodoses().tipalunos(), JoinType.LEFT_OUTER_JOIN, true)
			.addJoin(Histalun.FK().histPeriodoses().tipalunos().tableTipalu(), JoinType.LEFT_OUTER_JOIN, true)
			.addJoin(Histalun.FK().histPeriodoses().histTurUnicas(), JoinType.LEFT_OUTER_JOIN, true)
			.addJoin(Histalun.FK().histPeriodoses().histTurUnicas().turmasCurso(), JoinType.LEFT_OUTER_JOIN, true)
			.equals(Histalun.FK().id().CODECURSO(), getAluno().getId().getCodeCurso().toString())
			.equals(Histalun.FK().id().CODEALUNO(), getAluno().getId().getCodeAluno().toString())
			.equals(Histalun.FK().id().CODELECTIVO(), getAnoLectivo()).singleValue();
		}
		return historicoAluno;
	}

	/**
	 * Delegates to the user preferences on every call; the result is not cached.
	 */
	public Boolean getIsAluno() throws NetpaUserPreferencesException,ConfigurationException {
		return NetpaUserPreferences.getUserPreferences(context).isAluno();
	}

	/**
	 * False when no execution context is set, otherwise true only for NETQA_QUALIDADE.
	 */
	public boolean getIsNetqa() {
		return NetPAExecutionContext.currentContext != null ? NetPAExecutionContext.currentContext == NetPAExecutionContext.NETQA_QUALIDADE
				: false;
	}

	/**
	 * Serves the option-unit dialog opened from the plan grid's "discip" link, which supplies
	 * these four request parameters. It returns null when any parameter is missing or not numeric.
	 */
	@OnAJAX("listaUCOpcao")
	public IJSONResponse getListaUCOpcao() throws Exception {
		IJSONResponse response = null;

		String curso = (String) context.getRequest().getParameter("curso");
		String aluno = (String) context.getRequest().getParameter("aluno");
		String ucMae = (String) context.getRequest().getParameter("ucMae");
		String grupo = (String) context.getRequest().getParameter("grupo");

		// the request values are placed directly in the SQL, so only numeric codes are accepted
		if (StringUtils.isNotEmpty(curso) && isNumericParameter(curso) && isNumericParameter(aluno)
				&& isNumericParameter(ucMae) && isNumericParameter(grupo)) {

			SQLDataSet ds = new SQLDataSet(alratro.getSession(), getListaUCOpcaoQuery(
					curso, aluno, ucMae, grupo).toString(), SQLDialect.ORACLE);

			JSONResponseDataSetGrid<GenericBeanAttributes> dados = new JSONResponseDataSetGrid<GenericBeanAttributes>(
					(IDataSet) ds);
			// The sorts use the lowercase column names of the SQL built by getListaUCOpcaoQuery:
			// curricular year, unit code, then period description.
			dados.addDefaultSort(new Sort(SortMode.ASCENDING, "cd_a_s_cur"));
			dados.addDefaultSort(new Sort(SortMode.ASCENDING, "cd_discip"));
			dados.addDefaultSort(new Sort(SortMode.ASCENDING, "ds_duracao_pd"));
			
			response = dados;
		}
		
		return response;
	}

	/**
	 * Accepts an optional minus sign followed by at least one digit: "12" and "-3" pass, while "",
	 * "1 2" and null fail.
	 */
	private static boolean isNumericParameter(String value) {
		return value != null && value.matches("-?\\d+");
	}

	
	/**
	 * A single query fills both the first and the last academic year of the student's history in
	 * this course. The transaction is committed only when this call opened it.
	 */
	public String getMaxAnoLectivo() throws Exception {
		if (maxAnoLectivo == null) {
			boolean wasActive = ALRATROFactory.openTransaction(null);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MIN(CD_LECTIVO) MINLETIVO, MAX(CD_LECTIVO) MAXLETIVO\n");
			sql.append("FROM   HISTALUN\n");
			sql.append("WHERE  CD_CURSO = " + getAluno().getId().getCodeCurso().toString() + "\n");
			sql.append("AND    CD_ALUNO = " + getAluno().getId().getCodeAluno().toString());
			SQLDataSet ds = new SQLDataSet(alratro.getSession().connection(), sql.toString(), SQLDialect.ORACLE);
			
			GenericBeanAttributes result = (GenericBeanAttributes) ds.query().singleValue();
			minAnoLectivo = result.getAttributeAsString("MINLETIVO");
			maxAnoLectivo = result.getAttributeAsString("MAXLETIVO");
			if (!wasActive) {
				ALRATROFactory.getSession(null).getTransaction().commit();
			}
		}
		
		return maxAnoLectivo;
	}
	
	/**
	 * Triggers getMaxAnoLectivo, which also sets minAnoLectivo, when the first year is not loaded
	 * yet.
	 */
	public String getMinAnoLectivo() throws Exception {
		if (minAnoLectivo == null) {
			getMaxAnoLectivo();
		}
		
		return minAnoLectivo;
	}
	
	/**
	 * Reads the cached aluno field directly, so getAluno() must have run first. The result is the
	 * country description of the individual's nationality, looked up through the student's course
	 * and number.
	 */
	public String getNaturalidadeDoAluno() throws Exception {
	    String naturalidade ="";
	    
	  	if(aluno.getId().getCodeAluno() != null) {
	  			boolean wasActive = ALRATROFactory.openTransaction(null);
	  			StringBuffer sql = new StringBuffer();
	  			sql.append("SELECT n.DS_PAIS from INDIVIDUO i\n");
	  			sql.append("JOIN ALUNOS a on a.ID_INDIVIDUO = i.ID_INDIVIDUO \n");
	  			sql.append("JOIN TBNACIONA n on n.CD_NACIONA = i.CD_NACIONA \n");
	  			sql.append("WHERE  CD_CURSO = " + getAluno().getId().getCodeCurso().toString() + "\n");
	  			sql.append("AND    CD_ALUNO = " + getAluno().getId().getCodeAluno().toString());
	  			SQLDataSet ds = new SQLDataSet(alratro.getSession().connection(), sql.toString(), SQLDialect.ORACLE);
	  			
	  			GenericBeanAttributes result = (GenericBeanAttributes) ds.query().singleValue();
	  			naturalidade = result.getAttributeAsString("DS_PAIS");
	  			if (!wasActive) {
	  				ALRATROFactory.getSession(null).getTransaction().commit();
	  			}
	  		} 
		return !naturalidade.isEmpty() ? naturalidade : "";
	}
	
	
	
	
	
	public String getNomeCurso() throws Exception {
		return CSEStoredProcedures.getNomeCursoUltimoHistorico(alratro.getSession(), getAluno().getId().getCodeCurso(), 
				getAluno().getId().getCodeAluno());
	}
	
	/**
	 * Reads NT_INGRESSO from the student's current ingress record ('S'). A six-character value is
	 * split into four and two characters with a dash, so "201920" becomes "2019-20". Other
	 * non-empty values are returned unchanged, and an empty value gives the "naoAtribuido"
	 * message.
	 */
	public String getNotaAdmissaoCursoUO() throws Exception {
		Alunos aluno = getAluno();
		String notaAdmissaoCursoUO = "";
		
		if (aluno.getId().getCodeAluno() != null) {
			boolean wasActive = ALRATROFactory.openTransaction(null);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT NT_INGRESSO FROM HIST_INGRESSO WHERE ACTUAL = 'S' AND ID_ALUNO = " + getAluno().getIdAluno() +  " \n");
			
			SQLDataSet ds = new SQLDataSet(alratro.getSession().connection(), sql.toString(), SQLDialect.ORACLE);
			
			GenericBeanAttributes result = (GenericBeanAttributes) ds.query().singleValue();
			notaAdmissaoCursoUO = result.getAttributeAsString("NT_INGRESSO");
			
			if (!wasActive) {
				ALRATROFactory.getSession(null).getTransaction().commit();
			}
		} 
		
		if(!notaAdmissaoCursoUO.isEmpty() && notaAdmissaoCursoUO.length() == 6) {
			String anoInicial = notaAdmissaoCursoUO.substring(0, 4);
			String anoFinal   = notaAdmissaoCursoUO.substring(4, 6);
			
			return anoInicial + "-" + anoFinal;
		}
		
		return !notaAdmissaoCursoUO.isEmpty() ? notaAdmissaoCursoUO : stageMessages.get("naoAtribuido");
	}
	
	/**
	 * Builds the plan-of-studies grid from the SQL CSERules generates for the student's course and
	 * number, then adds the calculated columns. Student users get the restricted grade and status
	 * columns, and other users get the plain status column.
	 */
	@OnAJAX("tabelaPlanoEstudos")
	public IJSONResponse getPlanoDeEstudos() throws Exception {
		// A local variable computed fresh here; it shadows the cursoValido field set by execute().
		Boolean cursoValido = "S".equals(getAluno().getCursos().getValido());
		
		String curso = StringUtils.toStringOrNull(getHistoricoAluno().getId().getCodeCurso());
		String aluno = StringUtils.toStringOrNull(getHistoricoAluno().getId().getCodeAluno());

		SQLDataSet ds = new SQLDataSet(alratro.getSession(), CSERules
				.getPlanoDeEstudosQuery(curso, aluno, cursoValido, null).toString(), SQLDialect.ORACLE);
		
		JSONResponseDataSetGrid<GenericBeanAttributes> response = new JSONResponseDataSetGrid<GenericBeanAttributes>(
				(IDataSet) ds);

		response.addCalculatedField("discipMaeGroupCalc", new DiscipMaeGroupCalcField());
		
		// The FUC column appears only for staff users when the "fuc" application is registered.
		// The institution comes from re-reading the student with the base query.
		if (getShowFuc()) {
			Long instituicao = null;
			
			if (StringUtils.isNotBlank(curso) && StringUtils.isNotBlank(aluno)) {
				Query<Alunos> query = getAlunoMainQuery();
				query.equals(Alunos.FK().id().CODECURSO(), curso).equals(Alunos.FK().id().CODEALUNO(), aluno);
				Alunos alunoObj = query.singleValue();
				instituicao = alunoObj.getCursos().getTableInstituicId();
			}
			
			response.addCalculatedField("fucCalc", new FucCalcField(stageMessages, instituicao, getAnoLectivo()));
		}
		
		// The same calculated-field class serves three columns, one per row attribute (grade,
		// qualitative grade, status).
		if(getIsAluno()) {
			response.addCalculatedField("notaFinalCalc", new NotaFinalSituacaoCalcField(context, "NR_NOT_DIS"));
		
			response.addCalculatedField("notaQualitativaCalc", new NotaFinalSituacaoCalcField(context, "DS_QUALITA"));
			
			response.addCalculatedField("situacaoCalc", new NotaFinalSituacaoCalcField(context, "DS_STATUS"));
		}		
		else
			response.addCalculatedField("situacao", new SituacaoPlanoCalcField());
		
		
		// Collects the non-blank class codes from the nine class-type columns into one
		// comma-separated value. For example, CD_TURMA_T "T1" and CD_TURMA_P "P2" give a list of
		// those two codes.
		response.addCalculatedField("turmas", new AbstractCalcField() {
			@Override
			public String getOrderByField() {
				return null;
			}

			@Override
			public String getValue(Object record, String calcFieldID) {
				GenericBeanAttributes bean = (GenericBeanAttributes) record;
				String fields = "CD_TURMA_T,CD_TURMA_TP,CD_TURMA_P,CD_TURMA_TC,CD_TURMA_S,CD_TURMA_E,CD_TURMA_OT,CD_TURMA_OU,CD_TURMA_L";
				ArrayList<String> lista = new ArrayList<String>();
				for (String campoTurma : fields.split(",")) {
					if (StringUtils.isNotBlank(bean
							.getAttributeAsString(campoTurma))) {
						lista.add(bean.getAttributeAsString(campoTurma));
					}
				}
				return CollectionUtils.listToCommaSeparatedString(lista);
			}

		});

		// Option rows (CD_OPCAO set) show nothing here. Option ("O") and modular ("M") group rows
		// show a link that opens the option dialog with course, student, unit and group, which
		// leads to the listaUCOpcao request. Other rows show the plain unit code.
		response.addCalculatedField("discip", new AbstractCalcField() {
			public String getOrderByField() {
				return "CD_DISCIP";
			}

			public String getValue(Object record, String calcFieldID) {
				GenericBeanAttributes bean = (GenericBeanAttributes) record;
				String estrutura = bean.getAttributeAsString("ESTRUTURA_DISCIP");
				if (StringUtils.isNotEmpty(bean.getAttributeAsString("CD_OPCAO"))) {
					return "";
				} else if ("O".equals(estrutura) || "M".equals(estrutura)) {
					String titulo = null;
					if ("O".equals(estrutura)) {
						// Double quotes are written as &#34; so that the title stays intact inside
						// the single-quoted JavaScript argument of the link.
						titulo = stageMessages.get("grupoOpcao") + " &#34;" + bean.getAttributeAsString("DS_GRUPO") + "&#34; (" + bean.getAttributeAsString("CD_GRUPO") +") " + stageMessages.get("grupoOpcaoUC") + " &#34;" + bean.getAttributeAsString("DS_DISCIP") + "&#34; (" +  bean.getAttributeAsString("CD_DISCIP") +")";
					} else if ("M".equals(estrutura))  {
						titulo = stageMessages.get("grupoModular") + " &#34;" + bean.getAttributeAsString("DS_GRUPO") + "&#34; (" + bean.getAttributeAsString("CD_GRUPO") +") " + stageMessages.get("grupoModularUC") + " &#34;" + bean.getAttributeAsString("DS_DISCIP") + "&#34; (" +  bean.getAttributeAsString("CD_DISCIP") +")";
					}
					return TagLibUtils.getLink("javascript:abrirDialogUCOpcao(" + bean.getAttributeAsString("CD_CURSO") + ", " + bean.getAttributeAsString("CD_ALUNO") + ", " +
							bean.getAttributeAsString("CD_DISCIP") + ", " +
							bean.getAttributeAsString("CD_GRUPO") + ", '" + titulo + "')",
							null, bean.getAttributeAsString("CD_DISCIP"), titulo, null, null);
				} else {
					// retornar o valor
					return bean.getAttributeAsString("CD_DISCIP");
				}
			}  
		});
		
		
		// Counts are loaded for the student from getAluno(), not from the history record.
		response.addCalculatedField("quantidadeInscricoes", new ContaInscricoesUCAlunoCalcField(getAluno().getId().getCodeCurso(), 
				getAluno().getId().getCodeAluno()));
		
		
		
		
		response.addCalculatedField("matPedagogico", new MatPedagogicoCalcField(stageMessages));
		// Default order: curricular year, unit code, option code, then period description.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "cd_a_s_cur"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "cd_discip"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "cd_opcao"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "ds_duracao_pd"));
		return response;
	}

	/**
	 * Loaded once through CSERules using the history record's course, student and year. It is
	 * shared by execute() and the prescriptions grid.
	 */
	public PrescricaoInfo getPrescricaoInfo() throws Exception {
		if (prescricaoInfo == null) {
			prescricaoInfo = (PrescricaoInfo) CSERules.getInstance(alratro)
					.getPrescricaoInfoForAluno(getHistoricoAluno().getId().getCodeCurso(),getHistoricoAluno().getId().getCodeAluno(), getHistoricoAluno().getId().getCodeLectivo()).getResult();
		}

		return prescricaoInfo;
	}
	
	/**
	 * Reads the cached aluno field directly, so getAluno() must have run first. A six-character
	 * first year code such as "201819" becomes "2018-19", and any other value gives "".
	 */
	public String getPrimeiraMatriculaCurso() throws Exception {
		String primeiraMatriculaCurso = "";
		
		if (aluno.getId().getCodeAluno() != null) {
			boolean wasActive = ALRATROFactory.openTransaction(null);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MIN(CD_LECTIVO) MINLETIVO\n");
			sql.append("FROM   HISTALUN\n");
			sql.append("WHERE  CD_CURSO = " + getAluno().getId().getCodeCurso().toString() + "\n");
			sql.append("AND    CD_ALUNO = " + getAluno().getId().getCodeAluno().toString());
			
			SQLDataSet ds = new SQLDataSet(alratro.getSession().connection(), sql.toString(), SQLDialect.ORACLE);
			
			GenericBeanAttributes result = (GenericBeanAttributes) ds.query().singleValue();
			primeiraMatriculaCurso = result.getAttributeAsString("MINLETIVO");
			
			if (!wasActive) {
				ALRATROFactory.getSession(null).getTransaction().commit();
			}
		} 
		
		if(!primeiraMatriculaCurso.isEmpty() && primeiraMatriculaCurso.length() == 6) {
			String anoInicial = primeiraMatriculaCurso.substring(0, 4);
			String anoFinal   = primeiraMatriculaCurso.substring(4, 6);
			
			return anoInicial + "-" + anoFinal;
		}
		
		return "";
	}
	
	/**
	 * Unlike getPrimeiraMatriculaCurso, this searches the history of every course held by the same
	 * individual. A six-character code is split as "2018-19", any other non-empty code is returned
	 * as is, and an empty code gives "indefinido".
	 */
	public String getPrimeiroAnoLetivoUO() throws Exception {
		Alunos aluno = getAluno();
		String primeiraMatriculaUO = "";
		
		if (aluno.getId().getCodeAluno() != null) {
			boolean wasActive = ALRATROFactory.openTransaction(null);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MIN(CD_LECTIVO) MINLETIVO\n");
			sql.append("FROM HISTALUN \n");
			sql.append("WHERE (CD_CURSO, CD_ALUNO) \n");
			sql.append(" IN (SELECT CD_CURSO, CD_ALUNO FROM ALUNOS WHERE ID_INDIVIDUO = " + getAluno().getIndividuoId() +") \n");
						
			SQLDataSet ds = new SQLDataSet(alratro.getSession().connection(), sql.toString(), SQLDialect.ORACLE);
			
			GenericBeanAttributes result = (GenericBeanAttributes) ds.query().singleValue();
			primeiraMatriculaUO = result.getAttributeAsString("MINLETIVO");
			
			if (!wasActive) {
				ALRATROFactory.getSession(null).getTransaction().commit();
			}
		} 
		
		if(!primeiraMatriculaUO.isEmpty() && primeiraMatriculaUO.length() == 6) {
			String anoInicial = primeiraMatriculaUO.substring(0, 4);
			String anoFinal   = primeiraMatriculaUO.substring(4, 6);
			
			return anoInicial + "-" + anoFinal;
		}
		
		return !primeiraMatriculaUO.isEmpty() ? primeiraMatriculaUO : stageMessages.get("indefinido");
	}
	
	/**
	 * Lists the projects the student takes part in, matched on the history record's course and
	 * student number, newest first by start and end date.
	 */
	@OnAJAX("projetos")
	public IJSONResponse getProjetos() throws Exception {
		JSONResponseDataSetGrid<Projeto> response = new JSONResponseDataSetGrid<Projeto>(alratro.getWEB_PROJETO().getProjetoDataSet(),
				new String[] { "id", "titulo", "dateInicio", "referencia", "dateFim", Projeto.FK().tableProjSituacao().DESCRICAO() });
		response.addJoin(Projeto.FK().tableProjSituacao(), JoinType.NORMAL);
		response.addJoin(Projeto.FK().projParticipantes(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Projeto.FK().projParticipantes().funcionariosByCdDocente(), JoinType.LEFT_OUTER_JOIN);
		response.addFilter(new Filter(Projeto.FK().projParticipantes().alunos().id().CODECURSO(), FilterType.EQUALS, Long.toString(getHistoricoAluno().getId().getCodeCurso())));
		response.addFilter(new Filter(Projeto.FK().projParticipantes().alunos().id().CODEALUNO(), FilterType.EQUALS, Long.toString(getHistoricoAluno().getId().getCodeAluno())));

		// Non-blank filter text adds one OR group, so a project matches when its id, title,
		// reference or status description is like the text.
		if (StringUtils.isNotBlank(filterTextProjetos)) {
			response.addFilterSet(ConditionOperator.OR)
					.like("id", filterTextProjetos)
					.like("titulo", filterTextProjetos)
					.like("referencia", filterTextProjetos)
					.like(Projeto.FK().tableProjSituacao().DESCRICAO(), filterTextProjetos);
		}
		response.addCalculatedField("ano", new YearCalc("dateInicio"));

		response.addDefaultSort(new Sort(SortMode.DESCENDING, "dateInicio"));
		response.addDefaultSort(new Sort(SortMode.DESCENDING, "dateFim"));

		return response;
	}

	/**
	 * False when no "fuc" application is known. Otherwise true only when it is registered and the
	 * current user is staff.
	 */
	public Boolean getShowFuc() throws NetpaUserPreferencesException, ConfigurationException {
		
		if(DEMRegistryImpl.getRegistry().getApplication("fuc") == null) {
			return false;
		}
		else {
			boolean fucRegistered = DEMRegistryImpl.getRegistry().getApplication("fuc").isRegistered();
			Boolean isFuncionario = NetpaUserPreferences.getUserPreferences(context).isFuncionario();
			return fucRegistered && isFuncionario;
		}
	}

	/**
	 * Lists every scientific area of the student's plan and branch (including branch 0) with the
	 * student's ECTS totals. The (+) outer join keeps areas that have no totals row yet, with the
	 * percentage defaulting to '0' and the ECTS limits falling back to the plan's values. A plan
	 * area without a cycle shows 'T' as its cycle.
	 */
	@OnAJAX("tabelaAreasCientificas")
	public IJSONResponse getTabelaAreasCientificas() throws Exception {
		String codeCurso = StringUtils.toStringOrNull(getHistoricoAluno().getId().getCodeCurso());
		String codeAluno = StringUtils.toStringOrNull(getHistoricoAluno().getId().getCodeAluno());
		String codePlano = StringUtils.toStringOrNull(getHistoricoAluno().getRamos().getId().getCodePlano());
		String codeRamo = StringUtils.toStringOrNull(getHistoricoAluno().getRamos().getId().getCodeRamo());

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT '['||TB.CD_AREA||'] '||DS_AREA AREA,\n");
		sql.append("       DECODE(PA.CD_CICLO, NULL, 'T', ALRATRO.P_CALC.CICLO(PA.CD_CICLO)) CICLO,\n");
		sql.append("       TEA.TOTAL TOTAL,\n");
		sql.append("       TO_CHAR(TEA.DT_ACTUALIZACAO, 'DD/MM/YYYY') DTACTUALIZACAO,\n");
		sql.append("       CSE.P_FIM_CURSO.TOTAL_DISCIP_AREA("+codeCurso+",\n");
		sql.append("                                         "+codePlano+",\n");
		sql.append("                                         "+codeRamo+",\n");
		sql.append("                                         TB.CD_AREA,\n");
		sql.append("                                         'S',\n");
		sql.append("                                         "+codeCurso+",\n");
		sql.append("                                         "+codeAluno+") TOTAL_DISCIP_AREA,\n");
		sql.append("       NVL(TEA.PERC_COMPLETO, '0') PERCENTAGEMCOMPLETO,\n");
		sql.append("       TEA.ECTS_OBRIG ECTS_OBRIGATORIOS,\n");
		sql.append("       TEA.ECTS_OPCAO ECTS_OPCAO,\n");
		sql.append("       TEA.TOTAL TOTAL_ECTS,\n");
		sql.append("       TEA.NUM_UC TOTAL_DISCIP,\n");
		sql.append("       NVL(TEA.ECTS_MIN, PA.NR_MIN_CRE_EUR) ECTS_MIN,\n");
		sql.append("       NVL(TEA.ECTS_MAX, PA.NR_MAX_CRE_EUR) ECTS_MAX\n");
		sql.append("FROM   PLANAREA PA, TOT_ECTS_AREAS TEA, TBAREAS TB\n");
		sql.append("WHERE  TEA.CD_AREA(+)  = TB.CD_AREA\n");
		sql.append("AND    TEA.CD_CURSO(+) = "+codeCurso+"\n");
		sql.append("AND    TEA.CD_ALUNO(+) = "+codeAluno+"\n");
		sql.append("AND    PA.CD_AREA      = TB.CD_AREA \n");
		sql.append("AND    PA.CD_CURSO     = "+codeCurso+"\n");
		sql.append("AND    PA.CD_PLANO     = "+codePlano+"\n");
		sql.append("AND    PA.CD_RAMO IN (0, "+codeRamo+")\n");
		sql.append("ORDER BY TEA.CICLO, DS_AREA\n");
		
		SQLDataSet ds = new SQLDataSet(alratro.getSession(), sql.toString(), SQLDialect.ORACLE);
		
		JSONResponseDataSetGrid<GenericBeanAttributes> response = new JSONResponseDataSetGrid<GenericBeanAttributes>(
				(IDataSet) ds);
		// Mandatory sorts by cycle and then area always apply, whatever order the user picks.
		response.addMandatorySort(new Sort(SortMode.ASCENDING, "CICLO"));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, "AREA"));
		// One calculator instance is registered under five column ids.
		SituacaoAlunoAreasCalc calc = new SituacaoAlunoAreasCalc(stageMessages);
		response.addCalculatedField("percentagem", calc);
		response.addCalculatedField("ects", calc);
		response.addCalculatedField("limiteEcts", calc);
		response.addCalculatedField("ucs", calc);
		response.addCalculatedField("atualizacao", calc);
		return response;
	}

	/**
	 * The end-of-course rules SQL comes from CSERules, built from the current history record's
	 * year, course, student, plan, branch and curricular year.
	 */
	@OnAJAX("tabelaFimCurso")
	public IJSONResponse getTabelaFimCurso() throws Exception {
		String letivo = getHistoricoAluno().getTableLectivo().getCodeLectivo();
		String codeCurso = StringUtils.toStringOrNull(getHistoricoAluno().getId().getCodeCurso());
		String codeAluno = StringUtils.toStringOrNull(getHistoricoAluno().getId().getCodeAluno());
		String codePlano = StringUtils.toStringOrNull(getHistoricoAluno().getRamos().getId().getCodePlano());
		String codeRamo = StringUtils.toStringOrNull(getHistoricoAluno().getRamos().getId().getCodeRamo());
		String codeASCur = StringUtils.toStringOrNull(getHistoricoAluno().getCodeASCur());
		
		StringBuffer sql = CSERules.getInstance(alratro).getRegrasFinalCursoQuery(letivo, codeCurso, codeAluno, codePlano, codeRamo, codeASCur);
		
		SQLDataSet ds = new SQLDataSet(alratro.getSession(), sql.toString(), SQLDialect.ORACLE);
		
		JSONResponseDataSetGrid<GenericBeanAttributes> response = new JSONResponseDataSetGrid<GenericBeanAttributes>(
				(IDataSet) ds);
		SituacaoAlunoRegrasFimCursoCalc calc = new SituacaoAlunoRegrasFimCursoCalc(stageMessages);
		response.addCalculatedField("filtros", calc);
		response.addCalculatedField("percentagem", calc);
		return response;
	}

	/**
	 * Shows every history record of the student's course, newest year first, with per-year plan,
	 * branch, regimes and unit and ECTS totals. Student types and situations are rendered by the
	 * shared history calculator.
	 */
	@OnAJAX("tabelaHistoricos")
	public IJSONResponse getTabelaHistoricos() throws Exception {
		String[] fields = { Histalun.FK().ramos().planos().NAMEPLANO(), Histalun.FK().ramos().NAMERAMO(),
							"codeASCur", "ciclo", "dateMatric", "mobilidade",
							Histalun.FK().tableRegimeFreq().DESCREGIME(), Histalun.FK().tableRegimesEstudo().DESCREGIMEESTUDO(),
							"numberDiscip", "numberDisIns", "numberDisApr", "numberDisRep",
							"numberCreEur", "numberCreEurIns", "numberCreEurApr", "numberCreEurRep",
							Histalun.FK().regimesAluno().DESCREGIMEALUNO(), "materialEstudo" };
		JSONResponseDataSetGrid<Histalun> response = new JSONResponseDataSetGrid<Histalun>(
				alratro.getCSE().getHistalunDataSet(), fields);

		response.addJoin(Histalun.FK().ramos(), JoinType.NORMAL);
		response.addJoin(Histalun.FK().tableRegimeFreq(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Histalun.FK().tableRegimesEstudo(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Histalun.FK().regimesAluno(), JoinType.NORMAL);
		response.addJoin(Histalun.FK().histPeriodoses(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Histalun.FK().histPeriodoses().tipalunos(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Histalun.FK().histPeriodoses().tipalunos().tableTipalu(), JoinType.LEFT_OUTER_JOIN);

		response.addJoin(Histalun.FK().histPeriodoses().sitalunos(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Histalun.FK().histPeriodoses().sitalunos().tableSitalu(), JoinType.LEFT_OUTER_JOIN);

		response.addFilter(new Filter(Histalun.FK().id().CODECURSO(), FilterType.EQUALS,
				getAluno().getId().getCodeCurso().toString()));
		response.addFilter(new Filter(Histalun.FK().id().CODEALUNO(), FilterType.EQUALS,
				getAluno().getId().getCodeAluno().toString()));

		response.addDefaultSort(new Sort(SortMode.DESCENDING, Histalun.FK().id().CODELECTIVO()));

		response.addCalculatedField("lectFormatado", new AnoLetivoFormatadoCalcField(
				Histalun.FK().id().CODELECTIVO()));
		SituacaoAlunoHistoricosCalc calcField = new SituacaoAlunoHistoricosCalc(
				stageMessages);
		response.addCalculatedField("tiposAluno", calcField);
		response.addCalculatedField("mobilidade", calcField);
		response.addCalculatedField("situacoesAluno", calcField);
		response.addCalculatedField("calcPlanoRamo", calcField);
		response.addCalculatedField("ciclo", calcField);
		
		return response;
	}

	/**
	 * Average per curricular year for the student's course and number, in ascending year order.
	 */
	@OnAJAX("tabelaMediaPorAnoCurricular")
	public IJSONResponse getTabelaMediaPorAnoCurricular() throws Exception {
		String[] fields = { "codeASCur", "media" };
		JSONResponseDataSetGrid<MediaAlunoAno> response = new JSONResponseDataSetGrid<MediaAlunoAno>(
				MediaAlunoAno.getDataSetInstance(), fields);
		response.addFilter(new Filter(MediaAlunoAno.FK().alunos().id().CODECURSO(), FilterType.EQUALS,
				getAluno().getId().getCodeCurso().toString()));
		response.addFilter(new Filter(MediaAlunoAno.FK().alunos().id().CODEALUNO(), FilterType.EQUALS,
				getAluno().getId().getCodeAluno().toString()));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "codeASCur"));
		return response;
	}

	/**
	 * Prescription limits of the plan in the current history record, ordered by ascending
	 * numberMaxInsc. execute() also reads this grid's raw data to find second limits.
	 */
	@OnAJAX("tabelaPrescricoes")
	public IJSONResponse getTabelaPrescricoes() throws Exception {
		JSONResponseDataSetGrid<PrescPlano> response = new JSONResponseDataSetGrid<PrescPlano>(
				alratro.getCSE().getPrescPlanoDataSet());
		response.addFilter(new Filter(
				PrescPlano.FK().planos().id().CODECURSO(), FilterType.EQUALS,
				Long.toString(getHistoricoAluno().getRamos().getId()
						.getCodeCurso())));
		response.addFilter(new Filter(PrescPlano.FK().planos().id().CODEPLANO(),
				FilterType.EQUALS, Long.toString(getHistoricoAluno()
						.getRamos().getId().getCodePlano())));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "numberMaxInsc"));
		response.addCalculatedField("corrente", new PrescricaoInfoCalcField(
				getPrescricaoInfo()));
		return response;
	}

	/**
	 * Builds one row per academic year between the student's first and last history year,
	 * outer-joined to that year's history totals and to the prescription bracket whose ECTS range
	 * contains the approved ECTS. PRESCREVEU is 'S' when the history says so or a situation listed
	 * in CONFIG_CSE is present, 'W' when the prescription check returns 'N', and otherwise 'N'.
	 */
	@OnAJAX("tabelaPrescricoesAluno")
	public IJSONResponse getTabelaPrescricoesAluno() throws Exception {
	
		/* para a coluna do estado da grelha, precisamos validar a prescrição para, pelo menos, o ultimo ano lectivo tenha terminado */
		
		Query<TableLectivo> query = alratro.getCSE().getTableLectivoDataSet().query();
		// Keeps at most one year code: the highest one with a period that started on or before
		// today.
		query.setDistinct(true);
		
		query.addField("codeLectivo");
		
		query.lesserOrEqualsThan(TableLectivo.FK().tablePeriodolectivos().DATEINICIO(), DateUtils.simpleDateToString(new Date()));
		query.filterResults(0, 1);
		query.sortBy("codeLectivo", SortMode.DESCENDING);
		
		
		
		List<String> anosLetivosValidacao = new ArrayList<String>();
		for (TableLectivo  letivo : query.asList()) {
			anosLetivosValidacao.add(letivo.getCodeLectivo());
		}
		
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT L.CD_LECTIVO, CALC.LECT_FORMATADO(L.CD_LECTIVO) LECTIVO, CD_A_S_CUR,\n");
		sql.append("       V.TOTAL_ECTS_APROV, V.TOTAL_INSCRICOES,\n");
		sql.append("       PP.NR_MAX_INSC, PP.NR_MAX_INS_PRESC, PP.NR_MIN_ECTS, PP.NR_MAX_ECTS,\n");
		sql.append("       CASE  \n");
		sql.append("        WHEN PRESCREVEU = 'S' OR \n");
		sql.append("             NVL(TEM_SIT_ALU_PRESCREVEU,0) > 0 THEN 'S' \n");
		sql.append("        WHEN PRE_PRESCREVEU_VALIDA = 'N'       THEN 'W' \n");
		sql.append("        ELSE                                        'N' \n");
		sql.append("       END AS PRESCREVEU \n");

		sql.append("FROM   TBLECTIVO L\n");
		sql.append("LEFT OUTER JOIN (SELECT CD_LECTIVO, CD_A_S_CUR, CD_CURSO, CD_PLANO, PRESCREVEU,\n");
		sql.append("                        REGRAS_INSCRICAO.TOTAL_ECTS_APROV(HIS.CD_LECTIVO, HIS.CD_CURSO, HIS.CD_ALUNO) TOTAL_ECTS_APROV,\n");
		sql.append("                        REGRAS_INSCRICAO.TOTAL_HISTORICOS(HIS.CD_LECTIVO, HIS.CD_CURSO, HIS.CD_ALUNO) TOTAL_INSCRICOES,\n");
		// The prescription check runs only for that latest started year, and every other year
		// counts as 'S'. When no year has started, every year counts as 'S', so no year can become
		// 'W'.
		if(!anosLetivosValidacao.isEmpty()) {
			sql.append("                    CASE\n" );
			sql.append("                      WHEN HIS.CD_LECTIVO IN (" + CollectionUtils.listToCommaSeparatedString(anosLetivosValidacao) + " ) THEN\n");
			sql.append("                           REGRAS_INSCRICAO.VALIDAR_PRESCRI_ALUNO(HIS.CD_LECTIVO, HIS.CD_CURSO, HIS.CD_ALUNO, HIS.CD_PLANO)\n");
			sql.append("                      ELSE\n");
			sql.append("                        'S' \n");
			sql.append("                    END AS PRE_PRESCREVEU_VALIDA,\n");
		}
		else {
			
			sql.append("                    'S' AS PRE_PRESCREVEU_VALIDA,\n");
		}
		
		// Counts the student's situations in that year whose code appears in
		// CONFIG_CSE.PROC_PRESC_SIT_ALU. Any count above zero makes the year 'S'.
		sql.append("                       (SELECT COUNT(*)\n");
		sql.append("                        FROM   SITALUNO S\n");
		sql.append("                        WHERE  S.CD_LECTIVO = HIS.CD_LECTIVO\n");
		sql.append("                        AND    S.CD_CURSO   = HIS.CD_CURSO\n");
		sql.append("                        AND    S.CD_ALUNO   = HIS.CD_ALUNO\n");
		sql.append("                        AND    S.CD_SIT_ALU IN (SELECT PROC_PRESC_SIT_ALU FROM CONFIG_CSE)) TEM_SIT_ALU_PRESCREVEU\n");
		sql.append("                 FROM   HISTALUN HIS\n");
		sql.append("                 WHERE  CD_CURSO = " + getHistoricoAluno().getId().getCodeCurso() + "\n");
		sql.append("                 AND    CD_ALUNO = " + getHistoricoAluno().getId().getCodeAluno() + ") V\n");
		sql.append("    ON  V.CD_LECTIVO = L.CD_LECTIVO\n");
		sql.append("  LEFT OUTER JOIN PRESC_PLANO PP\n");
		sql.append("    ON  PP.CD_CURSO = V.CD_CURSO\n");
		sql.append("    AND PP.CD_PLANO = V.CD_PLANO\n");
		sql.append("    AND V.TOTAL_ECTS_APROV BETWEEN PP.NR_MIN_ECTS AND PP.NR_MAX_ECTS\n");
		
		// If reading the first or last year throws, the exception is printed and the WHERE clause
		// is left out, so every year in TBLECTIVO is returned.
		try
		{
			// The bounds are quoted year codes compared as strings, for example BETWEEN '201718'
			// AND '202021'.
			sql.append("WHERE L.CD_LECTIVO BETWEEN '" + getMinAnoLectivo() + "' AND '" +   getMaxAnoLectivo() + "'\n");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		sql.append("ORDER BY CD_LECTIVO\n");
		ALRATROFactory.openTransaction(null);
		SQLDataSet ds = new SQLDataSet(alratro.getSession(), sql.toString(), SQLDialect.ORACLE);
		JSONResponseDataSetGrid<GenericBeanAttributes> response = new JSONResponseDataSetGrid<GenericBeanAttributes>((IDataSet) ds);
		
		// Years without a history record come back with null columns, and these fields show them
		// as "-".
		response.addCalculatedField("calcCD_A_S_CUR", new NVL("CD_A_S_CUR", "-"));
		response.addCalculatedField("calcTOTAL_ECTS_APROV", new NVL("TOTAL_ECTS_APROV", "-"));
		response.addCalculatedField("calcTOTAL_INSCRICOES", new NVL("TOTAL_INSCRICOES", "-"));
		
		// 'S' shows the alert icon with "prescreveu", 'W' shows the warning icon with "emRisco",
		// and 'N' or null shows "-". The column sorts by the raw code.
		response.addCalculatedField("calcPRESCREVEU", new AbstractCalcField() {

			public String getOrderByField() {
				return "PRESCREVEU";
			}
			
			public String getValue(Object record, String calcFieldID) {
				String result = "-";
				GenericBeanAttributes bean = (GenericBeanAttributes) record;
				String prescreveu = bean.getAttributeAsString("PRESCREVEU");
								
				if("S".equals(prescreveu)) {
					result = "<img src=\"img/spacer.gif\" class=\"inlineAlert iconImageInlineGridLeft\"> "+stageMessages.get("prescreveu");
				}
				else if ("W".equals(prescreveu)){
					result = "<img src=\"img/spacer.gif\" class=\"inlineWarn iconImageInlineGridLeft\"> "+stageMessages.get("emRisco");
				}
							
				return result;
			}
		});
		
		response.addCalculatedField("calcNR_MAX_INSC", new NVL("NR_MAX_INSC", "-"));
		response.addCalculatedField("calcNR_MAX_INS_PRESC", new NVL("NR_MAX_INS_PRESC", "-"));
		response.addCalculatedField("calcNR_MIN_ECTS", new NVL("NR_MIN_ECTS", "-"));
		response.addCalculatedField("calcNR_MAX_ECTS", new NVL("NR_MAX_ECTS", "-"));
		response.addCalculatedField("calcNR_MAX_ECTS", new NVL("NR_MAX_ECTS", "-"));

		return response;
	}

	@OnAJAX("tabelaRegrasInscricao")
	public IJSONResponse getTabelaRegrasInscricao() throws Exception {
		// Type "I" selects enrolment rules; tabelaRegrasPassagemAno passes "P" for year-transition
		// rules.
		return getTabelaRegrasInscricaoOuPassagemAno("I");
	}

	/**
	 * Lists the control items of the given type for the student's course, plan, special plan and
	 * branch. An item is kept when it has no situation or student-type condition, or when its
	 * condition matches a situation or type the student holds today in the current year.
	 * VALOR_ATUAL and VALIDO are computed only for items of the student's current curricular year;
	 * DECODE leaves them null elsewhere.
	 */
	private IJSONResponse getTabelaRegrasInscricaoOuPassagemAno(String tipoRegra) throws Exception {
		String letivo = getHistoricoAluno().getTableLectivo().getCodeLectivo();
		String codeCurso = StringUtils.toStringOrNull(getHistoricoAluno().getId().getCodeCurso());
		String codeAluno = StringUtils.toStringOrNull(getHistoricoAluno().getId().getCodeAluno());
		String codePlano = StringUtils.toStringOrNull(getHistoricoAluno().getRamos().getId().getCodePlano());
		String codePEspecial = StringUtils.toStringOrNull(getHistoricoAluno().getPlanoEspecial().getId().getCodePespecial());
		String codeRamo = StringUtils.toStringOrNull(getHistoricoAluno().getRamos().getId().getCodeRamo());
		String codeASCur = StringUtils.toStringOrNull(getHistoricoAluno().getCodeASCur());

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT I.CD_A_S_CUR, I.CD_DURACAO, ALRATRO.P_CALC.PERIODOS(I.CD_DURACAO) DS_DURACAO,\n");
		sql.append("       I.CD_ITEM, TB.DS_ITEM, I.VL_VALOR LIMITE,\n");
		sql.append("       I.VL_A_S_CUR FILTRO_A_S_CUR, I.VL_DURACAO FILTRO_PERIODO, I.PERIODO_INS FILTRO_PER_INSC,\n");
		sql.append("       I.CD_DIS_ACT FILTRO_ATIVAS, I.OBRIGATORIAS FILTRO_OBRIGATORIAS,\n");
		sql.append("       DECODE(I.CD_A_S_CUR, "+codeASCur+", TRANS_ANO.VALOR_ITEM_CONT('"+letivo+"', I.CD_DURACAO,\n");
		sql.append("                                                                        I.CD_CURSO, I.CD_PLANO, I.CD_RAMO,\n");
		sql.append("                                                                        "+codeAluno+", "+codeASCur+",\n");
		sql.append("                                                                        I.CD_ITEM, I.VL_A_S_CUR, I.VL_DURACAO,\n");
		sql.append("                                                                        I.CD_DIS_ACT, I.OBRIGATORIAS,\n");
		sql.append("                                                                        C.NR_AGRAV_INI, 'N', I.PERIODO_INS)) VALOR_ATUAL,\n");
		sql.append("       DECODE(I.CD_A_S_CUR, "+codeASCur+", TRANS_ANO.ITEM_CONT_VALIDO('"+letivo+"', I.CD_DURACAO,\n");
		sql.append("                                                                         I.CD_CURSO, I.CD_PLANO, I.CD_RAMO,\n");
		sql.append("                                                                         "+codeAluno+", "+codeASCur+",\n");
		sql.append("                                                                         I.CD_ITEM, I.VL_A_S_CUR, I.VL_DURACAO,\n");
		sql.append("                                                                         I.CD_DIS_ACT, I.OBRIGATORIAS,\n");
		sql.append("                                                                         C.NR_AGRAV_INI,\n");
		sql.append("                                                                         I.VL_VALOR, 'N', I.PERIODO_INS)) VALIDO\n");
		sql.append("FROM   CONTROLE C, VWCONT_ITEMS I, TBITEMSCONT TB\n");
		sql.append("WHERE  I.CD_CURSO     = C.CD_CURSO\n");
		sql.append("AND    I.CD_PLANO     = C.CD_PLANO\n");
		sql.append("AND    I.CD_PESPECIAL = C.CD_PESPECIAL\n");
		sql.append("AND    I.CD_RAMO      = C.CD_RAMO\n");
		sql.append("AND    I.CD_A_S_CUR   = C.CD_A_S_CUR\n");
		sql.append("AND    I.CD_DURACAO   = C.CD_DURACAO\n");
		sql.append("AND    I.CD_ITEM      = TB.CD_ITEM\n");
		sql.append("AND    I.CD_CURSO     = "+codeCurso+"\n");
		sql.append("AND    I.CD_PLANO     = "+codePlano+"\n");
		sql.append("AND    I.CD_PESPECIAL = "+codePEspecial+"\n");
		sql.append("AND    I.CD_RAMO      = "+codeRamo+"\n");
		sql.append("AND    ( (I.CD_SIT_ALU IS NULL) OR\n");
		sql.append("         ( (I.CD_SIT_ALU IS NOT NULL) AND\n");
		sql.append("           (I.CD_SIT_ALU IN (SELECT CD_SIT_ALU\n");
		sql.append("                             FROM   SITALUNO\n");
		sql.append("                             WHERE  CD_LECTIVO = '"+letivo+"'\n");
		sql.append("                             AND    CD_CURSO   = "+codeCurso+"\n");
		sql.append("                             AND    CD_ALUNO   = "+codeAluno+"\n");
		sql.append("                             AND    SYSDATE BETWEEN NVL(DT_INI_SIT,SYSDATE) AND NVL(DT_FIM_SIT,SYSDATE))) ) )\n");
		sql.append("AND    ( (I.CD_TIP_ALU IS NULL) OR\n");
		sql.append("         ( (I.CD_TIP_ALU IS NOT NULL) AND\n");
		sql.append("           (I.CD_TIP_ALU IN (SELECT CD_TIP_ALU\n");
		sql.append("                             FROM   TIPALUNO\n");
		sql.append("                             WHERE  CD_LECTIVO = '"+letivo+"'\n");
		sql.append("                             AND    CD_CURSO   = "+codeCurso+"\n");
		sql.append("                             AND    CD_ALUNO   = "+codeAluno+"\n");
		sql.append("                             AND    SYSDATE BETWEEN NVL(DT_INI_TIP,SYSDATE) AND NVL(DT_FIM_TIP,SYSDATE))) ) )\n");
		sql.append("AND    ( TB.CD_TIPO = '"+ tipoRegra +"' )\n");

		SQLDataSet ds = new SQLDataSet(alratro.getSession(), sql.toString(), SQLDialect.ORACLE);
		// A curricular year is valid only if every non-empty VALIDO in it is "S". For example,
		// year 2 with rows "S" and "N" ends up false. Years whose rows all have an empty VALIDO
		// get no entry at all.
		Map<String, Boolean>  anosValidos = new HashMap<String, Boolean>();
		List<GenericBeanAttributes> regras = ds.query().asList();
		for (GenericBeanAttributes regra : regras) {
			String ano = regra.getAttributeAsString("CD_A_S_CUR");
			if(StringUtils.isNotEmpty(regra.getAttributeAsString("VALIDO"))) {
				// The first non-empty row seeds the year with true so the AND that follows starts
				// from a neutral value.
				if(!anosValidos.containsKey(ano)) {
					anosValidos.put(ano, true);
				}
				anosValidos.put(ano, anosValidos.get(ano) && "S".equals(regra.getAttributeAsString("VALIDO")));
			}
		}
		// Appends an OK or error icon to the year column of every row in a year that has an entry.
		// For example, "2" becomes "2 <img ... inlineError ...>". This changes the beans before
		// they reach the grid.
		for (GenericBeanAttributes regra : regras) {
			String ano = regra.getAttributeAsString("CD_A_S_CUR");
			if(anosValidos.containsKey(ano)) {
				regra.setAttributeFromString("CD_A_S_CUR", regra.getAttributeAsString("CD_A_S_CUR") + " " +
						(anosValidos.get(ano) ?
							"<img class='inlineOK iconImage' src='img/s.gif'>" :
							"<img class='inlineError iconImage' src='img/s.gif'>"
						));
			}
		}

		// The grid is filled from the already-loaded and modified beans, not from a dataset, so
		// the icons added above are kept.
		JSONResponseGrid response = new JSONResponseGrid(context);
		String[] fields = { "CD_A_S_CUR", "DS_DURACAO", "DS_ITEM",
				"VALOR_ATUAL", "LIMITE", "VALIDO" };
		
		SituacaoAlunoRegrasTransicaoEDisciplinasCalc calc = new SituacaoAlunoRegrasTransicaoEDisciplinasCalc(stageMessages);
		response.addCalculatedField("filtros", calc);
		response.addCalculatedField("calcValido", calc);
		response.setRecordsFromBeans(regras, "", fields);
		return response;
	}

	@OnAJAX("tabelaRegrasPassagemAno")
	public IJSONResponse getTabelaRegrasPassagemAno() throws Exception {
		return getTabelaRegrasInscricaoOuPassagemAno("P");
	}

	/**
	 * Per-year totals of units and ECTS for the student's course, newest year first, with class
	 * and plan-branch columns from the history calculator.
	 */
	@OnAJAX("tabelaTotais")
	public IJSONResponse getTabelaTotaisPorAnoLetivo() throws Exception {
		String[] fields = { Histalun.FK().ramos().planos().NAMEPLANO(), Histalun.FK().ramos().NAMERAMO(), "codeASCur",
				"numberDiscip", "numberDisIns", "numberDisApr", "numberDisRep", 
				"numberCreEur", "numberCreEurIns", "numberCreEurApr", "numberCreEurRep" };
		JSONResponseDataSetGrid<Histalun> response = new JSONResponseDataSetGrid<Histalun>(
				alratro.getCSE().getHistalunDataSet(), fields);

		response.addJoin(Histalun.FK().ramos(), JoinType.LEFT_OUTER_JOIN);
		response.addFilter(new Filter(Histalun.FK().id().CODECURSO(), FilterType.EQUALS,
				getAluno().getId().getCodeCurso().toString()));
		response.addFilter(new Filter(Histalun.FK().id().CODEALUNO(), FilterType.EQUALS,
				getAluno().getId().getCodeAluno().toString()));

		response.addJoin(Histalun.FK().histPeriodoses().histTurUnicas(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(Histalun.FK().histPeriodoses().histTurUnicas().turmasCurso(), JoinType.LEFT_OUTER_JOIN);

		response.addCalculatedField("lectFormatado", new AnoLetivoFormatadoCalcField(
				Histalun.FK().id().CODELECTIVO()));
		SituacaoAlunoHistoricosCalc calcField = new SituacaoAlunoHistoricosCalc(
				stageMessages);
		response.addCalculatedField("turmasUnicas", calcField);
		response.addCalculatedField("calcPlanoRamo", calcField);
		
		// Approved units divided by units times 100, to two decimals. For example, 6 of 8 gives
		// "75.00%". A count of 0 gives "0.00%". String.format uses the default locale, so the
		// decimal separator may be a comma.
		response.addCalculatedField("percentagemECTSUC", new AbstractCalcField() {

			@Override
			public String getOrderByField() {
				return null;
			}

			@Override
			public String getValue(Object record, String calcFieldID) throws ConfigurationException {
				Histalun histalun = (Histalun) record;
				
				double totalUC = histalun.getNumberDiscip();
				double totalUCaprovado = histalun.getNumberDisApr();
				
				if (totalUC > 0) {
					double percentualRealizado = (totalUCaprovado / totalUC) * 100;
					
					return String.format("%.2f", percentualRealizado)+ "%";
				}
				else {
					return "0.00%";
				}
			}
			
		});
		
		// Uses the same two counts and formula as percentagemECTSUC, so both columns always show
		// the same value.
		response.addCalculatedField("sucessoAcademico", new AbstractCalcField() {

			@Override
			public String getOrderByField() {
				return null;
			}

			@Override
			public String getValue(Object record, String calcFieldID) throws ConfigurationException {
				Histalun histalun = (Histalun) record;
				
				double totalInscricoes = histalun.getNumberDiscip();
				double totalAprovacoes = histalun.getNumberDisApr();
				
				if (totalInscricoes > 0) {
					double taxaSucesso = (totalAprovacoes / totalInscricoes) * 100;
					
					return String.format("%.2f", taxaSucesso)+ "%";
				}
				else {
					return "0.00%";
				}
			}
			
		});
		
		response.addDefaultSort(new Sort(SortMode.DESCENDING, Histalun.FK().id().CODELECTIVO()));
		return response;
	}

	public String primeiroAnoLetivoCurso() {
		return null;
	}

	/**
	 * Recounts the student's totals in a background worker bound to the session and returns the
	 * worker's current progress, labelled with the "atualizacaoTotais" message. On success the
	 * worker is marked ended and the per-student session flag is set, which the next execute()
	 * publishes. On failure the worker is marked failed and the exception is printed.
	 */
	@OnAJAX("refreshStudentData")
	public ServerProcessResult refreshStudentData() throws DataSetException,
			MissingContextException, FlowException, RuleGroupException {

		ServerProcessResult result = GenericServerProcessWorker
				.getInstance(new IServerProcessExecutor() {

					@Override
					public void execute(GenericServerProcessWorker worker,
							Map<String, Object> params, String languageCode) {

						 try {
							 CSERules.getInstance(alratro).atualizaContagemTotaisAluno(getAluno().getId().getCodeCurso(),
									 				getAluno().getId().getCodeAluno());
							worker.setProcessEnded();
							// The key is REFRESH_STUDENT_DATA_DONE plus the student id, the same
							// key execute() reads.
							context.getSession().addAttribute(REFRESH_STUDENT_DATA_DONE + getAluno().getIdAluno(), "true");
						} catch (Exception e) {
							worker.setProcessFailed();
							e.printStackTrace();
						}
					}
				}, context.getSession(), "refreshStudentData", null, true)
				.getResultAndCleanupAfterFinish();
		result.setCurrentActionDescription(stageMessages.get("atualizacaoTotais"));
		return result;
	}

}
