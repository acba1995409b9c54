/*
 * Lists Pedido records in a grid narrowed by session-scoped filters posted from the pesquisaPedido
 * form, and applies accept or reject operations sent as PUT. execute fills in default type and
 * state filters, the option getters feed the view's selects and bulk-action menu, and getPedidos
 * builds the grid response on each AJAX call. On PUT it reads operacao, id and observacoes from
 * the JSON body, loads that Pedido and passes it to the ITipoPedidoAlteracaoDados implementation
 * registered under its tipoPedido. A DataSetException during an action becomes a failed action
 * response instead of propagating.
 */
package pt.bratevex.alratro.entities.pedidosgenericos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.presentation.restfull.RESTfullResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.entities.pedidosgenericos.calcfields.AccaoCalcField;
import pt.bratevex.alratro.entities.pedidosgenericos.calcfields.DetalhePedidoCalcField;
import pt.bratevex.alratro.entities.pedidosgenericos.calcfields.EstadoPedidoCalcField;
import pt.bratevex.alratro.entities.pedidosgenericos.calcfields.TipoPedidoCalcField;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.alratro.pedidosgenericos.ITipoPedidoAlteracaoDados;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Gestão de pedidos", service = "pedidosgenericosservice")
@View(target = "pedidosGenericos/PedidosGenericos.jsp")
@Callback
public class PedidosGenericos {

    /**
     * These strings are the option values getBulkActions offers and the values that the PUT branch
     * of getPedidos compares operacao against, so the two places must change together.
     */
    public static String ACCAO_ACEITAR = "aceitar";

    public static String ACCAO_REJEITAR = "rejeitar";

    @Context
    protected IDIFContext context;

    @InjectParameterErrors
    protected ParameterErrors errors;

    @Parameter(linkToForm = "pesquisaPedido", constraints = "date", scope = ParameterScope.SESSION)
    protected String filtroDataFim = null;

    @Parameter(linkToForm = "pesquisaPedido", constraints = "date", scope = ParameterScope.SESSION)
    protected String filtroDataInicio = null;

    @Parameter(linkToForm = "pesquisaPedido", scope = ParameterScope.SESSION)
    protected String filtroDescPedido = null;

    /**
     * Starts at P, so the first listing shows only that state; T is the value that removes the
     * state filter.
     */
    @Parameter(linkToForm = "pesquisaPedido", scope = ParameterScope.SESSION)
    protected String filtroEstadoPedido = "P";

    @Parameter(linkToForm = "pesquisaPedido", scope = ParameterScope.SESSION)
    protected String filtroTipoPedido = null;

    @InjectMessages
    protected Map<String, String> messages;

    @InjectALRATRO
    protected ISIGESInstance alratro;

    @Execute
    public void execute() {
        if (filtroTipoPedido == null) {
            filtroTipoPedido = "TODOS";
        }

        if (filtroEstadoPedido == null) {
            filtroEstadoPedido = "P";
        }
    }

    public List<Option<String>> getBulkActions() {
        List<Option<String>> result = new ArrayList<Option<String>>();

        result.add(new Option<String>(ACCAO_ACEITAR, messages.get("accaoAceitar")));
        result.add(new Option<String>(ACCAO_REJEITAR, messages.get("accaoRejeitar")));

        return result;
    }

    /**
     * T is not a stored state but the key that getPedidos treats as no state filter; the other
     * four keys are the codes that DetalhePedidoGenerico translates with the same message keys.
     */
    public List<Option<String>> getOpcoesFiltroEstadoPedido() {
        List<Option<String>> result = new ArrayList<Option<String>>();

        result.add(new Option<String>("T", messages.get("todos")));
        result.add(new Option<String>("P", messages.get("estadoPendente")));
        result.add(new Option<String>("C", messages.get("estadoCancelado")));
        result.add(new Option<String>("A", messages.get("estadoAceite")));
        result.add(new Option<String>("R", messages.get("estadoRejeitado")));

        return result;
    }

    public List<Option<String>> getOpcoesFiltroTipoPedido() {
        List<Option<String>> result = new ArrayList<Option<String>>();

        result.add(new Option<String>("TODOS", messages.get("todos")));

        for (ITipoPedidoAlteracaoDados tipo : DIFIoCRegistry.getRegistry().getImplementations(ITipoPedidoAlteracaoDados.class)) {
            result.add(new Option<String>(tipo.getId(), tipo.getDescricao()));
        }

        return result;
    }

