/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/**
 * No connection setting of the asked name.
 */
public class DBConnectionNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DBConnectionNotFoundException(String message) {
        super(message);
    }
}
