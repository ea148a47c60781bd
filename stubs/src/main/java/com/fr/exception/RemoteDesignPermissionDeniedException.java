/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.exception;

import com.fr.intelligence.IntelligenceException;

/** The remote designer has no permission on the template. */
public class RemoteDesignPermissionDeniedException extends IntelligenceException {

    public RemoteDesignPermissionDeniedException() {
        super("no permission to design the template");
    }

    public String errorCode() {
        return "11300011";
    }
}
