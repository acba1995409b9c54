// Stand-in for the DIF framework: a set of filters (joined by AND or OR) added to a JSON response's
// dataset query.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.FilterSet;

public class FilterSetList<T> extends FilterSet {

    public FilterSetList(ConditionOperator operator) {
        super(operator);
    }
}
