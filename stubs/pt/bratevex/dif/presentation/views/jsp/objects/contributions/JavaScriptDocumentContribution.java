// Stand-in for the DIF framework: a JavaScript contribution to the page: its snippets, in order.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;

public class JavaScriptDocumentContribution implements IDocumentContribution {

    private final String id;

    private final StringBuilder snippets = new StringBuilder();

    public JavaScriptDocumentContribution(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void addJavaScriptSnippet(String snippet) {
        snippets.append(snippet);
    }

    @Override
    public String toString() {
        return snippets.toString();
    }
}
