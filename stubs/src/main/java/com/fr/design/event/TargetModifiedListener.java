/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.event;

import java.util.EventListener;

public interface TargetModifiedListener extends EventListener {

    void targetModified(TargetModifiedEvent e);
}
