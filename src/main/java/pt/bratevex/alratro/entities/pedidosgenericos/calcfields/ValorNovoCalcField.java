/*
 * Shows a PedidoDet's new value, preferring its description, then its raw value, then "-".
 */
package pt.bratevex.alratro.entities.pedidosgenericos.calcfields;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.alratro.PedidoDet;

public class ValorNovoCalcField extends AbstractCalcField {

    @Override
    public String getOrderByField() {

        return null;
    }

    @Override
    public String getValue(Object record, String calcFieldID) {

        String result = null;

        PedidoDet pedidoDet = (PedidoDet) record;

        // For example, descNovo null and vlNovo "5" shows "5", and both null shows "-"; an empty
        // description still wins, since only null is checked.
        if (pedidoDet.getDescNovo() == null) {
            if (pedidoDet.getVlNovo() == null) {
                result = "-";
            } else {
                result = pedidoDet.getVlNovo();
            }
        } else {
            result = pedidoDet.getDescNovo();
        }

        return result;
    }
}
