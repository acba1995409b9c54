// Stand-in for the DIF framework: a combo box field; on the end tag it runs its dataset event
// ("<stage>:<event>?<parameters>") for the page's session and writes a select with those options,
// the value selected, the event's URL and the help it points at.
package pt.bratevex.dif.presentation.views.jsp.taglibs.form;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang3.StringEscapeUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.SessionManagerImpl;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;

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
        String[] eventQuery = stageEvent[1].split("\\?", 2);
        String stage = TagLibUtils.getStageID(stageEvent[0]);
        Map<String, Object> parameters = new HashMap<>(getDIFRequest().getParameters());
        if (eventQuery.length > 1)
            for (String parameter : eventQuery[1].split("&"))
                if (parameter.contains("="))
                    parameters.put(parameter.substring(0, parameter.indexOf('=')), URLDecoder.decode(parameter.substring(parameter.indexOf('=') + 1), StandardCharsets.UTF_8));
        StringBuilder html = new StringBuilder();
        if (label != null)
            html.append("<label for=\"").append(getId()).append("\">").append(StringEscapeUtils.escapeHtml4(label)).append("</label>");
        html.append("<select id=\"").append(getId()).append("\" name=\"").append(getId()).append("\" data-feed=\"")
                .append(StringEscapeUtils.escapeHtml4(TagLibUtils.getStageLinkWithParameters(stage, "_event=" + eventQuery[0] + (eventQuery.length > 1 ? "&" + eventQuery[1] : "")))).append("\"")
                .append(helpID == null ? "" : " data-help=\"" + helpID + "Help\"")
                .append(width == null ? "" : " style=\"width:" + width + "px\"").append(autocomplete ? "" : " autocomplete=\"off\"").append(">");
        try {
            StageDispatcher.Response response = SessionManagerImpl.getDispatcher().dispatch(getDIFSession().getSessionID(), stage, eventQuery[0], parameters);
            JsonElement json = JsonParser.parseString(response.text());
            if (json.isJsonObject() && json.getAsJsonObject().get("result") instanceof JsonArray)
                for (JsonElement option : json.getAsJsonObject().getAsJsonArray("result")) {
                    String key = option.getAsJsonObject().get("key").getAsString();
                    html.append("<option value=\"").append(StringEscapeUtils.escapeHtml4(key)).append("\"").append(key.equals(value) ? " selected" : "")
                            .append(">").append(StringEscapeUtils.escapeHtml4(option.getAsJsonObject().get("value").getAsString())).append("</option>");
                }
            pageContext.getOut().append(html).append("</select>");
        } catch (IOException e) {
            throw new JspException(e);
        } catch (Exception e) {
            throw new JspException("The options of " + ajaxEvent + " could not be read", e);
        }
    }
}
