/*
 * Models the course director role for a master's record (Mestrados) held as the workflow's
 * business object. getInstancesInfo lists the people who, as staff, hold a teaching regency on the
 * course of the record's student for the academic year. validateProfile checks through CSDRules
 * whether the current teacher is a regent of that course. Both methods take the academic year from
 * the record, fall back to the current year when it is blank, and narrow the regency type by the
 * configured credit-commission regency when one is set. Caught exceptions are printed, leaving an
 * empty or partial list, or false.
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
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.csd.CSDRules;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class DiretorCursoFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile {

	public DiretorCursoFormacaoAvancadaWorkflowProfile() {
        super("Diretor Curso", null, DiretorCursoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
    }


	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		// Starts empty so that a null business object or an early exception yields an empty list
		// rather than null.
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		try {
			Mestrados mestrado = (Mestrados) workflowAPIInstance.getBusinessObject();
			
			if(mestrado != null) {
				String anoLectivo = mestrado.getTableLectivoId();
				
				if(StringUtils.isBlank(anoLectivo)) {
					// A record without its own year borrows the current academic year code from
					// CSERules.
					anoLectivo = ((TableLectivo) CSERules.getInstance(alratro).getAnoLectivoActual().getResult()).getCodeLectivo();
				}
				
				// Both conditions run through the person's teaching regencies: the regency course
				// must lead, through its students, to this master's record ID, and the regency
				// year must equal anoLectivo.
				Query<Individuo> individuosQuery = Individuo.getDataSetInstance().query()
					.equals(Individuo.FK().funcionarioses().regDocentes().cursosByCdCurso().alunoses().mestradoses().ID(), mestrado.getId().toString())
					.equals(Individuo.FK().funcionarioses().regDocentes().tableLectivo().CODELECTIVO(), anoLectivo);
				
				Long regenciaComissaoCreditacao = CSEPostGradConfiguration.getInstance().getRegenciaComissaoCreditacao();
				
				// Without a configured regency type, every regency type matches.
				if(regenciaComissaoCreditacao != null) {
					individuosQuery.equals(Individuo.FK().funcionarioses().regDocentes().tableTipoRegencia().ID(), regenciaComissaoCreditacao.toString());
				}
				
				for(Individuo individuo : individuosQuery.asList()) {
					String email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);
					
			        WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo(profile);
			        info.setEmail(email);
			        info.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
			        info.setBusinessProfileInstanceName(individuo.getNameCompleto());
			        // These entries are marked as having a user account, unlike the entry built by
			        // the external commission profile.
			        info.setHasUser(true);
				    result.add(info);
				}
			}
			
		} catch (ConfigurationException | DataSetException | RGPDException | MissingContextException | RuleGroupException | WorkflowException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException, WorkflowException {

		boolean result = false;

		try {
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
			
			if(netpaUserPreferences != null && netpaUserPreferences.isDocente()) {
				
				Mestrados mestrado = (Mestrados) workflowAPIInstance.getBusinessObject();
				if(mestrado != null) {
					String anoLectivo = mestrado.getTableLectivoId();
					
					if(StringUtils.isBlank(anoLectivo)) {
						anoLectivo = ((TableLectivo) CSERules.getInstance(alratro).getAnoLectivoActual().getResult()).getCodeLectivo();
					}
					
					// If the year is still blank after the fallback, the user is not validated.
					if(StringUtils.isNotBlank(anoLectivo)) {
						
						Long regencia = CSEPostGradConfiguration.getInstance().getRegenciaComissaoCreditacao();
						
						// The staff code is parsed into a Long and matched with the year, the
						// course code of the record's student and the optional regency type; a
						// count of one or more validates.
						result = (CSDRules.getInstance(alratro, workflowExecutionContext.getContext()).getCursosRegente(
								new Long(netpaUserPreferences.getCodeFuncionario()), anoLectivo,
								mestrado.getAlunosId().getCodeCurso(), regencia).count() > 0);
						
					}
				}
			}
		} catch (NetpaUserPreferencesException e) {
			e.printStackTrace();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		} catch (DataSetException e) {
			e.printStackTrace();
		} catch (MissingContextException e) {
			e.printStackTrace();
		} catch (RuleGroupException e) {
			e.printStackTrace();
		}
		return result;
	}

}
