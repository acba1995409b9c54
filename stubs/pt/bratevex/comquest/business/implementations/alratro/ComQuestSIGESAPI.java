// Stand-in for the ComQuest survey service (in process): keeps the open survey instances of this run and counts
// those a respondent (staff member, subject, course) has not answered.
package pt.bratevex.comquest.business.implementations.alratro;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pt.bratevex.comquest.business.rules.PendingSurveyStatus;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;

public class ComQuestSIGESAPI {

    private static class SurveyInstance {
        Long surveyId, codeFuncionario, codeDiscip, codeCurso;
        boolean answered;
    }

    private static final List<SurveyInstance> instances = new ArrayList<>();

    /** The respondent's survey instances of that survey still to answer (only open ones when onlyOpen). */
    public static synchronized PendingSurveyStatus getPendingSurveyInstances(Long surveyId, Long codeFuncionario, Long codeDiscip, Long codeCurso,
            Long codeAluno, boolean onlyOpen) throws DataSetException, MissingContextException, RuleGroupException, InternalFrameworkException {
        int pending = 0;
        for (SurveyInstance i : instances)
            if (Objects.equals(i.surveyId, surveyId) && (codeFuncionario == null || Objects.equals(i.codeFuncionario, codeFuncionario))
                    && (codeDiscip == null || Objects.equals(i.codeDiscip, codeDiscip)) && (codeCurso == null || Objects.equals(i.codeCurso, codeCurso))
                    && !(onlyOpen && i.answered))
                pending++;
        return new PendingSurveyStatus(pending);
    }
}
