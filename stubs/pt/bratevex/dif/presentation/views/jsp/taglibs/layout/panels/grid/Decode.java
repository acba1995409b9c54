// Stand-in for the DIF framework: a grid column that shows a field's code by its label (from the given
// code-to-label map; a code without label shows as is).
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.util.Map;

import pt.bratevex.utils.common.IBeanAttributes;

public class Decode extends AbstractCalcField {

    private final String field;

    private final Map<String, String> labels;

    public Decode(String field, Map<String, String> labels) {
        this.field = field;
        this.labels = labels;
    }

    public String getOrderByField() {
        return field;
    }

    public String getValue(Object record, String calcFieldID) {
        String code = ((IBeanAttributes) record).getAttributeAsString(field);
        String label = code == null || labels == null ? null : labels.get(code);
        return label != null ? label : code;
    }
}
