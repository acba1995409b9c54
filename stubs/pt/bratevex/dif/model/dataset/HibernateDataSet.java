// Stand-in for the DIF framework: a dataset over a Hibernate entity; queries run as Criteria on the
// thread's session, inserts, updates and deletes persist.
package pt.bratevex.dif.model.dataset;

import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.type.ComponentType;
import org.hibernate.type.EntityType;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

public class HibernateDataSet<T> implements IDataSet<T> {

    protected final Class<T> dataClass;
    protected final SessionFactory sessionFactory;
    protected String idAttribute;

    public HibernateDataSet(Class<T> dataClass, SessionFactory sessionFactory, String idAttribute) {
        this.dataClass = dataClass;
        this.sessionFactory = sessionFactory;
        this.idAttribute = idAttribute;
    }

    public Class<T> getDataClass() { return dataClass; }

    public SessionFactory getSessionFactory() { return sessionFactory; }

    public Session getSession() { return sessionFactory.getCurrentSession(); }

    public Query<T> query() { return new Query<T>(this); }

    /** Runs work in the thread's transaction, or in one of its own that it commits. */
    protected <R> R inTransaction(Work<R> work) throws DataSetException {
        Session session = getSession();
        boolean wasActive = session.getTransaction().isActive();
        if (!wasActive)
            session.beginTransaction();
        try {
            R result = work.run(session);
            if (!wasActive)
                session.getTransaction().commit();
            return result;
        } catch (RuntimeException e) {
            if (!wasActive && session.getTransaction().isActive())
                session.getTransaction().rollback();
            throw new DataSetException(e);
        }
    }

    protected interface Work<R> {
        R run(Session session);
    }

    @SuppressWarnings("unchecked")
    /** The record with this numeric id, or null; a database failure is an IllegalStateException. */
    public T get(Long id) {
        try {
            return get(String.valueOf(id));
        } catch (DataSetException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public T get(Serializable id) throws DataSetException {
        return id instanceof String ? get((String) id) : inTransaction(s -> (T) s.get(dataClass, id));
    }

    public T get(String id) throws DataSetException {
        return inTransaction(s -> (T) s.get(dataClass, (Serializable) convert(metadata().getIdentifierType(), id)));
    }

    public T insert(T value) throws DataSetException {
        return inTransaction(s -> { s.save(value); s.flush(); return value; });
    }

    /** Saves the record's changes; a record never saved is inserted. */
    public T update(T value) throws DataSetException {
        return inTransaction(s -> { s.saveOrUpdate(value); s.flush(); return value; });
    }

    public boolean delete(T value) throws DataSetException {
        return delete(String.valueOf(metadata().getIdentifier(value, org.hibernate.EntityMode.POJO)));
    }

    public boolean delete(String id) throws DataSetException {
        return inTransaction(s -> {
            Object o = s.get(dataClass, (Serializable) convert(metadata().getIdentifierType(), id));
            if (o == null)
                return false;
            s.delete(o);
            s.flush();
            return true;
        });
    }

    protected long count(Query<T> query) throws DataSetException {
        return inTransaction(s -> {
            Criteria c = criteria(s, query, false);
            // (H2 counts no distinct tuples: a composite key counts rows)
            c.setProjection(query.isDistinct() && !(metadata().getIdentifierType() instanceof ComponentType) ? Projections.countDistinct(metadata().getIdentifierPropertyName()) : Projections.rowCount());
            return ((Number) c.uniqueResult()).longValue();
        });
    }

    @SuppressWarnings("unchecked")
    protected List<T> list(Query<T> query) throws DataSetException {
        return inTransaction(s -> {
            Criteria c = criteria(s, query, true);
            if (query.getGroupBy() != null)
                return groups(c, query);
            if (query.getFirstRow() != null)
                c.setFirstResult(query.getFirstRow());
            if (query.getMaxRows() != null)
                c.setMaxResults(query.getMaxRows());
            List<T> rows = joinedRows(c);
            if (!query.getSQLExpressionFields().isEmpty())
                addSQLExpressionFields(s, query, rows);
            return rows;
        });
    }

    /**
     * The query's records, each once: with relations joined (an alias each), each record keeps the joined row of each
     * alias that its first SQL row reached (a collection's element as the filters reach it), under the alias's path.
     */
    @SuppressWarnings("unchecked")
    private List<T> joinedRows(Criteria c) {
        org.hibernate.impl.CriteriaImpl criteria = (org.hibernate.impl.CriteriaImpl) c;
        if (criteria.getProjection() != null || !criteria.iterateSubcriteria().hasNext()
                || !(criteria.getResultTransformer() == Criteria.ROOT_ENTITY || criteria.getResultTransformer() == Criteria.DISTINCT_ROOT_ENTITY))
            return new ArrayList<T>(c.list());
        c.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
        java.util.Set<Object> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        List<T> rows = new ArrayList<T>();
        for (Map<String, Object> row : (List<Map<String, Object>>) c.list()) {
            Object root = row.get(Criteria.ROOT_ALIAS);
            if (!seen.add(root))
                continue;
            rows.add((T) root);
            for (Map.Entry<String, Object> joined : row.entrySet())
                if (root instanceof AbstractBeanAttributes && joined.getValue() != root)
                    ((AbstractBeanAttributes) root).setJoinedRow(joined.getKey().replace('_', '.'), joined.getValue());
        }
        return rows;
    }

    /** One record a group of the query's groupBy attributes, those set and its row count as attribute "groupCount". */
    @SuppressWarnings("unchecked")
    private List<T> groups(Criteria c, Query<T> query) {
        Paths paths = new Paths(c, query.getJoins());
        org.hibernate.criterion.ProjectionList projection = Projections.projectionList();
        for (String field : query.getGroupBy())
            projection.add(Projections.groupProperty(paths.resolve(field).path));
        projection.add(Projections.rowCount());
        c.setProjection(projection);
        List<T> rows = new ArrayList<T>();
        for (Object row : c.list()) try {
            Object[] values = (Object[]) row;
            T bean = dataClass.getDeclaredConstructor().newInstance();
            for (int i = 0; i < query.getGroupBy().length; i++) {
                String field = query.getGroupBy()[i];
                int dot = field.lastIndexOf('.');
                if (dot > 0 && ((AbstractBeanAttributes) bean).getAttribute(field.substring(0, dot)) == null)
                    ((AbstractBeanAttributes) bean).setAttribute(field.substring(0, dot),
                            dataClass.getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1, dot)).getReturnType().getDeclaredConstructor().newInstance());
                ((AbstractBeanAttributes) bean).setNestedAttributeFromString(field, values[i] == null ? null : values[i].toString());
            }
            ((AbstractBeanAttributes) bean).setAttribute("groupCount", ((Number) values[values.length - 1]).longValue());
            rows.add(bean);
        } catch (ReflectiveOperationException e) {
            throw new HibernateException(e);
        }
        return rows;
    }

