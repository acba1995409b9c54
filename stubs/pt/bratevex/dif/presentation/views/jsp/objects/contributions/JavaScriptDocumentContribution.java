// Stand-in for the DIF framework: a JavaScript contribution to the page: its snippets, in order,
// written as a script in the head or run when the page has loaded, in the order asked for.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;

public class JavaScriptDocumentContribution implements IDocumentContribution {

    private final String id;

    private final StringBuilder snippets = new StringBuilder();

    private ScriptletScope scope = ScriptletScope.HEAD;

    private int order;

    public JavaScriptDocumentContribution(String id) {
        this.id = id;
    }

    /** A contribution of no id (never merged with another). */
    public JavaScriptDocumentContribution() {
        this((String) null);
    }

    /** A snippet of no id (never merged with another) in a scope. */
    public JavaScriptDocumentContribution(ScriptletScope scope, String snippet) {
        this((String) null);
        this.scope = scope;
        addJavaScriptSnippet(snippet);
    }

    public String getId() {
        return id;
    }

    public void addJavaScriptSnippet(String snippet) {
        snippets.append(snippet);
    }

    public void setScope(ScriptletScope scope) {
        this.scope = scope;
    }

    public int getOrder() {
        return order;
    }

    /** Where the script goes among those written together: lower first. */
    public void setOrder(int order) {
        this.order = order;
    }

    /** The script element as written to the page. */
    public String toHTML() {
        return "<script>" + (scope == ScriptletScope.ON_LOAD ? "window.addEventListener('load', function(){\n" + snippets + "});" : snippets) + "</script>\n";
    }

    @Override
    public String toString() {
        return snippets.toString();
    }
}
