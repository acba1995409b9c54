// Stand-in for the DIF framework: the page's document tag; the help items its fields add are
// written to the page.
package pt.bratevex.dif.presentation.views.jsp.taglibs.core;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;

public class Document extends AbstractInnerDIFTag {

    private static final long serialVersionUID = 1L;

    public static pt.bratevex.dif.presentation.views.jsp.objects.contributions.WebUIStyleProvider getWebUIStyleProvider() {
        return new pt.bratevex.dif.presentation.views.jsp.objects.contributions.WebUIStyleProvider();
    }
}
