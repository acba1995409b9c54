// Stand-in for the DIF framework: a task given to an executor.
package pt.bratevex.dif.utils.multithreading;

public abstract class TaskExecutor {

    public abstract void executeLogic() throws Exception;
}
