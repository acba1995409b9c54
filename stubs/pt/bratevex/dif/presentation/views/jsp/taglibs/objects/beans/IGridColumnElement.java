// Stand-in for the DIF framework: a column or group of columns of a grid's header.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

public interface IGridColumnElement {

    /** The element's header cells. */
    String toHTML();
}
