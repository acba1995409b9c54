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
    private final Map<String, Object> defaultValues = new LinkedHashMap<>();
    private final Map<String, String[]> sqlExpressionFields = new LinkedHashMap<>();
    private Map<String, String> requestBody;
    private boolean[] restActions = new boolean[4];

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

    public void addFields(String[] fields) { this.fields.addAll(Arrays.asList(fields)); }

    public void addField(String field) { fields.add(field); }

    /** A field read through a relation joined as given (the relation is the path before the last dot). */
    public void addField(String field, JoinType joinType) {
        fields.add(field);
        if (field.contains("."))
            joins.put(field.substring(0, field.lastIndexOf('.')), joinType);
    }

    /** A filter the grid's filter bar always shows: the page's concern, no effect on the rows. */
    public void addPinnedFilters(String field) { }

    public void addDefaultValueForNewRecords(String attribute, Object value) { defaultValues.put(attribute, value); }

    /** A value each record gets under the alias: the SQL expression with {name} taking the record's value at the mapped path. */
    public void addSQLExpressionField(String alias, String sql, org.hibernate.type.Type type, String... fieldMapping) {
        String[] field = new String[fieldMapping.length + 1];
        field[0] = sql;
        System.arraycopy(fieldMapping, 0, field, 1, fieldMapping.length);
        sqlExpressionFields.put(alias, field);
    }

    /** The record a REST request sends: the JSON object in parameter _body (the start passes the HTTP body so), its values as text; the stage may change them before the grid saves them. */
    public Map<String, String> getBeanAttributesFromJSONRequestBody(IDIFContext context) {
        if (requestBody == null) {
            requestBody = new LinkedHashMap<>();
            Object body = context.getRequest().getParameter("_body");
            if (body != null)
                for (Map.Entry<String, Object> e : ((Map<String, Object>) new com.google.gson.Gson().fromJson(body.toString(), Map.class)).entrySet())
                    requestBody.put(e.getKey(), e.getValue() == null ? null
                            : e.getValue() instanceof Double && ((Double) e.getValue()) % 1 == 0 ? String.valueOf(((Double) e.getValue()).longValue()) : e.getValue().toString());
        }
        return requestBody;
    }

    /** Which REST actions (create, read, update, delete) the grid does itself on its dataset. */
    public void setHandleRESTActions(boolean create, boolean read, boolean update, boolean delete) {
        restActions = new boolean[] { create, read, update, delete };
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

    public String getJSON(IDIFContext context) throws Exception {
        if (actionResponse != null)
            return JSONWriter.toJSON(actionResponse);
        pt.bratevex.dif.controller.objects.RESTAction action = context.getRequest().getRestAction();
        if (action != pt.bratevex.dif.controller.objects.RESTAction.GET && restActions[restActionIndex(action)])
            return JSONWriter.toJSON(handleRESTAction(action, context));
        Query<T> query = getDataSet().query();
        for (Map.Entry<String, JoinType> join : joins.entrySet())
            query.addJoin(join.getKey(), join.getValue());
        for (Filter filter : filters)
            query.addFilter(filter);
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
        for (T record : records)
            for (Map.Entry<String, String[]> field : sqlExpressionFields.entrySet())
                ((pt.bratevex.dif.model.utils.AbstractBeanAttributes) record).setAttribute(field.getKey(), sqlExpressionValue(record, field.getValue()));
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

    /** Inserts, updates or deletes the body's record, where the grid handles that action. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> handleRESTAction(pt.bratevex.dif.controller.objects.RESTAction action, IDIFContext context) throws Exception {
        int index = restActionIndex(action);
        Map<String, String> body = getBeanAttributesFromJSONRequestBody(context);
        String idAttribute = ((pt.bratevex.dif.model.dataset.HibernateDataSet<T>) dataSet).getSessionFactory()
                .getClassMetadata(dataSet.getDataClass()).getIdentifierPropertyName();
        if (index == 3)
            return Map.of("success", dataSet.delete(body.get(idAttribute)));
        T record = index == 0 ? dataSet.getDataClass().getDeclaredConstructor().newInstance() : dataSet.get(body.get(idAttribute));
        if (record == null)
            return Map.of("success", false, "message", "No record " + body.get(idAttribute));
        pt.bratevex.dif.model.utils.AbstractBeanAttributes bean = (pt.bratevex.dif.model.utils.AbstractBeanAttributes) record;
        if (index == 0)
            for (Map.Entry<String, Object> e : defaultValues.entrySet())
                setPath(bean, e.getKey(), String.valueOf(e.getValue()));
        for (Map.Entry<String, String> e : body.entrySet())
            setPath(bean, e.getKey(), e.getValue());
        record = index == 0 ? dataSet.insert(record) : dataSet.update(record);
        return Map.of("success", true, "result", toRow(record));
    }

    private static int restActionIndex(pt.bratevex.dif.controller.objects.RESTAction action) {
        return action == pt.bratevex.dif.controller.objects.RESTAction.POST ? 0 : action == pt.bratevex.dif.controller.objects.RESTAction.PUT ? 2 : 3;
    }

    /** Sets an attribute path; a relation's key ("tableEntidades.codeEntidad") sets the record's own column of it. */
    private static void setPath(pt.bratevex.dif.model.utils.AbstractBeanAttributes bean, String path, String value) {
        if (path.contains(".") && bean.getAttribute(path.substring(0, path.indexOf('.'))) != null)
            bean.setNestedAttributeFromString(path, value);
        else if (path.contains(".") && bean.hasProperty(path.substring(0, path.indexOf('.')) + "Id") && path.indexOf('.') == path.lastIndexOf('.'))
            bean.setAttributeFromString(path.substring(0, path.indexOf('.')) + "Id", value);
        else if (!path.contains(".") && bean.hasProperty(path))
            bean.setAttributeFromString(path, value);
    }

    @SuppressWarnings("deprecation")
    private Object sqlExpressionValue(T record, String[] field) throws Exception {
        List<Object> values = new ArrayList<>();
        String sql = field[0];
        while (sql.contains("{")) {
            String name = sql.substring(sql.indexOf('{') + 1, sql.indexOf('}'));
            String path = name;
            for (int i = 1; i + 1 < field.length; i += 2)
                if (field[i].equals(name))
                    path = field[i + 1];
            values.add(((pt.bratevex.utils.common.IBeanAttributes) record).getAttribute(path));
            sql = sql.replaceFirst("\\{" + java.util.regex.Pattern.quote(name) + "\\}", "?");
        }
        try (java.sql.PreparedStatement ps = ((pt.bratevex.dif.model.dataset.HibernateDataSet<T>) dataSet).getSession().connection()
                .prepareStatement("select " + sql + " from dual")) {
            for (int i = 0; i < values.size(); i++)
                ps.setObject(i + 1, values.get(i));
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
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