    /** Evaluates each SQL expression field on each record's own row and keeps the value as the record's attribute. */
    @SuppressWarnings("deprecation")
    private void addSQLExpressionFields(Session s, Query<T> query, List<T> rows) {
        AbstractEntityPersister persister = (AbstractEntityPersister) metadata();
        StringBuilder where = new StringBuilder();
        for (String column : persister.getIdentifierColumnNames())
            where.append(where.length() == 0 ? " where " : " and ").append("this_.").append(column).append(" = ?");
        try {
            for (Map.Entry<String, String> field : expressions(query, "this_").entrySet()) {
                String sql = "select " + field.getValue() + " from " + persister.getTableName() + " this_" + where;
                try (java.sql.PreparedStatement ps = s.connection().prepareStatement(sql)) {
                    for (T row : rows) {
                        persister.getIdentifierType().nullSafeSet(ps, persister.getIdentifier(row, (org.hibernate.engine.SessionImplementor) s), 1,
                                (org.hibernate.engine.SessionImplementor) s);
                        try (java.sql.ResultSet rs = ps.executeQuery()) {
                            Object value = rs.next() ? rs.getObject(1) : null;
                            if (row instanceof pt.bratevex.dif.model.utils.AbstractBeanAttributes)
                                ((pt.bratevex.dif.model.utils.AbstractBeanAttributes) row).setAttribute(field.getKey(), value);
                        }
                    }
                }
            }
        } catch (java.sql.SQLException e) {
            throw new HibernateException(e);
        }
    }

    /** The query's SQL expression fields, each {name} of the mapping replaced by the root table's column (alias.COLUMN). */
    private Map<String, String> expressions(Query<T> query, String alias) {
        Map<String, String> result = new java.util.LinkedHashMap<>();
        AbstractEntityPersister persister = (AbstractEntityPersister) metadata();
        for (Map.Entry<String, String> field : query.getSQLExpressionFields().entrySet()) {
            String sql = field.getValue();
            String[] mapping = query.getSQLExpressionMappings().get(field.getKey());
            for (int i = 0; mapping != null && i + 1 < mapping.length; i += 2) {
                // a relation's identifier ("individuo.idIndividuo") is the root's foreign key column
                String[] parts = mapping[i + 1].split("\\.");
                String property = parts.length == 2 && persister.getPropertyType(parts[0]) instanceof EntityType ? parts[0] : mapping[i + 1];
                sql = sql.replace("{" + mapping[i] + "}", alias + "." + persister.getPropertyColumnNames(property)[0]);
            }
            result.put(field.getKey(), sql);
        }
        return result;
    }

