// Stand-in for the DIF framework: the tag being rendered, as the columns and definitions it holds see it.
package pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces;

import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.WebUIJavascriptAPI;

public interface IDIF2TagExecutionContext {

    /** The stage request of the page. */
    IDIFRequest getMainRequest();

    /** The scripts and styles the page's tags add. */
    DocumentContributions getContributions();

    WebUIJavascriptAPI getWebUIJavascriptAPI();

    /** What the page's tags hand on to each other. */
    java.util.Map<String, Object> getScratchPad();
}
