// Stand-in for the DIF framework: a dataset over a SQL query, run on the model's JDBC connection (in the session's
// transaction, or in one of its own);
// filters, sorts and paging wrap the query, and each row becomes a bean of its column values as text
// (dates as the grids write them).
package pt.bratevex.dif.model.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.hibernate.Session;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;

/**
 * Wraps the base query as a subquery aliased Q and builds either a count or a select on it. The
 * select reads the added fields (all columns when none were added) and adds a WHERE built from the
 * filter tree, an ORDER BY and OFFSET/FETCH paging. Each filter value is bound as a further "?"
 * after the query's own parameters. Reads use the given connection, or the session's connection
 * inside its transaction, opening one when none is active and committing it afterwards. Each row
 * becomes a bean mapping column labels to text values, and the dialect argument is ignored.
 */
@SuppressWarnings("deprecation")
public class SQLDataSet extends HibernateDataSet<GenericBeanAttributes> {

    private final Connection connection;
    private final Session session;
    private String sql;
    /** Values of the query's own "?" marks, in order. */
    private final Object[] parameters;

    public SQLDataSet(Connection connection, String sql, SQLDialect dialect, Object... parameters) {
        super(GenericBeanAttributes.class, null, null);
        this.connection = connection;
        this.session = null;
        this.sql = sql;
        this.parameters = parameters;
    }

    public SQLDataSet(Session session, String sql, SQLDialect dialect, Object... parameters) {
        super(GenericBeanAttributes.class, null, null);
        this.connection = null;
        this.session = session;
        this.sql = sql;
        this.parameters = parameters;
    }

    /** Rows are read anew on each query; the cache flag is accepted and not used. */
    public SQLDataSet(Session session, String sql, SQLDialect dialect, boolean cacheResults) {
        this(session, sql, dialect);
    }

    /** The query's columns as attributes (name and column are the column's label). */
    public List<pt.bratevex.utils.common.AttributeDefinition> getAttributesDefinition() throws DataSetException {
        return read(() -> {
            List<pt.bratevex.utils.common.AttributeDefinition> definition = new ArrayList<>();
            // WHERE 1 = 0 returns no rows, so only the result's metadata is read to get the column
            // labels.
            try (PreparedStatement ps = prepare("SELECT * FROM (" + sql + ") Q WHERE 1 = 0", new ArrayList<>(Arrays.asList(parameters))); ResultSet rs = ps.executeQuery()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    definition.add(new pt.bratevex.utils.common.AttributeDefinition(rs.getMetaData().getColumnLabel(i), rs.getMetaData().getColumnLabel(i)));
            } catch (SQLException e) {
                throw new DataSetException(e);
            }
            return definition;
        });
    }

    /** Replaces the query that the filters, sorts and paging wrap. */
    public void setQueryBaseSQL(String sql) { this.sql = sql; }

    @Override
    public Session getSession() { return session; }

    private Connection connection() {
        return connection != null ? connection : current().connection();
    }

    /** The thread's session of the dataset's factory (a new one once the given session has closed). */
    private Session current() {
        return session.isOpen() ? session : session.getSessionFactory().getCurrentSession();
    }

    private interface Read<R> {
        R run() throws DataSetException;
    }

    /** Runs the read in the session's transaction, or in one of its own that it then ends. */
    private <R> R read(Read<R> read) throws DataSetException {
        // The short-circuit keeps current() from being called when there is no session, so a
        // dataset built on a connection reads without any begin or commit.
        boolean own = session != null && !current().getTransaction().isActive();
        if (own)
            current().beginTransaction();
        try {
            return read.run();
        } finally {
            if (own)
                current().getTransaction().commit();
        }
    }

    @Override
    protected long count(Query<GenericBeanAttributes> query) throws DataSetException {
        return read(() -> countRows(query));
    }

    @Override
    protected List<GenericBeanAttributes> list(Query<GenericBeanAttributes> query) throws DataSetException {
        return read(() -> listRows(query));
    }

    private long countRows(Query<GenericBeanAttributes> query) throws DataSetException {
        List<Object> params = new ArrayList<>(Arrays.asList(parameters));
        String select = "SELECT COUNT(*) FROM (" + sql + ") Q" + where(query.getFilterSet(), params);
        try (PreparedStatement ps = prepare(select, params); ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getLong(1);
        } catch (SQLException e) {
            throw new DataSetException(e);
        }
    }

