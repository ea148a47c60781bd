/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.measure.metric;

/**
 * Timings of one database query (milliseconds).
 */
public class DBMetric {

    private long sqlTime;
    private long fetchTime;

    public long getSqlTime() {
        return sqlTime;
    }

    public void setSqlTime(long sqlTime) {
        this.sqlTime = sqlTime;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }
}
