// Stand-in for the DIF framework: a job known to the jobs manager; it runs on a thread of its own when
// woken or at its interval, and keeps the log of each run.
package pt.bratevex.dif.utils.jobs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.model.hibernate.RequestSessionContext;
import pt.bratevex.dif.utils.logging.DIFLogger;

public abstract class DIFJob {

    private final String owner;
    private final String name;
    private String description;
    private volatile boolean running;
    private volatile JobExecution current;
    private final List<JobExecution> executions = new ArrayList<>();

    protected DIFJob(String owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public String getOwner() { return owner; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public boolean isActive() { return true; }

    public boolean isRunning() { return running; }

    public JobExecution getCurrentExecutionLog() { return current; }

    public synchronized List<JobExecution> getExecutions() { return new ArrayList<>(executions); }

    protected abstract boolean execute() throws Exception;

    /** Runs the job now, on the caller's thread, as a request: its work is committed at the end, or all rolled back when it fails. */
    public void run() {
        synchronized (this) {
            if (running)
                return;
            running = true;
            current = new JobExecution(name, new Date(), null);
            executions.add(current);
        }
        JobExecution log = current;
        boolean own = RequestSessionContext.begin();
        try {
            log.setSuccess(execute());
            StageDispatcher.commit();
        } catch (Throwable t) {
            StageDispatcher.rollback();
            log.setFeedback("Error: " + t);
            log.setSuccess(false);
            DIFLogger.getLogger().warn("Job " + name + " failed: " + t);
        } finally {
            if (own)
                RequestSessionContext.end();
            current = null;
            running = false;
        }
    }

    /** Runs the job on a thread of its own. */
    public void wakeupWorker() {
        Thread worker = new Thread(this::run, "job " + name);
        worker.setDaemon(true);
        worker.start();
    }
}
