/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.log;

public interface FineLoggerProvider {
    void sql(String s);
    boolean isDebugEnabled();
    void debug(String s);
    void debug(String s, Object... objects);
    void debug(String s, Throwable throwable);
    boolean isInfoEnabled();
    void info(String s);
    void info(String s, Object... objects);
    void warn(String s);
    void warn(String s, Object... objects);
    void warn(String s, Throwable throwable);
    void warn(Throwable throwable, String s, Object... objects);
    void error(String s);
    void error(String s, Object... objects);
    void error(String s, Throwable throwable);
    void error(Throwable throwable, String s, Object... objects);
    void addLogAppender(LogHandler logHandler);
    void removeLogAppender(LogHandler logHandler);
    void setLogLevel(LogLevel logLevel);
}
