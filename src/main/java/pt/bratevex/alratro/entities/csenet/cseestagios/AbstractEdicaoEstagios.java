/*
 * Edits one Estagios record, chosen by the estagioid request parameter, together with its related
 * documents, jury, locations and supervisors. execute loads the record and resolves its protocol
 * and report documents, and the form submit saves posted values and files onto the stored record
 * and then runs execute again. The AJAX handlers return grids filtered to the current record or
 * location, a combo box of services for an entity, an e-mail to an external supervisor, and grade
 * and date updates on the student or on one enrolment. The student and the enrolment are cached in
 * fields for the life of the instance, while getEstagio runs a new query on every call.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import com.google.inject.Inject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;

import pt.bratevex.dif.dem.annotations.model.ParameterBean;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.interfaces.IJSONResponseComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.Form;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ConcatenateFields;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.startup.DIFGeneralConfigurationParameters;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry;
import pt.bratevex.dif.utils.extensions.document.IDocumentRepositoryManager;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.utils.mail.MailSender;
import pt.bratevex.dif.utils.mail.MailType;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.alratro.model.data.cse.EstagiosDocumento;
import pt.bratevex.alratro.model.data.cse.EstagiosJuri;
import pt.bratevex.alratro.model.data.cse.EstagiosLocal;
import pt.bratevex.alratro.model.data.cse.EstagiosOrientador;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.InscriId;
import pt.bratevex.alratro.model.data.cxa.TableEntServicos;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.presentation.calcfields.AnoLetivoFormatadoCalcField;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * The context field used for request parameters and language is not declared here and comes
 * through AbstractALRATROStage.
 */
public class AbstractEdicaoEstagios extends AbstractALRATROStage
{

	/**
	 * Read together with notaEstagio by both grade update handlers, which throw a
	 * BusinessException unless both are set.
	 */
	@Parameter
	protected Date							 dataDiscussao;

	@Inject
	protected IDocumentRepositoryManager	 documentRepositoryManager;

	@InjectParameterErrors
	protected ParameterErrors				 errors;

	/**
	 * Holds the values posted by estagiosForm until execute replaces it with the stored record, so
	 * after execute it reflects the database, not the submission.
	 */
	@ParameterBean(linkToForm = "estagiosForm")
	protected Estagios						 estagio;

	/**
	 * Key for getEstagio, and the filter and new-row default for the document, jury and location
	 * grids; while it is null getEstagio returns null and the student and enrolment lookups find
	 * nothing.
	 */
	@Parameter
	protected String						 estagioid;

	@ParameterBean(linkToForm = "juriGridForm")
	protected EstagiosJuri					 estagiosJuri;

	/**
	 * Filter and new-row default for the supervisor grid; while it is null that grid handler
	 * returns null.
	 */
	@Parameter
	protected String						 idLocalEstagio;

	/**
	 * execute fills this from the repository only when it is null, so a file posted with the form
	 * is kept over the stored one.
	 */
	@Parameter(linkToForm = "estagiosForm")
	protected DocumentRepositoryEntry		 idProtocoloFile;

	@Parameter(linkToForm = "estagiosForm")
	protected DocumentRepositoryEntry		 idRelatorioFile;

	/**
	 * Register id of the enrolment that updateNotaInscri writes the grade to.
	 */
	@Parameter
	protected Long							 inscriRegisterID;

	@InjectMessages
	protected Map<String, String>			 messages;

	@Parameter
	protected BigDecimal					 notaEstagio;

	/**
	 * Checked by submitEstagiosForm; any error skips the database writes, though execute still
	 * runs.
	 */
	@InjectParameterErrors
	protected ParameterErrors				 parameterErrors;

	/**
	 * Lazily loaded by getAluno; a null lookup result is not cached, so every call queries again
	 * until a student is found.
	 */
	private Alunos							 aluno	   = null;
	private Inscri							 inscri	   = null;

