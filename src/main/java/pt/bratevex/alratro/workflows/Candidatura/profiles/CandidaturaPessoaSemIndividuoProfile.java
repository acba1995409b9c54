/*
 * Defines a workflow profile for the current workflow user, identified by their ID. A virtual
 * user's business profile instance ID takes precedence over the plain user ID. Instance info is
 * built only from a CandidaturaPessoa business object, by
 * CandidaturaWorkflowRules.getCandidatoIndividuoProfileInstance, and getInstancesInfo wraps that
 * single result in a list. Validation with a workflow instance passes only for a virtual user with
 * a non-blank business ID. Validation from the context alone always returns false.
 */
package pt.bratevex.alratro.workflows.Candidatura.profiles;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.alratro.workflows.Candidatura.rules.CandidaturaWorkflowRules;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;

public class CandidaturaPessoaSemIndividuoProfile extends AbstractProfileDefinition {
	
	public CandidaturaPessoaSemIndividuoProfile() {
		super("Pessoa Sem Indíviduo", null, CandidaturaPessoaSemIndividuoProfile.class.getSimpleName(), null);
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
			ProfileDefinition profile) {
		// The virtual-user test must come first: a virtual user would also pass the non-null check
		// below and would then get its plain user ID instead of its business profile instance ID.
		if (workflowContext.getUser() instanceof WorkflowVirtualUser) {
			WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser)workflowContext.getUser();
			return workflowVirtualUser.getBusinessProfileInstanceID();
		}
		if (workflowContext.getUser() != null) {
			return workflowContext.getUser().getID();
		}
		// With no user in the context, there is no business ID.
		return null;
	}

	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(
			WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		try {
			CandidaturaPessoa candidaturaPessoa;
			// Any other business object type, such as a plain Candidatura, gives no instance for
			// this profile.
			if (!(workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa)) {
				return null;
			} else {
				candidaturaPessoa = (CandidaturaPessoa)workflowAPIInstance.getBusinessObject();
				if (candidaturaPessoa == null) {
					return null;
				}
				return CandidaturaWorkflowRules.getCandidatoIndividuoProfileInstance(candidaturaPessoa, profile);
			}
		} catch (Exception e) {
			// A failure while building the instance is printed and turned into a null result, so
			// callers never see an exception from this method.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		// The list holds at most one entry, and is empty when getInstanceInfo returns null.
		List<WorkflowProfileInstanceInfo<?>> results = new ArrayList<>();
		WorkflowProfileInstanceInfo<?> instance = getInstanceInfo(workflowAPIInstance, workflowContext, profile);
		if (instance != null) {
			results.add(instance);
		}
		return results;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowExecutionContext) {
		
		boolean result = false;
		try {
			// Non-virtual users never validate here, even when getBusinessID would return their
			// ID.
			if (workflowExecutionContext.getUser() instanceof WorkflowVirtualUser) {
				String businessId = getBusinessID(workflowAPIInstance, workflowExecutionContext, this);
				result = StringUtils.isNotBlank(businessId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException, WorkflowException {
		// Without a workflow instance this profile never matches.
		return false;
	}

	
}
