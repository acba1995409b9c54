// Stand-in for the DIF framework: a user standing for a profile instance that has no account (e.g. an external person).
package pt.bratevex.dif.workflow.definition;

import pt.bratevex.dif.controller.security.objects.DIFUserImpl;

public class WorkflowVirtualUser extends pt.bratevex.dif.controller.objects.DIFUserInSession {

    private String businessProfileInstanceID;

    public WorkflowVirtualUser(String businessProfileInstanceID) {
        this.businessProfileInstanceID = businessProfileInstanceID;
    }

    public String getBusinessProfileInstanceID() {
        return businessProfileInstanceID;
    }
}
