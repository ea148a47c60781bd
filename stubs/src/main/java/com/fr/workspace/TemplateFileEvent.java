/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace;

import com.fr.event.Event;

/** Changes of template files in the workspace. */
public enum TemplateFileEvent implements Event<TemplateInfo> {
    CREATE, MODIFY, DELETE
}
