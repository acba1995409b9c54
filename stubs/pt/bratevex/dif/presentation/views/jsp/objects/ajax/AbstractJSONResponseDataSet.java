// Stand-in for the DIF framework: base of the JSON responses over a dataset: the filters, filter sets
// and joins a stage adds to the response's query.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;

public abstract class AbstractJSONResponseDataSet<T> implements IJSONResponse {

    private final List<FilterSet> filterSets = new ArrayList<>();

    public abstract void addFilter(Filter filter);

    public abstract void addJoin(Object relation, JoinType joinType);

    /** Adds a set of filters joined by the operator, and returns it to add filters to. */
    public FilterSetList<T> addFilterSet(ConditionOperator operator) {
        FilterSetList<T> filterSet = new FilterSetList<T>(operator);
        filterSets.add(filterSet);
        return filterSet;
    }

    protected List<FilterSet> getFilterSets() {
        return filterSets;
    }
}
