/*
 * Maps the candidate role of a candidature workflow to the logged-in user's candidate preferences
 * and to the candidature's Candidatos rows. The business ID joins the lectivo code and the
 * candidate code with a colon. getInstanceInfo builds one instance from a candidature person's
 * individual, while getInstancesInfo builds one per Candidatos row of the candidature.
 * validateProfile compares the user's preferences against those rows, either by individual ID or
 * by the composed candidate ID.
 */
package pt.bratevex.alratro.workflows.Candidatura.profiles;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public class CandidatoProfile extends AbstractProfileDefinition {
	
	public CandidatoProfile() {
		
		super("Candidato", "candidatos", CandidatoProfile.class.getSimpleName(), null);
	}
	
	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		NetpaPreferences netpaUserPreferences = null;
		
		try 	{
			// Preferences are read from the request context; missing preferences or a
			// non-candidate user give null.
			netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
			
			if (netpaUserPreferences == null || !netpaUserPreferences.isCandidato()) {
				return null;
			}
			
			// Example: lectivo code L1 and candidate code 15 give "L1:15"; validateProfile
			// compares Candidatos IDs against this same form.
			return netpaUserPreferences.getCodeLectivo() + ":" + netpaUserPreferences.getCodeCandidato();
		} catch (NetpaUserPreferencesException | ConfigurationException e) {
			// Preference or configuration failures are rethrown unchecked, unlike the other
			// methods here, which print and return.
			throw new RuntimeException(e);
		}
	}

	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		CandidaturaPessoa candidaturaPessoa = null;
		WorkflowProfileInstanceInfo<?> profileInstance = null;
		Individuo individuo = null;
		
		try {
			// Only a CandidaturaPessoa business object yields an instance; a Candidatura gives
			// null here even though getInstancesInfo handles it.
			if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa) {
				candidaturaPessoa = (CandidaturaPessoa) workflowAPIInstance.getBusinessObject();
			}
			
			if (candidaturaPessoa == null) {
				return null;
			}
			
			// The person's individual is resolved through HibernateUtil.getOrLazyLoad before its
			// fields are read; a null individual leads to a null result.
			individuo = (Individuo) HibernateUtil.getOrLazyLoad(candidaturaPessoa.getIndividuo());
			
			if (individuo != null) {
				profileInstance = new WorkflowProfileInstanceInfo<>(profile);
				// Keyed by the individual ID, whereas getInstancesInfo keys instances by the
				// Candidatos ID.
				profileInstance.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
				profileInstance.setBusinessProfileInstanceName(individuo.getNameCompleto());
				profileInstance.setEmail(individuo.getEmailInst());
				profileInstance.setHasUser(true);
				
				return profileInstance;
			}
		} catch (Exception e) {
			// Any failure is printed and gives null.
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		List<WorkflowProfileInstanceInfo<?>> results = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		List<Candidatos> candidatos;
		WorkflowProfileInstanceInfo<?> profileInstance;
		Candidatura candidatura = null;
		CandidaturaPessoa candidaturaPessoa;
		
		try {
			// A candidature person leads to its candidature; either way, candidates are listed for
			// that candidature.
			if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
				candidatura = (Candidatura) workflowAPIInstance.getBusinessObject();
			}
			else if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa) {
				candidaturaPessoa = (CandidaturaPessoa) workflowAPIInstance.getBusinessObject();
				candidatura = candidaturaPessoa.getCandidatura();
			}
			
			if (candidatura != null) {
				// Joins candidature and individual so each row's individual can be read below,
				// filtered by the candidature ID.
				candidatos = Candidatos.getDataSetInstance()
						.query()
						.addJoin(Candidatos.FK().candidatura(), JoinType.NORMAL)
						.addJoin(Candidatos.FK().individuo(), JoinType.NORMAL)
						.equals(Candidatos.FK().candidatura().ID(), candidatura.getId().toString())
						.asList();
				
				if (candidatos != null) {
					for (Candidatos candidato : candidatos) {
						// One instance per candidate row, keyed by the Candidatos ID, with name
						// and email from its individual.
						profileInstance = new WorkflowProfileInstanceInfo<>(profile);
						profileInstance.setBusinessProfileInstanceID(candidato.getId().getIdAsString());
						profileInstance.setBusinessProfileInstanceName(candidato.getIndividuo().getNameCompleto());
						profileInstance.setEmail(candidato.getIndividuo().getEmailInst());
						profileInstance.setHasUser(true);
						
						results.add(profileInstance);
					}
				}
			}
		} catch (DataSetException | WorkflowException e) {
			// Query failures are printed and the list is returned as filled so far.
			e.printStackTrace();
		}
		
		return results;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) {
		
		boolean result = false;
		
		try {
			// For a candidature, a row matches if its individual ID equals the user's individual
			// code or its ID equals the composed lectivo:candidate code; the first match ends the
			// loop.
			if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
				Candidatura candidatura = (Candidatura) workflowAPIInstance.getBusinessObject();
				NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
				if (netpaUserPreferences != null && netpaUserPreferences.isCandidato()) {
					List<Candidatos> candidatos = Candidatos.getDataSetInstance()
							.query()
							.addJoin(Candidatos.FK().candidatura(), JoinType.LEFT_OUTER_JOIN)
							.equals(Candidatos.FK().candidatura().ID(), candidatura.getId().toString())
							.asList();
					if (candidatos != null) {
						for (Candidatos candidato : candidatos) {
							if ((candidato.getIndividuoId() != null && candidato.getIndividuoId().toString().equals(netpaUserPreferences.getCodeIndividuo())) || 
									candidato.getId().getIdAsString().equals(netpaUserPreferences.getCodeLectivo() + ":" + netpaUserPreferences.getCodeCandidato())) {
								result = true;
								break;
							}
						}
					}
				}
			}
			else if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa) {
				CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa) workflowAPIInstance.getBusinessObject();
				NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
				
				// Requires candidate preferences and a candidature ID on the person; a person
				// without one is denied.
				if (netpaUserPreferences != null && netpaUserPreferences.isCandidato() && candidaturaPessoa.getCandidaturaId() != null) {
					Candidatura candidatura = candidaturaPessoa.getCandidatura();
					if (candidatura != null) {
						List<Candidatos> candidatos = Candidatos.getDataSetInstance()
								.query()
								.addJoin(Candidatos.FK().candidatura(), JoinType.LEFT_OUTER_JOIN)
								.equals(Candidatos.FK().candidatura().ID(), candidatura.getId().toString())
								.asList();
						if (candidatos != null) {
							// Unlike the candidature branch, a row must also share the person's
							// individual, and the loop continues after a match without changing
							// the outcome.
							for (Candidatos candidato : candidatos) {
								//Só conf se tiver IndividuoID preenchido
								if (candidato.getIndividuoId() != null && candidato.getIndividuoId().equals(candidaturaPessoa.getIndividuoId()) &&
										(candidato.getIndividuoId().toString().equals(netpaUserPreferences.getCodeIndividuo()) ||
										candidato.getId().getIdAsString().equals(netpaUserPreferences.getCodeLectivo() + ":" + netpaUserPreferences.getCodeCandidato()))) {
									result = true;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure, including the preference lookup, is printed and leaves result false.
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
