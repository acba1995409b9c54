// Stand-in for the DIF framework: a grid column: its attribute, title, width, alignment, type.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.ColumnDataType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.IGridColumnElement;

public class Column implements IGridColumnElement {

    public static final String TYPE_CHECK = "check";
    public static final String TYPE_CHECK_EDITOR = "checkEditor";
    public static final String TYPE_TIME_MINUTE_TO_HOUR = "timeMinuteToHour";

    private String attribute;
    private String title;
    private String width;
    private String align;
    private String type;
    private boolean hidden;
    private String optionsCheckValues;
    private ColumnDataType datatype;
    private String suffix, associatedDataSet;
    private boolean sortable = true;

    public String getAttribute() { return attribute; }

    public void setAttribute(String attribute) { this.attribute = attribute; }

    public void setTitle(String title) { this.title = title; }

    public void setWidth(String width) { this.width = width; }

    public void setAlign(String align) { this.align = align; }

    public void setType(String type) { this.type = type; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void setDatatype(ColumnDataType datatype) { this.datatype = datatype; }

    public void setSuffix(String suffix) { this.suffix = suffix; }

    public void setSortable(boolean sortable) { this.sortable = sortable; }

    /** Shows the column's values by the given attribute of the entity's dataset. */
    public void setAssociatedDataSet(Object tag, Class<?> entity, String attribute) { this.associatedDataSet = entity.getSimpleName() + "." + attribute; }

    public void setOptionsCheckValues(String optionsCheckValues) { this.optionsCheckValues = optionsCheckValues; }

    /** The column's header cell. */
    public String toHTML() {
        return "<th data-attribute=\"" + attribute + "\"" + (type == null ? "" : " data-type=\"" + type + "\"")
                + (datatype == null ? "" : " data-datatype=\"" + datatype + "\"")
                + (suffix == null ? "" : " data-suffix=\"" + suffix + "\"") + (sortable ? "" : " data-sortable=\"false\"")
                + (associatedDataSet == null ? "" : " data-dataset=\"" + associatedDataSet + "\"")
                + (optionsCheckValues == null ? "" : " data-check-values=\"" + optionsCheckValues + "\"") + (hidden ? " hidden" : "")
                + (align == null && width == null ? "" : " style=\"" + (align == null ? "" : "text-align:" + align + ";") + (width == null ? "" : "width:" + width) + "\"")
                + ">" + (title == null ? "" : title) + "</th>";
    }
}
