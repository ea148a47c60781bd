/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.startup;

import com.fr.event.Event;
import com.fr.event.Null;

/** Fired by the host once its web application has started. */
public enum FineWebApplicationEvent implements Event<Null> {
    AFTER_RUN
}
