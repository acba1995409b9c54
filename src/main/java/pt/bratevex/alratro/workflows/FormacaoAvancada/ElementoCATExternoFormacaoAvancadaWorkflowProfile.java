/*
 * Models an external member of a thesis accompaniment commission, identified by a DocjuriExt code
 * rather than an internal person. getBusinessID finds that code either in the preferences of an
 * external advanced-training user or in the ID carried by a virtual workflow user. getInstanceInfo
 * turns the code into one instance entry built from the DocjuriExt record. validateProfile checks
 * that the commission table links that code to the workflow instance's business ID. Validation
 * from the context alone always fails, and the instance list is always empty.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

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
import pt.bratevex.alratro.model.data.cse_mestrados.ComissaoAcmptoTese;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public class ElementoCATExternoFormacaoAvancadaWorkflowProfile extends AbstractProfileDefinition{

    public ElementoCATExternoFormacaoAvancadaWorkflowProfile() {
        super("Elemento CAT Externo", null, ElementoCATExternoFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
    }

    @Override
    public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
                                ProfileDefinition profile) {
        try {
            NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
            // External advanced-training users carry their DocjuriExt code directly in their
            // preferences.
            if (netpaUserPreferences != null && netpaUserPreferences.isFormacaoAvancadaUtilizadorExterno()) {
                return netpaUserPreferences.getCodeDocjuriExt();
            } else {
                // Other users are accepted only when the context user is a WorkflowVirtualUser,
                // whose business profile instance ID is returned as is.
                if(workflowContext.getUser() instanceof WorkflowVirtualUser) {
                    WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser) workflowContext.getUser();
                    return workflowVirtualUser.getBusinessProfileInstanceID();
                }
            }
        } catch (NetpaUserPreferencesException netpaUserPreferencesException) {
            netpaUserPreferencesException.printStackTrace();
        } catch (ConfigurationException configurationException) {
            configurationException.printStackTrace();
        }
        // Reached when neither path applies or when a preferences or configuration exception was
        // caught.
        return null;
    }

    @Override
    public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile){
        WorkflowProfileInstanceInfo<?> result = null;

        // The business ID must be a numeric DocjuriExt code. Without one there is no instance
        // info; a non-numeric value makes Long.parseLong throw.
        String businessID = getBusinessID(workflowAPIInstance, workflowContext, this);
        if (businessID == null)
            return result;
        DocjuriExt docjuriExt = DocjuriExt.getInstance(Long.parseLong(businessID));

        // Email, ID and name all come from the DocjuriExt record; hasUser is set to false, unlike
        // the course director entries.
        WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo(profile);
        info.setEmail(docjuriExt.getDescEmail());
        info.setBusinessProfileInstanceID(docjuriExt.getCodeDocjuriExt().toString());
        info.setBusinessProfileInstanceName(docjuriExt.getNameDocjuriExt());
        info.setHasUser(false);
        result = info;

        return result;
    }

    @Override
    public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
                                                                 WorkflowExecutionContext workflowContext, ProfileDefinition profile) {

        // An empty list, not null, so callers can iterate it without a check.
        List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
        return result;
    }

    @Override
    public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException,
            DataSetException,  WorkflowException {
        // Without a workflow instance there is no commission to check, so this overload never
        // validates.
        return false;
    }

    @Override
    public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
            throws IdentityManagerException, DataSetException, WorkflowException {

        boolean result = false;

        try {
            // When no business ID is found, the null is passed on into the commission filter
            // below.
            String businessID = getBusinessID(workflowAPIInstance, workflowExecutionContext, this);

            // A commission row must match both the master's record ID, stored as the workflow
            // instance's business ID, and the member's DocjuriExt code; zero rows give false.
            result = ComissaoAcmptoTese.getDataSetInstance().query().equals(ComissaoAcmptoTese.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()).equals(ComissaoAcmptoTese.FK().docjuriExt().CODEDOCJURIEXT(), businessID).count() > 0;
        } catch (DataSetException e) {
            e.printStackTrace();
        }
        return result;
    }

}
