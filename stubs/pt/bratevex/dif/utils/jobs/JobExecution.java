// Stand-in for the DIF framework: the execution log of one run of a job (its feedback lines and result).
package pt.bratevex.dif.utils.jobs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobExecution {

    private final String jobName;
    private final Date startDate;
    private final List<String> feedback = new ArrayList<>();
    private Boolean success;

    public JobExecution(String jobName, Date startDate, Boolean success) {
        this.jobName = jobName;
        this.startDate = startDate;
        this.success = success;
    }

    public String getJobName() { return jobName; }

    public Date getStartDate() { return startDate; }

    /** Adds one line to the log. */
    public synchronized void setFeedback(String line) { feedback.add(line); }

    public synchronized String getFeedback() { return String.join("\n", feedback); }

    public Boolean getSuccess() { return success; }

    void setSuccess(Boolean success) { this.success = success; }
}
