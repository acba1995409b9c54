/*
 * Defines a workflow profile for a user acting on behalf of an entity, as recorded in the
 * NetpaUserPreferences of the execution context. getBusinessID returns the preferences'
 * getIdEntidadeIndividuo when the user is an entity. getInstanceInfo loads that EntidadeIndividuo
 * and its Individuo to fill name and email, but only when a Candidatura can be reached from the
 * business object. validateProfile matches the Candidatura's getTableEntidadesId against the
 * preferences' getCodEntidade. For a Candidatura with no entity set, it instead requires a pending
 * entity association request plus ownership through DonoCandidaturaProfile.
 */
package pt.bratevex.alratro.workflows.Candidatura.profiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.workflows.Candidatura.rules.CandidaturaWorkflowRules;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;

public class EntidadeProfile extends AbstractProfileDefinition {
	
	public EntidadeProfile() {
		super("Entidade", null, EntidadeProfile.class.getSimpleName(), null);
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
			ProfileDefinition profile) {
		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
			// Users without preferences, or whose preferences are not marked as an entity, have no
			// business ID under this profile.
			if (netpaUserPreferences == null || !netpaUserPreferences.isEntidade()) {
				return null;
			}
			return netpaUserPreferences.getIdEntidadeIndividuo();
		} catch (Exception e) {
			// Any failure while reading preferences is printed and gives a null business ID.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(
			WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		 
		WorkflowProfileInstanceInfo<?> result = null;
		try {
			Candidatura candidatura = null;
			if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
				candidatura = (Candidatura)workflowAPIInstance.getBusinessObject();
			} else if(workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa){
				CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa)workflowAPIInstance.getBusinessObject();
				candidatura = candidaturaPessoa.getCandidatura();
			}
			// The Candidatura is only required to exist; the instance data itself comes from the
			// user's preferences, not from the Candidatura.
			if (candidatura != null) {
				NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
				if (netpaUserPreferences != null && netpaUserPreferences.isEntidade()) {
					// The stored ID is a string parsed with Long.valueOf. A non-numeric or null
					// value throws, and the catch below turns that into a null result.
					EntidadeIndividuo entidadeIndividuo = EntidadeIndividuo.getInstance(Long.valueOf(netpaUserPreferences.getIdEntidadeIndividuo()));
					if (entidadeIndividuo == null) {
						 return null;
					}
					
					WorkflowProfileInstanceInfo<?> profileInstance = new WorkflowProfileInstanceInfo<>(profile);
					profileInstance.setBusinessProfileInstanceID(netpaUserPreferences.getIdEntidadeIndividuo());
					// The Individuo reference may be a lazy Hibernate proxy, so it is resolved
					// before its name and email are read.
					Individuo individuo = (Individuo) HibernateUtil.getOrLazyLoad(entidadeIndividuo.getIndividuo());
					profileInstance.setBusinessProfileInstanceName(individuo.getNameCompleto());
					// The email on the EntidadeIndividuo is preferred, and the Individuo's
					// institutional email is used when it is null.
					profileInstance.setEmail(StringUtils.nvl(entidadeIndividuo.getEmail(), individuo.getEmailInst()));
					profileInstance.setHasUser(true);
					
					result = profileInstance;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The result is still null on every path that did not build an instance, including caught
		// exceptions.
		return (WorkflowProfileInstanceInfo<? extends IBeanAttributes>)result;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		List<WorkflowProfileInstanceInfo<?>> results = new ArrayList<>();
		// At most one entry is returned, namely the entity of the acting user.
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
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
			Candidatura candidatura = null;
			// Only a business object that is itself a Candidatura enables the association-request
			// fallback; a CandidaturaPessoa relies solely on the entity code match.
			boolean entidadeTemporaria = false;
			if (workflowAPIInstance != null) {
				if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
					candidatura = (Candidatura)workflowAPIInstance.getBusinessObject();
					entidadeTemporaria = true;
				} else if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa){
					CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa)workflowAPIInstance.getBusinessObject();
					candidatura = candidaturaPessoa.getCandidatura();
				}
				if (netpaUserPreferences != null) {
					// Either an entity flag or a stored entity-individual ID qualifies the user
					// for the code comparison.
					if (netpaUserPreferences.isEntidade() || netpaUserPreferences.getIdEntidadeIndividuo() != null) {
						
						if (candidatura != null && candidatura.getTableEntidadesId() != null) {
							// The comparison uses Objects.equals, so a null getCodEntidade never
							// matches the non-null table ID. For example, a table ID of 5 matches
							// only an entity code equal to 5.
							result = Objects.equals(candidatura.getTableEntidadesId(), netpaUserPreferences.getCodEntidade());
						}
					}
				}
				// The fallback applies only when no match was found, the business object is a
				// Candidatura, and that Candidatura has no entity assigned yet.
				if (!result && entidadeTemporaria && candidatura != null && candidatura.getTableEntidadesId() == null) {
					// Because of short-circuit evaluation, the ownership check runs only when an
					// association request exists, so both conditions are required.
					result = CandidaturaWorkflowRules.getInstance().existePedidoAssociacaoEntidade(workflowAPIInstance, workflowExecutionContext) 
							&& new DonoCandidaturaProfile().validateProfile(workflowAPIInstance, workflowExecutionContext);
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and leave the result false.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException, WorkflowException {
		// Without a workflow instance, there is no Candidatura to compare against, so this form
		// never matches.
		return false;
	}

	
}
