/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.log;

/** Receives each log line written through a logger it is appended to. */
public interface LogHandler {
    void handle(LogLevel level, String message, Throwable throwable);
}