	@OnAJAX("enviarEmail")
	public boolean enviarEmail() throws DataSetException
	{
		// The supervisor id comes straight from the raw request parameters; when it is absent
		// nothing is sent and the method still returns true.
		String idOrientador = (String) context.getRequest().getParameters().get("id");
		if (idOrientador != null)
		{
			// The join on docjuriExt brings in the code, name and e-mail address used below.
			EstagiosOrientador orientador = EstagiosOrientador.getDataSetInstance()
				.query()
				.equals("id", idOrientador)
				.addJoin(EstagiosOrientador
					.FK()
					.docjuriExt(), JoinType.NORMAL)
				.singleValue();

			// A profile with no user, identified by the docjuriExt code, combined with the system
			// context to build the wfHash placed in the link, so the recipient is identified by
			// that hash rather than by a user account.
			WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo(null);
			info.setBusinessProfileInstanceID(orientador
				.getDocjuriExt()
				.getCodeDocjuriExt()
				.toString());
			info.setHasUser(false);
			// The workflow context runs as «System» in the configured default language, not the
			// language of the current request.
			WorkflowExecutionContext workflowContext = new WorkflowExecutionContext(
				"«System»",
				DIFGeneralConfigurationParameters
					.getInstance()
					.getDefaultLanguage());

			try
			{
				CSEConfiguration config = CSEConfiguration.getInstance();
				Map<String, String> params = new HashMap<String, String>();
				params.put("nome", orientador
					.getDocjuriExt()
					.getNameDocjuriExt());
				// The link is the base URL plus the listaestagiosorientadorexterno stage with the
				// wfHash parameter, and the template receives it as url together with the
				// supervisor name as nome.
				String url = HttpUtils.getBaseURL() + TagLibUtils.getStageLinkWithParameters(
					"listaestagiosorientadorexterno",
					"wfHash=" + WorkflowVirtualUser.getVirtualUserHashForURL(workflowContext, info));
				params.put("url", url);

				// The template is chosen by configuration and rendered in the language of the
				// current request.
				StringBuffer mailBody = TemplateUtils.getTemplateContent(
					config.getNotificacaoOrientadorExternoEmailTemplate(),
					context.getLanguage(),
					params);

				// Sends HTML mail, with sender and subject taken from CSEConfiguration and the
				// recipient taken from the supervisor's docjuriExt e-mail.
				MailSender.getInstance().sendEmail(
					MailType.HTML,
					config.getNotificacaoOrientadorExternoEmailFrom(),
					orientador
						.getDocjuriExt()
						.getDescEmail(),
					null,
					null,
					config.getNotificacaoOrientadorExternoEmailAssunto(),
					mailBody.toString(),
					null,
					null,
					null,
					true,
					false,
					null);
			}
			catch (InternalFrameworkException | ConfigurationException | MessagingException | IOException
					| WorkflowException e)
			{
				// Any failure while building or sending the message is printed and reported as
				// false to the AJAX caller.
				e.printStackTrace();
				return false;
			}
		}

		// Returns true whether or not an id was sent. A failed send returns false above.
		return true;
	}

	@Execute
	public void execute() throws Exception
	{
		// Reloads the stored record, replacing the form-bound bean, so the page always redisplays
		// what the database holds.
		estagio = getEstagio();
		if ((idProtocoloFile == null) && (estagio != null) && (estagio.getIdProtocolo() != null))
		{
			idProtocoloFile = documentRepositoryManager.getDocument(estagio.getIdProtocolo(), true);
		}

		if ((idRelatorioFile == null) && (estagio != null) && (estagio.getIdRelatorio() != null))
		{
			idRelatorioFile = documentRepositoryManager.getDocument(estagio.getIdRelatorio(), true);
		}
	}

	public Alunos getAluno() throws DataSetException
	{
		// Each getEstagio call here runs its query again, so a first call costs up to three
		// queries.
		if ((this.aluno == null) && (getEstagio() != null))
		{
			this.aluno = Alunos.getDataSetInstance()
				.query()
				.equals("idAluno", getEstagio()
					.getIdAluno()
					.toString())
				.addJoin(Alunos
					.FK()
					.cursos(), JoinType.NORMAL)
				.addJoin(Alunos
					.FK()
					.individuo(), JoinType.NORMAL)
				.singleValue();
		}
		return this.aluno;
	}

