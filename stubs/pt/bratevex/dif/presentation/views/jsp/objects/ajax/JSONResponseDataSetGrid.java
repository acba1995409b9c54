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
    private final List<Sort> mandatorySorts = new ArrayList<>();
    private final Map<String, Object> defaultValuesForNewRecords = new LinkedHashMap<>();
    private boolean[] restActions;
    private Map<String, String> requestBean;
    private boolean distinct;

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

    /** A sort applied before the request's or the default sorts. */
    public void addMandatorySort(Sort sort) { mandatorySorts.add(sort); }

    /** A default sort. */
    public void sortBy(String attribute, SortMode mode) { defaultSorts.add(new Sort(mode, attribute)); }

    public void setDistinct(boolean distinct) { this.distinct = distinct; }

    /** A value that records created through the grid (REST POST) take when the request gives none. */
    public void addDefaultValueForNewRecords(String attribute, Object value) { defaultValuesForNewRecords.put(attribute, value); }

    /**
     * The record's attributes that the request sends (its parameters that are fields of the grid),
     * kept so that the stage may change them before the grid saves them.
     */
    public Map<String, String> getBeanAttributesFromJSONRequestBody(IDIFContext context) {
        if (requestBean == null) {
            requestBean = new LinkedHashMap<>();
            for (Map.Entry<String, Object> parameter : context.getRequest().getParameters().entrySet())
                if (fields().contains(parameter.getKey()) && parameter.getValue() != null)
                    requestBean.put(parameter.getKey(), parameter.getValue().toString());
        }
        return requestBean;
    }

    /**
     * Which REST actions (create, read, update, delete) the grid does itself on its dataset: a
     * request's action (_rest=POST, PUT, DELETE; the record's key in "id") that is not taken is
     * refused.
     */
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
        if (context.getRequest().getRestAction() != pt.bratevex.dif.controller.objects.RESTAction.GET)
            return restAction(context);
        Query<T> query = getDataSet().query();
        query.setDistinct(distinct);
        for (Sort s : mandatorySorts)
            query.addSort(s);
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

    /** Does the request's REST action on the dataset and answers the record it created or changed. */
    private String restAction(IDIFContext context) throws Exception {
        pt.bratevex.dif.controller.objects.RESTAction action = context.getRequest().getRestAction();
        int index = action == pt.bratevex.dif.controller.objects.RESTAction.POST ? 0 : action == pt.bratevex.dif.controller.objects.RESTAction.PUT ? 2 : 3;
        if (restActions == null || !restActions[index])
            return JSONWriter.toJSON(Map.of("success", false, "message", "The action " + action + " is not allowed"));
        String id = context.getRequest().getParameterAsString("id");
        if (action == pt.bratevex.dif.controller.objects.RESTAction.DELETE)
            return JSONWriter.toJSON(Map.of("success", getDataSet().delete(id)));
        T record = action == pt.bratevex.dif.controller.objects.RESTAction.POST ? getDataSet().getDataClass().getDeclaredConstructor().newInstance() : getDataSet().get(id);
        if (record == null)
            return JSONWriter.toJSON(Map.of("success", false, "message", "No record " + id));
        Map<String, String> values = new LinkedHashMap<>();
        if (action == pt.bratevex.dif.controller.objects.RESTAction.POST)
            for (Map.Entry<String, Object> value : defaultValuesForNewRecords.entrySet())
                values.put(value.getKey(), value.getValue() == null ? null : value.getValue().toString());
        values.putAll(getBeanAttributesFromJSONRequestBody(context));
        for (Map.Entry<String, String> value : values.entrySet())
            setPath(record, value.getKey(), value.getValue());
        record = action == pt.bratevex.dif.controller.objects.RESTAction.POST ? getDataSet().insert(record) : getDataSet().update(record);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("result", List.of(toRow(record)));
        return JSONWriter.toJSON(result);
    }

    /** The grid's fields; without any, the plain (not related) properties of the records. */
    private List<String> fields() {
        if (fields.isEmpty())
            for (java.lang.reflect.Method getter : getDataSet().getDataClass().getMethods())
                if (getter.getParameterCount() == 0 && getter.getName().startsWith("get") && getter.getDeclaringClass() != Object.class
                        && (getter.getReturnType().isPrimitive() || getter.getReturnType().getName().startsWith("java."))
                        && !java.util.Collection.class.isAssignableFrom(getter.getReturnType()) && !Map.class.isAssignableFrom(getter.getReturnType())
                        && !java.lang.reflect.Modifier.isStatic(getter.getModifiers()))
                    fields.add(Character.toLowerCase(getter.getName().charAt(3)) + getter.getName().substring(4));
        return fields;
    }

    /** Sets an attribute at a path ("tableInstituic.codeInstituic"), creating the beans on the way. */
    private static void setPath(Object bean, String path, String value) throws Exception {
        int dot = path.indexOf('.');
        pt.bratevex.dif.model.utils.AbstractBeanAttributes owner = (pt.bratevex.dif.model.utils.AbstractBeanAttributes) bean;
        if (dot < 0) {
            owner.setAttributeFromString(path, value);
            return;
        }
        String name = path.substring(0, dot);
        Object child = owner.getAttribute(name);
        if (child == null) {
            child = owner.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).getReturnType().getDeclaredConstructor().newInstance();
            owner.setAttribute(name, child);
        }
        setPath(child, path.substring(dot + 1), value);
    }

    /** One record as a JSON row: the values of the fields (without fields: its plain properties). */
    protected Map<String, Object> toRow(T record) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : fields())
            row.put(field, JSONWriter.value(((pt.bratevex.utils.common.IBeanAttributes) record).getAttribute(field)));
        return row;
    }
}
