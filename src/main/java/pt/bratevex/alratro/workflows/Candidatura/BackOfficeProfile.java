/*
 * Workflow profile for administrators. It grants access when the current user's group IDs include
 * "Administrators", the same string passed to the base constructor. Business ID, instance info and
 * instance list all return null, and the single-argument validateProfile always returns false.
 */
package pt.bratevex.alratro.workflows.Candidatura;

import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.common.IBeanAttributes;

public class BackOfficeProfile extends AbstractProfileDefinition
{

	public BackOfficeProfile() {
		// The second argument "Administrators" matches the group name that validateProfile looks
		// for.
		super("BackOffice", "Administrators", BackOfficeProfile.class.getSimpleName(), null);
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		return null;
	}

	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
	    ProfileDefinition profile) {
		return null;
	}

	/**
	 * Returns null rather than an empty list, so callers must handle null here.
	 */
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		return null;
	}

	/**
	 * The result is true only if the user's group IDs contain "Administrators". An exception, such
	 * as one thrown while getting the user, is printed and the method returns false.
	 */
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) {
		boolean result = false;
		try {
			result = workflowExecutionContext.getUser().getGroupIDs().contains("Administrators");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
		
		return false;
	}
}
