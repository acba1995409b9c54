// Stand-in for the DIF framework: writes each logged error to the DIF logger.
package pt.bratevex.dif.utils.logging;

public class ErrorLogManagerImpl implements IErrorLogManager {

    public void logError(String module, String location, String message) {
        DIFLogger.getLogger().error("[" + module + "] " + location + ": " + message);
    }

    public void logError(String module, String location, Throwable error) {
        logError(module, location, String.valueOf(error));
    }
}
