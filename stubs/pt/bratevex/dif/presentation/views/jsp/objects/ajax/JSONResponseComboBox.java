// Stand-in for the DIF framework: the JSON of a combo box built from given records (a key-to-value
// map, or beans with a key and a description attribute), in the form of JSONResponseDataSetComboBox.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.utils.common.IBeanAttributes;

public class JSONResponseComboBox implements IJSONResponse {

    private final Map<String, String> records = new LinkedHashMap<>();

    public JSONResponseComboBox() {
    }

    public JSONResponseComboBox(String id, IDIFContext context) {
    }

    public void setRecords(Map<String, String> records) {
        this.records.clear();
        this.records.putAll(records);
    }

    public void setRecords(List<?> beans, String keyField, String descriptionField) {
        this.records.clear();
        for (Object bean : beans)
            records.put(((IBeanAttributes) bean).getAttributeAsString(keyField), ((IBeanAttributes) bean).getAttributeAsString(descriptionField));
    }

    public String getJSON(IDIFContext context) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, String> record : records.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", record.getKey());
            row.put("value", record.getValue());
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("total", rows.size());
        result.put("result", rows);
        return JSONWriter.toJSON(result);
    }
}
