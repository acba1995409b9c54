/*
 * Shows a Pedido's request type as the description of the ITipoPedidoAlteracaoDados implementation
 * registered in the IoC registry under that type's id.
 */
package pt.bratevex.alratro.entities.pedidosgenericos.calcfields;

import java.util.Map;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.alratro.pedidosgenericos.ITipoPedidoAlteracaoDados;

public class TipoPedidoCalcField extends AbstractCalcField {

    Map<String, String> stageMessages;

    public TipoPedidoCalcField(Map<String, String> stageMessages) throws NumberFormatException, DataSetException {

        this.stageMessages = stageMessages;
    }

    @Override
    public String getOrderByField() {

        return null;
    }

    @Override
    public String getValue(Object record, String calcFieldID) {

        String result = null;

        Pedido pedido = (Pedido) record;

        // The record's getTipoPedido value selects the implementation by id, and the result of
        // that implementation's getDescricao is returned unchanged.
        result = DIFIoCRegistry.getRegistry()
                .getImplementation(ITipoPedidoAlteracaoDados.class, pedido.getTipoPedido())
                .getDescricao();

        return result;
    }
}