    private List<GenericBeanAttributes> listRows(Query<GenericBeanAttributes> query) throws DataSetException {
        List<Object> params = new ArrayList<>(Arrays.asList(parameters));
        StringBuilder select = new StringBuilder("SELECT ");
        select.append(query.isDistinct() ? "DISTINCT " : "");
        select.append(query.getFields().isEmpty() ? "*" : String.join(", ", query.getFields()));
        select.append(" FROM (").append(sql).append(") Q").append(where(query.getFilterSet(), params));
        if (!query.getSorts().isEmpty()) {
            List<String> order = new ArrayList<>();
            for (Sort sort : query.getSorts())
                order.add(sort.getAttribute() + (sort.getMode() == SortMode.DESCENDING ? " DESC NULLS FIRST" : " ASC NULLS LAST"));
            select.append(" ORDER BY ").append(String.join(", ", order));
        }
        if (query.getFirstRow() != null)
            select.append(" OFFSET ").append(query.getFirstRow()).append(" ROWS");
        if (query.getMaxRows() != null)
            select.append(" FETCH NEXT ").append(query.getMaxRows()).append(" ROWS ONLY");

        List<GenericBeanAttributes> result = new ArrayList<>();
        try (PreparedStatement ps = prepare(select.toString(), params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                GenericBeanAttributes bean = new GenericBeanAttributes();
                for (int i = 1; i <= meta.getColumnCount(); i++)
                    bean.setAttribute(meta.getColumnLabel(i), asText(rs.getObject(i)));
                result.add(bean);
            }
        } catch (SQLException e) {
            throw new DataSetException(e);
        }
        return result;
    }

    /** A column's value as the project's readers take it: text (a number in its plain form, a date as the grids write it). */
    private static String asText(Object value) {
        if (value == null)
            return null;
        if (value instanceof BigDecimal)
            return ((BigDecimal) value).toPlainString();
        if (value instanceof java.util.Date)
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
        return value.toString();
    }

    private PreparedStatement prepare(String select, List<Object> params) throws SQLException {
        PreparedStatement ps = connection().prepareStatement(select);
        for (int i = 0; i < params.size(); i++)
            ps.setObject(i + 1, params.get(i));
        return ps;
    }

    private static String where(FilterSet filters, List<Object> params) {
        String condition = condition(filters, params);
        return condition.isEmpty() ? "" : " WHERE " + condition;
    }

    private static String condition(FilterSet filters, List<Object> params) {
        List<String> parts = new ArrayList<>();
        for (Object member : filters.getMembers()) {
            String part = member instanceof FilterSet ? condition((FilterSet) member, params) : condition((Filter) member, params);
            if (!part.isEmpty())
                parts.add("(" + part + ")");
        }
        return String.join(" " + filters.getOperator().name() + " ", parts);
    }

    private static String condition(Filter filter, List<Object> params) {
        String column = filter.getAttributeName();
        switch (filter.getType()) {
            case EQUALS: params.add(filter.getValue()); return column + " = ?";
            case NOT_EQUALS: params.add(filter.getValue()); return column + " <> ?";
            case LIKE: params.add(filter.getValue()); return column + " LIKE ?";
            case GRATER_THAN: params.add(filter.getValue()); return column + " > ?";
            case GRATER_OR_EQUALS_THAN: params.add(filter.getValue()); return column + " >= ?";
            case LESSER_THAN: params.add(filter.getValue()); return column + " < ?";
            case LESSER_OR_EQUALS_THAN: params.add(filter.getValue()); return column + " <= ?";
            case BETWEEN: params.add(filter.getValue()); params.add(filter.getValue2()); return column + " BETWEEN ? AND ?";
            case IS_NULL: return column + " IS NULL";
            case IS_NOT_NULL: return column + " IS NOT NULL";
            case SQL: return String.valueOf(filter.getValue());
            case IN:
            case NOT_IN:
                // A value that is not a collection is split on commas and each piece is trimmed,
                // so "a, b" binds two parameters, a and b.
                Collection<?> values = filter.getValue() instanceof Collection ? (Collection<?>) filter.getValue()
                        : Arrays.asList(String.valueOf(filter.getValue()).split(","));
                List<String> marks = new ArrayList<>();
                for (Object value : values) {
                    params.add(value instanceof String ? ((String) value).trim() : value);
                    marks.add("?");
                }
                if (marks.isEmpty())
                    return filter.getType() == pt.bratevex.dif.model.dataset.FilterType.IN ? "1 = 0" : "";
                return column + (filter.getType() == pt.bratevex.dif.model.dataset.FilterType.IN ? " IN (" : " NOT IN (") + String.join(", ", marks) + ")";
            default:
                throw new IllegalArgumentException("Filter type not supported: " + filter.getType());
        }
    }
}
