// Stand-in for the DIF framework: the page's JavaScript builder: the scripts of AJAX requests.
package pt.bratevex.dif.presentation.views.jsp.interfaces;

import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.AJAXRequestDefinition;

public interface IWebUIJavascript {

    /** The script defining the request's function "<id>func(params)". */
    List<IDocumentContribution> getAJAXRequest(IDIF2TagExecutionContext tagContext, AJAXRequestDefinition request);
}
