// Stand-in for the DIF framework: one sort of a query.
package pt.bratevex.dif.model.dataset;

public class Sort {

    private final SortMode mode;
    private final String attribute;

    public Sort(SortMode mode, Object attribute) {
        this.mode = mode;
        this.attribute = String.valueOf(attribute);
    }

    public SortMode getMode() { return mode; }

    public String getAttribute() { return attribute; }
}
