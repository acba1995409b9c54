/*
 * Workflow profile for the final CAT evaluators of an advanced-training record, inheriting teacher
 * identification from the base class. getInstancesInfo gathers recipients from two sources for the
 * workflow record's business ID. Internal staff come from the committee rows whose jury function
 * has the AVALIADORFINAL flag "S". External jurors come from committee rows with that same flag.
 * validateProfile grants access to a teacher only if their staff code is on such a committee row.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.ComissaoAcmptoTese;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class AvaliadorFinalCATFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile {

    public AvaliadorFinalCATFormacaoAvancadaWorkflowProfile() {
        // A null group ID is passed, unlike the student profile, which names a group.
        super("Avaliador Final CAT", null,
                AvaliadorFinalCATFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
    }

    public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance,
            WorkflowExecutionContext workflowContext, ProfileDefinition profile) {

        List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<>();

        try {

            // Internal candidates are individuals whose staff record is on a committee for this
            // record's business ID with a jury function whose AVALIADORFINAL flag is "S".
            Query<Individuo> query = Individuo.getDataSetInstance().query();
            query.equals(Individuo.FK().funcionarioses().comissaoAcmptoTeses().mestrados().ID(),
                    workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
            query.equals(Individuo.FK().funcionarioses().comissaoAcmptoTeses().tableFuncJuri().composicaoCatGraus()
                    .AVALIADORFINAL(), "S");
            List<Individuo> individuoList = query.asList();

            for (Individuo individuo : individuoList) {

                // An RGPDException here ends the whole method, so no external jurors are added
                // after it.
                String email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);
                WorkflowProfileInstanceInfo wpii = new WorkflowProfileInstanceInfo(profile);
                wpii.setEmail(email);
                wpii.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
                wpii.setBusinessProfileInstanceName(individuo.getNameCompleto());
                // Internal evaluators are marked as having a user account, and their ID is the
                // individual ID.
                wpii.setHasUser(true);

                result.add(wpii);
            }

            // External jurors are chained on one query and follow the same record and
            // AVALIADORFINAL "S" filters as internal ones.
            Query<DocjuriExt> queryComissaoAcmptoTeseExterno = DocjuriExt.getDataSetInstance().query();
            queryComissaoAcmptoTeseExterno
                    .equals(DocjuriExt.FK().comissaoAcmptoTeses().mestrados().ID(),
                            workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
                    .equals(DocjuriExt.FK().comissaoAcmptoTeses().tableFuncJuri().composicaoCatGraus().AVALIADORFINAL(),
                            "S");
            List<DocjuriExt> docjuriExts = queryComissaoAcmptoTeseExterno.asList();
            for (DocjuriExt docjuriExt : docjuriExts) {
                // A juror without a non-blank email gets no entry, since an email is the only way
                // to reach them.
                if (StringUtils.isNotBlank(docjuriExt.getDescEmail())) {
                    WorkflowProfileInstanceInfo wpii = new WorkflowProfileInstanceInfo(profile);
                    wpii.setEmail(docjuriExt.getDescEmail());
                    // The ID is the external juror code, not an individual ID, so the two kinds of
                    // entries use different code spaces.
                    wpii.setBusinessProfileInstanceID(docjuriExt.getCodeDocjuriExt().toString());
                    wpii.setBusinessProfileInstanceName(docjuriExt.getNameDocjuriExt());
                    // False marks that this recipient has no user account.
                    wpii.setHasUser(false);

                    result.add(wpii);
                }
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
            WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException,
            WorkflowException {

        boolean result = false;

        try {
            NetpaPreferences netpaUserPreferences =
                    NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext());

            // Only teachers are checked; virtual users accepted by getBusinessID are not validated
            // here.
            if (netpaUserPreferences != null && netpaUserPreferences.isDocente()) {

                // Any committee row for this record and staff code whose jury function has the "S"
                // flag is enough; the teacher's individual code plays no part in this check.
                result = ComissaoAcmptoTese.getDataSetInstance().query()
                        .equals(ComissaoAcmptoTese.FK().mestrados().ID(),
                                workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
                        .equals(ComissaoAcmptoTese.FK().funcionarios().CODEFUNCIONARIO(),
                                netpaUserPreferences.getCodeFuncionario())
                        .equals(ComissaoAcmptoTese.FK().tableFuncJuri().composicaoCatGraus().AVALIADORFINAL(), "S").count() > 0;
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
