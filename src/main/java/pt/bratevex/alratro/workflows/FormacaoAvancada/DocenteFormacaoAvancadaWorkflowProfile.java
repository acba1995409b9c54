/*
 * Models the teacher role for the discipline tied to a master's record in an advanced-training
 * workflow. getBusinessID gives the individual code of a teacher. validateProfile checks, in
 * order, that the user is a teacher, belongs to the "docentes" group and teaches a class
 * (DocTurma) for the record's year and discipline. The year, discipline and optional duration come
 * from the linked enrolment (Inscri) when the record has one, and otherwise from the record
 * itself. Listing instances is not supported and returns null.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.csd.DocTurma;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class DocenteFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile {

	public DocenteFormacaoAvancadaWorkflowProfile() {
        // The group name given here is the same literal that validateProfile looks for among the
        // user's groups.
        super("Docente de formação avançada", "docentes", DocenteFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
    }


	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
			ProfileDefinition profile) {
		try{
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
	
			if (netpaUserPreferences == null || !netpaUserPreferences.isDocente()) {
				return null;
			}
			return netpaUserPreferences.getCodeIndividuo();
		} catch (NetpaUserPreferencesException e) {
			e.printStackTrace();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		return null;
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException, WorkflowException {

		boolean result = false;

		try {
		
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());
			
			if(netpaUserPreferences != null && netpaUserPreferences.isDocente()) {
				
				// Group membership is checked first; when it fails, result stays false and no data
				// queries run.
				result = workflowExecutionContext.getUser().getGroupIDs().contains("docentes");
				
				if(result) {
					Mestrados mestrado = (Mestrados) workflowAPIInstance.getBusinessObject();
					
					if(mestrado == null) {
						return false;
					}
					
					String anoLectivo = null;
					String codeDuracao = null;
					Long codeDiscip = null;
					
					// Only the enrolment path supplies a duration; on the record path codeDuracao
					// stays null and the duration filter below is skipped.
					if(mestrado.getIdInscri() != null) {
						Inscri inscri = Inscri.getDataSetInstance().query().equals("registerId", mestrado.getIdInscri().toString()).singleValue();
						anoLectivo = inscri.getId().getCodeLectivo();
						codeDuracao = inscri.getId().getCodeDuracao();
						codeDiscip = inscri.getId().getCodeDiscip();
					} else {
						anoLectivo = mestrado.getTableLectivoId();
						codeDiscip = mestrado.getTableDiscipByCdDiscipId();
					}
					
					// When the year is blank or the discipline is missing, no query runs and
					// result keeps the true from the group check.
					if(StringUtils.isNotBlank(anoLectivo) && codeDiscip != null) {
						
						Query<DocTurma> query = DocTurma.getDataSetInstance().query();
						query.equals(DocTurma.FK().id().CODELECTIVO(), anoLectivo);
						query.equals(DocTurma.FK().id().CODEDISCIP(), codeDiscip.toString());
						// The user's staff code is matched against the class's teacher code.
						query.equals(DocTurma.FK().id().CODEDOCENTE(), netpaUserPreferences.getCodeFuncionario());
						if(codeDuracao != null) {
							query.equals(DocTurma.FK().id().CODEDURACAO(), codeDuracao);
						}
						
						// The class count replaces the group result here: zero matching classes
						// means false even for a group member.
						result = (query.count() > 0);
					}
				}
			}
		} catch (NetpaUserPreferencesException e) {
			e.printStackTrace();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return result;
	}

}
