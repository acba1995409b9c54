// Stand-in for the DIF framework: a grid column that shows a record's attribute as it is (such as
// the value of an SQL expression field).
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import pt.bratevex.utils.common.IBeanAttributes;

public class ValueOf extends AbstractCalcField {

    private final String field;

    public ValueOf(String field) {
        this.field = field;
    }

    public String getOrderByField() {
        return field;
    }

    public String getValue(Object record, String calcFieldID) {
        return ((IBeanAttributes) record).getAttributeAsString(field);
    }
}
