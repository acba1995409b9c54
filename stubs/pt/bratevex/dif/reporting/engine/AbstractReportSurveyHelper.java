// Stand-in for the DIF framework: tells, for each area of a report instance, the state of the survey it is tied to.
package pt.bratevex.dif.reporting.engine;

import pt.bratevex.comquest.business.rules.PendingSurveyStatus;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportInstanceArea;

public abstract class AbstractReportSurveyHelper {

    private final IDIFContext context;

    public AbstractReportSurveyHelper(IDIFContext context) {
        this.context = context;
    }

    public IDIFContext getContext() { return context; }

    /** The survey state of the area, as the reports engine asks it for each area of an instance. */
    public PendingSurveyStatus getSurveyStatus(ReportInstanceArea reportInstanceArea) {
        return getNewSurveyStatusForArea(reportInstanceArea);
    }

    /** The survey state of the area; null when the area has no survey. */
    protected abstract PendingSurveyStatus getNewSurveyStatusForArea(ReportInstanceArea reportInstanceArea);
}
