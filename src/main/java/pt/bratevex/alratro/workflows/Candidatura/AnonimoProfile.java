/*
 * Workflow profile that matches visitors without a logged-in session. It reports no business ID
 * and no instance info. The two-argument validateProfile does the real check: it reads the
 * session's login state from the workflow context. The one-argument overload always returns false.
 */
package pt.bratevex.alratro.workflows.Candidatura;

import java.util.ArrayList;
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

public class AnonimoProfile extends AbstractProfileDefinition
{

	/**
	 * Passes the label "Utilizador Anónimo", a null second argument, the simple class name and a
	 * null fourth argument to the base profile definition.
	 */
	public AnonimoProfile() {
		super("Utilizador Anónimo", null, AnonimoProfile.class.getSimpleName(),null);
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
	 * Returns a new empty list rather than null, so callers can iterate over it without a null
	 * check.
	 */
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		return result;
	}

	/**
	 * The result is true only when the session reports not logged. Any exception while reaching
	 * the context or session is printed, and the method returns false.
	 */
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) {
		boolean result = false;
		try {
		result = !workflowExecutionContext.getContext().getSession().isLogged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
		
		return false;
	}
}
