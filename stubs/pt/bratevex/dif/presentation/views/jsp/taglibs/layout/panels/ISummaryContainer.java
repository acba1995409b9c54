// Stand-in for the DIF framework: a tag that holds the summary items of the tags nested in it.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels;

public interface ISummaryContainer {
}
