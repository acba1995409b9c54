// Stand-in for the DIF framework: a grid column that shows a field's value, or the given text when it is null.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import pt.bratevex.utils.common.IBeanAttributes;

public class NVL extends AbstractCalcField {

    private final String field;

    private final String valueIfNull;

    public NVL(String field, String valueIfNull) {
        this.field = field;
        this.valueIfNull = valueIfNull;
    }

    public String getOrderByField() {
        return field;
    }

    public String getValue(Object record, String calcFieldID) {
        String value = ((IBeanAttributes) record).getAttributeAsString(field);
        return value == null ? valueIfNull : value;
    }
}
