// Stand-in for the DIF framework: the framework's logger, on java.util.logging.
package pt.bratevex.dif.utils.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DIFLogger {

    static {
        if (System.getProperty("java.util.logging.SimpleFormatter.format") == null)
            System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
    }

    private static final DIFLogger INSTANCE = new DIFLogger();
    private final Logger logger = Logger.getLogger("DIF");

    public static DIFLogger getLogger() { return INSTANCE; }

    public void info(Object message) { logger.info(String.valueOf(message)); }

    public void warn(Object message) { logger.warning(String.valueOf(message)); }

    public void error(Object message) { logger.severe(String.valueOf(message)); }

    public void debug(Object message) { logger.fine(String.valueOf(message)); }

    public boolean isDebugEnabled() { return logger.isLoggable(Level.FINE); }
}
