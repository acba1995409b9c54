/*
 * Workflow profile for the student of an advanced-training record, whose business ID is a
 * Mestrados ID. getBusinessID names the current student by individual code. getInstancesInfo lists
 * the individuals whose student records link to the workflow record's Mestrados ID, so
 * notifications can reach them. validateProfile accepts the current user only if their student
 * identity matches the Mestrados business object. Failures are printed, and the methods return
 * null, an empty or partly filled list, or false.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

public class AlunoFormacaoAvancadaWorkflowProfile extends AbstractIndividuoFormacaoAvancadaWorkflowProfile {

    public AlunoFormacaoAvancadaWorkflowProfile() {
        // The simple class name serves as the profile business ID, and there are no business ID
        // parameters.
        super("Aluno de formação avançada", "alunosLeccionamento",
                AlunoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
    }

    @Override
    public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
            ProfileDefinition profile) {
        String result = null;

        try {
            NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
            // Only students get an ID; for anyone else, including teachers, the result stays null.
            if (netpaUserPreferences != null && netpaUserPreferences.isAluno()) {
                result = netpaUserPreferences.getCodeIndividuo();
            }

        } catch (NetpaUserPreferencesException e) {
            e.printStackTrace();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
            WorkflowExecutionContext workflowContext, ProfileDefinition profile) {

        List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<>();

        try {

            Query<Individuo> query = Individuo.getDataSetInstance().query();
            // Links an individual through their student records to master's records whose ID
            // equals the workflow record's business ID.
            query.equals(Individuo.FK().alunoses().mestradoses().ID(),
                    workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
            List<Individuo> individuoList = query.asList();

            for (Individuo individuo : individuoList) {

                // The email comes from the consent check for that individual; an RGPDException
                // ends the loop, and entries already added are still returned.
                String email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);
                WorkflowProfileInstanceInfo wpii = new WorkflowProfileInstanceInfo(profile);
                wpii.setEmail(email);
                wpii.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
                wpii.setBusinessProfileInstanceName(individuo.getNameCompleto());
                // Each listed student is marked as having a user account, unlike external entries.
                wpii.setHasUser(true);

                result.add(wpii);
            }

        } catch (ConfigurationException e) {
            e.printStackTrace();
        } catch (DataSetException e) {
            e.printStackTrace();
        } catch (RGPDException e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance,
            WorkflowExecutionContext workflowExecutionContext) throws WorkflowException {
        boolean result = false;

        try {
            NetpaPreferences netpaUserPreferences =
                    NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());

            if (netpaUserPreferences != null && netpaUserPreferences.isAluno()) {

                Mestrados mestrados = (Mestrados) workflowAPIInstance.getBusinessObject();
                // Both course and student codes must match as text. For example, a record for
                // course 9010, student 123 accepts preferences with course "9010" and student
                // "123", but not student "0123".
                result = mestrados != null && mestrados.getAlunosId().getCodeCurso().toString().equals(netpaUserPreferences.getCodeCurso()) &&
                        mestrados.getAlunosId().getCodeAluno().toString().equals(netpaUserPreferences.getCodeAluno());

            }
        } catch (NetpaUserPreferencesException e) {
            e.printStackTrace();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        } catch (DataSetException e) {
            e.printStackTrace();
        }

        return result;
    }

}
