/*
 * Workflow profile labelled "Entidade" that reads the current user's NetpaUserPreferences and
 * checks isEntidade. getBusinessID returns null on every path, and the instance methods return
 * null. Both validateProfile overloads return false as the code stands.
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
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.utils.common.IBeanAttributes;

public class EntidadeProfile extends AbstractProfileDefinition
{

	/**
	 * Passes the label "Entidade", a null second argument, the simple class name and a null fourth
	 * argument to the base profile definition.
	 */
	public EntidadeProfile() {
		super("Entidade", null, EntidadeProfile.class.getSimpleName(),null);
	}

	/**
	 * Looks up preferences and checks isEntidade, but the method reaches return null whatever the
	 * lookup finds. Any exception from the lookup is printed and swallowed.
	 */
	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) 
	{
		try 
		{
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
			
			if(netpaUserPreferences!=null && netpaUserPreferences.isEntidade())
			{
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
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
	 * Runs the same preference lookup as getBusinessID and swallows any exception after printing
	 * it. The returned value is the local result, which starts as false.
	 */
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) {
		boolean result = false;
		try {
						
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
			
			if(netpaUserPreferences!=null && netpaUserPreferences.isEntidade())
			{
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
		
		return false;
	}
}
