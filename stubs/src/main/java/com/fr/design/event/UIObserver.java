/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.event;

/** A component that tells a listener when the user changed it. */
public interface UIObserver {

    void registerChangeListener(UIObserverListener listener);

    boolean shouldResponseChangeListener();
}
