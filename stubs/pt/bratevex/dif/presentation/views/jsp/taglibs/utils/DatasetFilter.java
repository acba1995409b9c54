// Stand-in for the DIF framework: the dataset filters a grid sends with its request (parameter "datasetFilters",
// "key=value;key=value"), kept on the request once read or written back.
package pt.bratevex.dif.presentation.views.jsp.taglibs.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.utils.common.CollectionUtils;

public class DatasetFilter {

    private static final String NAME = "datasetFilters";

    @SuppressWarnings("unchecked")
    public static Map<String, String> getFilters(IDIFRequest request) {
        Object filters = request.getAttribute(NAME);
        if (filters != null)
            return (Map<String, String>) filters;
        String text = request.getParameterAsString(NAME);
        return text == null ? null : new LinkedHashMap<String, String>(CollectionUtils.stringToKeyValueMap(text));
    }

    /** Adds a filter that the picker's feed sends with its request. */
    public static void addFilter(ListPicker picker, String key, String value) {
        picker.getDatasetFilters().put(key, value);
    }

    public static void setFilters(IDIFRequest request, Map<String, String> filters) {
        request.addAttribute(NAME, filters);
    }
}
