/*
 * Renders a course as a link to the PaginaCurso stage, passing the course code as codeCurso and
 * showing an icon plus the escaped course description. Both values come from record attributes
 * whose names are given at construction. The icon's alt text is the "paginaCurso" entry of the
 * supplied messages.
 */
package pt.bratevex.alratro.entities.calcfields;

import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public class PaginaCursoCalcField extends AbstractCalcInfoPagina {

    /**
     * These hold attribute names that are read from each record, not the values themselves.
     */
    String codeAttribute = null;
    String descAttribute = null;
    Map<String, String> messages;

    public PaginaCursoCalcField(String codeAttribute, String descAttribute, Map<String, String> messages) {
        this.codeAttribute = codeAttribute;
        this.descAttribute = descAttribute;
        this.messages = messages;
    }

    public static String getPaginaCursoLink(String code, String desc, Map<String, String> messages) {

        // desc is escaped here, so its single quotes are already &#39;. The doubling below affects
        // only quotes coming from the message text.
        String label = "<img class=\"inlineImage itemIcon\" alt=\"" + messages.get("paginaCurso") + "\"/> " + escapeHtml(desc);
        label = label.replace("'", "''");
        // The code is the link's second argument, and the escaped description is used both inside
        // the label and again on its own as a separate argument.
        return TagLibUtils.getLink(HttpUtils.getStageLink("PaginaCurso", "", "codeCurso=" + code), code, label, escapeHtml(desc), "class=\"borderNone\"", null);
    }

    /**
     * Applies the same entity mapping as the other calc fields: &, <, >, double and single quotes
     * become entities, and null stays null.
     */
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
        String code = ((IBeanAttributes) record).getAttributeAsString(codeAttribute);
        String desc = ((IBeanAttributes) record).getAttributeAsString(descAttribute);
        return getPaginaCursoLink(code, desc, messages);
    }
}
