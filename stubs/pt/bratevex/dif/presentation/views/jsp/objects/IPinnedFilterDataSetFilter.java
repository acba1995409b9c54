// Stand-in for the DIF framework: the stage's own way to filter a grid by the value chosen in a pinned filter.
package pt.bratevex.dif.presentation.views.jsp.objects;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;

public interface IPinnedFilterDataSetFilter {

    void applyDatasetFilters(PinnedFilter pinnedFilter, String filterValue, Query<?> query, IDIFContext context) throws DataSetException;
}
