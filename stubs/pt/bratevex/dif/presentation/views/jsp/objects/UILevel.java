// Stand-in for the DIF framework: how rich the page's controls are (the stand-in's pages run scripts).
package pt.bratevex.dif.presentation.views.jsp.objects;

public enum UILevel {
    RICH_CLIENT
}
