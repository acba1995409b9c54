// Stand-in for the DIF framework: columns shown under one header title.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

import java.util.List;

public class GridColumnGroup implements IGridColumnElement {

    private final String title;
    private final List<IGridColumnElement> columns;

    public GridColumnGroup(String title, List<IGridColumnElement> columns) {
        this.title = title;
        this.columns = columns;
    }

    public String toHTML() {
        StringBuilder html = new StringBuilder("<th colspan=\"").append(columns.size()).append("\">").append(title == null ? "" : title).append("</th>");
        for (IGridColumnElement column : columns)
            html.append(column.toHTML());
        return html.toString();
    }
}
