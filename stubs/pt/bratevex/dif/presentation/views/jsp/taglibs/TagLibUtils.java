// Stand-in for the DIF framework: builds the HTML links and stage links the project's tags and workflows print,
// and the read-only texts of a form's inputs.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import org.apache.commons.lang3.StringEscapeUtils;

import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputComboDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputRadioDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputTextDefinition;
import pt.bratevex.dif.utils.Option;

public class TagLibUtils {

    /** An anchor: href, id, text, title and two sets of extra attributes (written as given). */
    public static String getLink(String href, String id, String text, String title, String attributes, String moreAttributes) {
        return getLink(href, id, text, title, attributes, moreAttributes, null, false);
    }

    /** As {@link #getLink(String, String, String, String, String, String)}; escapeText HTML-escapes the text. */
    public static String getLink(String href, String id, String text, String title, String attributes, String moreAttributes, boolean escapeText) {
        return getLink(href, id, text, title, attributes, moreAttributes, null, escapeText);
    }

    /** As above, with the window the link opens in (e.g. "_blank"). */
    public static String getLink(String href, String id, String text, String title, String attributes, String moreAttributes, String target, boolean escapeText) {
        StringBuilder html = new StringBuilder("<a href=\"").append(href == null ? "" : href).append("\"");
        if (id != null && !id.isEmpty())
            html.append(" id=\"").append(id).append("\"");
        if (title != null && !title.isEmpty())
            html.append(" title=\"").append(StringEscapeUtils.escapeHtml4(title)).append("\"");
        if (target != null && !target.isEmpty())
            html.append(" target=\"").append(target).append("\"");
        if (attributes != null && !attributes.isEmpty())
            html.append(" ").append(attributes);
        if (moreAttributes != null && !moreAttributes.isEmpty())
            html.append(" ").append(moreAttributes);
        html.append(">").append(text == null ? "" : escapeText ? StringEscapeUtils.escapeHtml4(text) : text).append("</a>");
        return html.toString();
    }

    /** The folder of the web images ("/images/"). */
    public static String getImageFolderPath() {
        return "/images/";
    }

    /** The registered id of a stage named by its id or by its class's simple name. */
    public static String getStageID(String stage) {
        pt.bratevex.dif.dem.DEMRegistry registry = pt.bratevex.dif.dem.DEMRegistry.getCurrent();
        if (registry.getStage(stage) == null)
            for (java.util.Map.Entry<String, Class<?>> entry : registry.getStages().entrySet())
                if (entry.getValue().getSimpleName().equalsIgnoreCase(stage))
                    return entry.getKey();
        return stage;
    }

    /** The relative link of a stage, as the stand-in's server serves it: "stage/<id>". */
    public static String getStageLink(String stageId) {
        return "stage/" + stageId;
    }

    /** The stage link for an event (none when empty), followed by the given query ("a=1&b=2"). */
    public static String getStageLink(String stageId, String event, String parameters) {
        String query = (event == null || event.isEmpty() ? "" : "_event=" + event + (parameters == null || parameters.isEmpty() ? "" : "&"))
                + (parameters == null ? "" : parameters);
        return getStageLinkWithParameters(stageId, query);
    }

    /** The stage link followed by the given query ("a=1&b=2"). */
    public static String getStageLinkWithParameters(String stageId, String parameters) {
        String link = getStageLink(stageId);
        return parameters == null || parameters.isEmpty() ? link : link + "?" + parameters;
    }

    /** A JavaScript function of that name that opens the URL it is given in a window of that name and features. */
    public static String generatePopupFunction(String functionName, String windowName, String features) {
        return "function " + functionName + "(url) { window.open(url, '" + windowName + "', '" + features + "'); }";
    }

    /** The read-only text of a combo ("<id><suffix>"): the description of its selected option (else its value). */
    public static InputTextDefinition getTextInputForReadonlyComboInput(IDIF2TagExecutionContext tag, InputComboDefinition combo, String suffix) {
        InputTextDefinition text = getTextInputForReadonlyGenericInput(tag, combo);
        text.setId(combo.getId() + (suffix == null ? "" : suffix));
        if (combo.getOptions() != null)
            for (Option<String> option : combo.getOptions())
                if (option.getKey().equals(combo.getValue()))
                    text.setValue(option.getValue());
        return text;
    }

    /** The read-only text of a radio group ("<id><suffix>"): the description of its checked option. */
    public static InputTextDefinition getTextInputForReadonlyRadioInput(IDIF2TagExecutionContext tag, InputRadioDefinition radio, String suffix) {
        InputTextDefinition text = getTextInputForReadonlyGenericInput(tag, radio);
        text.setId(radio.getId() + (suffix == null ? "" : suffix));
        text.setValue(null);
        for (Option<String> option : radio.getOptions())
            if (option.getKey().equals(radio.getValue()))
                text.setValue(option.getValue());
        return text;
    }

    /** A read-only text input of the input's id, label and value. */
    public static InputTextDefinition getTextInputForReadonlyGenericInput(IDIF2TagExecutionContext tag, AbstractInputDefinition input) {
        InputTextDefinition text = new InputTextDefinition(input.getFormDefinition());
        text.setId(input.getId());
        text.setLabel(input.getLabel());
        text.setValue(input.getValue());
        text.setReadonly(true);
        return text;
    }
}
