// Stand-in for the DIF framework: a grid column that shows a date field as text (dd-MM-yyyy, with the time when asked).
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.text.SimpleDateFormat;
import java.util.Date;

import pt.bratevex.utils.common.IBeanAttributes;

public class ToDate extends AbstractCalcField {

    private final String field;

    private final boolean withTime;

    public ToDate(String field, boolean withTime) {
        this.field = field;
        this.withTime = withTime;
    }

    public String getOrderByField() {
        return field;
    }

    public String getValue(Object record, String calcFieldID) {
        Object value = ((IBeanAttributes) record).getAttribute(field);
        return value instanceof Date ? new SimpleDateFormat(withTime ? "dd-MM-yyyy HH:mm" : "dd-MM-yyyy").format((Date) value) : null;
    }
}
