// Stand-in for the DIF framework: the style sheets of the page's components; the stand-in's pages
// carry no style sheets, so it gives none.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;

public class WebUIStyleProvider {

    public List<IDocumentContribution> getCSSCoreComponentsStyle() {
        return new ArrayList<>();
    }
}
