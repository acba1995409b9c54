/*
 * Renders the ordering column of the curricular grid. For each ActCurrAlu row it returns HTML
 * links that call the page's ordenarAtividadeCurricular script with the record's id as a string
 * and a step of '-1' or '+1'.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares.calcfields;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.ActCurrAlu;
import pt.bratevex.alratro.model.data.cse.ActCurrAluId;

public class OrdenarAtividadeCurricularCalc extends AbstractCalcField {

    /**
     * Returning null leaves this calculated column without a field to sort by.
     */
    @Override
    public String getOrderByField() {

        return null;
    }

    public String getValue(Object record, String calcFieldID) {

        String result = "";

        ActCurrAlu atividadeCurricular = (ActCurrAlu) record;
        ActCurrAluId actCurrAluId = (ActCurrAluId) atividadeCurricular.getAttribute("id");
        String id = actCurrAluId.getIdAsString();
        String valorOrdem = atividadeCurricular.getAttributeAsString("codeordem");
        
        
        result += TagLibUtils.getLink("javascript:ordenarAtividadeCurricular('"+id+"', '-1')", "DOWN", "<img src=\"img/icon_ordenar_down.png\"/>", "", "class=\"borderNone\"", "");
        
        // The up link is left out only when codeordem reads exactly "0". The down link is always
        // emitted.
        if(!"0".equals(valorOrdem)){
        	result += " "+TagLibUtils.getLink("javascript:ordenarAtividadeCurricular('"+id+"', '+1')", "UP", "&nbsp;<img src=\"img/icon_ordenar_up.png\"/>", "", "class=\"borderNone\"", "");
        }        

        return result;
    }
}
