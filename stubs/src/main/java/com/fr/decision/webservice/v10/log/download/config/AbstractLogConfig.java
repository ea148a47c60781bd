/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.log.download.config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** A log folder whose files are named by their day (yyyy-MM-dd). */
public abstract class AbstractLogConfig implements LogConfig {

    protected static final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    protected String logName;
    protected String logPath;

    public String getLogName() {
        return logName;
    }

    public String getLogPath() {
        return logPath;
    }

    /** Whether the time lies in [start, end]; an open end is unbounded. */
    protected boolean isTimeInTheRange(Date start, Date end, Date time) {
        if (time == null) {
            return false;
        }
        return (start == null || !time.before(start)) && (end == null || !time.after(end));
    }
}
