/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.event.Event;

/** Events of template editors; the parameter is the editor. */
public enum JTemplateEvent implements Event<JTemplate> {
    BEFORE_TEMPLATE_INIT,
    AFTER_TEMPLATE_INIT,
    BEFORE_TEMPLATE_ACTIVE,
    AFTER_TEMPLATE_ACTIVE
}
