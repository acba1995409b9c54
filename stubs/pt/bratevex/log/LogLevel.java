// Stand-in for the maker's logging library: the levels a message is logged at.
package pt.bratevex.log;

import java.util.logging.Level;

public enum LogLevel {
    DEBUG(Level.FINE),
    INFO(Level.INFO),
    WARN(Level.WARNING),
    ERROR(Level.SEVERE);

    private final Level level;

    LogLevel(Level level) {
        this.level = level;
    }

    /** The java.util.logging level it writes at. */
    public Level getLevel() {
        return level;
    }
}
