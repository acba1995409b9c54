// Stand-in for the DIF framework: filters and nested filter sets joined by AND or OR.
package pt.bratevex.dif.model.dataset;

import java.util.ArrayList;
import java.util.List;

public class FilterSet<T> {

    private final ConditionOperator operator;
    private final List<Object> members = new ArrayList<>();

    public FilterSet(ConditionOperator operator) {
        this.operator = operator;
    }

    public ConditionOperator getOperator() { return operator; }

    /** Filters and filter sets, in the order they were added. */
    public List<Object> getMembers() { return members; }

    public FilterSet addFilter(Filter filter) {
        members.add(filter);
        return this;
    }

    public FilterSet addFilterSet(FilterSet filterSet) {
        members.add(filterSet);
        return this;
    }

    /** Adds a nested filter set and returns it. */
    public FilterSet filterSet(ConditionOperator operator) {
        FilterSet child = new FilterSet(operator);
        members.add(child);
        return child;
    }

    public FilterSet equals(Object attribute, Object value) { return addFilter(new Filter(attribute, FilterType.EQUALS, value)); }

    public FilterSet equalsInsensitive(Object attribute, Object value) { return addFilter(new Filter(attribute, FilterType.EQUALS_IGNORE_CASE, value)); }

    public FilterSet notEquals(Object attribute, Object value) { return addFilter(new Filter(attribute, FilterType.NOT_EQUALS, value)); }

    public FilterSet like(Object attribute, Object value) { return addFilter(new Filter(attribute, FilterType.LIKE, value)); }

    public FilterSet in(Object attribute, Object values) { return addFilter(new Filter(attribute, FilterType.IN, values)); }

    public FilterSet isNull(Object attribute) { return addFilter(new Filter(attribute, FilterType.IS_NULL)); }

    public FilterSet isNotNull(Object attribute) { return addFilter(new Filter(attribute, FilterType.IS_NOT_NULL)); }

    public FilterSet graterOrEqualsThan(Object attribute, Object value) { return addFilter(new Filter(attribute, FilterType.GRATER_OR_EQUALS_THAN, value)); }

    public FilterSet lesserOrEqualsThan(Object attribute, Object value) { return addFilter(new Filter(attribute, FilterType.LESSER_OR_EQUALS_THAN, value)); }
}
