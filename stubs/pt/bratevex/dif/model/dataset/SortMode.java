// Stand-in for the DIF framework: sort direction.
package pt.bratevex.dif.model.dataset;

public enum SortMode {
    ASCENDING, DESCENDING
}
