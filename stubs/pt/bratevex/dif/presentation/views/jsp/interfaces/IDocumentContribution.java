// Stand-in for the DIF framework: something a tag or column adds to the page (a script, a style).
package pt.bratevex.dif.presentation.views.jsp.interfaces;

public interface IDocumentContribution {

    /** The contribution's id: one contribution of an id per page. */
    String getId();
}
