/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource.pool.collect;

/**
 * A note that a connection was handed out.
 */
public class ConnectionMessageEntity {

    private final String identity;
    private final String url;
    private final long time;

    public ConnectionMessageEntity(String identity, String url, long time) {
        this.identity = identity;
        this.url = url;
        this.time = time;
    }

    public String getIdentity() {
        return identity;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}
