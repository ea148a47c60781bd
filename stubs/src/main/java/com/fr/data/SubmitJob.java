/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;

/**
 * A job run when a fill-in is submitted.
 */
public interface SubmitJob {
}
