// Stand-in for the DIF framework: a picker that chooses a row of a feed; on the end tag it writes a
// hidden input with its id and value, the description input with the title and the feed URL
// ("stage/<stage>?_event=<event>&..." from the tag's "<stage>:<event>?<parameters>"), and the
// header of the grid with the id, description and added columns.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang3.StringEscapeUtils;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.IGridColumnElement;

public class ListPicker extends AbstractInnerDIFTag {

    private static final long serialVersionUID = 1L;

    private String title, ajaxEvent, value, groupByColumn;
    private Integer width, height;
    private long recordsperpage;
    private final Column idColumn = new Column();
    {
        idColumn.setAttribute("id");
    }
    private final Column descriptionColumn = new Column();
    private boolean idColumnVisible = true;
    private String selectedDescriptionTemplateToReturn;
    private String[] firstColumns;
    private final List<IGridColumnElement> columns = new ArrayList<>();
    private final Map<String, String> datasetFilters = new LinkedHashMap<>();
    private String groupDir, selectedHighlightValue, subTitle;
    private boolean closeOnSelect = true, removeOnSelect, loadOnShow, descriptionWordWrap;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getAjaxEvent() { return ajaxEvent; }

    public void setAjaxEvent(String ajaxEvent) { this.ajaxEvent = ajaxEvent; }

    public void setValue(String value) { this.value = value; }

    public void setWidthIfNull(int width) { if (this.width == null) this.width = width; }

    public void setHeightIfNull(int height) { if (this.height == null) this.height = height; }

    public void setRecordsperpage(long recordsperpage) { this.recordsperpage = recordsperpage; }

    public void setGroupByColumn(String groupByColumn) { this.groupByColumn = groupByColumn; }

    public void setIdColumnVisible(boolean visible) { this.idColumnVisible = visible; }

    public void setIdColumnTitle(String title) { idColumn.setTitle(title); }

    public void setIdColumnAlign(String align) { idColumn.setAlign(align); }

    public void setDescriptionColumnAttribute(String attribute) { descriptionColumn.setAttribute(attribute); }

    public void setDescriptionColumnTitle(String title) { descriptionColumn.setTitle(title); }

    public void setDescriptionColumnVisible(boolean visible) { descriptionColumn.setHidden(!visible); }

    public void setDescriptionColumnAlign(String align) { descriptionColumn.setAlign(align); }

    public void setDescriptionColumnWidth(String width) { descriptionColumn.setWidth(width); }

    public void setDescriptionWordWrap(boolean wordWrap) { this.descriptionWordWrap = wordWrap; }

    public void setGroupDir(String groupDir) { this.groupDir = groupDir; }

    public void setSelectedHighlightValue(String value) { this.selectedHighlightValue = value; }

    public void setCloseOnSelect(boolean closeOnSelect) { this.closeOnSelect = closeOnSelect; }

    public void setRemoveOnSelect(boolean removeOnSelect) { this.removeOnSelect = removeOnSelect; }

    public void setLoadOnShow(boolean loadOnShow) { this.loadOnShow = loadOnShow; }

    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }

    public String getSelectedDescriptionTemplateToReturn() { return selectedDescriptionTemplateToReturn; }

    public void setSelectedDescriptionTemplateToReturn(String template) { this.selectedDescriptionTemplateToReturn = template; }

    public void setFirstColumns(String[] firstColumns) { this.firstColumns = firstColumns; }

    public void addInnerElement(IGridColumnElement column) { columns.add(column); }

    public Map<String, String> getDatasetFilters() { return datasetFilters; }

    /** The feed's URL. */
    public String getFeedURL() {
        String[] stageEvent = ajaxEvent.split(":", 2);
        String[] eventQuery = stageEvent[1].split("\\?", 2);
        return TagLibUtils.getStageLinkWithParameters(TagLibUtils.getStageID(stageEvent[0]),
                "_event=" + eventQuery[0] + (eventQuery.length > 1 && !eventQuery[1].isEmpty() ? "&" + eventQuery[1] : "")
                + (datasetFilters.isEmpty() ? "" : "&datasetFilters=" + java.net.URLEncoder.encode(datasetFilters.entrySet().stream().map(filter -> filter.getKey() + "=" + filter.getValue()).collect(java.util.stream.Collectors.joining(";")), java.nio.charset.StandardCharsets.UTF_8)));
    }

    @Override
    protected void cleanUp() { super.cleanUp(); columns.clear(); }

    @Override
    protected void customDoEndTag() throws JspException {
        idColumn.setHidden(!idColumnVisible);
        StringBuilder html = new StringBuilder("<input type=\"hidden\" id=\"").append(getId()).append("\" name=\"").append(getId()).append("\" value=\"")
                .append(value == null ? "" : StringEscapeUtils.escapeHtml4(value)).append("\"/>");
        html.append("<input type=\"text\" readonly id=\"").append(getId()).append("Description\" title=\"").append(StringEscapeUtils.escapeHtml4(title == null ? "" : title))
                .append("\" data-feed=\"").append(StringEscapeUtils.escapeHtml4(getFeedURL())).append("\" data-records-per-page=\"").append(recordsperpage)
                .append(groupByColumn == null ? "" : "\" data-group-by=\"" + groupByColumn + (groupDir == null ? "" : "\" data-group-dir=\"" + groupDir))
                .append(selectedHighlightValue == null ? "" : "\" data-highlight=\"" + StringEscapeUtils.escapeHtml4(selectedHighlightValue))
                .append("\" data-close-on-select=\"" + closeOnSelect + "\" data-remove-on-select=\"" + removeOnSelect + "\" data-load-on-show=\"" + loadOnShow)
                .append(descriptionWordWrap ? "\" data-word-wrap=\"true" : "")
                .append(selectedDescriptionTemplateToReturn == null ? "" : "\" data-template=\"" + StringEscapeUtils.escapeHtml4(selectedDescriptionTemplateToReturn))
                .append(firstColumns == null ? "" : "\" data-first-columns=\"" + String.join(",", firstColumns)).append("\"/>");
        if (subTitle != null)
            html.append("<div class=\"picker-subtitle\">").append(subTitle).append("</div>");
        html.append("<table class=\"picker\" style=\"display:none").append(width == null ? "" : ";width:" + width + "px").append("\"><tr>")
                .append(idColumn.toHTML()).append(descriptionColumn.toHTML());
        for (IGridColumnElement column : columns)
            html.append(column.toHTML());
        try {
            pageContext.getOut().append(html).append("</tr></table>");
        } catch (IOException e) {
            throw new JspException(e);
        }
    }
}
