/*
 * Grants the BackOffice role to the current user when that user belongs to the Administrators
 * group, and describes that user as the single instance of the role. getInstancesInfo delegates to
 * getInstanceInfo, so both share the group check, while validateProfile repeats it directly on the
 * context user.
 */
package pt.bratevex.alratro.workflows.Candidatura.profiles;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.common.IBeanAttributes;

public class BackOfficeProfile extends AbstractProfileDefinition {
	
	public BackOfficeProfile() {
		
		// The group name Administrators passed here is also tested literally by getInstanceInfo
		// and validateProfile.
		super("BackOffice", "Administrators", BackOfficeProfile.class.getSimpleName(), null);
		
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		// Returns the user ID without checking group membership; null when the context has no
		// user.
		return workflowContext.getUser() == null ? null : workflowContext.getUser().getID();
	}

	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		WorkflowProfileInstanceInfo<?> profileInstance;
		IDIFUser user = workflowContext.getUser();
		
		if (user != null) {
			try {
				// Non-administrators get null, the same as when there is no user.
				if (!user.getGroupIDs().contains("Administrators")) {
					return null;
				}
				
				// Instance fields come straight from the user: ID, name and email.
				profileInstance = new WorkflowProfileInstanceInfo<>(profile);
				profileInstance.setBusinessProfileInstanceID(user.getID());
				profileInstance.setBusinessProfileInstanceName(user.getName());
				profileInstance.setEmail(user.getEmail());
				profileInstance.setHasUser(true);
				return profileInstance;			
				
			} catch (IdentityManagerException e) {
				// A failure reading groups is printed and falls through to null.
				e.printStackTrace();
			}
		}
		
		return null;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		List<WorkflowProfileInstanceInfo<?>> results = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		WorkflowProfileInstanceInfo<?> instance;		
		
		// The list holds at most one entry, the current administrator, and is empty otherwise.
		instance = getInstanceInfo(workflowAPIInstance, workflowContext, profile);
		
		if (instance != null) {
			results.add(instance);
		}
		
		return results;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) {

		boolean result = false;
		
		try {
			if (workflowExecutionContext.getUser() != null) {
				result = workflowExecutionContext.getUser().getGroupIDs().contains("Administrators");
			}
		} catch (Exception e) {
			// A failure reading groups leaves result false.
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
		
		// The context-only variant always denies.
		return false;
	}

}
