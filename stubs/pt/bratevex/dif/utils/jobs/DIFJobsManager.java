// Stand-in for the DIF framework: the jobs manager; it knows each job class of the scanned packages,
// keeps one instance of each and runs it at its interval.
package pt.bratevex.dif.utils.jobs;

import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pt.bratevex.dif.utils.logging.DIFLogger;

public class DIFJobsManager {

    private static final Map<Class<?>, DIFJob> jobs = new LinkedHashMap<>();

    private static ScheduledExecutorService scheduler;

    /** Registers a job class found by the scan (abstract classes and failing constructors are skipped). */
    public static synchronized void register(Class<?> type) {
        if (!RecurrentJob.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers()) || jobs.containsKey(type))
            return;
        try {
            RecurrentJob job = (RecurrentJob) type.getDeclaredConstructor().newInstance();
            jobs.put(type, job);
            Long interval = null;
            try {
                interval = job.getDefaultRunIntervalInSeconds();
            } catch (Exception e) {
                DIFLogger.getLogger().warn("Job " + job.getName() + ": no interval: " + e);
            }
            if (interval != null && interval > 0) {
                if (scheduler == null)
                    scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                        Thread t = new Thread(r, "jobs");
                        t.setDaemon(true);
                        return t;
                    });
                scheduler.scheduleWithFixedDelay(job::run, interval, interval, TimeUnit.SECONDS);
            }
            DIFLogger.getLogger().info("Job " + type.getName() + (interval == null ? "" : " every " + interval + " s"));
        } catch (Exception e) {
            DIFLogger.getLogger().warn("Job " + type.getName() + " not registered: " + e);
        }
    }

    public static synchronized DIFJob getJobForClass(Class<?> type) {
        return jobs.get(type);
    }

    public static synchronized Map<Class<?>, DIFJob> getJobs() {
        return new LinkedHashMap<>(jobs);
    }
}
