/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.event;

public abstract class Listener<T> {

    public abstract void on(Event event, T param);
}
