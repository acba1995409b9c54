/*
 * Lets a user record, edit and print the lesson summary for one internship or for several at once,
 * as a form-backed stage whose subclasses supply only the back links. On display, execute fills
 * the form fields from an existing schedule entry (SumarioEstagio) and summary detail
 * (SumariosAulas), both loaded lazily from idagendamento and idsumario. On submit, the signing
 * teacher or external supervisor is resolved from the session, then criarSumarioEstagio writes the
 * schedule entry, writes the detail and links the two, either for idestagio alone or for each id
 * in idestagiobulk. Hour totals come from a SQL sum over linked summaries and, when configuration
 * says "SIM", limit launches against the internship's hour quota.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnDocument;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.presentation.documents.DocumentResponseReportImpl;
import pt.bratevex.dif.presentation.documents.IDocumentResponse;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.csd.SumariosAulas;
import pt.bratevex.alratro.model.data.csd.TableStasumarios;
import pt.bratevex.alratro.model.data.csd.TableTipoAulaSum;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.SumarioEstagio;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.model.rules.smd.util.SMDConstants;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.reporting.ReportExportFormat;

public abstract class AbstractLancarSumarioEstagio extends AbstractALRATROStage {

	/**
	 * Internship id for a single launch; when it is null, submitSumario works through
	 * idestagiobulk instead.
	 */
	@Parameter
	protected String	idestagio;
	/**
	 * Comma-separated internship ids, split by CollectionUtils in submitSumario; each id gets its
	 * own save with the same form values.
	 */
	@Parameter
	protected String	idestagiobulk;

	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public Date			dataSumario;

	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public Long			horaInicioSumario;

	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public Long			horaFimSumario;

	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public Long			docenteSumario;

	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public String		tipoAula;

	@Parameter(linkToForm = "sumarioForm", constraints = "required,maxsize=100")
	public String		resumoSumario;

	@Parameter(linkToForm = "sumarioForm", constraints = "required,maxsize=3000")
	public String		descricaoSumario;

	@Parameter(linkToForm = "sumarioForm", constraints = "maxsize=100")
	public String		identificador;

	@Parameter(linkToForm = "sumarioForm", constraints = "maxsize=100")
	public String		keyword;

	@Parameter(linkToForm = "sumarioForm", constraints = "maxsize=3000")
	public String		bibliografia;

	@Parameter(linkToForm = "sumarioForm", constraints = "maxsize=500")
	public String		linkAula;

	@InjectMessages
	protected Map<String, String>	messages;

	@Context
	protected IDIFContext			context;

	@InjectParameterErrors
	protected ParameterErrors		errors;

	/**
	 * Lazy caches filled by getEstagio and getSumario; a null lookup result is not kept, so the
	 * query repeats on each call.
	 */
	protected Estagios				registoEstagio	= null;
	protected SumariosAulas			registoSumario	= null;

	/**
	 * Id of an existing SumariosAulas row to edit; null makes criarSumarioEstagio insert a new
	 * one.
	 */
	@Parameter
	public Long							idsumario;

	/**
	 * Id of an existing SumarioEstagio schedule entry; null makes criarSumarioEstagio insert a new
	 * entry and makes execute default the date to today.
	 */
	@Parameter
	public Long							idagendamento;

	/**
	 * Cache for getAgendamento, filled by the same lazy rule as the fields above.
	 */
	private SumarioEstagio				registoAgendamento	= null;

	@Parameter
	public Boolean						origemListaEstagios;

	@OnDocument("imprimirSumario")
	public IDocumentResponse buildImprimirSumario() throws Exception {

		DocumentResponseReportImpl documentResponse = new DocumentResponseReportImpl("ImpressaoSumario",
				ReportExportFormat.PDF);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		ISIGESInstance alratroInstance = null;
		Session session = null;

		try {
			// The instance comes from the IoC registry because its Hibernate session supplies the
			// connection the report reads from.
			alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(
					ISIGESInstanceInitializer.class)).getALRATROInstance(null);

			Map<String, Object> props = new HashMap<String, Object>();

			props.put("CD_SUMARIO", this.getSumario().getCodeSumario());
			// IS_DOCENTE is passed as the text "true" or "false", the string form of
			// getIsStageDocente.
			props.put("IS_DOCENTE", this.getIsStageDocente().toString());

			// procurar docente
			this.docenteSumario = this.getAgendamento().getFuncionariosId();
			if (this.docenteSumario != null) {
				Funcionarios funcionarios = (Funcionarios) Funcionarios.getDataSetInstance().query()
						.equals("codeFuncionario", this.docenteSumario.toString())
						.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL).singleValue();
				// Printed as name followed by code in parentheses with no space, e.g. "Name(123)",
				// unlike the student and course lines below, which put a space first.
				props.put(
						"nomeDocente",
						funcionarios.getIndividuo().getNome() + "(" + funcionarios.getCodeFuncionario() + ")");
			}
			// Obter Ano letivo
			if (this.getEstagio().getIdInscri() != null) {
				Inscri inscri = (Inscri) this.alratro.getCSE().getInscriDataSet().query()
						.equals("registerId", this.getEstagio().getIdInscri().toString()).singleValue();

				String anoLetivo = inscri.getId().getCodeLectivo();
				props.put("anoLetivo", ALRATROStoredProcedures.getAnoLectivoDescription(anoLetivo));
			}

			props.put("titulo", this.getEstagio().getTema());
			props.put("instituicao", this.getAlunoDB().getCursos().getTableInstituic().getDescInstituic());

			props.put("aluno", this.getAlunoDB().getIndividuo().getNome() + " ("
					+ this.getAlunoDB().getId().getCodeAluno() + ")");
			props.put("curso", this.getAlunoDB().getCursos().getNameCurso() + " ("
					+ this.getAlunoDB().getId().getCodeCurso() + ")");

			documentResponse.getReport().setTemplatePath(
					CSEConfiguration.getInstance().getSumarioEstagioPDFTemplatePath());
			documentResponse.getReport().setParameters(props);

			session = alratroInstance.getSession();
			// The transaction wraps compile, fill and generate so the connection is used inside it
			// and can be committed or rolled back as one.
			session.beginTransaction();

			documentResponse.getReport().compileReport();
			documentResponse.getReport().fillReportFromConnection(alratroInstance.getSession().connection());
			documentResponse.getReport().generateReport(alratroInstance.getSession().connection(), outputStream);

			session.getTransaction().commit();

			return documentResponse;

		}

		catch (Exception e) {
			e.printStackTrace();
			if (session != null) {
				session.getTransaction().rollback();
			}
			throw e;
		}
	}

	/**
	 * Persists in three steps whose order matters. The schedule entry is inserted or updated
	 * first, then the summary detail is inserted or updated, and only then is the entry updated
	 * again to point at the saved detail, so the link refers to a row that already exists. A null
	 * idagendamento or idsumario means insert; a value means load and update that record.
	 */
	protected void criarSumarioEstagio(String idEstagio, Long idagendamento, Long idsumario, Funcionarios docente,
			DocjuriExt orientador, Date data, Long horaInicio, Long horaFim, String tipoAula, String resumo,
			String descricao, String identificador, String keyword, String bibliografia, String linkAula)
			throws DataSetException {

		Estagios estagio = (Estagios) this.alratro.getCSE().getEstagiosDataSet().get(idEstagio);

		SumarioEstagio sumarioEstagio = null;

		if (idagendamento == null) {
			sumarioEstagio = new SumarioEstagio();
			sumarioEstagio.setEstagios(estagio);
		} else {
			sumarioEstagio = (SumarioEstagio) this.alratro.getCSE().getSumarioEstagioDataSet().get(idagendamento);
		}

		if (sumarioEstagio == null) {
			sumarioEstagio = new SumarioEstagio();
			sumarioEstagio.setEstagios(estagio);
		}

		sumarioEstagio.setData(data);
		// Only the start time is kept on the schedule entry; the end time lives on the summary
		// detail.
		sumarioEstagio.setHora(horaInicio);

		// Teacher and supervisor are set only when given, so an update keeps the previous value of
		// whichever is null; submitSumario passes at most one of them non-null.
		if (docente != null) {
			sumarioEstagio.setFuncionarios(docente);
		}

		if (orientador != null) {
			sumarioEstagio.setDocjuriExt(orientador);
		}

		if (idagendamento == null) {
			sumarioEstagio = (SumarioEstagio) this.alratro.getCSE().getSumarioEstagioDataSet().insert(sumarioEstagio);
		} else {
			sumarioEstagio = (SumarioEstagio) this.alratro.getCSE().getSumarioEstagioDataSet().update(sumarioEstagio);
		}

		SumariosAulas detalheSumario = null;

		if (idsumario == null) {
			detalheSumario = new SumariosAulas();
			// New details are stamped with the current time, start in the launched status from
			// SMDConstants and record one student.
			detalheSumario.setDateCriacao(Calendar.getInstance().getTime());
			detalheSumario.setTableStasumarios((TableStasumarios) this.alratro.getCSD().getTableStasumariosDataSet()
					.get(SMDConstants.STATUS_SUMARIO_LANCADO.toString()));
			detalheSumario.setNumeroAlunos(1l);
		} else {
			detalheSumario = (SumariosAulas) this.alratro.getCSD().getSumariosAulasDataSet().get(idsumario);
		}

		detalheSumario.setHoraInicial(horaInicio);
		detalheSumario.setHoraFinal(horaFim);
		// tipoAula is the code chosen on the form, looked up in the lesson-type table.
		detalheSumario.setTableTipoAulaSum((TableTipoAulaSum) this.alratro.getCSD().getTableTipoAulaSumDataSet()
				.get(tipoAula));
		detalheSumario.setTitulo(resumo);
		detalheSumario.setDescricao(descricao);
		detalheSumario.setIdentificador(identificador);
		detalheSumario.setKeyword(keyword);
		detalheSumario.setBibliografia(bibliografia);
		detalheSumario.setLinkAula(linkAula);

		if (idsumario == null) {
			detalheSumario = (SumariosAulas) this.alratro.getCSD().getSumariosAulasDataSet().insert(detalheSumario);
		} else {
			detalheSumario = (SumariosAulas) this.alratro.getCSD().getSumariosAulasDataSet().update(detalheSumario);
		}

		sumarioEstagio.setSumariosAulas(detalheSumario);
		sumarioEstagio = (SumarioEstagio) this.alratro.getCSE().getSumarioEstagioDataSet().update(sumarioEstagio);
	}

	@Execute
	protected void execute() {

		if (this.idagendamento == null) {
			this.dataSumario = new Date();
		} else {
			this.dataSumario = this.getAgendamento().getData();
			this.horaInicioSumario = this.getAgendamento().getHora();
			this.docenteSumario = this.getAgendamento().getFuncionariosId();
		}

		if (this.getSumario() != null) {
			if (this.getAgendamento() == null) {
				this.dataSumario = this.getSumario().getDateCriacao();
			}
			this.horaInicioSumario = this.getSumario().getHoraInicial();
			this.horaFimSumario = this.getSumario().getHoraFinal();
			// The numeric type code is turned into the string form the tipoAula form field holds.
			this.tipoAula = this.getSumario().getTableTipoAulaSum().getCodeTipo().toString();
			this.resumoSumario = this.getSumario().getTitulo();
			this.descricaoSumario = this.getSumario().getDescricao();
			this.identificador = this.getSumario().getIdentificador();
			this.keyword = this.getSumario().getKeyword();
			this.bibliografia = this.getSumario().getBibliografia();
			this.linkAula = this.getSumario().getLinkAula();
		}

		this.context.addStageResult("idestagio", this.idestagio);
		this.context.addStageResult("idsumario", this.idsumario);
		this.context.addStageResult("idagendamento", this.idagendamento);
	}

	/**
	 * Loads the schedule entry once per stage instance and returns null when idagendamento is
	 * null.
	 */
	public SumarioEstagio getAgendamento() {

		if (this.registoAgendamento == null) {
			if ((this.idagendamento != null) && (!"-1".equals(this.idagendamento))) {
				this.registoAgendamento = (SumarioEstagio) this.alratro.getCSE().getSumarioEstagioDataSet()
						.get(this.idagendamento);
			} else {
				this.registoAgendamento = null;
			}
		}

		return this.registoAgendamento;
	}

	/**
	 * Returns the student as "code - full name", or null without an internship; the individual
	 * join lets one query supply the name.
	 */
	public String getAluno() throws DataSetException {

		String result = null;

		if (this.getEstagio() != null) {
			Alunos aluno = (Alunos) this.alratro.getCSE().getAlunosDataSet().query()
					.addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
					.equals("idAluno", this.getEstagio().getIdAluno().toString()).singleValue();

			result = aluno.getId().getCodeAluno() + " - " + aluno.getIndividuo().getNameCompleto();
		}

		return result;
	}

	/**
	 * Same lookup as getAluno, but it also joins the course's institution with a left outer join,
	 * so a course without an institution does not drop the student row. buildImprimirSumario reads
	 * the institution description from the result.
	 */
	public Alunos getAlunoDB() throws DataSetException {

		Alunos result = null;

		if (this.getEstagio() != null) {
			Alunos aluno = (Alunos) this.alratro.getCSE().getAlunosDataSet().query()
					.addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
					.addJoin(Alunos.FK().cursos().tableInstituic(), JoinType.LEFT_OUTER_JOIN)
					.equals("idAluno", this.getEstagio().getIdAluno().toString()).singleValue();

			result = aluno;
		}

		return result;
	}

	/**
	 * True only when configuration is "AVISAR" and the internship has both an hour quota and an
	 * enrolment; it is the warning counterpart of getLimitarLancamentoSumario, which checks for
	 * "SIM".
	 */
	public Boolean getAvisarLancamentoSumario() throws ConfigurationException, DataSetException {

		Boolean result = false;

		boolean avisar = "AVISAR".equals(CSEConfiguration.getInstance()
				.getLimitarLancamentoSumarioEstagioHorasSumariar());

		if (avisar && (this.getEstagio() != null) && (this.getEstagio().getHorasSumariar() != null)
				&& (this.getEstagio().getIdInscri() != null)) {
			result = true;
		}

		return result;
	}

	public abstract String getBackLink();

	public abstract String getBackLinkBulk();

	/**
	 * Null for users whose preferences are not a teacher's; getIsStageDocente relies on that null.
	 */
	public String getCodeDocente() throws NetpaUserPreferencesException, ConfigurationException {

		NetpaPreferences netPAUser = NetpaUserPreferences.getUserPreferences(this.context);

		if (!netPAUser.isDocente()) {
			return null;
		}

		return netPAUser.getCodeFuncionario();

	}

	/**
	 * An external supervisor is recognised by a workflow virtual user on the session; its business
	 * profile instance id is parsed as a Long in submitSumario to load the DocjuriExt record.
	 */
	protected String getCodeOrientadorExterno() {

		if ((this.context.getSession().getUser() != null)
				&& (this.context.getSession().getUser() instanceof WorkflowVirtualUser)) {
			WorkflowVirtualUser util = (WorkflowVirtualUser) this.context.getSession().getUser();
			return util.getBusinessProfileInstanceID();
		}

		return null;

	}

	public Long getCodeSumario() throws Exception {
		return this.idsumario;
	}

	/**
	 * Stage name without the generated suffix, e.g. class FooCGStageInstance gives "Foo"; a class
	 * without the suffix keeps its full simple name.
	 */
	public String getCurrentStage() {

		return this.getClass().getSimpleName()
				.replace("CGStageInstance", "");
	}

	/**
	 * Lazily queries the internship by id and caches it; every internship-based getter below goes
	 * through this.
	 */
	public Estagios getEstagio() throws DataSetException {

		if (this.registoEstagio == null) {
			if (this.idestagio != null) {
				this.registoEstagio = (Estagios) this.alratro.getCSE().getEstagiosDataSet().query()
						.equals("id", this.idestagio).singleValue();
			} else {
				this.registoEstagio = null;
			}
		}

		return this.registoEstagio;

	}

	public String getHorasSumariadas() throws DataSetException {

		String horasSumariadas = null;

		if (this.getEstagio() != null) {
			horasSumariadas = this.getHorasSumariadasEstagio(this.getEstagio().getId().toString());
		}

		return horasSumariadas;
	}

	/**
	 * Sums end minus start over all summaries linked to the internship, divides by 60 and returns
	 * the total as text. For example, one summary from 540 to 630 and another from 600 to 690 give
	 * 180 / 60 = 3. A non-numeric id returns null without querying, so only a parsed number is
	 * concatenated into the SQL. Query errors are printed and give null.
	 */
	public String getHorasSumariadasEstagio(String idestagio) throws DataSetException {

		String horasSumariadas = null;

		Long codeEstagio;
		try {
			codeEstagio = Long.valueOf(idestagio);
		} catch (NumberFormatException e) {
			return horasSumariadas;
		}

		StringBuffer sql = new StringBuffer();
		sql.append("select sum(sa.hora_final-sa.hora_inicial)/60 horasSumariadas\n");
		sql.append("from   sumario_estagio se, sumarios_aulas sa\n");
		sql.append("where  se.cd_sumario = sa.cd_sumario\n");
		sql.append("and    se.id_estagio = " + codeEstagio + "\n");

		SQLDataSet ds = new SQLDataSet(this.alratro.getSession(), sql.toString(), SQLDialect.ORACLE);
		GenericBeanAttributes bean = null;
		try {
			bean = (GenericBeanAttributes) ds.query().singleValue();
			if (bean != null) {
				horasSumariadas = bean.getAttributeAsString("horasSumariadas");
			}
		} catch (DataSetException e) {
			e.printStackTrace();
		}

		return horasSumariadas;
	}

	public String getIdestagiobulk() {
		return this.idestagiobulk;
	}

	/**
	 * Any failure while reading the preferences counts as not a student.
	 */
	public Boolean getIsStageAluno() {

		NetpaPreferences netPAUser = null;

		try {
			netPAUser = NetpaUserPreferences.getUserPreferences(this.context);
			if (!netPAUser.isAluno()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public Boolean getIsStageDocente() throws NetpaUserPreferencesException, ConfigurationException {

		if (this.getCodeDocente() == null) {
			return false;
		}

		return true;
	}

	public Boolean getIsStageOrientadorExterno() {

		if (this.getCodeOrientadorExterno() == null) {
			return false;
		}

		return true;
	}

	/**
	 * Hard-limit counterpart of getAvisarLancamentoSumario: true when configuration is "SIM" and
	 * the internship has an hour quota and an enrolment.
	 */
	public Boolean getLimitarLancamentoSumario() throws ConfigurationException, DataSetException {

		Boolean result = false;

		boolean limitarLancamento = "SIM".equals(CSEConfiguration.getInstance()
				.getLimitarLancamentoSumarioEstagioHorasSumariar());

		if (limitarLancamento && (this.getEstagio() != null) && (this.getEstagio().getHorasSumariar() != null)
				&& (this.getEstagio().getIdInscri() != null)) {
			result = true;
		}

		return result;
	}

	/**
	 * Blocks a single launch once the hours already summarised reach or pass the quota, whatever
	 * the length of the new summary. For example, a quota of 20 with a total of 20 gives false,
	 * while a total of 19.5 gives true.
	 */
	public Boolean getPodeLancarSumario() throws ConfigurationException, DataSetException {

		Boolean result = true;

		if (this.getLimitarLancamentoSumario()) {
			String horas = this.getHorasSumariadasEstagio(this.getEstagio().getId().toString());
			// no summaries yet yields no total
			BigDecimal horasSumariadas = (horas != null) ? new BigDecimal(horas) : null;
			if ((horasSumariadas != null)
					&& (horasSumariadas.compareTo(this.getEstagio().getHorasSumariar()) >= 0)) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Students see the form read-only.
	 */
	public Boolean getReadOnly() {

		return this.getIsStageAluno();
	}

	/**
	 * Same lazy load as getAgendamento, for the summary detail.
	 */
	public SumariosAulas getSumario() {

		if (this.registoSumario == null) {
			if ((this.idsumario != null) && (!"-1".equals(this.idsumario))) {
				this.registoSumario = (SumariosAulas) this.alratro.getCSD().getSumariosAulasDataSet().get(this.idsumario);
			} else {
				this.registoSumario = null;
			}
		}

		return this.registoSumario;
	}

	public String getTitulo() throws DataSetException {

		String result = null;

		if (this.getEstagio() != null) {
			result = this.getEstagio().getTema();
		}

		return result;

	}

	@OnSubmit("sumarioForm")
	protected void submitSumario() throws Exception {

		Funcionarios docente = null;
		DocjuriExt orientador = null;

		if (!this.getIsStageDocente()) {
			if (!this.getIsStageOrientadorExterno()) {
				docente = (Funcionarios) this.alratro.getCSP().getFuncionariosDataSet().get(this.docenteSumario);
			} else {
				orientador = DocjuriExt.getInstance(Long.valueOf(this.getCodeOrientadorExterno()));
			}
		} else {
			docente = (Funcionarios) this.alratro.getCSP().getFuncionariosDataSet().get(this.getCodeDocente());
		}

		// A single internship is saved without the hour check that the bulk path applies below.
		if (this.idestagio != null) {
			this.criarSumarioEstagio(this.idestagio, this.idagendamento, this.idsumario, docente, orientador,
					this.dataSumario, this.horaInicioSumario, this.horaFimSumario, this.tipoAula, this.resumoSumario,
					this.descricaoSumario, this.identificador, this.keyword, this.bibliografia, this.linkAula);
		} else {

			List<String> estagios = CollectionUtils.toListFromCommaSeparatedString(this.idestagiobulk);

			// Configuration is read once for the whole batch.
			Boolean limitarLancamento = "SIM".equals(CSEConfiguration.getInstance()
					.getLimitarLancamentoSumarioEstagioHorasSumariar());

			for (String id : estagios) {

				Boolean limitar = false;

				// In bulk, an internship is skipped silently, not rejected, when adding this
				// summary would exceed its quota. With 19.5 hours done, a quota of 20 and a
				// summary from 600 to 660, 19.5 + 1.0 = 20.5 > 20, so it is skipped; ending at 630
				// gives exactly 20 and is saved. Internships without a quota or enrolment are
				// never limited.
				if (limitarLancamento) {
					Estagios estagio = (Estagios) this.alratro.getCSE().getEstagiosDataSet().get(id);
					if ((estagio.getHorasSumariar() != null) && (estagio.getIdInscri() != null)) {
						String horas = this.getHorasSumariadasEstagio(estagio.getId().toString());
						// A missing total counts as zero here, so the new summary's own length is
						// still tested against the quota.
						BigDecimal horasSumariadas = (horas != null) ? new BigDecimal(horas) : BigDecimal.ZERO;
						if (horasSumariadas.add(BigDecimal.valueOf(
								(this.horaFimSumario - this.horaInicioSumario) / 60.0)).compareTo(estagio
								.getHorasSumariar()) > 0) {
							limitar = true;
						}
					}
				}

				if (!limitar) {
					this.criarSumarioEstagio(id, this.idagendamento, this.idsumario, docente, orientador,
							this.dataSumario, this.horaInicioSumario, this.horaFimSumario, this.tipoAula,
							this.resumoSumario, this.descricaoSumario, this.identificador, this.keyword,
							this.bibliografia, this.linkAula);
				}
			}
		}
		// The redirect target goes into the request parameters, using the bulk back link when no
		// single internship id was given.
		if (this.idestagio != null) {
			this.context.getRequest().getParameters().put("redirectToUrl", this.getBackLink());
		} else {
			this.context.getRequest().getParameters().put("redirectToUrl", this.getBackLinkBulk());
		}
	}

}