    ClassMetadata metadata() {
        return sessionFactory.getClassMetadata(dataClass);
    }

    private Criteria criteria(Session s, Query<T> query, boolean sorted) {
        Criteria c = s.createCriteria(dataClass);
        Paths paths = new Paths(c, query.getJoins());
        paths.expressions = expressions(query, "{alias}");
        Criterion root = criterion(query.getFilterSet(), paths);
        if (root != null)
            c.add(root);
        if (query.isDistinct())
            c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        if (sorted)
            for (Sort sort : query.getSorts())
                c.addOrder(paths.expressions.containsKey(sort.getAttribute()) ? new OracleOrder(paths.expressions.get(sort.getAttribute()), true, sort.getMode() != SortMode.DESCENDING)
                        : new OracleOrder(paths.resolve(sort.getAttribute()).path, false, sort.getMode() != SortMode.DESCENDING));
        if (query.isSelectedColumns()) {
            org.hibernate.criterion.ProjectionList projection = Projections.projectionList();
            for (String field : query.getFields())
                projection.add(Projections.property(paths.resolve(field).path));
            c.setProjection(projection);
        }
        try {
            processQuery(query, new pt.bratevex.dif.model.hibernate.CriteriaWrapper(c), true);
        } catch (DataSetException e) {
            throw new HibernateException(e);
        }
        return c;
    }

    /** Oracle's order of empty values: last ascending, first descending; by a property, or by an SQL expression field's SQL. */
    private static final class OracleOrder extends Order {
        private final String nulls;
        private final String sql;

        OracleOrder(String path, boolean expression, boolean ascending) {
            super(path, ascending);
            nulls = ascending ? " nulls last" : " nulls first";
            sql = expression ? "(" + path + ")" + (ascending ? " asc" : " desc") : null;
        }

        @Override
        public String toSqlString(Criteria criteria, org.hibernate.criterion.CriteriaQuery criteriaQuery) {
            return sql != null ? sql.replace("{alias}", criteriaQuery.getSQLAlias(criteria)) + nulls
                    : super.toSqlString(criteria, criteriaQuery).replaceAll("( asc| desc)(,|$)", "$1" + nulls + "$2");
        }
    }

    /**
     * Called with each query's Criteria once its joins, filters (applyFilters) and sorts are in; subclasses add
     * projections or a result transformer. A count then replaces the projection with its own.
     */
    protected void processQuery(Query<T> query, pt.bratevex.dif.model.hibernate.CriteriaWrapper criteria, boolean applyFilters) throws DataSetException {
    }

    private Criterion criterion(FilterSet set, Paths paths) {
        Junction junction = set.getOperator() == ConditionOperator.OR ? Restrictions.disjunction() : Restrictions.conjunction();
        int n = 0;
        for (Object member : set.getMembers()) {
            Criterion criterion = member instanceof FilterSet ? criterion((FilterSet) member, paths) : criterion((Filter) member, paths);
            if (criterion != null) {
                junction.add(criterion);
                n++;
            }
        }
        return n == 0 ? null : junction;
    }

