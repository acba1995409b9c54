// Stand-in for the DIF framework: an AJAX request of a tag to a stage event ("<stage>:<event>").
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;

public class AJAXRequestDefinition {

    private final String id;
    private final String stageAndEvent;
    private String serverCallMessage;
    private AJAXRequestActionDefinition successAction;

    public AJAXRequestDefinition(IDIF2TagExecutionContext tagContext, String id, String stageAndEvent) {
        this.id = id;
        this.stageAndEvent = stageAndEvent;
    }

    public String getId() {
        return id;
    }

    /** "stage/<stage>?_event=<event>". */
    public String getURL() {
        String[] parts = stageAndEvent.split(":", 2);
        return TagLibUtils.getStageLinkWithParameters(TagLibUtils.getStageID(parts[0]), "_event=" + parts[1]);
    }

    public String getServerCallMessage() {
        return serverCallMessage;
    }

    public void setServerCallMessage(String serverCallMessage) {
        this.serverCallMessage = serverCallMessage;
    }

    public AJAXRequestActionDefinition getSuccessAction() {
        return successAction;
    }

    public void setSuccessAction(AJAXRequestActionDefinition successAction) {
        this.successAction = successAction;
    }
}
