// Stand-in for the DIF framework: the script libraries a page's controls may need.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

public enum ExtDependencyLibs {
    /** Shows, hides and disables elements by id ("performActionForHtmlElement", "performActionForExtComponent"). */
    DiFElementActions
}
