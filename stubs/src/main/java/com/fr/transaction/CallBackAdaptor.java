/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.transaction;

/** A callback that does nothing unless overridden. */
public class CallBackAdaptor implements CallBack {

    public void afterCommit() {
    }

    public void afterRollback() {
    }
}
