// Stand-in for the DIF framework: a query on a dataset, run as Hibernate Criteria.
package pt.bratevex.dif.model.dataset;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query<T> {

    private final HibernateDataSet<T> dataSet;
    private final FilterSet filters = new FilterSet(ConditionOperator.AND);
    private final Map<String, JoinType> joins = new LinkedHashMap<>();
    private final List<Sort> sorts = new ArrayList<>();
    private final List<String> fields = new ArrayList<>();
    private boolean distinct;
    private Integer firstRow;
    private Integer maxRows;

    public Query(HibernateDataSet<T> dataSet) {
        this.dataSet = dataSet;
    }

    public FilterSet getFilterSet() { return filters; }

    public Map<String, JoinType> getJoins() { return joins; }

    public List<Sort> getSorts() { return sorts; }

    public List<String> getFields() { return fields; }

    public boolean isDistinct() { return distinct; }

    public Query<T> addFilter(Filter filter) {
        filters.addFilter(filter);
        return this;
    }

    public Query<T> addFilters(List<Filter> filters) {
        for (Filter filter : filters)
            addFilter(filter);
        return this;
    }

    public Query<T> addFilterSet(FilterSet filterSet) {
        filters.addFilterSet(filterSet);
        return this;
    }

    public FilterSet filterSet(ConditionOperator operator) {
        return filters.filterSet(operator);
    }

    public Query<T> equals(Object attribute, Object value) { filters.equals(attribute, value); return this; }

    public Query<T> equalsInsensitive(Object attribute, Object value) { filters.equalsInsensitive(attribute, value); return this; }

    public Query<T> notEquals(Object attribute, Object value) { filters.notEquals(attribute, value); return this; }

    public Query<T> like(Object attribute, Object value) { filters.like(attribute, value); return this; }

    public Query<T> in(Object attribute, Object values) { filters.in(attribute, values); return this; }

    public Query<T> isNull(Object attribute) { filters.isNull(attribute); return this; }

    public Query<T> isNotNull(Object attribute) { filters.isNotNull(attribute); return this; }

    public Query<T> graterOrEqualsThan(Object attribute, Object value) { filters.graterOrEqualsThan(attribute, value); return this; }

    public Query<T> lesserOrEqualsThan(Object attribute, Object value) { filters.lesserOrEqualsThan(attribute, value); return this; }

    public Query<T> addJoin(Object relation, JoinType joinType) {
        joins.put(relation.toString(), joinType);
        return this;
    }

    /** As addJoin; the stand-in's Criteria load the joined records on access, fetched or not. */
    public Query<T> addJoin(Object relation, JoinType joinType, boolean fetch) {
        return addJoin(relation, joinType);
    }

    /** The rows from firstRow, at most maxRows of them. */
    public Query<T> filterResults(int firstRow, int maxRows) {
        return page(firstRow, maxRows);
    }

    private String[] groupBy;

    /** Each record then stands for a group of the groupBy attributes, with its row count as attribute "groupCount". */
    public Query<T> addGroupCount() {
        if (groupBy == null)
            groupBy = new String[0];
        return this;
    }

    public Query<T> groupBy(String[] attributes) {
        groupBy = attributes;
        return this;
    }

    public String[] getGroupBy() { return groupBy; }

    private final Map<String, String> sqlExpressionFields = new java.util.LinkedHashMap<>();

    /** A value each record gets under the alias: the SQL expression, evaluated on the record's row (alias this_). */
    public Query<T> addSQLExpressionField(String alias, String sql, org.hibernate.type.Type type) {
        sqlExpressionFields.put(alias, sql);
        return this;
    }

    /** As above, each {name} of the SQL standing for the record's column of the attribute that follows it in the mapping (name, attribute, ...). */
    public Query<T> addSQLExpressionField(String alias, String sql, org.hibernate.type.Type type, String[] mapping) {
        sqlExpressionMappings.put(alias, mapping);
        return addSQLExpressionField(alias, sql, type);
    }

    private final Map<String, String[]> sqlExpressionMappings = new java.util.LinkedHashMap<>();

    public Map<String, String> getSQLExpressionFields() { return sqlExpressionFields; }

    public Map<String, String[]> getSQLExpressionMappings() { return sqlExpressionMappings; }

    /** Adds the attributes to read (all when none is added). */
    public Query<T> addFields(Object... attributes) {
        for (Object attribute : attributes)
            addField(attribute);
        return this;
    }

    public Query<T> addField(Object attribute) {
        fields.add(attribute.toString());
        return this;
    }

    public Query<T> sortBy(Object attribute) { return sortBy(attribute, SortMode.ASCENDING); }

    public Query<T> sortBy(Object attribute, SortMode mode) {
        sorts.add(new Sort(mode, attribute));
        return this;
    }

    public Query<T> addSort(Sort sort) {
        sorts.add(sort);
        return this;
    }

    public Query<T> setDistinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    /** Each entity once, however many rows its joins give. */
    public Query<T> setDistinctEntities(boolean distinct) {
        return setDistinct(distinct);
    }

    public Query<T> page(int firstRow, int maxRows) {
        this.firstRow = firstRow;
        this.maxRows = maxRows;
        return this;
    }

    public Integer getFirstRow() { return firstRow; }

    public Integer getMaxRows() { return maxRows; }

    public long count() throws DataSetException { return dataSet.count(this); }

    public List<T> asList() throws DataSetException { return dataSet.list(this); }

    /** Hands each record of the query to the processor. */
    public void processList(AbstractBasicListProcessor<T> processor) throws DataSetException {
        for (T bean : asList())
            processor.processBean(bean);
    }

    private boolean selectedColumns;

    public boolean isSelectedColumns() { return selectedColumns; }

    /** The added fields of each matching row, in the order they were added. */
    @SuppressWarnings("unchecked")
    public List<Object[]> asSelectedColumnsList() throws DataSetException {
        selectedColumns = true;
        List<Object[]> rows = new java.util.ArrayList<>();
        for (Object row : (List<Object>) dataSet.list(this))
            rows.add(row instanceof Object[] ? (Object[]) row : new Object[] { row });
        return rows;
    }

    public T singleValue() throws DataSetException {
        List<T> list = dataSet.list(this);
        return list.isEmpty() ? null : list.get(0);
    }
}
