/*
 * Back-office stage, limited to one access group, that lists photograph requests in a grid and
 * serves validation and deletion through the same AJAX endpoint. Session-scoped filter parameters
 * (date range, state, name) narrow the photographs dataset query, which is joined to the
 * individual so the grid can filter and sort by name. Calculated fields turn the state code into a
 * message label and list the student, candidate and employee records that share the photo's
 * individual. A PUT request sends the chosen state and the rejection reason to the validation
 * rule, and a DELETE request calls the removal rule. The option getters label state codes from the
 * injected stage messages, and getValidationURL builds an encrypted query fragment from the
 * session id.
 */
package pt.bratevex.alratro.entities.stages.fotografias;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.parameter.Rule;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.security.AccessControl;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.dem.objects.parameters.rules.ParameterRuleAction;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.restfull.RESTfullResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.IJSONResponseGrid;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Decode;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.alratro.Fotografias;
import pt.bratevex.alratro.model.rules.ALRATRORules;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;

@StageDefinition(name = "Listar fotografias validação", service = "fotografiasservice")
@View(target = "alratro/fotografias/bo/ListaFotografiasValidacao.jsp")
@AccessControl(groups = {"funcionariosAdministrativos"})
public class ListaFotografiasValidacao {

	// Injected request context; the AJAX handler reads the request id through this field even
	// though its own parameter has the same name.
	@Context
	protected IDIFContext								context;

	// Required on the detail form; the dependent rule ties razaoReprovado to this field with a
	// HIDE action and the value "R".
	@Parameter (linkToForm = "DetailForm", constraints = "required" )
	@Rule      (ruleId  = "dependent",
				parameters = {
					"razaoReprovado"
				},
				action = ParameterRuleAction.HIDE,
				value  = "R"
	)
	protected String detailEstado;

	// Session scope keeps the filter values across successive grid requests until the user changes
	// them.
	@Parameter (linkToForm = "filtros", constraints = "date", scope = ParameterScope.SESSION)
	protected Date filtroDataPedidoAte;

	@Parameter (linkToForm = "filtros", constraints = "date", scope = ParameterScope.SESSION)
	protected Date filtroDataPedidoDe;

	// Defaults to "P"; the AJAX handler also resets it to "P" when it is empty.
	@Parameter (linkToForm = "filtros", scope = ParameterScope.SESSION, defaultValue = "P")
	protected String filtroEstado;

	@Parameter (linkToForm = "filtros", scope = ParameterScope.SESSION)
	protected String filtroNome;

	// Passed unchanged to the validation rule on PUT requests.
	@Parameter (linkToForm = "DetailForm")
	protected String razaoReprovado;

    @InjectALRATRO
    ISIGESInstance alratro;

    @InjectMessages
    Map<String, String> stageMessages;

    // "T" is a filter-only code: the grid handler drops the state filter for it. A label is null
    // when stageMessages has no entry for the code.
    public List<Option<String>> getEstados() {
		List<Option<String>> options = new ArrayList<Option<String>>();
		options.add(new Option<String>("P", stageMessages.get("P")));
		options.add(new Option<String>("A", stageMessages.get("A")));
		options.add(new Option<String>("R", stageMessages.get("R")));
		options.add(new Option<String>("T", stageMessages.get("T")));
		return options;
	}

	// The detail form offers only the two decision codes, A and R.
	public List<Option<String>> getEstadosDetail() {
		List<Option<String>> options = new ArrayList<Option<String>>();
		options.add(new Option<String>("A", stageMessages.get("A")));
		options.add(new Option<String>("R", stageMessages.get("R")));
		return options;
	}

