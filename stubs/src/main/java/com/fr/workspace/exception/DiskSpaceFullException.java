/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

/** The disk of the workspace has no room left. */
public class DiskSpaceFullException extends IntelligenceRuntimeException {

    public DiskSpaceFullException() {
        super("the disk is full");
    }

    public String errorCode() {
        return "11300020";
    }
}