    private Criterion criterion(Filter filter, Paths paths) {
        if (filter instanceof FilterExtendedSQL) {
            String sql = String.valueOf(filter.getValue());
            String[] mapping = ((FilterExtendedSQL) filter).getFieldMapping();
            Map<String, String> columns = new java.util.LinkedHashMap<>();
            for (int i = 0; i + 1 < mapping.length; i += 2)
                columns.put(mapping[i], paths.resolve(mapping[i + 1]).path);
            // each {key} becomes the SQL column of its path, also through joined relations
            return new Criterion() {
                public String toSqlString(Criteria criteria, org.hibernate.criterion.CriteriaQuery criteriaQuery) {
                    String text = sql;
                    for (Map.Entry<String, String> column : columns.entrySet())
                        text = text.replace("{" + column.getKey() + "}", criteriaQuery.getColumnsUsingProjection(criteria, column.getValue())[0]);
                    return text;
                }

                public org.hibernate.engine.TypedValue[] getTypedValues(Criteria criteria, org.hibernate.criterion.CriteriaQuery criteriaQuery) {
                    return new org.hibernate.engine.TypedValue[0];
                }
            };
        }
        String expression = paths.expressions.get(filter.getAttributeName());
        if (expression != null && (filter.getType() == FilterType.IS_NULL || filter.getType() == FilterType.IS_NOT_NULL))
            return Restrictions.sqlRestriction("(" + expression + ") is " + (filter.getType() == FilterType.IS_NULL ? "" : "not ") + "null");
        if (filter.getType() == FilterType.SQL)
            return Restrictions.sqlRestriction(String.valueOf(filter.getValue()).replace("this_.", "{alias}."));
        Resolved r = paths.resolve(filter.getAttributeName());
        switch (filter.getType()) {
            case EQUALS:
                return filter.getValue() == null ? Restrictions.isNull(r.path) : Restrictions.eq(r.path, convert(r.type, filter.getValue()));
            case EQUALS_IGNORE_CASE:
                return Restrictions.eq(r.path, convert(r.type, filter.getValue())).ignoreCase();
            case NOT_EQUALS:
                return Restrictions.ne(r.path, convert(r.type, filter.getValue()));
            case LIKE:
                if (r.type.getReturnedClass() == String.class)
                    return Restrictions.ilike(r.path, String.valueOf(filter.getValue()), MatchMode.ANYWHERE);
                return likeAsText(r.path, "%" + filter.getValue() + "%");
            case IN:
                Object[] in = convertAll(r.type, filter.getValue());
                return in.length == 0 ? Restrictions.sqlRestriction("1=0") : Restrictions.in(r.path, in);
            case NOT_IN:
                Object[] notIn = convertAll(r.type, filter.getValue());
                return notIn.length == 0 ? Restrictions.sqlRestriction("1=1") : Restrictions.not(Restrictions.in(r.path, notIn));
            case IS_NULL:
                return Restrictions.isNull(r.path);
            case IS_NOT_NULL:
                return Restrictions.isNotNull(r.path);
            case GRATER_THAN:
                return Restrictions.gt(r.path, convert(r.type, filter.getValue()));
            case GRATER_OR_EQUALS_THAN:
                return Restrictions.ge(r.path, convert(r.type, filter.getValue()));
            case LESSER_THAN:
                return Restrictions.lt(r.path, convert(r.type, filter.getValue()));
            case LESSER_OR_EQUALS_THAN:
                return Restrictions.le(r.path, convert(r.type, filter.getValue()));
            case BETWEEN:
                return Restrictions.between(r.path, convert(r.type, filter.getValue()), convert(r.type, filter.getValue2()));
            default:
                throw new IllegalArgumentException(filter.getType().toString());
        }
    }

    private Object[] convertAll(Type type, Object values) {
        List<Object> out = new ArrayList<>();
        Collection<?> items = values instanceof Collection ? (Collection<?>) values
                : values instanceof Object[] ? java.util.Arrays.asList((Object[]) values)
                : java.util.Arrays.asList(String.valueOf(values).split(","));
        // An empty list ("") holds no value.
        for (Object item : items)
            if (!(item instanceof String) || !((String) item).trim().isEmpty())
                out.add(convert(type, item instanceof String ? ((String) item).trim() : item));
        return out.toArray();
    }

    /** Converts a filter's value (mostly text) to the Java type of the property. */
    static Object convert(Type type, Object value) {
        if (value == null || !(value instanceof String))
            return value;
        String s = (String) value;
        Class<?> target = type.getReturnedClass();
        if (type instanceof ComponentType) return component(target, s.split(":"));
        if (target == Long.class || target == long.class) return Long.valueOf(s);
        if (target == Integer.class || target == int.class) return Integer.valueOf(s);
        if (target == Short.class || target == short.class) return Short.valueOf(s);
        if (target == BigDecimal.class) return new BigDecimal(s);
        if (target == Double.class || target == double.class) return Double.valueOf(s);
        if (target == Character.class || target == char.class) return s.isEmpty() ? null : s.charAt(0);
        if (target == Boolean.class || target == boolean.class) return Boolean.valueOf(s);
        if (java.util.Date.class.isAssignableFrom(target) && s.matches("\\d{2}-\\d{2}-\\d{4}.*"))
            s = s.substring(6, 10) + "-" + s.substring(3, 5) + "-" + s.substring(0, 2) + s.substring(10);
        if (java.util.Date.class.isAssignableFrom(target)) return java.sql.Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
        return s;
    }

