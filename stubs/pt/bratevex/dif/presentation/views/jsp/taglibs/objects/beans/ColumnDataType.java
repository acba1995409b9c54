// Stand-in for the DIF framework: the data type of a grid column, written into the column's header.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

public enum ColumnDataType {
    STRING, INTEGER, DATE, MONEY, MONEY_IF_NOT_NULL
}
