/*
 * Defines the owner profile of an application: the user whose ID is the Candidatura's
 * getCreatedByUser. The Candidatura is taken either directly from the business object or through a
 * CandidaturaPessoa's getCandidatura. getBusinessID returns that creator ID. getInstanceInfo looks
 * the creator up in the IIdentityManager from the IoC registry to fill name and email.
 * validateProfile compares the current user's ID with the creator without regard to case.
 * EntidadeProfile reuses this validation as part of its fallback check.
 */
package pt.bratevex.alratro.workflows.Candidatura.profiles;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.utils.common.IBeanAttributes;

public class DonoCandidaturaProfile extends AbstractProfileDefinition {
	
	public DonoCandidaturaProfile() {
		super("Dono", null, DonoCandidaturaProfile.class.getSimpleName(), null);
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
			ProfileDefinition profile) {
		
		// Stays null when the business object is neither a Candidatura nor a CandidaturaPessoa
		// linked to one.
		String businessID = null;
		try {
			if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
				Candidatura candidatura = (Candidatura)workflowAPIInstance.getBusinessObject();
				businessID = candidatura.getCreatedByUser();
			} else if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa){
				CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa)workflowAPIInstance.getBusinessObject();
				// The linked Candidatura is loaded only when the CandidaturaPessoa carries a
				// Candidatura ID; without one, there is no owner.
				if (candidaturaPessoa.getCandidaturaId() != null) {
					Candidatura candidatura = candidaturaPessoa.getCandidatura();
					if (candidatura != null) {
						businessID = candidatura.getCreatedByUser(); 
					}
				}
			}
		} catch (DataSetException | WorkflowException e) {
			// This override declares no checked exceptions, so data and workflow failures are
			// rethrown unchecked instead of being swallowed as in the other methods.
			throw new RuntimeException(e);
		}
		return businessID;
	}

	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(
			WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		try {
			Candidatura candidatura = null;
			if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
				candidatura = (Candidatura)workflowAPIInstance.getBusinessObject();
			} else if(workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa){
				CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa)workflowAPIInstance.getBusinessObject();
				candidatura = candidaturaPessoa.getCandidatura();
			}
			
			// Covers an unsupported business object type and a CandidaturaPessoa whose
			// getCandidatura returns null.
			if (candidatura == null) {
				return null;
			}
			
			// The instance ID, name and email all come from the creator (getCreatedByUser). A
			// missing identity manager or an unknown user gives null.
			IIdentityManager identityManager = (IIdentityManager) DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
			IDIFUser user = identityManager != null ? identityManager.getUser(candidatura.getCreatedByUser()) : null;
					
			if (user == null) {
				return null;
			}
			
			// A single instance is built; its business ID is the creator ID, so it lines up with
			// what getBusinessID returns for the same Candidatura.
			WorkflowProfileInstanceInfo<?> profileInstance = new WorkflowProfileInstanceInfo<>(profile);
			profileInstance.setBusinessProfileInstanceID(candidatura.getCreatedByUser());
			profileInstance.setBusinessProfileInstanceName(user.getName());
			profileInstance.setEmail(user.getEmail());
			// The instance is marked as having a user because it is resolved from an
			// identity-manager account.
			profileInstance.setHasUser(true);
			
			return (WorkflowProfileInstanceInfo<? extends IBeanAttributes>)profileInstance;
		} catch (Exception e) {
			// Any failure, including from the identity manager lookup, is printed and yields null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		// The result holds at most one entry, the owner, and is empty when no owner could be
		// resolved.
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
			// Without a current user, the result stays false.
			if (workflowExecutionContext.getUser() != null) {
				if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
					
					Candidatura candidatura = (Candidatura)workflowAPIInstance.getBusinessObject();
					if (workflowExecutionContext != null && workflowExecutionContext.getUser() != null) {
						// The match is case-insensitive, so IDs "ABC" and "abc" count as the same
						// owner.
						result = workflowExecutionContext.getUser().getID().equalsIgnoreCase(candidatura.getCreatedByUser());
					}
				} else if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa) {
					CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa)workflowAPIInstance.getBusinessObject();
					// This mirrors getBusinessID: only a CandidaturaPessoa with a Candidatura ID
					// can lead to an owner match.
					if (candidaturaPessoa.getCandidaturaId() != null) {
						Candidatura candidatura = candidaturaPessoa.getCandidatura();
						if (candidatura != null) {
							result = workflowExecutionContext.getUser().getID().equalsIgnoreCase(candidatura.getCreatedByUser());
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are printed and leave the result false, so a failed check denies the profile.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException, WorkflowException {
		// Ownership cannot be decided without a business object, so this form never matches.
		return false;
	}

	
}
