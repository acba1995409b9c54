// Stand-in for the DIF framework: hands out the page's JavaScript builder.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IWebUIJavascript;

public class WebUIJavascriptAPI {

    public IWebUIJavascript getAPIImpl() {
        return new AbstractWebUIJavascriptExtImpl() {};
    }
}
