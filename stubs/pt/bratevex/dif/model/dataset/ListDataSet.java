// Stand-in for the DIF framework: a dataset over a list of beans held in memory, looked up by a key attribute.
package pt.bratevex.dif.model.dataset;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.utils.common.IBeanAttributes;

public class ListDataSet<T extends IBeanAttributes> {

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

    /** A query on the held beans: its sorts order them (as text); filters are not applied here. */
    public Query<T> query() {
        return new Query<T>(null) {
            @Override
            public List<T> asList() {
                List<T> sorted = new ArrayList<T>(values);
                java.util.Comparator<T> order = (a, b) -> 0;
                for (Sort sort : getSorts()) {
                    java.util.Comparator<T> next = java.util.Comparator.comparing((T v) -> v.getAttributeAsString(String.valueOf(sort.getAttribute())),
                            java.util.Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
                    order = order.thenComparing(sort.getMode() == SortMode.DESCENDING ? next.reversed() : next);
                }
                sorted.sort(order);
                return sorted;
            }
        };
    }

    public Class<T> getDataClass() {
        return dataClass;
    }

    /** The bean whose key attribute equals the id, or null. */
    public T get(String id) {
        for (T value : values)
            if (id != null && id.equals(value.getAttributeAsString(keyAttribute)))
                return value;
        return null;
    }
}
