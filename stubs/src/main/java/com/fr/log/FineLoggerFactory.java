/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One process-wide logger writing to standard error, with "{}" placeholders filled in order. */
public class FineLoggerFactory {

    private static final SimpleLogger LOGGER = new SimpleLogger();

    public static FineLoggerProvider getLogger() {
        return LOGGER;
    }

    static String format(String pattern, Object... args) {
        if (pattern == null || args == null || args.length == 0) {
            return pattern;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int at;
        while (i < args.length && (at = pattern.indexOf("{}", from)) >= 0) {
            sb.append(pattern, from, at).append(args[i++]);
            from = at + 2;
        }
        sb.append(pattern.substring(from));
        return sb.toString();
    }

    static class SimpleLogger implements FineLoggerProvider {
        private final List<LogHandler> handlers = new CopyOnWriteArrayList<LogHandler>();
        private volatile LogLevel level = LogLevel.valueOf(System.getProperty("fvs.log.level", "INFO"));

        private void log(LogLevel l, String msg, Throwable t) {
            if (l.ordinal() < level.ordinal()) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))
                    .append(' ').append(l).append(' ').append(msg);
            if (t != null) {
                StringWriter sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                sb.append(System.lineSeparator()).append(sw);
            }
            System.err.println(sb);
            for (LogHandler h : handlers) {
                h.handle(l, msg, t);
            }
        }

        private static Throwable lastThrowable(Object... objects) {
            if (objects != null && objects.length > 0 && objects[objects.length - 1] instanceof Throwable) {
                return (Throwable) objects[objects.length - 1];
            }
            return null;
        }

        public void sql(String s) { log(LogLevel.DEBUG, s, null); }
        public boolean isDebugEnabled() { return level == LogLevel.DEBUG; }
        public void debug(String s) { log(LogLevel.DEBUG, s, null); }
        public void debug(String s, Object... objects) { log(LogLevel.DEBUG, format(s, objects), lastThrowable(objects)); }
        public void debug(String s, Throwable throwable) { log(LogLevel.DEBUG, s, throwable); }
        public boolean isInfoEnabled() { return level.ordinal() <= LogLevel.INFO.ordinal(); }
        public void info(String s) { log(LogLevel.INFO, s, null); }
        public void info(String s, Object... objects) { log(LogLevel.INFO, format(s, objects), lastThrowable(objects)); }
        public void warn(String s) { log(LogLevel.WARN, s, null); }
        public void warn(String s, Object... objects) { log(LogLevel.WARN, format(s, objects), lastThrowable(objects)); }
        public void warn(String s, Throwable throwable) { log(LogLevel.WARN, s, throwable); }
        public void warn(Throwable throwable, String s, Object... objects) { log(LogLevel.WARN, format(s, objects), throwable); }
        public void error(String s) { log(LogLevel.ERROR, s, null); }
        public void error(String s, Object... objects) { log(LogLevel.ERROR, format(s, objects), lastThrowable(objects)); }
        public void error(String s, Throwable throwable) { log(LogLevel.ERROR, s, throwable); }
        public void error(Throwable throwable, String s, Object... objects) { log(LogLevel.ERROR, format(s, objects), throwable); }
        public void addLogAppender(LogHandler logHandler) { handlers.add(logHandler); }
        public void removeLogAppender(LogHandler logHandler) { handlers.remove(logHandler); }
        public void setLogLevel(LogLevel logLevel) { level = logLevel; }
    }
}
