// Stand-in for the DIF framework: the page's JavaScript builder: an AJAX request becomes a function
// that fetches the stage event with the given parameters and runs the success script on its JSON
// ("response.result"); an event attached to an element; the script libraries the controls use.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.interfaces.IWebUIJavascript;
import pt.bratevex.dif.presentation.views.jsp.objects.UILevel;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.AJAXRequestDefinition;

/**
 * Request functions are named after the request id plus "func". They drop null parameters and
 * append the rest after "&", so the request URL must already carry a query. Every library gets the
 * same element-action script, kept once per page by the library's name as id.
 */
public abstract class AbstractWebUIJavascriptExtImpl implements IWebUIJavascript {

    public List<IDocumentContribution> getAJAXRequest(IDIF2TagExecutionContext tagContext, AJAXRequestDefinition request) {
        JavaScriptDocumentContribution js = new JavaScriptDocumentContribution(request.getId() + "func");
        js.addJavaScriptSnippet("var " + request.getId() + "func = function(params){\n"
                + "    var query = Object.keys(params).filter(function(k){ return params[k] != null; }).map(function(k){ return encodeURIComponent(k) + '=' + encodeURIComponent(params[k]); }).join('&');\n"
                + "    fetch('" + request.getURL() + "&' + query).then(function(r){ return r.json(); }).then(function(response){\n"
                + (request.getSuccessAction() == null ? "" : request.getSuccessAction().getContent())
                + "    });\n};\n");
        List<IDocumentContribution> list = new ArrayList<>();
        list.add(js);
        return list;
    }

    public List<IDocumentContribution> getAttachToEvent(UILevel mode, String elementID, String event, String function) {
        List<IDocumentContribution> list = new ArrayList<>();
        list.add(new JavaScriptDocumentContribution(ScriptletScope.ON_LOAD,
                "document.getElementById('" + elementID + "').addEventListener('" + event + "', " + function + ");\n"));
        return list;
    }

    /** The library's script, one per page. */
    public JavaScriptDocumentContribution getExtLibContribution(ExtDependencyLibs library) {
        JavaScriptDocumentContribution js = new JavaScriptDocumentContribution(library.name());
        js.addJavaScriptSnippet("function performActionForHtmlElement(id, state, actionType) { var e = document.getElementById(id); if (e) { if (actionType == 'HIDE') e.style.display = state == 'OFF' ? 'none' : ''; else e.disabled = state == 'OFF'; } }\n"
                + "function performActionForExtComponent(id, state, actionType) { performActionForHtmlElement(id.replace(/comp$/, ''), state, actionType); }\n");
        return js;
    }
}
