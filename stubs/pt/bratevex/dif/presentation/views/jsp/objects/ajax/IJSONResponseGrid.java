// Stand-in for the DIF framework: the JSON answer of a grid.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import pt.bratevex.dif.presentation.ajax.IJSONResponse;

public interface IJSONResponseGrid extends IJSONResponse {
}
