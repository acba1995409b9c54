// Stand-in for the DIF framework: the JSON answer of a grid: runs the dataset's query with the
// stage's filters, the request's search text (_searchByField: any text column contains it, ignoring case),
// paging (start, limit) and sorting (sort, dir), and writes the rows.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;

public class JSONResponseDataSetGrid<T> extends AbstractJSONResponseDataSet<T> implements IJSONResponseGrid {

    private final IDataSet<T> dataSet;
    private final List<String> fields = new ArrayList<>();
    private final List<Filter> filters = new ArrayList<>();
    private final Map<String, JoinType> joins = new LinkedHashMap<>();
    private final List<Sort> defaultSorts = new ArrayList<>();
    private final Map<String, pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField> calcFields = new LinkedHashMap<>();
    private pt.bratevex.dif.presentation.restfull.RESTfullResponse actionResponse;
    private final List<pt.bratevex.dif.presentation.views.jsp.objects.PinnedFilter> pinnedFilters = new ArrayList<>();
    private final Map<String, Object[]> sqlExpressionFields = new LinkedHashMap<>();

    public JSONResponseDataSetGrid(IDataSet<T> dataSet) {
        this.dataSet = dataSet;
    }

    public JSONResponseDataSetGrid(IDataSet<T> dataSet, String[] fields) {
        this(dataSet);
        setFields(fields);
    }

    public IDataSet<T> getDataSet() { return dataSet; }

    public void setFields(String[] fields) {
        this.fields.clear();
        this.fields.addAll(Arrays.asList(fields));
    }

    public void addField(String field) { fields.add(field); }

    public void addFields(String[] fields) { this.fields.addAll(Arrays.asList(fields)); }

    /** A column computed by SQL for each row, its {names} given by the mapping (name, attribute path, ...). */
    public void addSQLExpressionField(String alias, String sql, org.hibernate.type.Type type, String[] mapping) {
        sqlExpressionFields.put(alias, new Object[] { sql, type, mapping });
        fields.add(alias);
    }

    public pt.bratevex.dif.presentation.views.jsp.objects.PinnedFilter addPinnedFilter(String field) {
        pt.bratevex.dif.presentation.views.jsp.objects.PinnedFilter pinned = new pt.bratevex.dif.presentation.views.jsp.objects.PinnedFilter(field);
        pinnedFilters.add(pinned);
        return pinned;
    }

    public void addFilter(Filter filter) { filters.add(filter); }

    public void addJoin(Object relation, JoinType joinType) { joins.put(relation.toString(), joinType); }

    public void addDefaultSort(Sort sort) { defaultSorts.add(sort); }

    /** A column computed for each row by the calc field. */
    public void addCalculatedField(String id, pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField calcField) { calcFields.put(id, calcField); }

    /** Which REST actions (create, read, update, delete) the grid takes; the stage's handler does the work and sets the action response. */
    public void setHandleRESTActions(boolean create, boolean read, boolean update, boolean delete, Object handler) { }

    /** The answer to the request's REST action: written instead of the rows. */
    public void setActionResponse(pt.bratevex.dif.presentation.restfull.RESTfullResponse actionResponse) { this.actionResponse = actionResponse; }

    /** The record a REST request sends: the JSON object in parameter _body (the start passes the HTTP body so), its values as text. */
    public Map<String, Object> getBeanAttributesFromJSONRequestBody(IDIFContext context) {
        Map<String, Object> attributes = new LinkedHashMap<>();
        String body = context.getRequest().getParameterAsString("_body");
        if (body != null)
            for (Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(body).getAsJsonObject().entrySet())
                attributes.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        return attributes;
    }

    public String getJSON(IDIFContext context) throws Exception {
        if (actionResponse != null)
            return JSONWriter.toJSON(actionResponse);
        Query<T> query = getDataSet().query();
        for (Map.Entry<String, JoinType> join : joins.entrySet())
            query.addJoin(join.getKey(), join.getValue());
        for (Map.Entry<String, Object[]> e : sqlExpressionFields.entrySet())
            query.addSQLExpressionField(e.getKey(), (String) e.getValue()[0], (org.hibernate.type.Type) e.getValue()[1], (String[]) e.getValue()[2]);
        for (Filter filter : filters)
            query.addFilter(filter);
        for (pt.bratevex.dif.presentation.views.jsp.objects.PinnedFilter pinned : pinnedFilters)
            pinned.apply(query, context);
        for (pt.bratevex.dif.model.dataset.FilterSet filterSet : getFilterSets())
            query.addFilterSet(filterSet);
        addRequestFilters(query, context);
        long total = query.count();
        String sort = context.getRequest().getParameterAsString("sort");
        if (sort != null)
            query.sortBy(sort, "DESC".equalsIgnoreCase(context.getRequest().getParameterAsString("dir")) ? SortMode.DESCENDING : SortMode.ASCENDING);
        else
            for (Sort s : defaultSorts)
                query.addSort(s);
        String start = context.getRequest().getParameterAsString("start");
        String limit = context.getRequest().getParameterAsString("limit");
        if (limit != null)
            query.page(start == null ? 0 : Integer.parseInt(start), Integer.parseInt(limit));
        List<Map<String, Object>> rows = new ArrayList<>();
        List<T> records = query.asList();
        for (pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField calcField : calcFields.values())
            calcField.prepareData(new ArrayList<pt.bratevex.utils.common.IBeanAttributes>((List<? extends pt.bratevex.utils.common.IBeanAttributes>) records));
        for (T record : records) {
            Map<String, Object> row = toRow(record);
            for (Map.Entry<String, pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField> calcField : calcFields.entrySet())
                row.put(calcField.getKey(), calcField.getValue().getValue(record, calcField.getKey()));
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("total", total);
        result.put("result", rows);
        return JSONWriter.toJSON(result);
    }

    /** The request's search text: the rows where any of the grid's text columns contains it, ignoring case. */
    protected void addRequestFilters(Query<T> query, IDIFContext context) throws Exception {
        String search = context.getRequest().getParameterAsString("_searchByField");
        if (search == null || search.trim().isEmpty())
            return;
        pt.bratevex.dif.model.dataset.FilterSet anyText = query.filterSet(pt.bratevex.dif.model.dataset.ConditionOperator.OR);
        for (String field : fields)
            if (isText(field))
                anyText.like(field, search.trim());
    }

    /** Whether the field's path ("id.codePostal") ends at a text property of the records. */
    private boolean isText(String field) {
        Class<?> type = getDataSet().getDataClass();
        for (String part : field.split("\\.")) {
            try {
                type = type.getMethod("get" + Character.toUpperCase(part.charAt(0)) + part.substring(1)).getReturnType();
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
        return type == String.class;
    }

    /** One record as a JSON row: the values of the fields. */
    protected Map<String, Object> toRow(T record) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : fields)
            row.put(field, JSONWriter.value(((pt.bratevex.utils.common.IBeanAttributes) record).getAttribute(field)));
        return row;
    }
}
