/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/**
 * The URL and driver class of a connection, for choosing its dialect.
 */
public class UrlDriver {

    private final String url;
    private final String driver;

    public UrlDriver(String url, String driver) {
        this.url = url;
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public String getDriver() {
        return driver;
    }
}
