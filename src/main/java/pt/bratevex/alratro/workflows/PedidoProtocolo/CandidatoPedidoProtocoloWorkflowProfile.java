/*
 * Grants the candidate role on a protocol request workflow to the individual who owns the request.
 * The methods read either the logged-in user's preferences from the execution context or the
 * request's ProtocolosIndividuo business object. getBusinessID yields the user's individual code
 * when they are a candidate. getInstancesInfo describes the request's owner as the only holder of
 * the role, and validateProfile accepts the user only when their code matches that owner. Failures
 * are printed and turned into null, an empty list or false instead of being thrown.
 */
package pt.bratevex.alratro.workflows.PedidoProtocolo;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.ProtocolosIndividuo;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.alratro.workflows.FormacaoAvancada.AbstractIndividuoFormacaoAvancadaWorkflowProfile;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class CandidatoPedidoProtocoloWorkflowProfile extends AbstractIndividuoFormacaoAvancadaWorkflowProfile {

    public CandidatoPedidoProtocoloWorkflowProfile() {
        super("Candidato", "candidatos", CandidatoPedidoProtocoloWorkflowProfile.class.getSimpleName(), null);
    }

    @Override
    public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext,
            ProfileDefinition profile) {
        // Returns the individual code only for a candidate; missing preferences, a non-candidate
        // user or either checked exception all yield null, so callers must treat null as no
        // business ID.
        try {
            NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowContext.getContext());

            if (netpaUserPreferences != null && netpaUserPreferences.isCandidato())
                return netpaUserPreferences.getCodeIndividuo();

            return null;
        } catch (NetpaUserPreferencesException e) {
            e.printStackTrace();

            return null;
        } catch (ConfigurationException e) {
            e.printStackTrace();

            return null;
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
            WorkflowExecutionContext workflowContext, ProfileDefinition profile) {

        List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();

        // Any failure in this block, such as a failed cast or an owner lookup that finds nothing,
        // is caught below and returns an empty list, never null.
        try {
            ProtocolosIndividuo protocolosIndividuo = (ProtocolosIndividuo) workflowAPIInstance
                    .getBusinessObject();
            // Looks up the owner again by the request's individual ID converted to text, rather
            // than using the object the request holds.
            Individuo individuo = Individuo.getDataSetInstance().query()
                    .equals("idIndividuo", protocolosIndividuo.getIndividuoId().toString())
                    .singleValue();
            WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo(profile);
            info.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
            info.setBusinessProfileInstanceName(individuo.getNameCompleto());
            // When the owner has no institutional email, an empty string is stored instead of
            // null.
            info.setEmail(StringUtils.nvl(individuo.getEmailInst(), ""));
            info.setHasUser(true);

            result.add(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance,
            WorkflowExecutionContext workflowExecutionContext) {
        // Stays false unless the user is a candidate who owns the request; exceptions are printed
        // and also give false.
        boolean result = false;
        try {
            NetpaPreferences netpaUserPreferences = NetpaUserPreferences
                    .getUserPreferences(workflowExecutionContext.getContext());
            if (netpaUserPreferences != null) {
                if (netpaUserPreferences.isCandidato()) {
                    ProtocolosIndividuo pedido = (ProtocolosIndividuo) workflowAPIInstance.getBusinessObject();
                    // Compares as decimal text: an owner ID of 1234 becomes "1234" and matches a
                    // code "1234", while a code with leading zeros such as "01234" does not match.
                    result = Long.toString(pedido.getIndividuo().getIdIndividuo())
                            .equals(netpaUserPreferences.getCodeIndividuo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
