// Stand-in for the DIF framework: a dataset over a list of beans held in memory, looked up by a key attribute.
package pt.bratevex.dif.model.dataset;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.utils.common.IBeanAttributes;

/**
 * Keeps its own copy of the given beans and runs gets, inserts, updates and deletes on that copy,
 * matching a bean by the text of its key attribute. The four-argument constructor ignores the
 * attribute definitions. A query filters the copy in memory, supporting only EQUALS, NOT_IN,
 * IS_NULL and IS_NOT_NULL and throwing DataSetException for any other filter type. It sorts as
 * case-insensitive text with nulls first, and counts or takes the first item of that list. Paging,
 * joins and fields are not applied.
 */
public class ListDataSet<T extends IBeanAttributes> implements IDataSet<T> {

    private final Class<T> dataClass;

    private final String keyAttribute;

    private final List<T> values;

    public ListDataSet(Class<T> dataClass, String keyAttribute, List<T> values) {
        this.dataClass = dataClass;
        this.keyAttribute = keyAttribute;
        this.values = new ArrayList<T>(values);
    }

    public ListDataSet(Class<T> dataClass, String keyAttribute, List<T> values, List<pt.bratevex.utils.common.AttributeDefinition> attributesDefinition) {
        this(dataClass, keyAttribute, values);
    }

    public Class<T> getDataClass() {
        return dataClass;
    }

    public T get(java.io.Serializable id) {
        return get(String.valueOf(id));
    }

    /** The bean whose key attribute equals the id, or null. */
    public T get(String id) {
        for (T value : values)
            if (id != null && id.equals(value.getAttributeAsString(keyAttribute)))
                return value;
        return null;
    }

    public T insert(T value) {
        values.add(value);
        return value;
    }

    /** Replaces the bean of the same key. */
    public T update(T value) {
        delete(value.getAttributeAsString(keyAttribute));
        values.add(value);
        return value;
    }

    public boolean delete(String id) {
        return values.remove(get(id));
    }

    public T get(Long id) {
        return get(id == null ? null : id.toString());
    }

    public boolean delete(T value) {
        return values.remove(value);
    }

    /** A list in memory has no database session. */
    public org.hibernate.Session getSession() {
        return null;
    }

    /** A query over the beans in memory: filters EQUALS, NOT_IN (comma-separated values), IS_NULL, IS_NOT_NULL on their attributes as text; its sorts order them (as text). */
    public Query<T> query() {
        return new Query<T>(null) {
            @Override
            public List<T> asList() throws DataSetException {
                List<T> result = new ArrayList<T>();
                for (T value : values)
                    if (matches(value, getFilterSet()))
                        result.add(value);
                java.util.Comparator<T> order = (a, b) -> 0;
                for (Sort sort : getSorts()) {
                    java.util.Comparator<T> next = java.util.Comparator.comparing((T v) -> v.getAttributeAsString(String.valueOf(sort.getAttribute())),
                            java.util.Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
                    order = order.thenComparing(sort.getMode() == SortMode.DESCENDING ? next.reversed() : next);
                }
                result.sort(order);
                return result;
            }

            @Override
            public long count() throws DataSetException {
                return asList().size();
            }

            @Override
            public T singleValue() throws DataSetException {
                List<T> list = asList();
                return list.isEmpty() ? null : list.get(0);
            }
        };
    }

    private boolean matches(T value, FilterSet set) throws DataSetException {
        for (Object member : set.getMembers()) {
            if (member instanceof FilterSet) {
                if (!matches(value, (FilterSet) member))
                    return false;
                continue;
            }
            Filter filter = (Filter) member;
            String actual = value.getAttributeAsString(filter.getAttributeName());
            String expected = filter.getValue() == null ? null : filter.getValue().toString();
            boolean ok;
            switch (filter.getType()) {
                case EQUALS: ok = expected != null && expected.equals(actual); break;
                case NOT_IN: ok = actual == null || !java.util.Arrays.asList(expected.split("\\s*,\\s*")).contains(actual); break;
                case IS_NULL: ok = actual == null; break;
                case IS_NOT_NULL: ok = actual != null; break;
                default: throw new DataSetException("Filter " + filter.getType() + " is not supported on a list");
            }
            if (!ok)
                return false;
        }
        return true;
    }
}
