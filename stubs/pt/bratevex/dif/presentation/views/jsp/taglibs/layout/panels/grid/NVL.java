// Stand-in for the DIF framework: a grid column that shows a field's value, or the given text when it is null.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import pt.bratevex.utils.common.IBeanAttributes;

public class NVL extends AbstractCalcField {

    private final String field;

    private final String valueIfNull;

    private String otherField;

    public NVL(String field, String valueIfNull) {
        this.field = field;
        this.valueIfNull = valueIfNull;
    }

    /** The field's value, else the other field's value, else the given text. */
    public NVL(String field, String otherField, String valueIfNull) {
        this(field, valueIfNull);
        this.otherField = otherField;
    }

    public String getOrderByField() {
        return field;
    }

    public String getValue(Object record, String calcFieldID) {
        String value = ((IBeanAttributes) record).getAttributeAsString(field);
        if (value == null && otherField != null)
            value = ((IBeanAttributes) record).getAttributeAsString(otherField);
        return value == null ? valueIfNull : value;
    }
}
