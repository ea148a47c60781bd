/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.event;

/** Told when an observed component changed. */
public interface UIObserverListener {

    void doChange();
}
