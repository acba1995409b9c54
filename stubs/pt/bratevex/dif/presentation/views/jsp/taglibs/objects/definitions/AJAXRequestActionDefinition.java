// Stand-in for the DIF framework: an action of an AJAX request (its script on success).
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions;

public class AJAXRequestActionDefinition {

    private final String content;

    public AJAXRequestActionDefinition(AJAXRequestDefinition request, String id, AJAXRequestActionType type, String content, String stage, String event) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
