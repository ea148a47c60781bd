/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.event;

import java.util.EventObject;

/** Tells that the edited target changed. */
public class TargetModifiedEvent extends EventObject {

    public TargetModifiedEvent(Object source) {
        super(source);
    }
}
