// Stand-in for the DIF framework: an AJAX answer that writes its JSON for a request.
package pt.bratevex.dif.presentation.ajax;

import pt.bratevex.dif.controller.interfaces.IDIFContext;

public interface IJSONResponse {

    String getJSON(IDIFContext context) throws Exception;

    /** The records of the answer for the request; only answers built on a dataset hold records. */
    default RawData getRawData(IDIFContext context) throws Exception {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " holds no records");
    }
}
