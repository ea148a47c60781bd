/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace;

import com.fr.event.Event;

/**
 * Switching the current workspace: BeforeSwitch is fired with the workspace being left,
 * AfterSwitch with the new one (see WorkContext.switchTo).
 */
public enum WorkspaceEvent implements Event<Workspace> {
    BeforeSwitch, AfterSwitch
}
