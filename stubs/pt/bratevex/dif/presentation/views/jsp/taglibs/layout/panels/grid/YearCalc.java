// Stand-in for the DIF framework: a grid column that shows the year of a date field.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.util.Calendar;
import java.util.Date;

import pt.bratevex.utils.common.IBeanAttributes;

public class YearCalc extends AbstractCalcField {

    private final String field;

    public YearCalc(String field) {
        this.field = field;
    }

    public String getOrderByField() {
        return field;
    }

    public String getValue(Object record, String calcFieldID) {
        Object value = ((IBeanAttributes) record).getAttribute(field);
        if (!(value instanceof Date))
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) value);
        return String.valueOf(calendar.get(Calendar.YEAR));
    }
}
