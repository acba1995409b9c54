/*
 * Renders a curricular unit as a link to the PaginaUnidadeCurricular stage, passing its code as
 * codeDiscip. When a publication attribute is configured and the record's value for it is not "S",
 * the unit is shown only as its escaped description instead. The attribute names and the messages
 * map are fixed at construction. getValue reads the record, decides between link and text, and
 * delegates the link markup to getPaginaUCLink.
 */
package pt.bratevex.alratro.entities.calcfields;

import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class PaginaUCCalcField extends AbstractCalcInfoPagina {

    String codeAttribute;
    String descAttribute;
    Map<String, String> messages;
    /**
     * Optional: when it is null or blank, every row gets the link.
     */
    String validatePubAttribute;

    public PaginaUCCalcField(String codeAttribute, String descAttribute, Map<String, String> messages) {
        this.codeAttribute = codeAttribute;
        this.descAttribute = descAttribute;
        this.messages = messages;
    }

    public PaginaUCCalcField(String codeAttribute, String descAttribute, Map<String, String> messages,
            String validatePubAttribute) {
        this.codeAttribute = codeAttribute;
        this.descAttribute = descAttribute;
        this.validatePubAttribute = validatePubAttribute;
        this.messages = messages;
    }

    public static String getPaginaUCLink(String code, String desc, Map<String, String> messages) {

        // A missing "paginaUC" message becomes an empty alt text, and the tooltip then starts with
        // a space before the description.
        String label = "<img class=\"inlineImage itemIcon\" alt=\"" + StringUtils.nvl(messages.get("paginaUC"), "")
                + "\"/> " + escapeHtml(desc);
        // Doubles the single quotes left by the message text; quotes from the description have
        // already become entities.
        label = label.replace("'", "''");
        return TagLibUtils.getLink(HttpUtils.getStageLink("PaginaUnidadeCurricular", "", "codeDiscip=" + code), code,
                label, StringUtils.nvl(messages.get("paginaUC"), "") + " " + escapeHtml(desc), "class=\"borderNone\"", null);
    }

    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String getOrderByField() {
        return null;
    }

    @Override
    public String getValue(Object record, String calcFieldID) throws ConfigurationException {
        String result = null;

        // Example: with validatePubAttribute set to "PUBLICADO", a row whose value is "s" or "S"
        // gets the link, while "N", a blank or a missing value gives the plain description.
        boolean showPageLink = StringUtils.isBlank(validatePubAttribute) ? true : false;
        String code = ((IBeanAttributes) record).getAttributeAsString(codeAttribute);
        String desc = ((IBeanAttributes) record).getAttributeAsString(descAttribute);
        if (StringUtils.isNotBlank(validatePubAttribute)) {
            // This local shadows the field: it holds the record's value, while
            // this.validatePubAttribute is the attribute name.
            String validatePubAttribute = ((IBeanAttributes) record).getAttributeAsString(this.validatePubAttribute);
            showPageLink = "S".equalsIgnoreCase(validatePubAttribute);
        }
        if (showPageLink) {
            result = getPaginaUCLink(code, desc, messages);
        } else {
            result = escapeHtml(desc);
        }

        return result;
    }

}
