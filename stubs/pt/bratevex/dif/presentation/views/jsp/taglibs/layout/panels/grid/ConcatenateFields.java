// Stand-in for the DIF framework: a grid column that joins the values of comma-separated fields with a separator.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.utils.common.IBeanAttributes;

public class ConcatenateFields extends AbstractCalcField {

    private final String[] fields;

    private final String separator;

    public ConcatenateFields(String fields, String separator) {
        this.fields = fields.split(",");
        this.separator = separator;
    }

    public String getOrderByField() {
        return fields[0];
    }

    /** The fields' values that are not empty, joined by the separator. */
    public String getValue(Object record, String calcFieldID) {
        List<String> values = new ArrayList<String>();
        for (String field : fields) {
            String value = ((IBeanAttributes) record).getAttributeAsString(field.trim());
            if (value != null && !value.isEmpty())
                values.add(value);
        }
        return String.join(separator, values);
    }
}
