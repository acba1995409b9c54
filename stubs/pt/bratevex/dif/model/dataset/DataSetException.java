// Stand-in for the DIF framework: a dataset operation that failed.
package pt.bratevex.dif.model.dataset;

public class DataSetException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataSetException(String message) { super(message); }

    public DataSetException(Throwable cause) { super(cause); }

    public DataSetException(String message, Throwable cause) { super(message, cause); }
}
