/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.resource;

/**
 * Unchecked failure of the workspace resource store.
 */
public class ResourceIOException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ResourceIOException(String message) {
        super(message);
    }

    public ResourceIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResourceIOException(Throwable cause) {
        super(cause);
    }
}