	public Estagios getEstagio() throws DataSetException
	{
		if (estagioid != null)
		{
			// Outer joins keep the record when status, type, jury, staff or room links are
			// missing, so singleValue still finds it.
			return Estagios.getDataSetInstance()
				.query()
				.equals(Estagios
					.FK()
					.ID(), estagioid)
				.addJoin(Estagios
					.FK()
					.tableStatus(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Estagios
					.FK()
					.tableTipoEstagio(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Estagios
					.FK()
					.estagiosJuris(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Estagios
					.FK()
					.funcionarios(), JoinType.LEFT_OUTER_JOIN)
				.addJoin(Estagios
					.FK()
					.tableSala(), JoinType.LEFT_OUTER_JOIN)
				.singleValue();
		}
		return null;
	}

	@OnAJAX("estagiosDocumentos")
	public IJSONResponse getEstagiosDocumentos() throws Exception
	{
		JSONResponseDataSetGrid<EstagiosDocumento> response = null;

		response = new JSONResponseDataSetGrid<EstagiosDocumento>(EstagiosDocumento.getDataSetInstance());

		response.setFields(EstagiosDocumento
			.FK()
			.ID());
		response.addField(EstagiosDocumento
			.FK()
			.estagios()
			.ID(), JoinType.NORMAL);
		response.addField(EstagiosDocumento
			.FK()
			.tableDocumentoEstagio()
			.CODEDOCUMENTO(), JoinType.NORMAL);
		response.addField(EstagiosDocumento
			.FK()
			.tableDocumentoEstagio()
			.DESCDOCUMENTO(), JoinType.NORMAL);
		response.addField("dateUpload");
		response.addField("idDocumento");

		// Lets the grid process its REST requests directly against the EstagiosDocumento data set.
		response.setHandleRESTActions(true, true, true, true, null);

		// New rows get the current estagioid so they attach to this record, and the filter below
		// keeps the grid limited to it.
		response.addDefaultValueForNewRecords(EstagiosDocumento
			.FK()
			.estagios()
			.ID(), estagioid);
		response.addFilter(new Filter(EstagiosDocumento
			.FK()
			.estagios()
			.ID(), FilterType.EQUALS, estagioid));

		// A mandatory sort applies regardless of the sort the client requests, here by document
		// description.
		response.addMandatorySort(new Sort(SortMode.ASCENDING, EstagiosDocumento
			.FK()
			.tableDocumentoEstagio()
			.DESCDOCUMENTO()));

		return response;
	}

	@OnAJAX("estagiosJuri")
	public IJSONResponse getEstagiosJuri() throws Exception
	{
		JSONResponseDataSetGrid<EstagiosJuri> response = null;

		// Same pattern as the document grid: rows filtered to and defaulted with estagioid, and
		// sorted by staff code.
		response = new JSONResponseDataSetGrid<EstagiosJuri>(EstagiosJuri.getDataSetInstance());

		response.setFields(EstagiosJuri
			.FK()
			.ID());
		response.addField(EstagiosJuri
			.FK()
			.estagios()
			.ID(), JoinType.NORMAL);
		response.addField(EstagiosJuri
			.FK()
			.funcionarios()
			.CODEFUNCIONARIO(), JoinType.NORMAL);
		response.addField(EstagiosJuri
			.FK()
			.funcionarios()
			.individuo()
			.NAMECOMPLETO(), JoinType.NORMAL);
		response.addField(EstagiosJuri
			.FK()
			.tableFuncJuri()
			.CODEFUNCJURI(), JoinType.NORMAL);
		response.addField(EstagiosJuri
			.FK()
			.tableFuncJuri()
			.DESCFUNCJURI(), JoinType.NORMAL);

		response.setHandleRESTActions(true, true, true, true, null);

		response.addDefaultValueForNewRecords(EstagiosJuri
			.FK()
			.estagios()
			.ID(), estagioid);
		response.addFilter(new Filter(EstagiosJuri
			.FK()
			.estagios()
			.ID(), FilterType.EQUALS, estagioid));

		response.addMandatorySort(new Sort(SortMode.ASCENDING, EstagiosJuri
			.FK()
			.funcionarios()
			.CODEFUNCIONARIO()));

		return response;
	}

	@OnAJAX("estagiosLocais")
	public IJSONResponse getEstagiosLocais() throws Exception
	{
		JSONResponseDataSetGrid<EstagiosLocal> response = null;

		response = new JSONResponseDataSetGrid<EstagiosLocal>(EstagiosLocal.getDataSetInstance());

		response.setFields(EstagiosLocal
			.FK()
			.ID());
		response.addField(EstagiosLocal
			.FK()
			.estagios()
			.ID(), JoinType.NORMAL);
		response.addField(EstagiosLocal
			.FK()
			.tableEntidades()
			.CODEENTIDAD(), JoinType.NORMAL);
		response.addField(EstagiosLocal
			.FK()
			.tableEntidades()
			.NAMEENTIDAD(), JoinType.NORMAL);

		// Outer joins on the service keep locations that have no service linked.
		response.addField(EstagiosLocal
			.FK()
			.tableEntServicos()
			.ID(), JoinType.LEFT_OUTER_JOIN);
		response.addField(EstagiosLocal
			.FK()
			.tableEntServicos()
			.SERVICO(), JoinType.LEFT_OUTER_JOIN);

		response.addField("dateInicio");
		response.addField("dateFim");

		// Each row gets a link that calls abrirOrientadoresEstagio with the location id; its label
		// comes from the titleorientadores message.
		response.addCalculatedField("acoesCalc", new AbstractActionCalcField()
		{

			@Override
			protected List<String> getActions(Object record) throws ConfigurationException
			{
				EstagiosLocal local = (EstagiosLocal) record;
				List<String> list = new ArrayList<String>();
				list.add("<a href=\"javascript:abrirOrientadoresEstagio(" + local.getId() + ");\">" + messages.get(
					"titleorientadores") + "</a>");
				return list;
			}

		});

		// The action column holds HTML markup, so it is left out of exports.
		response.getFieldsToExcludeFromExport().add("acoesCalc");

		response.setHandleRESTActions(true, true, true, true, null);

		response.addDefaultValueForNewRecords(EstagiosLocal
			.FK()
			.estagios()
			.ID(), estagioid);
		response.addFilter(new Filter(EstagiosLocal
			.FK()
			.estagios()
			.ID(), FilterType.EQUALS, estagioid));

		// Rows sort first by start date, then by entity code for locations starting on the same
		// date.
		response.addMandatorySort(new Sort(SortMode.ASCENDING, "dateInicio"));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, EstagiosLocal
			.FK()
			.tableEntidades()
			.CODEENTIDAD()));

		return response;
	}

	@OnAJAX("estagiosOrientadores")
	public IJSONResponse getEstagiosOrientadores() throws Exception
	{
		JSONResponseDataSetGrid<EstagiosOrientador> response = null;
		// Without a location id no grid is built and the handler returns null.
		if (idLocalEstagio != null)
		{
			response = new JSONResponseDataSetGrid<EstagiosOrientador>(EstagiosOrientador.getDataSetInstance());

			response.setFields(EstagiosOrientador
				.FK()
				.ID());
			response.addField(EstagiosOrientador
				.FK()
				.estagiosLocal()
				.ID(), JoinType.NORMAL);
			response.addField(EstagiosOrientador
				.FK()
				.docjuriExt()
				.CODEDOCJURIEXT());
			response.addField(EstagiosOrientador
				.FK()
				.docjuriExt()
				.NAMEDOCJURIEXT());
			response.addField(EstagiosOrientador
				.FK()
				.docjuriExt()
				.NUMBERTELEFONE());
			response.addField(EstagiosOrientador
				.FK()
				.docjuriExt()
				.NUMBERTELEMOVEL());
			response.addField(EstagiosOrientador
				.FK()
				.docjuriExt()
				.DESCEMAIL());

			// Builds one contactos column from the landline and mobile numbers, with the two field
			// names passed comma-separated and "/" used as the separator.
			response.addCalculatedField("contactos", new ConcatenateFields(EstagiosOrientador
				.FK()
				.docjuriExt()
				.NUMBERTELEFONE() + "," + EstagiosOrientador
					.FK()
					.docjuriExt()
					.NUMBERTELEMOVEL(), "/"));

			response.setHandleRESTActions(true, true, true, true, null);

			response.addDefaultValueForNewRecords(EstagiosOrientador
				.FK()
				.estagiosLocal()
				.ID(), idLocalEstagio);
			response.addFilter(new Filter(EstagiosOrientador
				.FK()
				.estagiosLocal()
				.ID(), FilterType.EQUALS, idLocalEstagio));

			response.addMandatorySort(new Sort(SortMode.ASCENDING, EstagiosOrientador
				.FK()
				.docjuriExt()
				.NAMEDOCJURIEXT()));
		}

		return response;
	}

	public Inscri getInscri() throws DataSetException
	{
		// Runs only when the record exists and has an enrolment id; the lookup is by registerId,
		// joined to the discipline.
		if ((this.inscri == null) && (getEstagio() != null) && (getEstagio().getIdInscri() != null))
		{
			this.inscri = Inscri.getDataSetInstance()
				.query()
				.equals("registerId", getEstagio()
					.getIdInscri()
					.toString())
				.addJoin(Inscri.FK().tableDiscip(), JoinType.NORMAL)
				.singleValue();

		}
		return this.inscri;
	}

	@OnAJAX("inscricoesAluno")
	public IJSONResponse getInscricoesAluno()
		throws NumberFormatException,
			MissingContextException,
			DataSetException,
			RuleGroupException,
			NetpaUserPreferencesException,
			ConfigurationException
	{
		// No student means no record or no match, and the handler then returns null instead of a
		// grid.
		if (getAluno() == null)
		{
			return null;
		}

		JSONResponseDataSetGrid<Inscri> response = new JSONResponseDataSetGrid<Inscri>(Inscri.getDataSetInstance());

		response.addField(Inscri
			.FK()
			.id()
			.path());
		// Adds every field of the composite InscriId key alongside the key path.
		response.addFields(Inscri
			.FK()
			.id(), InscriId.Fields.values());
		response.addField("registerId");
		response.addField(Inscri
			.FK()
			.tableDiscip()
			.DESCDISCIP(), JoinType.NORMAL);
		response.addField(Inscri
			.FK()
			.tableStatus()
			.DESCSTATUS(), JoinType.NORMAL);
		response.addField(Inscri
			.FK()
			.tablePeriodolectivo()
			.tablePeriodos()
			.DESCPERIODO(), JoinType.NORMAL);
		// letivo is computed from CODELECTIVO by AnoLetivoFormatadoCalcField.
		response.addCalculatedField("letivo", new AnoLetivoFormatadoCalcField(Inscri
			.FK()
			.id()
			.CODELECTIVO()));

		// Both filters use the student's composite id, so only this student's enrolments in this
		// course are listed.
		response.addFilter(new Filter(Inscri
			.FK()
			.id()
			.CODECURSO(), FilterType.EQUALS, getAluno()
				.getId()
				.getCodeCurso()
				.toString()));
		response.addFilter(new Filter(Inscri
			.FK()
			.id()
			.CODEALUNO(), FilterType.EQUALS, getAluno()
				.getId()
				.getCodeAluno()
				.toString()));

		return response;
	}

	@OnAJAX("locaisEntidade")
	public IJSONResponseComboBox getLocaisEntidade()
	{
		JSONResponseDataSetComboBox<TableEntServicos> response = new JSONResponseDataSetComboBox<TableEntServicos>(
			TableEntServicos.getDataSetInstance(),
			"servico");
		Map<String, Object> params = context
			.getRequest()
			.getParameters();

		// The entity code comes from the locations grid form field; without a non-blank value the
		// SQL filter 1=2, which never holds, returns an empty list.
		if (params.containsKey("locaisgridformtableentidades_codeentidad"))
		{
			String codeEntidade = (String) params.get("locaisgridformtableentidades_codeentidad");
			if (StringUtils.isNotBlank(codeEntidade))
			{
				response.addFilter(new Filter(TableEntServicos
					.FK()
					.tableEntidades()
					.CODEENTIDAD(), FilterType.EQUALS, codeEntidade));
			}
			else
			{
				response.addFilter(new Filter(FilterType.SQL, "1=2"));
			}
		}
		else
		{
			response.addFilter(new Filter(FilterType.SQL, "1=2"));
		}
		return response;
	}

	@OnSubmit("estagiosForm")
	public void submitEstagiosForm() throws Exception
	{
		// With parameter errors the database is left untouched, but execute below still reloads
		// the page data.
		if (!parameterErrors.hasErrors())
		{
			Estagios estagioInDB = getEstagio();
			if (estagioInDB != null)
			{
				// This cast result is not used in the rest of the method.
				IStageInstance stage = ((IStageInstance) this);

				// Each document entry is saved with the stored record and its property name, and
				// the field takes the returned entry so execute does not replace it.
				idRelatorioFile = DocumentRepositoryEntry.updateInDatabaseAndRepository(
					estagioInDB,
					"idRelatorio",
					idRelatorioFile,
					true);

				idProtocoloFile = DocumentRepositoryEntry.updateInDatabaseAndRepository(
					estagioInDB,
					"idProtocolo",
					idProtocoloFile,
					true);

				// The posted estagiosForm values are merged onto the freshly loaded record before
				// updating, so fields absent from the form keep their stored values.
				estagioInDB = (Estagios) Form.mergeBean(estagioInDB, estagio, context, "estagiosForm");
				Estagios.getDataSetInstance().update(estagioInDB);
			}
		}

		// Runs after both the save and the skipped save, reloading the record and its documents
		// for redisplay.
		execute();
	}

	@OnAJAX("updateNotaFicha")
	public boolean updateNotaFicha() throws BusinessException, DataSetException
	{
		// Writes the grade and discussion date onto the student's own NumberNotEst and DateNotEst
		// fields.
		if ((dataDiscussao != null) && (notaEstagio != null))
		{
			Alunos aluno = getAluno();

			aluno.setNumberNotEst(notaEstagio);
			aluno.setDateNotEst(dataDiscussao);

			Alunos.getDataSetInstance().update(aluno);

			return true;
		}
		throw new BusinessException(messages.get("notaEDataTemQueEstarPreenchidas"));
	}

	@OnAJAX("updateNotaInscri")
	public boolean updateNotaInscri() throws BusinessException, DataSetException
	{
		// All three of grade, date and enrolment register id are required; any missing one yields
		// the same message.
		if ((dataDiscussao != null) && (notaEstagio != null) && (inscriRegisterID != null))
		{

			Alunos aluno = getAluno();
			if (aluno == null)
			{
				throw new BusinessException(messages.get("notaEDataEInscricaoTemQueEstarPreenchidas"));
			}

			IDataSet<Inscri> dataSetInscri = Inscri.getDataSetInstance();
			// The enrolment must match the register id and also the student's course and code, so
			// an id belonging to another student finds nothing and raises the exception below.
			Inscri inscri = dataSetInscri
				.query()
				.equals("registerId", inscriRegisterID.toString())
				.equals(Inscri
					.FK()
					.id()
					.CODECURSO(), aluno
						.getId()
						.getCodeCurso()
						.toString())
				.equals(Inscri
					.FK()
					.id()
					.CODEALUNO(), aluno
						.getId()
						.getCodeAluno()
						.toString())
				.singleValue();

			if (inscri == null)
			{
				throw new BusinessException(messages.get("notaEDataEInscricaoTemQueEstarPreenchidas"));
			}

			// The grade becomes the enrolment's final grade and the discussion date becomes its
			// end date.
			inscri.setNumberNotFin(notaEstagio);
			inscri.setDateFimIns(dataDiscussao);

			dataSetInscri.update(inscri);

			return true;
		}
		throw new BusinessException(messages.get("notaEDataEInscricaoTemQueEstarPreenchidas"));
	}

}
