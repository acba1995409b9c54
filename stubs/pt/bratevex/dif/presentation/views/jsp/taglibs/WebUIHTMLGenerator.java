// Stand-in for the DIF framework: writes the plain HTML of the page's controls: each input with its
// label ("<id>Label"), value and flags, a combo's options or feed, a stage drawn inside the page.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang3.StringEscapeUtils;

import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.ComponentStageDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputCheckDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputComboDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputDateDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputMemoDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputRadioDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputTextDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.WindowDefinition;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.utils.common.StringUtils;

public class WebUIHTMLGenerator {

    /** A hidden popup holding the content, and the script function that shows it. */
    public StringBuffer getWindow(IDIF2TagExecutionContext tagContext, WindowDefinition window, String content) {
        JavaScriptDocumentContribution js = new JavaScriptDocumentContribution(window.getWindowCreatorJSFunctionName());
        js.addJavaScriptSnippet("function " + window.getWindowCreatorJSFunctionName() + "(){ document.getElementById('" + window.getId() + "').style.display = 'block'; }\n");
        tagContext.getContributions().addContribution(js);
        return new StringBuffer("<div id=\"").append(window.getId()).append("\" class=\"window\" title=\"")
                .append(StringEscapeUtils.escapeHtml4(window.getTitle() == null ? "" : window.getTitle())).append("\" style=\"display:none")
                .append(window.getWidth() == null ? "" : "; width:" + window.getWidth() + "px").append("\">").append(content)
                .append("<button onclick=\"this.parentNode.style.display='none'\">").append(window.getButtons()).append("</button></div>");
    }

    public String getFormHiddenField(String id, String value) {
        return "<input type=\"hidden\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + escape(value) + "\"/>";
    }

    public String getInputText(IDIF2TagExecutionContext tag, IFormComponent form, InputTextDefinition input) {
        return input.getInputType() == InputType.HIDDEN ? getFormHiddenField(input.getId(), input.getValue()) : label(input) + field(input);
    }

    /** Several inputs under one label (HTML), the separator between them ("inputSeparator<Id>"). */
    public String getInputText(IDIF2TagExecutionContext tag, IFormComponent form, String labelHTML, List<AbstractInputDefinition> inputs, String separator) {
        StringBuilder html = new StringBuilder(labelHTML == null ? "" : labelHTML);
        for (AbstractInputDefinition input : inputs) {
            if (input != inputs.get(0) && input.getInputType() != InputType.HIDDEN)
                html.append("<span id=\"inputSeparator").append(StringUtils.toUpperFirstChar(input.getId())).append("\">").append(separator).append("</span>");
            html.append(input.getInputType() == InputType.HIDDEN ? getFormHiddenField(input.getId(), input.getValue()) : field(input));
        }
        return html.toString();
    }

    public String getDate(IDIF2TagExecutionContext tag, IFormComponent form, InputDateDefinition input) {
        return label(input) + field(input);
    }

    public String getInputMemo(IDIF2TagExecutionContext tag, IFormComponent form, InputMemoDefinition input) {
        return label(input) + "<textarea id=\"" + input.getId() + "\" name=\"" + input.getId() + "\"" + (input.isReadonly() ? " readonly" : "")
                + (input.getWidth() == null ? "" : " style=\"width:" + input.getWidth() + "px\"") + ">" + escape(input.getValue()) + "</textarea>";
    }

    public String getInputCheck(IDIF2TagExecutionContext tag, IFormComponent form, InputCheckDefinition input) {
        return "<input type=\"checkbox\" id=\"" + input.getId() + "\" name=\"" + input.getId() + "\" value=\"true\"" + ("true".equals(input.getValue()) ? " checked" : "")
                + (input.isReadonly() ? " disabled" : "") + "/>" + label(input);
    }

    public String getRadio(IDIF2TagExecutionContext tag, IFormComponent form, InputRadioDefinition input) {
        StringBuilder html = new StringBuilder(label(input));
        for (Option<String> option : input.getOptions())
            html.append("<input type=\"radio\" id=\"").append(input.getId()).append(option.getKey()).append("\" name=\"").append(input.getId()).append("\" value=\"")
                    .append(option.getKey()).append("\"").append(option.getKey().equals(input.getValue()) ? " checked" : "").append(input.isReadonly() ? " disabled" : "")
                    .append("/><label id=\"").append(input.getId()).append(option.getKey()).append("Label\" for=\"").append(input.getId()).append(option.getKey())
                    .append("\">").append(escape(option.getValue())).append("</label>").append("vertical".equals(input.getLayout()) ? "<br/>" : "");
        return html.toString();
    }

