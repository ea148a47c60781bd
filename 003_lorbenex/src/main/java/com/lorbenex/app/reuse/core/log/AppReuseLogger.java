/*
 * Wraps the platform logger so every message logged through it carries a fixed tag at its start,
 * while level checks, appenders and the log level pass straight through. getLogger hands out one
 * lazily created shared instance, and each call looks up the platform logger afresh rather than
 * holding it.
 */
package com.lorbenex.app.reuse.core.log;

import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;
import com.fr.log.LogHandler;
import com.fr.log.LogLevel;

/**
 * App Reuse 日志记录
 */
public class AppReuseLogger implements FineLoggerProvider {

    /**
     * Fetched on each call, not cached, so whatever logger the factory returns at that moment
     * receives the message.
     */
    private FineLoggerProvider get() {
        return FineLoggerFactory.getLogger();
    }

    public static AppReuseLogger getLogger() {
        return AppReuseLoggerHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when this nested class is first loaded, which
     * happens on the first getLogger call, and class loading makes that creation thread-safe
     * without locks.
     */
    private static class AppReuseLoggerHolder {
        private final static AppReuseLogger INSTANCE = new AppReuseLogger();
    }

    private static final String PREFIX = "[APP-REUSE]";

    /**
     * Plain concatenation with no separator, so format("load failed") yields "[APP-REUSE]load
     * failed"; the tag goes only on the message text, never into the argument arrays or
     * throwables.
     */
    private String format(String content) {
        return PREFIX + content;
    }

    @Override
    public void sql(String s) {
        get().sql(format(s));
    }

    @Override
    public boolean isDebugEnabled() {
        return get().isDebugEnabled();
    }

    @Override
    public void debug(String s) {
        get().debug(format(s));
    }

    @Override
    public void debug(String s, Object... objects) {
        get().debug(format(s), objects);
    }

    @Override
    public void debug(String s, Throwable throwable) {
        get().debug(format(s), throwable);
    }

    @Override
    public boolean isInfoEnabled() {
        return get().isInfoEnabled();
    }

    @Override
    public void info(String s) {
        get().info(format(s));
    }

    @Override
    public void info(String s, Object... objects) {
        get().info(format(s), objects);
    }

    @Override
    public void warn(String s) {
        get().warn(format(s));
    }

    @Override
    public void warn(String s, Object... objects) {
        get().warn(format(s), objects);
    }

    @Override
    public void warn(String s, Throwable throwable) {
        get().warn(format(s), throwable);
    }

    @Override
    public void warn(Throwable throwable, String s, Object... objects) {
        get().warn(throwable, format(s), objects);
    }

    @Override
    public void error(String s) {
        get().error(format(s));
    }

    @Override
    public void error(String s, Object... objects) {
        get().error(format(s), objects);
    }

    @Override
    public void error(String s, Throwable throwable) {
        get().error(format(s), throwable);
    }

    @Override
    public void error(Throwable throwable, String s, Object... objects) {
        get().error(throwable, format(s), objects);
    }

    @Override
    public void addLogAppender(LogHandler logHandler) {
        get().addLogAppender(logHandler);
    }

    @Override
    public void removeLogAppender(LogHandler logHandler) {
        get().removeLogAppender(logHandler);
    }

    @Override
    public void setLogLevel(LogLevel logLevel) {
        get().setLogLevel(logLevel);
    }

}
