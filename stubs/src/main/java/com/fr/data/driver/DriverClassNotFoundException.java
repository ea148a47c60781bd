/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.driver;

/**
 * The JDBC driver class of a connection cannot be loaded.
 */
public class DriverClassNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DriverClassNotFoundException(String driver) {
        super("driver class not found: " + driver);
    }

    public DriverClassNotFoundException(String driver, Throwable cause) {
        super("driver class not found: " + driver, cause);
    }
}
