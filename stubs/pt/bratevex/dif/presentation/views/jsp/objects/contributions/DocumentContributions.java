// Stand-in for the DIF framework: the contributions the tags of one page add, one per id, in order;
// a tag writes those not yet written after its own HTML, by their order.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;

public class DocumentContributions {

    private final List<IDocumentContribution> contributions = new ArrayList<>();

    private int written;

    public void addContribution(IDocumentContribution contribution) {
        for (IDocumentContribution c : contributions)
            if (contribution.getId() != null && contribution.getId().equals(c.getId()))
                return;
        contributions.add(contribution);
    }

    public void addContributions(List<? extends IDocumentContribution> list) {
        for (IDocumentContribution contribution : list)
            addContribution(contribution);
    }

    public List<IDocumentContribution> getContributions() {
        return contributions;
    }

    /** The HTML of the contributions added since the last call. */
    public String takeUnwritten() {
        StringBuilder html = new StringBuilder();
        List<IDocumentContribution> unwritten = new ArrayList<>(contributions.subList(written, contributions.size()));
        unwritten.sort(java.util.Comparator.comparingInt(c -> c instanceof JavaScriptDocumentContribution ? ((JavaScriptDocumentContribution) c).getOrder() : 0));
        for (IDocumentContribution c : unwritten)
            html.append(c instanceof JavaScriptDocumentContribution ? ((JavaScriptDocumentContribution) c).toHTML() : c.toString());
        written = contributions.size();
        return html.toString();
    }
}
