// Stand-in for the DIF framework: one filter of a query: attribute path, comparison, value(s).
package pt.bratevex.dif.model.dataset;

public class Filter {

    private final String attributeName;
    private final FilterType type;
    private final Object value;
    private final Object value2;

    public Filter(Object attributeName, FilterType type, Object value) {
        this(attributeName, type, value, null);
    }

    public Filter(Object attributeName, FilterType type, Object value, Object value2) {
        this.attributeName = attributeName == null ? null : attributeName.toString();
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }

    public Filter(Object attributeName, FilterType type) {
        this(attributeName, type, null, null);
    }

    /** A SQL filter: the text is a condition on the query's own table ("this_"). */
    public Filter(FilterType type, String sql) {
        this(null, type, sql, null);
    }

    /** A SQL filter on a relation of the query (kept as the filter's attribute). */
    public Filter(FilterType type, String sql, Object relation) {
        this(relation, type, sql, null);
    }

    public String getAttributeName() { return attributeName; }

    public FilterType getType() { return type; }

    public Object getValue() { return value; }

    public Object getValue2() { return value2; }

    /** The filter as SQL text on the attribute as written (a column or an expression): EQUALS and IN, values quoted. */
    public String getSQLExpresionRepresentation(Object alias, pt.bratevex.dif.model.sql.SQLDialect dialect, Object fieldMapping) {
        StringBuilder values = new StringBuilder();
        for (String value : String.valueOf(getValue()).split(","))
            values.append(values.length() == 0 ? "" : ",").append("'").append(value.trim().replace("'", "''")).append("'");
        if (getType() == FilterType.IN)
            return getAttributeName() + " IN (" + values + ")";
        if (getType() == FilterType.EQUALS)
            return getAttributeName() + " = " + values;
        throw new IllegalArgumentException("No SQL form for " + getType());
    }
}
