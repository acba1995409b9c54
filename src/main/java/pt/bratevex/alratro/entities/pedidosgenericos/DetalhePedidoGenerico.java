/*
 * Shows one Pedido, chosen by the session-scoped idPedido, with its header data and a grid of its
 * PedidoDet rows. If no id is set and the request is not in component mode, execute redirects to
 * the PedidosGenericos stage. getPedido loads the Pedido once and caches it in a field, and
 * getDescricaoEstado and getDescricaoPedido both depend on that field. Type descriptions come from
 * the ITipoPedidoAlteracaoDados implementation registered in the IoC registry under the Pedido's
 * tipoPedido. The detalhesPedido AJAX event serves the detail rows for the same id, with
 * calculated columns added.
 */
package pt.bratevex.alratro.entities.pedidosgenericos;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.security.AccessControl;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.NVL;
import pt.bratevex.alratro.entities.pedidosgenericos.calcfields.CampoCalcField;
import pt.bratevex.alratro.entities.pedidosgenericos.calcfields.ValorNovoCalcField;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.alratro.model.data.alratro.PedidoDet;
import pt.bratevex.alratro.pedidosgenericos.ITipoPedidoAlteracaoDados;

@StageDefinition(id = "DetalhePedidoGenerico", name = "Detalhe pedido", service = "pedidosgenericosservice")
@View(target = "pedidosGenericos/DetalhePedidoGenerico.jsp")
@AccessControl(groups = "alunos,funcionarios,candidatos")
public class DetalhePedidoGenerico {

    @Context
    protected IDIFContext context;

    @Parameter(scope = ParameterScope.SESSION)
    protected Long idPedido;

    @InjectMessages
    Map<String, String> messages;

    @InjectALRATRO
    ISIGESInstance alratro;

    private Pedido pedido;

    @Execute
    public void execute() {
        // A redirect needs both conditions; a missing id alone does not redirect when the request
        // is in component mode.
        if (idPedido == null && !context.getRequest().isComponentMode()) {
            context.redirectTo(PedidosGenericos.class.getSimpleName());
        }
    }

    /**
     * Reads the pedido field directly rather than calling getPedido, so it returns an empty string
     * until getPedido has loaded the Pedido. A state other than P, C, A or R returns null.
     */
    public String getDescricaoEstado() {
        if (pedido != null) {
            String estado = pedido.getEstado();
            String result = null;
            if ("P".equals(estado)) {
                result = messages.get("estadoPendente");
            } else if ("C".equals(estado)) {
                result = messages.get("estadoCancelado");
            } else if ("A".equals(estado)) {
                result = messages.get("estadoAceite");
            } else if ("R".equals(estado)) {
                result = messages.get("estadoRejeitado");
            }
            return result;
        }
        return "";
    }

    public String getDescricaoPedido() throws DataSetException {
        if (getPedido() != null) {
            // The implementation is looked up by the Pedido's tipoPedido, the same key
            // PedidosGenericos uses to choose the accept or reject handler.
            return ((ITipoPedidoAlteracaoDados) DIFIoCRegistry.getRegistry().getImplementation(ITipoPedidoAlteracaoDados.class,
                    getPedido().getTipoPedido())).getDescricao();
        } else {
            return "";
        }
    }

    @OnAJAX("detalhesPedido")
    public IJSONResponse getDetalhesPedido() throws DataSetException {
        if (idPedido != null) {
            // The first field is the foreign-key id of the parent Pedido, which the filter below
            // compares with idPedido.
            String[] fields = { PedidoDet.FK().pedido().ID(), "tabela", "campo", "descActual", "vlNovo", "descNovo" };

            JSONResponseDataSetGrid<PedidoDet> response = new JSONResponseDataSetGrid<PedidoDet>(alratro.getALRATRO().getPedidoDetDataSet(),
                    fields);
            // Only the first flag is true here, whereas the list stage passes true for all four.
            response.setHandleRESTActions(true, false, false, false, null);

            // The join to Pedido comes before the filter on its id, which limits the rows to this
            // Pedido; for example, idPedido 7 keeps only details whose parent id equals "7".
            response.addJoin(PedidoDet.FK().pedido(), JoinType.NORMAL);
            response.addFilter(new Filter(PedidoDet.FK().pedido().ID(), FilterType.EQUALS, idPedido.toString()));

            response.addCalculatedField("campoCalc", new CampoCalcField(alratro));
            response.addCalculatedField("valorActualCalc", new NVL("descActual", "-"));
            response.addCalculatedField("valorNovoCalc", new ValorNovoCalcField());
            return response;
        }
        // With no id, an empty grid response is returned and no dataset is queried.
        return new JSONResponseGrid();
    }

    public Pedido getPedido() throws DataSetException {
        // Queries only while the cache is empty and an id is set; once singleValue returns a
        // Pedido, later calls reuse it.
        if ((pedido == null) && (idPedido != null)) {
            Query<Pedido> query = alratro.getALRATRO().getPedidoDataSet().query();
            query.addFilter(new Filter("id", FilterType.EQUALS, idPedido.toString()));

            pedido = query.singleValue();
        }

        return pedido;
    }
}
