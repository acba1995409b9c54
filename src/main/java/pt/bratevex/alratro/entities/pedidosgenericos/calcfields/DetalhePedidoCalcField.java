/*
 * Grid computed column that renders an edit icon link. Clicking it runs the page's
 * updateDetalhePedido script with the first selected row of pedidos_grid. Its tooltip and alt text
 * come from the "detalhe" entry of the message map given at construction.
 */
package pt.bratevex.alratro.entities.pedidosgenericos.calcfields;

import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;

public class DetalhePedidoCalcField extends AbstractCalcField {

    Map<String,String>  stageMessages;
    
    public DetalhePedidoCalcField(Map<String,String> stageMessages) {
        this.stageMessages = stageMessages;
    }
    
    /**
     * Returns no field, so the column names nothing to order by.
     */
    public String getOrderByField() {
        return null;
    }

    /**
     * The output ignores record and calcFieldID, so every row gets the same link, which acts on
     * the grid selection rather than on its own row.
     */
    public String getValue(Object record, String calcFieldID) {
        String result = TagLibUtils.getLink("javascript:updateDetalhePedido(pedidos_grid.getSelectionModel().getSelection()[0])",
                null, "<img src=\"img/spacer.gif\" class=\"iconImage\" alt=\"" + stageMessages.get("detalhe")+ "\">", stageMessages.get("detalhe"), null, "class=\"editIcon iconImage\"");
        return result;
    }

}
