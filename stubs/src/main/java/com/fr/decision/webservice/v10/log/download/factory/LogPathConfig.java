/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.log.download.factory;

import com.fr.decision.webservice.v10.log.download.config.LogConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The log folders offered for download, by log name. */
public class LogPathConfig {

    private static final LogPathConfig CONFIG = new LogPathConfig();

    private final Map<String, LogConfig> DOWNLOAD_FILE_MAP = new ConcurrentHashMap<String, LogConfig>();

    public static LogPathConfig getConfig() {
        return CONFIG;
    }

    public void registerLogConfig(LogConfig config) {
        DOWNLOAD_FILE_MAP.put(config.getLogName(), config);
    }

    public LogConfig getLogConfig(String logName) {
        return logName == null ? null : DOWNLOAD_FILE_MAP.get(logName);
    }

    public List<LogConfig> getLogConfigs() {
        return new ArrayList<LogConfig>(DOWNLOAD_FILE_MAP.values());
    }
}