    @OnAJAX("fotografiasValidacao")
    public IJSONResponseGrid getFotografiasValidacao(IDIFContext context) throws Exception {

        // The two FK paths pull the individual's id and name through the join added below.
        String[] fields = new String[]{
            "id",
            "data",
            "dateValidacao",
            "estado",
            "fotografia",
            "fotografiaPendente",
            "razaoReprovado",
            Fotografias.FK().individuo().IDINDIVIDUO(),
            Fotografias.FK().individuo().NOME()
        };

        JSONResponseDataSetGrid<Fotografias> response = new JSONResponseDataSetGrid<Fotografias>(alratro.getALRATRO().getFotografiasDataSet(), fields);

        // Para gerir os pedidos de validação e remoção de fotografias
        response.setHandleRESTActions(true, true, true, true, null);

        // Without this join the name filter and the secondary sort on the individual's name have
        // no column to use.
        response.addJoin(Fotografias.FK().individuo(), JoinType.NORMAL);

        // The lower bound uses a strict greater-than and the upper bound uses less-or-equal, so a
        // request dated exactly on filtroDataPedidoDe is left out while one on filtroDataPedidoAte
        // is kept; either bound may be given alone.
        if (filtroDataPedidoDe != null && filtroDataPedidoAte != null){
            response.addFilter(new Filter("data", FilterType.GRATER_THAN, DateUtils.dateToString(filtroDataPedidoDe)));
            response.addFilter(new Filter("data", FilterType.LESSER_OR_EQUALS_THAN, DateUtils.dateToString(filtroDataPedidoAte)));
        }else if (filtroDataPedidoDe != null){
            response.addFilter(new Filter("data", FilterType.GRATER_THAN, DateUtils.dateToString(filtroDataPedidoDe)));
        }else if (filtroDataPedidoAte != null){
            response.addFilter(new Filter("data", FilterType.LESSER_OR_EQUALS_THAN, DateUtils.dateToString(filtroDataPedidoAte)));
        }

        // Writes back into the session field, so an empty value stays "P" on later requests.
        if (StringUtils.isEmpty(filtroEstado))
            filtroEstado = "P";

        // "T" shows every state, so no state filter is added for it.
        if (!filtroEstado.equals("T"))
            response.addFilter(new Filter("estado", FilterType.EQUALS, filtroEstado));

        if (StringUtils.isNotEmpty(filtroNome))
            response.addFilter(new Filter(Fotografias.FK().individuo().NOME(), FilterType.LIKE, filtroNome));

        // Decode turns each estado code into its label through the same messages used for the
        // options.
        response.addCalculatedField("estadoCalc", new Decode("estado", stageMessages));

        response.addCalculatedField("entidades", new AbstractCalcField() {

            @Override
            public String getOrderByField() {
                // No order-by column is given for this calculated field.
                return null;
            }

            @Override
            public String getValue(Object record, String calcFieldID) throws ConfigurationException {
                Fotografias foto = (Fotografias) record;
                String entidades = "";

                // A photo with no individual gets an empty string, and no queries are run for it.
                if (foto.getIndividuo() != null){
                    try {
                        // Runs three queries for each row. The separator goes before every entry
                        // except the first: one student plus one employee whose docente flag is
                        // "S" gives "<aluno> C - N | <docente> F".
                        List<Alunos> alunos = alratro.getCSE().getAlunosDataSet().query().addFilter(new Filter(Alunos.FK().individuo().IDINDIVIDUO(), FilterType.EQUALS, foto.getIndividuo().getIdIndividuo().toString())).asList();
                        for (Alunos aluno : alunos) {
                            entidades += (StringUtils.isEmpty(entidades) ? "" : " | ") + stageMessages.get("aluno") + " " + aluno.getId().getCodeCurso() + " - " + aluno.getId().getCodeAluno();
                        }
                        List<Candidatos> candidatos = alratro.getCSS().getCandidatosDataSet().query().addFilter(new Filter(Candidatos.FK().individuo().IDINDIVIDUO(), FilterType.EQUALS, foto.getIndividuo().getIdIndividuo().toString())).asList();
                        for (Candidatos candidato : candidatos) {
                            // Candidates show the academic-year description for their code, not
                            // the raw code.
                            entidades += (StringUtils.isEmpty(entidades) ? "" : " | ") + stageMessages.get("candidato") + " " + ALRATROStoredProcedures.getAnoLectivoDescription(candidato.getId().getCodeLectivo()) + " - " + candidato.getId().getCodeCandidato();
                        }
                        List<Funcionarios> funcionarios = alratro.getCSP().getFuncionariosDataSet().query().addFilter(new Filter(Funcionarios.FK().individuo().IDINDIVIDUO(), FilterType.EQUALS, foto.getIndividuo().getIdIndividuo().toString())).asList();
                        for (Funcionarios funcionario : funcionarios) {
                            // The docente flag is compared as text; only "S" selects the docente
                            // label, and any other value gives funcionario.
                            entidades += (StringUtils.isEmpty(entidades) ? "" : " | ") + (("S".equals(funcionario.getDocente().toString()) ? stageMessages.get("docente") : stageMessages.get("funcionario")) + " " + funcionario.getCodeFuncionario());
                        }
                    }
                    catch (DataSetException e) {
                        // getValue declares only ConfigurationException, so the dataset error is
                        // wrapped unchecked.
                        throw new RuntimeException(e);
                    }
                }
                return entidades;
            }
        });

        // Newest requests come first; requests with the same date are ordered by the individual's
        // name.
        response.addDefaultSort(new Sort(SortMode.DESCENDING, "data"));
        response.addDefaultSort(new Sort(SortMode.ASCENDING, Fotografias.FK().individuo().NOME()));

        // A PUT from the grid records a decision on the photo identified by the id parameter.
        if (RESTAction.PUT.equals(context.getRequest().getRestAction())){

            // estado comes from the parameters map and is null when absent; the rule receives it
            // as it is.
            String estado = (context.getRequest().getParameters().get("estado") != null ?
                    context.getRequest().getParameters().get("estado").toString() :
                        null);

            // The id must be present and numeric, because new Long throws NumberFormatException
            // otherwise.
            String id = (this.context.getRequest().getParameter("id")).toString();

            // razaoReprovado is the bound form field, not a value read from the request map.
            RuleResult<Fotografias> result = ALRATRORules.getInstance(alratro).validarFotografia(new Long(id),estado,razaoReprovado,context);

            // A failed rule surfaces as an exception that wraps the rule's own exception.
            if (!result.isSuccess())
                throw new Exception(result.getException());
            else
                response.setActionResponse(new RESTfullResponse(true, result.getResult()));
        }

        // A DELETE removes the photo request identified by the id parameter.
        if (RESTAction.DELETE.equals(context.getRequest().getRestAction())){
            String id = (this.context.getRequest().getParameter("id")).toString();

            RuleResult<Fotografias> result = ALRATRORules.getInstance(alratro).apagarFotografia(new Long(id),context);

            // A failure whose message contains NAO_EXISTE_PEDIDO is returned as an unsuccessful
            // response with a message instead of being thrown; any other failure is rethrown.
            if (result.isSuccess())
                response.setActionResponse(new RESTfullResponse(true, result.getResult()));
            else if (result.getException() != null && result.getException().getMessage().contains("NAO_EXISTE_PEDIDO"))
                response.setActionResponse(new RESTfullResponse(stageMessages.get("naoExistePedidoPendente"), false, result.getResult()));
            else
                throw new Exception(result.getException());
        }

        // The same response carries the grid data and, for PUT or DELETE, the action result.
        return response;
    }

    // Encrypts "<sessionId>&doValidation=true", URL-encodes it as UTF-8 and prefixes "&doit=" so
    // it can be appended to an existing query string.
    public String getValidationURL() throws CryptoException, UnsupportedEncodingException {
        String url = "";

        String sessionID = context.getSession().getSessionID();
        url = sessionID + "&doValidation=true";
        url = "&doit=" + URLEncoder.encode(DIFEncryptator.getEncryptator().encrypt(url), "UTF-8");

        return url;
    }
}
