// Stand-in for the DIF framework: the JSON answer of a grid built by hand from records the stage hands it.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField;
import pt.bratevex.utils.common.IBeanAttributes;

/**
 * Builds a grid's JSON answer from the records set by setRecordsFromBeans. Each calculated field
 * first gets prepareData over a copy of all the records. Each row then holds the chosen fields and
 * each calculated value, with success and total added.
 */
public class JSONResponseGrid implements IJSONResponse {

    private final Map<String, ICalcField> calcFields = new LinkedHashMap<>();
    private final List<IBeanAttributes> records = new ArrayList<>();
    private String[] fields = new String[0];

    public JSONResponseGrid() {
    }

    public JSONResponseGrid(IDIFContext context) {
    }

    public void addCalculatedField(String id, ICalcField calcField) {
        calcFields.put(id, calcField);
    }

    /** The rows: the given fields of each record (idField names the key field, unused here). */
    public void setRecordsFromBeans(List<? extends IBeanAttributes> beans, String idField, String[] fields) {
        records.clear();
        records.addAll(beans);
        this.fields = fields;
    }

    public String getJSON(IDIFContext context) throws Exception {
        for (ICalcField calcField : calcFields.values())
            calcField.prepareData(new ArrayList<IBeanAttributes>(records));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (IBeanAttributes record : records) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : fields)
                row.put(field, record.getAttribute(field));
            for (Map.Entry<String, ICalcField> calcField : calcFields.entrySet())
                row.put(calcField.getKey(), calcField.getValue().getValue(record, calcField.getKey()));
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("total", rows.size());
        result.put("result", rows);
        return JSONWriter.toJSON(result);
    }
}