    /** A composite key from its "a:b" form: the parts in the order the key class declares its fields. */
    static Object component(Class<?> keyClass, String[] parts) {
        try {
            Object key = keyClass.getDeclaredConstructor().newInstance();
            int i = 0;
            for (java.lang.reflect.Field field : keyClass.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || i >= parts.length)
                    continue;
                field.setAccessible(true);
                field.set(key, convert(new org.hibernate.type.TypeResolver().heuristicType(field.getType().getName()), parts[i++]));
            }
            return key;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a key of " + keyClass.getName() + ": " + String.join(":", parts), e);
        }
    }

    static class Resolved {
        String path;
        Type type;
        String alias;
        String property;
        Class<?> owner;
    }

    /** Turns attribute paths ("tableEdificio.descEdificio", "id.codePostal") into Criteria aliases. */
    class Paths {

        private final Criteria criteria;
        private final Map<String, JoinType> joins;
        private final java.util.Set<String> aliases = new java.util.HashSet<>();
        Map<String, String> expressions = new java.util.HashMap<>();

        Paths(Criteria criteria, Map<String, JoinType> joins) {
            this.criteria = criteria;
            this.joins = joins;
            for (String join : joins.keySet())
                resolve(join + ".");
        }

        Resolved resolve(String path) {
            String[] parts = path.split("\\.", -1);
            ClassMetadata meta = metadata();
            String alias = null;
            String prefix = "";
            String aliasPath = "";
            Resolved r = new Resolved();
            r.owner = dataClass;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].isEmpty())
                    break;
                String prop = prefix + parts[i];
                Type type;
                if (prop.equals(meta.getIdentifierPropertyName()))
                    type = meta.getIdentifierType();
                else if (meta.getIdentifierPropertyName() != null && prop.startsWith(meta.getIdentifierPropertyName() + "."))
                    type = ((ComponentType) meta.getIdentifierType()).getSubtypes()[java.util.Arrays.asList(((ComponentType) meta.getIdentifierType()).getPropertyNames()).indexOf(parts[i])];
                else
                    type = meta.getPropertyType(prop);
                boolean last = i == parts.length - 1;
                // A path through a one-to-many walks into the collection's element entity.
                if (type instanceof org.hibernate.type.CollectionType && !last)
                    type = ((org.hibernate.type.CollectionType) type).getElementType((org.hibernate.engine.SessionFactoryImplementor) sessionFactory);
                if (type instanceof EntityType && !last) {
                    aliasPath = aliasPath.isEmpty() ? parts[i] : aliasPath + "_" + parts[i];
                    String full = (alias == null ? "" : alias + ".") + prop;
                    if (aliases.add(aliasPath)) {
                        JoinType jt = joins.getOrDefault(joinKey(parts, i), JoinType.NORMAL);
                        // a relation on the way of a left join is joined left too
                        for (Map.Entry<String, JoinType> join : joins.entrySet())
                            if (!joins.containsKey(joinKey(parts, i)) && join.getKey().startsWith(joinKey(parts, i) + ".") && join.getValue() == JoinType.LEFT_OUTER_JOIN)
                                jt = JoinType.LEFT_OUTER_JOIN;
                        criteria.createAlias(full, aliasPath, jt == JoinType.LEFT_OUTER_JOIN ? Criteria.LEFT_JOIN : Criteria.INNER_JOIN);
                    }
                    alias = aliasPath;
                    prefix = "";
                    r.owner = ((EntityType) type).getReturnedClass();
                    meta = sessionFactory.getClassMetadata(((EntityType) type).getAssociatedEntityName());
                } else if (type instanceof ComponentType && !last) {
                    prefix = prop + ".";
                } else {
                    r.path = (alias == null ? "" : alias + ".") + prop;
                    r.type = type;
                    r.alias = alias;
                    r.property = prop;
                }
            }
            return r;
        }

        private String joinKey(String[] parts, int i) {
            return String.join(".", java.util.Arrays.copyOf(parts, i + 1));
        }

    }

    /** A LIKE on a non-text property (of the root or of a joined entity), on its column as text. */
    private static org.hibernate.criterion.Criterion likeAsText(String path, String pattern) {
        return new org.hibernate.criterion.Criterion() {
            public String toSqlString(Criteria criteria, org.hibernate.criterion.CriteriaQuery query) {
                return "cast(" + query.getColumnsUsingProjection(criteria, path)[0] + " as varchar(255)) like ?";
            }

            public org.hibernate.engine.TypedValue[] getTypedValues(Criteria criteria, org.hibernate.criterion.CriteriaQuery query) {
                return new org.hibernate.engine.TypedValue[] { new org.hibernate.engine.TypedValue(StandardBasicTypes.STRING, pattern, org.hibernate.EntityMode.POJO) };
            }
        };
    }
}
