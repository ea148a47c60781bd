/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.transaction;

/** Told how a configuration change ended. */
public interface CallBack {

    void afterCommit();

    void afterRollback();
}
