/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.restriction;

/** A computation was stopped because memory ran short. */
public class MemoryAlarmException extends RuntimeException {

    public MemoryAlarmException(String message) {
        super(message);
    }
}
