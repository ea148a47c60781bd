/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.event;

import com.fr.form.event.Listener;

/**
 * Something with event listeners.
 */
public interface Observer {

    int getListenerSize();

    Listener getListener(int index);
}
