// Stand-in for the DIF framework: the page's JavaScript builder: the scripts of AJAX requests and events.
package pt.bratevex.dif.presentation.views.jsp.interfaces;

import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.objects.UILevel;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.AJAXRequestDefinition;

public interface IWebUIJavascript {

    /** The script defining the request's function "<id>func(params)". */
    List<IDocumentContribution> getAJAXRequest(IDIF2TagExecutionContext tagContext, AJAXRequestDefinition request);

    /** The script that runs the function on the element's event, once the page has loaded. */
    List<IDocumentContribution> getAttachToEvent(UILevel mode, String elementID, String event, String function);
}
