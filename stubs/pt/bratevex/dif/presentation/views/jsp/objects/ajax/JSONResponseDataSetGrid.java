// Stand-in for the DIF framework: the JSON answer of a grid: runs the dataset's query with the
// stage's filters, the request's search text (_searchByField: any text column contains it, ignoring case;
// a whole number also equal to a numeric column), paging (start, limit) and sorting (sort, dir; a calc field by its
// order-by field), and writes the rows and their total (and its pinned filters' names and values).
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

    public JSONResponseDataSetGrid(IDataSet<T> dataSet) {
        this.dataSet = dataSet;
    }

    public JSONResponseDataSetGrid(IDataSet<T> dataSet, String[] fields) {
        this(dataSet);
        setFields(fields);
    }

    public JSONResponseDataSetGrid(IDIFContext context, IDataSet<T> dataSet) {
        this(dataSet);
    }

    public IDataSet<T> getDataSet() { return dataSet; }

    private final List<String> fieldsToExcludeFromExport = new ArrayList<>();

    /** The fields an export of the grid leaves out (the stand-in has no export). */
    public List<String> getFieldsToExcludeFromExport() { return fieldsToExcludeFromExport; }

    public void setFieldsToExcludeFromExport(List<String> fields) { fieldsToExcludeFromExport.clear(); fieldsToExcludeFromExport.addAll(fields); }

    private Query<T> query;

    /** The grid runs this query (with its own joins, filters and sorts added) instead of its dataset's. */
    public void setQuery(Query<T> query) { this.query = query; }

    /** Each record once. */
    public void setDistinctEntities(boolean distinct) { setDistinct(distinct); }

    public void setFields(String... fields) {
        this.fields.clear();
        this.fields.addAll(Arrays.asList(fields));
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

    /** The calc field added under this id, or null. */
    protected pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField getCalculatedField(String id) { return calcFields.get(id); }

    private final Map<String, String> defaultValues = new LinkedHashMap<>();
    private boolean handleCreate, handleUpdate, handleDelete;


    /** Adds the fields to those written for each row. */
    public void addFields(String[] fields) { this.fields.addAll(Arrays.asList(fields)); }

    public void addField(String field) { fields.add(field); }

    /** The fields at the path of a relation or key (given as path or as its FK()). */
    public void addFields(Object path, String[] fields) {
        for (String field : fields)
            this.fields.add(path + "." + field);
    }

    /** A field read through a relation joined as given (the relation is the path before the last dot). */
    public void addField(String field, JoinType joinType) {
        fields.add(field);
        if (field.contains("."))
            joins.put(field.substring(0, field.lastIndexOf('.')), joinType);
    }

    private final Map<String, String> autoSearchSQLFilters = new LinkedHashMap<>();

    /** A filter in SQL applied when the request gives the parameter: {parameter} takes its value (quotes doubled); of the
     *  filters of one parameter any may match. */
    public void addAutoSearchBySQLFilter(String parameter, String sql) {
        autoSearchSQLFilters.put(sql, parameter);
    }

    /** A filter the grid's filter bar always shows: the page's concern, no effect on the rows. */
    public void addPinnedFilters(String field) { }

    private final Map<String, String[]> sqlExpressionFields = new LinkedHashMap<>();

    /** A value each record gets under the alias: the SQL expression with {name} taking the record's value at the mapped path (this_ is the record's row). */
    public void addSQLExpressionField(String alias, String sql, org.hibernate.type.Type type, String... fieldMapping) {
        String[] field = new String[fieldMapping.length + 1];
        field[0] = sql;
        System.arraycopy(fieldMapping, 0, field, 1, fieldMapping.length);
        sqlExpressionFields.put(alias, field);
        if (!fields.contains(alias))
            fields.add(alias);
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
        // the expression runs on the record's own row (this_, or its columns by bare name), read from the record's table by its key
        org.hibernate.Session session = ((pt.bratevex.dif.model.dataset.HibernateDataSet<T>) dataSet).getSession();
        org.hibernate.persister.entity.AbstractEntityPersister persister = (org.hibernate.persister.entity.AbstractEntityPersister) session
                .getSessionFactory().getClassMetadata(dataSet.getDataClass());
        String from = " from " + persister.getTableName() + " this_ where this_."
                + String.join(" = ? and this_.", persister.getIdentifierColumnNames()) + " = ?";
        try (java.sql.PreparedStatement ps = session.connection().prepareStatement("select " + sql + from)) {
            for (int i = 0; i < values.size(); i++)
                ps.setObject(i + 1, values.get(i));
            persister.getIdentifierType().nullSafeSet(ps, persister.getIdentifier(record, org.hibernate.EntityMode.POJO), values.size() + 1,
                    (org.hibernate.engine.SessionImplementor) session);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    /** Rows are sorted ascending by the attribute unless the request asks for another sort. */
    public void sortBy(String attribute) { sortBy(attribute, SortMode.ASCENDING); }

    private final List<String[]> excelHeader = new ArrayList<>();

    /** A line (label, value) of the header an export of the grid starts with (the stand-in has no export). */
    public void addExcelHeader(String label, String value) { excelHeader.add(new String[] { label, value }); }

    /** An empty line of that header. */
    public void addNewExcelHeaderEmptyLine() { excelHeader.add(new String[0]); }

    /** Rows are sorted by the attribute unless the request asks for another sort. */
    public void sortBy(String attribute, SortMode mode) { defaultSorts.add(new Sort(mode, attribute)); }

    /** A value (at an attribute path) every record the grid creates gets. */
    public void addDefaultValueForNewRecords(String attributePath, Object value) { defaultValues.put(attributePath, value == null ? null : value.toString()); }

    /**
     * Which REST actions (create, read, update, delete) the grid takes: a POST inserts a record from
     * the JSON body (and the default values), a PUT updates the record of the body's "id" with the
     * body's fields, a DELETE deletes it. A stage may act first and set the action response instead.
     */
    public void setHandleRESTActions(boolean create, boolean read, boolean update, boolean delete, Object handler) {
        handleCreate = create;
        handleUpdate = update;
        handleDelete = delete;
    }

    private final List<Sort> mandatorySorts = new ArrayList<>();
    private boolean distinct;

    /** A sort applied before the request's or the default sorts. */
    public void addMandatorySort(Sort sort) { mandatorySorts.add(sort); }

    /** Distinct records; rows with the same written values are also written once. */
    public void setDistinct(boolean distinct) { this.distinct = distinct; }

    public void setHandleRESTActions(boolean create, boolean read, boolean update, boolean delete) {
        setHandleRESTActions(create, read, update, delete, null);
    }

    private Map<String, String> requestBody;

    /** The record a REST request sends: the JSON object in parameter _body (the start passes the HTTP body so), its values as text; the stage may change them before the grid saves them. */
    public Map<String, String> getBeanAttributesFromJSONRequestBody(IDIFContext context) {
        if (requestBody != null)
            return requestBody;
        Map<String, String> attributes = requestBody = new LinkedHashMap<>();
        String body = context.getRequest().getParameterAsString("_body");
        if (body != null && !body.trim().isEmpty())
            for (Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(body).getAsJsonObject().entrySet())
                attributes.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        return attributes;
    }

    /** The grid's query: its joins, filters and filter sets (with the request's filters). */
    public Query<T> getQuery(IDIFContext context) throws Exception {
        Query<T> query = this.query != null ? this.query : getDataSet().query();
        query.setDistinct(distinct);
        for (Sort s : mandatorySorts)
            addSort(query, s);
        for (Map.Entry<String, JoinType> join : joins.entrySet())
            query.addJoin(join.getKey(), join.getValue());
        for (Filter filter : filters)
            query.addFilter(filter);
        for (pt.bratevex.dif.presentation.views.jsp.objects.PinnedFilter pinned : pinnedFilters)
            pinned.apply(query, context);
        for (pt.bratevex.dif.model.dataset.FilterSet filterSet : getFilterSets())
            query.addFilterSet(filterSet);
        addRequestFilters(query, context);
        Map<String, List<String>> searches = new LinkedHashMap<>();
        for (Map.Entry<String, String> filter : autoSearchSQLFilters.entrySet()) {
            String value = context.getRequest().getParameterAsString(filter.getValue());
            if (value != null && !value.trim().isEmpty())
                searches.computeIfAbsent(filter.getValue(), parameter -> new ArrayList<>())
                        .add("(" + filter.getKey().replace("{" + filter.getValue() + "}", value.trim().replace("'", "''")) + ")");
        }
        for (List<String> search : searches.values())
            query.addFilter(new Filter(pt.bratevex.dif.model.dataset.FilterType.SQL, "(" + String.join(" or ", search) + ")"));
        addFilteredExpressions(query, query.getFilterSet());
        return query;
    }

    /** The SQL expression fields that the query's filters name go to the query, which filters by their values. */
    private void addFilteredExpressions(Query<T> query, pt.bratevex.dif.model.dataset.FilterSet<?> filterSet) {
        for (Object member : filterSet.getMembers())
            if (member instanceof pt.bratevex.dif.model.dataset.FilterSet)
                addFilteredExpressions(query, (pt.bratevex.dif.model.dataset.FilterSet<?>) member);
            else
                addExpression(query, ((Filter) member).getAttributeName());
    }

    private void addExpression(Query<T> query, String alias) {
        String[] field = sqlExpressionFields.get(alias);
        if (field != null)
            query.addSQLExpressionField(alias, field[0], null, Arrays.copyOfRange(field, 1, field.length));
    }

    private pt.bratevex.dif.presentation.restfull.RESTfullResponse runRESTAction(IDIFContext context) throws Exception {
        pt.bratevex.dif.controller.objects.RESTAction action = context.getRequest().getRestAction();
        Map<String, String> body = getBeanAttributesFromJSONRequestBody(context);
        T record;
        if (action == pt.bratevex.dif.controller.objects.RESTAction.POST && handleCreate) {
            record = getDataSet().getDataClass().getDeclaredConstructor().newInstance();
            for (Map.Entry<String, String> value : defaultValues.entrySet())
                setPath((pt.bratevex.dif.model.utils.AbstractBeanAttributes) record, value.getKey(), value.getValue());
            String refused = setFields(record, body);
            if (refused != null)
                return new pt.bratevex.dif.presentation.restfull.RESTfullResponse(refused, false, null);
            getDataSet().insert(record);
        } else if (action == pt.bratevex.dif.controller.objects.RESTAction.PUT && handleUpdate) {
            record = inGrid(context, body.get("id"));
            if (record == null && pt.bratevex.dif.model.hibernate.RequestSessionContext.updated(getDataSet().getDataClass(), body.get("id")))
                record = getDataSet().get(body.get("id")); // the stage's own code has handled it out of the grid's query
            if (record == null)
                return new pt.bratevex.dif.presentation.restfull.RESTfullResponse("No record " + body.get("id"), false, null);
            String refused = setFields(record, body);
            if (refused != null) {
                // the record keeps its stored values
                if (getDataSet() instanceof pt.bratevex.dif.model.dataset.HibernateDataSet)
                    ((pt.bratevex.dif.model.dataset.HibernateDataSet<T>) getDataSet()).getSession().evict(record);
                return new pt.bratevex.dif.presentation.restfull.RESTfullResponse(refused, false, null);
            }
            getDataSet().update(record);
        } else if (action == pt.bratevex.dif.controller.objects.RESTAction.DELETE && handleDelete) {
            return new pt.bratevex.dif.presentation.restfull.RESTfullResponse(inGrid(context, body.get("id")) != null && getDataSet().delete(body.get("id")), body.get("id"));
        } else
            return null;
        // the row as the grid lists it: the record read back, with its relations' fields, SQL expression and calc fields
        if (getDataSet() instanceof pt.bratevex.dif.model.dataset.HibernateDataSet)
            ((pt.bratevex.dif.model.dataset.HibernateDataSet<T>) getDataSet()).getSession().refresh(record);
        Map<String, Object> row = expressionRow(record);
        for (Map.Entry<String, pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField> calcField : calcFields.entrySet()) {
            calcField.getValue().prepareData(new ArrayList<pt.bratevex.utils.common.IBeanAttributes>(List.of((pt.bratevex.utils.common.IBeanAttributes) record)));
            row.put(calcField.getKey(), calcField.getValue().getValue(record, calcField.getKey()));
        }
        return new pt.bratevex.dif.presentation.restfull.RESTfullResponse(true, row);
    }

    /** The record's row with its SQL expression fields' values. */
    private Map<String, Object> expressionRow(T record) throws Exception {
        for (Map.Entry<String, String[]> field : sqlExpressionFields.entrySet())
            ((pt.bratevex.dif.model.utils.AbstractBeanAttributes) record).setAttribute(field.getKey(), sqlExpressionValue(record, field.getValue()));
        return toRow(record);
    }

    /** The record of the id among those of the grid's query (its filters), or null. */
    private T inGrid(IDIFContext context, String id) throws Exception {
        if (id == null || !(getDataSet() instanceof pt.bratevex.dif.model.dataset.HibernateDataSet))
            return id == null ? null : getDataSet().get(id);
        String idAttribute = ((pt.bratevex.dif.model.dataset.HibernateDataSet<T>) getDataSet()).getSessionFactory().getClassMetadata(getDataSet().getDataClass())
                .getIdentifierPropertyName();
        return getQuery(context).equals(idAttribute, id).singleValue();
    }

    /** Whether the attribute is a key of a relation of the record (a column it shares with a to-one relation; not the relation). */
    private boolean isKeyField(String attribute) {
        if (!(getDataSet() instanceof pt.bratevex.dif.model.dataset.HibernateDataSet) || attribute.contains("."))
            return false;
        org.hibernate.persister.entity.AbstractEntityPersister persister = (org.hibernate.persister.entity.AbstractEntityPersister)
                ((pt.bratevex.dif.model.dataset.HibernateDataSet<T>) getDataSet()).getSessionFactory().getClassMetadata(getDataSet().getDataClass());
        List<String> names = Arrays.asList(persister.getPropertyNames());
        if (!names.contains(attribute) || persister.getPropertyType(attribute) instanceof org.hibernate.type.ManyToOneType)
            return false;
        List<String> columns = Arrays.asList(persister.getPropertyColumnNames(attribute));
        for (String name : names)
            if (persister.getPropertyType(name) instanceof org.hibernate.type.ManyToOneType
                    && !java.util.Collections.disjoint(columns, Arrays.asList(persister.getPropertyColumnNames(name))))
                return true;
        return false;
    }

    /**
     * The body's values of the grid's own fields and of the record's relation keys (a composite id only on a new record) set on the record;
     * a value the record can't take ("Not a date: ...") stops them, and its text is the grid's refusal (else null).
     */
    private String setFields(T record, Map<String, String> body) {
        try {
            for (Map.Entry<String, String> value : body.entrySet())
                if ((fields.isEmpty() || fields.contains(value.getKey()) || isKeyField(value.getKey())) && !(value.getKey().equals("id") && value.getValue() != null && value.getValue().contains(":")
                        && ((pt.bratevex.dif.model.utils.AbstractBeanAttributes) record).getAttribute("id") != null))
                    ((pt.bratevex.dif.model.utils.AbstractBeanAttributes) record).setNestedAttributeFromString(value.getKey(), value.getValue());
            return null;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    /** Sets a value at an attribute path, making the beans on the way (a new one is handed to its owner once it holds the value, so that a relation's key reaches the owner's key column). */
    private static void setPath(pt.bratevex.dif.model.utils.AbstractBeanAttributes bean, String path, String value) throws Exception {
        int dot = path.indexOf('.');
        if (dot < 0) {
            bean.setAttributeFromString(path, value);
            return;
        }
        String name = path.substring(0, dot);
        Object child = bean.getAttribute(name);
        boolean made = child == null;
        if (made) {
            String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            child = bean.getClass().getMethod("get" + cap).getReturnType().getDeclaredConstructor().newInstance();
        }
        setPath((pt.bratevex.dif.model.utils.AbstractBeanAttributes) child, path.substring(dot + 1), value);
        if (made)
            bean.setAttribute(name, child);
    }

    /** The answer to the request's REST action: written instead of the rows. */
    public void setActionResponse(pt.bratevex.dif.presentation.restfull.RESTfullResponse actionResponse) { this.actionResponse = actionResponse; }

    /** The records the grid answers for the request, in its default order. */
    @Override
    public pt.bratevex.dif.presentation.ajax.RawData getRawData(IDIFContext context) throws Exception {
        Query<T> query = getQuery(context);
        for (Sort s : defaultSorts)
            addSort(query, s);
        return new pt.bratevex.dif.presentation.ajax.RawData(query.asList());
    }

    /** A sort on a calc field sorts by its order-by field (none: no sort); one on an SQL expression field by its values. */
    private void addSort(Query<T> query, Sort sort) {
        pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField calcField = calcFields.get(sort.getAttribute());
        addExpression(query, sort.getAttribute());
        if (calcField == null)
            query.addSort(sort);
        else if (calcField.getOrderByField() != null)
            query.addSort(new Sort(sort.getMode(), calcField.getOrderByField()));
    }

    /** The rows are written in a transaction of the dataset's session, so that their related records load. */
    public String getJSON(IDIFContext context) throws Exception {
        pt.bratevex.dif.model.dataset.HibernateDataSet<T> hibernate = getDataSet() instanceof pt.bratevex.dif.model.dataset.HibernateDataSet
                ? (pt.bratevex.dif.model.dataset.HibernateDataSet<T>) getDataSet() : null;
        boolean opened = false;
        try {
            opened = hibernate != null && !hibernate.getSession().getTransaction().isActive();
        } catch (org.hibernate.SessionException e) {
            // a session closed under the dataset: its own queries open what they need
        }
        if (opened)
            hibernate.getSession().beginTransaction();
        boolean done = false;
        try {
            String json = writeJSON(context);
            done = true;
            return json;
        } finally {
            if (opened && hibernate.getSession().getTransaction().isActive()) {
                if (done)
                    hibernate.getSession().getTransaction().commit();
                else
                    hibernate.getSession().getTransaction().rollback();
            }
        }
    }

    private String writeJSON(IDIFContext context) throws Exception {
        if (actionResponse == null && context.getRequest().getRestAction() != pt.bratevex.dif.controller.objects.RESTAction.GET)
            actionResponse = runRESTAction(context);
        if (actionResponse != null)
            return JSONWriter.toJSON(actionResponse);
        Query<T> query = getQuery(context);
        String sort = context.getRequest().getParameterAsString("sort");
        if (sort != null)
            addSort(query, new Sort("DESC".equalsIgnoreCase(context.getRequest().getParameterAsString("dir")) ? SortMode.DESCENDING : SortMode.ASCENDING, sort));
        else
            for (Sort s : defaultSorts)
                addSort(query, s);
        // the rows listed (each record once; with distinct, rows of the same values once) are counted, then paged
        List<Map<String, Object>> rows = new ArrayList<>();
        List<T> records = new ArrayList<>();
        for (T record : query.asList()) {
            Map<String, Object> row = expressionRow(record);
            if (!distinct || !rows.contains(row)) {
                records.add(record);
                rows.add(row);
            }
        }
        long total = records.size();
        String start = context.getRequest().getParameterAsString("start");
        String limit = context.getRequest().getParameterAsString("limit");
        if (limit != null) {
            int from = Math.min(records.size(), start == null ? 0 : Integer.parseInt(start));
            int to = Math.min(records.size(), from + Integer.parseInt(limit));
            records = records.subList(from, to);
            rows = rows.subList(from, to);
        }
        for (pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField calcField : calcFields.values())
            calcField.prepareData(new ArrayList<pt.bratevex.utils.common.IBeanAttributes>((List<? extends pt.bratevex.utils.common.IBeanAttributes>) records));
        for (int i = 0; i < records.size(); i++)
            for (Map.Entry<String, pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField> calcField : calcFields.entrySet())
                rows.get(i).put(calcField.getKey(), calcField.getValue().getValue(records.get(i), calcField.getKey()));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("total", total);
        result.put("result", rows);
        // the pinned filters the grid shows: each with its name and list of values
        List<Map<String, Object>> pinned = new ArrayList<>();
        for (pt.bratevex.dif.presentation.views.jsp.objects.PinnedFilter filter : pinnedFilters) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("field", filter.getField());
            item.put("name", filter.getName());
            item.put("values", filter.getValues());
            pinned.add(item);
        }
        if (!pinned.isEmpty())
            result.put("pinnedFilters", pinned);
        return JSONWriter.toJSON(result);
    }

    /** The request's search text: the rows where any of the grid's text columns contains it, ignoring case, or (a whole number) a numeric column equals it. */
    protected void addRequestFilters(Query<T> query, IDIFContext context) throws Exception {
        String search = context.getRequest().getParameterAsString("_searchByField");
        if (search == null || search.trim().isEmpty())
            return;
        pt.bratevex.dif.model.dataset.FilterSet anyText = query.filterSet(pt.bratevex.dif.model.dataset.ConditionOperator.OR);
        boolean number = search.trim().matches("\\d{1,18}");
        for (String field : fields) {
            Class<?> type = fieldType(field);
            if (type == String.class)
                anyText.like(field, search.trim());
            else if (number && type != null && (Number.class.isAssignableFrom(type) || type == long.class || type == int.class))
                anyText.equals(field, search.trim());
        }
    }

    /** The type of the property the field's path ("id.codePostal") ends at, or null. */
    private Class<?> fieldType(String field) {
        Class<?> type = getDataSet().getDataClass();
        for (String part : field.split("\\.")) {
            try {
                type = type.getMethod("get" + Character.toUpperCase(part.charAt(0)) + part.substring(1)).getReturnType();
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        return type;
    }

    /** One record as a JSON row: the values of the fields (with none given, all its plain values, or an SQL row's columns). */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> toRow(T record) {
        Map<String, Object> row = new LinkedHashMap<>();
        if (fields.isEmpty() && record instanceof pt.bratevex.dif.model.sql.GenericBeanAttributes) {
            for (String column : ((pt.bratevex.dif.model.sql.GenericBeanAttributes) record).getAttributeNames())
                row.put(column, JSONWriter.value(((pt.bratevex.dif.model.sql.GenericBeanAttributes) record).getAttribute(column)));
            return row;
        }
        if (fields.isEmpty())
            return (Map<String, Object>) JSONWriter.value(record);
        // a composite key is written in its "a:b" form
        for (String field : fields) {
            Object value = ((pt.bratevex.utils.common.IBeanAttributes) record).getAttribute(field);
            row.put(field, value != null && value.getClass().isAnnotationPresent(javax.persistence.Embeddable.class)
                    ? ((pt.bratevex.utils.common.IBeanAttributes) record).getAttributeAsString(field) : JSONWriter.value(value));
        }
        return row;
    }
}
