/*
 * Decides who holds the Regente UC role in a formação avançada workflow whose business object is a
 * Mestrados record. getInstancesInfo lists the matching individuals, and validateProfile checks
 * whether the current user qualifies. Both take the academic year and discipline from the linked
 * Inscri enrolment when there is one, and otherwise from the mestrado itself. Only
 * getInstancesInfo falls back to the current year, read through CSERules with the alratro field.
 * Most checked exceptions are printed and swallowed, so failures give an empty or partial list, or
 * false.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;
import pt.bratevex.alratro.model.data.csd.RegDocente;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Perfil com as metódos para a UC
 * 
 */
public class RegenteUCFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile{
		
	/**
	 * Set once in the constructor and read only when getInstancesInfo finds no academic year.
	 */
	private ISIGESInstance alratro;	
	
	/**
	 * Creates its own ALRATRO instance, built from a null argument, for the CSERules lookup of the
	 * current academic year.
	 */
	public RegenteUCFormacaoAvancadaWorkflowProfile(){
		// Passes "Regente UC" and this class's simple name to the parent, leaving the other two
		// arguments null.
		super("Regente UC", null, RegenteUCFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
		this.alratro = new ALRATROInstanceImpl(null);
	}
	
	/**
	 * Lists every individual with a teacher registration reaching this mestrado's id through
	 * course and student links, for the UC's discipline within its academic year, as
	 * validateProfile admits them. A null business object gives an empty list.
	 */
	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
			
		// Returned as built even after a caught exception, so a failure inside the loop keeps the
		// entries already added: if the third individual throws, two entries remain.
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		try {
			Mestrados mestrado = (Mestrados) workflowAPIInstance.getBusinessObject();
			if(mestrado != null) {
				String anoLectivo = mestrado.getTableLectivoId();
				Long codeDiscip = mestrado.getTableDiscipByCdDiscipId();
				// As in validateProfile, an enrolment linked to the mestrado gives the year and discipline.
				if (mestrado.getIdInscri() != null) {
					// The enrolment is matched by comparing its registerId with the mestrado's
					// IdInscri as a string.
					Inscri inscri = Inscri.getDataSetInstance().query().equals("registerId", mestrado.getIdInscri().toString()).singleValue();
					anoLectivo = inscri.getId().getCodeLectivo();
					codeDiscip = inscri.getId().getCodeDiscip();
				}
				if (StringUtils.isBlank(anoLectivo)) {
					// Only the year gets a fallback; codeDiscip is used as found, null included.
					anoLectivo =((TableLectivo) CSERules.getInstance(alratro).getAnoLectivoActual().getResult()).getCodeLectivo();
				}
				List<Individuo> individuos = Individuo.getDataSetInstance().query()
						.equals(Individuo.FK().funcionarioses().regDocentes().cursosByCdCurso().alunoses().mestradoses().ID(), mestrado.getId().toString())
						.equals(Individuo.FK().funcionarioses().regDocentes().tableLectivo().CODELECTIVO(), anoLectivo)
						.equals(Individuo.FK().funcionarioses().regDocentes().tableDiscip().CODEDISCIP(), codeDiscip)
						.asList();
				
				// Every match is reported with hasUser true. The email is the one ConsentsALRATRO
				// allows for that individual.
				for(Individuo individuo: individuos) {
					String email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);
					WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo(profile);						
					info.setEmail(email);
					info.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
					info.setBusinessProfileInstanceName(individuo.getNameCompleto());
					info.setHasUser(true);
					result.add(info);
				}
			}
		}  catch (ConfigurationException e) {
			e.printStackTrace();
		} catch (DataSetException e) {
			e.printStackTrace();
		} catch (RGPDException e) {
			e.printStackTrace();
		} catch (MissingContextException e) {
			e.printStackTrace();
		} catch (RuleGroupException e) {
			e.printStackTrace();
		} catch (WorkflowException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Returns true only when the user's NetpaPreferences mark them as docente and at least one
	 * RegDocente row ties their code funcionario to the derived year and discipline. Example: an
	 * enrolment with year Y and discipline 123 counts that user's registrations for Y and "123"; a
	 * count of 2 gives true, and 0 gives false.
	 */
	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance,	WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
		boolean result = false;
		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
			if(netpaUserPreferences != null && netpaUserPreferences.isDocente()) {
				Mestrados mestrado = (Mestrados)workflowAPIInstance.getBusinessObject();
				if (mestrado == null) {
					// A missing business object ends the check before any lookup.
					return false;
				}
				String anoLectivo = null; 
				Long codeDiscip = null;
				// One source is chosen outright here: when the enrolment exists, its values
				// replace the mestrado's entirely, and no current-year fallback follows.
				if (mestrado.getIdInscri() != null) {
					Inscri inscri = Inscri.getDataSetInstance().query().equals("registerId", mestrado
							.getIdInscri().toString()).singleValue();
					anoLectivo = inscri.getId().getCodeLectivo();
					codeDiscip = inscri.getId().getCodeDiscip();					
				} else {
					anoLectivo = mestrado.getTableLectivoId();
					codeDiscip = mestrado.getTableDiscipByCdDiscipId();					
				}
				
				// A blank year or a null discipline leaves result false without running the query.
				if(StringUtils.isNotBlank(anoLectivo) && codeDiscip != null) {
					Query<RegDocente> query = RegDocente.getDataSetInstance().query();
					query.equals(RegDocente.FK().funcionarios().CODEFUNCIONARIO(), netpaUserPreferences.getCodeFuncionario());
					query.equals(RegDocente.FK().tableLectivo().CODELECTIVO(), anoLectivo);
					query.equals(RegDocente.FK().tableDiscip().CODEDISCIP(), codeDiscip.toString());
					// Any positive count qualifies, so duplicate registrations for the same year
					// and discipline change nothing.
					result = query.count() > 0;
				}
			}
		} catch (NetpaUserPreferencesException e1) {
			e1.printStackTrace();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		} catch (DataSetException e) {
			e.printStackTrace();
		}
		return result;
	}
}
