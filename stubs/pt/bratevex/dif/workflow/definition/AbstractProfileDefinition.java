// Stand-in for the DIF framework: the project's workflow profiles extend this: who holds a profile in an instance.
package pt.bratevex.dif.workflow.definition;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.common.IBeanAttributes;

public abstract class AbstractProfileDefinition implements ProfileDefinition {

    private final String name;

    private final String profileBusinessID;

    private final String groupID;

    public AbstractProfileDefinition(String name, String groupID, String profileBusinessID, String profileBusinessIDParams) {
        this.name = name;
        this.groupID = groupID;
        this.profileBusinessID = profileBusinessID;
    }

    /** The group whose members hold the profile, or null. */
    public String getGroupID() {
        return groupID;
    }

    /** The profile business id, as the profile passes it (its class's simple name). */
    public String getId() {
        return profileBusinessID;
    }

    public String getName() {
        return name;
    }

    /** The business id of the profile holder in the instance for the context's user; none by default. */
    public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
        return null;
    }

    /** The holder of the profile in the instance; none by default. */
    public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
        return null;
    }

    /** All holders of the profile in the instance: by default the one getInstanceInfo gives. */
    public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
        List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
        WorkflowProfileInstanceInfo<?> info = getInstanceInfo(workflowAPIInstance, workflowContext, profile);
        if (info != null)
            result.add(info);
        return result;
    }

    /** Whether the context's user may hold this profile at all. */
    public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
        return false;
    }

    /** Whether the context's user holds this profile in the given instance. */
    public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
        return validateProfile(workflowExecutionContext);
    }

    private boolean canCreateNewInstance = false;

    /** Users of this profile may start new instances of the workflow. */
    public ProfileDefinition canCreateNewInstance() {
        this.canCreateNewInstance = true;
        return this;
    }

    public boolean isCanCreateNewInstance() {
        return canCreateNewInstance;
    }
}
