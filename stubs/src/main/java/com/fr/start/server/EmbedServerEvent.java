/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.start.server;

import com.fr.event.Event;
import com.fr.event.Null;

/** Events of the designer's embedded server. */
public enum EmbedServerEvent implements Event<Null> {
    BeforeStart,
    AfterStart,
    BeforeStop,
    AfterStop
}
