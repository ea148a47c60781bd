/*
 * Holds three shared loggers, each with a fixed group tag, and passes every text through
 * TplTask.LOG_PROXY so the current thread's template path is prepended when one is set. Each call
 * writes to the platform logger. Every level except debug also sends a copy to an optional extra
 * log function that is registered for the whole process.
 */
package com.fr.plugin.wysiwyg.io.exception;

import com.fr.log.FineLoggerFactory;

import java.util.function.Function;

public class DuchampLoggerFactory {

    private final static FVSLogger compatibleLogger = new FVSLogger("[FVS Compatible]: ").logProxy(TplTask.LOG_PROXY);
    private final static FVSLogger zipIOLogger = new FVSLogger("[ZIP IO]: ").logProxy(TplTask.LOG_PROXY);
    private final static FVSLogger templateLogger = new FVSLogger("[FVS Template]: ").logProxy(TplTask.LOG_PROXY);
    /**
     * Static and shared by every FVSLogger. While it is null the extra copy is skipped, and a
     * later registration replaces an earlier one.
     */
    private static ExtraLogFunction extraLogFunction;

    public static void registerExtraLogFunction(ExtraLogFunction function) {
        DuchampLoggerFactory.extraLogFunction = function;
    }

    public static FVSLogger getCompatibleLogger() {
        return compatibleLogger;
    }

    public static FVSLogger getZipIOLogger() {
        return zipIOLogger;
    }

    public static FVSLogger getTemplateLogger() {
        return templateLogger;
    }

    public static class FVSLogger {
        private String logGroup = "";
        private Function<String, String> logProxy;

        public FVSLogger(String logGroup) {
            this.logGroup = logGroup;
        }

        public void error(String s) {
            // The proxy runs first, so the template path appears in both the platform line and the
            // extra copy.
            s = proxyLog(s);
            FineLoggerFactory.getLogger().error(logGroup + s);
            logExtra(s);
        }

        public void error(String s, Object... objects) {
            s = proxyLog(s);
            FineLoggerFactory.getLogger().error(logGroup + s, objects);
            logExtra(s, objects);
        }

        public void error(String s, Throwable t) {
            s = proxyLog(s);
            // The throwable's message is appended right after the text, with no separator, and the
            // throwable is also passed along.
            FineLoggerFactory.getLogger().error(logGroup + s + t.getMessage(), t);
            // The extra copy gets only the text, not the throwable.
            logExtra(s);
        }

        public void error(Throwable t, String s, Object... objects) {
            s = proxyLog(s);
            FineLoggerFactory.getLogger().error(t, logGroup + s + t.getMessage(), objects);
            logExtra(s);
        }

        public void warn(String s) {
            s = proxyLog(s);
            FineLoggerFactory.getLogger().warn(logGroup + s);
            logExtra(s);
        }

        public void warn(String s, Object... objects) {
            s = proxyLog(s);
            FineLoggerFactory.getLogger().warn(logGroup + s, objects);
            logExtra(s, objects);
        }

        public void info(String s) {
            s = proxyLog(s);
            FineLoggerFactory.getLogger().info(logGroup + s);
            logExtra(s);
        }

        public void info(String s, Object... objects) {
            s = proxyLog(s);
            FineLoggerFactory.getLogger().info(logGroup + s, objects);
            logExtra(s, objects);
        }

        /**
         * Debug output is never forwarded to the extra log function.
         */
        public void debug(String s, Object... objects) {
            s = proxyLog(s);
            FineLoggerFactory.getLogger().debug(logGroup + s, objects);
        }

        private void logExtra(String s, Object... objects) {
            if (extraLogFunction != null) {
                // Thread name, group and text are joined with no separators, so thread "main" and
                // group "[ZIP IO]: " give "main[ZIP IO]: text".
                extraLogFunction.apply(Thread.currentThread().getName() + logGroup + s, objects);
            }
        }

        private String proxyLog(String s) {
            return logProxy != null ? logProxy.apply(s) : s;
        }

        /**
         * Returns this so the call can be chained at construction.
         */
        public FVSLogger logProxy(Function<String, String> logProxy) {
            this.logProxy = logProxy;
            return this;
        }
    }
}
