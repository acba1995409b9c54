// Stand-in for the ComQuest survey service: the pending-survey status of a respondent (how many instances to answer).
package pt.bratevex.comquest.business.rules;

public class PendingSurveyStatus {

    private final int pendingCount;

    public PendingSurveyStatus(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getPendingCount() { return pendingCount; }
}
