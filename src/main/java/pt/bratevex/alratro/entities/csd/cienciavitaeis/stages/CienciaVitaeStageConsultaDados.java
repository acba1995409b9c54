/*
 * Lets users browse Ciência Vitae records stored per funcionario and keep their Ciência IDs in
 * sync. Each node of the content-type tree links to changeGridContentType with the type's name,
 * and cienciaVitaeDados serves grid rows for the type passed as cvContentType. Behaviour splits on
 * isNetPARunning: in that mode the docente sees and syncs only their own data, while otherwise
 * filtroDocente and filtroInstituicao choose whose data is used. sincronizaFuncionario can also
 * wake the shared UpdateCienciaVitaeJob for a full sync, and the form submit stores the docente's
 * own ID in CodigoIdentificacao.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.stages;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAXSubmit;
import pt.bratevex.dif.dem.annotations.alratro.InjectDocente;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseTree;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ToDate;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.JSONResponse;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.TreeItemDefinition;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.utils.jobs.DIFJob;
import pt.bratevex.dif.utils.jobs.DIFJobsManager;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.jobs.UpdateCienciaVitaeJob;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeContentType;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeSyncResult;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.rules.CienciaVitaeISRules;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.csd.CienciaVitae;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.alratro.CodigoIdentificacao;
import pt.bratevex.alratro.model.rules.cienciavitaeis.config.CienciaVitaeISConfigurations;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;

@StageDefinition(name = "Ciência Vitae Consulta Dados", service = "csdcienciavitaeservice")
@BusinessNode(name = "AlraTro BO/CSD/Ciência Vitae/Ciência Vitae Consulta Dados")
@View(target = "cienciavitaeis/CienciaVitaeStageConsultaDados.jsp")
@Callback
public class CienciaVitaeStageConsultaDados extends CienciaVitaeStageAbstract  {

	/**
	 * Accepted only as three groups of four letters or digits joined by hyphens, e.g.
	 * AB12-CD34-EF56, bound from the cvConsultaDadosFormDoc form.
	 */
	@Parameter(
			linkToForm = "cvConsultaDadosFormDoc",
			preventSQLInjection = true, 
			regexp = "^([A-Za-z0-9]{4}-){2}[A-Za-z0-9]{4}$")
	protected String				cvConsultaDadosFormDocCvId;
	@Parameter
	protected String				cvContentType;
	@InjectDocente
	protected DocenteUser			docente;
	/**
	 * Funcionario code chosen in the back office; null, 0 or a negative value means no docente.
	 */
	@Parameter
	protected Long					filtroDocente;
	/**
	 * Institution code; unlike filtroDocente, 0 is a real filter value, and only null or a
	 * negative value skips the filter.
	 */
	@Parameter
	protected Long					filtroInstituicao;
	@InjectALRATRO
	protected ISIGESInstance		alratro;
	
	@OnAJAX("categoryItemsTree")
	public IJSONResponse ajaxCategoryItemsTree() {
		List<TreeItemDefinition>			items = new ArrayList<TreeItemDefinition>();
		List<String[]> 						cienciaVitaContentTypes = getCienciaVitaContentTypes();
		
		for (int i = 0; i < cienciaVitaContentTypes.size(); i++) {
			String[]  data     = cienciaVitaContentTypes.get(i);
			// The node id is the enum name after the cvConsDadosContentType: prefix, and the span
			// id uses the list index, so ids run boCvConsDadosItem-0, -1 and so on in enum order.
			TreeItemDefinition treeItem = new TreeItemDefinition("cvConsDadosContentType:" + data[0], "<span id=\"boCvConsDadosItem-" + i + "\" style=\"text-transform: capitalize; color: black;\">" + data[1] + "</span>");
			// The Java literal \\' emits a backslash before each quote, so the generated URL
			// carries escaped quotes around the name and the translation.
			treeItem.setUrl("javascript:changeGridContentType(\\'" + data[0] + "\\', \\'" + data[1] + "\\');");
			
			items.add(treeItem);
		}
		
		return new JSONResponseTree(items);
	}
	
	@OnAJAX("cienciaVitaeDados")
	public IJSONResponse ajaxDadosDistincoes() throws Exception {
		// With no type selected the call returns null rather than an empty grid.
		if (StringUtils.isBlank(cvContentType))
			return null;
		
		CienciaVitaeContentType			contentType = CienciaVitaeContentType.getContentTypeFromString(cvContentType);
		
		// An unknown string and IDENTIFYING_INFO fail with different messages.
		if (contentType == null)
			throw new BusinessException(messages.get("tipoDadoNaoRegistado"));
		if (contentType == CienciaVitaeContentType.IDENTIFYING_INFO)
			throw new BusinessException(messages.get("tipoDadoNaoSuportado"));

		JSONResponseDataSetGrid<CienciaVitae> response = new JSONResponseDataSetGrid<CienciaVitae>(CienciaVitae.getDataSetInstance());

		response.addFields(CienciaVitae.Fields.values());
		
		response.addField(CienciaVitae.FK().funcionarios().CODEFUNCIONARIO());
		response.addField(CienciaVitae.FK().funcionarios().individuo().NAMECOMPLETO());
		
		// Left outer joins keep records whose funcionario or individuo is missing, leaving the
		// code and name columns empty.
		response.addJoin(CienciaVitae.FK().funcionarios(), JoinType.LEFT_OUTER_JOIN);
		response.addJoin(CienciaVitae.FK().funcionarios().individuo(), JoinType.LEFT_OUTER_JOIN);
		
		response.addCalculatedField("dataSimplesInicio", new ToDate("initDate", false));
		response.addCalculatedField("dataSimplesFim", new ToDate("endDate", false));
		
		// In isNetPARunning mode filtroDocente and filtroInstituicao are ignored, and rows are
		// forced to the logged-in docente's funcionario code.
		if (AbstractALRATROStage.isNetPARunning()) {
			response.addFilter(new Filter(CienciaVitae.FK().funcionarios().CODEFUNCIONARIO(), FilterType.EQUALS, String.valueOf(docente.getFuncionario().getCodeFuncionario())));
		} else {
			if (filtroDocente != null && filtroDocente > 0) {
				response.addFilter(new Filter(CienciaVitae.FK().funcionarios().CODEFUNCIONARIO(), FilterType.EQUALS, String.valueOf(filtroDocente)));
			}
			if (filtroInstituicao != null && filtroInstituicao >= 0) {
				response.addFilter(new Filter(
					CienciaVitae.FK().funcionarios().tableInstituic().CODEINSTITUIC(), 
					FilterType.EQUALS, String.valueOf(filtroInstituicao)
					)
				);
			}
		}
			
		// Filters on the raw cvContentType string, which getContentTypeFromString has already
		// accepted above.
		response.addFilter(new Filter("contentType", FilterType.EQUALS, cvContentType)); 
			
		return response;
	}

	@OnAJAX("sincronizaFuncionario")
	public String ajaxSincronizaFuncionario() throws Exception {
		Funcionarios				funcionario;
		RuleResult<String>			result;
		
		if (AbstractALRATROStage.isNetPARunning()) {
			if (docente == null)
				return messages.get("semPermissoes");
			
			funcionario = docente.getFuncionario();
		} else {
			// String.valueOf turns a missing parameter into "null", so only an explicit true
			// enters the full-sync branch.
			String syncGeralStr = String.valueOf(context.getRequest().getParameter("fazSyncGeral"));
			if ("true".equals(syncGeralStr)) {
				DIFJob			job = DIFJobsManager.getJobForClass(UpdateCienciaVitaeJob.class);
				// Locking the job instance makes the running and active checks and the wakeup one
				// step among threads that lock the same job object.
				synchronized(job) {
					if (job.isRunning()) {
						return messages.get("syncGeralRunning");
					} else {
						if (job.isActive()) {
							job.wakeupWorker();
							// When the worker is woken, this returns a fixed token instead of a
							// translated message.
							return "__full_sync_in_progress__";
						} else {
							return messages.get("syncGeralTmpMsg");
						}
					}
				}
			}
			
			// A filtroDocente of 0 means no docente, as in the grid filter.
			if (filtroDocente == null || filtroDocente <= 0)
				return messages.get("avisoNaoPodeSincronizarSemDocente");
			
			// Looks up the funcionario using filtroDocente as its key; a missing row gives null,
			// which is handled below.
			funcionario = Funcionarios.getDataSetInstance().get(filtroDocente);
		}
		
		if (funcionario == null)
			return messages.get("erroFuncionarioNotFound");
		
		// The ID is resolved before syncing; a failed lookup rethrows its exception, while a
		// successful but null result still goes on to the sync.
		result = CienciaVitaeISRules.getInstance(alratro).getCienciaIdByIdIndividuo(funcionario.getIndividuoId());
		if (!result.isSuccess())
			throw result.getException();
		
		// The looked-up ID travels to the sync as the CIENCIAVITAE_ID additional field.
		funcionario.addAdditionalField("CIENCIAVITAE_ID", result.getResult());
		
		// sync this funcionario
		UpdateCienciaVitaeJob   job = new UpdateCienciaVitaeJob();
		// A fresh job instance syncs this one funcionario within the call, apart from the shared
		// job taken from DIFJobsManager above.
		CienciaVitaeSyncResult codResultado = job.sincronizaFuncionario(funcionario);
		
		// SEM_ID_BEAN gets a message that depends on the mode; every other result is returned as
		// its own translated getMsg.
		if (CienciaVitaeSyncResult.SEM_ID_BEAN == codResultado) {
			return messages.get(AbstractALRATROStage.isNetPARunning() ? "naoTemCienciaIDDoc" : "naoTemCienciaID");
		}
	
		return codResultado.getMsg(context.getLanguage());
	}
	
	/**
	 * Saves the logged-in docente's own Ciência ID. It returns nothing when running in the ALRATRO
	 * back office.
	 */
	@OnAJAXSubmit("cvConsultaDadosFormDoc")
	public JSONResponse ajaxSubmitCvConsultaDadosFormDoc() throws Exception {
		CodigoIdentificacao 					regCv;
		
		if (AbstractALRATROStage.isSIGESBORunning()) {
			return null;
		}
		
		// Starts as success, and only the duplicate case below replaces it.
		JSONResponse result = new JSONResponse(true);
		
		// Blank input, or input over 32 characters, becomes null; below, null means delete the
		// stored code, or insert nothing when there is none.
		if (StringUtils.isBlank(cvConsultaDadosFormDocCvId) || cvConsultaDadosFormDocCvId.length() > 32) {
			cvConsultaDadosFormDocCvId = null;
		}
		
		// The identification-code type comes from configuration and must be set before any lookup.
		Long codTipoCv = CienciaVitaeISConfigurations.getInstance().getIdTipoCodIdentificacaoCienciaVitae();
        if (codTipoCv == null) {
        	throw new BusinessException(messages.get("codigoTipoCvNotSet"));
        }

		// registo do ID para o cvId	
		List<CodigoIdentificacao> registosCV = CodigoIdentificacao.getDataSetInstance()
			.query()
			.equals(CodigoIdentificacao.FK().individuo().IDINDIVIDUO(), docente.getIndividuo().getIdIndividuo().toString())
			.equals(CodigoIdentificacao.FK().tableTipoCodIdentificacao().CODETIPOCODID(), codTipoCv.toString())
		.asList();
		
		// More than one code of this type for the individuo stops the submit with nothing changed.
		if (registosCV != null && registosCV.size() > 1) {
			result = new JSONResponse(false, messages.get("erroVariosIDs"));
			return result;
		}
		
		regCv = (CodigoIdentificacao) CollectionUtils.getFirst(registosCV);
		
		// An existing record with a value is updated, an existing record with no value is deleted,
		// no record with a value is inserted, and no record with no value changes nothing.
		if (regCv != null) {
			if (StringUtils.isNotBlank(cvConsultaDadosFormDocCvId)) {
				regCv.setCodigo(cvConsultaDadosFormDocCvId);
				CodigoIdentificacao.getDataSetInstance().update(regCv);
			} else {
				CodigoIdentificacao.getDataSetInstance().delete(regCv);
			}
		} else if (StringUtils.isNotBlank(cvConsultaDadosFormDocCvId)) {
			regCv = new CodigoIdentificacao();
			regCv.setCodigo(cvConsultaDadosFormDocCvId);
			regCv.setIndividuo(docente.getIndividuo());
			regCv.setTableTipoCodIdentificacaoProxyFromId(codTipoCv);
			CodigoIdentificacao.getDataSetInstance().insert(regCv);
		}
		
		return result;
	}

	@Execute
	public void execute() throws Exception {
		// Docente users without a funcionario are sent home before any lookup that needs one.
		if (AbstractALRATROStage.isNetPARunning() && (docente == null || docente.getFuncionario() == null)) {
			context.redirectTo("difhomestage");
			return;
		}
		
		if (AbstractALRATROStage.isNetPARunning()) {
			RuleResult<String>			cienciaIdResult = CienciaVitaeISRules.getInstance(alratro).getCienciaIdByIdIndividuo(docente.getFuncionario().getIndividuoId());
			if (!cienciaIdResult.isSuccess())
				throw cienciaIdResult.getException();
			
			// nvl stores an empty string when the docente has no ID.
			context.addStageResult("docCienciaID", StringUtils.nvl(cienciaIdResult.getResult(), ""));
		}
	}
	
	/**
	 * Public getter that reports isSIGESBORunning; it is true in the back office, where the submit
	 * handler does nothing.
	 */
	public boolean getAcessoPeloBo() {
		return AbstractALRATROStage.isSIGESBORunning();
	}
	
}
