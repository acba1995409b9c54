// Stand-in for the DIF framework: the help of a page's field (category, field id, title, HTML text),
// written to the page as a hidden box that the field names in its "data-help".
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

import org.apache.commons.lang3.StringEscapeUtils;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;

public class HelpItem implements IDocumentContribution {

    private final String category, id, title, content;

    public HelpItem(String category, String id, String title, String content) {
        this.category = category;
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getId() {
        return id + "Help";
    }

    @Override
    public String toString() {
        return "<div id=\"" + getId() + "\" class=\"help\" data-category=\"" + StringEscapeUtils.escapeHtml4(category) + "\" title=\""
                + StringEscapeUtils.escapeHtml4(title == null ? "" : title) + "\" style=\"display:none\">" + content + "</div>";
    }
}
