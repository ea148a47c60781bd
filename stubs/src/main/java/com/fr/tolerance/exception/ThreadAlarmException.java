/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.tolerance.exception;

/**
 * Raised when a worker thread of a calculation is stopped (interrupted) before it finished.
 */
public class ThreadAlarmException extends RuntimeException {

    public ThreadAlarmException(String message) {
        super(message);
    }

    /**
     * The exception for an interrupted calculation; the interrupt flag of the current thread is
     * set again so callers further up still see it.
     */
    public static ThreadAlarmException createDefaultInterruptedException() {
        Thread.currentThread().interrupt();
        return new ThreadAlarmException("The calculation thread was interrupted");
    }
}
