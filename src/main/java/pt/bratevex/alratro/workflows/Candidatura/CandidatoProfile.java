/*
 * Workflow profile for candidates, built on NetpaUserPreferences read from the workflow's context.
 * getBusinessID maps the current user to a candidate code when the preferences say the user is a
 * candidate. The instance methods return null or an empty list. Both validateProfile overloads
 * return false as the code stands, because result is never set to anything else.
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
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public class CandidatoProfile extends AbstractProfileDefinition
{

	public CandidatoProfile() 
	{
		// Passes the label "Candidato", the value "candidatos", the simple class name and a null
		// fourth argument to the base profile definition.
		super("Candidato", "candidatos", CandidatoProfile.class.getSimpleName(),null);
	}

	/**
	 * Returns the candidate code when preferences exist and isCandidato is true. It returns null
	 * when there are no preferences, when the user is not a candidate, or when
	 * NetpaUserPreferencesException or ConfigurationException is thrown; both exceptions are
	 * printed before null is returned.
	 */
	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) 
	{
		try 
		{
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
			
			if(netpaUserPreferences==null || !netpaUserPreferences.isCandidato())
				return null;
			else
				return netpaUserPreferences.getCodeCandidato(); 
		}
		catch (NetpaUserPreferencesException e) 
		{
			e.printStackTrace();
			return null;
		}
		catch (ConfigurationException e) 
		{
			e.printStackTrace();
			return null;
		}
	}

	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
	    ProfileDefinition profile) {
		return null;
	}

	/**
	 * Returns a fresh empty list, never null.
	 */
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		return result;
	}

	/**
	 * Loads the user's preferences from the workflow context and tests isCandidato. Any exception
	 * during the lookup is printed and swallowed, and the method returns the local result.
	 */
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) {
		boolean result = false;
		try {
			
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
			
			if(netpaUserPreferences!=null && netpaUserPreferences.isCandidato())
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
