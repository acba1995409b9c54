// Stand-in for the DIF framework: who holds a profile in a workflow instance (id, name, email, whether a user).
package pt.bratevex.dif.workflow.definition;

import pt.bratevex.utils.common.IBeanAttributes;

public class WorkflowProfileInstanceInfo<T extends IBeanAttributes> {

    private final ProfileDefinition profile;

    private String email;

    private String businessProfileInstanceID;

    private String businessProfileInstanceName;

    private boolean hasUser;

    public WorkflowProfileInstanceInfo(ProfileDefinition profile) {
        this.profile = profile;
    }

    public ProfileDefinition getProfile() {
        return profile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBusinessProfileInstanceID() {
        return businessProfileInstanceID;
    }

    public void setBusinessProfileInstanceID(String businessProfileInstanceID) {
        this.businessProfileInstanceID = businessProfileInstanceID;
    }

    public void setBusinessProfileInstanceName(String businessProfileInstanceName) {
        this.businessProfileInstanceName = businessProfileInstanceName;
    }

    public boolean getHasUser() {
        return hasUser;
    }

    public void setHasUser(boolean hasUser) {
        this.hasUser = hasUser;
    }
}
