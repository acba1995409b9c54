// Stand-in for the DIF framework: the error log; the bound ErrorLogManagerImpl writes each error to the DIF logger.
package pt.bratevex.dif.utils.logging;

public interface IErrorLogManager {

    void logError(String module, String location, String message);

    void logError(String module, String location, Throwable error);
}
