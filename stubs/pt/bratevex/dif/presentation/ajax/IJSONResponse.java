// Stand-in for the DIF framework: an AJAX answer that writes its JSON for a request.
package pt.bratevex.dif.presentation.ajax;

import pt.bratevex.dif.controller.interfaces.IDIFContext;

public interface IJSONResponse {

    String getJSON(IDIFContext context) throws Exception;
}
