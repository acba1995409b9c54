/*
 * Base for the advanced-training workflow profiles that belong to teachers. getBusinessID resolves
 * who the current user is, for this profile, in one of two ways. For a user whose preferences mark
 * them as a teacher, it uses their individual code. For a virtual workflow user, it uses the
 * business profile instance ID that user carries. Any other user, or a preferences or
 * configuration failure, gives null.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractDocenteFormacaoAvancadaWorkflowProfile extends AbstractIndividuoFormacaoAvancadaWorkflowProfile {

    /**
     * Each profile object creates its own instance with a null argument; it is protected so
     * subclasses can use it.
     */
    protected ISIGESInstance alratro = new ALRATROInstanceImpl(null);

    public AbstractDocenteFormacaoAvancadaWorkflowProfile(String name, String groupID, String profileBusinessID, String profileBusinessIDParams) {
        super(name, groupID, profileBusinessID, profileBusinessIDParams);
    }

    @Override
    public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
        String result = null;

        try {
            NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());
            // A teacher check comes first, so a real teacher is identified by individual code even
            // if a virtual user is also present.
            if (netpaUserPreferences != null && netpaUserPreferences.isDocente()) {
                result = netpaUserPreferences.getCodeIndividuo();
            } else if (workflowContext.getUser() instanceof WorkflowVirtualUser) {
                WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser) workflowContext.getUser();
                result = workflowVirtualUser.getBusinessProfileInstanceID();
            }
        } catch (NetpaUserPreferencesException e) {
            e.printStackTrace();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }

        return result;
    }
}
