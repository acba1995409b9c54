// Stand-in for the DIF framework: a dataset was asked for a feature it does not have.
package pt.bratevex.dif.model.dataset;

public class UnsupportedDataSetFeature extends Exception {

    private static final long serialVersionUID = 1L;

    public UnsupportedDataSetFeature(String message) { super(message); }
}
