// Stand-in for the ComQuest survey service: how many survey instances a respondent still has to answer.
package pt.bratevex.comquest.business.rules;

public class PendingSurveyStatus {

    private final int pendingCount;

    public PendingSurveyStatus(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getPendingCount() { return pendingCount; }

    public boolean hasPendingSurveys() { return pendingCount > 0; }
}
