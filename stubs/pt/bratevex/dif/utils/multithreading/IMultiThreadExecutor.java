// Stand-in for the DIF framework: runs tasks, in parallel or one after the other.
package pt.bratevex.dif.utils.multithreading;

public interface IMultiThreadExecutor {

    void submitTask(TaskExecutor task);

    void waitForAllThreadsToFinish(boolean logErrors) throws Exception;
}
