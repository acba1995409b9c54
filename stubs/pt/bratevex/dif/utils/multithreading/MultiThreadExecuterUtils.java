// Stand-in for the DIF framework: a pool executor, or one that runs each task as it is submitted.
package pt.bratevex.dif.utils.multithreading;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.bratevex.dif.utils.logging.DIFLogger;

public class MultiThreadExecuterUtils {

    public static IMultiThreadExecutor newExecutionPool(String name) {
        return new Executor(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()), name);
    }

    public static IMultiThreadExecutor newSequencialExecutor(String name) {
        return new Executor(null, name);
    }

    private static class Executor implements IMultiThreadExecutor {

        private final ExecutorService pool;
        private final String name;
        private final List<Future<?>> futures = new ArrayList<>();
        private final List<Exception> errors = new ArrayList<>();

        Executor(ExecutorService pool, String name) {
            this.pool = pool;
            this.name = name;
        }

        public void submitTask(TaskExecutor task) {
            if (pool == null)
                run(task);
            else
                futures.add(pool.submit(() -> run(task)));
        }

        private void run(TaskExecutor task) {
            try {
                task.executeLogic();
            } catch (Exception e) {
                synchronized (errors) {
                    errors.add(e);
                }
            }
        }

        public void waitForAllThreadsToFinish(boolean logErrors) throws Exception {
            for (Future<?> f : futures)
                f.get();
            if (pool != null)
                pool.shutdown();
            if (logErrors)
                for (Exception e : errors)
                    DIFLogger.getLogger().warn(name + ": " + e);
        }
    }
}
