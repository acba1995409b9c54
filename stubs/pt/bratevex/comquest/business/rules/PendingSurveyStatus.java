// Stand-in for the ComQuest survey service: the pending-survey status of a respondent (no caller reads it).
package pt.bratevex.comquest.business.rules;

public class PendingSurveyStatus {

    public PendingSurveyStatus(int pendingCount) {
    }
}
