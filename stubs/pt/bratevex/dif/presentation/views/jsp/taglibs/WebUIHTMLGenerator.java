// Stand-in for the DIF framework: writes the plain HTML of the page's controls.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import org.apache.commons.lang3.StringEscapeUtils;

import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.WindowDefinition;

public class WebUIHTMLGenerator {

    /** A hidden popup holding the content, and the script function that shows it. */
    public StringBuffer getWindow(IDIF2TagExecutionContext tagContext, WindowDefinition window, String content) {
        JavaScriptDocumentContribution js = new JavaScriptDocumentContribution(window.getWindowCreatorJSFunctionName());
        js.addJavaScriptSnippet("function " + window.getWindowCreatorJSFunctionName() + "(){ document.getElementById('" + window.getId() + "').style.display = 'block'; }\n");
        tagContext.getContributions().addContribution(js);
        return new StringBuffer("<div id=\"").append(window.getId()).append("\" class=\"window\" title=\"")
                .append(StringEscapeUtils.escapeHtml4(window.getTitle() == null ? "" : window.getTitle())).append("\" style=\"display:none")
                .append(window.getWidth() == null ? "" : "; width:" + window.getWidth() + "px").append("\">").append(content)
                .append("<button onclick=\"this.parentNode.style.display='none'\">").append(window.getButtons()).append("</button></div>");
    }
}
