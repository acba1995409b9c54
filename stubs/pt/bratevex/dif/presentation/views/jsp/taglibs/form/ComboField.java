// Stand-in for the DIF framework: a combo box field; on the end tag it runs its dataset event
// ("<stage>:<event>?<parameters>") for the page's session and writes a select with those options,
// the value selected, the event's URL and the help it points at.
package pt.bratevex.dif.presentation.views.jsp.taglibs.form;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang3.StringEscapeUtils;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.EventExecutionUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.utils.Option;

public class ComboField extends AbstractInnerDIFTag {

    private static final long serialVersionUID = 1L;

    private String ajaxEvent;
    private String width;
    private Boolean groupLabel;
    private String label;
    private String value;
    private boolean autocomplete = true;
    private String helpID;

    public String getAjaxEvent() { return ajaxEvent; }

    public void setAjaxEvent(String ajaxEvent) { this.ajaxEvent = ajaxEvent; }

    public String getWidth() { return width; }

    public void setWidth(String width) { this.width = width; }

    public Boolean getGroupLabel() { return groupLabel; }

    public void setGroupLabel(Boolean groupLabel) { this.groupLabel = groupLabel; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public void setAutocomplete(boolean autocomplete) { this.autocomplete = autocomplete; }

    public void setHelpID(String helpID) { this.helpID = helpID; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    @Override
    protected void customDoEndTag() throws JspException {
        String[] stageEvent = ajaxEvent.split(":", 2);
        StringBuilder html = new StringBuilder();
        if (label != null)
            html.append("<label for=\"").append(getId()).append("\">").append(StringEscapeUtils.escapeHtml4(label)).append("</label>");
        html.append("<select id=\"").append(getId()).append("\" name=\"").append(getId()).append("\" data-feed=\"")
                .append(StringEscapeUtils.escapeHtml4(TagLibUtils.getStageLinkWithParameters(TagLibUtils.getStageID(stageEvent[0]), "_event=" + stageEvent[1].replaceFirst("\\?", "&")))).append("\"")
                .append(helpID == null ? "" : " data-help=\"" + helpID + "Help\"")
                .append(width == null ? "" : " style=\"width:" + width + "px\"").append(autocomplete ? "" : " autocomplete=\"off\"").append(">");
        for (Option<String> option : EventExecutionUtils.getAJAXResponseAsOptionList(this, ajaxEvent, "key", "value"))
            html.append("<option value=\"").append(StringEscapeUtils.escapeHtml4(option.getKey())).append("\"").append(option.getKey().equals(value) ? " selected" : "")
                    .append(">").append(StringEscapeUtils.escapeHtml4(java.util.Objects.toString(option.getValue(), ""))).append("</option>");
        try {
            pageContext.getOut().append(html).append("</select>");
        } catch (IOException e) {
            throw new JspException(e);
        }
    }
}
