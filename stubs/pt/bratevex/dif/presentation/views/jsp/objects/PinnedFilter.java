// Stand-in for the DIF framework: a filter a grid always shows over one field, with its list of values. The
// value comes from the request parameter named like the field, else the default; a default value filters
// nothing, another value filters the field by equality or by the stage's own logic.
package pt.bratevex.dif.presentation.views.jsp.objects;

import java.util.List;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.utils.Option;

public class PinnedFilter {

    private final String field;
    private String name;
    private List<Option<String>> values;
    private String defaultValue;
    private IPinnedFilterDataSetFilter customLogic;

    public PinnedFilter(String field) {
        this.field = field;
    }

    public String getField() { return field; }

    public String getName() { return name; }

    public List<Option<String>> getValues() { return values; }

    public PinnedFilter named(String name) {
        this.name = name;
        return this;
    }

    public PinnedFilter lov(List<Option<String>> values) {
        return lov(values, null);
    }

    public PinnedFilter lov(List<Option<String>> values, String defaultValue) {
        this.values = values;
        this.defaultValue = defaultValue;
        return this;
    }

    public PinnedFilter filterCustomLogic(IPinnedFilterDataSetFilter customLogic) {
        this.customLogic = customLogic;
        return this;
    }

    public void apply(Query<?> query, IDIFContext context) throws DataSetException {
        String value = context.getRequest().getParameterAsString(field);
        if (value == null)
            value = defaultValue;
        if (value == null)
            return;
        if (customLogic != null)
            customLogic.applyDatasetFilters(this, value, query, context);
        else if (!value.equals(defaultValue))
            query.equals(field, value);
    }
}