    /**
     * A select of the combo's options, or of its feed's ("data-feed"): the combo it fills ("data-connect-to") gets its value
     * under "data-connect-by", and it names the combos it depends on ("data-masters").
     */
    public String getCombo(IDIF2TagExecutionContext tag, IFormComponent form, InputComboDefinition combo) {
        StringBuilder html = new StringBuilder(label(combo)).append("<select id=\"").append(combo.getId()).append("\" name=\"").append(combo.getId()).append("\"");
        if (combo.getAjaxEvent() != null) {
            String[] stageEvent = combo.getAjaxEvent().split(":", 2);
            html.append(" data-feed=\"").append(escape(TagLibUtils.getStageLinkWithParameters(TagLibUtils.getStageID(stageEvent[0]), "_event=" + stageEvent[1]))).append("\"");
        }
        if (combo.getConnectTo() != null)
            html.append(" data-connect-to=\"").append(combo.getConnectTo()).append("\" data-connect-by=\"").append(combo.getConnectByField()).append("\"");
        if (!combo.getMasterCombos().isEmpty())
            html.append(" data-masters=\"").append(combo.getMasterCombos().stream().map(AbstractInputDefinition::getId).collect(Collectors.joining(","))).append("\"");
        html.append(" data-value=\"").append(escape(combo.getValue())).append("\"").append(combo.isReadonly() ? " disabled" : "")
                .append(combo.getWidth() == null ? "" : " style=\"width:" + combo.getWidth() + "px\"").append(combo.getTip() == null ? "" : " title=\"" + escape(combo.getTip()) + "\"")
                .append(combo.isAutocomplete() ? "" : " autocomplete=\"off\"").append(">");
        if (Boolean.TRUE.equals(combo.getAddNull()) || combo.getEmptyText() != null)
            html.append("<option value=\"\">").append(escape(combo.getEmptyText())).append("</option>");
        if (combo.getOptions() != null)
            for (Option<String> option : combo.getOptions())
                html.append("<option value=\"").append(escape(option.getKey())).append("\"").append(option.getKey().equals(combo.getValue()) ? " selected" : "").append(">")
                        .append(escape(option.getValue())).append("</option>");
        html.append("</select>");
        if (combo.getEventsList() != null)
            for (Map.Entry<String, String> event : combo.getEventsList().entrySet())
                html.append("<script>document.getElementById('").append(combo.getId()).append("').addEventListener('").append("select".equals(event.getKey()) ? "change" : event.getKey())
                        .append("', ").append(event.getValue()).append(");</script>");
        return html.toString();
    }

    /** As getCombo; the combo's options are all written (not paged). */
    public String getCombo(IDIF2TagExecutionContext tag, IFormComponent form, InputComboDefinition combo, boolean allOptions) {
        return getCombo(tag, form, combo);
    }

    /** A box of the stage drawn inside the page ("data-stage": its link with the parameters). */
    public String getComponentStage(PageContext page, AbstractInnerDIFTag tag, ComponentStageDefinition stage) throws JspException, UnsupportedEncodingException {
        return "<div class=\"stage\" id=\"" + stage.getStageID() + "Component\" data-stage=\""
                + escape(TagLibUtils.getStageLinkWithParameters(TagLibUtils.getStageID(stage.getStageID()), stage.getParameters())) + "\"></div>";
    }

    private static String label(AbstractInputDefinition input) {
        return input.getLabel() == null ? "" : "<label id=\"" + input.getId() + "Label\" for=\"" + input.getId() + "\"" + (input.isMandatoryField() ? " class=\"mandatory\"" : "")
                + (input.getTip() == null ? "" : " title=\"" + escape(input.getTip()) + "\"") + ">" + input.getLabel() + "</label>";
    }

    /** A text or date input: value, size, width, class, read-only; then what goes inside it and its suffix. */
    private static String field(AbstractInputDefinition input) {
        InputTextDefinition text = input instanceof InputTextDefinition ? (InputTextDefinition) input : null;
        return "<input type=\"" + (text != null && text.isConfidential() ? "password" : "text") + "\" id=\"" + input.getId() + "\" name=\"" + (text != null && text.getFormHTMLInputName() != null ? text.getFormHTMLInputName() : input.getId())
                + "\" value=\"" + escape(input.getValue()) + "\"" + (input.getInputType() == InputType.DATE ? " class=\"date\"" : "")
                + (text != null && text.getSize() > 0 ? " size=\"" + text.getSize() + "\"" : "") + (text != null && text.getCssClass() != null ? " class=\"" + text.getCssClass() + "\"" : "")
                + (text != null && text.getWidth() != null ? " style=\"width:" + text.getWidth() + "px\"" : "") + (input.isReadonly() ? " readonly" : "")
                + (input.isNoTabIndex() || input.getTabIndex() == 0 ? "" : " tabindex=\"" + input.getTabIndex() + "\"") + "/>"
                + (text == null || text.getInnerComponentContent() == null ? "" : text.getInnerComponentContent()) + (text == null || text.getSuffix() == null ? "" : text.getSuffix());
    }

    private static String escape(String text) {
        return text == null ? "" : StringEscapeUtils.escapeHtml4(text);
    }
}
