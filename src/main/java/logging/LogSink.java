package logging;

import java.util.logging.Level;

/**
 * Takes log records given with java.util.logging levels.
 */
public interface LogSink {
    /**
     * Levels are java.util.logging ones, such as Level.WARNING, not Android log priorities.
     */
    void logThrowable(Level level, String message, Throwable throwable);

    void logMessage(Level level, String message);
}