    @OnAJAX("pedidos")
    public JSONResponseDataSetGrid<Pedido> getPedidos() throws NumberFormatException, DataSetException, ConfigurationException {

        String[] fields = { "id", "datePedido", "tipoPedido", "estado", "idPedido", "descPedido", "observacoes" };

        JSONResponseDataSetGrid<Pedido> response = new JSONResponseDataSetGrid<Pedido>(alratro.getALRATRO().getPedidoDataSet(), fields);
        response.setHandleRESTActions(true, true, true, true, null);

        if ((filtroTipoPedido != null) && !"TODOS".equals(filtroTipoPedido)) {
            response.addFilter(new Filter("tipoPedido", FilterType.EQUALS, filtroTipoPedido));
        }

        if ((filtroEstadoPedido != null) && !"T".equals(filtroEstadoPedido)) {
            response.addFilter(new Filter("estado", FilterType.EQUALS, filtroEstadoPedido));
        }

        if (filtroDescPedido != null) {
            response.addFilter(new Filter("descPedido", FilterType.LIKE, filtroDescPedido));
        }

        // The date range needs both bounds; with only one of them set, no date filter is applied.
        if ((filtroDataInicio != null) && (filtroDataFim != null)) {
            response.addFilter(new Filter("datePedido", FilterType.BETWEEN, filtroDataInicio, filtroDataFim));
        }

        response.addCalculatedField("detalheCalc", new DetalhePedidoCalcField(messages));
        response.addCalculatedField("tipoPedidoCalc", new TipoPedidoCalcField(messages));
        response.addCalculatedField("estadoPedidoCalc", new EstadoPedidoCalcField(messages));
        response.addCalculatedField("accaoCalc", new AccaoCalcField(messages));

        // Sorts by datePedido, newest first, by default.
        response.addDefaultSort(new Sort(SortMode.DESCENDING, "datePedido"));

        // The action branch runs after the grid is configured and returns that same response,
        // which carries an action result only when the action failed.
        if (RESTAction.PUT.equals(context.getRequest().getRestAction())) {
            // The body is read once for each attribute; id arrives as a string and is used
            // unchanged in the filter on id.
            String operacao = (String) response.getBeanAttributesFromJSONRequestBody(context).get("operacao");
            String idPedido = (String) response.getBeanAttributesFromJSONRequestBody(context).get("id");
            String observacoes = (String) response.getBeanAttributesFromJSONRequestBody(context).get("observacoes");

            Query<Pedido> query = alratro.getALRATRO().getPedidoDataSet().query();
            query.addFilter(new Filter("id", FilterType.EQUALS, idPedido));

            Pedido pedido = query.singleValue();

            // The handler is chosen by the Pedido's own tipoPedido, so each type of Pedido has its
            // own accept and reject logic.
            ITipoPedidoAlteracaoDados accao = (ITipoPedidoAlteracaoDados) DIFIoCRegistry.getRegistry().getImplementation(
                    ITipoPedidoAlteracaoDados.class, pedido.getTipoPedido());

            // An operacao that matches neither constant leaves the Pedido unchanged and returns
            // the grid without an action response.
            if (ACCAO_ACEITAR.equals(operacao)) {
                try {
                    accao.aceitar(pedido, observacoes, context.getLanguage(), true);
                } catch (DataSetException e) {
                    e.printStackTrace();
                    // The exception is turned into a message for the context language through
                    // HibernateUtil and sent with a false flag, after its stack trace is printed.
                    response.setActionResponse(new RESTfullResponse(HibernateUtil.getMessage(e, context.getLanguage()).getMessage(),
                            Boolean.valueOf(false), null));
                }
            }

            if (ACCAO_REJEITAR.equals(operacao)) {
                try {
                    // Rejection takes the same inputs as acceptance, except for the trailing true
                    // flag.
                    accao.rejeitar(pedido, observacoes, context.getLanguage());
                } catch (DataSetException e) {
                    e.printStackTrace();
                    response.setActionResponse(new RESTfullResponse(HibernateUtil.getMessage(e, context.getLanguage()).getMessage(),
                            Boolean.valueOf(false), null));
                }
            }
        }
        return response;
    }
}
