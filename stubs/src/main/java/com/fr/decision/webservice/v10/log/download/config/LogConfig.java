/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.log.download.config;

import com.fr.decision.webservice.v10.log.download.entity.LogTimeEntity;

/** A folder of log files offered for download, by name. */
public interface LogConfig {

    String getLogName();

    String getLogPath();

    /** Whether the log file named by the date text belongs to the range. */
    boolean isLogInDateRange(LogTimeEntity timeEntity, String dateStr);
}
