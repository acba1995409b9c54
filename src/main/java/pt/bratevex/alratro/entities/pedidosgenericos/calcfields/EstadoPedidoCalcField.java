/*
 * Translates a Pedido's one-letter state into text taken from the stageMessages map supplied at
 * construction.
 */
package pt.bratevex.alratro.entities.pedidosgenericos.calcfields;

import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.alratro.Pedido;

public class EstadoPedidoCalcField extends AbstractCalcField {

    Map<String, String> stageMessages;

    public EstadoPedidoCalcField(Map<String, String> stageMessages) throws NumberFormatException, DataSetException {

        this.stageMessages = stageMessages;
    }

    @Override
    public String getOrderByField() {

        // No order-by field is supplied for this column.
        return null;
    }

    @Override
    public String getValue(Object record, String calcFieldID) {

        String result = null;

        Pedido pedido = (Pedido) record;

        // States P, C, A and R map to the message keys estadoPendente, estadoCancelado,
        // estadoAceite and estadoRejeitado; any other state, including null, returns null, as does
        // a missing key.
        if ("P".equals(pedido.getEstado())) {
            result = stageMessages.get("estadoPendente");
        } else if ("C".equals(pedido.getEstado())) {
            result = stageMessages.get("estadoCancelado");
        } else if ("A".equals(pedido.getEstado())) {
            result = stageMessages.get("estadoAceite");
        } else if ("R".equals(pedido.getEstado())) {
            result = stageMessages.get("estadoRejeitado");
        }

        return result;
    }
}
