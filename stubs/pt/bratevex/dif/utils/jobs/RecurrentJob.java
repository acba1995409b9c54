// Stand-in for the DIF framework: a job that runs each time it is woken and at its interval.
package pt.bratevex.dif.utils.jobs;

import pt.bratevex.utils.config.ConfigurationException;

public abstract class RecurrentJob extends DIFJob {

    protected RecurrentJob(String owner, String name) {
        super(owner, name);
    }

    protected abstract boolean executeEachTime() throws Exception;

    /** Seconds between runs; null or not above zero: only when woken. */
    protected abstract Long getDefaultRunIntervalInSeconds() throws ConfigurationException;

    protected boolean execute() throws Exception {
        return executeEachTime();
    }
}
