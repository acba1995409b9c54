/*
 * Lets the individual linked to a candidature person act in the candidature workflow. It does so
 * either as a workflow virtual user or as a logged-in user whose preferences carry the same
 * individual code. getBusinessID reads the identity from the context user, and getInstanceInfo
 * hands instance building for a CandidaturaPessoa to CandidaturaWorkflowRules. getInstancesInfo
 * wraps that result in a list of at most one entry. validateProfile accepts a virtual user with a
 * non-blank business ID, and otherwise matches the preference code against the candidature's
 * persons.
 */
package pt.bratevex.alratro.workflows.Candidatura.profiles;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.workflows.Candidatura.rules.CandidaturaWorkflowRules;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;

public class CandidaturaPessoaIndividuoProfile extends AbstractProfileDefinition {
	
	public CandidaturaPessoaIndividuoProfile() {
		
		super("Pessoa Com Indíviduo", null, CandidaturaPessoaIndividuoProfile.class.getSimpleName(), null);
		
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		// A virtual user carries its own business profile instance ID; a regular user falls back
		// to its user ID, and no user gives null.
		if (workflowContext.getUser() instanceof WorkflowVirtualUser) {
			WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser) workflowContext.getUser();
			return workflowVirtualUser.getBusinessProfileInstanceID();
		} else if (workflowContext.getUser() != null) {
			return workflowContext.getUser().getID();
		}
		
		return null;
	}

	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		CandidaturaPessoa candidaturaPessoa = null;
		
		try {
			// Any other business object, including a Candidatura, gives null.
			if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa) {
				candidaturaPessoa = (CandidaturaPessoa) workflowAPIInstance.getBusinessObject();
			} else {
				return null;
			}
			
			if (candidaturaPessoa == null) {
				return null;
			}
			
			// Instance contents are built by CandidaturaWorkflowRules from the person and this
			// profile definition.
			return CandidaturaWorkflowRules.getCandidatoIndividuoProfileInstance(candidaturaPessoa, profile);
		} catch (Exception e) {
			// Any failure is printed and gives null.
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		List<WorkflowProfileInstanceInfo<?>> results = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		WorkflowProfileInstanceInfo<?> instance;
		
		// At most one entry, since getInstanceInfo returns a single instance or null.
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
			// A virtual user is accepted whenever its business ID is non-blank; the business
			// object is not checked on this path.
			if (workflowExecutionContext.getUser() instanceof WorkflowVirtualUser) {
				// Passes this definition as the profile argument, which getBusinessID does not
				// use.
				String businessId = this.getBusinessID(workflowAPIInstance, workflowExecutionContext, this);
				
				result = StringUtils.isNotBlank(businessId);
			} else {
				NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
				
				// Missing preferences or a blank individual code deny the user.
				if (netpaUserPreferences != null && StringUtils.isNotBlank(netpaUserPreferences.getCodeIndividuo())) {
					if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
						Candidatura candidatura = (Candidatura) workflowAPIInstance.getBusinessObject();
						// For a candidature, all its person rows are fetched and the first whose
						// individual ID string equals the preference code grants access. Example:
						// code "42" matches a person with individual ID 42.
						List<CandidaturaPessoa> candidaturaPessoas = CandidaturaPessoa.getDataSetInstance()
								.query()
								.addJoin(CandidaturaPessoa.FK().candidatura(), JoinType.LEFT_OUTER_JOIN)
								.equals(CandidaturaPessoa.FK().candidatura().ID(), candidatura.getId().toString())
								.asList();
						if (candidaturaPessoas != null) {
							for (CandidaturaPessoa candidaturaPessoa : candidaturaPessoas) {
								//Só conf se tiver IndividuoID preenchido
								if (candidaturaPessoa.getIndividuoId() != null && netpaUserPreferences.getCodeIndividuo().equals(candidaturaPessoa.getIndividuoId().toString())) {
									result = true;
									break;
								}
							}
						}
					}
					else if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa) {
						// For a single person, only that person's individual is compared.
						CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa) workflowAPIInstance.getBusinessObject();
						
						//Só conf se tiver IndividuoID preenchido
						if (candidaturaPessoa.getIndividuoId() != null && netpaUserPreferences.getCodeIndividuo().equals(candidaturaPessoa.getIndividuoId().toString())) {
							result = true;
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Failures, including the query, are printed and leave result false.
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException, WorkflowException {
		
		// The context-only variant always denies.
		return false;
	}

}
