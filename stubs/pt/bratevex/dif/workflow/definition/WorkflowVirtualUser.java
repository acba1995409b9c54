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

    /**
     * The virtual user a workflow link's hash stands for: the hash is the encoded business profile
     * instance id (the id of the person the link was sent to), checked against the link's workflow
     * instance, which the hash also carries.
     */
    public static WorkflowVirtualUser getVirtualUserFromHash(String hash, String workflowInstanceId, pt.bratevex.dif.controller.interfaces.IDIFContext context)
            throws Exception {
        java.util.Map<String, Object> values = pt.bratevex.dif.utils.encryption.DIFEncryptator.decodeMap(hash);
        if (workflowInstanceId != null && !workflowInstanceId.equals(String.valueOf(values.get("workflowInstanceId"))))
            throw new IllegalArgumentException("The link is not of workflow instance " + workflowInstanceId);
        WorkflowVirtualUser user = new WorkflowVirtualUser(String.valueOf(values.get("businessProfileInstanceID")));
        user.setID("virtual:" + user.getBusinessProfileInstanceID());
        user.setVirtualUser(true);
        return user;
    }

    /** The hash a link carries for the profile instance (see getVirtualUserFromHash). */
    public static String getVirtualUserHashForURL(pt.bratevex.dif.workflow.WorkflowExecutionContext context, WorkflowProfileInstanceInfo<?> info)
            throws pt.bratevex.dif.workflow.exceptions.WorkflowException {
        java.util.Map<String, String> values = new java.util.LinkedHashMap<String, String>();
        values.put("businessProfileInstanceID", info.getBusinessProfileInstanceID());
        try {
            return pt.bratevex.dif.utils.encryption.DIFEncryptator.encode(values);
        } catch (Exception e) {
            throw new pt.bratevex.dif.workflow.exceptions.WorkflowException(e.getMessage());
        }
    }
}
