/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.log.download.entity;

import java.util.Date;

/** The time range of a log download. */
public class LogTimeEntity {

    private final Date start;
    private final Date end;

    public LogTimeEntity(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
